/*
 * Decodes a captured JPEG at reduced size, rotates it 90 degrees and passes the result to a
 * TakePhotoInterface, using the same two-pass decode as HandlePicture. The listener can be
 * replaced after construction through setTakePhotoInterface, so a picture goes to whichever
 * listener was set last before it arrived.
 */
package com.velsarix.china.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.util.Log;

public class PhotoCallBack implements Camera.PictureCallback {

    private static String TAG = "com.george.velsarix.fragments.sendnew.PhotoCallBack";
    TakePhotoInterface takePhotoInterface;
    private final Context context;

    public PhotoCallBack(Context context, TakePhotoInterface takePhotoInterface) {
        this.context = context;
        this.takePhotoInterface = takePhotoInterface;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        Log.d(TAG, "Bitmap is " + options.outWidth + "x" + options.outHeight);

        // For example, a 3264-wide capture gives 3264 / 640 = 5 by integer division. The decoder
        // rounds the sample size down to a power of two, so this becomes 4 and yields an 816-wide
        // bitmap.
        float scaleFactor = options.outWidth / 640;
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) scaleFactor;
        Log.d(TAG, "Sample size = " + options.inSampleSize);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        takePhotoInterface.onSuccess(rotatedBitmap);
        // the unrotated source is no longer needed
        bitmap.recycle();
    }

    /**
     * Replaces the listener; the next onPictureTaken call delivers to the new one.
     */
    public void setTakePhotoInterface(TakePhotoInterface takePhotoInterface) {
        this.takePhotoInterface = takePhotoInterface;
    }

}
