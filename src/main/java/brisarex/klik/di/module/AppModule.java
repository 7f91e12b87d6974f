/*
 * Builds the application-wide objects for Dagger: the app context, JSON, the job queue,
 * networking, analytics, preferences and the database. Each provider builds its object from mApp
 * alone. Providers that need another binding call that provider directly, so they get a fresh
 * instance built outside the component's cached singletons. The generated AppModule_*Factory
 * classes call these methods.
 */
package brisarex.klik.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.di.DependencyInjector;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import brisarex.klik.KlikApplication;
import brisarex.klik.R;
import brisarex.klik.api.ApiService;
import brisarex.klik.job.BaseJob;
import brisarex.klik.model.ConversationsModel;
import brisarex.klik.model.KlikDatabase;
import brisarex.klik.net.Resource;
import brisarex.klik.util.Common;

/**
 * Application-wide bindings. Every method takes no parameters: the generated factories hand each
 * one only this module.
 */
@Module
public class AppModule {

    /**
     * The application itself, used as the context so nothing here holds an activity.
     */
    private final KlikApplication mApp;

    public AppModule(KlikApplication app) {
        mApp = app;
    }

    @Provides @Singleton
    Context provideContext() {
        return mApp;
    }

    @Provides @Singleton
    Gson provideGson() {
        return new Gson();
    }

    /**
     * Jobs are persisted with their injected fields transient, so each job is injected again when
     * the queue hands it over.
     */
    @Provides @Singleton
    JobManager provideJobManager() {
        // Every queued job is cast to BaseJob, so a job of any other type fails with a
        // ClassCastException when it is injected.
        Configuration configuration = new Configuration.Builder(mApp)
                .injector(new DependencyInjector() {
                    @Override
                    public void inject(Job job) {
                        ((BaseJob) job).inject(mApp.getAppComponent());
                    }
                })
                .build();
        return new JobManager(mApp, configuration);
    }

    @Provides @Singleton
    Retrofit provideRetrofit() {
        // Its converter creates a Gson of its own, separate from the one from provideGson.
        return new Retrofit.Builder()
                .baseUrl(Resource.HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Provides @Singleton
    MixpanelAPI provideMixpanelAPI() {
        return mApp.getMixpanelAPI();
    }

    @Provides @Singleton
    Tracker provideAnalytics() {
        // A new tracker is created on every call; the tracking id comes from a string resource.
        return GoogleAnalytics.getInstance(mApp).newTracker(mApp.getString(R.string.ga_tracking_id));
    }

    @Provides @Singleton
    SharedPreferences provideSharedPreferences() {
        // Private mode keeps the file readable by this app only.
        return mApp.getSharedPreferences(Common.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    ApiService provideApiService() {
        // Calls provideRetrofit directly, so the service sits on a newly built Retrofit rather
        // than the component's shared one.
        return provideRetrofit().create(ApiService.class);
    }

    @Provides @Singleton
    DatabaseWrapper provideDatabase() {
        // Opens the database named by KlikDatabase.NAME for writing.
        return provideDatabaseDefinition().getWritableDatabase();
    }

    @Provides @Singleton
    DatabaseDefinition provideDatabaseDefinition() {
        return FlowManager.getDatabase(KlikDatabase.NAME);
    }

    @Provides @Singleton
    ConversationsModel provideConversationsModel() {
        // Takes the database and its definition from the direct provider calls above.
        return new ConversationsModel(mApp, provideDatabase(), provideDatabaseDefinition());
    }
}
