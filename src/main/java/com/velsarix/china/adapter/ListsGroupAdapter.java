/*
 * Lists ListsGroup items with a title and a quantity, in either normal mode or edit mode.
 * setIsEditMode switches the mode and redraws every row. In edit mode each row shows a drag handle
 * and a delete button. Tapping delete swaps that row's views into a remove state without changing
 * the data. Items are removed only through removeData, which does not refresh the list by itself.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velsarix.china.R;
import com.velsarix.china.beans.ListsGroup;
import com.velsarix.china.util.ui.CustomTextViewRobotoMedium;
import com.velsarix.china.util.ui.CustomTextViewRobotoRegular;

import java.util.ArrayList;

public class ListsGroupAdapter extends ArrayAdapter<ListsGroup> {

	/**
	 * The same list reference that is given to the superclass.
	 */
	private ArrayList<ListsGroup> data;
	private LayoutInflater inflater;
	private boolean isEditMode;

	public ListsGroupAdapter(Context context, int textViewResourceId,
			ArrayList<ListsGroup> objects) {
		super(context, textViewResourceId, objects);
		this.data = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isEditMode= false;
	}

	@Override
	public int getCount() {
		// Returns 0 instead of throwing when the list is null.
		return isEmpty() ? 0 : data.size();
	}

	@Override
	public ListsGroup getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.list_lists_group,
					null);
			holder.dragData = (ImageView) convertView
					.findViewById(R.id.drag_handle);
			holder.btn_delete = (ImageView) convertView
					.findViewById(R.id.btn_delete);

			holder.removeData = (ImageView) convertView
					.findViewById(R.id.click_remove);

			holder.title = (CustomTextViewRobotoMedium) convertView
					.findViewById(R.id.txt_title_lstgr);

			holder.quantity = (CustomTextViewRobotoRegular) convertView
					.findViewById(R.id.txt_qnt_lstgr);

			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Title and quantity are rebound on every call because views are recycled.
		holder.title.setText((data.get(position).getTitle()));
		holder.quantity.setText(Integer.toString(data.get(position)
				.getQuantity()));

		if (isEditMode) {
			holder.removeData.setVisibility(View.GONE);
			holder.dragData.setVisibility(View.VISIBLE);
			holder.dragData.setImageResource(R.drawable.drag);
			holder.btn_delete.setVisibility(View.VISIBLE);
			holder.quantity.setVisibility(View.VISIBLE);
			// A final copy lets the click listener change the views of the holder bound here. A
			// recycled view gets a new listener the next time it is bound.
			final Holder tempHolder = holder;

			// Delete button swaps the row into its remove state
			holder.btn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only visibility changes. The next getView in edit mode restores the drag
					// handle and delete button.
					tempHolder.btn_delete.setVisibility(View.GONE);
					tempHolder.removeData.setVisibility(View.VISIBLE);
					tempHolder.dragData.setVisibility(View.GONE);
					tempHolder.quantity.setVisibility(View.GONE);

				}
			});
		} else {

			// In normal mode the handle shows a chevron, and the delete and remove images are
			// hidden.
			holder.removeData.setVisibility(View.GONE);
			holder.dragData.setVisibility(View.VISIBLE);
			holder.dragData.setImageResource(R.drawable.chevron_purple);
			holder.quantity.setVisibility(View.VISIBLE);
            holder.btn_delete.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Indexes at or above the size are ignored, while a negative index throws. No refresh happens
	 * here, so the caller must call notifyDataSetChanged.
	 */
	public void removeData(int which) {
		if (which < data.size()) {
			data.remove(which);
		}
	}

	@Override
	public boolean isEmpty() {
		return (data == null || data.isEmpty());
	}

	private class Holder {
		ImageView dragData;
		ImageView btn_delete;
		ImageView removeData;
		CustomTextViewRobotoMedium title;
		CustomTextViewRobotoRegular quantity;
	}

	/**
	 * Refreshing rebinds the visible rows so they switch to the new mode's layout.
	 */
	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}
}
