/*
 * Holds one energy reading for a nutrition panel: an int color code plus a kilojoule value, a
 * kilocalorie value and a daily percentage. The three numbers are nullable Doubles, and the
 * no-argument constructor leaves them null.
 */
package com.velsarix.china.beans;

public class Energy {
    private int color;
    private Double daily_percent;
    private Double valueKJ;
    private Double valuekcal;

    public Energy() {
    }

    /**
     * The arguments run color, kJ, daily percent, kcal, which is not the field order. Positional
     * callers must follow it, or the kcal and percent values land in each other's fields.
     */
    public Energy(int color, Double valueKJ, Double daily_percent, Double valueKcal) {
        this.setColor(color);
        this.setDaily_percent(daily_percent);
        this.setValuekcal(valueKcal);
        this.setValueKJ(valueKJ);
    }

    public Double getValueKJ() {
        return valueKJ;
    }

    public void setValueKJ(Double valueKJ) {
        this.valueKJ = valueKJ;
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

    public Double getValuekcal() {
        return valuekcal;
    }

    public void setValuekcal(Double valueKcal) {
        this.valuekcal = valueKcal;
    }
}
