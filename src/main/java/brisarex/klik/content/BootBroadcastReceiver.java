/*
 * Starts KlikService on any received broadcast, but only when AppUtils reports a stored user. It
 * then records a tracking event.
 */
package brisarex.klik.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import brisarex.klik.service.KlikService;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.MixpanelTracker;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no stored user, neither the service start nor the tracking runs.
        if (AppUtils.hasUser(context)) {
            // Start the service
            Intent i = new Intent(KlikService.class.getName());
            // An explicit component class is set, so the intent targets KlikService directly.
            i.setClass(context, KlikService.class);
            context.startService(i);
            // Track Event in Mixpanel
            MixpanelTracker.track(context, "App Launched from Background");
        }
    }
}
