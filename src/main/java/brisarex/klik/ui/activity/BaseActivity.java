/*
 * Builds the component on the first getComponent call and returns that same instance afterwards; a
 * re-created activity builds a fresh one. Subclasses here call getComponent().inject(this) in
 * onCreate.
 */
package brisarex.klik.ui.activity;

import android.support.v7.app.AppCompatActivity;

import brisarex.klik.KlikApplication;
import brisarex.klik.di.component.ActivityComponent;
import brisarex.klik.di.component.DaggerActivityComponent;

/**
 * Base of the app's activities. Each activity gets its own ActivityComponent on top of the
 * application's AppComponent.
 */
public class BaseActivity extends AppCompatActivity {

    private ActivityComponent mComponent;

    public ActivityComponent getComponent() {
        if (mComponent == null) {
            mComponent = DaggerActivityComponent.builder()
                    .appComponent(((KlikApplication) getApplication()).getAppComponent())
                    .build();
        }
        return mComponent;
    }
}
