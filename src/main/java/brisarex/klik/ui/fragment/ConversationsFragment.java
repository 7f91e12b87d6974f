/*
 * Shows the user's conversations fetched from the server and reports how many are unseen to the
 * host activity. On each resume it registers a local broadcast receiver and fetches the list. Each
 * matching broadcast triggers another fetch, and onPause unregisters the receiver. A successful
 * reply replaces the list adapter and wires taps to open MessagesActivity with the other
 * participant. A floating button toggles an options panel, animated on newer platforms, whose two
 * buttons share an invite text or open AddFriendsActivity.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;

import brisarex.klik.KlikApplication;
import brisarex.klik.R;
import brisarex.klik.adapter.ConversationsAdapter;
import brisarex.klik.callback.OnUnseenMessageCallback;
import brisarex.klik.model.User;
import brisarex.klik.net.Resource;
import brisarex.klik.net.response.Conversation;
import brisarex.klik.net.response.ConversationsApiResponse;
import brisarex.klik.net.response.Involved;
import brisarex.klik.service.UnmatchService;
import brisarex.klik.ui.activity.AddFriendsActivity;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

/*
fragment_conversations

*/

public class ConversationsFragment extends android.support.v4.app.Fragment implements Callback<ConversationsApiResponse>, Resource, Common {
    @Bind(R.id.list_messages) ListView mListView;

    @Bind(R.id.button_fab) ImageButton mFab;
    @Bind(R.id.layout_fab_options) View mFabOptionsView;
    @Bind(R.id.button_fab_option1) ImageButton mFabOption1;
    @Bind(R.id.button_fab_option2) ImageButton mFabOption2;


    /**
     * The host is cast in onAttach and cleared in onDetach. onResponse checks for null because a
     * network reply can arrive after the fragment has detached.
     */
    private OnUnseenMessageCallback mOnUnseenMessageCallback;
    private ConversationsAdapter mAdapter;

    /**
     * The token is read once in onCreate and sent as the Authorization header on every fetch.
     */
    private String mToken;
    /**
     * myUserId is also read once in onCreate and is used to tell the other participant in a
     * conversation apart from the current user.
     */
    private String myUserId;

    public ConversationsFragment() {
    }

    public static ConversationsFragment newInstance() {
        ConversationsFragment fragment = new ConversationsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToken = AppUtils.getToken(getActivity());
        myUserId = AppUtils.getUserId(getActivity());
        // The filter is built here, before onResume first registers the receiver with it.
        mPubnubIntentFilter = new IntentFilter("brisarex.klik.BROADCAST_PUBNUB_MESSAGE");

        MixpanelTracker.track(getContext(), "Conversations View");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_conversations, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fabActions();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnUnseenMessageCallback = (OnUnseenMessageCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("You must implement OnUnseenMessageCallback");
        }
    }

    @Override
    public void onDetach() {
        mOnUnseenMessageCallback = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means broadcasts trigger reloads only
        // while the fragment is resumed. The list is also fetched fresh on every resume.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mPubnubBroadcastReceiver, mPubnubIntentFilter);

        getMessages();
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
     * A new Retrofit client and service are built on each call. The request is enqueued with this
     * fragment as the callback, so the result arrives in onResponse or onFailure.
     */
    private void getMessages() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.chatapp.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ConversationApiService api = retrofit.create(ConversationApiService.class);
        Call<ConversationsApiResponse> call = api.conversations(mToken);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<ConversationsApiResponse> call, Response<ConversationsApiResponse> response) {
        // Retrofit returns a null body for a non-2xx reply. Such a reply, like a body whose
        // isSuccess is false, leaves the current list and unseen count untouched.
        ConversationsApiResponse conversationsApiResponse = response.body();


        if (conversationsApiResponse != null && conversationsApiResponse.isSuccess()) {
            List<Conversation> listOfConversation = conversationsApiResponse.getConversations();

            // Each successful reply builds a new adapter and item listener instead of updating the
            // old adapter in place.
            mAdapter = new ConversationsAdapter(listOfConversation);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Conversation c = mAdapter.getItem(position);
                    String conversationId = c.getConversationId();
                    // The user id is read again from AppUtils at tap time rather than taken from
                    // myUserId.
                    String myId = AppUtils.getUserId(getActivity());
                    // If several participants differ from myId, the last one in the list is used.
                    // If none differ, user stays null and is passed in the intent as null.
                    User user = null;
                    List<Involved> involved = c.getInvolved();
                    // The other participant of the conversation
                    for (Involved i : involved) {
                        if (!i.getUserId().contentEquals(myId)) {
                            user = new User(i);
                        }
                    }

                    Intent intent = new Intent(getActivity(), MessagesActivity.class);
                    intent.putExtra("extra:conversation_id", conversationId);
                    intent.putExtra("extra:user", user);
                    startActivity(intent);
                }
            });


            // unseen counts the conversations whose isSeen is false, and anyUnseen is true exactly
            // when unseen is above 0. For example, three conversations with one unseen report (1,
            // true), while an empty list reports (0, false).
            int unseen = 0;
            boolean anyUnseen = false;
            for (Conversation c : listOfConversation) {
                if (!c.isSeen()) {
                    unseen++;
                    anyUnseen = true;
                }
            }

            if (mOnUnseenMessageCallback != null)
                mOnUnseenMessageCallback.onUnseen(unseen, anyUnseen);

        }
    }

    @Override
    public void onFailure(Call<ConversationsApiResponse> call, Throwable t) {
        // A failure is only printed, so the list keeps whatever it showed before.
        t.printStackTrace();
    }

    /**
     * Unmatch starts UnmatchService for the user and removes the row at the given position from
     * the adapter at once, without waiting for the server. Cancel reloads the whole list from the
     * server.
     */
    private void showDismissUser(final String userId, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Unmatch")
                .setMessage("Are you sure you want to unmatch with this user?")
                .setPositiveButton("Unmatch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unmatch(userId);

                        mAdapter.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getMessages();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * This returns the id of the participant other than myUserId in that row. If several differ,
     * the last one wins; if none differ, it returns an empty string.
     */
    private String getUserIdAtPosition(int position) {
        String userId = "";

        Conversation c = mAdapter.getItem(position);
        List<Involved> involved = c.getInvolved();

        for (Involved i : involved) {
            if (!myUserId.contentEquals(i.getUserId())) {
                userId = i.getUserId();
            }
        }
        return userId;
    }

    /**
     * The extras carry the action code under the service key and the target id under "user_id".
     */
    private void unmatch(String userId) {
        Bundle bundle = new Bundle();
        bundle.putInt("service:unmatch", ACTION_UNMATCH);
        bundle.putString("user_id", userId);

        Intent intent = new Intent(getActivity(), UnmatchService.class);
        intent.putExtras(bundle);
        getActivity().startService(intent);
    }

    /**
     * The token is sent unchanged as the Authorization header value of the GET request.
     */
    interface ConversationApiService {
        @GET("/v2/conversations")
        Call<ConversationsApiResponse> conversations(@Header("Authorization") String token);
    }


    /**
     * Any broadcast matching the filter triggers a full reload; the intent's extras are not read.
     */
    private BroadcastReceiver mPubnubBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMessages();
        }
    };
    private IntentFilter mPubnubIntentFilter;

    /**
     * The main button toggles the panel based on its visibility: GONE means show, and any other
     * state means hide.
     */
    private void fabActions() {

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFabOptionsView.getVisibility() == View.GONE)
                    showOptions();
                else
                    hideOptions();
            }
        });

        mFabOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myEmail = AppUtils.getEmail(getContext());
                // The share text includes the user's stored email address and the store link. The
                // same link is used as the chooser title.
                String shareBody = "I'm on Klik Selfie Chat! Add me " + myEmail + "!\n" + "https://play.google.com/store/apps/details?id=brisarex.klik";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "https://play.google.com/store/apps/details?id=brisarex.klik"));
                // Each option closes the panel after starting its action, so the main button
                // returns to its add icon.
                hideOptions();
            }
        });


        mFabOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddFriendsActivity.class);
                startActivity(intent);
                hideOptions();
            }
        });
    }

    private void showOptions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // cx and cy are the midpoints of the button's bounds; for example, left 100 and right
            // 156 give cx 128. The radius grows from 0 to the larger of the panel's width and
            // height, so a 300x200 panel reaches 300.
            int cx = (mFab.getLeft() + mFab.getRight()) / 2;
            int cy = (mFab.getTop() + mFab.getBottom()) / 2;
            int finalRadius = Math.max(mFabOptionsView.getWidth(), mFabOptionsView.getHeight());

            Animator circularReveal = ViewAnimationUtils.createCircularReveal(mFabOptionsView, cx, cy, 0, finalRadius);
            circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
            // The panel is made visible before the animation starts, so the reveal has something
            // to draw.
            mFabOptionsView.setVisibility(View.VISIBLE);
            circularReveal.start();
        } else {
            mFabOptionsView.setVisibility(View.VISIBLE);
        }

        // The icon switches to a close mark while the panel is open, and hideOptions switches it
        // back to the add icon.
        mFab.setImageResource(R.drawable.abc_ic_clear_mtrl_alpha);
    }

    private void hideOptions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int cx = (mFab.getLeft() + mFab.getRight()) / 2;
            int cy = (mFab.getTop() + mFab.getBottom()) / 2;
            // The hide starts from the panel's width, not the larger side used in showOptions, and
            // shrinks to 0.
            int initialRadius = mFabOptionsView.getWidth();
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(mFabOptionsView, cx, cy, initialRadius, 0);
            circularReveal.setInterpolator(new AccelerateInterpolator());
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The panel is set to GONE only when the animation ends, so it stays visible
                    // while it shrinks. After that, the next tap on the main button shows it
                    // again.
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
