/*
 * Holds a conversation summary from a PubNub payload, read by Gson, with getters only.
 */
package brisarex.klik.model.pubnub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Conversation {

    @Expose @SerializedName("conversation_id") private String conversationId;
    /**
     * Elements are this package's Involved, so their keys follow that class; null when the key is
     * absent.
     */
    @Expose                                    private List<Involved> involved;
    @Expose @SerializedName("last_message")    private String lastMessage;
    /**
     * A primitive, so it reads as false when the payload omits it.
     */
    @Expose                                    private boolean seen;
    @Expose                                    private String updated;

    public String getConversationId() {
        return conversationId;
    }

    public List<Involved> getInvolved() {
        return involved;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public boolean isSeen() {
        return seen;
    }

    public String getUpdated() {
        return updated;
    }
}
