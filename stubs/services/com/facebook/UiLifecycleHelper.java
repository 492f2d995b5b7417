package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * Stand-in for the sign-in/share service's lifecycle helper, which is not served here. The
 * lifecycle calls do nothing; an activity result is handed to the dialog callback as complete.
 */
public class UiLifecycleHelper {

    /**
     * @param callback the session status callback of the real helper; not used here.
     */
    public UiLifecycleHelper(Activity activity, Object callback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        callback.onComplete(new FacebookDialog.PendingCall(), data != null ? data.getExtras() : null);
    }
}
