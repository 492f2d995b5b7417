/*
 * Maps one row of a product query onto a ProductItem with public barcode and name fields and
 * private nutrition fields behind getters and setters. buildFromCursor reads the cursor's current
 * row by fixed column position, and buildAlternativesFromCursor runs it on every row to build a
 * list. A NULL column leaves the field at its initial value, so those initial values are what
 * callers see for missing data. The query's column order must match the read order exactly,
 * because no column names are checked.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold values for all products.
 */
public class ProductItem {

	/**
	 * Not used for results: buildAlternativesFromCursor builds a new list on each call, so a list
	 * returned earlier stays as it was.
	 */
	private static List<ProductItem> productItems = new ArrayList<ProductItem>();
	
	/**
	 * Public and also reached through getBarcode/setBarcode; it starts as an empty string, which
	 * is what remains when the barcode column is NULL.
	 */
	public String barcode = "";
	public String name = "";
	/**
	 * The initial values here are what a NULL column leaves behind: id_product 0, id_group -1,
	 * hsr_points 999, and -1.0 for every per-100 amount and most per-serve nutrient amounts.
	 */
	private int id_product = 0;
	private int id_group = -1;
	private String food_group_code = "";
	private Double serving_size = 0.0;
	private int serving_unit = 0;
	private int nip_type = 0;
	private int is_concentrate = 0;
	private int is_drink = 0;
	private int hsr_points = 999;
	private Double hsr_score = 0.0;
	private int status = 0;
	private Double energy_serve_kj = 0.0;
	/**
	 * energy_100_kj and energy_100_kcal start at -1.0, while the per-serve energy values start at
	 * 0.0, so a NULL per-100 column and a NULL per-serve column read back differently.
	 */
	private Double energy_100_kj = -1.0;
	private Double energy_daily_percent = 0.0;
	private Double energy_serve_kcal = 0.0;
	private Double energy_100_kcal = -1.0;
	private Double fat_serve = -1.0;
	private Double fat_100 = -1.0;
	private int fat_color = 0;
	private Double fat_daily_percent = 0.0;
	private Double sat_fat_serve = -1.0;
	private Double sat_fat_100 = -1.0;
	private int sat_fat_color = 0;
	/**
	 * Unlike the other daily percentages, which start at 0.0, this one starts at -1.0.
	 */
	private Double sat_fat_daily_percent = -1.0;
	private Double sugars_serve = -1.0;
	private Double sugars_100 = -1.0;
	private int sugars_color = 0;
	private Double sugar_daily_percent = 0.0;
	private Double salt_serve = -1.0;
	private Double salt_100 = -1.0;
	private int salt_color = 0;
	private Double salt_daily_percent = 0.0;
	private Double sodium_serve = -1.0;
	private Double sodium_100 = -1.0;
	/**
	 * It has no initializer, so a NULL column leaves it at 0, the Java default.
	 */
	private int show_in_hc;
	private int gluten_status = 0;
	
	
	/**
	 * Reads only the row the cursor is on and does not move it, so the caller must position the
	 * cursor first. It takes columns 0 to 37 in a fixed order, and each read is guarded by isNull;
	 * for example, a NULL in column 1 keeps id_group at -1.
	 */
	public static ProductItem buildFromCursor(Cursor cursor) {
		ProductItem item = new ProductItem();
		// col goes up by one after each field, so each read uses the next index; adding a field in
		// the middle shifts every later column.
		int col = 0;
		if (!cursor.isNull(col)){
			item.id_product = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.id_group = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.food_group_code = cursor.getString(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.barcode = cursor.getString(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.name = cursor.getString(col);
		}
		col++;
		// Column 5 is serving_unit and column 6 is serving_size, the reverse of the order the
		// fields are declared in.
		if (!cursor.isNull(col)){
			item.serving_unit = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.serving_size = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.nip_type = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.is_concentrate = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.is_drink = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.hsr_points = cursor.getInt(col);
		}
		
		// This runs before col++, so col still points at column 10; it prints the field value and
		// the same column read again with getInt to standard output.
		System.out.println("PKPK: hsr pOINTS: " + item.getId_product() + ": " + item.hsr_points + ": actual:" + cursor.getInt(col));
		col++;
		if (!cursor.isNull(col)){
			item.hsr_score = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.status = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.energy_serve_kj = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.energy_100_kj = cursor.getDouble(col);
		}
		
		// The same diagnostic pattern, here for column 14, energy_100_kj.
		System.out.println("PKPK: ENERGY 100: " + item.getId_product() + ": " + item.energy_100_kj + ": actual:" + cursor.getInt(col));
		col++;
		if (!cursor.isNull(col)){
			item.energy_daily_percent = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.energy_serve_kcal = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.energy_100_kcal = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.fat_serve = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.fat_100 = cursor.getDouble(col);
		}
		
		System.out.println("PKPK: FAT 100: " + item.getId_product() + ": " + item.fat_100 + ": actual:" + cursor.getInt(col));
		col++;
		if (!cursor.isNull(col)){
			item.fat_color = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.fat_daily_percent = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sat_fat_serve = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sat_fat_100 = cursor.getDouble(col);
		}
		
		System.out.println("PKPK: SAT_FAT 100: " + item.getId_product() + ": " + item.sat_fat_100 + ": actual:" + cursor.getInt(col));
		col++;
		if (!cursor.isNull(col)){
			item.sat_fat_color = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sat_fat_daily_percent = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sugars_serve = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sugars_100 = cursor.getDouble(col);
		}
		
		System.out.println("PKPK: SUGAR 100: " + item.getId_product() + ": " + item.sugars_100 + ": actual:" + cursor.getInt(col));
		col++;
		if (!cursor.isNull(col)){
			item.sugars_color = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sugar_daily_percent = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.salt_serve = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.salt_100 = cursor.getDouble(col);
		}
		
		System.out.println("PKPK: SALT 100: " + item.getId_product() + ": " + item.salt_100 + ": actual:" + cursor.getInt(col));
		col++;
		if (!cursor.isNull(col)){
			item.salt_color = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.salt_daily_percent = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sodium_serve = cursor.getDouble(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.sodium_100 = cursor.getDouble(col);
		}
		
		// Last of the diagnostic prints, for column 35; columns 36 and 37 are read after it with
		// no print.
		System.out.println("PKPK: SODIUM 100: " + item.getId_product() + ": " + item.sodium_100 + ": actual:" + cursor.getInt(col));
		col++;
		// show_in_hc and gluten_status are columns 36 and 37, so the cursor needs at least 38
		// columns.
		if (!cursor.isNull(col)){
			item.show_in_hc = cursor.getInt(col);
		}
		col++;
		if (!cursor.isNull(col)){
			item.gluten_status = cursor.getInt(col);
		}
		// A new item is made on each call, so no state is carried over from earlier rows.
		return item;
	}
  	/**
  	 * Builds one ProductItem per row, starting from the first row whatever the cursor's position
  	 * was, and leaves the cursor after the last row. An empty cursor gives an empty list. Each call
  	 * returns a new list.
  	 */
  	public static List<ProductItem> buildAlternativesFromCursor(Cursor c) {
		List<ProductItem> productItems = new ArrayList<ProductItem>();
		// The result of moveToFirst is not checked; the isAfterLast test stops the loop instead,
		// and it is true at once for an empty cursor.
		c.moveToFirst();
		
		while (c.isAfterLast() == false) {
			// buildFromCursor does not move the cursor, so the moveToNext below is the only thing
			// that advances the loop.
			ProductItem item = ProductItem.buildFromCursor(c);
			productItems.add(item);
			
			c.moveToNext();
		}
		
		return productItems;
	}

	/**
	 * The accessors below store and return fields as given; the Double setters accept null, and
	 * the matching getter then returns null.
	 */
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

	public int getId_product() {
		return id_product;
	}

	public void setId_product(int id_product) {
		this.id_product = id_product;
	}

	public int getId_group() {
		return id_group;
	}

	public void setId_group(int id_group) {
		this.id_group = id_group;
	}

	public String getFood_group_code() {
		return food_group_code;
	}

	public void setFood_group_code(String food_group_code) {
		this.food_group_code = food_group_code;
	}

	public Double getServing_size() {
		return serving_size;
	}

	public void setServing_size(Double serving_size) {
		this.serving_size = serving_size;
	}

	public int getServing_unit() {
		return serving_unit;
	}

	public void setServing_unit(int serving_unit) {
		this.serving_unit = serving_unit;
	}

	public int getNip_type() {
		return nip_type;
	}

	public void setNip_type(int nip_type) {
		this.nip_type = nip_type;
	}

	public int getIs_concentrate() {
		return is_concentrate;
	}

	public void setIs_concentrate(int is_concentrate) {
		this.is_concentrate = is_concentrate;
	}

	public int getIs_drink() {
		return is_drink;
	}

	public void setIs_drink(int is_drink) {
		this.is_drink = is_drink;
	}

	/**
	 * Stays 999 unless column 10 held a value or the setter changed it.
	 */
	public int getHsr_points() {
		return hsr_points;
	}

	public void setHsr_points(int hsr_points) {
		this.hsr_points = hsr_points;
	}

	public Double getHsr_score() {
		return hsr_score;
	}

	public void setHsr_score(Double hsr_score) {
		this.hsr_score = hsr_score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Double getEnergy_serve_kj() {
		return energy_serve_kj;
	}

	public void setEnergy_serve_kj(Double energy_serve_kj) {
		this.energy_serve_kj = energy_serve_kj;
	}

	public Double getEnergy_100_kj() {
		return energy_100_kj;
	}

	public void setEnergy_100_kj(Double energy_100_kj) {
		this.energy_100_kj = energy_100_kj;
	}

	public Double getEnergy_daily_percent() {
		return energy_daily_percent;
	}

	public void setEnergy_daily_percent(Double energy_daily_percent) {
		this.energy_daily_percent = energy_daily_percent;
	}

	public Double getEnergy_serve_kcal() {
		return energy_serve_kcal;
	}

	public void setEnergy_serve_kcal(Double energy_serve_kcal) {
		this.energy_serve_kcal = energy_serve_kcal;
	}

	public Double getEnergy_100_kcal() {
		return energy_100_kcal;
	}

	public void setEnergy_100_kcal(Double energy_100_kcal) {
		this.energy_100_kcal = energy_100_kcal;
	}

	public Double getFat_serve() {
		return fat_serve;
	}

	public void setFat_serve(Double fat_serve) {
		this.fat_serve = fat_serve;
	}

	public Double getFat_100() {
		return fat_100;
	}

	public void setFat_100(Double fat_100) {
		this.fat_100 = fat_100;
	}

	public int getFat_color() {
		return fat_color;
	}

	public void setFat_color(int fat_color) {
		this.fat_color = fat_color;
	}

	public Double getFat_daily_percent() {
		return fat_daily_percent;
	}

	public void setFat_daily_percent(Double fat_daily_percent) {
		this.fat_daily_percent = fat_daily_percent;
	}

	public Double getSat_fat_serve() {
		return sat_fat_serve;
	}

	public void setSat_fat_serve(Double sat_fat_serve) {
		this.sat_fat_serve = sat_fat_serve;
	}

	public Double getSat_fat_100() {
		return sat_fat_100;
	}

	public void setSat_fat_100(Double sat_fat_100) {
		this.sat_fat_100 = sat_fat_100;
	}

	public int getSat_fat_color() {
		return sat_fat_color;
	}

	public void setSat_fat_color(int sat_fat_color) {
		this.sat_fat_color = sat_fat_color;
	}

	public Double getSat_fat_daily_percent() {
		return sat_fat_daily_percent;
	}

	public void setSat_fat_daily_percent(Double sat_fat_daily_percent) {
		this.sat_fat_daily_percent = sat_fat_daily_percent;
	}

	public Double getSugars_serve() {
		return sugars_serve;
	}

	public void setSugars_serve(Double sugars_serve) {
		this.sugars_serve = sugars_serve;
	}

	public Double getSugars_100() {
		return sugars_100;
	}

	public void setSugars_100(Double sugars_100) {
		this.sugars_100 = sugars_100;
	}

	public int getSugars_color() {
		return sugars_color;
	}

	public void setSugars_color(int sugars_color) {
		this.sugars_color = sugars_color;
	}

	public Double getSugar_daily_percent() {
		return sugar_daily_percent;
	}

	public void setSugar_daily_percent(Double sugar_daily_percent) {
		this.sugar_daily_percent = sugar_daily_percent;
	}

	public Double getSalt_serve() {
		return salt_serve;
	}

	public void setSalt_serve(Double salt_serve) {
		this.salt_serve = salt_serve;
	}

	public Double getSalt_100() {
		return salt_100;
	}

	public void setSalt_100(Double salt_100) {
		this.salt_100 = salt_100;
	}

	public int getSalt_color() {
		return salt_color;
	}

	public void setSalt_color(int salt_color) {
		this.salt_color = salt_color;
	}

	public Double getSalt_daily_percent() {
		return salt_daily_percent;
	}

	public void setSalt_daily_percent(Double salt_daily_percent) {
		this.salt_daily_percent = salt_daily_percent;
	}

	public Double getSodium_serve() {
		return sodium_serve;
	}

	public void setSodium_serve(Double sodium_serve) {
		this.sodium_serve = sodium_serve;
	}

	public Double getSodium_100() {
		return sodium_100;
	}

	public void setSodium_100(Double sodium_100) {
		this.sodium_100 = sodium_100;
	}

	/**
	 * Stays 0 unless column 36 held a value or the setter changed it.
	 */
	public int getShow_in_hc() {
		return show_in_hc;
	}

	public void setShow_in_hc(int show_in_hc) {
		this.show_in_hc = show_in_hc;
	}

	public int getGluten_status() {
		return gluten_status;
	}

	public void setGluten_status(int gluten_status) {
		this.gluten_status = gluten_status;
	}

	
	
}
