/*
 * Gives fragments the application object and a lazily built DI component, one per fragment
 * instance.
 */
package brisarex.klik.ui.fragment;

import android.support.v4.app.Fragment;

import brisarex.klik.KlikApplication;
import brisarex.klik.di.component.DaggerFragmentComponent;
import brisarex.klik.di.component.FragmentComponent;

/**
 * Base of the injected fragments. Each fragment gets its own FragmentComponent on top of the
 * application's AppComponent.
 */
public class BaseFragment extends Fragment {

    private FragmentComponent mComponent;

    public KlikApplication getApp() {
        return (KlikApplication) getActivity().getApplication();
    }

    /**
     * Built on the first call and cached; it reaches the application through getActivity(), so
     * call it only while the fragment is attached, since getActivity() is null otherwise and this
     * throws.
     */
    public FragmentComponent getComponent() {
        if (mComponent == null) {
            mComponent = DaggerFragmentComponent.builder()
                    .appComponent(getApp().getAppComponent())
                    .build();
        }
        return mComponent;
    }
}
