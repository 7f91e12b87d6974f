/*
 * Subclasses name their layout through getLayoutResourceId, and it is set right after
 * BaseActivity's onCreate, so their views exist once super.onCreate returns.
 */
package brisarex.klik.ui.activity;

import android.os.Bundle;

/**
 * An activity whose layout is given by its subclass; onCreate sets it.
 */
public abstract class GoogleApiClientActivity extends BaseActivity {

    public abstract int getLayoutResourceId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
    }
}
