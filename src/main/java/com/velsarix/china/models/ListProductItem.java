/*
 * Walks a cursor from its first row, asking ProductItem to build one item per row, and returns a
 * new list on each call; an empty cursor gives an empty list.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ListProductItem {

    public static List<ProductItem> buildFromCursor(Cursor results){

        List<ProductItem> productItemList = new ArrayList<>();
        results.moveToFirst();
        while(!results.isAfterLast()) {
            ProductItem item = ProductItem.buildFromCursor(results);
            productItemList.add(item);

            results.moveToNext();
        }

        return productItemList;
    }

}
