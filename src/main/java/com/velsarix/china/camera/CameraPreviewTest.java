package com.velsarix.china.camera;

import android.content.Context;
import android.hardware.Camera;

/**
 * The preview for taking photos: the camera's picture on screen, with no frame or focus callbacks.
 */
public class CameraPreviewTest extends CameraPreview {

    public CameraPreviewTest(Context context, Camera camera) {
        // Both null, so no frames are delivered and no focus pass runs.
        super(context, camera, null, null);
    }
}
