/*
 * Turns rows of a four-column purchase-list image query into PurchasedListImageItem objects,
 * either every row into a shared static list or the current row into one item. Both readers take
 * columns 0 to 3 as id_purchase_list_image, id_purchase_list, image_url and image_name. They put 0
 * for a NULL int and an empty string for a NULL text.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PurchasedListImageItem extends Product{

	int id_purchase_list_image;
	int id_purchase_list;
	String image_url;
	String image_name;
	/**
	 * Shared by every call of buildFromCursor, which clears and refills it, so a list returned
	 * earlier changes on the next call.
	 */
	static List<PurchasedListImageItem> listImages = new ArrayList<PurchasedListImageItem>();
	private static String TAG = "com.george.velsarix.models.PurchasedListImageItem";
	
	public int getId_purchase_list_image() {
		return id_purchase_list_image;
	}
	public void setId_purchase_list_image(int id_purchase_list_image) {
		this.id_purchase_list_image = id_purchase_list_image;
	}
	public int getId_purchase_list() {
		return id_purchase_list;
	}
	public void setId_purchase_list(int id_purchase_list) {
		this.id_purchase_list = id_purchase_list;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getImage_name() {
		return image_name;
	}
	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}
	
	public static List<PurchasedListImageItem> buildFromCursor(Cursor c) {
		listImages.clear();
		
		// Starts from the first row whatever the cursor's position was; for an empty cursor
		// isAfterLast is true at once, so the list comes back empty.
		c.moveToFirst();
		
		while (c.isAfterLast() == false) {
			PurchasedListImageItem purchasedListImageItem = new PurchasedListImageItem();
						
			purchasedListImageItem.id_purchase_list_image = c.isNull(0) ? 0 : c.getInt(0);
			purchasedListImageItem.id_purchase_list = c.isNull(1) ? 0 : c.getInt(1);
			purchasedListImageItem.image_url = c.isNull(2) ? "" : c.getString(2);
			purchasedListImageItem.image_name = c.isNull(3) ? "" : c.getString(3);
						
			listImages.add(purchasedListImageItem);

			c.moveToNext();
		}

		return listImages;
	}
	
	/**
	 * Reads the cursor's current row without moving it, so the caller must have placed the cursor
	 * on a row.
	 */
	public static PurchasedListImageItem buildFromCursorOnePurchasedImageItem(Cursor c) {
		PurchasedListImageItem purchasedListImageItem = new PurchasedListImageItem();
		
			purchasedListImageItem.id_purchase_list_image = c.isNull(0) ? 0 : c.getInt(0);
			purchasedListImageItem.id_purchase_list = c.isNull(1) ? 0 : c.getInt(1);
			purchasedListImageItem.image_url = c.isNull(2) ? "" : c.getString(2);
			purchasedListImageItem.image_name = c.isNull(3) ? "" : c.getString(3);

		return purchasedListImageItem;
	}

}
