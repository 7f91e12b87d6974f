/*
 * Tells the server that the current user has seen another user, as a persisted job that needs the
 * network, and records a "Seen User" analytics event on success. After inject restores the
 * transient Retrofit and Context, onRun makes one blocking call. Errors it throws pass to
 * shouldReRunOnThrowable, which retries with growing delays or cancels, ending in onCancel once
 * the job is given up.
 */
package brisarex.klik.job;

import android.content.Context;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import javax.inject.Inject;

import retrofit2.Response;
import retrofit2.Retrofit;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class SeenUserJob extends BaseJob {

    /**
     * A tag shared by every seen-user job; it does not group them for serial execution.
     */
    private static final String GROUP = "SeenUserJob";
    @Inject
    transient Retrofit mRetrofit;
    @Inject
    transient Context mContext;

    private String mToken;
    private String mUserId;

    public SeenUserJob(int priority, String token, String userId) {
        super(new Params(priority).addTags(GROUP).requireNetwork().persist());
        mToken = token;
        mUserId = userId;
    }

    @Override
    public void inject(AppComponent appComponent) {
        super.inject(appComponent);
        appComponent.inject(this);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        ApiService api = mRetrofit.create(ApiService.class);
        Response<ServerResponse> response = api.seen(mToken, mUserId).execute();
        ServerResponse serverResponse = response.body();
        // An HTTP error has no body and throws with its code, so a 4xx cancels the job.
        if (serverResponse == null) {
            throw new NetworkException(response.code());
        }
        // An unsuccessful body is simply ignored: the job ends normally, nothing is logged or
        // tracked, and it is not retried.
        if (serverResponse.isSuccess()) {
            // Logs the server's own description text rather than a fixed message.
            Timber.i(serverResponse.getDescription());
            MixpanelTracker.track(mContext, "Seen User");
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        RetryConstraint constraint;
        if (shouldRetry(throwable)) {
            Timber.e("shouldReRunOnThrowable");
            // The backoff starts at 1000 ms and doubles each run; for example, it waits 2000 ms
            // before the third run.
            constraint = RetryConstraint.createExponentialBackoff(runCount, 1000L);
        } else {
            constraint = RetryConstraint.CANCEL;
        }
        return constraint;
    }

    @Override
    protected int getRetryLimit() {
        // Five runs at most, then the job is dropped and onCancel logs it.
        return 5;
    }

    @Override
    protected void onCancel() {
        Timber.e("onCancel");
    }

}
