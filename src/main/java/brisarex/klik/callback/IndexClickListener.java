/*
 * Row-tap callback: tapped index, other user's username and name, and conversation id.
 */
package brisarex.klik.callback;

public interface IndexClickListener {
    public void onIndexClick(int index,
                             String withUsername,
                             String withName,
                             String conversationId);
}
