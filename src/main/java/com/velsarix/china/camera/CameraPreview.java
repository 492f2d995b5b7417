package com.velsarix.china.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velsarix.china.util.Log;

import java.io.IOException;

/**
 * Shows the camera's preview on its surface and, while the surface exists, hands the frames and
 * focus results to the given callbacks (either may be null).
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static String TAG = "CameraPreview";
    private Camera mCamera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;
        // Nothing starts here; the preview begins only in surfaceCreated, once the surface exists.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display must be set before startPreview, or the preview has nowhere to draw.
            mCamera.setPreviewDisplay(holder);
            // A null callback clears any earlier one, so no frames are delivered.
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            // A focus pass with no callback would only lock the focus, so it runs only with one.
            if (null != autoFocusCallback) {
                mCamera.autoFocus(autoFocusCallback);
            }
        } catch (IOException e) {
            // A failure is only logged. The view stays blank and the caller gets no exception.
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The owner may already have released the camera, which then refuses stopPreview.
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            Log.d(TAG, "Preview already stopped: " + e.getMessage());
        }
    }
}
