/*
 * Queues profile updates as background jobs. Name and description changes go to UpdateProfileJob
 * without a token. Photo updates read the token from shared preferences, wrap the file in an
 * ImageRequestBody under a part name that carries the filename, and queue UpdateProfilePhotoJob.
 */
package brisarex.klik.controller;

import android.content.SharedPreferences;

import com.path.android.jobqueue.JobManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import brisarex.klik.di.component.AppComponent;
import brisarex.klik.job.BaseJob;
import brisarex.klik.job.ImageRequestBody;
import brisarex.klik.job.UpdateProfileJob;
import brisarex.klik.job.UpdateProfilePhotoJob;
import brisarex.klik.util.Common;

public class MyProfileController implements Common {

    @Inject SharedPreferences mSharedPrefs;
    @Inject JobManager mJobManager;

    public MyProfileController (AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void updateMyProfile (String name, String aboutMe) {
        mJobManager.addJobInBackground(new UpdateProfileJob(BaseJob.BACKGROUND, name, aboutMe));
    }

    public void updateMyProfilePhoto (String photoPath) {
        // A missing token gives an empty string, which is still sent.
        String token = mSharedPrefs.getString("token", "");
        File file = new File(photoPath);
        Map<String, ImageRequestBody> map = new HashMap<>();
        ImageRequestBody requestBody = new ImageRequestBody(file);
        // Part name carries the filename for the multipart upload
        map.put("photo" + "\"; filename=\"" + file.getName(), requestBody);
        mJobManager.addJobInBackground(new UpdateProfilePhotoJob(BaseJob.BACKGROUND, token, map));
    }

}
