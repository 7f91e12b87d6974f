/*
 * Queues like and report jobs for another user's profile. Both use a token read once from shared
 * preferences at construction.
 */
package brisarex.klik.controller;

import android.content.SharedPreferences;

import com.path.android.jobqueue.JobManager;

import javax.inject.Inject;

import brisarex.klik.di.component.AppComponent;
import brisarex.klik.job.BaseJob;
import brisarex.klik.job.LikeJob;
import brisarex.klik.job.ReportUserJob;
import brisarex.klik.util.Common;

public class ProfileController implements Common {

    @Inject SharedPreferences mSharedPreferences;
    @Inject JobManager mJobManager;
    private String mToken;

    public ProfileController (AppComponent appComponent) {
        appComponent.inject(this);
        // Read once here, so later token changes in preferences are not seen; a missing key gives
        // an empty string.
        mToken = mSharedPreferences.getString("token", "");
    }

    public void like (String userId) {
        mJobManager.addJobInBackground(new LikeJob(BaseJob.BACKGROUND, mToken, userId));
    }

    public void report (String userId) {
        mJobManager.addJobInBackground(new ReportUserJob(BaseJob.BACKGROUND, mToken, userId));
    }

}
