/*
 * Camera callbacks: close, retake, and take a photo, reporting the result through the given
 * listener.
 */
package com.velsarix.china.interfaces;

import com.velsarix.china.activity.SendNewActivity;

public interface CameraAvailableOperationListener {
    void close();
    void retake();
    void takePhoto(SendNewActivity.OnPhotoTakedListener onPhotoTakedListener);
}
