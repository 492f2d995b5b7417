/*
 * Names the same condensed regular file that CustomTextView uses by default, so its text looks the
 * same as the base class.
 */
package com.velsarix.china.util.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CustomTextView in the condensed regular font.
 */
public class CustomTextViewRobotoRegular extends CustomTextView {

    public CustomTextViewRobotoRegular(Context context) {
        super(context);
    }

    public CustomTextViewRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs during the superclass constructor, so only a constant is safe to return here.
     */
    @Override
    protected String getFontPath() {
        return "fonts/roboto_condensed_regular.ttf";
    }
}
