/*
 * Carries the conversations ConversationsJob posts on the event bus after converting and saving
 * them.
 */
package brisarex.klik.event;

import java.util.List;

import brisarex.klik.vo.Conversation;

public class ConversationsEvent {

    private List<Conversation> conversations;

    public ConversationsEvent(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    /**
     * An empty list gives false; a null list throws.
     */
    public boolean hasConversations() {
        return conversations.size() > 0;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

}
