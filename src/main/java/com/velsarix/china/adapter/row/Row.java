/*
 * Contract shared by the list row types: each renders its own view for a section and row, tracks a
 * position and an expanded state, and holds a gluten status and an optional Label.
 */
package com.velsarix.china.adapter.row;

import android.view.View;
import android.view.ViewGroup;

import com.velsarix.china.beans.Label;

public interface Row {
	
	/**
	 * convertView may be a recycled view to reuse; the returned view is the one shown.
	 */
	View getRowView(int section, int row, View convertView, final ViewGroup parent);
	
	int getPosition();
	void setPosition(int position);
	
	boolean isExtended();
	void changeExtendedStatus();
	int getGlutenStatus();
	void setGlutenStatus(int glutenStatus);
	Label getLabel();
	
}
