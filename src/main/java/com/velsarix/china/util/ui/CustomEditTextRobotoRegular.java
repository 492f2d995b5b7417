package com.velsarix.china.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the condensed regular font from assets/fonts.
 */
public class CustomEditTextRobotoRegular extends EditText {

    public CustomEditTextRobotoRegular(Context context) {
        super(context);
        init();
    }

    public CustomEditTextRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomEditTextRobotoRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The layout editor has no assets, so it keeps the default font.
     */
    private void init() {
        if (!isInEditMode()) {
            // Same file as CustomTextView's default. This class extends EditText, so it cannot use
            // that class's getFontPath override point.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_condensed_regular.ttf"));
        }
    }
}
