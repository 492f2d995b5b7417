/*
 * Binds ScannedLabelItem names into recycled rows and switches each row between a browse look and
 * an edit look. A Holder stored in the view tag means findViewById runs only when a row is first
 * inflated. setIsEditMode changes the flag and redraws the list. removeData changes the list but
 * leaves the redraw to the caller.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velsarix.china.R;
import com.velsarix.china.models.ScannedLabelItem;
import com.velsarix.china.util.ui.CustomTextViewRobotoMedium;
import com.velsarix.china.util.ui.CustomTextViewRobotoRegular;

import java.util.List;

public class RecentListAdapter extends ArrayAdapter<ScannedLabelItem> {

    private LayoutInflater inflater;
    private List<ScannedLabelItem> data;
    private boolean isEditMode;

    public RecentListAdapter(Context context, int textViewResourceId, List<ScannedLabelItem> productList) {
        super(context, textViewResourceId, productList);
        this.data = productList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isEditMode =  false;
    }

    @Override
    public int getCount() {
        // Goes through isEmpty, so a null list counts as zero rows instead of failing on size().
        return isEmpty() ? 0 : data.size();
    }


    @Override
    public ScannedLabelItem getItem(int position) {
        return data.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        Holder holder;
        if (v == null) {
            holder = new Holder();
            v = inflater.inflate(R.layout.list_item_fragmentp, null);
            holder.dragData = ((ImageView) v.findViewById(R.id.drag_handle));
            holder.removeData = ((ImageView) v.findViewById(R.id.click_remove));
            holder.title = ((CustomTextViewRobotoMedium) v.findViewById(R.id.txt_title_lstgr));
            v.setTag(holder);
        } else {

            holder = (Holder) v.getTag();
        }

        holder.title.setText(data.get(position).getName());

        // Both branches set the remove icon's visibility and the drag image. This way a recycled
        // row last drawn in edit mode is reset when edit mode is off.
        if (isEditMode) {
            holder.removeData.setVisibility(View.VISIBLE);
            holder.dragData.setImageResource(R.drawable.drag);
        } else {
            holder.removeData.setVisibility(View.GONE);
            holder.dragData.setImageResource(R.drawable.chevron_purple);
        }

        return v;
    }

    private class Holder {
        ImageView dragData;
        ImageView removeData;
        CustomTextViewRobotoRegular quantity;
        CustomTextViewRobotoMedium title;
    }

    public void removeData(int pos) {

        // Indices at or past the end are ignored. Nothing notifies the adapter here, so the caller
        // must call notifyDataSetChanged for the list to redraw.
        if (pos < data.size()) {
            data.remove(pos);
        }


    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }
}
