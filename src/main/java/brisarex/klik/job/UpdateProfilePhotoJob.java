/*
 * Uploads profile image parts to the server in a persisted job that needs the network, tracks
 * whether the photo was new or a replacement, and stores the returned photo URL locally. inject
 * restores the transient service, analytics client and preferences. onRun throws on any non-2xx
 * status, so shouldReRunOnThrowable can either retry with backoff or cancel.
 */
package brisarex.klik.job;

import android.content.SharedPreferences;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.net.response.ProfilePhotoResponse;
import brisarex.klik.util.Common;

import timber.log.Timber;

public class UpdateProfilePhotoJob extends BaseJob implements Common {

    @Inject
    transient ApiService mApiService;
    @Inject
    transient MixpanelAPI mMixpanelAPI;
    @Inject
    transient SharedPreferences mSharedPrefs;

    private Map<String, ImageRequestBody> mMap;
    private String mToken;

    public UpdateProfilePhotoJob(int priority, String token, Map<String, ImageRequestBody> map) {
        // Jobs in the "job:photo" group run one at a time, in order, so two uploads never overlap.
        super(new Params(priority).groupBy("job:photo").requireNetwork().persist());
        mMap = map;
        mToken = token;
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
        Response<ProfilePhotoResponse> response = mApiService.upload(mToken, mMap).execute();

        Log.e("Update Photo", response.isSuccessful()+"");
        if (!response.isSuccessful()) {
            throw new NetworkException(response.code());
        }

        ProfilePhotoResponse ppr = response.body();

        // The old value must be read before it is replaced below, because it decides which event
        // is tracked.
        String photo = mSharedPrefs.getString("photo", "");
        if (photo.isEmpty()) {
            mMixpanelAPI.track("Uploaded Profile Photo");
        } else {
            mMixpanelAPI.track(photo.startsWith("https://") ? "Changed Profile Photo" : "Uploaded Profile Photo");
        }

        photo = ppr.getUser().getProfilePhoto();
        // The URL and its flag are saved after tracking, so the next upload sees this URL as the
        // previous photo.
        mSharedPrefs.edit().putString("photo", photo).apply();
        mSharedPrefs.edit().putBoolean("photo_flag", true).apply();
        Timber.d("photo: " + photo);
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        RetryConstraint constraint;
        if (shouldRetry(throwable)) {
            Timber.e(throwable.getMessage());
            constraint = RetryConstraint.createExponentialBackoff(runCount, 1000L);
        } else {
            constraint = RetryConstraint.CANCEL;
        }
        return constraint;
    }

    @Override
    protected void onCancel() {
        Timber.e("onCancel");
    }

}
