/*
 * Sends one friend request from a background intent. onHandleIntent reads the user id and an
 * action code from the extras, and only ACTION_ADD_FRIEND leads to a form-encoded POST of that id
 * with the stored auth token. The call is queued with this service as its callback, so the result
 * arrives later in onResponse or onFailure. These show a toast and, on success, also log and
 * record an analytics event.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import brisarex.klik.net.Resource;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class AddFriendService extends IntentService implements Callback<ServerResponse>, Common, Resource {

    public AddFriendService() {
        super("AddFriendService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The intent must carry extras, because getExtras returns null otherwise and the next line
        // would throw.
        Bundle extras = intent.getExtras();
        String userId = extras.getString("user_id");
        int action = extras.getInt("service:add_friend");

        switch (action) {
            case ACTION_ADD_FRIEND:
                addFriend(userId);
                break;
            default:
                break;
        }
    }

    private void addFriend(String userId) {

        String token = AppUtils.getToken(this);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AddFriendApiService service = retrofit.create(AddFriendApiService.class);
        // The token goes into the Authorization header exactly as AppUtils returns it, with no
        // scheme prefix added.
        Call<ServerResponse> call = service.add(token, userId);

        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
        ServerResponse addFriendResponse = response.body();

        // An HTTP error status leaves body() null, and a body with success false is ignored, so
        // neither case shows a toast.
        if (addFriendResponse != null) {

            if (addFriendResponse.isSuccess()) {
                Timber.i("Added Friend Successfully");
                Toast.makeText(this, "Added Successfully", Toast.LENGTH_LONG).show();
                MixpanelTracker.track(this, "Sent Friend Request through Email");
            }

        }
    }

    @Override
    public void onFailure(Call<ServerResponse> call, Throwable t) {
        t.printStackTrace();
        Toast.makeText(this, "Friend request not sent", Toast.LENGTH_LONG).show();
    }

    interface AddFriendApiService {
        @POST(Resource.FRIEND_REQUEST_API)
        @FormUrlEncoded
        Call<ServerResponse> add(@Header("Authorization") String token,
                                 @Field("requested_user_id") String userId);
    }
}
