/*
 * Forwards every received broadcast to GcmIntentService inside this package, through the wakeful
 * start, so the device stays awake while the service handles it.
 */
package brisarex.klik.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import brisarex.klik.service.GcmIntentService;

/**
 * Receives GCM pushes and hands them to GcmIntentService, holding a wake lock until it completes.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The explicit component makes the intent start this app's service whatever action it
        // arrived with.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
    }
}
