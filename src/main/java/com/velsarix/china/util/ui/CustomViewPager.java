package com.velsarix.china.util.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that remembers the page the user last swiped to, so a row that binds it again can
 * return there.
 */
public class CustomViewPager extends ViewPager {

    /**
     * The page the user swiped to; -1 until the user swipes. Pages chosen in code are not
     * recorded.
     */
    public int positionAfterSwipe = -1;
    private boolean dragged = false;

    public CustomViewPager(Context context) {
        super(context);
        init();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ViewPager holds only one listener set this way. A caller that sets its own replaces
        // this one, and positionAfterSwipe then stops updating.
        setOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    dragged = true;
                } else if (state == SCROLL_STATE_IDLE) {
                    // Reset at idle, so a later setCurrentItem from code, which never passes
                    // through DRAGGING, is not recorded.
                    dragged = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // After a fling the page is selected while the pager settles, after DRAGGING and
                // before IDLE, so dragged is still true here.
                if (dragged) {
                    positionAfterSwipe = position;
                }
            }
        });
    }
}
