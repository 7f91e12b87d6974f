/*
 * Routes on launch and, for a visitor, builds the onboarding pager from PAGES. Injection happens
 * only on the onboarding path, after the layout is set, and must come before the tracking call
 * that uses the injected Mixpanel instance.
 */
package brisarex.klik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import javax.inject.Inject;

import brisarex.klik.R;
import brisarex.klik.ui.fragment.WelcomeFragment;
import brisarex.klik.util.AppUtils;

/**
 * The launcher. A stored user goes straight to HomeActivity; anyone else sees the onboarding pages
 * and chooses to log in or sign up.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each entry is one onboarding page; the adapter's count and getItem both read this array, so
     * adding a drawable here adds a page.
     */
    private static final int[] PAGES = new int[] {
            R.drawable.onboarding_1, R.drawable.onboarding_2, R.drawable.onboarding_3,
            R.drawable.onboarding_4, R.drawable.onboarding_5, R.drawable.onboarding_6
    };

    @Inject
    transient MixpanelAPI mMixPanelAPI;
    @Inject
    transient Tracker mAnalyticsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.hasUser(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returning here skips the layout, injection and tracking, so the injected fields stay
            // null when this branch runs.
            return;
        }

        setContentView(R.layout.activity_welcome);
        getComponent().inject(this);

        ViewPager pager = (ViewPager) findViewById(R.id.view_pager_welcome);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions run from 0 to PAGES.length - 1, so the index is always in range; the
                // position is also passed on to the page.
                return WelcomeFragment.newInstance(PAGES[position], position);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });

        findViewById(R.id.btn_welcome_login).setOnClickListener(this);
        findViewById(R.id.btn_welcome_signup).setOnClickListener(this);

        mMixPanelAPI.track("Onboarding View");
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, so any id other than login means sign up.
        if (v.getId() == R.id.btn_welcome_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, SignUpActivity.class));
        }
    }
}
