/*
 * Uses roboto_bold.ttf only by overriding getFontPath, which CustomTextView's constructors read
 * through init. Its constructors just pass their arguments on.
 */
package com.velsarix.china.util.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * CustomTextView in the bold font.
 */
public class CustomTextViewRobotoBold extends CustomTextView {

    public CustomTextViewRobotoBold(Context context) {
        super(context);
    }

    public CustomTextViewRobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewRobotoBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called during the superclass constructor, before this class's fields exist, so it returns a
     * constant.
     */
    @Override
    protected String getFontPath() {
        return "fonts/roboto_bold.ttf";
    }
}
