// Stand-in for Crashlytics' CrashlyticsCore (not rebuilt): log lines go to logcat instead of crash reports.
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {

    private static final String TAG = "CrashlyticsCore";

    public void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }
}
