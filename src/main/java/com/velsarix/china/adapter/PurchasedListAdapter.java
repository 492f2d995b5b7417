/*
 * Shows a list of strings as rows, each with an optional delete button. setEditMode flips a flag
 * and redraws the list. getView then shows the button on every row and tags it with that row's
 * index. The shared click listener reads the tag, removes that entry from the backing list and
 * redraws again.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import com.velsarix.china.R;
import com.velsarix.china.util.ui.CustomTextView;

import java.util.ArrayList;

public class PurchasedListAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private boolean editMode = false;
    private int deletePosition;
    /**
     * This is the same list reference handed to the superclass and supplied by the caller, so
     * removals change the caller's list in place.
     */
    private ArrayList<String> data;

    public PurchasedListAdapter(Context context, int textViewResourceId, ArrayList<String> purchasedArrayList) {
        super(context, R.layout.item_list_products, purchasedArrayList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = purchasedArrayList;
    }

    @Override
    public int getCount() {

        return data.isEmpty() ? 0 : data.size();

    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not used, so nothing set on a
        // previously shown row carries over.
        View rowView = inflater.inflate(R.layout.item_list_products, parent, false);
        CustomTextView txtProductItem = (CustomTextView) rowView.findViewById(R.id.txtProductItem);
        txtProductItem.setText(data.get(position).toString());

        if (editMode) {
            deletePosition = position;
            ImageButton btnDeleteProduct = (ImageButton) rowView.findViewById(R.id.btnDeleteProduct);
            btnDeleteProduct.setVisibility(View.VISIBLE);
            btnDeleteProduct.setTag(position);
            btnDeleteProduct.setOnClickListener(onClickListener);

        }

        return rowView;

    }

    // The delete button carries its row position as tag
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the index from the last redraw. After a removal, notifyDataSetChanged
            // rebinds the rows and the tags shift. For example, deleting index 1 of three rows
            // makes the row that was index 2 carry tag 1.
            int deletePosition = (Integer) v.getTag();
            removeItem(deletePosition);
        }
    };

    private void removeItem(int deletePosition) {
        data.remove(deletePosition);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {

        return editMode;

    }

    public void setEditMode(boolean editMode) {

        this.editMode = editMode;
        notifyDataSetChanged();

    }

}
