/*
 * Picks the condensed bold file as its medium weight by overriding getFontPath, which the base
 * class reads while it is being built. Its constructors only pass their arguments on.
 */
package com.velsarix.china.util.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CustomTextView in the condensed bold font, which serves as the medium weight.
 */
public class CustomTextViewRobotoMedium extends CustomTextView {

    public CustomTextViewRobotoMedium(Context context) {
        super(context);
    }

    public CustomTextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewRobotoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs inside the superclass constructor, so it must return a constant.
     */
    @Override
    protected String getFontPath() {
        return "fonts/robotocondensed_bold.ttf";
    }
}
