/*
 * Turns the JPEG bytes from a camera capture into a downscaled bitmap rotated by 90 degrees and
 * hands it to the TakePhotoInterface given at construction. The bytes are decoded twice: first for
 * the image size only, then at a sample size picked from that width.
 */
package com.velsarix.china.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;

import com.velsarix.china.util.Log;

public class HandlePicture implements Camera.PictureCallback {

    private static String TAG = "com.seeingms.app.handlers.HandlePicture";
    private int cameraType;
    private FragmentActivity activity;
    private TakePhotoInterface takePhotoInterface;

    public HandlePicture(int cameraType, FragmentActivity activityLocal, TakePhotoInterface takePhotoInterface) {
        this.cameraType = cameraType;
        activity = activityLocal;
        this.takePhotoInterface = takePhotoInterface;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This is a bounds-only pass: no pixels are allocated, only outWidth and outHeight are
        // filled, so the sample size can be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        Log.d(TAG, "Bitmap is " + options.outWidth + "x" + options.outHeight);

        // Integer division happens before the float conversion, so a 2592-wide image gives 4 and a
        // 1900-wide one gives 2. Any width under 640 gives 0, which the decoder treats like 1,
        // meaning no downscaling.
        float scaleFactor = options.outWidth / 640;
        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) scaleFactor;
        Log.d(TAG, "Sample size = " + options.inSampleSize);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Matrix matrix = new Matrix();
        // Rotating by 90 degrees swaps width and height in the new bitmap, so 648x486 becomes
        // 486x648.
        matrix.postRotate(90);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        takePhotoInterface.onSuccess(rotatedBitmap);

        // the unrotated source is no longer needed
        bitmap.recycle();
    }
}
