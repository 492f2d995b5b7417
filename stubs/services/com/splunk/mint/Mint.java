package com.splunk.mint;

import android.content.Context;

/**
 * Stand-in for the crash-reporting service, which is not served here: starting a session does
 * nothing.
 */
public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
