/*
 * Shows one chat thread and keeps it current. onCreate reads the token, the user's own id and the
 * extras, binds MessagesAdapter over mMessages and loads the newest page. The adapter then calls
 * back onLoadMessage to page in older history and onSeenMessage to mark incoming rows seen. Text
 * and selfies are echoed into the list at once by addOutgoing and handed to SendMessageService or
 * SendMediaService. Live messages arrive as the local broadcast that KlikService sends for each
 * chat payload. mConversationId starts as the extra and is replaced by the server's id once a
 * reply carries one.
 */
package brisarex.klik.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import brisarex.klik.R;
import brisarex.klik.adapter.MessagesAdapter;
import brisarex.klik.callback.OnLoadMessageCallback;
import brisarex.klik.callback.OnSeenMessageCallback;
import brisarex.klik.callback.SelfieClickListener;
import brisarex.klik.camera.CameraActivity;
import brisarex.klik.model.User;
import brisarex.klik.model.pubnub.Message;
import brisarex.klik.model.pubnub.PubnubData;
import brisarex.klik.net.response.Involved;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.net.response.messaging.Conversation;
import brisarex.klik.net.response.messaging.MessagesApiResponse;
import brisarex.klik.service.CleanupService;
import brisarex.klik.service.SendMediaService;
import brisarex.klik.service.SendMessageService;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.DateUtils;
import brisarex.klik.util.MixpanelTracker;
import brisarex.klik.util.TransitionUtils;

import timber.log.Timber;

/**
 * One chat thread, read from the server a page at a time (oldest first), with text and selfie
 * sending. Opened with "extra:conversation_id" ("" when unknown) and, when known, "extra:user".
 */
public class MessagesActivity extends BaseActivity implements SelfieClickListener,
        OnLoadMessageCallback, OnSeenMessageCallback, Common {

    /**
     * Compared in onActivityResult and onRequestPermissionsResult respectively.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @Inject transient Gson mGson;

    private RecyclerView mRecyclerView;
    private EditText mText;
    private ImageView mUserImage;
    private TextView mUserName;

    private MessagesAdapter mAdapter;
    /**
     * The same list the adapter was given; this class reads its first and last entries after the
     * adapter's add calls, so the two stay in step.
     */
    private List<Conversation> mMessages = new ArrayList<>();
    private MessagesApiService mApi;
    private String mToken;
    private String mMyUserId;
    private String mConversationId;
    private User mUser;

    /**
     * mIsLoading blocks a second page request while one is in flight; mHasEarlier turns false once
     * the server returns an empty page, which ends older-history loads.
     */
    private boolean mIsLoading = false;
    private boolean mHasEarlier = true;
    /**
     * Lives only as long as this activity; a re-created screen reports seen ids again.
     */
    private final Set<String> mSeenIds = new HashSet<>();

    /** KlikService hands on each channel message; those of the thread on screen are shown at once. */
    private final BroadcastReceiver mPubnubReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // KlikService sends this broadcast only for payloads that have a conversation, so
            // isOnScreen always gets a non-null one; messages of other threads are dropped here.
            PubnubData data = mGson.fromJson(intent.getStringExtra(PUBNUB_MESSAGE), PubnubData.class);
            if (isOnScreen(data.getConversation())) {
                for (Message message : data.getMessages()) {
                    add(message);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // Injected before the receiver is registered, since the receiver parses with mGson.
        getComponent().inject(this);

        mToken = AppUtils.getToken(this);
        mMyUserId = AppUtils.getUserId(this);
        mConversationId = getIntent().getStringExtra("extra:conversation_id");
        // mUser may be null here; showUser and both send paths then wait until loadMessages finds
        // the other participant.
        mUser = getIntent().getParcelableExtra("extra:user");

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_messages);
        mText = (EditText) findViewById(R.id.edit_messages_text);
        mUserImage = (ImageView) findViewById(R.id.image_messages_user);
        mUserName = (TextView) findViewById(R.id.text_messages_name);
        showUser();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The list fills from the bottom, so a short thread sits just above the input.
        layoutManager.setStackFromEnd(true);
        mRecyclerView.setLayoutManager(layoutManager);
        // This activity serves as the adapter's selfie, page-load and seen callbacks.
        mAdapter = new MessagesAdapter(mMessages, mMyUserId, this, this, this);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.button_messages_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        findViewById(R.id.button_messages_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.layout_messages_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.chatapp.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        mApi = retrofit.create(MessagesApiService.class);
        loadMessages(null);

        // Selfies of earlier chats left in Pictures/Klik are sent by now.
        Intent cleanup = new Intent(this, CleanupService.class);
        cleanup.putExtra(CLEANUP_SERVICE, PERFORM_CLEANUP);
        startService(cleanup);

        LocalBroadcastManager.getInstance(this).registerReceiver(mPubnubReceiver,
                new IntentFilter(BROADCAST_PUBNUB_MESSAGE));

        MixpanelTracker.track(this, "Messages View");
    }

    @Override
    protected void onDestroy() {
        // Unregistered here to match the registration in onCreate, so no broadcast reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPubnubReceiver);
        MixpanelTracker.flush(this);
        super.onDestroy();
    }

    /**
     * Reads the newest page when before is null, otherwise the page older than that message. An
     * empty id asks by the other user instead.
     */
    private void loadMessages(final String before) {
        mIsLoading = true;
        // An empty extra becomes null, and Retrofit omits null query values, so the request
        // carries conversation_id or, when only the other user is known, user_id. Example: opened
        // with "" and user U, the first call is /v2/messages?user_id=U. After the reply sets
        // conversation C, an older page asks for ?conversation_id=C&before=M.
        String conversationId = TextUtils.isEmpty(mConversationId) ? null : mConversationId;
        String userId = conversationId == null && mUser != null ? mUser.getUserId() : null;
        mApi.messages(mToken, conversationId, userId, before).enqueue(new Callback<MessagesApiResponse>() {
            @Override
            public void onResponse(Call<MessagesApiResponse> call, Response<MessagesApiResponse> response) {
                // Cleared first in both callbacks, so a failed or rejected reply never blocks
                // further paging.
                mIsLoading = false;
                MessagesApiResponse body = response.body();
                // A missing or unsuccessful body leaves mHasEarlier and the list as they were.
                if (body == null || !body.isSuccess()) {
                    return;
                }
                if (body.getConversationId() != null) {
                    // Adopting the server's id makes isOnScreen and later pages key on it instead
                    // of on the other user.
                    mConversationId = body.getConversationId();
                }
                if (mUser == null && body.getInvolved() != null) {
                    for (Involved involved : body.getInvolved()) {
                        // The last participant whose id differs from the user's own becomes mUser,
                        // and its data then fills the header.
                        if (!involved.getUserId().contentEquals(mMyUserId)) {
                            mUser = new User(involved);
                        }
                    }
                    showUser();
                }

                List<Conversation> page = body.getMessages();
                if (page == null || page.isEmpty()) {
                    // Also reached on the first load of a thread with no history, after which
                    // onLoadMessage stops asking.
                    mHasEarlier = false;
                    return;
                }
                mAdapter.add(page);
                if (before == null) {
                    // The page was not empty, so the list has a last entry. On the newest page
                    // that entry is the newest message, and the status line shows only when the
                    // user sent it. Older pages do not scroll, so the reading position stays.
                    Conversation last = mMessages.get(mMessages.size() - 1);
                    if (mMyUserId.contentEquals(last.getSenderUserId())) {
                        mAdapter.setStatus(last.isSeen() ? "Seen" : "Sent");
                    }
                    mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }

            @Override
            public void onFailure(Call<MessagesApiResponse> call, Throwable t) {
                mIsLoading = false;
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onLoadMessage() {
        // Also waits for the first page, since the cursor is the id of the oldest loaded message
        // at index 0.
        if (mIsLoading || !mHasEarlier || mMessages.isEmpty()) {
            return;
        }
        loadMessages(mMessages.get(0).getMessageId());
    }

    /**
     * The adapter calls this on every bind of an unseen incoming message; each id is sent once.
     */
    @Override
    public void onSeenMessage(String messageId) {
        // Set.add returns false for an id already present. The id is recorded before the request,
        // so a failed call is not retried. Locally echoed messages have no id and are skipped.
        if (messageId == null || !mSeenIds.add(messageId)) {
            return;
        }
        mApi.seen(mToken, messageId).enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                Timber.d("seen " + response.code());
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void sendText() {
        String text = mText.getText().toString();
        // The service needs the recipient's USER_ID, so nothing is sent before the other user is
        // known. Blank text is ignored, but non-blank text goes out untrimmed.
        if (mUser == null || text.trim().isEmpty()) {
            return;
        }
        // The echo is added before the service starts, so the row shows even if delivery later
        // fails; the field is cleared only after the text has been read.
        addOutgoing(text, "");

        Bundle bundle = new Bundle();
        bundle.putInt(SEND_MESSAGE_SERVICE, ACTION_SEND_MESSAGE);
        bundle.putString(USER_ID, mUser.getUserId());
        bundle.putString(MESSAGE_TXT, text);
        Intent intent = new Intent(this, SendMessageService.class);
        intent.putExtras(bundle);
        startService(intent);
        mText.setText("");
    }

    private void takePhoto() {
        String permission = android.Manifest.permission.CAMERA;
        // Without the permission the system dialog is shown, and the camera opens from
        // onRequestPermissionsResult once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CAMERA_PERMISSION);
        } else {
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission was asked for; a denial
        // does nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
        }
    }

    /**
     * The selfie goes out with whatever text is typed, which may be empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures, a missing Uri or an unknown recipient end here without sending.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null
                || data.getData() == null || mUser == null) {
            return;
        }
        // The Uri's path serves as a file path for both the echo and the upload service.
        String path = data.getData().getPath();
        String text = mText.getText().toString();
        addOutgoing(text, path);

        Bundle bundle = new Bundle();
        bundle.putInt(SEND_MEDIA_SERVICE, ACTION_SEND_MEDIA);
        bundle.putString(USER_ID, mUser.getUserId());
        bundle.putString(MESSAGE_TXT, text);
        bundle.putString(MESSAGE_IMG, path);
        Intent intent = new Intent(this, SendMediaService.class);
        intent.putExtras(bundle);
        startService(intent);
        // Clearing the field keeps the caption from going out again with the next text.
        mText.setText("");
    }

    /**
     * Shows a message at the bottom at once; a local photo path is shown from the file.
     */
    private void addOutgoing(String text, String photoPath) {
        JsonObject json = new JsonObject();
        // The keys match Conversation's serialized names, so Gson fills its private fields;
        // message_id is left out and seen stays false.
        json.addProperty("sender_user_id", mMyUserId);
        json.addProperty("message", text);
        json.addProperty("photo_url", photoPath);
        json.addProperty("created", DateUtils.now());
        // Set before the add, so the new bottom row carries the "Sent" line.
        mAdapter.setStatus("Sent");
        add(mGson.fromJson(json, Conversation.class));
    }

    /**
     * Adds a message at the bottom; an unseen incoming one is marked seen when its row is bound.
     */
    private void add(Conversation message) {
        mAdapter.add(message);

        // Index of the row just added; for the first message it is 0, and no row above needs
        // refreshing.
        int last = mAdapter.getItemCount() - 1;
        mAdapter.notifyItemInserted(last);
        if (last > 0) {
            // The row above loses the status line.
            mAdapter.notifyItemChanged(last - 1);
        }
        mRecyclerView.scrollToPosition(last);
    }

    /**
     * The conversation on screen is the one with its id, or with the other user while the id is
     * still "".
     */
    private boolean isOnScreen(brisarex.klik.model.pubnub.Conversation conversation) {
        // Example: with id C, a payload for C matches; with the id still "" and other user U, any
        // payload that lists U among its participants matches.
        if (!TextUtils.isEmpty(mConversationId)) {
            return mConversationId.equals(conversation.getConversationId());
        }
        for (brisarex.klik.model.pubnub.Involved involved : conversation.getInvolved()) {
            if (involved.getUserId().equals(mUser.getUserId())) {
                return true;
            }
        }
        return false;
    }

    private void showUser() {
        if (mUser == null) {
            return;
        }
        mUserName.setText(mUser.getName());
        // Without a photo URL the image view keeps what the layout shows; otherwise the
        // placeholder shows while the photo loads.
        if (!TextUtils.isEmpty(mUser.getProfilePhoto())) {
            Picasso.with(this).load(mUser.getProfilePhoto()).placeholder(R.drawable.l).into(mUserImage);
        }
    }

    private void openProfile() {
        if (mUser == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The flag tells DiscoveryProfileActivity it was opened from a chat; the header image is
        // the shared element, matched by the transition name string.
        bundle.putParcelable(DiscoveryProfileActivity.EXTRA_USER, mUser);
        bundle.putBoolean(DiscoveryProfileActivity.EXTRA_IS_FROM_MESSAGES, true);
        TransitionUtils.singleElementImageTransition(this, DiscoveryProfileActivity.class, bundle,
                mUserImage, getString(R.string.transition_profile_photo));
    }

    @Override
    public void onSelfieClick(int position, ImageView imageView, String photoUrl, String message) {
        // Remote photos load by URL; onUriSelfieClick covers rows whose photo is still a local
        // file.
        showFullPhoto(Picasso.with(this).load(photoUrl));
    }

    @Override
    public void onUriSelfieClick(int position, Uri uri, String message) {
        showFullPhoto(Picasso.with(this).load(uri));
    }

    private void showFullPhoto(RequestCreator photo) {
        // A full-screen dialog holds only the image, and tapping the image closes the dialog.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        photo.placeholder(R.drawable.l).into(image);
        dialog.show();
    }

    interface MessagesApiService {
        /**
         * The raw token goes in the Authorization header; null query values are left out of the
         * URL, and before pages back from a given message id.
         */
        @GET("/v2/messages")
        Call<MessagesApiResponse> messages(@Header("Authorization") String token,
                                           @Query("conversation_id") String conversationId,
                                           @Query("user_id") String userId,
                                           @Query("before") String beforeMessageId);

        /**
         * Marks one message as seen and is posted as the form field message_id.
         */
        @FormUrlEncoded
        @POST("/v2/messages/seen")
        Call<ServerResponse> seen(@Header("Authorization") String token,
                                  @Field("message_id") String messageId);
    }
}
