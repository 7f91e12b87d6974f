/*
 * Implements ActivityComponent entirely by forwarding to a parent AppComponent supplied through
 * Builder. The constructor runs initialize once. It first wraps each of the parent's eleven
 * provision methods in a Factory that rejects null, then builds one MembersInjector per injectable
 * type from those factories. The provision methods return a factory's result, and each inject
 * method hands its target to the matching injector, so the only state is the provider and injector
 * fields fixed during initialize. The factories themselves call the parent only inside get().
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
import brisarex.klik.ui.activity.EditMyProfileActivity;
import brisarex.klik.ui.activity.EditMyProfileActivity_MembersInjector;
import brisarex.klik.ui.activity.HomeActivity;
import brisarex.klik.ui.activity.HomeActivity_MembersInjector;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.ui.activity.MessagesActivity_MembersInjector;
import brisarex.klik.ui.activity.ProfileActivity;
import brisarex.klik.ui.activity.ProfileActivity_MembersInjector;
import brisarex.klik.ui.activity.WelcomeActivity;
import brisarex.klik.ui.activity.WelcomeActivity_MembersInjector;
import brisarex.klik.util.MixpanelTracker;

/**
 * Final and reachable only through Builder, because its constructor is private.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Provider fields, one per parent provision method; they stay null until initialize assigns
   * them, so nothing may read them before the constructor finishes.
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
   * Injector fields, one per inject method except the three for MixpanelTracker,
   * ConversationsModel and AddFriendsActivity, which use a no-op injector directly.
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

  private MembersInjector<ProfileActivity> profileActivityMembersInjector;

  private MembersInjector<EditMyProfileActivity> editMyProfileActivityMembersInjector;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<WelcomeActivity> welcomeActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after checking that appComponent is set. The assert only
   * fires when assertions are enabled at runtime. initialize must run here because every other
   * method reads the fields it assigns.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point: set appComponent on the returned Builder, then call build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: all providers are assigned before any injector is created, because each create
   * call receives the provider field's current value; moving an injector above its providers would
   * hand it null.
   */
  private void initialize(final Builder builder) {

    // Each get() reads builder.appComponent at call time and calls context() again. Nothing is
    // cached here, so whether the same Context comes back each time is up to the parent. A null
    // result becomes a NullPointerException instead of being injected.
    this.contextProvider =
        new Factory<Context>() {
          @Override
          public Context get() {
            Context provided = builder.appComponent.context();
            if (provided == null) {
              throw new NullPointerException(
                  "Cannot return null from a non-@Nullable component method");
            }
            return provided;
          }
        };

    // Gson reaches ConversationsController, MessagesActivity, KlikService,
    // DiscoveryProfileActivity and ProfileActivity, plus gson(); every factory below uses the same
    // forwarding and null check as contextProvider.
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

    // JobManager reaches five controllers: Melon, Profile, MyProfile, Conversations and Friends.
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

    // Retrofit reaches MelonJob, LikeJob, ReportUserJob, SeenUserJob and UpdateProfileJob.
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

    // MixpanelAPI is the most widely shared binding here: LikeJob, UpdateProfilePhotoJob and the
    // DiscoveryProfile, Profile, EditMyProfile, Home and Welcome activities receive it.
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

    // The analytics Tracker goes only to HomeActivity and WelcomeActivity.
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

    // SharedPreferences reaches ProfileController, MyProfileController, UpdateProfileJob and
    // UpdateProfilePhotoJob.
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

    // ApiService reaches UpdateProfilePhotoJob, ConversationsJob and FriendRequestsJob.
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

    // The two database factories feed only the databaseWrapper() and databaseDefinition()
    // provision methods; no injector in initialize takes them.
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

    // ConversationsModel reaches ConversationsJob and MainController, while
    // inject(ConversationsModel) itself fills nothing.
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

    // Injectors are built once here and reused for every inject call. Controller injectors take
    // only providers, with no leading no-op argument; MelonController gets just the job queue.
    this.melonControllerMembersInjector =
        MelonController_MembersInjector.create(jobManagerProvider);

    // Job injectors start with MembersInjectors.noOp() followed by their providers; MelonJob needs
    // only Retrofit.
    this.melonJobMembersInjector =
        MelonJob_MembersInjector.create(MembersInjectors.noOp(), retrofitProvider);

    // LikeJob gets three providers in this order: Retrofit, Context, then Mixpanel.
    this.likeJobMembersInjector =
        LikeJob_MembersInjector.create(
            MembersInjectors.noOp(),
            retrofitProvider,
            contextProvider,
            mixpanelAPIProvider);

    // ReportUserJob and SeenUserJob below receive the same pair, Retrofit then Context.
    this.reportUserJobMembersInjector =
        ReportUserJob_MembersInjector.create(
            MembersInjectors.noOp(), retrofitProvider, contextProvider);

    this.seenUserJobMembersInjector =
        SeenUserJob_MembersInjector.create(
            MembersInjectors.noOp(), retrofitProvider, contextProvider);

    // Both profile controllers share the same job queue and preferences providers, so a change to
    // either binding affects both.
    this.profileControllerMembersInjector =
        ProfileController_MembersInjector.create(jobManagerProvider, sharedPreferencesProvider);

    this.myProfileControllerMembersInjector =
        MyProfileController_MembersInjector.create(jobManagerProvider, sharedPreferencesProvider);

    // UpdateProfileJob goes through Retrofit, while UpdateProfilePhotoJob below uses ApiService
    // instead; both also take preferences.
    this.updateProfileJobMembersInjector =
        UpdateProfileJob_MembersInjector.create(
            MembersInjectors.noOp(), retrofitProvider, sharedPreferencesProvider);

    this.updateProfilePhotoJobMembersInjector =
        UpdateProfilePhotoJob_MembersInjector.create(
            MembersInjectors.noOp(),
            sharedPreferencesProvider,
            apiServiceProvider,
            mixpanelAPIProvider);

    // The only controller with three dependencies: job queue, Gson and Context.
    this.conversationsControllerMembersInjector =
        ConversationsController_MembersInjector.create(jobManagerProvider, gsonProvider, contextProvider);

    // Shares conversationsModelProvider with MainController, so both are filled from the same
    // parent binding.
    this.conversationsJobMembersInjector =
        ConversationsJob_MembersInjector.create(
            MembersInjectors.noOp(),
            contextProvider,
            apiServiceProvider,
            conversationsModelProvider);

    // The explicit type witness on noOp() and the inferred form used for the jobs yield the same
    // do-nothing injector.
    this.messagesActivityMembersInjector =
        MessagesActivity_MembersInjector.create(
            MembersInjectors.<MessagesActivity>noOp(), gsonProvider);

    // MainController depends only on the conversations model, not on the job queue.
    this.mainControllerMembersInjector =
        MainController_MembersInjector.create(conversationsModelProvider);

    // KlikService gets only Gson.
    this.klikServiceMembersInjector =
        KlikService_MembersInjector.create(MembersInjectors.<KlikService>noOp(), gsonProvider);

    this.friendsControllerMembersInjector =
        FriendsController_MembersInjector.create(jobManagerProvider);

    // FriendRequestsJob needs only ApiService.
    this.friendRequestsJobMembersInjector =
        FriendRequestsJob_MembersInjector.create(
            MembersInjectors.noOp(), apiServiceProvider);

    // DiscoveryProfileActivity here and ProfileActivity below take the same pair, Mixpanel then
    // Gson.
    this.discoveryProfileActivityMembersInjector =
        DiscoveryProfileActivity_MembersInjector.create(
            MembersInjectors.<DiscoveryProfileActivity>noOp(),
            mixpanelAPIProvider,
            gsonProvider);

    this.profileActivityMembersInjector =
        ProfileActivity_MembersInjector.create(
            MembersInjectors.<ProfileActivity>noOp(), mixpanelAPIProvider, gsonProvider);

    this.editMyProfileActivityMembersInjector =
        EditMyProfileActivity_MembersInjector.create(
            MembersInjectors.<EditMyProfileActivity>noOp(), mixpanelAPIProvider);

    // HomeActivity here and WelcomeActivity below take the same pair, Mixpanel then the analytics
    // Tracker.
    this.homeActivityMembersInjector =
        HomeActivity_MembersInjector.create(
            MembersInjectors.noOp(), mixpanelAPIProvider, analyticsProvider);

    this.welcomeActivityMembersInjector =
        WelcomeActivity_MembersInjector.create(
            MembersInjectors.noOp(), mixpanelAPIProvider, analyticsProvider);
  }

  /**
   * Each provision method goes through its factory, so every call reaches the parent AppComponent
   * again and throws NullPointerException if the parent returns null.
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
   * Inject methods only delegate; which fields get filled, and from which provider, was fixed in
   * initialize.
   */
  @Override
  public void inject(MelonController melonController) {
    melonControllerMembersInjector.injectMembers(melonController);
  }

  @Override
  public void inject(MelonJob melonJob) {
    melonJobMembersInjector.injectMembers(melonJob);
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
   * No injector was built for MixpanelTracker, so injecting one through this component leaves it
   * unchanged.
   */
  @Override
  public void inject(MixpanelTracker mixpanelTracker) {
    MembersInjectors.<MixpanelTracker>noOp().injectMembers(mixpanelTracker);
  }

  @Override
  public void inject(ProfileController profileController) {
    profileControllerMembersInjector.injectMembers(profileController);
  }

  @Override
  public void inject(MyProfileController myProfileController) {
    myProfileControllerMembersInjector.injectMembers(myProfileController);
  }

  @Override
  public void inject(UpdateProfileJob updateProfileJob) {
    updateProfileJobMembersInjector.injectMembers(updateProfileJob);
  }

  @Override
  public void inject(UpdateProfilePhotoJob updateProfilePhotoJob) {
    updateProfilePhotoJobMembersInjector.injectMembers(updateProfilePhotoJob);
  }

  @Override
  public void inject(ConversationsController conversationsController) {
    conversationsControllerMembersInjector.injectMembers(conversationsController);
  }

  @Override
  public void inject(ConversationsJob conversationsJob) {
    conversationsJobMembersInjector.injectMembers(conversationsJob);
  }

  @Override
  public void inject(ConversationsModel conversationsModel) {
    // The same holds for ConversationsModel: although conversationsModel() supplies one, injecting
    // a ConversationsModel here does nothing.
    MembersInjectors.<ConversationsModel>noOp().injectMembers(conversationsModel);
  }

  @Override
  public void inject(MessagesActivity messagesActivity) {
    messagesActivityMembersInjector.injectMembers(messagesActivity);
  }

  @Override
  public void inject(MainController mainController) {
    mainControllerMembersInjector.injectMembers(mainController);
  }

  @Override
  public void inject(KlikService klikService) {
    klikServiceMembersInjector.injectMembers(klikService);
  }

  @Override
  public void inject(FriendsController friendsController) {
    friendsControllerMembersInjector.injectMembers(friendsController);
  }

  @Override
  public void inject(FriendRequestsJob friendRequestsJob) {
    friendRequestsJobMembersInjector.injectMembers(friendRequestsJob);
  }

  @Override
  public void inject(AddFriendsActivity addFriendsActivity) {
    // AddFriendsActivity also gets a no-op injector, so this call sets none of its fields.
    MembersInjectors.<AddFriendsActivity>noOp().injectMembers(addFriendsActivity);
  }

  @Override
  public void inject(DiscoveryProfileActivity discoveryProfileActivity) {
    discoveryProfileActivityMembersInjector.injectMembers(discoveryProfileActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    profileActivityMembersInjector.injectMembers(profileActivity);
  }

  @Override
  public void inject(EditMyProfileActivity myProfileActivity) {
    editMyProfileActivityMembersInjector.injectMembers(myProfileActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(WelcomeActivity welcomeActivity) {
    welcomeActivityMembersInjector.injectMembers(welcomeActivity);
  }

  /**
   * Collects the single required dependency; its private constructor means it is only reachable
   * through DaggerActivityComponent.builder().
   */
  public static final class Builder {
    /**
     * Every factory reads this field lazily, because the factories capture the builder itself
     * rather than this field's value.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when appComponent was never set. The new component keeps a
     * reference to this builder, so calling appComponent again later also redirects components
     * already built from it, and repeated build calls yield components that share one parent.
     */
    public ActivityComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException("appComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build() can only fail when no parent was
     * ever set. A second call replaces the first, and the builder is returned for chaining.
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
