/*
 * Builds a three-page swipe row for one Hsr item, given directly or built from a ProductItem.
 * Pages 0 and 2 are SwipeBtnView button pages for the item's barcode, and page 1 is the HSRView
 * detail page. instantiateItem adds each BaseView's root view to the pager and returns the wrapper
 * as the page key, which isViewFromObject and destroyItem unwrap. setOnRowClickListener must be
 * called before page 1 is built, because the click hooks are attached only at build time.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.adapter.viewpager.BaseView;
import com.velsarix.china.adapter.viewpager.HSRView;
import com.velsarix.china.adapter.viewpager.SwipeBtnView;
import com.velsarix.china.beans.Hsr;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.util.Constants;
import com.velsarix.china.util.Log;

public class ViewHsrPagerAdapter extends PagerAdapter {

    Hsr hsr;
    BaseView view;
    Context context;
    private int mRowPosition;
    private int glutenStatus = Constants.NO_GLUTTEN;

    private AlternativesListMainAdapter.AdapterClickListener onRowClickListener;

    public ViewHsrPagerAdapter(Context context, Hsr hsr, int glutenStatus) {
        this.hsr = hsr;
        this.context = context;
        this.glutenStatus = glutenStatus;
    }

    public ViewHsrPagerAdapter(Context context, ProductItem p, int glutenStatus) {
        this.hsr = new Hsr(p);
        this.context = context;
        this.glutenStatus = glutenStatus;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The field holds only the most recently built page, and each call overwrites it. The
        // returned object is what the pager keeps as the key.
        view = null;
        switch (position) {
            case 0:
                view = new SwipeBtnView(inflater, context, hsr.getBarcode());
                break;
            case 1:
                view = new HSRView(inflater, hsr, glutenStatus);

                // The middle page forwards clicks on any of its children to the row listener
                if (null != onRowClickListener) {
                    // The cast requires HSRView's root to be a ViewGroup. Only its direct children
                    // get the listener, not deeper descendants.
                    for (int i = 0; i < ((ViewGroup) view.getView()).getChildCount(); i++) {
                        View nextChild = ((ViewGroup) view.getView()).getChildAt(i);
                        Log.e("TAG", "OnRowClickListener: " + onRowClickListener);
                        nextChild.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.e("TAG", "view.getView() OnClickListener call");
                                // mRowPosition and onRowClickListener are read when the tap
                                // happens. A later setOnRowClickListener call therefore changes
                                // what an already built page reports.
                                onRowClickListener.rowClicked(mRowPosition);
                            }
                        });
                    }
                }
                break;
            case 2:
                view = new SwipeBtnView(inflater, context, hsr.getBarcode());
                break;
        }
        ((ViewPager) collection).addView(view.getView(), 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(((BaseView) arg2).getView());
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == ((BaseView) arg1).getView());
    }

    public void setOnRowClickListener(final AlternativesListMainAdapter.AdapterClickListener onRowClickListener, final int position) {
        this.onRowClickListener = onRowClickListener;
        this.mRowPosition = position;

    }
}
