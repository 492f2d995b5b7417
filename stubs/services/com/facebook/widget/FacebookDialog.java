package com.facebook.widget;

import android.os.Bundle;

/**
 * Stand-in for the sign-in/share service's dialog, which is not served here: only the callback
 * types that the app's result handling names.
 */
public class FacebookDialog {

    /**
     * Told how a dialog call ended.
     */
    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    /**
     * The dialog call a result belongs to.
     */
    public static class PendingCall {
    }
}
