/*
 * Feeds a fixed three-page tutorial pager, building a new ScreenTutorialFragment for position 0, 1
 * or 2 each time the pager asks for that page.
 */
package com.velsarix.china.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velsarix.china.adapter.tutorialvpager.ScreenTutorialFragment;

public class TutorialViewPagerAdapter extends FragmentStatePagerAdapter {

    public TutorialViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ScreenTutorialFragment.create(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}
