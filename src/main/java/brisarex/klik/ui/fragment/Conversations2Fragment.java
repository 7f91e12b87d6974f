/*
 * Lists conversations through a ConversationsController and refreshes them on resume and on each
 * local PubNub broadcast, while EventBus feeds new lists to the adapter. Lifecycle pairs hold the
 * subscriptions: EventBus between onStart and onStop, the broadcast receiver between onResume and
 * onPause. Taps open MessagesActivity with a converted user; a floating button reveals two
 * options, sharing the user's email or opening AddFriendsActivity.
 */
package brisarex.klik.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brisarex.klik.KlikApplication;
import brisarex.klik.R;
import brisarex.klik.controller.ConversationsController;
import brisarex.klik.event.ConversationsEvent;
import brisarex.klik.model.User;
import brisarex.klik.service.UnmatchService;
import brisarex.klik.ui.activity.AddFriendsActivity;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;
import brisarex.klik.view.adapter.Conversations2Adapter;
import brisarex.klik.vo.Conversation;

/**
 * The conversations tab: shows the cached conversations at once, then the server's list when
 * ConversationsJob posts it. A long press offers to unmatch.
 */
public class Conversations2Fragment extends Fragment implements Common {

    private ListView mListView;
    private ImageButton mFab;
    private View mFabOptionsView;
    private ImageButton mFabOption1;
    private ImageButton mFabOption2;

    private ConversationsController mController;
    private Conversations2Adapter mAdapter;
    /**
     * The action comes from the constants in Common, which this class implements; only local
     * broadcasts with it reach the receiver below.
     */
    private final IntentFilter mPubnubIntentFilter = new IntentFilter(BROADCAST_PUBNUB_MESSAGE);

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process death.
     */
    public Conversations2Fragment() {
    }

    public static Conversations2Fragment newInstance() {
        return new Conversations2Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created once per fragment instance from the application's
        // AppComponent, before any view exists, so onViewCreated can read its cache.
        mController = new ConversationsController(
                ((KlikApplication) getActivity().getApplication()).getAppComponent());

        MixpanelTracker.track(getContext(), "Conversations View");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversations, container, false);
        mListView = (ListView) root.findViewById(R.id.list_messages);
        mFab = (ImageButton) root.findViewById(R.id.button_fab);
        mFabOptionsView = root.findViewById(R.id.layout_fab_options);
        mFabOption1 = (ImageButton) root.findViewById(R.id.button_fab_option1);
        mFabOption2 = (ImageButton) root.findViewById(R.id.button_fab_option2);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts from the controller's cached list, so the screen is filled before the
        // server answers.
        mAdapter = new Conversations2Adapter(mController.getCachedConversations());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), MessagesActivity.class);
                // The conversation id and the converted partner travel as extras under these keys;
                // a missing partner is sent as null.
                intent.putExtra("extra:conversation_id", c.getConversationId());
                intent.putExtra("extra:user", toUser(c.getUser()));
                startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                brisarex.klik.vo.User user = mAdapter.getItem(position).getUser();
                // Returning false leaves the long press unconsumed, so rows without a partner
                // offer no unmatch dialog.
                if (user == null) {
                    return false;
                }
                showDismissUser(user.getUserId(), position);
                return true;
            }
        });
        fabActions();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration pairs with unregistration in onStop, so events arrive only while started;
        // onStart follows onViewCreated, so mAdapter exists when an event comes in.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts while paused
        // trigger no refresh; the getConversations call below covers what was missed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mPubnubBroadcastReceiver, mPubnubIntentFilter);

        mController.getConversations();
        ((KlikApplication) getActivity().getApplication()).allowRingtone(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mPubnubBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        MixpanelTracker.flush(getContext());
        super.onDestroy();
    }

    /**
     * Runs on the main thread, as MAIN mode requires, so the adapter can be changed here even if
     * the event was posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationsEvent(ConversationsEvent event) {
        mAdapter.update(event.getConversations());
    }

    /**
     * Any local broadcast with the PubNub action triggers a full refresh; the intent's contents
     * are not read.
     */
    private BroadcastReceiver mPubnubBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mController.getConversations();
        }
    };

    /**
     * MessagesActivity and DiscoveryProfileActivity take the parcelable model.User.
     */
    private static User toUser(brisarex.klik.vo.User u) {
        // Null in gives null out, so the caller may pass a conversation without a partner.
        if (u == null) {
            return null;
        }
        // Only six fields are copied; hasLikedYou and hasAlreadyBeenLiked are left unset on the
        // converted user.
        User user = new User();
        user.setUserId(u.getUserId());
        user.setUsername(u.getUsername());
        user.setName(u.getName());
        user.setProfilePhoto(u.getProfilePhoto());
        user.setAdministrativeArea(u.getAdministrativeArea());
        user.setDescription(u.getDescription());
        return user;
    }

    /**
     * Confirming starts the unmatch service and removes the row at once.
     */
    private void showDismissUser(final String userId, final int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Unmatch")
                .setMessage("Are you sure you want to unmatch with this user?")
                .setPositiveButton("Unmatch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        // UnmatchService reads the action and the user id from these extras.
                        bundle.putInt(UNMATCH_SERVICE, ACTION_UNMATCH);
                        bundle.putString(USER_ID, userId);
                        Intent intent = new Intent(getActivity(), UnmatchService.class);
                        intent.putExtras(bundle);
                        getActivity().startService(intent);

                        // The row goes away without waiting for the service, using the position
                        // captured at the long press.
                        mAdapter.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private void fabActions() {
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of the options view is the only toggle state: GONE opens the
                // options, anything else closes them.
                if (mFabOptionsView.getVisibility() == View.GONE)
                    showOptions();
                else
                    hideOptions();
            }
        });

        mFabOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text includes the user's stored email so recipients can add them; a
                // chooser lets the user pick the sending app.
                String myEmail = AppUtils.getEmail(getContext());
                String shareBody = "I'm on Klik Selfie Chat! Add me " + myEmail + "!\n" + "https://play.google.com/store/apps/details?id=brisarex.klik";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "https://play.google.com/store/apps/details?id=brisarex.klik"));
                hideOptions();
            }
        });

        mFabOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddFriendsActivity.class));
                hideOptions();
            }
        });
    }

    private void showOptions() {
        // Circular reveal exists from API 21; older devices just show the view without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal is centred on the button's midpoint; for example, a button spanning left
            // 100 to right 156 gives cx 128.
            int cx = (mFab.getLeft() + mFab.getRight()) / 2;
            int cy = (mFab.getTop() + mFab.getBottom()) / 2;
            // The circle ends with a radius equal to the larger of the view's width and height,
            // for example 300 for a 300 by 120 view.
            int finalRadius = Math.max(mFabOptionsView.getWidth(), mFabOptionsView.getHeight());

            Animator circularReveal = ViewAnimationUtils.createCircularReveal(mFabOptionsView, cx, cy, 0, finalRadius);
            circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
            // The view must be visible before the animation starts, or the reveal draws nothing.
            mFabOptionsView.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            mFabOptionsView.setVisibility(View.VISIBLE);
        }
        // The button icon changes to a close mark while the options show, and back to the add icon
        // in hideOptions.
        mFab.setImageResource(R.drawable.abc_ic_clear_mtrl_alpha);
    }

    private void hideOptions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = (mFab.getLeft() + mFab.getRight()) / 2;
            int cy = (mFab.getTop() + mFab.getBottom()) / 2;
            // The shrink starts from the view's width and ends at radius 0.
            int initialRadius = mFabOptionsView.getWidth();
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(mFabOptionsView, cx, cy, initialRadius, 0);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // GONE is set only when the shrink ends, so the options stay drawn while the
                    // circle closes.
                    mFabOptionsView.setVisibility(View.GONE);
                }
            });
            circularReveal.start();
        } else {
            mFabOptionsView.setVisibility(View.GONE);
        }
        mFab.setImageResource(R.drawable.ic_add_white_24dp);
    }
}
