/*
 * Runs the discovery screen: a pager of user pages with buttons to step between users, like,
 * message, report, open a profile or share the app. A controller fetches batches of users and
 * sends like, seen and report requests. Results come back as event-bus events on the main thread;
 * they fill the adapter and switch between the progress, empty and pager views. The current user
 * is always read from the active page fragment at the pager's current index, so most actions first
 * check mHasUsers, which turns true once a batch is inserted. Reaching the last page fetches
 * another batch, and a sticky like event is removed on the following page change.
 */
package brisarex.klik.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brisarex.klik.R;
import brisarex.klik.adapter.MelonAdapter;
import brisarex.klik.controller.MelonController;
import brisarex.klik.event.LikeEvent;
import brisarex.klik.event.LikesYouEvent;
import brisarex.klik.event.MelonEvent;
import brisarex.klik.event.ReportUserEvent;
import brisarex.klik.model.User;
import brisarex.klik.ui.activity.DiscoveryProfileActivity;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.ui.activity.TakeSelfieActivity;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.TransitionUtils;

import timber.log.Timber;

public class MelonFragment extends BaseFragment {
    private Context mContext;
    private MelonAdapter mAdapter;
    private MelonController mController;

    /**
     * Starts true so that onStart shows the progress view until the first batch arrives in
     * onMelonEvent.
     */
    private boolean mIsLoading = true;
    /**
     * Set once a batch has been inserted and never cleared in this class. Until then no page
     * fragment exists, so paths that read the current user check it first.
     */
    private boolean mHasUsers = false;
    /**
     * Marks that a sticky like event has been applied to the current user, so the next page change
     * removes it from the bus and a later register does not deliver it again.
     */
    private boolean mIsSticky = false;

    private String mToken;
    private String mConversationId;
    private String mPhotoUrl;

    /**
     * Filled by getComponent().inject in onCreate, so it is still null in onAttach.
     */
    @Inject MixpanelAPI mMixpanelAPI;

    @Bind(R.id.view_pager_discovery) ViewPager mPager;
    @Bind(R.id.text_discovery_name) TextView mName;
    @Bind(R.id.text_discovery_likes_you) TextView mLikesYou;
    @Bind(R.id.button_discovery_prev) ImageButton mPrev;
    @Bind(R.id.button_discovery_next) ImageButton mNext;
    @Bind(R.id.button_discovery_report) ImageButton mReportUser;
    @Bind(R.id.button_discovery_more_info) ImageButton mMoreInfo;
    @Bind(R.id.button_discovery_like) Button mLike;
    @Bind(R.id.button_discovery_message) ImageButton mMessage;
    @Bind(R.id.layout_progress_discovery) View mProgress;
    @Bind(R.id.view_empty_discovery) View mEmptyView;
    @Bind(R.id.btn_empty_discovery) Button mShareKlik;

    public static Fragment newInstance() { return new MelonFragment(); }

    public MelonFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once at creation. An empty photo URL makes like() open the selfie screen instead of
        // sending a like.
        mToken = AppUtils.getToken(mContext);
        mPhotoUrl = AppUtils.getProfilePhoto(mContext);

        getApp().allowRingtone(true);
        // Injection has to happen before onViewCreated, which tracks the screen through
        // mMixpanelAPI.
        getComponent().inject(this);

        Timber.d(AppUtils.getUserId(mContext));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListeners();

        mController = new MelonController(getComponent(), mToken);
        // The fetch starts here, but MelonEvents reach this fragment only after onStart registers
        // it with the bus.
        mController.fetchUsers();
        mAdapter = new MelonAdapter(getFragmentManager());
        mPager.setAdapter(mAdapter);

        mMixpanelAPI.track("Discovery View");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the spinner again on each start until a batch or an empty result has arrived;
        // after that the current view is left alone.
        if (mIsLoading) {
            showProgressView();
        }
        // The check prevents a second register, which the bus rejects. Registering also delivers
        // any pending sticky LikeEvent to onLikedEvent.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Events posted while stopped are not delivered, except the sticky LikeEvent, which
        // arrives on the next register.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Sends queued analytics before the fragment goes away.
        mMixpanelAPI.flush();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMelonEvent(MelonEvent event) {
        // Example: an empty first batch with an empty adapter shows the empty view. An empty batch
        // after earlier users takes the else branch, inserts nothing and keeps the pager showing.
        if (event.getUsers().isEmpty() && mAdapter.isEmpty()) {
            showEmptyView();
            mIsLoading = false;
        } else {
            showPagerView();

            mAdapter.insert(event.getUsers());

            mIsLoading = false;
            // From here on getCurrentUser has a page fragment to read from.
            mHasUsers = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportUserEvent(ReportUserEvent event) {
        if (event.isReported()) {
            Toast.makeText(mContext, "User has been reported", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikesYouEvent(LikesYouEvent event) {
        if (event.hasUser()) {
            Gson gson = new Gson();
            // The event carries the user as JSON. The parsed user is marked as having liked the
            // viewer, which updateLike and updateName read.
            User user = gson.fromJson(event.getUser(), User.class);
            user.setHasLiked(true);

            // Example: on page 3 the user is inserted at index 4, so it becomes the page next()
            // moves to.
            int index = getCurrentUserIndex() + 1;
            mAdapter.add(index, user);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLikedEvent(LikeEvent event) {
        // Only applies when the event is about the user currently on screen. Before the first
        // batch there is none, and the sticky event waits for the next register.
        if (mHasUsers && event.hasLiked() && getCurrentUser().getUserId().contentEquals(event.getUserId())) {
            // Marking the on-screen user lets updateLike disable the like button. mIsSticky tells
            // onPageSelected to drop the sticky event.
            getCurrentUser().setHasBeenLiked(true);
            mIsSticky = true;
        }
    }

    public void updateName(final String name){
        // Posting to the main looper lets callers on any thread update the labels. mHasUsers is
        // checked when the post runs, not when it is queued.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mHasUsers) {
                    // Only the first whitespace-separated word is shown, e.g. "First Last" becomes
                    // "First".
                    String[] split = name.split("\\s+");
                    mName.setText(split[0]);
                    mLikesYou.setVisibility(getCurrentUser().isHasLiked() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void updateLike() {
        // A page restored with the screen reports its like before the first batch, when there is
        // no current user yet.
        if (!mHasUsers) {
            return;
        }
        boolean likesYou = getCurrentUser().isHasLiked();
        boolean matched = getCurrentUser().isHasMatched();

        // Three outcomes: a recorded match with a like from the other user shows the message
        // button; otherwise a like already sent by the viewer disables the like button; otherwise
        // the like button is enabled.
        if (likesYou && matched) {
            showChatButton(true);
        } else {
            boolean youLiked = getCurrentUser().hasBeenLiked();
            if (youLiked) {
                mLike.setEnabled(false);
                showChatButton(false);
            } else {
                mLike.setEnabled(true);
                showChatButton(false);
            }
        }
    }

    private void setListeners() {
        mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {like();}
        });
        mPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {previous();}
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {next();}
        });
        mReportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {report();}
        });
        mMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {moreInfo();}
        });
        mShareKlik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {matched();}
        });
        // The page margin is in pixels.
        mPager.setPageMargin(32);
        mPager.addOnPageChangeListener(mPageListener);
    }

    private void like() {
        if (mHasUsers) {
            // A viewer without a stored profile photo is sent to take a selfie, and no like is
            // sent.
            if (TextUtils.isEmpty(mPhotoUrl)) {
                intentTakeSelfie();
            } else if (getCurrentUser().isHasLiked()) {
                getCurrentUser().setHasMatched(true);
                showChatButton(true);
                mController.sendLike(getCurrentUser().getUserId());
            } else {
                getCurrentUser().setHasBeenLiked(true);
                mLike.setEnabled(false);
                showChatButton(false);
                mController.sendLike(getCurrentUser().getUserId());
                // Asks the pager to re-check its pages after the user's liked state changes.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void matched() {
        Intent intent = new Intent(mContext, MessagesActivity.class);
        // A null conversation id is sent as an empty string. The current user goes along as the
        // user extra.
        intent.putExtra("extra:conversation_id", mConversationId == null ? "" : mConversationId);
        intent.putExtra("extra:user", getCurrentUser());
        startActivity(intent);
    }

    private void previous() {
        if (mHasUsers) {
            // On the first page this asks for index -1, which ViewPager clamps to 0, so the pager
            // stays where it is.
            int prev = getCurrentUserIndex() - 1;
            mPager.setCurrentItem(prev, true);
            // When the page really changes, onPageSelected also runs updateName and updateLike for
            // the new page.
            updateName(getCurrentUser().getName());
            updateLike();
        }
    }

    private void next() {
        if (mHasUsers) {
            int next = getCurrentUserIndex() + 1;
            int last = mAdapter.getCount() - 1;
            // Moves to every following page, the last included. Reaching the last page fires
            // onPageSelected, which triggers the next fetch.
            if (next <= last) {
                mPager.setCurrentItem(next, true);
                updateName(getCurrentUser().getName());
                updateLike();
            }
        }
    }

    private void report() {
        if (mHasUsers) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle("Report")
                    .setMessage("Are you sure you want to report this user?")
                    .setPositiveButton("Report", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button sends the report. The result comes back as a
                            // ReportUserEvent, which shows a toast.
                            mController.reportUser(getCurrentUser().getUserId());
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void moreInfo() {
        if (mHasUsers) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra:user", getCurrentUser());
            // The page fragment's image view is the shared element, tied to the destination by the
            // transition-name string resource.
            TransitionUtils.singleElementImageTransition(getActivity(), DiscoveryProfileActivity.class, bundle, getSelfieFragment().getImageView(), getResources().getString(R.string.transition_profile_photo));

            mMixpanelAPI.track("Viewed User Profile");
        }
    }

    private void share() {
        String email = AppUtils.getEmail(mContext);
        String appUrl = "https://play.google.com/store/apps/details?id=brisarex.klik";
        String appName = "Lyk Selfie Chat";

        // The message holds the viewer's stored email and the store link, and the link also serves
        // as the chooser title.
        String msg = "I'm on " + appName +"! Add me " + email + "!" + "\n" + appUrl;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, appUrl));
    }

    /**
     * True swaps the like button for the message button and tells the page to show its matched
     * state. False shows the like button and hides the message button, but does not reset the
     * page's matched view.
     */
    private void showChatButton(boolean match) {
        if (match) {
            mLike.setVisibility(View.GONE);
            mMessage.setVisibility(View.VISIBLE);
            getSelfieFragment().showMatchedView();
        } else {
            mLike.setVisibility(View.VISIBLE);
            mMessage.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        mPager.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    private void showProgressView() {
        mPager.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    private void showPagerView() {
        mPager.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);
    }

    private void intentTakeSelfie() {
        Intent intent = new Intent(mContext, TakeSelfieActivity.class);
        startActivity(intent);
    }

    private int getCurrentUserIndex() {
        // Returns -1 when no pager is bound.
        if (mPager != null) return mPager.getCurrentItem();
        else return -1;
    }

    private SelfieFragment getSelfieFragment() {
        // The current user is whatever the adapter's active fragment at that index holds.
        return (SelfieFragment) mAdapter.getActiveFragment(getCurrentUserIndex());
    }

    private User getCurrentUser() {
        return getSelfieFragment().getUser();
    }

    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Each selected page is reported as seen before the labels are updated.
            mController.seenUser(getCurrentUser().getUserId());

            int lastItem = mAdapter.getCount() - 1;
            // Example: with 10 pages, selecting index 9 fetches another batch, which onMelonEvent
            // inserts into the adapter.
            if (position == lastItem) {
                mController.fetchUsers();
            }

            updateName(getCurrentUser().getName());
            updateLike();

            // mIsSticky is cleared only when removeStickyEvent actually finds an event, so the
            // removal is tried again on later page changes.
            if (mIsSticky) {
                LikeEvent event = EventBus.getDefault().removeStickyEvent(LikeEvent.class);
                if (event != null) {
                    mIsSticky = false;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };
}
