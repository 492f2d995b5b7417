/*
 * Turns cursor rows into DataHistory objects kept in a reusable instance list.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import java.util.ArrayList;

public class HistorySelectedTable {

    public ArrayList<DataHistory> historyTable = new ArrayList<DataHistory>();

    /**
     * Clears the list first, so each call replaces earlier results and returns that same list; an
     * empty cursor yields an empty list.
     */
    public ArrayList<DataHistory> buildFromCursor(Cursor results){
        historyTable.clear();

        results.moveToFirst();
        while(!results.isAfterLast()){
            DataHistory data = new DataHistory();
            // Only columns 0, 2 and 4 are read; a null in any of them maps to 0.
            data.setItemsCount(results.isNull(0) ? 0 : results.getInt(0));
            data.setId_purchased_list(results.isNull(2) ? 0 : results.getInt(2));

            data.setData(results.isNull(4) ? 0 : results.getLong(4));
            historyTable.add(data);

            results.moveToNext();
        }

        return historyTable;

    }
}
