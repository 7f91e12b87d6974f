package brisarex.klik.content;

import android.util.Log;

import brisarex.klik.util.Common;

/**
 * Observer whose update only writes a verbose log line tagged KLIK.
 */
public class PrivateMessageObserver implements Observer, Common {

    @Override
    public void update() {
        Log.v("KLIK", "Messaging Updated");
    }

}
