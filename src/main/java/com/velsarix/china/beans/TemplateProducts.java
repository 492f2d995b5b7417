/*
 * Holds one product entry of a template list: category, product and list ids, barcode, name,
 * quantity, date, status, category name and order. The no-argument constructor fills every field
 * with an empty or zero value. buildFromCursor then overwrites those values from a Cursor row read
 * by position, column by column.
 */
package com.velsarix.china.beans;

import android.database.Cursor;

public class TemplateProducts {
    String barcode;
    int id_category;
    int id_product;
    String name;
    int quantity;
    Long date;
    int id_template_list;
    int status;
    String category_name;
    /**
     * ord is a boxed Integer but is written only through setOrd(int), and the constructor sets it
     * to zero before getOrd can unbox it.
     */
    Integer ord;

    /**
     * Because every field gets a value here, buildFromCursor returns empty strings and zeros,
     * never nulls, for columns that are null in the row.
     */
    public TemplateProducts() {
        this.setBarcode("");
        this.setCategory_name("");
        this.setDate(0L);
        this.setId_category(0);
        this.setId_product(0);
        this.setId_template_list(0);
        this.setName("");
        this.setQuantity(0);
        this.setStatus(0);
        this.setOrd(0);
    }

    public int getId_category() {
        return id_category;
    }

    public void setId_category(int id_category) {
        this.id_category = id_category;
    }

    public int getId_product() {
        return id_product;
    }

    public void setId_product(int id_product) {
        this.id_product = id_product;
    }

    public int getId_template_list() {
        return id_template_list;
    }

    public void setId_template_list(int id_template_list) {
        this.id_template_list = id_template_list;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getOrd() {
        return ord;
    }

    /**
     * Columns 0 to 9 must be id_category, id_product, id_template_list, barcode, name, quantity,
     * date, status, category_name and ord, in that order, since nothing checks column names. A row
     * with fewer columns fails once i passes the last one.
     */
    public static TemplateProducts buildFromCursor(Cursor results) {
        TemplateProducts item = new TemplateProducts();

        // Each isNull test advances i, so the body reads column i - 1, the column just tested. For
        // example, the third test checks column 2, and the body, with i then 3, reads the list id
        // from column 2.
        int i = 0;

        if (!results.isNull(i++)) {
            item.setId_category(results.getInt(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setId_product(results.getInt(i - 1));
        }

        if (!results.isNull(i++)) {
            // The list id is read as a long and narrowed to int, which keeps only the low 32 bits.
            // For example, 4294967297 becomes 1.
            item.setId_template_list((int) results.getLong(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setBarcode(results.getString(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setName(results.getString(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setQuantity(results.getInt(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setDate(results.getLong(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setStatus(results.getInt(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setCategory_name(results.getString(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setOrd(results.getInt(i - 1));
        }

        return item;
    }
}
