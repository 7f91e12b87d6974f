package brisarex.klik.callback;

/**
 * Receives the id of the conversation whose messages were seen.
 */
public interface OnSeenMessageCallback {
    public void onSeenMessage(String conversationId);
}
