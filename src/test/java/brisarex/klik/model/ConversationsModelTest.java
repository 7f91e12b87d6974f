/*
 * Round-trips Conversation rows through the ConversationsModel supplied by the app component: save
 * a list, read getCachedConversations back, and compare field by field. Results are keyed by
 * conversation id, so the tests do not depend on row order. The first test checks that the
 * attached User survives storage, including quotes, commas and a null user. The second checks that
 * saving an id already stored replaces that row and leaves the others alone.
 */
package brisarex.klik.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brisarex.klik.KlikApplication;
import brisarex.klik.vo.Conversation;
import brisarex.klik.vo.User;

@RunWith(RobolectricTestRunner.class)
public class ConversationsModelTest {

    /**
     * Photo and updated are derived from the id: id c1 gives a photo path ending c1.jpg and
     * updated "at-c1". This lets each row's values be checked without a lookup table.
     */
    private static Conversation conversation(String id, String message, boolean seen, User user) {
        return new Conversation.Builder().conversationId(id).user(user).lastMessage(message)
                .photo("https://cdn.example/" + id + ".jpg").seen(seen).updated("at-" + id).build();
    }

    private static Map<String, Conversation> byId(List<Conversation> list) {
        // If an id repeats, the later conversation in the list wins.
        Map<String, Conversation> map = new HashMap<>();
        for (Conversation c : list) {
            map.put(c.getConversationId(), c);
        }
        return map;
    }

    private ConversationsModel model() {
        // Each call asks the component anew, so saving and reading both go through whatever
        // instance it supplies.
        return ((KlikApplication) RuntimeEnvironment.getApplication()).getAppComponent().conversationsModel();
    }

    @Test
    public void savedConversationsComeBackWithTheirUser() {
        User ann = new User.Builder().userId("u1").username("ann").name("Ann Cruz").profilePhoto("https://cdn.example/ann.jpg")
                .administrativeArea("Cebu \"City\"").description("likes, commas").hasLikedYou(true).hasAlreadyBeenLiked(false).build();
        model().save(Arrays.asList(conversation("c1", "hello", false, ann), conversation("c22", "bye", true, null)));

        Map<String, Conversation> cached = byId(model().getCachedConversations());
        assertEquals(2, cached.size());
        Conversation c1 = cached.get("c1");
        assertEquals("hello", c1.getLastMessage());
        assertEquals("https://cdn.example/c1.jpg", c1.getPhoto());
        assertFalse(c1.isSeen());
        assertEquals("at-c1", c1.getUpdated());
        User u = c1.getUser();
        assertEquals("u1", u.getUserId());
        assertEquals("ann", u.getUsername());
        assertEquals("Ann Cruz", u.getName());
        assertEquals("https://cdn.example/ann.jpg", u.getProfilePhoto());
        assertEquals("Cebu \"City\"", u.getAdministrativeArea());
        assertEquals("likes, commas", u.getDescription());
        assertTrue(u.isHasLikedYou());
        assertFalse(u.isHasAlreadyBeenLiked());
        Conversation c22 = cached.get("c22");
        assertTrue(c22.isSeen());
        // A conversation saved with no user comes back with no user, not an empty one.
        assertEquals(null, c22.getUser());
    }

    @Test
    public void savingAStoredIdReplacesTheRow() {
        User bob = new User.Builder().userId("u2").name("Bob").hasLikedYou(false).hasAlreadyBeenLiked(false).build();
        model().save(Arrays.asList(conversation("c1", "first", false, bob), conversation("c2", "other", false, bob)));
        // The second save holds only c1, so c2 still being present shows that save does not delete
        // rows missing from the list.
        model().save(Arrays.asList(conversation("c1", "second", true, bob)));

        Map<String, Conversation> cached = byId(model().getCachedConversations());
        assertEquals(2, cached.size());
        assertEquals("second", cached.get("c1").getLastMessage());
        assertTrue(cached.get("c1").isSeen());
        assertEquals("other", cached.get("c2").getLastMessage());
    }
}
