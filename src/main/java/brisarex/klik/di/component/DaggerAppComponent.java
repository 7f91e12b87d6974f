/*
 * Wires the app's shared objects together: one AppModule supplies every dependency through its
 * factory classes, and each factory is wrapped so it hands out one cached instance for the life of
 * this component. initialize builds those providers once, then passes them to per-class member
 * injectors, so controllers, jobs, activities and the service get their fields filled from the
 * same instances. The getter methods return those cached objects directly, and the inject methods
 * push them into objects that were created elsewhere. A component can only be made through
 * Builder, which requires an AppModule to be set first.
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
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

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
import brisarex.klik.di.module.AppModule;
import brisarex.klik.di.module.AppModule_ProvideAnalyticsFactory;
import brisarex.klik.di.module.AppModule_ProvideApiServiceFactory;
import brisarex.klik.di.module.AppModule_ProvideContextFactory;
import brisarex.klik.di.module.AppModule_ProvideConversationsModelFactory;
import brisarex.klik.di.module.AppModule_ProvideDatabaseDefinitionFactory;
import brisarex.klik.di.module.AppModule_ProvideDatabaseFactory;
import brisarex.klik.di.module.AppModule_ProvideGsonFactory;
import brisarex.klik.di.module.AppModule_ProvideJobManagerFactory;
import brisarex.klik.di.module.AppModule_ProvideMixpanelAPIFactory;
import brisarex.klik.di.module.AppModule_ProvideRetrofitFactory;
import brisarex.klik.di.module.AppModule_ProvideSharedPreferencesFactory;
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
import brisarex.klik.util.MixpanelTracker;

/**
 * Implements AppComponent by holding one provider per module binding and one members injector per
 * injectable class. All of them are built in the constructor and are not reassigned afterwards.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each Provider field below wraps a module factory in a ScopedProvider. The first get() calls
   * the AppModule method and caches its result, and later get() calls return that same object. So
   * "singleton" here means one per DaggerAppComponent instance, not one per process.
   */
  private Provider<Context> provideContextProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<JobManager> provideJobManagerProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<MixpanelAPI> provideMixpanelAPIProvider;
  private Provider<Tracker> provideAnalyticsProvider;
  /**
   * Each MembersInjector field holds references to the providers a class needs. It looks them up
   * on every injectMembers call, so injected objects share the scoped instances above.
   */
  private MembersInjector<MelonController> melonControllerMembersInjector;
  private Provider<SharedPreferences> provideSharedPreferencesProvider;
  private Provider<ApiService> provideApiServiceProvider;
  private Provider<DatabaseWrapper> provideDatabaseProvider;
  private Provider<DatabaseDefinition> provideDatabaseDefinitionProvider;
  private MembersInjector<MelonJob> melonJobMembersInjector;
  private MembersInjector<LikeJob> likeJobMembersInjector;
  private MembersInjector<ReportUserJob> reportUserJobMembersInjector;
  private MembersInjector<SeenUserJob> seenUserJobMembersInjector;
  private MembersInjector<ProfileController> profileControllerMembersInjector;
  private MembersInjector<MyProfileController> myProfileControllerMembersInjector;
  private MembersInjector<UpdateProfileJob> updateProfileJobMembersInjector;
  private MembersInjector<UpdateProfilePhotoJob> updateProfilePhotoJobMembersInjector;
  private Provider<ConversationsModel> provideConversationsModelProvider;
  private MembersInjector<ConversationsController> conversationsControllerMembersInjector;
  private MembersInjector<ConversationsJob> conversationsJobMembersInjector;
  private MembersInjector<MessagesActivity> messagesActivityMembersInjector;
  private MembersInjector<MainController> mainControllerMembersInjector;
  private MembersInjector<KlikService> klikServiceMembersInjector;
  private MembersInjector<FriendsController> friendsControllerMembersInjector;
  private MembersInjector<FriendRequestsJob> friendRequestsJobMembersInjector;
  private MembersInjector<DiscoveryProfileActivity> discoveryProfileActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after it has checked that appModule is non-null. The assert
   * runs only when assertions are enabled, so build() is the real guard.
   */
  private DaggerAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder. Two components built from separate builders would each hold
   * their own cached Gson, JobManager, database and so on.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters in this method. Every members injector captures provider references when it is
   * created, so each provider field must be assigned before any injector that uses it. Moving an
   * injector line above its provider would store null and fail later at injection time.
   */
  private void initialize(final Builder builder) {  
    // Every provider reads builder.appModule here. The module object is kept inside the factories,
    // so later changes to the Builder do not affect this component.
    this.provideContextProvider = ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideGsonProvider = ScopedProvider.create(AppModule_ProvideGsonFactory.create(builder.appModule));
    this.provideJobManagerProvider = ScopedProvider.create(AppModule_ProvideJobManagerFactory.create(builder.appModule));
    this.provideRetrofitProvider = ScopedProvider.create(AppModule_ProvideRetrofitFactory.create(builder.appModule));
    this.provideMixpanelAPIProvider = ScopedProvider.create(AppModule_ProvideMixpanelAPIFactory.create(builder.appModule));
    this.provideAnalyticsProvider = ScopedProvider.create(AppModule_ProvideAnalyticsFactory.create(builder.appModule));
    // MelonController only needs the JobManager, which was assigned two lines earlier. The
    // injector is created between provider lines, and that is fine only because its one dependency
    // already exists.
    this.melonControllerMembersInjector = MelonController_MembersInjector.create(provideJobManagerProvider);
    this.provideSharedPreferencesProvider = ScopedProvider.create(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));
    this.provideApiServiceProvider = ScopedProvider.create(AppModule_ProvideApiServiceFactory.create(builder.appModule));
    this.provideDatabaseProvider = ScopedProvider.create(AppModule_ProvideDatabaseFactory.create(builder.appModule));
    this.provideDatabaseDefinitionProvider = ScopedProvider.create(AppModule_ProvideDatabaseDefinitionFactory.create(builder.appModule));
    // The ConversationsModel provider is the last provider assigned. Everything after this line is
    // an injector, so all providers are in place before the job, controller and activity injectors
    // below capture them.
    this.provideConversationsModelProvider = ScopedProvider.create(AppModule_ProvideConversationsModelFactory.create(builder.appModule));
    // For the job, activity and service injectors, the first argument is the injector for the
    // supertype's members. Passing MembersInjectors.noOp() means nothing is injected for the
    // superclass, only the fields this class declares.
    this.melonJobMembersInjector = MelonJob_MembersInjector.create(MembersInjectors.noOp(), provideRetrofitProvider);
    // LikeJob receives Retrofit, Context and MixpanelAPI. Because these providers are scoped, a
    // LikeJob and a MelonJob injected by the same component see the same Retrofit instance.
    this.likeJobMembersInjector = LikeJob_MembersInjector.create(MembersInjectors.noOp(), provideRetrofitProvider, provideContextProvider, provideMixpanelAPIProvider);
    this.reportUserJobMembersInjector = ReportUserJob_MembersInjector.create(MembersInjectors.noOp(), provideRetrofitProvider, provideContextProvider);
    this.seenUserJobMembersInjector = SeenUserJob_MembersInjector.create(MembersInjectors.noOp(), provideRetrofitProvider, provideContextProvider);
    this.profileControllerMembersInjector = ProfileController_MembersInjector.create(provideJobManagerProvider, provideSharedPreferencesProvider);
    this.myProfileControllerMembersInjector = MyProfileController_MembersInjector.create(provideJobManagerProvider, provideSharedPreferencesProvider);
    this.updateProfileJobMembersInjector = UpdateProfileJob_MembersInjector.create(MembersInjectors.noOp(), provideRetrofitProvider, provideSharedPreferencesProvider);
    // UpdateProfilePhotoJob uses ApiService rather than Retrofit directly, unlike UpdateProfileJob
    // on the line above. Each provider is still the single cached one, so both jobs share
    // SharedPreferences.
    this.updateProfilePhotoJobMembersInjector = UpdateProfilePhotoJob_MembersInjector.create(MembersInjectors.noOp(), provideSharedPreferencesProvider, provideApiServiceProvider, provideMixpanelAPIProvider);
    this.conversationsControllerMembersInjector = ConversationsController_MembersInjector.create(provideJobManagerProvider, provideGsonProvider, provideContextProvider);
    // ConversationsJob and MainController (two lines below) both draw from
    // provideConversationsModelProvider. The job and the controller therefore operate on one
    // shared ConversationsModel object.
    this.conversationsJobMembersInjector = ConversationsJob_MembersInjector.create(MembersInjectors.noOp(), provideContextProvider, provideApiServiceProvider, provideConversationsModelProvider);
    this.messagesActivityMembersInjector = MessagesActivity_MembersInjector.create(MembersInjectors.noOp(), provideGsonProvider);
    this.mainControllerMembersInjector = MainController_MembersInjector.create(provideConversationsModelProvider);
    this.klikServiceMembersInjector = KlikService_MembersInjector.create(MembersInjectors.noOp(), provideGsonProvider);
    this.friendsControllerMembersInjector = FriendsController_MembersInjector.create(provideJobManagerProvider);
    this.friendRequestsJobMembersInjector = FriendRequestsJob_MembersInjector.create(MembersInjectors.noOp(), provideApiServiceProvider);
    this.discoveryProfileActivityMembersInjector = DiscoveryProfileActivity_MembersInjector.create(MembersInjectors.noOp(), provideMixpanelAPIProvider, provideGsonProvider);
  }

  /**
   * Provision methods like this one return the scoped instance. The first caller of any getter or
   * injector triggers the AppModule method, and every later call returns the cached object.
   */
  @Override
  public Context context() {  
    return provideContextProvider.get();
  }

  @Override
  public Gson gson() {  
    return provideGsonProvider.get();
  }

  @Override
  public JobManager jobManager() {  
    return provideJobManagerProvider.get();
  }

  @Override
  public Retrofit retrofit() {  
    return provideRetrofitProvider.get();
  }

  @Override
  public MixpanelAPI mixpanelAPI() {  
    return provideMixpanelAPIProvider.get();
  }

  @Override
  public Tracker analytics() {  
    return provideAnalyticsProvider.get();
  }

  @Override
  public SharedPreferences sharedPreferences() {  
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public ApiService apiService() {  
    return provideApiServiceProvider.get();
  }

  /**
   * Returns the DatabaseWrapper cached by provideDatabaseProvider. The DatabaseDefinition below
   * comes from a separate provider and a separate AppModule method.
   */
  @Override
  public DatabaseWrapper databaseWrapper() {  
    return provideDatabaseProvider.get();
  }

  @Override
  public DatabaseDefinition databaseDefinition() {  
    return provideDatabaseDefinitionProvider.get();
  }

  @Override
  public ConversationsModel conversationsModel() {  
    return provideConversationsModelProvider.get();
  }

  /**
   * Fills the annotated fields of an object that already exists. Callers must pass an instance
   * they constructed themselves, since the component never creates controllers or jobs.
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
   * No injector field exists for MixpanelTracker, so this uses a no-op injector. Calling it leaves
   * the tracker's fields untouched.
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
  public void inject(ConversationsController conversationController) {  
    conversationsControllerMembersInjector.injectMembers(conversationController);
  }

  @Override
  public void inject(ConversationsJob conversationsJob) {  
    conversationsJobMembersInjector.injectMembers(conversationsJob);
  }

  /**
   * The ConversationsModel passed in gets nothing injected. This is separate from the instance
   * returned by conversationsModel(), which comes from the module.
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

  /**
   * AddFriendsActivity is handled the same way as MixpanelTracker. The no-op injector sets no
   * fields, so the activity gets no dependencies through this call.
   */
  @Override
  public void inject(AddFriendsActivity addFriendsActivity) {  
    MembersInjectors.<AddFriendsActivity>noOp().injectMembers(addFriendsActivity);
  }

  @Override
  public void inject(DiscoveryProfileActivity discoveryProfileActivity) {  
    discoveryProfileActivityMembersInjector.injectMembers(discoveryProfileActivity);
  }

  /**
   * Collects the single required module before a component is constructed. The private constructor
   * forces callers to go through DaggerAppComponent.builder().
   */
  public static final class Builder {
    private AppModule appModule;
  
    private Builder() {  
    }
  
    /**
     * Can be called more than once. Each call creates a new component with its own cached
     * instances, all built from the same AppModule.
     */
    public AppComponent build() {  
      // Fails fast with IllegalStateException when appModule(...) was never called. Otherwise
      // every factory would receive a null module.
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      return new DaggerAppComponent(this);
    }
  
    /**
     * Returns this so calls can chain, as in builder().appModule(m).build(). Calling it again
     * replaces the module that was set earlier.
     */
    public Builder appModule(AppModule appModule) {  
      // A null argument is rejected at once with NullPointerException("appModule"). That keeps the
      // field either unset or non-null, which is the only state build() checks for.
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
