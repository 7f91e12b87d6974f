/*
 * Holds one chat message as Gson reads it from JSON, with getters only, so only Gson fills the
 * fields.
 */
package brisarex.klik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One chat message; same JSON names as Conversation.
 */
public class Chat {

    @Expose                                       private String orientation;
    @Expose                                       private String updated;
    @Expose                                       private String created;
    @Expose                                       private String message;
    @Expose @SerializedName("conversation_id")    private String conversationId;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @Expose @SerializedName("receivers_user_ids") private List<String> receiversUserIds;
    /**
     * A primitive, so a missing key leaves 0 rather than null.
     */
    @Expose @SerializedName("message_id")         private long messageId;
    @Expose @SerializedName("sender_user_id")     private String senderUserId;
    @Expose @SerializedName("client_id")          private String clientId;
    @Expose @SerializedName("photo_url_small")    private String photoUrlSmall;
    @Expose @SerializedName("photo_url")          private String photoUrl;

    public String getOrientation() {
        return orientation;
    }

    public String getUpdated() {
        return updated;
    }

    public String getCreated() {
        return created;
    }

    public String getMessage() {
        return message;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getReceiversUserIds() {
        return receiversUserIds;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPhotoUrlSmall() {
        return photoUrlSmall;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
