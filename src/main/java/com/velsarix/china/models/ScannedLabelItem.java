package com.velsarix.china.models;

/**
 * One row of scanned_labels (the recents). The barcode is "" until it is set, which is how an
 * empty table shows in findLatestScannedProducts.
 */
public class ScannedLabelItem {

	int id_product;
	/**
	 * Never null unless setBarcode(null) is called, so callers can test isEmpty() without a null
	 * check.
	 */
	String barcode = "";
	String name;
	double date_scanned;
	int id_group;
	int ord;

	public int getId_product() {
		return id_product;
	}
	public void setId_product(int id_product) {
		this.id_product = id_product;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDate_scanned(double date_scanned) {
		this.date_scanned = date_scanned;
	}
	public void setId_group(int id_group) {
		this.id_group = id_group;
	}
	public int getOrd() {
		return ord;
	}
	public void setOrd(int ord) {
		this.ord = ord;
	}
}
