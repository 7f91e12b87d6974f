/*
 * Queues friend-request fetches. The token given at construction is reused for every
 * FriendRequestsJob, which is queued at UI_HIGH priority with the requested type.
 */
package brisarex.klik.controller;

import com.path.android.jobqueue.JobManager;

import javax.inject.Inject;

import brisarex.klik.di.component.AppComponent;
import brisarex.klik.event.FriendRequestsEvent;
import brisarex.klik.job.BaseJob;
import brisarex.klik.job.FriendRequestsJob;

public class FriendsController {

    @Inject
    JobManager mJobManager;
    private String mToken;

    public FriendsController (AppComponent appComponent, String token) {
        // Injection sets mJobManager, which fetchFriendRequests needs.
        appComponent.inject(this);
        mToken = token;
    }

    public void fetchFriendRequests (
            FriendRequestsEvent.RequestsType requestsType) {
        mJobManager.addJobInBackground(new FriendRequestsJob(
                BaseJob.UI_HIGH,
                mToken,
                requestsType
        ));
    }

}
