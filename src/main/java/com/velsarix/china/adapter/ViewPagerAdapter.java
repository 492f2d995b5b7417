/*
 * Serves a three-page pager of plain inflated views for a product. Pages 0 and 2 use the
 * swipe_label_left layout and page 1 uses tll_big_row. The inflated View itself is the page key,
 * so isViewFromObject compares by identity and destroyItem removes it directly. A click listener
 * maps three swipe button ids to short toasts.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velsarix.china.R;
import com.velsarix.china.models.ProductItem;


public class ViewPagerAdapter extends PagerAdapter {

    View view;
    Context context;
    ProductItem productItem;

    public ViewPagerAdapter(ProductItem item)

    {
        super();
        this.productItem = item;

    }

    public ViewPagerAdapter(Context context, ProductItem item)

    {
        super();
        this.productItem = item;
        this.context = context;

    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The field keeps only the page built last, and each call overwrites it.
        view = null;
        switch (position) {
            case 0:
                // Inflated with no parent, so the layout root's layout_ attributes are dropped and
                // the pager supplies its own params in addView.
                view = inflater.inflate(R.layout.swipe_label_left, null);
                initView(collection.getContext(), view);
                break;
            case 1:
                view = inflater.inflate(R.layout.tll_big_row, null);
                break;
            case 2:
                view = inflater.inflate(R.layout.swipe_label_left, null);
                initView(collection.getContext(), view);

                break;
        }
        ((ViewPager) collection).addView(view, 0);
        return view;
    }

    private void initView(Context context, View view) {


    }


    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Branches on the view id, and any other id does nothing. The toast uses the context
            // field, which only the two-argument constructor sets.
            switch (v.getId()) {

                case R.id.btn_swipe_addtolist:
                    Toast.makeText(context, "btn_swipe_addtolist", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.btn_swipe_sharethis:
                    Toast.makeText(context, "btn_swipe_sharethis", Toast.LENGTH_SHORT).show();
                    break;

                case R.id.btn_swipe_reportissue:
                    Toast.makeText(context, "btn_swipe_reportissue", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity check is enough because instantiateItem returns the very View it added.
        return arg0 == arg1;
    }

}
