/*
 * Empties the Klik folder under the public Pictures directory when started with PERFORM_CLEANUP in
 * the "service:cleanup" extra; any other action does nothing.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

import brisarex.klik.util.Common;

import timber.log.Timber;

public class CleanupService extends IntentService implements Common {

    public CleanupService() {
        super("CleanupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        int action = extras.getInt("service:cleanup");

        switch (action) {
            case PERFORM_CLEANUP:
                cleanup();
                break;
            default:
                break;

        }
    }

    private void cleanup() {

        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Klik");

        // A missing folder is created and then listed, which finds nothing to delete; a failed
        // mkdirs ends the run.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.d("KLIK", "failed to create directory");
                return;
            }
        }

        String[] children = dir.list();

        // list() gives null when the path is not a readable directory. A subfolder that still
        // holds files fails to delete and is kept without a log line.
        if (children != null) {
            for (String name : Arrays.asList(children)) {
                File file = new File(dir, name);
                if (file.delete()) {
                    Timber.d(name + " deleted");
                }
            }
        }
    }
}
