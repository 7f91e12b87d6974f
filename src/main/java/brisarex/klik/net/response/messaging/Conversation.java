/*
 * Gson fills each field either from the snake_case key named in @SerializedName or from the key
 * with the same name. MessagesActivity also builds instances from a JsonObject for the messages it
 * echoes locally, and those carry no message id.
 */
package brisarex.klik.net.response.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One message of a thread.
 */
public class Conversation {

    @Expose @SerializedName("message_id")     private String messageId;
    @Expose @SerializedName("sender_user_id") private String senderUserId;
    @Expose                                   private String message;
    @Expose @SerializedName("photo_url")      private String photoUrl;
    /**
     * Kept as the text the server sends; locally echoed messages hold DateUtils.now() instead.
     */
    @Expose                                   private String created;
    /**
     * Left false when the key is absent, which is the case for every locally echoed message.
     */
    @Expose                                   private boolean seen;

    public String getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getMessage() {
        return message;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCreated() {
        return created;
    }

    public boolean isSeen() {
        return seen;
    }
}
