/*
 * Maps purchased-list rows into PurchasedListItem objects and gives matching column-name strings
 * for queries. getPropertiesAsCommaSeperatedList names the eight columns in the same order that
 * buildFromCursor and buildAllFromCursor read them by position, so a query built from it lines up
 * with both readers. getPropertiesForInsertPurchasedList gives a four-column list in parentheses
 * for an insert. NULL columns leave Java defaults: 0 for the ints, 0.0 for the coordinates and
 * null for comment.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PurchasedListItem {


	/**
	 * Holds the result of buildAllFromCursor; each call clears and refills it, so every caller
	 * holds the same list.
	 */
	private static List<PurchasedListItem> listItems = new ArrayList<PurchasedListItem>();
	
	int is_sent;
	int id_purchased_list;
	int id_member;
	int date_created_list;
	int date_send;
	double location_latitude;
	double location_longitude;
	String comment;

	

	/**
	 * Holds whichever string was built last; both getters set it to null first, so each call
	 * rebuilds its own text and never returns the other method's string.
	 */
	private static String propertiesList = null;

	/**
	 * Example result: "is_sent, id_purchased_list, id_member, date_created_list, date_send,
	 * location_latitude, location_longitude, comment".
	 */
	public static String getPropertiesAsCommaSeperatedList() {
		propertiesList = null;

		if (propertiesList == null) {
			StringBuilder properties = new StringBuilder();
			properties.append("is_sent");
			properties.append(", id_purchased_list");
			properties.append(", id_member");
			properties.append(", date_created_list");
			properties.append(", date_send");
			properties.append(", location_latitude");
			properties.append(", location_longitude");
			properties.append(", comment");
						
			propertiesList = properties.toString();
		}
		return propertiesList;
	}	
	
	/**
	 * Returns "(is_sent, date_created_list, location_latitude, location_longitude)" with the
	 * parentheses, leaving out id_purchased_list, id_member, date_send and comment.
	 */
	public static String getPropertiesForInsertPurchasedList() {
		propertiesList = null;

		if (propertiesList == null) {
			StringBuilder properties = new StringBuilder();
			properties.append("(is_sent");
			properties.append(", date_created_list");
			properties.append(", location_latitude");
			properties.append(", location_longitude)");

			propertiesList = properties.toString();
		}

		return propertiesList;
	}
	
	/**
	 * Reads the current row only and does not move the cursor; a NULL comment column leaves
	 * comment null.
	 */
	public static PurchasedListItem buildFromCursor(Cursor c) {
		PurchasedListItem item = new PurchasedListItem();
		int col = 0;

		if (!c.isNull(col)) {
				item.is_sent=c.getInt(col);
			}
		col++;
		if (!c.isNull(col)) {
			item.id_purchased_list = c.getInt(col);
			}
		col++;
		if (!c.isNull(col)) {
			item.id_member= c.getInt(col);
			}
		col++;
		if (!c.isNull(col)) {
			item.date_created_list= c.getInt(col);
		}
		col++;
		if (!c.isNull(col)) {
			item.date_send= c.getInt(col);
		}
		col++;
		if (!c.isNull(col)) {
			item.location_latitude=c.getDouble(col);
		}
		col++;
		if (!c.isNull(col)) {
			item.location_longitude=c.getDouble(col);
		}
		col++;
		if (!c.isNull(col)) {
			item.comment=c.getString(col);
		}
			
		return item;
	}

	
	/**
	 * Repeats buildFromCursor's column reads for every row from the first, so any change to the
	 * column order must be made in both places.
	 */
	public static List<PurchasedListItem> buildAllFromCursor(Cursor c) {
		listItems.clear();
		c.moveToFirst();
		
		while (c.isAfterLast() == false) {
			PurchasedListItem item = new PurchasedListItem();
			int col = 0;

			if (!c.isNull(col)) {
					item.is_sent=c.getInt(col);
				}
			col++;
			if (!c.isNull(col)) {
				item.id_purchased_list = c.getInt(col);
				}
			col++;
			if (!c.isNull(col)) {
				item.id_member= c.getInt(col);
				}
			col++;
			if (!c.isNull(col)) {
				item.date_created_list= c.getInt(col);
			}
			col++;
			if (!c.isNull(col)) {
				item.date_send= c.getInt(col);
			}
			col++;
			if (!c.isNull(col)) {
				item.location_latitude=c.getDouble(col);
			}
			col++;
			if (!c.isNull(col)) {
				item.location_longitude=c.getDouble(col);
			}
			col++;
			if (!c.isNull(col)) {
				item.comment=c.getString(col);
			}
			listItems.add(item);
			c.moveToNext();
		}

		return listItems;
	}

	
	
	public int getIs_sent() {
		return is_sent;
	}

	public int getId_purchased_list() {
		return id_purchased_list;

	}

	public int getId_member() {
		return id_member;
	}

	public int getDate_created_list() {
		return date_created_list;
	}

	
	public int getDate_send() {
		return date_send;
	}

	public double getLocation_latitude() {
		return location_latitude;
	}

	public double getLocation_longitude() {
		return location_longitude;
	}

	public String getComment() {
		return comment;
	}


	
	
	
}
