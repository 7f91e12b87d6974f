/*
 * Common base for the app's job-queue jobs: each subclass passes its Params up, has its injected
 * fields filled through inject, and decides retries through shouldRetry.
 */
package brisarex.klik.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import brisarex.klik.di.component.AppComponent;

public abstract class BaseJob extends Job {

    public static final int UI_HIGH = 10;
    public static final int BACKGROUND = 1;

    /**
     * Only a NetworkException can refuse a retry, for 4xx codes; any other throwable, such as an
     * IO failure, is retried.
     */
    protected boolean shouldRetry(Throwable throwable) {
        if (throwable instanceof NetworkException) {
            return ((NetworkException)throwable).shouldRetry();
        }
        return true;
    }

    public BaseJob(Params params) {
        super(params);
    }

    public void inject(AppComponent appComponent) {
        //Override me
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {}

}
