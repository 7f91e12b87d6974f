// Stand-in for Fabric (crash reporting host, not rebuilt): keeps the kits it is started with and logs to logcat.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static volatile Fabric sInstance;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // Each call replaces the kits, unlike Fabric, which keeps the instance from its first with
        // call.
        sInstance = new Fabric(Arrays.asList(kits));
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
        return sInstance;
    }

    /** The started kit of this type, or null before Fabric.with. */
    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = sInstance;
        if (fabric != null) {
            for (Kit kit : fabric.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        // Before with, this gives null, unlike Fabric, which throws IllegalStateException.
        return null;
    }
}
