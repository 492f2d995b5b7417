/*
 * Extends Label with a nutrition panel built from a ProductItem: energy, fat, saturated fat, salt
 * and sugar readings, each holding a color and a daily percent, plus serving size, serving unit
 * and gluten status. setTllFromProduct, which the product constructor runs, creates a fresh
 * reading object for each nutrient on every call. It then stores those readings together with the
 * barcode and title kept by Label.
 */
package com.velsarix.china.beans;

import com.velsarix.china.models.ProductItem;

public class Tll extends Label {
    private Energy energy;
    private Fat fat;
    private SaturatedFat saturatedFat;
    private Salt salt;
    private Sugar sugar;
    /**
     * This stays null, like every reading, until setTllFromProduct or setServing_size runs. The
     * no-argument constructor leaves the whole panel empty.
     */
    private Double serving_size;
    private int serving_unit;
    private int glutenStatus;

    public Tll() {
    }

    /**
     * A null product throws NullPointerException at the first getter call inside
     * setTllFromProduct.
     */
    public Tll(ProductItem product) {
        this.setTllFromProduct(product);
    }

    public void setTllFromProduct(ProductItem product) {
        // Energy color is always zero here. Both energy slots receive the per-100 values, like the
        // other nutrients. Because the constructor puts kJ before daily percent, these arguments
        // follow its order.
        this.setEnergy(
                new Energy(
                        0,
                        product.getEnergy_100_kj(),
                        product.getEnergy_daily_percent(),
                        product.getEnergy_100_kcal()
                )
        );

        // Fat takes total fat per 100 here, while Hsr's fat field holds saturated fat.
        this.setFat(
                new Fat(
                        product.getFat_color(),
                        product.getFat_100(),
                        product.getFat_daily_percent()
                )
        );

        this.setSaturatedFat(
                new SaturatedFat(
                        product.getSat_fat_color(),
                        product.getSat_fat_100(),
                        product.getSat_fat_daily_percent()
                )
        );

        // The test is an exact comparison with -1.00. When sodium per 100 is -1.00, the Salt gets
        // that -1.00 as its value instead of the salt figure. For any other sodium, such as 0.4,
        // the product's per-100 salt is used.
        if(product.getSodium_100() == -1.00) {
            this.setSalt(
                    new Salt(product.getSalt_color(), product.getSodium_100(), product.getSalt_daily_percent())
            );
        } else {
            this.setSalt(
                    new Salt(product.getSalt_color(), product.getSalt_100(), product.getSalt_daily_percent())
            );
        }

        this.setSugar(
                new Sugar(product.getSugars_color(), product.getSugars_100(), product.getSugar_daily_percent())
        );

        this.setBarcode(product.getBarcode());
        this.setTitle(product.getName());
        this.setServing_unit(product.getServing_unit());

        // The serving size is fixed at 100 whatever the product says, which matches the per-100
        // figures given to every reading above.
        this.setServing_size(100D);

        this.setGlutenStatus(product.getGluten_status());
    }

    public Energy getEnergy() {
        return energy;
    }

    public void setEnergy(Energy energy) {
        this.energy = energy;
    }

    public Fat getFat() {
        return fat;
    }

    public void setFat(Fat fat) {
        this.fat = fat;
    }

    public SaturatedFat getSaturatedFat() {
        return saturatedFat;
    }

    public void setSaturatedFat(SaturatedFat saturatedFat) {
        this.saturatedFat = saturatedFat;
    }

    public Salt getSalt() {
        return salt;
    }

    public void setSalt(Salt salt) {
        this.salt = salt;
    }

    public Sugar getSugar() {
        return sugar;
    }

    public void setSugar(Sugar sugar) {
        this.sugar = sugar;
    }

    public Double getServing_size() {
        return serving_size;
    }

    public void setServing_size(Double serving_size) {
        this.serving_size = serving_size;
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
