/*
 * Collects products, labels and image URLs into three JSON arrays and combines them with a
 * comment, two dates and a member id into one request object. Each add call builds an entry with
 * the matching create method and stores it at the next index tracked by that array's counter.
 * getJSON writes the fields onto a single reused object and attaches only the arrays that are
 * non-empty, so its output reflects whatever setters and adds ran before it.
 */
package com.velsarix.china.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {

	private static final String Tag = "***Json Builder";

	/**
	 * Created once per instance and refilled by every getJSON call, so keys written earlier stay
	 * on it.
	 */
	private JSONObject json;
	private JSONArray Products;
	private JSONArray Images;
	private JSONArray Labels;
	/**
	 * Next free index in Products; putting at the current length appends, so the counter matches
	 * Products.length() as long as each put succeeds.
	 */
	private int intProducts;
	private int intLabels;
	private int intImages;

	private String comment;
	private String date_sent;
	private String date_created_list;
	private String idMember;

	public JsonBuilder(String idMember) {
		json = new JSONObject();
		this.Products = new JSONArray();
		this.Images = new JSONArray();
		this.Labels = new JSONArray();
		this.intProducts = 0;
		this.intLabels = 0;
		this.intImages = 0;
		// Empty strings rather than null, so getJSON always emits these keys; in org.json, put
		// with a null value removes the key instead.
		this.comment = "";
		this.date_sent = "";
		this.date_created_list = "";

		Log.d(Tag, "set idmemeber on create");
		setIdMember(idMember);
	}

	public JSONObject createProductObj(String aDateScanned,
			String aProduct_barcode, String aProduct_name) {
		JSONObject jsonProduct = new JSONObject();
		try {
			jsonProduct.put("date_scanned", aDateScanned);
			jsonProduct.put("product_barcode", aProduct_barcode);
			jsonProduct.put("product_name", aProduct_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonProduct;
	}

	public JSONObject createLabelObj(long idMember, String aDateScanned,
			String aProduct_barcode, String aProduct_name) {
		JSONObject jsonLabel = new JSONObject();
		try {
			// Each label carries the numeric member id passed to this call, not the builder's
			// String idMember.
			jsonLabel.put("id_member", idMember);
			jsonLabel.put("date_scanned", aDateScanned);
			jsonLabel.put("product_barcode", aProduct_barcode);
			jsonLabel.put("product_name", aProduct_name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonLabel;
	}

	public JSONObject createImageObj(String aImageUrl) {
		JSONObject jsonImage = new JSONObject();
		try {
			jsonImage.put("image_url", aImageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonImage;
	}

	public String getIdMember() {
		return idMember;
	}

	public void setIdMember(String idMember) {
		this.idMember = idMember;
	}

	public void addProduct(String aDateScanned, String aProduct_barcode,
			String aProduct_name) {
		JSONObject jsonProduct = createProductObj(aDateScanned,
				aProduct_barcode, aProduct_name);
		try {
			Products.put(intProducts, jsonProduct);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// After two addProduct calls the counter is 2, so the third product goes to index 2.
		intProducts++;
	}

	public void addImages(String aImageUrl) {
		JSONObject jsonImage = createImageObj(aImageUrl);
		try {
			Images.put(intImages, jsonImage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intImages++;
	}

	public void addLabels(long idMember, String aDateScanned,
			String aProduct_barcode, String aProduct_name) {
		JSONObject jsonLabel = createLabelObj(idMember, aDateScanned,
				aProduct_barcode, aProduct_name);
		try {
			Labels.put(intLabels, jsonLabel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		intLabels++;
	}

	public JSONObject getJSON() {
		try {
			json.put("location_longitude", 0);
			json.put("location_latitude", 0);
			json.put("comment", getComment());
			// The output key is date_send, which differs from the field's name.
			json.put("date_send", getDate_sent());
			json.put("date_created_list", getDate_created_list());
			json.put("id_member", this.idMember);
			// The arrays are attached by reference, so later add calls also change the object that
			// was already returned.
			if (Images.length() > 0) {
				json.put("images", Images);
			}
			if (Products.length() > 0) {
				json.put("products", Products);
			}
			if (Labels.length() > 0) {
				json.put("labels", Labels);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDate_sent() {
		return date_sent;
	}

	public void setDate_sent(String date_sent) {
		this.date_sent = date_sent;
	}

	public String getDate_created_list() {
		return date_created_list;
	}

	public void setDate_created_list(String date_created_list) {
		this.date_created_list = date_created_list;
	}

	@Override
	public String toString() {
		// Runs a fresh getJSON pass, which rewrites the scalar keys on the shared object.
		return this.getJSON().toString();
	}

}
