/*
 * Robolectric tests of app start-up: the application's injected component, the launcher's first
 * onboarding caption, the launcher's redirect to HomeActivity once a user is stored, and a
 * ConversationsController pulling a conversation from KlikServer into its cache. Each test starts
 * from an emptied server and a fresh EventBus. Users are registered on the server and then signed
 * in through the app's real login call, so the stored preferences match what a login would leave.
 */
package brisarex.klik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import brisarex.klik.TestSupport.TestUser;
import brisarex.klik.controller.ConversationsController;
import brisarex.klik.server.Messages;
import brisarex.klik.ui.activity.HomeActivity;
import brisarex.klik.ui.activity.WelcomeActivity;
import brisarex.klik.vo.Conversation;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Runs before each test, so accounts and conversations from earlier tests do not leak into
        // counts such as the single cached conversation asserted below.
        TestSupport.resetServer();
    }

    @Test
    public void applicationStartsWithGraphDatabaseAndMixpanel() {
        KlikApplication app = KlikApplication.getInstance();
        assertNotNull(app.getAppComponent());
        assertTrue(app.getAppComponent().databaseWrapper() != null);
        assertNotNull(app.getMixpanelAPI());
        assertNotNull(app.getAppComponent().jobManager());
    }

    @Test
    public void launcherShowsFirstOnboardingPage() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView caption = (TextView) activity.findViewById(R.id.txt_onboarding_caption);
        assertEquals("Meet people in an app that lets\nyou see them as they see you",
                caption.getText().toString());
    }

    @Test
    public void launcherForwardsStoredUserToHome() throws Exception {
        // The user is stored before the activity is set up, so the launcher already sees a
        // signed-in user when it is created and forwards at once instead of showing onboarding.
        TestSupport.signIn(TestSupport.createUser("Ana", "female"));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controllerJobIsInjectedAndCachesServerConversations() throws Exception {
        TestUser me = TestSupport.createUser("Ana", "female");
        TestUser other = TestSupport.createUser("Ben", "male");
        // The message is sent before sign-in and before the controller exists, so the conversation
        // can only reach the cache by the controller fetching it from the server.
        Messages.send(other.account(), me.account(), "hi Ana", null);
        TestSupport.signIn(me);

        final ConversationsController controller =
                new ConversationsController(KlikApplication.getInstance().getAppComponent());
        controller.getConversations();
        // The fetch finishes asynchronously, so await idles the main looper every 20 ms until the
        // cache is non-empty, failing after 20 seconds.
        TestSupport.await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !controller.getCachedConversations().isEmpty();
            }
        }, 20);

        List<Conversation> cached = controller.getCachedConversations();
        assertEquals(1, cached.size());
        // The cached conversation carries the other participant, the sender, rather than the
        // signed-in user.
        assertEquals("Ben", cached.get(0).getUser().getName());
        assertEquals("hi Ana", cached.get(0).getLastMessage());
    }
}
