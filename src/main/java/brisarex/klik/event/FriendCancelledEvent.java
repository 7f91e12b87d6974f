/*
 * Mutable bus event wrapping one cancelled flag, set at construction and changeable through its
 * setter.
 */
package brisarex.klik.event;

public class FriendCancelledEvent {

    private boolean isCancelled;

    public FriendCancelledEvent(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setIsCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }
}
