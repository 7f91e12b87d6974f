/*
 * Declares a single no-argument notification, passing no data to implementers.
 */
package brisarex.klik.callback;

public interface OnLoadMessageCallback {
    public void onLoadMessage();
}
