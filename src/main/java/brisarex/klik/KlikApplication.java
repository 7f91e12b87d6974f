/*
 * Application subclass that, at process start, initialises the database, the Facebook SDK,
 * Crashlytics through Fabric, Timber logging, the Dagger component, Mixpanel and Optimizely. It
 * then hands the component, the Mixpanel client and a ringtone flag to the rest of the app.
 * attachBaseContext installs MultiDex before onCreate runs, so classes held in secondary dex files
 * can be loaded during that initialisation. The singleton and the Mixpanel client are static and
 * are set only inside onCreate, so getInstance and getMixpanelAPI return null if they are read
 * before it has run.
 */
package brisarex.klik;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.optimizely.Optimizely;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.fabric.sdk.android.Fabric;

import brisarex.klik.di.component.AppComponent;
import brisarex.klik.di.component.DaggerAppComponent;
import brisarex.klik.di.module.AppModule;

import timber.log.Timber;

public class KlikApplication extends MultiDexApplication {

    private static KlikApplication sInstance;
    private AppComponent mAppComponent;
    /**
     * In-memory flag that stays false until allowRingtone is called; it is not persisted, so it
     * resets when the process restarts.
     */
    private boolean mRingtoneAllowed;
    private static MixpanelAPI sMixpanelAPI;

    public static KlikApplication getInstance() {
        return sInstance;
    }

    public void allowRingtone(boolean allowed) {
        mRingtoneAllowed = allowed;
    }

    public boolean isRingtoneAllowed() {
        return mRingtoneAllowed;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(new FlowConfig.Builder(this).build());
        FacebookSdk.sdkInitialize(this);
        Fabric.with(this, new Crashlytics());
        Timber.plant(new ReleaseTree());

        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();

        // The cast relies on the application context being this same object; this static reference
        // is what getInstance returns.
        sInstance = (KlikApplication) getApplicationContext();
        sMixpanelAPI = MixpanelAPI.getInstance(sInstance,
                getResources().getString(R.string.mixpanel_api_key));

        Optimizely.startOptimizelyWithAPIToken(
                "OPTIMIZELY_API_TOKEN", this);
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @NonNull
    public MixpanelAPI getMixpanelAPI() {
        return sMixpanelAPI;
    }

    /** A tree which forwards messages of logged throwables to Crashlytics. */
    private static class ReleaseTree extends Timber.Tree {
        /**
         * WARN, ERROR and ASSERT pass this check, while VERBOSE, DEBUG and INFO are dropped.
         */
        @Override protected boolean isLoggable(int priority) {
            return priority != Log.VERBOSE
                    && priority != Log.DEBUG
                    && priority != Log.INFO;
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only the message text is sent to Crashlytics, and only when a throwable comes with
            // it; loggable messages without a throwable are discarded.
            if (isLoggable(priority)) {
                if (t != null) {
                    Crashlytics.getInstance().core.log(message);
                }
            }
        }
    }
}
