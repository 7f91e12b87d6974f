/*
 * Declares the application-wide Dagger graph built from AppModule. The no-argument methods hand
 * out services: context, JSON, job queue, HTTP client, analytics, preferences, API, database
 * handles and the conversations model. Each inject method fills the fields of one controller, job,
 * service or screen. ActivityComponent extends and depends on this interface, so everything listed
 * here is also what activity-level injection can draw on.
 */
package brisarex.klik.di.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.path.android.jobqueue.JobManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import dagger.Component;

import javax.inject.Singleton;

import retrofit2.Retrofit;

import brisarex.klik.api.ApiService;
import brisarex.klik.controller.ConversationsController;
import brisarex.klik.controller.FriendsController;
import brisarex.klik.controller.MainController;
import brisarex.klik.controller.MelonController;
import brisarex.klik.controller.MyProfileController;
import brisarex.klik.controller.ProfileController;
import brisarex.klik.di.module.AppModule;
import brisarex.klik.job.ConversationsJob;
import brisarex.klik.job.FriendRequestsJob;
import brisarex.klik.job.LikeJob;
import brisarex.klik.job.MelonJob;
import brisarex.klik.job.ReportUserJob;
import brisarex.klik.job.SeenUserJob;
import brisarex.klik.job.UpdateProfileJob;
import brisarex.klik.job.UpdateProfilePhotoJob;
import brisarex.klik.model.ConversationsModel;
import brisarex.klik.service.KlikService;
import brisarex.klik.ui.activity.AddFriendsActivity;
import brisarex.klik.ui.activity.DiscoveryProfileActivity;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.util.MixpanelTracker;

/**
 * Singleton component built from AppModule alone; ActivityComponent takes an instance of it as its
 * dependency.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    /**
     * These no-argument methods are all a dependent component can see of this graph;
     * DaggerActivityComponent forwards to each one and throws if it returns null.
     */
    Context context();

    Gson gson();

    JobManager jobManager();

    Retrofit retrofit();

    MixpanelAPI mixpanelAPI();

    Tracker analytics();

    SharedPreferences sharedPreferences();

    ApiService apiService();

    DatabaseWrapper databaseWrapper();

    DatabaseDefinition databaseDefinition();

    ConversationsModel conversationsModel();

    /**
     * Injections
     **/

    void inject(MelonController melonController);

    /**
     * Jobs, controllers, the service and two activities are filled in through these methods on
     * objects that already exist, rather than being constructed here.
     */
    void inject(MelonJob melonJob);

    void inject(LikeJob likeJob);

    void inject(ReportUserJob reportUserJob);

    void inject(SeenUserJob seenUserJob);

    void inject(MixpanelTracker mixpanelTracker);

    void inject(ProfileController profileController);

    void inject(MyProfileController myProfileController);

    void inject(UpdateProfileJob updateProfileJob);

    void inject(UpdateProfilePhotoJob updateProfilePhotoJob);

    void inject(ConversationsController conversationsController);

    void inject(ConversationsJob conversationsJob);

    /**
     * ConversationsModel is both provided above and injectable here; DaggerActivityComponent's
     * version of this method fills nothing.
     */
    void inject(ConversationsModel conversationsModel);

    void inject(MessagesActivity messagesActivity);

    void inject(MainController mainController);

    void inject(KlikService klikService);

    void inject(FriendsController friendsController);

    void inject(FriendRequestsJob friendRequestsJob);

    void inject(AddFriendsActivity addFriendsActivity);

    void inject(DiscoveryProfileActivity discoveryProfileActivity);

}
