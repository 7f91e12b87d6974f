/*
 * Activity that sets its own title and places SettingsFragment as its whole content.
 */
package brisarex.klik.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import brisarex.klik.ui.preference.SettingsFragment;

/**
 * Hosts SettingsFragment. Its manifest theme supplies the preferenceTheme the fragment needs.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Settings");
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
