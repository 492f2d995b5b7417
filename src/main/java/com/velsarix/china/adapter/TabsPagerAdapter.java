/*
 * Supplies the four tab pages. Each fragment is created by class name the first time its index is
 * requested and then cached in a fixed array. switchFragment replaces a cached entry and triggers
 * a refresh. Because getItemPosition always answers POSITION_NONE, the pager then drops its pages
 * and calls getItem again, which returns the replacement.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velsarix.china.fragments.SettingsFragment;
import com.velsarix.china.fragments.CameraScanFragment;
import com.velsarix.china.fragments.ListsFragment;
import com.velsarix.china.fragments.RecentsFragment;
import com.velsarix.china.util.Log;

public class TabsPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    private Fragment[] fragments = new Fragment[4];

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int index) {
        // Indices 0 to 3 map to CameraScanFragment, ListsFragment, RecentsFragment and
        // SettingsFragment. An index outside 0 to 3 throws when the array is read, before the
        // switch is reached.
        if (null == fragments[index]) {
            Log.e("TAG", "fragments[position] null");
            String fName = "";
            switch (index) {
                case 0:
                    fName = CameraScanFragment.class.getName();
                    break;
                case 1:
                    fName = ListsFragment.class.getName();
                    break;
                case 2:
                    fName = RecentsFragment.class.getName();
                    break;
                case 3:
                    fName = SettingsFragment.class.getName();
                    break;
            }
            fragments[index] = Fragment.instantiate(mContext, fName);
        }
        Log.e("TAG", "return fragment" + fragments[index].getTag());
        return fragments[index];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    // Forces every page to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void switchFragment(int vPosition, Fragment vFragment) {
        // Only the upper bound is checked here. A negative position still fails, with
        // ArrayIndexOutOfBoundsException from the array store below.
        if (vPosition >= fragments.length) {
            throw new IndexOutOfBoundsException("Write correct position mister twister");
        }
        if (null == vFragment) {
            throw new NullPointerException("hey where is your Fragment");
        }
        fragments[vPosition] = vFragment;
        Log.e("TAG", " switchFragment (int vPosition, Fragment vFragment)");

        notifyDataSetChanged();
    }

}
