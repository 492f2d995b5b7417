package com.velsarix.china.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraUtils;
import me.dm7.barcodescanner.core.ViewFinderView;

/**
 * Camera view for a scanner: dm7 core's preview, with this view as its preview callback, under
 * dm7 core's view finder. Subclasses decode the frames in onPreviewFrame.
 */
public abstract class ScannerView extends FrameLayout implements Camera.PreviewCallback {
    protected Camera mCamera;
    private CameraPreview mPreview;

    public ScannerView(Context context) {
        super(context);
        setupLayout();
    }

    public ScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupLayout();
    }

    private void setupLayout() {
        // No camera yet; startCamera supplies it.
        mPreview = new CameraPreview(getContext(), null, this);
        addView(mPreview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Added after the preview, so the view finder is drawn on top of it.
        addView(new ViewFinderView(getContext()));
    }

    /**
     * Opens the camera and starts its preview; the first frame comes to onPreviewFrame. The start
     * is posted so that it runs once this view has its size, which the preview is fitted to.
     */
    public void startCamera() {
        // Null when no camera can be opened. Then nothing starts, and stopCamera does nothing.
        mCamera = CameraUtils.getCameraInstance();
        if (mCamera != null) {
            mPreview.setCamera(mCamera, this);
            post(new Runnable() {
                @Override
                public void run() {
                    mPreview.showCameraPreview();
                }
            });
        }
    }

    /**
     * Stops the preview and releases the camera; a start posted before this does nothing.
     */
    public void stopCamera() {
        if (mCamera != null) {
            // The preview is stopped before release, because a released Camera cannot be used.
            mPreview.stopCameraPreview();
            mPreview.setCamera(null, null);
            mCamera.release();
            // Nulled so that a second stopCamera call does nothing.
            mCamera = null;
        }
    }
}
