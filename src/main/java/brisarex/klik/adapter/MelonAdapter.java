/*
 * Backs a pager of user pages: a User flagged as a quick tip becomes LikeTipFragment when its tag
 * is "like" and AboutMeTipFragment for any other tag, and every other User becomes a
 * SelfieFragment. Users are deduplicated by their composite unique key on the way in, so adding
 * the same user again changes nothing. Only selfie pages are tracked by position, and
 * getActiveFragment returns them until the pager destroys them.
 */
package brisarex.klik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brisarex.klik.model.User;
import brisarex.klik.ui.fragment.AboutMeTipFragment;
import brisarex.klik.ui.fragment.LikeTipFragment;
import brisarex.klik.ui.fragment.SelfieFragment;

public class MelonAdapter extends FragmentStatePagerAdapter {

    private List<User> mUsers = new ArrayList<>();
    /**
     * Keeps one entry per composite key ever added; this class never removes from it, so a key
     * stays taken for the adapter's lifetime.
     */
    private ArrayMap<String, User> mUniqueMapping;
    /**
     * Filled in getItem for selfie pages only, so getActiveFragment returns null for a tip page.
     */
    private HashMap<Integer, Fragment> mReferenceMap;

    public MelonAdapter(FragmentManager fm) {
        super(fm);

        mReferenceMap = new HashMap<>();
        mUniqueMapping = new ArrayMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        User melon = mUsers.get(position);
        Fragment fragment;
        if (melon.isQuickTipFlag()) {
            String tag = melon.getTipTag();
            if (tag.contentEquals("like")) {
                fragment = LikeTipFragment.newInstance();
            } else {
                fragment = AboutMeTipFragment.newInstance();
            }
        } else {
            fragment = SelfieFragment.newInstance(melon);
            mReferenceMap.put(position, fragment);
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
        // POSITION_NONE marks every page as changed, so each notifyDataSetChanged makes the pager
        // recreate its pages through getItem.
        return POSITION_NONE;
    }

    public void add(int position, User user) {
        String compositeKey = createForKey(user);
        // A duplicate key leaves the list as it was, but the pager is still notified below.
        if (!mUniqueMapping.containsKey(compositeKey)) {
            mUniqueMapping.put(compositeKey, user);

            // ArrayList.add(int, E) throws when position exceeds the current size; with 3 users
            // the valid positions are 0 through 3.
            mUsers.add(position, user);
        }

        notifyDataSetChanged();
    }

    public void insert(List<User> users) {
        for (User user: users) {
            insert(user);
        }

        // Notifying once after the loop rebuilds the pages a single time for the whole batch.
        notifyDataSetChanged();
    }

    private void insert(User user) {
        String compositeKey = createForKey(user);
        if (!mUniqueMapping.containsKey(compositeKey)) {
            mUniqueMapping.put(compositeKey, user);

            mUsers.add(user);
        }
    }

    private String createForKey(User user) {
        return user.compositeUniqueKey();
    }

    public User getUser(int position) {
        return mUsers.get(position);
    }

    public boolean isEmpty() {
        return getCount() <= 0;
    }
}
