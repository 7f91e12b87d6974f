/*
 * Helpers shared by the Robolectric tests: resetting KlikServer and the default EventBus between
 * tests, registering accounts with unique emails, signing in through the app's own login
 * interface, and polling a condition while draining the main looper. A TestUser copies an
 * account's fields once, while account() reads the live record from KlikServer.STATE. Tests call
 * resetServer in setup, then create users, then signIn before building any screen or service that
 * needs a stored user.
 */
package brisarex.klik;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import brisarex.klik.model.User;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.server.Accounts;
import brisarex.klik.server.KlikServer;
import brisarex.klik.ui.activity.LoginActivity;
import brisarex.klik.util.AppUtils;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test support: the server stand-in (stubs/server), its users, a signed-in app, waiting on the main looper.
 */
public final class TestSupport {

    public static final String PASSWORD = "secret";
    /**
     * Counter appended to generated emails so that repeated names stay distinct. It is static and
     * never reset, so the numbering continues across all tests in the JVM.
     */
    private static int sUsers;

    private TestSupport() {
    }

    /** A user on the server stand-in; bearer is the Authorization value the app sends for it. */
    public static final class TestUser {
        /**
         * Copied from the account at construction; later server-side changes show only through
         * account().
         */
        public final String id, email, password, name, gender, channel, token, bearer;

        TestUser(KlikServer.Account a, String token) {
            id = a.userId;
            email = a.email;
            password = a.password;
            name = a.firstName;
            gender = a.gender;
            channel = a.channel;
            this.token = token;
            // For a token t, bearer is "Bearer t".
            bearer = "Bearer " + token;
        }

        /** The server's record of the user (read or change it under KlikServer.LOCK). */
        public KlikServer.Account account() {
            return KlikServer.STATE.accounts.get(id);
        }
    }

    public interface Condition {
        boolean met() throws Exception;
    }

    /**
     * Starts the server stand-in (once per JVM) and empties it. Also gives the app a fresh EventBus:
     * the default one is static, and screens an earlier test left running would still receive.
     */
    public static void resetServer() {
        KlikServer.start();
        KlikServer.reset();
        try {
            // Clearing the static field makes the next EventBus.getDefault() build a new bus. A
            // missing field fails the test with an AssertionError rather than being ignored.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A user with email NAME-N@klik.test and password PASSWORD; gender "male" or "female". */
    public static TestUser createUser(String name, String gender) {
        return createUser(name, name.toLowerCase() + "-" + (++sUsers) + "@klik.test", PASSWORD, gender);
    }

    public static TestUser createUser(String name, String email, String password, String gender) {
        // Starting here as well lets users be created even in a test that never called
        // resetServer.
        KlikServer.start();
        KlikServer.Account a = Accounts.register(name, email, password, gender);
        // The token comes straight from Accounts rather than from a login, so bearer is usable
        // without calling signIn.
        return new TestUser(a, Accounts.newToken(a));
    }

    /** Logs the user in on the server and stores the answer as LoginActivity does on success. */
    public static User signIn(TestUser user) throws Exception {
        // Builds a Retrofit client around LoginActivity's own API interface, so the request is the
        // same one the login screen sends. execute runs it synchronously on the test thread.
        Response<ServerResponse> response = new Retrofit.Builder()
                .baseUrl("https://api.app.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(LoginActivity.LoginApiService.class)
                .login(user.email, user.password)
                .execute();
        // A missing body, or a body reporting failure, stops the test with the HTTP code in the
        // message.
        if (response.body() == null || !response.body().isSuccess()) {
            throw new AssertionError("login of " + user.email + " failed: " + response.code());
        }
        // Saves the returned user into preferences. The launcher redirect and boot-receiver tests
        // depend on this state.
        AppUtils.storeUserPreferences(RuntimeEnvironment.getApplication(), response.body().getUser());
        return response.body().getUser();
    }

    /** Idles the main looper until the condition holds; fails after the given seconds. */
    public static void await(Condition condition, int seconds) throws Exception {
        // The multiplication is done in long, so large second counts do not overflow int; 20
        // seconds puts the deadline 20000 ms ahead.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Each pass first runs queued main-looper work, so that callbacks posted by background
            // threads can change state before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            // The deadline is checked only after the condition, so even with 0 seconds the
            // condition is tried once before failing.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within " + seconds + " s");
            }
            // The short real-time sleep lets worker threads make progress between passes.
            Thread.sleep(20);
        }
    }
}
