package com.velsarix.china.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the condensed regular font from assets/fonts. The Roboto subclasses only name another
 * font file, so any of them can be cast to this class.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from every constructor; the layout editor has no assets, so it keeps the default font.
     */
    private void init() {
        if (!isInEditMode()) {
            // getFontPath is virtual, so a subclass override runs here before that subclass's own
            // fields are set.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), getFontPath()));
        }
    }

    /**
     * Runs during construction, so overrides must return a constant and read no fields.
     */
    protected String getFontPath() {
        // CustomTextView and CustomTextViewRobotoRegular use this same file.
        return "fonts/roboto_condensed_regular.ttf";
    }
}
