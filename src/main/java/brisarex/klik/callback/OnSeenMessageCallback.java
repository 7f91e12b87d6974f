package brisarex.klik.callback;

/**
 * Receives the id of the message that was seen.
 */
public interface OnSeenMessageCallback {
    public void onSeenMessage(String messageId);
}
