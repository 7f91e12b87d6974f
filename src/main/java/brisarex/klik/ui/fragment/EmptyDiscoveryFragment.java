/*
 * Static screen: the fragment only inflates its layout and holds no state or arguments.
 */
package brisarex.klik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brisarex.klik.R;

/**
 * Page shown by DiscoveryPagerAdapter for a user flagged empty: nobody left to discover.
 */
public class EmptyDiscoveryFragment extends Fragment {

    public static EmptyDiscoveryFragment newInstance() {
        return new EmptyDiscoveryFragment();
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment; newInstance
     * simply calls it.
     */
    public EmptyDiscoveryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty_discovery, container, false);
    }
}
