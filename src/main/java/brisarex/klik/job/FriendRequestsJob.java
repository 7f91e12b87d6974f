/*
 * Fetches friend requests with a token captured at construction, inside a tagged, persisted job
 * that waits for network, and posts them with the requested type on the event bus. A missing or
 * unsuccessful body becomes a NetworkException carrying the HTTP code, which
 * shouldReRunOnThrowable turns into a backoff retry or a cancel.
 */
package brisarex.klik.job;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.event.FriendRequestsEvent;
import brisarex.klik.net.response.FriendRequest;
import brisarex.klik.net.response.ServerResponse;

import timber.log.Timber;

public class FriendRequestsJob extends BaseJob {

    private static final String GROUP = "FriendRequestsJob";

    @Inject transient ApiService mApiService;

    /**
     * Not transient, so the token and type travel with the persisted job; the type is passed back
     * unchanged in the event.
     */
    private String mToken;
    private FriendRequestsEvent.RequestsType mRequestsType;

    public FriendRequestsJob(int priority, String token, FriendRequestsEvent.RequestsType requestsType) {
        super(new Params(priority).addTags(GROUP).requireNetwork().persist());

        mToken = token;
        mRequestsType = requestsType;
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

        Response<ServerResponse> response = mApiService.friendRequest(mToken).execute();

        ServerResponse body = response.body();
        // A 200 whose body reports failure still throws; since 200 is outside 400 to 499,
        // shouldRetry returns true and the job is retried.
        if(body == null || !body.isSuccess()) {
            throw new NetworkException(response.code());
        }

        List<FriendRequest> friendRequests = body.getFriendRequests();

        // The list may be null or empty; FriendRequestsEvent.hasFriendRequests covers both.
        EventBus.getDefault().post(new FriendRequestsEvent(friendRequests, mRequestsType));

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
    protected void onCancel() {
        Timber.e("OnCancel");
    }
}
