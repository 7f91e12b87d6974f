/*
 * Delegates the JobManager binding to AppModule.provideJobManager(), so each get() builds a job
 * queue whose injector re-injects jobs.
 */
package brisarex.klik.di.module;

import com.path.android.jobqueue.JobManager;

import dagger.internal.Factory;

/**
 * Calls AppModule.provideJobManager() on every get(); the component wraps it in a ScopedProvider.
 */
public final class AppModule_ProvideJobManagerFactory implements Factory<JobManager> {
  private final AppModule module;

  public AppModule_ProvideJobManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public JobManager get() {
    JobManager provided = module.provideJobManager();
    // A null manager fails fast here with a NullPointerException rather than reaching code that
    // queues jobs.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<JobManager> create(AppModule module) {
    return new AppModule_ProvideJobManagerFactory(module);
  }
}
