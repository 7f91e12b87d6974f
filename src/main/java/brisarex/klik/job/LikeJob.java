/*
 * Sends a like for one user through an ApiService built from the injected Retrofit, then posts a
 * sticky LikeEvent and records a Mixpanel event. The token and target user id are captured at
 * construction and persisted with the job. An unsuccessful response throws NetworkException, so
 * the retry logic chooses backoff or cancel, within a retry limit of 5.
 */
package brisarex.klik.job;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.event.LikeEvent;
import brisarex.klik.net.response.ServerResponse;

import timber.log.Timber;

public class LikeJob extends BaseJob {

    private static final String GROUP = "LikeJob";

    @Inject transient Retrofit mRetrofit;
    @Inject transient Context mContext;
    @Inject transient MixpanelAPI mMixpanelAPI;

    private String mToken;
    private String mUserId;

    public LikeJob(int priority, String token, String userId) {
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
        // No-op
    }

    @Override
    public void onRun() throws Throwable {
        // A new service proxy is created from Retrofit on every run rather than injected.
        ApiService service = mRetrofit.create(ApiService.class);
        Response<ServerResponse> response = service.likes(mToken, mUserId).execute();

        ServerResponse body = response.body();
        if(body == null || !body.isSuccess()) {
            throw new NetworkException(response.code());
        }

        Timber.i("you liked");
        // Sticky, so a subscriber that registers after the like still receives the latest
        // LikeEvent.
        EventBus.getDefault().postSticky(new LikeEvent(mUserId));

        // Tracked only after a successful response; a thrown NetworkException skips both the event
        // and the tracking.
        mMixpanelAPI.track("Likes User");
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        RetryConstraint retryConstraint;
        if(shouldRetry(throwable)) {
            Timber.e("shouldReRunOnThrowable");
            retryConstraint = RetryConstraint.createExponentialBackoff(runCount, 1000);
        } else {
            retryConstraint = RetryConstraint.CANCEL;
        }
        return retryConstraint;
    }

    @Override
    protected int getRetryLimit() {
        // Caps attempts at 5 instead of the queue's default limit.
        return 5;
    }

    @Override
    protected void onCancel() {
        Timber.e("onCancel");
    }
}
