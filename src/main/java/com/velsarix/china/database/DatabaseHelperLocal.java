/*
 * Wraps a local SQLite database, shipped as an app asset and opened through SQLiteAssetHelper,
 * that stores recent scans, user template lists with their products, and images for a new product.
 * Every public method obtains a handle, runs its SQL, closes the cursor and then closes the
 * database in a finally block, so no handle stays open between calls. Some methods use openDB and
 * the shared db field, others take a fresh local handle. Ordering in scanned_labels, template_list
 * and template_products relies on an integer ord column.
 */
package com.velsarix.china.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velsarix.china.beans.ListsGroup;
import com.velsarix.china.beans.TemplateProducts;
import com.velsarix.china.models.Image;
import com.velsarix.china.models.ProductItem;
import com.velsarix.china.models.ScannedLabelItem;
import com.velsarix.china.models.ScannedLabelList;
import com.velsarix.china.util.Log;
import com.velsarix.china.util.Utils;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelperLocal extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "foodswitchlocal.sqlite";
    private static final String TAG = "com.george.velsarix.database.DatabaseHelperLocal";
    private static final int DATABASE_VERSION = 1;
    /**
     * Handle shared by the methods that call openDB. Each such method leaves it closed, which is
     * why openDB checks isOpen and not only null.
     */
    SQLiteDatabase db;

    /**
     * Version 1 with a null cursor factory; SQLiteAssetHelper locates the database file by
     * DATABASE_NAME.
     */
    public DatabaseHelperLocal(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Makes sure the shared field holds an open handle. The first check covers first use; the
     * second covers a handle closed by an earlier method's finally block.
     */
    public void openDB() {
        if (null == db) {
            Log.e(TAG, "::openDB:database was null");
            db = this.getReadableDatabase();
        }
        if ((null != db) && !(db.isOpen())) {
            Log.e(TAG, "::openDB:database was  not null  and is not opened ");
            db = this.getReadableDatabase();
        }
    }

    /**
     * Returns up to ten recent scans with the highest ord first, or an empty list when the table
     * has no rows.
     */
    public List<ScannedLabelItem> findLatest10Products() {
        this.openDB();
        try {
            final String logQuery = "SELECT * FROM scanned_labels ORDER BY ord DESC LIMIT 10";
            Log.e("TAG", "::findLatest10Products:" + logQuery);

            Cursor cursor = db.rawQuery(logQuery, new String[]{});
            Log.e("TAG", "::findLatest10Products:" + cursor.toString());

            try {
                // moveToFirst is false for an empty result, so the builder only receives a cursor
                // positioned on a real row.
                if (cursor.moveToFirst()) {
                    return ScannedLabelList.buildFromCursor(cursor);
                }
            } finally {
                // The cursor is closed here, before the outer finally closes the database, and
                // every method keeps this cursor-then-database order.
                cursor.close();
            }

            return new ArrayList<>();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the largest ord in scanned_labels, or 0 when the table is empty.
     */
    public int findMaxOrdInScannedProducts() {
        Log.d(TAG, "findMaxOrdInScannedProducts ");
        SQLiteDatabase db = this.getReadableDatabase();

        int max = 0;
        try {
            final String logQuery = "SELECT MAX(ord) FROM scanned_labels";
            Cursor cursor = db.rawQuery(logQuery, new String[]{});
            try {
                if (cursor.moveToFirst()) {
                    // MAX over an empty table still yields one row holding NULL, so this isNull
                    // check is what turns an empty table into 0. With ords 3, 7 and 5 the result
                    // is 7.
                    max = cursor.isNull(0) ? 0 : cursor.getInt(0);
                } else {
                    max = 0;
                }
            } finally {
                cursor.close();
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
        Log.d(TAG, "findMaxOrdInScannedProducts max= " + max);
        return max;
    }

    /**
     * Adds one scan row. All values are bound as strings, with the date and ints converted through
     * toString.
     */
    public void insertScannedProduct(String product_barcode, String name, long date_scanned, int id_group, int ord) {
        Log.d(TAG, "insertScannedProduct ");
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            final String sql = "INSERT INTO scanned_labels (barcode, name, date_scanned, id_group, ord) VALUES (?, ?, ?, ?, ?) ";
            Cursor cursor = db.rawQuery(sql, new String[]{product_barcode,
                    name,
                    Long.toString(date_scanned),
                    Integer.toString(id_group),
                    Integer.toString(ord)
            });

            try {
                // moving the cursor runs the statement
                cursor.moveToFirst();
            } finally {
                cursor.close();
            }

        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Stores one image per phase under id phase + 1, so phase 0 goes to id 1 and phase 2 to id 3.
     * Where id_image is a primary or unique key, INSERT OR REPLACE makes a repeat phase overwrite
     * its earlier image instead of adding a row.
     */
    public void insertNewProductImage(int phase, String imageBase64) {
        Log.d(TAG, "insertNewProductImage");
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Log.d(TAG, "insertNewProductImage phase =" + phase + "  image" + imageBase64);

            final String rawQuery = "INSERT OR REPLACE INTO new_product_images (id_image, image) VALUES (?, ?)";
            final Cursor cursor = db.rawQuery(rawQuery, new String[]{(Integer.toString(phase + 1)), imageBase64});

            try {
                // moving the cursor runs the statement
                cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the stored images built from the cursor, or null when the table is empty. Callers
     * must check for null, not for an empty list.
     */
    public List<Image> selectAllNewProductImages() {
        SQLiteDatabase db = this.getReadableDatabase();

        try {

            final StringBuilder builder = new StringBuilder();
            builder.append("SELECT ");
            builder.append("image");
            builder.append(" FROM new_product_images");
            final String rawQuery = builder.toString();
            Cursor cursor = db.rawQuery(rawQuery, new String[]{});

            try {
                Log.i(TAG, "DATABASE_NAME");
                if (cursor.moveToFirst()) {
                    Log.i(TAG, "not empty result");
                    return Image.buildFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return null;
    }

    /**
     * Counts rows in scanned_labels by selecting one column and reading the cursor's row count; an
     * empty table gives 0.
     */
    public int getcount() {
        SQLiteDatabase db = getReadableDatabase();

        try {
            final String logQuery = "SELECT id_product FROM scanned_labels";
            Cursor cursor = db.rawQuery(logQuery, new String[]{});

            try {
                if (cursor.moveToFirst()) {
                    return cursor.getCount();
                }
            } finally {
                cursor.close();
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return 0;
    }

    /**
     * Trims scanned_labels to the rows with the ten highest ords. The inner query finds the
     * smallest of the top ten ords, and every row below it is deleted. With ords 1 to 15 the
     * cutoff is 6, so rows 1 to 5 go. With ten or fewer rows the cutoff is the table's own minimum
     * and nothing is deleted. Rows that share the cutoff ord are all kept, so more than ten can
     * remain.
     */
    public void deleteOldScannedLabels() {
        Log.d(TAG, "delete old scanned label");
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            final String sql = "DELETE FROM scanned_labels WHERE ord < (SELECT min(ord)FROM (SELECT ord FROM scanned_labels ORDER BY ord DESC LIMIT ?))";
            Cursor cursor = db.rawQuery(sql, new String[]{"10"});
            try {
                if (cursor == null) {
                    Log.i(TAG, "Cursor is nulll");
                } else {
                    // As with the inserts, the DELETE issued through rawQuery takes effect when
                    // the cursor is moved.
                    cursor.moveToFirst();
                    Log.i(TAG, "cursor is not null");
                }
            } finally {
                cursor.close();
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns every template list ordered by ord, each row carrying products_count. The LEFT JOIN
     * keeps lists that have no products, and counting their null id_product gives 0.
     */
    public ArrayList<ListsGroup> getLocalList() {
        this.openDB();
        try {
            final String logQuery = "SELECT tl.*, count(tp.id_product) as products_count \n" +
                    "FROM template_list tl\n" +
                    "LEFT JOIN template_products tp on tl.id_template_list = tp.id_template_list\n" +
                    "GROUP BY tl.id_template_list \n" +
                    "ORDER BY ord ASC";

            Cursor cursor = db.rawQuery(logQuery, new String[]{});
            try {
                if (cursor.moveToFirst())
                    return getTemplateList(cursor);
            } finally {
                cursor.close();
            }

            return new ArrayList<>();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Rewinds the cursor and builds one ListsGroup per row until it is past the last row.
     */
    private ArrayList<ListsGroup> getTemplateList(Cursor cursor) {
        ArrayList<ListsGroup> items = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(ListsGroup.buildFromCursor(cursor));
            cursor.moveToNext();
        }

        return items;
    }

    /**
     * Inserts a new template list from the item's title, date and ord, then writes the generated
     * row id back into the same item and returns it. SQLiteDatabase.insert returns -1 when the
     * insert fails, and that -1 is then stored as the id.
     */
    public ListsGroup getNewGroupList(ListsGroup item) {
        Log.d(TAG, "getNewGroupList");
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            final ContentValues values = new ContentValues();
            values.put("name", item.getTitle());
            values.put("date", Long.toString(item.getDate()));
            values.put("ord", Integer.toString(item.getOrd()));
            int generatedid_lists = (int) db.insert("template_list", null, values);
            item.setId_list_group(generatedid_lists);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return item;
    }


    /**
     * Writes each item's ord to its template_list row, matched by id. One ContentValues is reused,
     * with each put replacing the previous ord. Each update runs on its own, with no surrounding
     * transaction.
     */
    public void updateOrd(ArrayList<ListsGroup> data) {
        Log.d(TAG, "updateOrd");
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            final ContentValues values = new ContentValues();
            for (ListsGroup items : data) {
                values.put("ord", items.getOrd());
                db.update("template_list", values, "id_template_list=?",
                        new String[]{Integer.toString(items.getId_list_group())});
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Deletes the list's products before the list itself, so no template_products row is left
     * pointing at a removed list id.
     */
    public void removeListGroupById(int id_list_group) {
        Log.d(TAG, "removeLists");
        final SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.delete("template_products", "id_template_list=?", new String[]{Integer.toString(id_list_group)});
            db.delete("template_list", "id_template_list=?", new String[]{Integer.toString(id_list_group)});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the list's name, or an empty string when no list has that id.
     */
    public String getTitleOfList(int id_group) {
        String selectName = "";
        this.openDB();
        try {
            final String logQuery = "SELECT name FROM template_list WHERE (id_template_list=?)";
            Cursor cursor = db.rawQuery(logQuery, new String[]{Integer.toString(id_group)});
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }

            return selectName;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Returns the list's products ordered by ord, or an empty list when it has none.
     */
    public ArrayList<TemplateProducts> getlistOfItemsInGroup(int id_group) {
        this.openDB();
        try {
            final String request = "SELECT * FROM template_products WHERE (id_template_list=?) ORDER BY ord ASC";
            Cursor cursor = db.rawQuery(request, new String[]{Integer.toString(id_group)});
            try {
                if (cursor.moveToFirst()) {
                    return getTemplateProducts(cursor);
                }
            } finally {
                cursor.close();
            }

            return new ArrayList<>();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    private ArrayList<TemplateProducts> getTemplateProducts(Cursor cursor) {
        ArrayList<TemplateProducts> items = new ArrayList<>();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            items.add(TemplateProducts.buildFromCursor(cursor));
            cursor.moveToNext();
        }
        return items;
    }

    /**
     * Follows the same pattern as updateOrd, but for template_products rows matched by id_product.
     */
    public void updateTemplateProductOrd(ArrayList<TemplateProducts> data) {
        Log.d(TAG, "updateOrd");
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            final ContentValues values = new ContentValues();
            for (TemplateProducts items : data) {
                values.put("ord", items.getOrd());
                db.update("template_products", values, "id_product=?",
                        new String[]{Integer.toString(items.getId_product())});
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Deletes one product from whichever template list holds it.
     */
    public void removeListProductById(int id_product) {
        Log.d(TAG, "removeLists");
        final SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.delete("template_products", "id_product=?", new String[]{Integer.toString(id_product)});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Adds a product to a list with ord 0 and the current timestamp as its date. The generated id
     * is only logged, so a failed insert shows up as -1 in that log.
     */
    public void insertProductInLists(ProductItem pr, int id_list_group) {
        Log.d(TAG, "insertProductInLists");
        final SQLiteDatabase db = this.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("name", pr.name);
            values.put("date", Long.toString(Utils.getCurrentTimestamp()));
            values.put("ord", "0");
            values.put("id_category", pr.getFood_group_code());
            values.put("status", Integer.toString(pr.getStatus()));
            values.put("id_template_list", Integer.toString(id_list_group));
            values.put("barcode", pr.getBarcode());
            int generatedid_lists = (int) db.insert("template_products", null, values);
            Log.d(TAG, "insertProductInLists id=" + generatedid_lists);
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Reads the barcode and ord of the scan with the highest ord. SQLite fills a bare column that
     * sits beside a single MAX from the row holding that maximum, so the barcode belongs to the
     * same row. On an empty table both columns are NULL, the null checks skip the setters, and the
     * returned item keeps its defaults.
     */
    public ScannedLabelItem findLatestScannedProducts() {
        Log.d(TAG, "findLatestScannedProducts ");
        ScannedLabelItem scannedLabelItem = new ScannedLabelItem();
        this.openDB();
        try {
            final String logQuery = "SELECT barcode, MAX(ord) FROM scanned_labels ";
            Cursor cursor = db.rawQuery(logQuery, new String[]{});
            try {
                if (cursor.moveToFirst()) {
                    if (!cursor.isNull(0))
                        scannedLabelItem.setBarcode(cursor.getString(0));
                    if (!cursor.isNull(1))
                        scannedLabelItem.setOrd(cursor.getInt(1));
                }
            } finally {
                cursor.close();
            }

        } finally {
            if (db != null) {
                db.close();
            }
        }
        Log.d(TAG, "findLatestScannedProducts barcode= " + scannedLabelItem.getBarcode() + " ord=" + scannedLabelItem.getOrd());
        return scannedLabelItem;
    }


    /**
     * Removes one scan from the recents by its id_product.
     */
    public void removeFromRecentsList(int id_product) {
        Log.d(TAG, "removeFromRecentsList");
        final SQLiteDatabase db = this.getWritableDatabase();

        try {
            db.delete("scanned_labels", "id_product=?", new String[]{Integer.toString(id_product)});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Writes new ords for reordered recents, matching rows by id_product. It reuses one
     * ContentValues in the same way as updateOrd.
     */
    public void updateRecentsOrd(List<ScannedLabelItem> data) {
        Log.d(TAG, "updateRecentsOrd");
        final SQLiteDatabase db = this.getWritableDatabase();
        try {
            final ContentValues values = new ContentValues();
            for (ScannedLabelItem items : data) {
                values.put("ord", items.getOrd());
                db.update("scanned_labels", values, "id_product=?",
                        new String[]{Integer.toString(items.getId_product())});
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }


}
