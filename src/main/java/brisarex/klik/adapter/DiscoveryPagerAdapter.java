/*
 * Pager adapter that turns a list of User entries into discovery pages, choosing a tip,
 * empty-state or selfie fragment for each entry from the user's flags. It records the selfie
 * fragments it creates by position, so callers can reach the live page through getActiveFragment.
 * Each record is removed when the pager destroys that page. Entries are appended or inserted
 * through the add methods, which change the same list the pager reads.
 */
package brisarex.klik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import brisarex.klik.model.User;
import brisarex.klik.ui.fragment.AboutMeTipFragment;
import brisarex.klik.ui.fragment.EmptyDiscoveryFragment;
import brisarex.klik.ui.fragment.LikeTipFragment;
import brisarex.klik.ui.fragment.SelfieFragment;

public class DiscoveryPagerAdapter extends FragmentStatePagerAdapter {

    private List<User> mUsers;
    private HashMap<Integer, Fragment> mReferenceMap;

    public DiscoveryPagerAdapter(FragmentManager fm, List<User> users) {
        super(fm);
        mUsers = users;
        mReferenceMap = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        final User user = mUsers.get(position);
        // A tip entry gives LikeTipFragment only when its tag is "like" and the empty flag is
        // clear; any other tip entry gives AboutMeTipFragment.
        if (user.isQuickTipFlag()) {
            if (user.getTipTag().contentEquals("like") && !user.isEmptyFlag()) {
                // Return LikeTip
                fragment = LikeTipFragment.newInstance();
            } else {
                // Return About Me
                fragment = AboutMeTipFragment.newInstance();
            }
        } else {
            if (user.isEmptyFlag()) {
                // Return Empty Discovery
                fragment = EmptyDiscoveryFragment.newInstance();
            } else {
                // Return Normal Fragment
                fragment = SelfieFragment.newInstance(user);
                // Only selfie pages are recorded, so getActiveFragment returns null for tip pages,
                // empty pages and destroyed positions.
                mReferenceMap.put(position, fragment);
            }
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mReferenceMap.remove(position);
    }

    public Fragment getActiveFragment(int position) {
        return mReferenceMap.get(position);
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged,
        // so pages follow users that add(int, User) inserts ahead of them.
        return POSITION_NONE;
    }

    public void add(List<User> users) {
        mUsers.addAll(users);
    }

    public void add(int location, User user) {
        mUsers.add(location, user);
    }

    public User getUser(int position) {
        return mUsers.get(position);
    }
}
