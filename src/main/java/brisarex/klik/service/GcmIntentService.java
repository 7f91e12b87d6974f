/*
 * Turns incoming GCM pushes into system notifications. onHandleIntent acts only on regular
 * messages with non-empty extras, and notify picks one of four builders from the notification_type
 * and mp_message extras. The three builders for chat, friend-request and request-accepted
 * notifications are static and package-visible, so they can be called with any Context and a
 * Bundle of the same keys.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import brisarex.klik.R;
import brisarex.klik.content.GcmBroadcastReceiver;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.util.Common;

public class GcmIntentService extends IntentService implements Common {

    /**
     * One id for every notification this class posts, so each new one replaces the previous one
     * whatever its kind.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String TYPE_REQUEST_ACCEPTED = "REQUEST_ACCEPTED";
    private static final String TYPE_CHAT = "CHAT";
    private static final String TYPE_FRIEND_REQUEST = "FRIEND_REQUEST";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // getMessageType reads the GCM message type from the intent; only MESSAGE_TYPE_MESSAGE
        // leads to a notification.
        String messageType = gcm.getMessageType(intent);

        // An intent with no extras skips every type check and goes straight to completing the
        // wakeful intent.
        if (!extras.isEmpty()) {
            // send errors and deleted-message notices are ignored
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // An IOException from the chat builder's image load is printed and dropped, so
                // that push shows no notification.
                try {
                    notify(extras);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs after every branch, including empty extras and a caught IOException, so the wake
        // lock held for this intent is released.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void notify(Bundle extras) throws IOException {

        // Trace: mp_message "Hi" with type "CHAT" skips the first branch and posts a chat
        // notification. mp_message "Hi" with no type posts the Team KLIK notification. No
        // mp_message with an unknown type posts nothing.
        String type = extras.getString("notification_type");
        String mpMessage = extras.getString("mp_message");

        // && binds tighter than ||. The Mixpanel notification is posted only when mp_message is
        // present and the type is absent or matches none of the three. Each of the three types
        // posts its own notification from the push's extras.
        if (mpMessage != null && (type == null || !type.contentEquals(TYPE_CHAT)
                && !type.contentEquals(TYPE_REQUEST_ACCEPTED)
                && !type.contentEquals(TYPE_FRIEND_REQUEST))) {
            // Only the mp_message text is shown; other extras are ignored for this kind.
            notificationMixpanel(mpMessage);
        } else if (TYPE_CHAT.equals(type)) {
            notificationChat(this, extras);
        } else if (TYPE_FRIEND_REQUEST.equals(type)) {
            notificationFriendRequest(this, extras);
        } else if (TYPE_REQUEST_ACCEPTED.equals(type)) {
            notificationFriendRequestAccepted(this, extras);
        }
    }

    private void notificationMixpanel(String message) {

        // No content intent is attached, so tapping this notification opens nothing.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.l)
                        .setContentTitle("Team KLIK")
                        .setContentText(message)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true);

        notificationManager(this).notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Picasso's get() loads the image on the calling thread. That is allowed only off the main
     * thread, as onHandleIntent and KlikService's PubNub callback are, and it throws IOException
     * on failure.
     */
    static void notificationChat(Context context, Bundle extras) throws IOException {

        // Every value comes from the Bundle as sent. photo_url and last_message must be present,
        // since isEmpty is called on both.
        String sender = extras.getString("sender_user_id");
        String name = extras.getString("name");
        String convoId = extras.getString("conversation_id");
        String body = extras.getString("last_message");
        String photoUrl = extras.getString("photo_url");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.l)
                        .setContentTitle(name)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true);

        // Trace: a photo and a body give a big picture with the body as its summary. photo_url ""
        // and body "hi" give the plain text "hi". Both empty leave only the title.
        if (!photoUrl.isEmpty() && !body.isEmpty()) {

            mBuilder.setStyle(new android.support.v4.app.NotificationCompat
                    .BigPictureStyle().bigPicture(Picasso.with(context)
                    .load(photoUrl).get()).setSummaryText(body));
        } else if (!body.isEmpty()) {
            mBuilder.setContentText(body);
        } else if (!photoUrl.isEmpty()) {
            mBuilder.setStyle(new android.support.v4.app.NotificationCompat
                    .BigPictureStyle().bigPicture(Picasso.with(context)
                    .load(photoUrl).get()));
        }

        Intent resultIntent = new Intent(context, MessagesActivity.class);
        resultIntent.putExtra("extra:conversation_id", convoId);

        // Request code 0 with FLAG_UPDATE_CURRENT, also used by the request-accepted notification,
        // lets a newer notification overwrite the conversation id in the one pending intent, in
        // step with the single NOTIFICATION_ID.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        notificationManager(context).notify(NOTIFICATION_ID, mBuilder.build());
    }

    static void notificationFriendRequestAccepted(Context context, Bundle extras) {

        String conversationId = extras.getString("conversation_id");
        String matchByUserId = extras.getString("match_by_user_id");
        String name = extras.getString("name");

        Intent messagesIntent = new Intent(context, MessagesActivity.class);
        messagesIntent.putExtra("extra:conversation_id", conversationId);

        // As with a chat, tapping opens MessagesActivity on the conversation id taken from the
        // extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, 0, messagesIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.l)
                        .setContentTitle(name)
                        .setContentText("accepted your friend request")
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true);

        mBuilder.setContentIntent(resultPendingIntent);

        notificationManager(context).notify(NOTIFICATION_ID, mBuilder.build());
    }

    static void notificationFriendRequest(Context context, Bundle extras) {

        String userId = extras.getString("user_id");
        // One Bundle serves both actions. putExtras copies its entries into each Intent when
        // called, so setting the command to "accept" afterwards leaves the decline intent
        // unchanged.
        Bundle notificationExtra = new Bundle();
        notificationExtra.putInt("service:accept_friend", ACTION_RESPOND_FRIEND_REQUEST);
        notificationExtra.putString("user_id", userId);
        // FriendRequestService cancels this notification after a successful answer.
        notificationExtra.putInt("extra:notification", NOTIFICATION_ID);

        Intent friendRequestDeclined = new Intent(context, FriendRequestService.class);
        notificationExtra.putString("command:friend_request", "decline");
        friendRequestDeclined.putExtras(notificationExtra);

        // Each action has its own request code, so FLAG_UPDATE_CURRENT does not give the decline
        // intent the accept intent's extras.
        PendingIntent declineIntent = PendingIntent.getService(context, 0, friendRequestDeclined,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent friendRequestAccepted = new Intent(context, FriendRequestService.class);

        notificationExtra.putString("command:friend_request", "accept");
        friendRequestAccepted.putExtras(notificationExtra);

        PendingIntent acceptIntent = PendingIntent.getService(context, 1, friendRequestAccepted,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String name = extras.getString("name");
        // The name extra becomes the title; when it is missing the notification has no title.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.l)
                        .setContentTitle(name)
                        .setContentText("added you as a friend")
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .addAction(R.drawable.ic_clear_grey600_36dp, "Decline", declineIntent)
                        .addAction(R.drawable.ic_done_grey600_36dp, "Accept", acceptIntent);

        notificationManager(context).notify(NOTIFICATION_ID, mBuilder.build());
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
