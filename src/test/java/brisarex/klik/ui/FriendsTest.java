/*
 * Runs the friend-request screens end to end under Robolectric against an in-process KlikServer,
 * whose shared STATE may only be read while holding KlikServer.LOCK. Each test starts from a reset
 * server with two users, the first signed in, seeds requests with Friends.request and then opens
 * the list screen. Clicks in the app only queue an IntentService start; runStartedService takes
 * that intent and runs the service on the test thread, and awaitServer then polls the server until
 * the expected change shows. Searching by email opens AddFriendActivity, whose add and report
 * actions follow the same start-then-run path.
 */
package brisarex.klik.ui;

import static brisarex.klik.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import brisarex.klik.R;
import brisarex.klik.TestSupport;
import brisarex.klik.TestSupport.TestUser;
import brisarex.klik.model.User;
import brisarex.klik.net.response.FriendRequest;
import brisarex.klik.server.Friends;
import brisarex.klik.server.KlikServer;
import brisarex.klik.service.AddFriendService;
import brisarex.klik.service.FriendRequestService;
import brisarex.klik.service.ReportUserService;
import brisarex.klik.ui.activity.AddFriendActivity;
import brisarex.klik.ui.activity.AddFriendsActivity;

/** Friends (AddFriendsActivity, AddFriendActivity and their services) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Used for the shadow lookups of started services and popup windows, which Robolectric records
     * at application level.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private TestUser mMe;
    private TestUser mBob;
    /**
     * Set only by openScreen; view() and find() read it, so every test must open the screen before
     * touching a view.
     */
    private ActivityController<AddFriendsActivity> mScreen;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the users are created, so both accounts are made on the fresh
        // server.
        TestSupport.resetServer();
        mMe = TestSupport.createUser("Max", "male");
        mBob = TestSupport.createUser("Bob", "male");
        TestSupport.signIn(mMe);
    }

    private ListView openScreen() {
        // setup() drives the activity through create, start and resume, so the first list fetch is
        // already under way when the ListView is returned.
        mScreen = Robolectric.buildActivity(AddFriendsActivity.class).setup();
        return (ListView) mScreen.get().findViewById(R.id.listview_add_friends);
    }

    private View view(int id) {
        return mScreen.get().findViewById(id);
    }

    /** Waits until the list shows exactly these users (the other party of each request) as laid-out rows. */
    private void awaitRows(final ListView list, final String... names) throws Exception {
        await(new TestSupport.Condition() {
            public boolean met() {
                // Both the adapter count and the laid-out child count must match, because tests
                // then click views from getChildAt, which returns null until rows are laid out.
                if (list.getAdapter() == null || list.getAdapter().getCount() != names.length
                        || list.getChildCount() != names.length) {
                    return false;
                }
                for (int i = 0; i < names.length; i++) {
                    FriendRequest fr = (FriendRequest) list.getAdapter().getItem(i);
                    // A request names both parties, and the row is matched on whoever is not the
                    // signed-in user. A request from the other user to me has a requestor id that
                    // is not mMe.id, so the requestor is compared, and received and sent requests
                    // are checked the same way.
                    User other = fr.getRequestor().getUserId().equals(mMe.id) ? fr.getRequested() : fr.getRequestor();
                    if (!names[i].equals(other.getName())) {
                        return false;
                    }
                }
                return true;
            }
        }, 15);
    }

    private void awaitServer(final TestSupport.Condition condition) throws Exception {
        await(new TestSupport.Condition() {
            public boolean met() throws Exception {
                // The condition runs under the lock, so a server thread cannot change STATE in the
                // middle of a check, and callers' conditions can read STATE directly.
                synchronized (KlikServer.LOCK) {
                    return condition.met();
                }
            }
        }, 10);
    }

    private boolean pending(String requestor, String requested) {
        // Each entry holds the requestor id at index 0 and the requested id at index 1. This is a
        // linear scan over live server state, so callers must hold KlikServer.LOCK.
        for (String[] fr : KlikServer.STATE.friendRequests) {
            if (fr[0].equals(requestor) && fr[1].equals(requested)) {
                return true;
            }
        }
        return false;
    }

    private void runStartedService(Class<? extends IntentService> type) {
        // getNextStartedService removes the intent from the queue, so each call handles the next
        // queued start. The class check makes a wrong service fail here rather than run.
        // handleIntent runs the service's work synchronously.
        Intent intent = shadowOf(mApp).getNextStartedService();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(type, intent).create().handleIntent();
    }

    /** Switches to "Requests Sent" mode and searches the email. */
    private void find(String email) {
        // The username field stays GONE until a first click on the find button reveals it. When it
        // is hidden, one click switches modes, and the click after the text is set sends the
        // search.
        if (view(R.id.txt_add_friends_username).getVisibility() == View.GONE) {
            view(R.id.btn_add_friends_find).performClick();
        }
        ((EditText) view(R.id.txt_add_friends_username)).setText(email);
        view(R.id.btn_add_friends_find).performClick();
    }

    private AddFriendActivity openFoundUser(String email, String name) throws Exception {
        find(email);
        // A one-element array lets the anonymous Condition pass the intent it found back out,
        // since captured locals must be final.
        final Intent[] next = new Intent[1];
        await(new TestSupport.Condition() {
            public boolean met() {
                // Each poll consumes the next started activity, and the loop stops at the first
                // one that is not null.
                next[0] = shadowOf(mScreen.get()).getNextStartedActivity();
                return next[0] != null;
            }
        }, 10);
        assertEquals(AddFriendActivity.class.getName(), next[0].getComponent().getClassName());
        // The found-user screen is built from the exact intent the list screen started, extras
        // included.
        AddFriendActivity found = Robolectric.buildActivity(AddFriendActivity.class, next[0]).setup().get();
        assertEquals(name, ((TextView) found.findViewById(R.id.text_add_friend_name)).getText().toString());
        return found;
    }

    @Test
    public void receivedRequestsAreListedAndAcceptMakesFriends() throws Exception {
        // The request is seeded before the screen opens, so the initial fetch must already include
        // it.
        Friends.request(mBob.account(), mMe.account());
        ListView list = openScreen();
        assertEquals("Your email: " + mMe.email, ((TextView) view(R.id.txt_add_friends_email)).getText().toString());
        awaitRows(list, "Bob");

        // Row 0 is the only row, as awaitRows has just confirmed.
        list.getChildAt(0).findViewById(R.id.btn_accept_friend_request).performClick();
        runStartedService(FriendRequestService.class);
        awaitServer(new TestSupport.Condition() {
            public boolean met() {
                // Accepting must do three things: record the friendship pair, create a
                // conversation and remove the pending request.
                return KlikServer.STATE.friends.contains(KlikServer.pairKey(mMe.id, mBob.id))
                        && KlikServer.STATE.conversationOf(mMe.id, mBob.id) != null
                        && !pending(mBob.id, mMe.id);
            }
        });
    }

    @Test
    public void listFetchThatFailedOnTheNetworkIsTriedAgain() throws Exception {
        Friends.request(mBob.account(), mMe.account());
        // With the server down the first fetch fails. The sleep gives that attempt time to fail,
        // and finally restarts the server even if opening throws. awaitRows can then pass only if
        // the screen fetches again.
        KlikServer.stop();
        ListView list;
        try {
            list = openScreen();
            Thread.sleep(500);
        } finally {
            KlikServer.start();
        }
        awaitRows(list, "Bob");
    }

    @Test
    public void declineRemovesTheRequestAndReloadsTheList() throws Exception {
        final TestUser carol = TestSupport.createUser("Carol", "female");
        Friends.request(mBob.account(), mMe.account());
        ListView list = openScreen();
        awaitRows(list, "Bob");
        // Carol's request reaches the server after the list was drawn; only a reload shows it.
        Friends.request(carol.account(), mMe.account());

        list.getChildAt(0).findViewById(R.id.btn_cancel_friend_request).performClick();
        runStartedService(FriendRequestService.class);
        // The later request appearing proves the list was reloaded, and the declined requester
        // leaving proves the removal.
        awaitRows(list, "Carol");
        synchronized (KlikServer.LOCK) {
            // The check runs under the lock because pending reads STATE. A decline must also not
            // create a friendship.
            assertTrue(!pending(mBob.id, mMe.id) && !KlikServer.STATE.friends.contains(KlikServer.pairKey(mMe.id, mBob.id)));
        }
    }

    @Test
    public void findByEmailChecksTheEmailAndShowsTheServersAnswer() throws Exception {
        openScreen();
        find("not an email");
        assertEquals("That is not a valid email", ShadowToast.getTextOfLatestToast());
        // No search was sent: it would have shown the "Searching..." dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A well-formed address with no account behind it makes the server answer with a not-found
        // toast.
        find("nobody@klik.test");
        await(new TestSupport.Condition() {
            public boolean met() {
                return "No user with that email".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10);
        // No profile screen opened. The searching dialog was shown and has been dismissed again.
        assertNull(shadowOf(mScreen.get()).getNextStartedActivity());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        openFoundUser(mBob.email, "Bob");
    }

    @Test
    public void foundUserKeepsTheLastActiveTimeAcrossAParcel() throws Exception {
        openScreen();
        // The found user travels in the "extra:user" parcelable extra.
        User found = openFoundUser(mBob.email, "Bob").getIntent().getParcelableExtra("extra:user");
        Parcel parcel = Parcel.obtain();
        found.writeToParcel(parcel, 0);
        // The parcel is rewound to its start so createFromParcel reads what writeToParcel just
        // wrote.
        parcel.setDataPosition(0);
        synchronized (KlikServer.LOCK) {
            // account() reads server state, hence the lock. Only the last-active value is compared
            // after the round trip.
            assertEquals(mBob.account().lastActive, User.CREATOR.createFromParcel(parcel).getLastActive());
        }
    }

    @Test
    public void sentRequestIsRecordedAndListedAsSent() throws Exception {
        ListView list = openScreen();
        AddFriendActivity bob = openFoundUser(mBob.email, "Bob");

        bob.findViewById(R.id.button_add_friend).performClick();
        runStartedService(AddFriendService.class);
        awaitServer(new TestSupport.Condition() {
            public boolean met() {
                return pending(mMe.id, mBob.id);
            }
        });

        // Back on the screen, still in "Requests Sent" mode: onResume fetches every request.
        mScreen.pause().resume();
        awaitRows(list, "Bob");
        assertEquals("Request Sent",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_item_my_request_status)).getText().toString());
        // Clicking a sent-request row must open that user's profile carrying the same User.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(mScreen.get()).getNextStartedActivity();
        assertEquals(AddFriendActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mBob.id, ((User) open.getParcelableExtra("extra:user")).getUserId());
    }

    @Test
    public void reportFromAddFriendReachesTheServer() throws Exception {
        openScreen();
        AddFriendActivity bob = openFoundUser(mBob.email, "Bob");

        bob.findViewById(R.id.button_add_friend_overflow).performClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        // The popup's content view is either the ListView itself or a container holding one under
        // android.R.id.list, so both cases are handled.
        ListView items = (ListView) (popup.getContentView() instanceof ListView ? popup.getContentView()
                : popup.getContentView().findViewById(android.R.id.list));
        // Position 0 is the first menu entry, which here leads to the report confirmation. A null
        // view is enough for the click listener.
        items.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog posted, so the service start is queued
        // before runStartedService looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService(ReportUserService.class);
        awaitServer(new TestSupport.Condition() {
            public boolean met() {
                // reports maps a reporter's id to the set of ids they reported.
                return KlikServer.STATE.of(KlikServer.STATE.reports, mMe.id).contains(mBob.id);
            }
        });
        // The toast is awaited separately, since it can arrive after the server has recorded the
        // report.
        await(new TestSupport.Condition() {
            public boolean met() {
                return "User has been reported".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10);
    }
}
