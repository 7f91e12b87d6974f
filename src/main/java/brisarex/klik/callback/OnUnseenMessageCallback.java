package brisarex.klik.callback;

/**
 * Reports how many conversations are unseen, together with whether any is.
 */
public interface OnUnseenMessageCallback {
    public void onUnseen(int unseenCount, boolean anyUnseen);
}
