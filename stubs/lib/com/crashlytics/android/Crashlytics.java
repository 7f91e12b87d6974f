// Stand-in for Crashlytics (crash reporting, not rebuilt): a Fabric kit whose core writes to logcat.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public final CrashlyticsCore core = new CrashlyticsCore();

    /** The kit started with Fabric.with, or null before that. */
    public static Crashlytics getInstance() {
        // Null before Fabric.with, where the real Crashlytics throws instead.
        return Fabric.getKit(Crashlytics.class);
    }
}
