/*
 * Converts purchased-product rows into PurchasedProductItem objects and provides the column names
 * the reader expects. buildFromCursor reads columns 0 to 5 by position, in the order
 * getPropertiesAsCommaSeperatedList lists them. It puts 0 for a NULL int and an empty string for a
 * NULL text, and collects the items in a static list shared across calls.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds purchased products read from a cursor
 */
public class PurchasedProductItem extends Product{

	int id_purchased_list;
	int id_purchased_product;
	int date_scanned;
	String product_barcode;
	String product_name;
	String product_brand;

	/**
	 * Cleared and refilled on each buildFromCursor call, so all callers share the latest result.
	 */
	private static List<PurchasedProductItem> purchasedProductItems = new ArrayList<PurchasedProductItem>();

	/**
	 * Both getters set this to null before building, so each one returns its own string.
	 */
	private static String propertiesList = null;

	public static String getPropertiesAsCommaSeperatedList() {
		propertiesList = null;

		if (propertiesList == null) {
			StringBuilder properties = new StringBuilder();
			properties.append("id_purchased_list");
			properties.append(", id_purchased_product");
			properties.append(", date_scanned");
			properties.append(", product_barcode");
			properties.append(", product_name");
			properties.append(", product_brand");

			propertiesList = properties.toString();
		}
		return propertiesList;
	}

	/**
	 * Returns "(id_purchased_list, date_scanned, product_barcode, product_name)";
	 * id_purchased_product and product_brand are not in it.
	 */
	public static String getPropertiesForInsertPurchasedProduct() {
		propertiesList = null;

		if (propertiesList == null) {
			StringBuilder properties = new StringBuilder();
			properties.append("(id_purchased_list");
			properties.append(", date_scanned");
			properties.append(", product_barcode");
			properties.append(", product_name)");

			propertiesList = properties.toString();
		}

		return propertiesList;
	}
	

	public static List<PurchasedProductItem> buildFromCursor(Cursor c) {
		purchasedProductItems.clear();

		// Starts from the first row whatever the cursor's position was; an empty cursor gives an
		// empty list.
		c.moveToFirst();

		while (c.isAfterLast() == false) {
			PurchasedProductItem purchasedProductItem = new PurchasedProductItem();

			purchasedProductItem.id_purchased_list = c.isNull(0) ? 0 : c
					.getInt(0);
			purchasedProductItem.id_purchased_product = c.isNull(1) ? 0 : c
					.getInt(1);
			purchasedProductItem.date_scanned = c.isNull(2) ? 0 : c.getInt(2);
			purchasedProductItem.product_barcode = c.isNull(3) ? "" : c
					.getString(3);
			purchasedProductItem.product_name = c.isNull(4) ? "" : c
					.getString(4);
			purchasedProductItem.product_brand = c.isNull(5) ? "" : c
					.getString(5);
			purchasedProductItems.add(purchasedProductItem);

			c.moveToNext();
		}

		return purchasedProductItems;
	}

	public int getId_purchased_list() {
		return id_purchased_list;

	}

	public int getId_purchased_product() {
		return id_purchased_product;
	}

	public int getDate_scanned() {
		return date_scanned;
	}

	public String getProduct_barcode() {
		return product_barcode;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_brand() {
		return product_brand;
	}
	
	
}
