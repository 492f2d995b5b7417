/*
 * Callback through which the picture callbacks deliver the decoded, rotated photo.
 */
package com.velsarix.china.camera;

import android.graphics.Bitmap;

public interface TakePhotoInterface {
    void onSuccess(Bitmap bitmap);
}
