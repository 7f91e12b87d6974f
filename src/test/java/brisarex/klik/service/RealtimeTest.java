/*
 * Exercises KlikService's PubNub subscription end to end against KlikServer, plus the boot
 * receiver, the GCM receiver with GcmIntentService, and CleanupService. Tests needing live
 * delivery start the service, wait until PubNub reports the user's channel subscribed, then act on
 * the server (a message, a like, a friend request) and poll the UI or the notification manager.
 * The GCM tests skip the network: they broadcast a receive intent with string extras, run the
 * started service synchronously, and read the posted notifications. tearDown destroys any
 * KlikService a test ran.
 */
package brisarex.klik.service;

import static brisarex.klik.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.List;

import brisarex.klik.R;
import brisarex.klik.TestSupport;
import brisarex.klik.TestSupport.TestUser;
import brisarex.klik.controller.ConversationsController;
import brisarex.klik.KlikApplication;
import brisarex.klik.server.Discovery;
import brisarex.klik.server.Friends;
import brisarex.klik.server.KlikServer;
import brisarex.klik.server.Messages;
import brisarex.klik.server.PubNub;
import brisarex.klik.ui.activity.AddFriendsActivity;
import brisarex.klik.ui.activity.HomeActivity;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.util.Common;
import brisarex.klik.vo.Conversation;

/** KlikService's PubNub subscription against the server stand-in, the boot and GCM receivers, CleanupService. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private TestUser mMe;
    /**
     * Set only by runKlikService, and destroyed in tearDown when present.
     */
    private ServiceController<KlikService> mService;

    @Before
    public void setUp() {
        TestSupport.resetServer();
        mMe = TestSupport.createUser("Max", "male");
    }

    @After
    public void tearDown() {
        if (mService != null) {
            // Destroyed so that one test's running service is not left over for the next.
            mService.destroy();
        }
    }

    /** Runs the KlikService that was started (as Android would) and waits for its subscription. */
    private void runKlikService() throws Exception {
        Intent intent;
        // Other services may sit ahead of KlikService in the started-service queue, so they are
        // skipped. The loop assumes KlikService was started; otherwise getNextStartedService
        // eventually yields null.
        do {
            intent = shadowOf(mApp).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(KlikService.class.getName()));
        // startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
        mService = Robolectric.buildService(KlikService.class, intent).create().startCommand(0, 1);
        awaitSubscribed();
    }

    private void awaitSubscribed() throws Exception {
        await(new TestSupport.Condition() {
            public boolean met() {
                // The subscription is made asynchronously, so every live test waits for this
                // before sending anything on the server.
                return PubNub.isSubscribed(mMe.channel);
            }
        }, 10);
    }

    private void awaitRows(final ListView list, final String... names) throws Exception {
        await(new TestSupport.Condition() {
            public boolean met() {
                // Requires the adapter to exist and exactly as many rows as names, then matches
                // each row's name text in order. For example, names ("A", "B") pass only when row
                // 0 shows A and row 1 shows B.
                if (list.getAdapter() == null || list.getChildCount() != names.length) {
                    return false;
                }
                for (int i = 0; i < names.length; i++) {
                    TextView name = (TextView) list.getChildAt(i).findViewById(R.id.txt_friend_request_name);
                    if (!names[i].equals(name.getText().toString())) {
                        return false;
                    }
                }
                return true;
            }
        }, 15);
    }

    @Test
    public void messageFromAnotherUserIsSavedAndShowsTheBadge() throws Exception {
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        // Account fields are changed under the server's lock, as TestUser.account() requires.
        synchronized (KlikServer.LOCK) {
            mMe.account().profilePhoto = KlikServer.PHOTO_HOST + "/v2/photos/max.jpg";
        }
        TestSupport.signIn(mMe);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        runKlikService();
        // The badge starts hidden, so a later VISIBLE can only come from the pushed message.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.view_badge).getVisibility());

        Messages.send(zoe.account(), mMe.account(), "are you there?", null);
        // A new controller is built only to read the cached conversations once the push has been
        // handled.
        final ConversationsController controller =
                new ConversationsController(((KlikApplication) mApp).getAppComponent());
        // The badge turning visible is the signal that the push was processed; the cache is
        // checked only after it.
        await(new TestSupport.Condition() {
            public boolean met() {
                return home.findViewById(R.id.view_badge).getVisibility() == View.VISIBLE;
            }
        }, 15);
        List<Conversation> cached = controller.getCachedConversations();
        assertEquals(1, cached.size());
        assertEquals("are you there?", cached.get(0).getLastMessage());
        assertEquals(zoe.id, cached.get(0).getUser().getUserId());
        // The pushed conversation is stored unseen.
        assertTrue(!cached.get(0).isSeen());
    }

    @Test
    public void likeFromAnotherUserIsTheNextDiscoveryPage() throws Exception {
        TestSupport.createUser("Ann", "female");
        TestSupport.createUser("Bea", "female");
        synchronized (KlikServer.LOCK) {
            mMe.account().profilePhoto = KlikServer.PHOTO_HOST + "/v2/photos/max.jpg";
        }
        TestSupport.signIn(mMe);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView name = (TextView) home.findViewById(R.id.text_discovery_name);
        // Waits for the first discovery page before starting the service, so the two users created
        // earlier are already fetched.
        await(new TestSupport.Condition() {
            public boolean met() {
                return "Ann".equals(name.getText().toString());
            }
        }, 15);
        runKlikService();

        // Zoe joins after discovery was fetched, so only the push can bring her, as the next page.
        TestUser zoe = TestSupport.createUser("Zoe", "female");
        // The like is recorded after the fetch, so the pager reaching 3 pages means the push added
        // the liker.
        Discovery.like(zoe.account(), mMe.account());
        final ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager_discovery);
        await(new TestSupport.Condition() {
            public boolean met() {
                return pager.getAdapter().getCount() == 3;
            }
        }, 15);
        // After one click the name shows the liker rather than the second earlier user, so the
        // pushed profile was inserted right after the current page.
        home.findViewById(R.id.button_discovery_next).performClick();
        // Runs the page change's main-thread work before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Zoe", name.getText().toString());
        // The likes-you label is shown, so the inserted profile carries that flag.
        assertEquals(View.VISIBLE, home.findViewById(R.id.text_discovery_likes_you).getVisibility());
    }

    @Test
    public void friendRequestReloadsTheListAndDeliveryOutlivesAResubscribe() throws Exception {
        TestUser bob = TestSupport.createUser("Bob", "male");
        TestUser carol = TestSupport.createUser("Carol", "female");
        TestSupport.signIn(mMe);
        AddFriendsActivity screen = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview_add_friends);
        // The test starts KlikService itself, so that runKlikService finds it in the
        // started-service queue.
        mApp.startService(new Intent(mApp, KlikService.class));
        runKlikService();

        Friends.request(bob.account(), mMe.account());
        awaitRows(list, "Bob");

        // A local broadcast asks the service to renew its subscription. The second request only
        // reaches the list if delivery survives that resubscribe.
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent(Common.BROADCAST_RESUBSCRIBE_CHANNEL)
                .putExtra(FriendRequestService.EXTRA_RESUBSCRIBE, true));
        // Lets the broadcast be handled on the main looper before the next request is made.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Friends.request(carol.account(), mMe.account());
        awaitRows(list, "Bob", "Carol");
    }

    @Test
    public void bootStartsTheServiceOnlyForAStoredUser() throws Exception {
        // No user is stored yet, so the boot broadcast must start nothing.
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(mApp).getNextStartedService());

        // After sign-in, the same broadcast must start KlikService.
        TestSupport.signIn(mMe);
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(KlikService.class.getName(), started.getComponent().getClassName());
    }

    private List<Notification> pushThroughGcm(String... extras) {
        // Builds the intent GCM delivers, with category brisarex.klik. extras must come as key,
        // value pairs in order, since extras[i + 1] is read for each key.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("brisarex.klik");
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        mApp.sendBroadcast(push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The receiver must have started GcmIntentService. It is then run on this thread through
        // handleIntent.
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        // Returns every notification the manager holds, not only the one from this push.
        return notifications().getAllNotifications();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String title(Notification notification) {
        // Reads the title from the notification extras; a notification with no title would throw
        // here.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void gcmMixpanelPushPostsTheNotification() {
        List<Notification> shown = pushThroughGcm("mp_message", "New people near you");
        assertEquals(1, shown.size());
        // A push carrying mp_message is shown under the fixed title Team KLIK, with the message as
        // its text.
        assertEquals("Team KLIK", title(shown.get(0)));
        assertEquals("New people near you", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void gcmChatPushOpensTheConversation() {
        // A chat push is titled with the sender's name, and tapping it opens MessagesActivity for
        // the pushed conversation_id.
        Notification shown = pushThroughGcm("notification_type", "CHAT", "name", "Zoe", "conversation_id", "c7",
                "last_message", "are you there?", "photo_url", "", "sender_user_id", "u9").get(0);
        assertEquals("Zoe", title(shown));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessagesActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("c7", tap.getStringExtra("extra:conversation_id"));
    }

    @Test
    public void gcmFriendRequestPushActionsAnswerWithTheirCommandAndTheNotificationId() {
        Notification shown = pushThroughGcm("notification_type", "FRIEND_REQUEST", "name", "Bob", "user_id", "u4").get(0);
        // Action order matters: index 0 is decline and index 1 is accept.
        Intent decline = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        Intent accept = shadowOf(shown.actions[1].actionIntent).getSavedIntent();
        assertEquals(FriendRequestService.class.getName(), decline.getComponent().getClassName());
        assertEquals("decline", decline.getStringExtra("command:friend_request"));
        assertEquals("accept", accept.getStringExtra("command:friend_request"));
        assertEquals("u4", accept.getStringExtra("user_id"));
        // The action carries the id the notification was posted under; 0 is only the default used
        // when the extra is missing.
        assertEquals(GcmIntentService.NOTIFICATION_ID, decline.getIntExtra("extra:notification", 0));
    }

    @Test
    public void channelMessagesNotifyOnlyAfterTheUserLeftHome() throws Exception {
        final TestUser zoe = TestSupport.createUser("Zoe", "female");
        TestUser bob = TestSupport.createUser("Bob", "male");
        TestSupport.signIn(mMe);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        runKlikService();

        // userLeaving marks the user as having left Home, after which channel messages are turned
        // into notifications.
        home.userLeaving();
        Messages.send(zoe.account(), mMe.account(), "are you there?", null);
        // A lambda works here because Condition has a single method.
        await(() -> notifications().size() == 1, 15);
        Notification chat = notifications().getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Zoe", title(chat));
        assertEquals("are you there?", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Friends.request(bob.account(), mMe.account());
        // The friend request is posted under the same notification id, so it replaces the chat
        // notification and the title changes to the requester.
        await(() -> "Bob".equals(title(notifications().getNotification(GcmIntentService.NOTIFICATION_ID))), 15);

        // After a touch the next message is handed on, with no notification.
        ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The touch restores the state in which messages are handed to BROADCAST_PUBNUB_MESSAGE
        // receivers instead of being notified.
        home.get().onUserInteraction();
        // An array, so the anonymous receiver can increment a value held in a final local.
        final int[] handedOn = {0};
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handedOn[0]++;
            }
        }, new IntentFilter(Common.BROADCAST_PUBNUB_MESSAGE));
        Messages.send(zoe.account(), mMe.account(), "hello?", null);
        await(() -> handedOn[0] == 1, 15);
        // Checked after the broadcast has arrived, so any notification for this message would
        // already be posted.
        assertEquals(0, notifications().size());
    }

    @Test
    public void cleanupEmptiesThePicturesFolder() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Klik");
        // mkdirs returns false when the folder already exists, hence the isDirectory alternative.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(new File(dir, "a.jpg").createNewFile() && new File(dir, "b.jpg").createNewFile());

        // CleanupService is given extra service:cleanup set to 1 and run synchronously. Afterwards
        // the folder must still exist but hold no files.
        Intent intent = new Intent(mApp, CleanupService.class).putExtra("service:cleanup", 1);
        Robolectric.buildIntentService(CleanupService.class, intent).create().handleIntent();
        assertEquals(0, dir.list().length);
    }
}
