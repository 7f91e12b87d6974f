/*
 * Mutable bus event wrapping one allowed flag, set at construction and changeable through its
 * setter.
 */
package brisarex.klik.event;

public class MessageNotifierEvent {
    private boolean isAllowed;

    public MessageNotifierEvent(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    public boolean isAllowed() {
        return isAllowed;
    }

    public void setIsAllowed(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }
}
