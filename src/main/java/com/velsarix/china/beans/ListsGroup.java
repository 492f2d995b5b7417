/*
 * Represents a list group with a title, quantity, order, date, id and strike flag, built either by
 * a constructor or from one database Cursor row. buildFromCursor reads columns by position, so the
 * query that feeds it must return them in a fixed order.
 */
package com.velsarix.china.beans;

import android.database.Cursor;

public class ListsGroup {
    String title;
    int quantity;
    int ord;
    /**
     * The date is a boxed Long. The no-argument constructor leaves it null, so getDate can return
     * null.
     */
    Long date;
    int id_list_group;
    /**
     * No constructor and not buildFromCursor set this flag. Only setStrike changes it from its
     * default of false.
     */
    boolean isStrike;

    public ListsGroup() {
        this.setTitle("");
        this.setQuantity(0);
        this.setOrd(0);
    }

    public ListsGroup(String title, Long date) {
        this.setTitle(title);
        this.setDate(date);
        this.setQuantity(0);
        this.setOrd(0);
    }

    public ListsGroup(int id_list_group, String title, int ord, Long date) {
        this.setId_list_group(id_list_group);
        this.setOrd(ord);
        this.setTitle(title);
        this.setDate(date);
        this.setQuantity(0);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    public boolean isStrike() {
        return isStrike;
    }

    public void setStrike(boolean strike) {
        isStrike = strike;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getId_list_group() {
        return id_list_group;
    }

    public void setId_list_group(int id_list_group) {
        this.id_list_group = id_list_group;
    }

    /**
     * Columns 0 to 4 must be the id, title, date, order and quantity, in that order; column names
     * are never checked. A null column keeps the no-argument defaults: an empty title, zero
     * quantity, order and id, and a null date.
     */
    public static ListsGroup buildFromCursor(Cursor results) {
        ListsGroup item = new ListsGroup();

        // i is advanced inside each isNull test, so i - 1 in the body is the column just tested.
        // For example, the third test checks column 2, and the body, with i now 3, reads the date
        // from column 2.
        int i = 0;

        if (!results.isNull(i++)) {
            item.setId_list_group(results.getInt(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setTitle(results.getString(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setDate(results.getLong(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setOrd(results.getInt(i - 1));
        }

        if (!results.isNull(i++)) {
            item.setQuantity(results.getInt(i - 1));
        }

        return item;
    }
}
