package brisarex.klik.callback;

/**
 * Reports a list position together with an undo flag.
 */
public interface OnUnseenMessageCallback {
    public void onUnseen(int position, boolean undo);
}
