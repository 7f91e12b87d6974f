/*
 * Mutable bus event pairing a message string with a has-message flag; the flag is stored
 * separately and never derived from the string.
 */
package brisarex.klik.event;

public class MessageEvent {
    private boolean hasMsg;
    private String msg;

    public MessageEvent(boolean hasMsg, String msg) {
        this.hasMsg = hasMsg;
        this.msg = msg;
    }

    public boolean hasMessage() {
        return hasMsg;
    }

    public void setHasMessage(boolean hasMessage) {
        hasMsg = hasMessage;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }
}
