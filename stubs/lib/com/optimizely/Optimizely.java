// Stand-in for Optimizely (A/B testing, not rebuilt): records the API token and runs no experiments.
package com.optimizely;

import android.app.Application;

public class Optimizely {

    private static volatile String sApiToken;

    public static boolean startOptimizelyWithAPIToken(String apiToken, Application application) {
        sApiToken = apiToken;
        return true;
    }
}
