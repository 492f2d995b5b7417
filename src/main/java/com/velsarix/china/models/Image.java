/*
 * Wraps an image string and builds a list of them from the first column of cursor rows.
 */
package com.velsarix.china.models;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class Image {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Static and shared: each buildFromCursor call clears and refills it, so a list returned
     * earlier changes on the next call.
     */
    private static List<Image> images = new ArrayList<>();

    public static List<Image> buildFromCursor(Cursor results) {
        images.clear();
        results.moveToFirst();

        while (!results.isAfterLast()) {
            Image image = new Image();
            // A null column becomes an empty string.
            image.setImage(results.isNull(0) ? "" : results.getString(0));

            images.add(image);

            results.moveToNext();
        }

        return images;
    }
}
