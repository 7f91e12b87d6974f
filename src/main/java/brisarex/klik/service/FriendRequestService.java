/*
 * Answers a friend request from a notification action. onHandleIntent takes the user id, the
 * command, the action code and the id of the notification to clear. For
 * ACTION_RESPOND_FRIEND_REQUEST it sends a form-encoded PUT with the auth token. The command and
 * notification id are kept in fields because onResponse, which runs after the queued call returns,
 * needs them. On success it cancels the notification, broadcasts a local resubscribe intent and
 * records the command in analytics; a decline also posts FriendCancelledEvent. Failures are only
 * printed.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.PUT;

import brisarex.klik.event.FriendCancelledEvent;
import brisarex.klik.net.Resource;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class FriendRequestService extends IntentService implements Callback<ServerResponse>, Common, Resource {

    /**
     * Key of the boolean extra, set to true, that the resubscribe broadcast carries.
     */
    public static final String EXTRA_RESUBSCRIBE = "extra:resubscribe";

    /**
     * Both fields are written by each onHandleIntent and read in onResponse, so they hold the
     * values of the most recently handled intent.
     */
    private int mNotificationId;
    private String mCommand;

    public FriendRequestService() {
        super("FriendRequestService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        String userId = extras.getString("user_id");
        mCommand = extras.getString("command:friend_request");
        int action = extras.getInt("service:accept_friend");
        // getInt returns 0 when the key is absent, and cancel then targets notification id 0
        // rather than GcmIntentService.NOTIFICATION_ID.
        mNotificationId = extras.getInt("extra:notification");

        switch (action) {
            case ACTION_RESPOND_FRIEND_REQUEST:
                respondFriendRequest(userId, mCommand);
                break;
            default:
                break;
        }
    }

    private void respondFriendRequest(String userId, String command) {

        String token = AppUtils.getToken(this);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AcceptFriendApiService service = retrofit.create(AcceptFriendApiService.class);
        Call<ServerResponse> call = service.accept(token, command, userId);

        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
        ServerResponse apiResponse = response.body();

        if (apiResponse != null) {
            if (apiResponse.isSuccess()) {
                Timber.i(apiResponse.getDescription());

                NotificationManager nm = (NotificationManager) getSystemService(
                        NOTIFICATION_SERVICE);

                nm.cancel(mNotificationId);

                // let's resubscribe to broadcast channel
                Intent intent = new Intent("brisarex.klik.BROADCAST_RESUBSCRIBE_CHANNEL");
                intent.putExtra(EXTRA_RESUBSCRIBE, true);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                // The command is compared exactly. Any value other than "accept" or "decline"
                // still clears the notification and resubscribes, but records nothing.
                if (mCommand.contentEquals("accept")) {
                    MixpanelTracker.track(this, "Friend Request Accepted");
                } else if (mCommand.contentEquals("decline")) {

                    EventBus.getDefault().post(new FriendCancelledEvent(true));
                    MixpanelTracker.track(this, "Friend Request Declined");
                }

            }

        }
    }

    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {
        t.printStackTrace();
    }

    interface AcceptFriendApiService {
        @FormUrlEncoded
        @PUT(FRIEND_REQUEST_API)
        Call<ServerResponse> accept(@Header("Authorization") String token,
                                    @Field("cmd") String command,
                                    @Field("user_id") String userId);
    }
}
