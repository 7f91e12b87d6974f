/*
 * Builds a dependency container that takes every shared object from a parent AppComponent and
 * hands them to controllers, jobs, activities, fragments and a service. The Builder must be given
 * a non-null AppComponent before build. initialize then wraps each parent accessor in a Factory
 * that asks the parent again on every get and rejects null. Per-type MembersInjectors are built
 * from those providers, and each inject method delegates to its injector. The providers here cache
 * nothing, so whether callers share one instance depends only on what the parent returns.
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

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import retrofit2.Retrofit;

import brisarex.klik.api.ApiService;
import brisarex.klik.controller.ConversationsController;
import brisarex.klik.controller.ConversationsController_MembersInjector;
import brisarex.klik.controller.FriendsController;
import brisarex.klik.controller.FriendsController_MembersInjector;
import brisarex.klik.controller.MainController;
import brisarex.klik.controller.MainController_MembersInjector;
import brisarex.klik.controller.MelonController;
import brisarex.klik.controller.MelonController_MembersInjector;
import brisarex.klik.controller.MyProfileController;
import brisarex.klik.controller.MyProfileController_MembersInjector;
import brisarex.klik.controller.ProfileController;
import brisarex.klik.controller.ProfileController_MembersInjector;
import brisarex.klik.job.ConversationsJob;
import brisarex.klik.job.ConversationsJob_MembersInjector;
import brisarex.klik.job.FriendRequestsJob;
import brisarex.klik.job.FriendRequestsJob_MembersInjector;
import brisarex.klik.job.LikeJob;
import brisarex.klik.job.LikeJob_MembersInjector;
import brisarex.klik.job.MelonJob;
import brisarex.klik.job.MelonJob_MembersInjector;
import brisarex.klik.job.ReportUserJob;
import brisarex.klik.job.ReportUserJob_MembersInjector;
import brisarex.klik.job.SeenUserJob;
import brisarex.klik.job.SeenUserJob_MembersInjector;
import brisarex.klik.job.UpdateProfileJob;
import brisarex.klik.job.UpdateProfileJob_MembersInjector;
import brisarex.klik.job.UpdateProfilePhotoJob;
import brisarex.klik.job.UpdateProfilePhotoJob_MembersInjector;
import brisarex.klik.model.ConversationsModel;
import brisarex.klik.service.KlikService;
import brisarex.klik.service.KlikService_MembersInjector;
import brisarex.klik.ui.activity.AddFriendsActivity;
import brisarex.klik.ui.activity.DiscoveryProfileActivity;
import brisarex.klik.ui.activity.DiscoveryProfileActivity_MembersInjector;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.ui.activity.MessagesActivity_MembersInjector;
import brisarex.klik.ui.fragment.MelonFragment;
import brisarex.klik.ui.fragment.MelonFragment_MembersInjector;
import brisarex.klik.ui.fragment.MyProfileFragment;
import brisarex.klik.ui.fragment.MyProfileFragment_MembersInjector;
import brisarex.klik.util.MixpanelTracker;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Provider fields are assigned once, in initialize, and never reassigned. Each get() reads
   * through to the matching AppComponent method.
   */
  private Provider<Context> contextProvider;

  private Provider<Gson> gsonProvider;

  private Provider<JobManager> jobManagerProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<MixpanelAPI> mixpanelAPIProvider;

  private Provider<Tracker> analyticsProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<DatabaseWrapper> databaseWrapperProvider;

  private Provider<DatabaseDefinition> databaseDefinitionProvider;

  private Provider<ConversationsModel> conversationsModelProvider;

  /**
   * Injector fields are built in initialize from the provider fields above. Each one fills the
   * injectable members of one type when inject is called with an instance of that type.
   */
  private MembersInjector<MelonController> melonControllerMembersInjector;

  private MembersInjector<MelonJob> melonJobMembersInjector;

  private MembersInjector<LikeJob> likeJobMembersInjector;

  private MembersInjector<ReportUserJob> reportUserJobMembersInjector;

  private MembersInjector<SeenUserJob> seenUserJobMembersInjector;

  private MembersInjector<ProfileController> profileControllerMembersInjector;

  private MembersInjector<MyProfileController> myProfileControllerMembersInjector;

  private MembersInjector<UpdateProfileJob> updateProfileJobMembersInjector;

  private MembersInjector<UpdateProfilePhotoJob> updateProfilePhotoJobMembersInjector;

  private MembersInjector<ConversationsController> conversationsControllerMembersInjector;

  private MembersInjector<ConversationsJob> conversationsJobMembersInjector;

  private MembersInjector<MessagesActivity> messagesActivityMembersInjector;

  private MembersInjector<MainController> mainControllerMembersInjector;

  private MembersInjector<KlikService> klikServiceMembersInjector;

  private MembersInjector<FriendsController> friendsControllerMembersInjector;

  private MembersInjector<FriendRequestsJob> friendRequestsJobMembersInjector;

  private MembersInjector<DiscoveryProfileActivity> discoveryProfileActivityMembersInjector;

  private MembersInjector<MelonFragment> melonFragmentMembersInjector;

  private MembersInjector<MyProfileFragment> myProfileFragmentMembersInjector;

  /**
   * Only Builder.build calls this, after it has already rejected a missing AppComponent. The
   * assert runs only when the runtime enables assertions, so it adds no check in a normal release
   * run.
   */
  private DaggerFragmentComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point: set appComponent on the returned Builder, then call build. Building without it
   * throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order inside this method matters. Every provider must be assigned before the injectors
   * below call create, because those calls read the provider fields at that moment. Moving an
   * injector above its providers would pass null into it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.contextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            // The Builder itself is captured, not a copy of its AppComponent, and the field is
            // read on each call. Setting a different AppComponent on the same Builder after build
            // therefore changes what this component returns as well.
            Context provided = builder.appComponent.context();
            // A null from the parent becomes a NullPointerException here, at lookup time. Without
            // this check, null would be stored silently in a field and fail later, far from its
            // source.
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Same read-through-and-null-check pattern as contextProvider; the remaining factories differ
    // only in which parent accessor they call.
    this.gsonProvider =
        new Factory<Gson>() {
          @Override
          public Gson get() {
            Gson provided = builder.appComponent.gson();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.jobManagerProvider =
        new Factory<JobManager>() {
          @Override
          public JobManager get() {
            JobManager provided = builder.appComponent.jobManager();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.retrofitProvider =
        new Factory<Retrofit>() {
          @Override
          public Retrofit get() {
            Retrofit provided = builder.appComponent.retrofit();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.mixpanelAPIProvider =
        new Factory<MixpanelAPI>() {
          @Override
          public MixpanelAPI get() {
            MixpanelAPI provided = builder.appComponent.mixpanelAPI();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // analyticsProvider feeds no injector in this class; it is read only through analytics().
    this.analyticsProvider =
        new Factory<Tracker>() {
          @Override
          public Tracker get() {
            Tracker provided = builder.appComponent.analytics();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.sharedPreferencesProvider =
        new Factory<SharedPreferences>() {
          @Override
          public SharedPreferences get() {
            SharedPreferences provided = builder.appComponent.sharedPreferences();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.apiServiceProvider =
        new Factory<ApiService>() {
          @Override
          public ApiService get() {
            ApiService provided = builder.appComponent.apiService();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // databaseWrapperProvider and databaseDefinitionProvider, like analyticsProvider, are used
    // only by their accessor methods, not by any injector here.
    this.databaseWrapperProvider =
        new Factory<DatabaseWrapper>() {
          @Override
          public DatabaseWrapper get() {
            DatabaseWrapper provided = builder.appComponent.databaseWrapper();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    this.databaseDefinitionProvider =
        new Factory<DatabaseDefinition>() {
          @Override
          public DatabaseDefinition get() {
            DatabaseDefinition provided = builder.appComponent.databaseDefinition();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // The ConversationsModel returned here is whatever the parent returns on each call. It reaches
    // ConversationsJob and MainController through the injectors below.
    this.conversationsModelProvider =
        new Factory<ConversationsModel>() {
          @Override
          public ConversationsModel get() {
            ConversationsModel provided = builder.appComponent.conversationsModel();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Controller injectors take only value providers. The job, activity, fragment and service
    // injectors below also take MembersInjectors.noOp() as their first argument. Arguments must
    // follow the parameter order of each create method.
    this.melonControllerMembersInjector = MelonController_MembersInjector.create(jobManagerProvider);

    // MelonJob receives only Retrofit. Provider arguments are passed unevaluated, so nothing is
    // fetched from the parent until injectMembers runs.
    this.melonJobMembersInjector =
        MelonJob_MembersInjector.create(
            MembersInjectors.noOp(), retrofitProvider);

    // LikeJob is the only job here that receives Retrofit, Context and MixpanelAPI together.
    this.likeJobMembersInjector =
        LikeJob_MembersInjector.create(
            MembersInjectors.noOp(),
            retrofitProvider,
            contextProvider,
            mixpanelAPIProvider);

    this.reportUserJobMembersInjector =
        ReportUserJob_MembersInjector.create(
            MembersInjectors.noOp(),
            retrofitProvider,
            contextProvider);

    this.seenUserJobMembersInjector =
        SeenUserJob_MembersInjector.create(
            MembersInjectors.noOp(),
            retrofitProvider,
            contextProvider);

    this.profileControllerMembersInjector =
        ProfileController_MembersInjector.create(jobManagerProvider, sharedPreferencesProvider);

    this.myProfileControllerMembersInjector =
        MyProfileController_MembersInjector.create(jobManagerProvider, sharedPreferencesProvider);

    this.updateProfileJobMembersInjector =
        UpdateProfileJob_MembersInjector.create(
            MembersInjectors.noOp(),
            retrofitProvider,
            sharedPreferencesProvider);

    // UpdateProfilePhotoJob gets ApiService rather than Retrofit, unlike UpdateProfileJob just
    // above.
    this.updateProfilePhotoJobMembersInjector =
        UpdateProfilePhotoJob_MembersInjector.create(
            MembersInjectors.noOp(),
            sharedPreferencesProvider,
            apiServiceProvider,
            mixpanelAPIProvider);

    this.conversationsControllerMembersInjector =
        ConversationsController_MembersInjector.create(jobManagerProvider, gsonProvider, contextProvider);

    // ConversationsJob combines Context, ApiService and the shared ConversationsModel. If the
    // parent returns a fresh model per call, the job and MainController would not see the same
    // instance.
    this.conversationsJobMembersInjector =
        ConversationsJob_MembersInjector.create(
            MembersInjectors.noOp(),
            contextProvider,
            apiServiceProvider,
            conversationsModelProvider);

    this.messagesActivityMembersInjector =
        MessagesActivity_MembersInjector.create(MembersInjectors.noOp(), gsonProvider);

    this.mainControllerMembersInjector =
        MainController_MembersInjector.create(conversationsModelProvider);

    this.klikServiceMembersInjector =
        KlikService_MembersInjector.create(
            MembersInjectors.noOp(), gsonProvider);

    this.friendsControllerMembersInjector =
        FriendsController_MembersInjector.create(jobManagerProvider);

    this.friendRequestsJobMembersInjector =
        FriendRequestsJob_MembersInjector.create(
            MembersInjectors.noOp(), apiServiceProvider);

    this.discoveryProfileActivityMembersInjector =
        DiscoveryProfileActivity_MembersInjector.create(
            MembersInjectors.noOp(), mixpanelAPIProvider, gsonProvider);

    this.melonFragmentMembersInjector =
        MelonFragment_MembersInjector.create(MembersInjectors.noOp(), mixpanelAPIProvider);

    this.myProfileFragmentMembersInjector =
        MyProfileFragment_MembersInjector.create(
            MembersInjectors.noOp(), mixpanelAPIProvider);
  }

  /**
   * Accessors re-expose the parent's objects so that code holding a FragmentComponent can read
   * them directly. Each call goes back to the parent through the null-checking factory, so a null
   * still throws here.
   */
  @Override
  public Context context() {
    return contextProvider.get();
  }

  @Override
  public Gson gson() {
    return gsonProvider.get();
  }

  @Override
  public JobManager jobManager() {
    return jobManagerProvider.get();
  }

  @Override
  public Retrofit retrofit() {
    return retrofitProvider.get();
  }

  @Override
  public MixpanelAPI mixpanelAPI() {
    return mixpanelAPIProvider.get();
  }

  /**
   * Tracker is available only through this method, since no injector in this class takes
   * analyticsProvider.
   */
  @Override
  public Tracker analytics() {
    return analyticsProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public ApiService apiService() {
    return apiServiceProvider.get();
  }

  @Override
  public DatabaseWrapper databaseWrapper() {
    return databaseWrapperProvider.get();
  }

  @Override
  public DatabaseDefinition databaseDefinition() {
    return databaseDefinitionProvider.get();
  }

  @Override
  public ConversationsModel conversationsModel() {
    return conversationsModelProvider.get();
  }

  /**
   * Each inject call fills members on an instance the caller already created. It must run before
   * that instance reads those members, or it will see them unset.
   */
  @Override
  public void inject(MelonController controller) {
    melonControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(MelonJob job) {
    melonJobMembersInjector.injectMembers(job);
  }

  @Override
  public void inject(LikeJob likeJob) {
    likeJobMembersInjector.injectMembers(likeJob);
  }

  @Override
  public void inject(ReportUserJob reportUserJob) {
    reportUserJobMembersInjector.injectMembers(reportUserJob);
  }

  @Override
  public void inject(SeenUserJob seenUserJob) {
    seenUserJobMembersInjector.injectMembers(seenUserJob);
  }

  /**
   * MixpanelTracker has no injector of its own here; the noOp injector leaves the instance
   * unchanged, so calling this has no effect.
   */
  @Override
  public void inject(MixpanelTracker tracker) {
    MembersInjectors.<MixpanelTracker>noOp().injectMembers(tracker);
  }

  @Override
  public void inject(ProfileController profileController) {
    profileControllerMembersInjector.injectMembers(profileController);
  }

  @Override
  public void inject(MyProfileController controller) {
    myProfileControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(UpdateProfileJob job) {
    updateProfileJobMembersInjector.injectMembers(job);
  }

  @Override
  public void inject(UpdateProfilePhotoJob job) {
    updateProfilePhotoJobMembersInjector.injectMembers(job);
  }

  @Override
  public void inject(ConversationsController controller) {
    conversationsControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(ConversationsJob job) {
    conversationsJobMembersInjector.injectMembers(job);
  }

  /**
   * As with MixpanelTracker, injecting into a ConversationsModel changes nothing. Any state it
   * holds must come from elsewhere.
   */
  @Override
  public void inject(ConversationsModel conversationsModel) {
    MembersInjectors.<ConversationsModel>noOp().injectMembers(conversationsModel);
  }

  @Override
  public void inject(MessagesActivity messagesActivity) {
    messagesActivityMembersInjector.injectMembers(messagesActivity);
  }

  @Override
  public void inject(MainController controller) {
    mainControllerMembersInjector.injectMembers(controller);
  }

  /**
   * KlikService receives only Gson through this path.
   */
  @Override
  public void inject(KlikService service) {
    klikServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(FriendsController controller) {
    friendsControllerMembersInjector.injectMembers(controller);
  }

  @Override
  public void inject(FriendRequestsJob job) {
    friendRequestsJobMembersInjector.injectMembers(job);
  }

  /**
   * AddFriendsActivity also gets the noOp injector, so its injectable fields stay as they were.
   */
  @Override
  public void inject(AddFriendsActivity addFriendsActivity) {
    MembersInjectors.<AddFriendsActivity>noOp().injectMembers(addFriendsActivity);
  }

  @Override
  public void inject(DiscoveryProfileActivity activity) {
    discoveryProfileActivityMembersInjector.injectMembers(activity);
  }

  /**
   * MelonFragment and MyProfileFragment both receive only MixpanelAPI. These two methods are the
   * ones FragmentComponent declares itself; the rest come from AppComponent.
   */
  @Override
  public void inject(MelonFragment fragment) {
    melonFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(MyProfileFragment fragment) {
    myProfileFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Mutable holder for the one required dependency. The component keeps a reference to this
   * Builder, so its appComponent field stays in use after build.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Fails fast when appComponent was never set, instead of deferring a null dereference to the
     * first lookup. Each call creates a new component that reads from this same Builder.
     */
    public FragmentComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Rejects null immediately with the parameter name as the message. It returns this so calls
     * can be chained, e.g. builder().appComponent(app).build().
     */
    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}
