/*
 * Builds a three-page swipe row for one Tll item, given directly or built from a ProductItem.
 * Pages 0 and 2 are SwipeBtnView pages for its barcode, and page 1 is the TLLView detail page.
 * instantiateItem adds each BaseView's root to the pager and returns the wrapper, which
 * isViewFromObject and destroyItem unwrap to find the view. setOnRowClickListener must run before
 * page 1 is built for taps on that page to reach the listener.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.adapter.viewpager.BaseView;
import com.velsarix.china.adapter.viewpager.SwipeBtnView;
import com.velsarix.china.adapter.viewpager.TLLView;
import com.velsarix.china.beans.Tll;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.util.Constants;

public class ViewTllPagerAdapter extends PagerAdapter {

    BaseView view;
    Tll tll;
    Context context;
    private int mRowPosition;
    private int glutenStatus = Constants.NO_GLUTTEN;

    private AlternativesListMainAdapter.AdapterClickListener onRowClickListener;

    public ViewTllPagerAdapter(Context context, Tll tll, int glutenStatus) {
        this.tll = tll;
        this.context = context;
        this.glutenStatus = glutenStatus;
    }

    public ViewTllPagerAdapter(Context context, ProductItem p, int glutenStatus) {
        this.tll = new Tll(p);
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
        view = null;
        switch (position) {
            case 0:
                view = new SwipeBtnView(inflater, context, tll.getBarcode());
                break;
            case 1:
                view = new TLLView(inflater, tll, glutenStatus);

                // Here one listener goes on the page's root view, unlike the Hsr pager, which
                // hooks each direct child. mRowPosition is read at tap time, so a later
                // setOnRowClickListener call changes the reported position.
                if(null!=onRowClickListener) {
                    view.getView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onRowClickListener.rowClicked(mRowPosition);
                        }
                    });
                }

                break;
            case 2:
                view = new SwipeBtnView(inflater, context, tll.getBarcode());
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
        // Matches the pager's child view against the root view of the BaseView key that
        // instantiateItem returned.
        return (arg0 == ((BaseView) arg1).getView());
    }



    public void setOnRowClickListener(final AlternativesListMainAdapter.AdapterClickListener onRowClickListener,final int position) {
        this.onRowClickListener = onRowClickListener;
        this.mRowPosition = position;

    }
}
