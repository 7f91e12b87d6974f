/*
 * Lets the user search for other users by email and shows friend requests, switching one screen
 * between two modes. In notification mode the list shows requests sent to the current user.
 * Pressing Find the first time reveals the email field and switches to a "Requests Sent" mode
 * listing all requests, and Clear switches back. FriendsController answers fetches through
 * EventBus FriendRequestsEvent posts, and the result is stored in mFriendRequestList, which both
 * display methods read. A successful email search, or a tap on a list row, opens AddFriendActivity
 * for the other user.
 */
package brisarex.klik.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import brisarex.klik.R;
import brisarex.klik.adapter.AllRequestsAdapter;
import brisarex.klik.adapter.FriendRequestAdapter;
import brisarex.klik.controller.FriendsController;
import brisarex.klik.event.FriendCancelledEvent;
import brisarex.klik.event.FriendEvent;
import brisarex.klik.event.FriendRequestsEvent;
import brisarex.klik.model.User;
import brisarex.klik.model.UserSearched;
import brisarex.klik.net.Resource;
import brisarex.klik.net.response.FriendRequest;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

/**
 * AddFriendsActivity
 * <p/>
 * activity for searching and adding new friends
 *
 */
public class AddFriendsActivity extends BaseActivity
        implements Common, Resource {

    @Bind(R.id.toolbar_light)
    Toolbar mToolbar;

    @Bind(R.id.txt_add_friends_username)
    EditText mUsername;

    @Bind(R.id.btn_add_friends_find)
    Button mFindButton;

    @Bind(R.id.txt_add_friends_email)
    TextView mEmail;

    @Bind(R.id.txt_add_friends_info)
    TextView mInfo;

    @Bind(R.id.txt_add_friends_header)
    TextView mHeader;

    @Bind(R.id.btn_add_friends_clear)
    Button mClearButton;

    @Bind(R.id.listview_add_friends)
    ListView mRequestsListView;

    /**
     * Last fetched requests, replaced by each successful event or callback; the two display
     * methods filter or show it but never change it.
     */
    private List<FriendRequest> mFriendRequestList;
    private String mToken;
    /**
     * Current user's id, compared against the parties of a request to decide which side is someone
     * else.
     */
    private String mMyUserId;
    private FriendsController mController;

    /**
     * Created by findFriend and dismissed by every branch of its callback.
     */
    private ProgressDialog mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        ButterKnife.bind(this);
        // Injection runs after view binding, and the same component is handed to FriendsController
        // below.
        getComponent().inject(this);

        mMyUserId = AppUtils.getUserId(this);
        mToken = AppUtils.getToken(this);
        mController = new FriendsController(getComponent(), mToken);

        setSupportActionBar(mToolbar);

        if (null != getSupportActionBar()) {
            getSupportActionBar().setTitle("Add Friends");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mFindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility of mUsername acts as the mode flag: GONE means notification mode,
                // so the first tap only switches to sent-requests mode and searches nothing.
                if (mUsername.getVisibility() == View.GONE) {

                    mUsername.setVisibility(View.VISIBLE);
                    mInfo.setVisibility(View.VISIBLE);
                    mClearButton.setVisibility(View.VISIBLE);
                    mHeader.setText("Requests Sent");

                    // Redraws from whatever mFriendRequestList already holds; no new fetch is made
                    // here.
                    displayAllRequests();
                }
                else {
                    String email = mUsername.getText().toString();

                    // Only addresses accepted by AppUtils.isEmailValid reach the server; others
                    // just show a toast.
                    if (AppUtils.isEmailValid(email)) {
                        findFriend(email);
                    }
                    else {
                        Toast.makeText(AddFriendsActivity.this,
                                "That is not a valid email", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear acts only in sent-requests mode, undoing the Find switch and refiltering
                // the cached list to received requests.
                if (mUsername.getVisibility() == View.VISIBLE) {

                    mUsername.setVisibility(View.GONE);
                    mInfo.setVisibility(View.GONE);
                    mClearButton.setVisibility(View.GONE);
                    mHeader.setText("Notifications");


                    displayFriendRequest();
                }
            }
        });

        mEmail.setText("Your email: " + AppUtils.getEmail(this));
        mHeader.setText("Notifications");

        // Initial load asks for received requests; the answer arrives later as a
        // FriendRequestsEvent handled on the main thread.
        mController.fetchFriendRequests(FriendRequestsEvent.RequestsType.REQUESTS_RECEIVED);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches all requests on return only in sent-requests mode, detected by the three
        // visible views plus the header text set by the Find button.
        if (mUsername.getVisibility() == View.VISIBLE &&
                mInfo.getVisibility() == View.VISIBLE &&
                mClearButton.getVisibility() == View.VISIBLE &&
                mHeader.getText().toString().contentEquals("Requests Sent")) {

            mController.fetchFriendRequests(FriendRequestsEvent.RequestsType.ALL_REQUESTS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so controller events posted while the activity is
        // stopped are not delivered here; onResume runs after onStart, so the answer to its fetch
        // can be received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Sends queued Mixpanel events, including the Friend Search event tracked in findFriend.
        MixpanelTracker.flush(this);
        super.onDestroy();
    }

    /**
     * Builds a Retrofit client with Gson conversion and sends GET /v2/friendrequests with the
     * stored token as the Authorization header. A successful body replaces the list and shows
     * received requests. A null body, an unsuccessful flag or a network failure leaves the list
     * and the screen unchanged.
     */
    private void getFriendRequests() {
        String token = AppUtils.getToken(this);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.friends-app.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FriendRequestApiService service = retrofit.create(FriendRequestApiService.class);

        Call<ServerResponse> call = service.friendRequest(token);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                ServerResponse apiResponse = response.body();

                if (null != apiResponse && apiResponse.isSuccess()) {

                    mFriendRequestList = apiResponse.getFriendRequests();
                    displayFriendRequest();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the same request as getFriendRequests; the only difference is that a success shows the
     * list through displayAllRequests.
     */
    private void getAllFriendRequests() {
        String token = AppUtils.getToken(this);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.friends-app.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FriendRequestApiService service = retrofit.create(FriendRequestApiService.class);

        Call<ServerResponse> call = service.friendRequest(token);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                ServerResponse apiResponse = response.body();

                if (null != apiResponse && apiResponse.isSuccess()) {

                    mFriendRequestList = apiResponse.getFriendRequests();
                    displayAllRequests();
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void displayAllRequests() {
        // A null or empty list leaves the previous adapter and click listener in place rather than
        // clearing the list.
        if (null != mFriendRequestList && !mFriendRequestList.isEmpty()) {

            mRequestsListView.setAdapter(new AllRequestsAdapter(mFriendRequestList, mMyUserId));

            mRequestsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The cast assumes the adapter set above returns FriendRequest items.
                    FriendRequest friendRequest = (FriendRequest) parent.getItemAtPosition(position);

                    User requested = friendRequest.getRequested();
                    User requestor = friendRequest.getRequestor();

                    String requestorUserId = requestor.getUserId();
                    String myUserId = AppUtils.getUserId(view.getContext());

                    User otherUser;

                    if (myUserId.contentEquals(requestorUserId)) {
                        otherUser = requested;
                    }
                    else {
                        otherUser = requestor;
                    }

                    Bundle args = new Bundle();
                    args.putParcelable("extra:user", otherUser);

                    Intent intent = new Intent(AddFriendsActivity.this, AddFriendActivity.class);
                    intent.putExtras(args);

                    startActivity(intent);
                }
            });
        }
    }

    private void displayFriendRequest() {
        if (null != mFriendRequestList && !mFriendRequestList.isEmpty()) {

            List<FriendRequest> receivedRequests = new ArrayList<>();

            // Keeps only requests whose requested party is the current user, so requests this user
            // sent are hidden here. E.g. three requests with requested ids me, x, me leave two
            // rows.
            for (FriendRequest fr : mFriendRequestList) {
                if (fr.getRequested().getUserId().contentEquals(mMyUserId)) {
                    receivedRequests.add(fr);
                }
            }


            // If none were received, the old adapter stays on screen.
            if (!receivedRequests.isEmpty()) {
                mRequestsListView.setAdapter(new FriendRequestAdapter(receivedRequests));

                mRequestsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        FriendRequest friendRequest = (FriendRequest) parent.getItemAtPosition(position);

                        Bundle args = new Bundle();
                        // For a received request the other party is always the requestor, so no id
                        // comparison is needed, unlike in displayAllRequests.
                        args.putParcelable("extra:user", friendRequest.getRequestor());

                        Intent intent = new Intent(AddFriendsActivity.this, AddFriendActivity.class);
                        intent.putExtras(args);

                        startActivity(intent);
                    }
                });
            }
        }
    }

    private void findFriend(String email) {

        // Indeterminate dialog that stays until one of the callback branches below dismisses it.
        mProgress = ProgressDialog.show(AddFriendsActivity.this,"", "Searching...", true, false);

        String token = AppUtils.getToken(this);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.friends-app.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FindFriendApiService findFriendApiService = retrofit.create(FindFriendApiService.class);

        // GET /v2/users with the email as a query parameter and the token as the Authorization
        // header.
        Call<ServerResponse> call = findFriendApiService.find(token, email);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {

                ServerResponse apiResponse = response.body();

                // A null body, as Retrofit gives for an error status, just closes the dialog
                // without feedback.
                if (apiResponse == null) {
                    mProgress.dismiss();
                } else {
                    if (!apiResponse.isSuccess()) {
                        // The server's description is shown as the error text.
                        Toast.makeText(AddFriendsActivity.this, apiResponse.getDescription(), Toast.LENGTH_LONG).show();
                        mProgress.dismiss();
                    } else {
                        UserSearched userSearched = apiResponse.getUserSearched();
                        // The search result is converted to a User so it can be passed as a
                        // parcelable extra.
                        User user = new User(userSearched);

                        Bundle args = new Bundle();
                        args.putParcelable("extra:user", user);

                        Intent intent = new Intent(AddFriendsActivity.this, AddFriendActivity.class);
                        intent.putExtras(args);

                        startActivity(intent);

                        mProgress.dismiss();

                        // Tracking happens after navigation; a JSONException from building the
                        // properties is only logged and does not undo the search.
                        try {

                            JSONObject properties = new JSONObject();
                            properties.put("email", email);
                            MixpanelTracker.track(AddFriendsActivity.this, "Friend Search", properties);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // the dialog is not cancelable, so it has to be closed here as well
                mProgress.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendEvent(FriendEvent event) {
        // A friend change refreshes received requests, which redraws the notification list through
        // onFriendRequestsEvent even while the screen is in sent-requests mode.
        if (event.hasFriend()) {
            mController.fetchFriendRequests(FriendRequestsEvent.RequestsType.REQUESTS_RECEIVED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendCancelledEvent(FriendCancelledEvent event) {
        // Same refresh as onFriendEvent, triggered by a cancelled request.
        if (event.isCancelled()) {
            mController.fetchFriendRequests(FriendRequestsEvent.RequestsType.REQUESTS_RECEIVED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendRequestsEvent(FriendRequestsEvent event) {
        // Events without requests change nothing, so the cached list and the screen stay as they
        // were.
        if (event.hasFriendRequests()) {

            mFriendRequestList = event.getFriendRequests();

            // The type carried in the event picks the view: ALL_REQUESTS, requested from onResume,
            // shows every request, and any other type shows received ones.
            if (event.getRequestsType() == FriendRequestsEvent.RequestsType.ALL_REQUESTS) { // AddFriendsActivity.onResume
                displayAllRequests();
            }
            else {
                displayFriendRequest();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is the toolbar up arrow enabled in onCreate; it closes the screen and still passes
        // the item to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Retrofit turns these declarations into the HTTP calls made above; the token goes into the
     * Authorization header unchanged.
     */
    interface FindFriendApiService {
        @GET("/v2/users")
        Call<ServerResponse> find(@Header("Authorization") String token,
                                  @Query("email") String email);
    }

    interface FriendRequestApiService {
        @GET("/v2/friendrequests")
        Call<ServerResponse> friendRequest(@Header("Authorization") String token);
    }
}
