/*
 * Sends a report against one user to the server as a persisted job that needs the network, then
 * announces success on the EventBus and records it in analytics. The queue calls inject to restore
 * the transient Retrofit and Context, and then onRun makes one blocking call. Any throwable goes
 * to shouldReRunOnThrowable, which either schedules a retry with growing delays or cancels the
 * job, and onCancel runs once the job is given up.
 */
package brisarex.klik.job;

import android.content.Context;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.event.ReportUserEvent;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class ReportUserJob extends BaseJob {

    /**
     * Used as a tag rather than a group id, so it does not make report jobs run one after another.
     */
    private static final String GROUP = "LikeJob";
    /**
     * Transient, so persisting the job skips this field and inject must refill it before onRun can
     * use it.
     */
    @Inject
    transient Retrofit mRetrofit;
    @Inject
    transient Context mContext;

    private String mToken;
    private String mUserId;

    public ReportUserJob(int priority, String token, String userId) {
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
        Response<ServerResponse> response = api.report(mToken, mUserId).execute();
        ServerResponse serverResponse = response.body();
        // An HTTP error has no body and throws with its code, so a 4xx cancels the job.
        if (serverResponse == null) {
            throw new NetworkException(response.code());
        }
        // A body whose isSuccess is false returns normally, so the job finishes with no event, no
        // tracking and no retry.
        if (serverResponse.isSuccess()) {
            Timber.i("User has been reported");
            EventBus.getDefault().post(new ReportUserEvent(true));
            // A failure while building the tracking payload is only printed, so it never fails a
            // report that has already succeeded.
            try {
                JSONObject params = new JSONObject();
                params.put("id", mUserId);
                MixpanelTracker.track(mContext, "Report User", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        RetryConstraint constraint;
        if (shouldRetry(throwable)) {
            Timber.e("shouldReRunOnThrowable");
            // The delay starts at 1000 ms and doubles each run: run 1 waits 1000 ms and run 3
            // waits 4000 ms.
            constraint =  RetryConstraint.createExponentialBackoff(runCount, 1000L);
        } else {
            constraint = RetryConstraint.CANCEL;
        }
        return constraint;
    }

    @Override
    protected int getRetryLimit() {
        // At most 5 runs are allowed; after that the queue stops retrying and onCancel is called.
        return 5;
    }

    @Override
    protected void onCancel() {
        Timber.e("onCancel");
    }

}
