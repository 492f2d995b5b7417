/*
 * Receives the result of a camera autofocus request and logs whether focusing succeeded, with no
 * further action.
 */
package com.velsarix.china.camera;

import android.content.Context;
import android.hardware.Camera;

import com.velsarix.china.util.Log;

public class AutoFocusCallBackImpl implements Camera.AutoFocusCallback {

    private static String TAG = "com.seeingms.app.util.camera.AutoFocusCallBackImpl";
    Context context;

    public AutoFocusCallBackImpl(Context context) {
        this.context = context;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The camera calls this once the focus attempt finishes; success is false when focus could
        // not be reached.
        Log.i(TAG, "Focus state: " + String.valueOf(success));
    }

}
