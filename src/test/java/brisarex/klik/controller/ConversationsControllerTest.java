/*
 * Checks how ConversationsController turns a pushed notification JSON string into a cached
 * Conversation, with no server involved. newMessage is called directly with the payload. setUp
 * writes the user id "me" into the app's shared preferences before the controller is built; the
 * first test relies on this, because the stored conversation's user must be the other participant
 * rather than "me".
 */
package brisarex.klik.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import brisarex.klik.KlikApplication;
import brisarex.klik.util.Common;
import brisarex.klik.vo.Conversation;

@RunWith(RobolectricTestRunner.class)
public class ConversationsControllerTest {

    private ConversationsController mController;

    @Before
    public void setUp() {
        KlikApplication app = (KlikApplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the id is in place before the controller is constructed.
        app.getSharedPreferences(Common.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString(Common.USER_ID, "me").commit();
        mController = new ConversationsController(app.getAppComponent());
    }

    @Test
    public void pushedConversationIsStoredWithTheOtherUser() {
        // The involved array lists both users. The expectations keep the entry whose user_id
        // differs from the stored "me", and the conversation's photo is taken from that user's
        // profile_photo.
        mController.newMessage("{\"notification_type\":\"message\",\"conversation\":{\"conversation_id\":\"c7\","
                + "\"involved\":[{\"user_id\":\"me\",\"name\":\"Me\",\"profile_photo\":\"https://cdn.example/me.jpg\"},"
                + "{\"user_id\":\"u9\",\"username\":\"zoe\",\"name\":\"Zoe\",\"profile_photo\":\"https://cdn.example/zoe.jpg\","
                + "\"administrativeArea\":\"Davao\",\"description\":\"hi\"}],"
                + "\"last_message\":\"are you there?\",\"seen\":false,\"updated\":\"2016-05-04T10:00:00Z\"}}");

        List<Conversation> cached = mController.getCachedConversations();
        assertEquals(1, cached.size());
        Conversation c = cached.get(0);
        assertEquals("c7", c.getConversationId());
        assertEquals("are you there?", c.getLastMessage());
        assertEquals("https://cdn.example/zoe.jpg", c.getPhoto());
        assertFalse(c.isSeen());
        assertEquals("2016-05-04T10:00:00Z", c.getUpdated());
        assertEquals("u9", c.getUser().getUserId());
        assertEquals("Zoe", c.getUser().getName());
        assertEquals("Davao", c.getUser().getAdministrativeArea());
        // The payload has no hasLikedYou field, so the expected value is false.
        assertFalse(c.getUser().isHasLikedYou());
    }

    @Test
    public void pushWithoutConversationStoresNothing() {
        // A push of another type with no conversation object must leave the cache empty.
        mController.newMessage("{\"notification_type\":\"friend_request\",\"alert_message\":\"Zoe wants to be friends\"}");

        assertTrue(mController.getCachedConversations().isEmpty());
    }
}
