/*
 * Keeps a colour code and two nullable Double figures for salt, which are read and written only
 * through the getters and setters.
 */
package com.velsarix.china.beans;

/**
 * Plain holder for one salt figure. The Double fields stay null until they are set.
 */
public class Salt {
    /**
     * color stays 0 when the no-argument constructor is used.
     */
    private int color;
    private Double daily_percent;
    private Double value;

    public Salt() {
    }

    /**
     * The value comes before daily_percent here, unlike the field order, and since both are Double
     * a swapped call compiles without error.
     */
    public Salt(int color, Double value, Double daily_percent) {
        this.setColor(color);
        this.setDaily_percent(daily_percent);
        this.setValue(value);
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double valueSalt) {
        this.value = valueSalt;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Double getDaily_percent() {
        return daily_percent;
    }

    public void setDaily_percent(Double daily_percent) {
        this.daily_percent = daily_percent;
    }
}
