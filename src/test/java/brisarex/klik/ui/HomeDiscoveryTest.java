/*
 * Exercises HomeActivity and its discovery pager through Robolectric, with users, likes, seen
 * marks and reports kept in KlikServer. Its STATE relations map a user id to a set of ids and must
 * be read under KlikServer.LOCK. Tests create the other users first, then openHome signs in and
 * builds the activity so the first discovery fetch includes them. awaitName polls the name on the
 * visible card, and awaitIn polls a relation set until an id appears. Some tests post EventBus
 * events or queue jobs on the app's JobManager directly, idling the main looper so posted work
 * runs before the asserts.
 */
package brisarex.klik.ui;

import static brisarex.klik.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import brisarex.klik.KlikApplication;
import brisarex.klik.R;
import brisarex.klik.TestSupport;
import brisarex.klik.TestSupport.TestUser;
import brisarex.klik.event.LikeEvent;
import brisarex.klik.event.MessageEvent;
import brisarex.klik.job.BaseJob;
import brisarex.klik.job.ReportUserJob;
import brisarex.klik.job.SeenUserJob;
import brisarex.klik.event.SeenMessageEvent;
import brisarex.klik.model.User;
import brisarex.klik.server.Discovery;
import brisarex.klik.server.KlikServer;
import brisarex.klik.ui.activity.DiscoveryProfileActivity;
import brisarex.klik.ui.activity.HomeActivity;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.ui.activity.TakeSelfieActivity;
import brisarex.klik.ui.activity.WelcomeActivity;
import brisarex.klik.vo.Conversation;

/** The home screen and discovery (MelonFragment, the profile screen) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDiscoveryTest {

    private TestUser mMe;
    /**
     * Set by openHome; view() reads it, so tests must open the home screen before looking up
     * views.
     */
    private HomeActivity mHome;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        mMe = TestSupport.createUser("Max", "male");
    }

    /** Signs mMe in (with a profile photo unless told otherwise) and opens the home screen. */
    private ActivityController<HomeActivity> openHome(boolean withPhoto) throws Exception {
        // The photo is set before signing in so the stored user carries it. Without one, Like
        // redirects to the selfie screen instead of sending.
        if (withPhoto) {
            synchronized (KlikServer.LOCK) {
                // The account is live server state, so it is written under the lock.
                mMe.account().profilePhoto = KlikServer.PHOTO_HOST + "/v2/photos/max.jpg";
            }
        }
        TestSupport.signIn(mMe);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        mHome = home.get();
        return home;
    }

    private View view(int id) {
        return mHome.findViewById(id);
    }

    private void awaitName(final String name) throws Exception {
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Reads the name shown on the discovery card, which changes once the fetch lands
                // or the page moves.
                return name.equals(((TextView) view(R.id.text_discovery_name)).getText().toString());
            }
        }, 10);
    }

    /**
     * The same set object is rechecked on every poll under the lock. The wait can therefore only
     * pass if the server adds to that set instead of replacing it.
     */
    private void awaitIn(final Set<String> relation, final String id) throws Exception {
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                synchronized (KlikServer.LOCK) {
                    return relation.contains(id);
                }
            }
        }, 10);
    }

    /**
     * Returns the signed-in user's row of a relation. For example, of(STATE.likes) gives the ids
     * that user liked.
     */
    private Set<String> of(java.util.Map<String, Set<String>> relation) {
        synchronized (KlikServer.LOCK) {
            return KlikServer.STATE.of(relation, mMe.id);
        }
    }

    private void confirmLatestDialog() {
        // Assumes the latest dialog is the confirmation AlertDialog that the preceding click
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void homeStartsOnDiscoveryAndShowsTheUnreadBadge() throws Exception {
        openHome(true);
        TabLayout tabs = (TabLayout) view(R.id.tab_layout);
        // Position 1 is the discovery tab, which the screen selects on start.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertNotNull(mHome.getSupportFragmentManager().findFragmentByTag("fragment:discovery"));
        View badge = view(R.id.view_badge);
        // Hidden means INVISIBLE, not GONE, so the badge keeps its space.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // A SeenMessageEvent carrying true shows the badge, and one carrying false hides it.
        // Idling the main looper delivers the event to its subscriber before the check.
        EventBus.getDefault().post(new SeenMessageEvent(true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        EventBus.getDefault().post(new SeenMessageEvent(false));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // A message handed on by KlikService shows it too.
        EventBus.getDefault().post(new MessageEvent(true, "{}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());

        // An unseen cached conversation shows the badge when the screen starts.
        new Conversation.Builder().conversationId("c1").lastMessage("hi").photo("").seen(false)
                .updated("2016-05-04T10:00:00Z").build().save();
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.view_badge).getVisibility());
    }

    @Test
    public void homeWithoutStoredUserOpensWelcome() {
        // Without signIn there is no stored user, so the screen redirects to the welcome screen
        // and finishes itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void discoveryShowsUsersAndRecordsAPageChangeAsSeen() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        TestUser ann = TestSupport.createUser("Ann", "female");
        openHome(true);
        // The first user created is the first card shown.
        awaitName("Zoe");
        assertEquals(View.GONE, view(R.id.view_empty_discovery).getVisibility());

        // Next reaches the last page too.
        view(R.id.button_discovery_next).performClick();
        awaitName("Ann");
        awaitIn(of(KlikServer.STATE.seen), ann.id);
        assertFalse(of(KlikServer.STATE.seen).contains(zoe.id));

        view(R.id.button_discovery_prev).performClick();
        awaitName("Zoe");
        awaitIn(of(KlikServer.STATE.seen), zoe.id);
    }

    @Test
    public void likeIsRecordedAndALikeBackShowsTheChatButton() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        TestUser ann = TestSupport.createUser("Ann", "female");
        Discovery.like(ann.account(), mMe.account());
        openHome(true);
        awaitName("Zoe");
        assertEquals(View.GONE, view(R.id.text_discovery_likes_you).getVisibility());

        view(R.id.button_discovery_like).performClick();
        // The button is disabled right after the click, before the server answers, so a second tap
        // cannot send another like.
        assertFalse(view(R.id.button_discovery_like).isEnabled());
        awaitIn(of(KlikServer.STATE.likes), zoe.id);

        // A swipe to Ann, who liked first: Like makes a match and shows the chat button.
        ((android.support.v4.view.ViewPager) view(R.id.view_pager_discovery)).setCurrentItem(1, true);
        awaitName("Ann");
        // This user liked the signed-in user first, so the likes-you label shows.
        assertEquals(View.VISIBLE, view(R.id.text_discovery_likes_you).getVisibility());
        view(R.id.button_discovery_like).performClick();
        // On a mutual like the buttons swap straight after the click: Like hides and the message
        // button shows.
        assertEquals(View.VISIBLE, view(R.id.button_discovery_message).getVisibility());
        assertEquals(View.GONE, view(R.id.button_discovery_like).getVisibility());
        awaitIn(of(KlikServer.STATE.likes), ann.id);
        synchronized (KlikServer.LOCK) {
            // A mutual like must also create a conversation on the server.
            assertNotNull(KlikServer.STATE.conversationOf(mMe.id, ann.id));
        }

        view(R.id.button_discovery_message).performClick();
        Intent chat = shadowOf(mHome).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ann.id, ((User) chat.getParcelableExtra("extra:user")).getUserId());
    }

    @Test
    public void aLikeLeftOnTheBusWaitsForTheFirstUsers() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        // The sticky LikeEvent is delivered as soon as a subscriber registers, which is before any
        // users are loaded. The test passes only if handling that early event logs no EventBus
        // error.
        EventBus.getDefault().postSticky(new LikeEvent(zoe.id));
        openHome(true);
        awaitName("Zoe");
        // EventBus logs what a subscriber throws instead of crashing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(item.msg, item.type != Log.ERROR);
        }
    }

    @Test
    public void aLikedUserSurvivesTheScreenBeingRecreated() throws Exception {
        TestSupport.createUser("Zoe", "female");
        ActivityController<HomeActivity> home = openHome(true);
        awaitName("Zoe");
        view(R.id.button_discovery_like).performClick();
        // Idling lets the like's posted work run before the activity is rebuilt.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // As on rotation: the liked page's view is made again before the window is attached.
        home.recreate();
    }

    @Test
    public void likeWithoutProfilePhotoAsksForASelfie() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        openHome(false);
        awaitName("Zoe");
        view(R.id.button_discovery_like).performClick();
        Intent next = shadowOf(mHome).getNextStartedActivity();
        assertEquals(TakeSelfieActivity.class.getName(), next.getComponent().getClassName());
        // No like was recorded on the server, because the selfie screen was opened instead.
        assertFalse(of(KlikServer.STATE.likes).contains(zoe.id));
    }

    @Test
    public void reportFromDiscovery() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        openHome(true);
        awaitName("Zoe");
        view(R.id.button_discovery_report).performClick();
        confirmLatestDialog();
        awaitIn(of(KlikServer.STATE.reports), zoe.id);
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "User has been reported".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10);
    }

    @Test
    public void reportAndSeenOfAUserTheServerNoLongerKnowsAreCancelled() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        TestSupport.signIn(mMe);
        synchronized (KlikServer.LOCK) {
            // Removing the account makes the server answer 404 for this user id.
            KlikServer.STATE.accounts.remove(zoe.id);
        }
        // The application's dependency component supplies the JobManager the app itself uses.
        final JobManager jobs = ((KlikApplication) RuntimeEnvironment.getApplication()).getAppComponent().jobManager();
        jobs.addJob(new ReportUserJob(BaseJob.BACKGROUND, mMe.bearer, zoe.id));
        jobs.addJob(new SeenUserJob(BaseJob.BACKGROUND, mMe.bearer, zoe.id));
        // The 404 cancels both at once; a retry would keep them queued for seconds.
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // A count of zero means both jobs have left the queue.
                return jobs.count() == 0;
            }
        }, 5);
    }

    @Test
    public void profileScreenShowsTheUserLikesAndReports() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        // This user already liked the signed-in user, so the profile's title reads as a likes-you
        // line.
        Discovery.like(zoe.account(), mMe.account());
        openHome(true);
        awaitName("Zoe");
        view(R.id.button_discovery_more_info).performClick();
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        assertEquals(DiscoveryProfileActivity.class.getName(), intent.getComponent().getClassName());

        Activity profile = Robolectric.buildActivity(DiscoveryProfileActivity.class, intent).setup().get();
        assertEquals("Zoe likes you",
                ((TextView) profile.findViewById(R.id.text_profile_name)).getText().toString());
        CheckBox liked = (CheckBox) profile.findViewById(R.id.button_profile_liked);
        // Starts unchecked because the signed-in user has not liked this user yet. Clicking it
        // sends the like.
        assertFalse(liked.isChecked());
        liked.performClick();
        awaitIn(of(KlikServer.STATE.likes), zoe.id);

        profile.findViewById(R.id.button_profile_overflow).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Here the popup's content view is cast directly to the ListView.
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, 0, 0);
        confirmLatestDialog();
        awaitIn(of(KlikServer.STATE.reports), zoe.id);
    }

    @Test
    public void emptyViewWhenNobodyIsFound() throws Exception {
        openHome(true);
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return view(R.id.view_empty_discovery).getVisibility() == View.VISIBLE;
            }
        }, 10);
        // With no users, the pager is hidden and the empty view is shown in its place.
        assertEquals(View.GONE, view(R.id.view_pager_discovery).getVisibility());

        view(R.id.btn_empty_discovery).performClick();
        Intent share = shadowOf(mHome).getNextStartedActivity();
        // The share button opens a chooser wrapping a send intent whose text includes the user's
        // email.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(mMe.email));
    }

    @Test
    public void emptyViewStaysAfterLeavingAndComingBack() throws Exception {
        ActivityController<HomeActivity> home = openHome(true);
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return view(R.id.view_empty_discovery).getVisibility() == View.VISIBLE;
            }
        }, 10);
        // Runs the full leave-and-return lifecycle without building a new activity.
        home.pause().stop().restart().resume();
        assertEquals(View.VISIBLE, view(R.id.view_empty_discovery).getVisibility());
        // Coming back must not refetch into a spinner: the progress view stays GONE and the empty
        // view stays visible.
        assertEquals(View.GONE, view(R.id.layout_progress_discovery).getVisibility());
    }
}
