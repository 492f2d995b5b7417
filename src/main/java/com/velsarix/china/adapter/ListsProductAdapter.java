/*
 * Lists TemplateProducts by name and shares the list_lists_group layout with ListsGroupAdapter,
 * but binds only the drag handle, the remove image and the title. Edit mode, switched by
 * setIsEditMode, swaps the drag handle for the remove image on every row. removeData edits the
 * list but leaves the refresh to the caller.
 */
package com.velsarix.china.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.velsarix.china.R;
import com.velsarix.china.beans.TemplateProducts;
import com.velsarix.china.util.ui.CustomTextViewRobotoMedium;

import java.util.ArrayList;

public class ListsProductAdapter extends ArrayAdapter<TemplateProducts> {

	private ArrayList<TemplateProducts> data;
	private LayoutInflater inflater;
	private boolean isEditMode;

	public ListsProductAdapter(Context context, int textViewResourceId,
			ArrayList<TemplateProducts> objects) {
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
	public TemplateProducts getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();
			// The layout's delete button and quantity views are never bound here, so they keep
			// whatever state the layout gives them.
			convertView = inflater.inflate(R.layout.list_lists_group, null);
			holder.dragData = (ImageView) convertView
					.findViewById(R.id.drag_handle);

			holder.removeData = (ImageView) convertView
					.findViewById(R.id.click_remove);

			holder.title = (CustomTextViewRobotoMedium) convertView
					.findViewById(R.id.txt_title_lstgr);

			
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.title.setText((data.get(position).getName()));
		
		// Both modes set both visibilities, so a recycled view always matches the current mode.
		if (isEditMode) {
			holder.removeData.setVisibility(View.VISIBLE);
			holder.dragData.setVisibility(View.GONE);
		} else {
			
			holder.removeData.setVisibility(View.GONE);
			holder.dragData.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Indexes at or above the size are ignored, while a negative index throws. No refresh happens
	 * here.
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
		ImageView removeData;
		CustomTextViewRobotoMedium title;
	}

	/**
	 * Refreshing rebinds the visible rows with the new mode.
	 */
	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}
}
