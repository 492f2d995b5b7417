package com.velsarix.china.util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List view for a SectionAdapter: the adapter also receives the item clicks, which it passes on
 * as row clicks.
 */
public class HeaderListView extends ListView {

    public HeaderListView(Context context) {
        super(context);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override. A SectionAdapter passed through
     * ListView.setAdapter(ListAdapter) does not get the click listener.
     */
    public void setAdapter(SectionAdapter adapter) {
        super.setAdapter(adapter);
        setOnItemClickListener(adapter);
    }
}
