package com.velsarix.china.beans;

/**
 * Base of Tll and Hsr: the product name shown as the label title, and its barcode. Both stay null
 * until they are set.
 */
public class Label {
    /**
     * Both fields are null until set; the setters store whatever they are given.
     */
    private String title;
    private String barcode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
