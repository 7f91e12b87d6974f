/*
 * Holds one PubNub subscription, on the channel that AppUtils gives, for as long as the service
 * lives, and fans each incoming JSON message out to the rest of the app. The subscription callback
 * passes the raw text to onPubnubMessage. That method parses it once as PubnubData, passes chat
 * payloads to ConversationsController, rebroadcasts them locally and on EventBus, and posts
 * friend-request and likes-you events. mNotify comes from MessageNotifierEvent on EventBus and
 * gates system notifications. A local broadcast whose EXTRA_RESUBSCRIBE is true drops the
 * subscription and creates it again.
 */
package brisarex.klik.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;
import com.pubnub.api.PubnubError;
import com.pubnub.api.PubnubException;

import java.io.IOException;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import brisarex.klik.KlikApplication;
import brisarex.klik.controller.ConversationsController;
import brisarex.klik.event.FriendEvent;
import brisarex.klik.event.LikesYouEvent;
import brisarex.klik.event.MessageEvent;
import brisarex.klik.event.MessageNotifierEvent;
import brisarex.klik.model.User;
import brisarex.klik.model.pubnub.Conversation;
import brisarex.klik.model.pubnub.Involved;
import brisarex.klik.model.pubnub.PubnubData;
import brisarex.klik.service.binder.KlikClient;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;

import timber.log.Timber;

/**
 * Keeps the PubNub subscription to the user's channel and hands each message to the app.
 */
public class KlikService extends Service implements Common {

    private static final String TYPE_LIKES_YOU = "LIKES_YOU";

    @Inject
    Gson mGson;

    private Pubnub mPubnub;
    private ConversationsController mConversationsController;
    /** The flag of the last MessageNotifierEvent: true once the user left the home screen. */
    private boolean mNotify;

    /**
     * Resubscribing reads the channel name from AppUtils again; broadcasts without the extra set
     * to true are ignored.
     */
    private final BroadcastReceiver mResubscribeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(FriendRequestService.EXTRA_RESUBSCRIBE, false)) {
                unsubscribe();
                subscribe();
            }
        }
    };

    private final Callback mCallback = new Callback() {
        @Override
        public void successCallback(String channel, Object message) {
            // message.toString() gives the payload's JSON text, which is parsed downstream; errors
            // are only logged.
            onPubnubMessage(message.toString());
        }

        @Override
        public void errorCallback(String channel, PubnubError error) {
            Timber.e(error.toString());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        KlikApplication app = (KlikApplication) getApplication();
        // Injection must come before any message arrives, since onPubnubMessage parses with mGson.
        app.getAppComponent().inject(this);
        mConversationsController = new ConversationsController(app.getAppComponent());
        mPubnub = new Pubnub(PUBLISH_KEY, SUBSCRIBE_KEY, SECRET_KEY, true);
        // Keeps the origin at pubsub.pubnub.com instead of numbered hosts.
        mPubnub.setCacheBusting(false);
        // A resubscribe goes on from the last timetoken, so messages sent meanwhile still arrive.
        mPubnub.setResumeOnReconnect(true);

        LocalBroadcastManager.getInstance(this).registerReceiver(mResubscribeReceiver,
                new IntentFilter(BROADCAST_RESUBSCRIBE_CHANNEL));
        EventBus.getDefault().register(this);

        // Subscribing last means the controller, receiver and EventBus registration already exist
        // when the first message arrives.
        subscribe();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to re-create the service after it is killed. onCreate then
        // subscribes again, since nothing here reads the start intent, which may be null on
        // re-creation.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new KlikClient(this);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed first, so no resubscribe broadcast or event arrives mid-teardown,
        // and the client is shut down only after unsubscribing.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mResubscribeReceiver);
        EventBus.getDefault().unregister(this);
        unsubscribe();
        mPubnub.shutdown();
        super.onDestroy();
    }

    public void subscribe() {
        try {
            // A PubnubException is only logged, leaving the service without a subscription until
            // the next resubscribe broadcast or re-creation.
            mPubnub.subscribe(AppUtils.getChannel(this), mCallback);
        } catch (PubnubException e) {
            Timber.e(e.toString());
        }
    }

    public void unsubscribe() {
        mPubnub.unsubscribeAll();
    }

    @Subscribe
    public void onEvent(MessageNotifierEvent event) {
        mNotify = event.isAllowed();
    }

    private void onPubnubMessage(String json) {
        // One payload can carry a conversation, a friend request and a notification type at once.
        // The three checks below are independent, so more than one branch may run for the same
        // message.
        PubnubData data = mGson.fromJson(json, PubnubData.class);
        // Notifications are posted only while the user is away from the home screen.
        boolean notify = mNotify && ((KlikApplication) getApplication()).isRingtoneAllowed();

        if (data.getConversation() != null) {
            // Order: controller first, then the optional notification, then the local broadcast
            // that MessagesActivity listens for, then a MessageEvent on EventBus; all four carry
            // the same raw JSON.
            mConversationsController.newMessage(json);
            if (notify) {
                notifyChat(data.getConversation());
            }

            Intent intent = new Intent(BROADCAST_PUBNUB_MESSAGE);
            intent.putExtra(PUBNUB_MESSAGE, json);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            EventBus.getDefault().post(new MessageEvent(true, json));
        }

        if (data.getFriendRequest() != null) {
            // FriendEvent is posted whether or not notifications are allowed; only the system
            // notification, built from the requestor's id and name, depends on notify.
            EventBus.getDefault().post(new FriendEvent(true));
            if (notify) {
                User requestor = data.getFriendRequest().getRequestor();
                Bundle extras = new Bundle();
                extras.putString("user_id", requestor.getUserId());
                extras.putString("name", requestor.getName());
                GcmIntentService.notificationFriendRequest(this, extras);
            }
        }

        if (TYPE_LIKES_YOU.equals(data.getNotificationType())) {
            // The JSON is parsed a second time as a plain JsonObject so that the "user" element is
            // passed on as raw JSON text, without being mapped to a model.
            JsonElement user = mGson.fromJson(json, JsonObject.class).get("user");
            EventBus.getDefault().post(new LikesYouEvent(user.toString()));
        }
    }

    /** The chat notification with the other user's name and photo, as a CHAT push gives it. */
    private void notifyChat(Conversation conversation) {
        Bundle extras = new Bundle();
        // Every participant whose id differs from the stored user id overwrites the same three
        // keys, so with more than one other participant the last one listed wins.
        for (Involved involved : conversation.getInvolved()) {
            if (!involved.getUserId().contentEquals(AppUtils.getUserId(this))) {
                extras.putString("sender_user_id", involved.getUserId());
                extras.putString("name", involved.getName());
                extras.putString("photo_url", involved.getProfilePhoto());
            }
        }
        extras.putString("conversation_id", conversation.getConversationId());
        extras.putString("last_message", conversation.getLastMessage());
        try {
            GcmIntentService.notificationChat(this, extras);
        } catch (IOException e) {
            Timber.e(e.toString());
        }
    }
}
