/*
 * Saves a new name and about-me text to the server as a persisted job that needs the network, then
 * copies them into SharedPreferences. inject restores the transient Retrofit and preferences.
 * onRun reads the token from preferences when it runs, and it writes local values only after an
 * HTTP success. Any throwable is logged and either retried with backoff or cancels the job.
 */
package brisarex.klik.job;

import android.content.SharedPreferences;
import android.util.Log;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import javax.inject.Inject;

import retrofit2.Response;
import retrofit2.Retrofit;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.Common;

import timber.log.Timber;

public class UpdateProfileJob extends BaseJob implements Common {

    @Inject
    transient Retrofit mRetrofit;
    @Inject
    transient SharedPreferences mSharedPrefs;
    private String mName;
    private String mAboutMe;
    private String mToken;

    public UpdateProfileJob(int priority, String name, String aboutMe) {
        // No tag or group is set, so profile updates are not made to run one after another.
        super(new Params(priority).requireNetwork().persist());
        this.mName = name;
        this.mAboutMe = aboutMe;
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
        Response<ServerResponse> response;
        // The token is read from preferences when the job runs, not passed to the constructor, so
        // an empty string is sent if none is stored.
        response = api.updateProfile(mSharedPrefs.getString("token", ""),mName, mAboutMe).execute();
        // Logs only whether a token exists, never its value.
        Log.e("Token", "Token present: " + !mSharedPrefs.getString("token","").isEmpty());
        Log.e("Response:","" +response.code());
        // Only the HTTP status is checked; a non-2xx reply returns normally, so no local state
        // changes and no retry follows.
        if (response.isSuccessful()) {
            Timber.i("update successful");
            // The one name is copied into the full, display and first name keys, and each is
            // marked with its flag.
            mSharedPrefs.edit().putString("full_name", mName).apply();
            mSharedPrefs.edit().putString("display_name", mName).apply();
            mSharedPrefs.edit().putString("first_name", mName).apply();
            mSharedPrefs.edit().putBoolean("fullname_flag", true).apply();
            mSharedPrefs.edit().putBoolean("displayname_flag", true).apply();
            mSharedPrefs.edit().putBoolean("firstname_flag", true).apply();
            mSharedPrefs.edit().putString("about_me", mAboutMe).apply();
            mSharedPrefs.edit().putBoolean("about_me_flag", true).apply();
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Every throwable is logged here, including those that end in cancellation.
        Timber.e(throwable.getMessage());
        return shouldRetry(throwable) ? RetryConstraint.createExponentialBackoff(runCount, 1000L) : RetryConstraint.CANCEL;
    }


    @Override
    protected void onCancel() {
    }

}
