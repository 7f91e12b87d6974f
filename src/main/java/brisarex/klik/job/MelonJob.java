/*
 * Loads discovery users with a stored token in a tagged, persisted job that waits for network, and
 * posts them in a MelonEvent, dropping any user whose id appears in the seen-user list passed at
 * construction. An unsuccessful response throws NetworkException; shouldReRunOnThrowable logs the
 * message and then retries with backoff or cancels, within a retry limit of 5.
 */
package brisarex.klik.job;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.event.MelonEvent;
import brisarex.klik.model.User;
import brisarex.klik.net.response.DiscoveryResponse;

import timber.log.Timber;

public class MelonJob extends BaseJob {

    private static final String GROUP = "MelonJob";

    @Inject transient Retrofit mRetrofit;

    private String mToken;
    /**
     * Ids to filter out; must be non-null because onRun calls size on it, and it is persisted
     * along with the job.
     */
    private ArrayList<String> mSeenUsers;

    public MelonJob(int priority, String token, ArrayList<String> seenUsers) {
        super(new Params(priority).addTags(GROUP).requireNetwork().persist());

        mToken = token;
        mSeenUsers = seenUsers;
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
        ApiService service = mRetrofit.create(ApiService.class);
        Response<DiscoveryResponse> response = service.discover(mToken).execute();

        DiscoveryResponse body = response.body();
        if(body == null || !body.isSuccess()) {
            throw new NetworkException(response.code());
        }

        List<User> users = body.getUsers();
        List<User> unseenUsers = new ArrayList<>();

        // check if there are seen users in buffer
        // and keep only the users not seen yet
        if(mSeenUsers.size() > 0) {
            for(User user : users) {
                // contains is a linear scan, so filtering costs the number of users times the
                // number of seen ids.
                if(!mSeenUsers.contains(user.getUserId())) {
                    unseenUsers.add(user);
                }
            }

            EventBus.getDefault().post(new MelonEvent(unseenUsers));
        } else {
            // passed empty mSeenUsers so we didn't need to
            // iterate the users list
            EventBus.getDefault().post(new MelonEvent(users));
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        Timber.e(throwable.getMessage());
        return (shouldRetry(throwable)) ? RetryConstraint.createExponentialBackoff(runCount, 1000) : RetryConstraint.CANCEL;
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
