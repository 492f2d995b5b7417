/*
 * Extends Label with a health-star summary of a ProductItem: a score, per-100 energy, saturated
 * fat, sugars and sodium, the serving unit and the gluten status. Building with a product, or
 * calling setHsrFromProduct later, copies those values into the fields along with the barcode and
 * title that Label stores.
 */
package com.velsarix.china.beans;

import com.velsarix.china.models.ProductItem;

public class Hsr extends Label {
    private Double HSRScore;
    private int HSRPoints;
    private Double energy;
    private Double fat;
    private Double sugars;
    private Double sodium;
    private int serving_unit;
    private int glutenStatus;

    public Hsr() {
    }

    /**
     * A null product throws NullPointerException at the first getter call inside
     * setHsrFromProduct.
     */
    public Hsr(ProductItem product) {
        this.setHsrFromProduct(product);
    }

    /**
     * Each call overwrites every copied field with the product's current values. HSRPoints is not
     * touched here, so it keeps its earlier value, or zero on a new object.
     */
    public void setHsrFromProduct(ProductItem product) {
        this.setHSRScore(product.getHsr_score());
        this.setEnergy(product.getEnergy_100_kj());
        // The fat field takes the saturated fat per 100, not total fat, so getFat returns the
        // saturated figure.
        this.setFat(product.getSat_fat_100());
        this.setSugars(product.getSugars_100());
        this.setSodium(product.getSodium_100());
        this.setServing_unit(product.getServing_unit());
        // The barcode and title go through Label's setters, so they are shared with anything that
        // reads the product as a Label.
        this.setBarcode(product.getBarcode());
        this.setTitle(product.getName());
        this.setGlutenStatus(product.getGluten_status());
    }

    public Double getHSRScore() {
        return HSRScore;
    }

    public void setHSRScore(Double HSRScore) {
        this.HSRScore = HSRScore;
    }

    public int getHSRPoints() {
        return HSRPoints;
    }

    public void setHSRPoints(int HSRPoints) {
        this.HSRPoints = HSRPoints;
    }

    public Double getEnergy() {
        return energy;
    }

    public void setEnergy(Double energy) {
        this.energy = energy;
    }

    public Double getFat() {
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getSugars() {
        return sugars;
    }

    public void setSugars(Double sugars) {
        this.sugars = sugars;
    }

    public Double getSodium() {
        return sodium;
    }

    public void setSodium(Double sodium) {
        this.sodium = sodium;
    }

    public int getServing_unit() {
        return this.serving_unit;
    }

    public void setServing_unit(int serving_unit) {
        this.serving_unit = serving_unit;
    }

    public int getGlutenStatus() {
        return glutenStatus;
    }

    public void setGlutenStatus(int glutenStatus) {
        this.glutenStatus = glutenStatus;
    }
}
