/*
 * Posted by ConversationsJob after each successful fetch; hasUnseen is true when at least one
 * conversation is unseen.
 */
package brisarex.klik.event;

public class SeenMessageEvent {

    private boolean isSeen;
    private boolean hasUnseen;

    public SeenMessageEvent(boolean hasUnseen) {
        this.hasUnseen = hasUnseen;
    }

    public boolean isSeen() {
        return this.isSeen;
    }

    public boolean hasUnseen() {
        return this.hasUnseen;
    }

}
