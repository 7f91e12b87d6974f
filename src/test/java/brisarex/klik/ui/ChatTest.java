/*
 * Drives the conversations tab, MessagesActivity and unmatch against KlikServer. setUp gives both
 * users a profile photo, has each like the other, and signs in the first. Each test then sends or
 * opens a conversation on the server and checks both the UI and KlikServer.STATE. Services the
 * screens start are not run by Android here: runStartedService finds the started intent and runs
 * it synchronously. Server state is read under KlikServer.LOCK, and one test checks DateUtils
 * directly.
 */
package brisarex.klik.ui;

import static brisarex.klik.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import brisarex.klik.R;
import brisarex.klik.TestSupport;
import brisarex.klik.TestSupport.TestUser;
import brisarex.klik.camera.CameraActivity;
import brisarex.klik.model.User;
import brisarex.klik.server.Discovery;
import brisarex.klik.server.KlikServer;
import brisarex.klik.server.Messages;
import brisarex.klik.server.PubNub;
import brisarex.klik.service.KlikService;
import brisarex.klik.service.SendMediaService;
import brisarex.klik.service.SendMessageService;
import brisarex.klik.service.UnmatchService;
import brisarex.klik.ui.activity.DiscoveryProfileActivity;
import brisarex.klik.ui.activity.HomeActivity;
import brisarex.klik.ui.activity.MessagesActivity;
import brisarex.klik.util.Common;
import brisarex.klik.util.DateUtils;
import brisarex.klik.vo.Conversation;

/** The conversations tab, the chat screen and unmatch, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    private TestUser mMe;
    private TestUser mZoe;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
        mMe = TestSupport.createUser("Max", "male");
        mZoe = TestSupport.createUser("Zoe", "female");
        // Only users with a selfie can like (MelonFragment), so matched users have one.
        mMe.account().profilePhoto = KlikServer.PHOTO_HOST + "/v2/photos/max.jpg";
        mZoe.account().profilePhoto = KlikServer.PHOTO_HOST + "/v2/photos/zoe.jpg";
        // Likes in both directions; the unmatch test later checks that the signed-in user's likes
        // are gone.
        Discovery.like(mMe.account(), mZoe.account());
        Discovery.like(mZoe.account(), mMe.account());
        TestSupport.signIn(mMe);
    }

    private KlikServer.Conversation conversation() {
        synchronized (KlikServer.LOCK) {
            // Returns null while the two users share no conversation; the send and unmatch tests
            // poll for that change.
            return KlikServer.STATE.conversationOf(mMe.id, mZoe.id);
        }
    }

    private ListView openConversationsTab() throws Exception {
        return openConversationsTab(1);
    }

    /**
     * Selects the tab at index 2 and waits until both the adapter and the laid-out list show
     * exactly rows items, since a filled adapter may not be drawn yet.
     */
    private ListView openConversationsTab(final int rows) throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        await(new TestSupport.Condition() {
            public boolean met() {
                ListView list = (ListView) home.findViewById(R.id.list_messages);
                // The list is null until the tab's view exists, hence the check.
                return list != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
            }
        }, 20);
        return (ListView) home.findViewById(R.id.list_messages);
    }

    private MessagesActivity openChat(String conversationId) {
        // Only id and name are set on the user passed in; these are the fields the tests read back
        // from the chat.
        User zoe = new User();
        zoe.setUserId(mZoe.id);
        zoe.setName(mZoe.name);
        Intent intent = new Intent(mApp, MessagesActivity.class)
                .putExtra("extra:conversation_id", conversationId)
                .putExtra("extra:user", zoe);
        return Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
    }

    /** Runs the next started service of that class (skipping others) as its worker thread would. */
    private void runStartedService(Class<? extends android.app.IntentService> type) {
        Intent intent;
        // Skips other started services, assuming one of the requested type was started.
        do {
            intent = shadowOf(mApp).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        // handleIntent runs the service's work on the test thread instead of a worker thread.
        Robolectric.buildIntentService(type, intent).create().handleIntent();
    }

    private static int count(final RecyclerView recycler) {
        return recycler.getAdapter().getItemCount();
    }

    @Test
    public void listShowsServerConversationCachesItAndOpensTheChat() throws Exception {
        Messages.send(mZoe.account(), mMe.account(), "are you there?", null);

        ListView list = openConversationsTab();
        // Row 0 shows the other user's name and the last message text.
        assertEquals("Zoe", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name_item_chat)).getText().toString());
        assertEquals("are you there?", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msgtype_item_chat)).getText().toString());

        // Reads the DBFlow table directly, showing that fetching the list also stored the
        // conversation locally.
        List<Conversation> cached = SQLite.select().from(Conversation.class).queryList();
        assertEquals(1, cached.size());
        assertEquals(conversation().id, cached.get(0).getConversationId());
        assertEquals(mZoe.id, cached.get(0).getUser().getUserId());

        // Tapping the row starts MessagesActivity with the conversation id and the other user as
        // extras.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(conversation().id, chat.getStringExtra("extra:conversation_id"));
        assertEquals(mZoe.id, ((User) chat.getParcelableExtra("extra:user")).getUserId());
    }

    @Test
    public void listShowsAFriendWithoutPhotoAndTheBadgeForAnyUnseen() throws Exception {
        // [Zoe unseen, Ann seen]; Ann, who never took a selfie, came through an accepted friend request.
        TestUser ann = TestSupport.createUser("Ann", "female");
        Messages.send(mZoe.account(), mMe.account(), "are you there?", null);
        synchronized (KlikServer.LOCK) {
            // Opens a conversation with no messages for the third user, so the list has two rows.
            KlikServer.STATE.openConversation(ann.id, mMe.id);
        }
        final ListView list = openConversationsTab(2);
        assertEquals("Ann", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name_item_chat)).getText().toString());
        // The badge lives in HomeActivity and is reached through the list's root view; one unseen
        // conversation among two is enough to show it.
        await(new TestSupport.Condition() {
            public boolean met() {
                return list.getRootView().findViewById(R.id.view_badge).getVisibility() == View.VISIBLE;
            }
        }, 10);
    }

    @Test
    public void textAndPhotoSentFromANewChatArriveForTheOtherUser() throws Exception {
        // As from discovery's chat button right after the match: no conversation id yet.
        MessagesActivity chat = openChat("");
        final RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.recycler_messages);
        EditText text = (EditText) chat.findViewById(R.id.edit_messages_text);

        text.setText("hello Zoe");
        // The click only starts SendMessageService; runStartedService then performs the send.
        chat.findViewById(R.id.button_messages_send).performClick();
        runStartedService(SendMessageService.class);

        // Granted before the click, so the photo button can start the camera activity.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        text.setText("me now");
        chat.findViewById(R.id.button_messages_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // Arbitrary bytes written as the selfie; the server must later hold exactly these.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File selfie = new File(mApp.getCacheDir(), "selfie.jpg");
        FileOutputStream out = new FileOutputStream(selfie);
        out.write(jpeg);
        out.close();
        // Hands back the file URI as the camera result. SendMediaService then sends it together
        // with the text typed just before.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(selfie)));
        runStartedService(SendMediaService.class);

        // Both show at once, the newest with its status.
        await(new TestSupport.Condition() {
            public boolean met() {
                // A non-null view holder means row 1 is laid out, not just present in the adapter.
                return count(recycler) == 2 && recycler.findViewHolderForAdapterPosition(1) != null;
            }
        }, 5);
        assertEquals("Sent", ((TextView) recycler.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_sender_status_item_pm)).getText().toString());
        // Tapping the sent photo must open a dialog.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_sender_item_pm).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        await(new TestSupport.Condition() {
            public boolean met() {
                synchronized (KlikServer.LOCK) {
                    // The null check comes first because the conversation appears only with the
                    // first send. LOCK is re-entered inside conversation(), which Java monitors
                    // allow.
                    return conversation() != null && conversation().messages.size() == 2;
                }
            }
        }, 20);
        synchronized (KlikServer.LOCK) {
            KlikServer.Message first = conversation().messages.get(0);
            KlikServer.Message second = conversation().messages.get(1);
            assertEquals(mZoe.id, first.receiverUserId);
            assertEquals("hello Zoe", first.message);
            // A text-only message is stored with an empty photoUrl.
            assertEquals("", first.photoUrl);
            assertEquals(mZoe.id, second.receiverUserId);
            assertEquals("me now", second.message);
            // The stored photo is keyed by the last path segment of photoUrl: a URL ending
            // /abc.jpg looks up abc.jpg.
            assertArrayEquals(jpeg, KlikServer.STATE.photos.get(second.photoUrl.substring(second.photoUrl.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void photoThatCannotReachTheServerIsReported() throws Exception {
        File selfie = new File(mApp.getCacheDir(), "selfie.jpg");
        // An empty file is enough, because the server is stopped before the send.
        new FileOutputStream(selfie).close();
        Intent send = new Intent(mApp, SendMediaService.class).putExtra(Common.SEND_MEDIA_SERVICE, Common.ACTION_SEND_MEDIA)
                .putExtra(Common.USER_ID, mZoe.id).putExtra(Common.MESSAGE_TXT, "")
                .putExtra(Common.MESSAGE_IMG, selfie.getPath());
        // Stopping the server makes the upload fail; the finally block restarts it so later tests
        // find it running.
        KlikServer.stop();
        try {
            Robolectric.buildIntentService(SendMediaService.class, send).create().handleIntent();
            await(new TestSupport.Condition() {
                public boolean met() {
                    // The failure is reported as a toast, and await polls the latest toast text.
                    return "Photo not sent".equals(ShadowToast.getTextOfLatestToast());
                }
            }, 10);
        } finally {
            KlikServer.start();
        }
    }

    @Test
    public void unseenIncomingMessageIsMarkedSeen() throws Exception {
        final KlikServer.Message m = Messages.send(mZoe.account(), mMe.account(), "are you there?", null);
        // Opening the chat must mark the message seen on the server; m.seen is read under LOCK
        // like other server state.
        MessagesActivity chat = openChat(m.conversationId);

        await(new TestSupport.Condition() {
            public boolean met() {
                synchronized (KlikServer.LOCK) {
                    return m.seen;
                }
            }
        }, 20);
        RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.recycler_messages);
        assertEquals("are you there?", ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_receiver_item_pm)).getText().toString());

        // Tapping the chat header opens the other user's profile, flagged as coming from messages.
        chat.findViewById(R.id.layout_messages_user).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(DiscoveryProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra(DiscoveryProfileActivity.EXTRA_IS_FROM_MESSAGES, false));
        assertEquals(mZoe.id, ((User) profile.getParcelableExtra(DiscoveryProfileActivity.EXTRA_USER)).getUserId());
    }

    @Test
    public void messageArrivingWhileTheChatIsOpenShowsAtOnceAndIsSeen() throws Exception {
        KlikServer.Message first = Messages.send(mZoe.account(), mMe.account(), "are you there?", null);
        final RecyclerView recycler = (RecyclerView) openChat(first.conversationId).findViewById(R.id.recycler_messages);
        await(() -> count(recycler) == 1, 20);
        // The service is only created, not given a start command; the test still waits for the
        // subscription before sending.
        ServiceController<KlikService> service = Robolectric.buildService(KlikService.class).create();
        await(() -> PubNub.isSubscribed(mMe.channel), 10);

        final KlikServer.Message second = Messages.send(mZoe.account(), mMe.account(), "hello?", null);
        // The live message must reach the already open chat as row 1, without reopening it.
        await(() -> count(recycler) == 2 && recycler.findViewHolderForAdapterPosition(1) != null, 15);
        assertEquals("hello?", ((TextView) recycler.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_receiver_item_pm)).getText().toString());
        await(() -> {
            synchronized (KlikServer.LOCK) {
                return second.seen;
            }
        }, 10);
        // ChatTest has no tearDown, so the service is destroyed here; it stays running if an await
        // above fails.
        service.destroy();
    }

    @Test
    public void earlierMessagesLoadAboveWhenScrolledUp() throws Exception {
        String id = null;
        // Sends PAGE + 5 messages with alternating senders: odd i from the signed-in user, even i
        // from the other. So message 1 is the signed-in user's and shows in a sender row.
        for (int i = 1; i <= KlikServer.PAGE + 5; i++) {
            id = Messages.send(i % 2 == 0 ? mZoe.account() : mMe.account(),
                    i % 2 == 0 ? mMe.account() : mZoe.account(), "message " + i, null).conversationId;
        }
        MessagesActivity chat = openChat(id);
        final RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.recycler_messages);
        // The chat first loads only the newest PAGE messages.
        await(new TestSupport.Condition() {
            public boolean met() {
                return count(recycler) == KlikServer.PAGE;
            }
        }, 20);

        // Swiping up towards the top binds the sixth row from the top, which asks for the page before.
        await(new TestSupport.Condition() {
            public boolean met() {
                // Scrolls up 50 px on each poll until the 5 earlier messages are added, making
                // PAGE + 5 rows.
                recycler.scrollBy(0, -50);
                return count(recycler) == KlikServer.PAGE + 5;
            }
        }, 20);
        // Once the earlier page is prepended, position 0 must hold the oldest message.
        recycler.scrollToPosition(0);
        await(new TestSupport.Condition() {
            public boolean met() {
                return recycler.findViewHolderForAdapterPosition(0) != null;
            }
        }, 5);
        assertEquals("message 1", ((TextView) recycler.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_sender_item_pm)).getText().toString());
    }

    @Test
    public void manilaTimeAddsTheOffsetAtAnyHourAndReadsTheFractionAsPartOfASecond() {
        // 14:30 UTC is 10:30 PM in Manila; the six digits after the seconds are less than one.
        assertEquals("10:30 PM", DateUtils.computeOffset("2016-05-04T14:30:00.999999"));
    }

    @Test
    public void unmatchFromTheListRemovesTheConversationOnTheServer() throws Exception {
        Messages.send(mZoe.account(), mMe.account(), "hi", null);
        ListView list = openConversationsTab();

        // The long-click listener is called directly. Confirming the dialog's positive button
        // removes the row at once, before any server call.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        // Only then is UnmatchService run, so the row disappears locally before the server
        // changes.
        runStartedService(UnmatchService.class);

        await(new TestSupport.Condition() {
            public boolean met() {
                return conversation() == null;
            }
        }, 20);
        synchronized (KlikServer.LOCK) {
            // Unmatching also clears the signed-in user's likes on the server.
            assertTrue(KlikServer.STATE.of(KlikServer.STATE.likes, mMe.id).isEmpty());
        }
        assertNull(conversation());
    }
}
