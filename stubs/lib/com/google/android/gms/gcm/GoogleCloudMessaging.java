// Stand-in for Google Cloud Messaging's GoogleCloudMessaging (device push, not rebuilt): reads the message type
// of a delivered GCM intent; nothing is registered with or sent to Google.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static GoogleCloudMessaging sInstance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            // The context is not used here, unlike the real class, which keeps it.
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    /** The "message_type" extra of a GCM delivery ("gcm" when it has none); null for other intents. */
    public String getMessageType(Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
