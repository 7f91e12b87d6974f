/*
 * Wraps the API's success flag and list of conversations from one response.
 */
package brisarex.klik.net.response;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ConversationsApiResponse {

    @Expose private boolean success;
    @Expose private List<Conversation> conversations;

    public boolean isSuccess() {
        return success;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }
}
