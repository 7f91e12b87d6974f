/*
 * Gson target for GET /v2/messages, with conversation_id mapped by @SerializedName.
 * MessagesActivity adopts conversationId only when it is not null and takes the other participant
 * from involved.
 */
package brisarex.klik.net.response.messaging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import brisarex.klik.net.response.Involved;

/**
 * One page of a thread, oldest message first, with the conversation's id and participants.
 */
public class MessagesApiResponse {

    @Expose                                    private boolean success;
    @Expose @SerializedName("conversation_id") private String conversationId;
    @Expose                                    private List<Involved> involved;
    /**
     * Handed whole to the adapter; a null or empty list marks the end of the history and stops
     * further paging.
     */
    @Expose                                    private List<Conversation> messages;

    public boolean isSuccess() {
        return success;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<Involved> getInvolved() {
        return involved;
    }

    public List<Conversation> getMessages() {
        return messages;
    }
}
