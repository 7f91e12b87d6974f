/*
 * Queues background jobs for browsing users, all with the token given at construction. It also
 * keeps the ids passed to seenUser in mSeenUsers, and fetchUsers hands that list to each MelonJob.
 * Likes and reports are queued without touching the list.
 */
package brisarex.klik.controller;

import com.path.android.jobqueue.JobManager;

import java.util.ArrayList;

import javax.inject.Inject;

import brisarex.klik.di.component.AppComponent;
import brisarex.klik.job.BaseJob;
import brisarex.klik.job.LikeJob;
import brisarex.klik.job.MelonJob;
import brisarex.klik.job.ReportUserJob;
import brisarex.klik.job.SeenUserJob;

public class MelonController {

    @Inject
    JobManager mJobManager;
    private String mToken;
    /**
     * Starts empty per controller; grows by one id per seenUser call, duplicates included, and is
     * never cleared here.
     */
    private ArrayList<String> mSeenUsers;

    public MelonController (AppComponent appComponent, String token) {
        appComponent.inject(this);
        mToken = token;
        mSeenUsers = new ArrayList<>();
    }

    public void fetchUsers () {
        mJobManager.addJobInBackground(new MelonJob(BaseJob.BACKGROUND, mToken, mSeenUsers));
    }

    public void sendLike (String userId) {
        mJobManager.addJobInBackground(new LikeJob(BaseJob.BACKGROUND, mToken, userId));
    }

    public void seenUser (String userId) {
        mJobManager.addJobInBackground(new SeenUserJob(BaseJob.BACKGROUND, mToken, userId));
        // The id is added after its job is queued, so a fetch queued before this call does not get
        // it through this step.
        mSeenUsers.add(userId);
    }

    public void reportUser (String userId) {
        mJobManager.addJobInBackground(new ReportUserJob(BaseJob.BACKGROUND, mToken, userId));
    }

}
