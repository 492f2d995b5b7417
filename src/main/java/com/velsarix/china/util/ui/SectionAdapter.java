package com.velsarix.china.util.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * List adapter that lays out sections one after another, each as its header (when
 * hasSectionHeaderView says so) followed by its rows. Header view types come first, then the row
 * view types, offset by the header type count.
 */
public abstract class SectionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public abstract int numberOfSections();

    public abstract int numberOfRows(int section);

    public abstract Object getRowItem(int section, int row);

    public abstract View getRowView(int section, int row, View convertView, ViewGroup parent);

    public abstract boolean hasSectionHeaderView(int section);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public abstract int getSectionHeaderViewTypeCount();

    public abstract int getSectionHeaderItemViewType(int section);

    public int getRowViewTypeCount() {
        return 1;
    }

    public int getRowItemViewType(int section, int row) {
        return 0;
    }

    /**
     * Called for a click on a row; clicks on section headers are not passed on.
     */
    public void onRowItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    /**
     * Finds the section and row at a list position; row is -1 for a section header.
     */
    private int[] locate(int position) {
        // With two sections of a header and 2 rows, then a header and 3 rows: position 0 is
        // (0,-1), 2 is (0,1), 3 is (1,-1) and 5 is (1,1).
        for (int section = 0; section < numberOfSections(); section++) {
            if (hasSectionHeaderView(section)) {
                if (position == 0) {
                    return new int[]{section, -1};
                }
                position--;
            }
            int rows = numberOfRows(section);
            if (position < rows) {
                return new int[]{section, position};
            }
            position -= rows;
        }
        // Null for a position past the end. The callers below index the result directly, so only
        // positions under getCount may be passed.
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < numberOfSections(); section++) {
            // Must agree with locate: both count a header item only when hasSectionHeaderView is
            // true.
            count += (hasSectionHeaderView(section) ? 1 : 0) + numberOfRows(section);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        // Headers have no item, so getItem returns null for them.
        return at[1] == -1 ? null : getRowItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows are added to or removed from an
        // earlier section.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type to be below getViewTypeCount. Header types must be
        // 0..getSectionHeaderViewTypeCount()-1 and row types 0..getRowViewTypeCount()-1, so the
        // sum keeps them distinct.
        return getSectionHeaderViewTypeCount() + getRowViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] == -1) {
            return getSectionHeaderItemViewType(at[0]);
        }
        // With 2 header types, row type 0 becomes 2.
        return getSectionHeaderViewTypeCount() + getRowItemViewType(at[0], at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] == -1) {
            return getSectionHeaderView(at[0], convertView, parent);
        }
        return getRowView(at[0], at[1], convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int[] at = locate(position);
        if (at[1] != -1) {
            // id is the list position, because getItemId returns the position.
            onRowItemClick(parent, view, at[0], at[1], id);
        }
    }
}
