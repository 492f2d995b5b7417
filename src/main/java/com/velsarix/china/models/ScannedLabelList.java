/*
 * Builds the list of recently scanned products from a cursor into one static list that each call
 * clears and refills, so every caller shares the latest result.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import com.velsarix.china.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold list of last scanned products
 *
 */
public class ScannedLabelList {
	
	static List<ScannedLabelItem> recentProductsList = new ArrayList<ScannedLabelItem>();
	
	public static List<ScannedLabelItem> buildFromCursor(Cursor c) {
		recentProductsList.clear();
		
		// Reads the name of column 1 before moving the cursor, so the cursor needs at least two
		// columns even when it has no rows.
		Log.e("TAG", "::buildFromCursor ScannedLabelList "+c.getColumnName(1));
		
		c.moveToFirst();

		while (c.isAfterLast() == false) {
			ScannedLabelItem recentProductsListItem = new ScannedLabelItem();
			int col = 0;

			recentProductsListItem.setId_product(c.isNull(col) ? 0 : c.getInt(col)); 				
			col++;
			recentProductsListItem.setBarcode(c.isNull(col) ? "" : c.getString(col));				
			col++;
			recentProductsListItem.setName(c.isNull(col) ? "" : c.getString(col));				
			col++;
			// Column 3 is read as a double, not an int, and a NULL there gives 0.
			recentProductsListItem.setDate_scanned(c.isNull(col) ? 0 : c.getDouble(col)); 				
			col++;
			recentProductsListItem.setId_group(c.isNull(col) ? 0 : c.getInt(col));				
					
			recentProductsList.add(recentProductsListItem);

			c.moveToNext();
		}

		return recentProductsList;
	}
}
