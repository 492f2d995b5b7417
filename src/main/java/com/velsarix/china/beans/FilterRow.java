/*
 * Describes one selectable row with a title, a subtitle, a checked flag and an int filter value.
 * Every constructor starts the row unchecked.
 */
package com.velsarix.china.beans;

public class FilterRow {
    private String title;
    private String subtitle;
    private boolean isChecked;
    private int filter;

    /**
     * The filter keeps Java's default of zero here, so this row matches one built with the
     * title-only constructor except for its empty title and subtitle.
     */
    public FilterRow() {
        this.title = "";
        this.subtitle = "";
        this.isChecked = false;
    }

    /**
     * This constructor leaves subtitle null; the no-arg and the two-argument constructors set it
     * to an empty string.
     */
    public FilterRow(String title) {
        this.title = title;
        this.isChecked = false;
        this.filter = 0;
    }

    /**
     * Setting the subtitle to an empty string means getSubTitle returns "" rather than null for
     * rows built here.
     */
    public FilterRow(String title, int filter) {
        this.title = title;
        this.subtitle = "";
        this.isChecked = false;
        this.filter = filter;
    }

    /**
     * The subtitle is stored exactly as given, so passing null here gives the same null subtitle
     * as the title-only constructor.
     */
    public FilterRow(String title, String subtitle, int filter) {
        this.title = title;
        this.isChecked = false;
        this.subtitle = subtitle;
        this.filter = filter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public String getSubTitle() {
        return subtitle;
    }

    public void setSubTitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
