/*
 * Holds one row of per-group switch settings: an id, a group id, a state, and twelve strings in
 * tl_/hsr_ pairs for classic mode and the salt, gluten, fat, energy and sugar switches.
 * buildFromCursor reads the fifteen columns strictly by position, in the order the fields are
 * declared. It fills a new instance whose constructor defaults remain for any null column. The
 * cursor must already sit on a row, and this method neither moves nor closes it.
 */
package com.velsarix.china.models;

import android.database.Cursor;

public class ProductGroupSwitchItem {
    /**
     * The three int fields default to 0 and come from cursor columns 0, 1 and 2.
     */
    private int id;
    private int id_group;
    private int state;
    /**
     * The twelve strings default to empty and map to columns 3 through 14, with tl before hsr in
     * each pair.
     */
    private String tl_classic_mode;
    private String hsr_classic_mode;
    private String tl_salt_switch;
    private String hsr_salt_switch;
    private String tl_gluten_switch;
    private String hsr_gluten_switch;
    private String tl_fat_switch;
    private String hsr_fat_switch;
    private String tl_energy_switch;
    private String hsr_energy_switch;
    private String tl_sugar_switch;
    private String hsr_sugar_switch;

    /**
     * Every field gets a non-null default, so a null cursor column leaves 0 or an empty string
     * rather than null.
     */
    public ProductGroupSwitchItem(){
        setId(0);
        setId_group(0);
        setState(0);
        setHsr_classic_mode("");
        setTl_classic_mode("");
        setTl_salt_switch("");
        setHsr_salt_switch("");
        setTl_gluten_switch("");
        setHsr_gluten_switch("");
        setTl_fat_switch("");
        setHsr_fat_switch("");
        setTl_energy_switch("");
        setHsr_energy_switch("");
        setTl_sugar_switch("");
        setHsr_sugar_switch("");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_group() {
        return id_group;
    }

    public void setId_group(int id_group) {
        this.id_group = id_group;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTl_classic_mode() {
        return tl_classic_mode;
    }

    public void setTl_classic_mode(String tl_classic_mode) {
        this.tl_classic_mode = tl_classic_mode;
    }

    public String getHsr_classic_mode() {
        return hsr_classic_mode;
    }

    public void setHsr_classic_mode(String hsr_classic_mode) {
        this.hsr_classic_mode = hsr_classic_mode;
    }

    public String getTl_salt_switch() {
        return tl_salt_switch;
    }

    public void setTl_salt_switch(String tl_salt_switch) {
        this.tl_salt_switch = tl_salt_switch;
    }

    public String getHsr_salt_switch() {
        return hsr_salt_switch;
    }

    public void setHsr_salt_switch(String hsr_salt_switch) {
        this.hsr_salt_switch = hsr_salt_switch;
    }

    public String getTl_gluten_switch() {
        return tl_gluten_switch;
    }

    public void setTl_gluten_switch(String tl_gluten_switch) {
        this.tl_gluten_switch = tl_gluten_switch;
    }

    public String getHsr_gluten_switch() {
        return hsr_gluten_switch;
    }

    public void setHsr_gluten_switch(String hsr_gluten_switch) {
        this.hsr_gluten_switch = hsr_gluten_switch;
    }

    public String getTl_fat_switch() {
        return tl_fat_switch;
    }

    public void setTl_fat_switch(String tl_fat_switch) {
        this.tl_fat_switch = tl_fat_switch;
    }

    public String getHsr_fat_switch() {
        return hsr_fat_switch;
    }

    public void setHsr_fat_switch(String hsr_fat_switch) {
        this.hsr_fat_switch = hsr_fat_switch;
    }

    public String getTl_energy_switch() {
        return tl_energy_switch;
    }

    public void setTl_energy_switch(String tl_energy_switch) {
        this.tl_energy_switch = tl_energy_switch;
    }

    public String getHsr_energy_switch() {
        return hsr_energy_switch;
    }

    public void setHsr_energy_switch(String hsr_energy_switch) {
        this.hsr_energy_switch = hsr_energy_switch;
    }

    public String getTl_sugar_switch() {
        return tl_sugar_switch;
    }

    public void setTl_sugar_switch(String tl_sugar_switch) {
        this.tl_sugar_switch = tl_sugar_switch;
    }

    public String getHsr_sugar_switch() {
        return hsr_sugar_switch;
    }

    public void setHsr_sugar_switch(String hsr_sugar_switch) {
        this.hsr_sugar_switch = hsr_sugar_switch;
    }

    /**
     * Reads the row the cursor currently points at; columns are matched by position only, so the
     * query must select them in exactly this order.
     */
    public static ProductGroupSwitchItem buildFromCursor(Cursor results) {
        // index starts at 0 and goes up after each column, reaching 14 for the last one, which
        // needs no further increment.
        int index = 0;
        ProductGroupSwitchItem item = new ProductGroupSwitchItem();
        // A null column skips the setter and keeps the default; for example, a null in column 1
        // leaves id_group at 0.
        if (!results.isNull(index)) {
            item.setId(results.getInt(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setId_group(results.getInt(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setState(results.getInt(index));
        }
        index++;

        // Columns 3 and 4 hold the classic mode pair; from here on every column is read as a
        // string.
        if (!results.isNull(index)) {
            item.setTl_classic_mode(results.getString(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setHsr_classic_mode(results.getString(index));
        }
        index++;

        // Columns 5 and 6 hold the salt pair.
        if (!results.isNull(index)) {
            item.setTl_salt_switch(results.getString(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setHsr_salt_switch(results.getString(index));
        }
        index++;

        // Columns 7 and 8 hold the gluten pair.
        if (!results.isNull(index)) {
            item.setTl_gluten_switch(results.getString(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setHsr_gluten_switch(results.getString(index));
        }
        index++;

        // Columns 9 and 10 hold the fat pair.
        if (!results.isNull(index)) {
            item.setTl_fat_switch(results.getString(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setHsr_fat_switch(results.getString(index));
        }
        index++;

        // Columns 11 and 12 hold the energy pair.
        if (!results.isNull(index)) {
            item.setTl_energy_switch(results.getString(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setHsr_energy_switch(results.getString(index));
        }
        index++;

        // Columns 13 and 14 hold the sugar pair, the last two read.
        if (!results.isNull(index)) {
            item.setTl_sugar_switch(results.getString(index));
        }
        index++;

        if (!results.isNull(index)) {
            item.setHsr_sugar_switch(results.getString(index));
        }

        // Returns a new instance on each call, so nothing is shared between rows.
        return item;
    }
}
