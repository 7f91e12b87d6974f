/*
 * Robolectric tests that drive the profile tab of HomeActivity, EditMyProfileActivity and
 * SettingsActivity inside the test process. Each check confirms that a user action reaches both
 * the KlikServer account and the app's shared preferences. Before every test, setUp resets the
 * server and creates and signs in one user. Helpers open screens and run the queued
 * SettingsService by hand, because Robolectric only records started services. Asynchronous results
 * are polled with await. Server accounts are always read and written inside synchronized
 * (KlikServer.LOCK), so the test never reads a half-handled request.
 */
package brisarex.klik.ui;

import static brisarex.klik.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import brisarex.klik.R;
import brisarex.klik.TestSupport;
import brisarex.klik.TestSupport.TestUser;
import brisarex.klik.camera.CameraActivity;
import brisarex.klik.model.User;
import brisarex.klik.server.KlikServer;
import brisarex.klik.service.SettingsService;
import brisarex.klik.ui.activity.EditMyProfileActivity;
import brisarex.klik.ui.activity.HomeActivity;
import brisarex.klik.ui.activity.SettingsActivity;
import brisarex.klik.ui.activity.WelcomeActivity;
import brisarex.klik.util.Common;

/** My profile (MyProfileFragment, EditMyProfileActivity, the photo) and settings against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    /**
     * The Robolectric application whose shared preferences and started-service queue the tests
     * inspect.
     */
    private Application mApp;
    /**
     * The signed-in user created fresh for each test; its account() is the server-side record the
     * assertions compare against.
     */
    private TestUser mMe;
    /**
     * Set only by openProfile; tests that open settings alone never touch it.
     */
    private HomeActivity mHome;

    @Before
    public void setUp() throws Exception {
        // The reset comes before createUser so every test starts with exactly this one account on
        // the server.
        mApp = RuntimeEnvironment.getApplication();
        TestSupport.resetServer();
        mMe = TestSupport.createUser("Max", "male");
        // The description is written on the server before signIn, so the profile screen has stored
        // text to show.
        synchronized (KlikServer.LOCK) {
            mMe.account().description = "Likes cats";
        }
        TestSupport.signIn(mMe);
    }

    private SharedPreferences prefs() {
        // The same file and mode the app writes, so the keys from Common read what the app stored.
        return mApp.getSharedPreferences(Common.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    private void openProfile() {
        // setup() takes the activity through its full lifecycle before the tab is selected, so the
        // views looked up afterwards exist.
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) mHome.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Idling the main looper runs the fragment transaction and any posted work that the tab
        // switch queued, before the caller asserts on the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Activity activity, int id) {
        // Fails with a ClassCastException if the view is not a TextView, and with a
        // NullPointerException if the id is missing.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted(Activity from, Class<?> type) {
        // Consumes the recorded intent, so calling this twice expects two starts in that order.
        // With none recorded, intent is null and the test fails with a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the next started SettingsService (skipping other services) as its worker thread would. */
    private void runSettingsService() {
        Intent intent;
        do {
            // Intents for other services are discarded. If no SettingsService was started, the
            // queue runs dry, intent becomes null and getComponent throws, failing the test.
            intent = shadowOf(mApp).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(SettingsService.class.getName()));
        // handleIntent runs the service's work synchronously on the test thread, so server
        // requests it starts are under way when this returns.
        Robolectric.buildIntentService(SettingsService.class, intent).create().handleIntent();
    }

    private void awaitServer(final TestSupport.Condition condition) throws Exception {
        // Each poll takes the server lock around the caller's condition, so callers read account
        // fields without adding their own synchronized block.
        await(new TestSupport.Condition() {
            @Override
            public boolean met() throws Exception {
                synchronized (KlikServer.LOCK) {
                    return condition.met();
                }
            }
        }, 10);
    }

    @Test
    public void profileShowsTheStoredUserLooksUpTheAreaAndOpensSettings() throws Exception {
        // The area is only set on the server. The screen can learn it only through the service
        // round trip below.
        synchronized (KlikServer.LOCK) {
            mMe.account().administrativeArea = "Cebu";
        }
        openProfile();
        assertEquals("Max", text(mHome, R.id.text_my_profile_name));
        assertEquals("Likes cats", text(mHome, R.id.text_my_profile_description));
        // Hidden at first because the area has not yet been fetched or stored locally.
        assertEquals(View.GONE, mHome.findViewById(R.id.text_my_profile_location).getVisibility());

        // The profile screen queues a SettingsService on opening; the location label fills only
        // after that service runs.
        runSettingsService();
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return text(mHome, R.id.text_my_profile_location).equals("Cebu");
            }
        }, 10);
        assertEquals(View.VISIBLE, mHome.findViewById(R.id.text_my_profile_location).getVisibility());
        // The fetched area is also cached under ADMIN_AREA, not just shown.
        assertEquals("Cebu", prefs().getString(Common.ADMIN_AREA, ""));

        mHome.findViewById(R.id.button_my_profile_overflow).performClick();
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content view may be the list itself or a container holding
        // android.R.id.list, so both shapes are handled.
        ListView items = content instanceof ListView ? (ListView) content
                : (ListView) content.findViewById(android.R.id.list);
        // Item 0 of the overflow menu is the one that opens SettingsActivity.
        items.performItemClick(null, 0, 0);
        nextStarted(mHome, SettingsActivity.class);
    }

    @Test
    public void editReachesTheServerAndThePreferences() throws Exception {
        openProfile();
        mHome.findViewById(R.id.button_my_profile_edit).performClick();
        Intent request = nextStarted(mHome, EditMyProfileActivity.class);
        // The edit screen receives the current user as a parcelable under "extra:user"; the id
        // proves it is this user.
        assertEquals(mMe.id, ((User) request.getParcelableExtra("extra:user")).getUserId());

        // Built from the recorded intent, so the edit screen sees the same extras the profile
        // screen sent.
        EditMyProfileActivity edit = Robolectric.buildActivity(EditMyProfileActivity.class, request).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.txt_edit_my_profile_name);
        assertEquals("Max", name.getText().toString());
        name.setText("Maximilian");
        ((EditText) edit.findViewById(R.id.txt_edit_my_profile_about_me)).setText("Likes dogs now");
        edit.findViewById(R.id.btn_edit_my_profile_save).performClick();
        // Saving finishes the edit screen right away with RESULT_OK; the server update happens
        // elsewhere.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Robolectric does not route results between activities, so the edit screen's result is
        // handed to HomeActivity by hand.
        shadowOf(mHome).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // The profile texts change synchronously from the result intent. The server and preference
        // updates below are asynchronous and must be polled.
        assertEquals("Maximilian", text(mHome, R.id.text_my_profile_name));
        assertEquals("Likes dogs now", text(mHome, R.id.text_my_profile_description));
        awaitServer(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return mMe.account().firstName.equals("Maximilian")
                        && mMe.account().description.equals("Likes dogs now");
            }
        });
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return prefs().getString(Common.FULL_NAME, "").equals("Maximilian")
                        && prefs().getString(Common.ABOUT_ME, "").equals("Likes dogs now");
            }
        }, 10);
    }

    @Test
    public void photoChangeAsksForTheCameraThenUploadsAndStoresTheNewUrl() throws Exception {
        openProfile();
        mHome.findViewById(R.id.button_my_profile_camera).performClick();
        // Without the permission the tap starts no camera. The only recorded start is the
        // permission request, whose intent has no component.
        assertNull(shadowOf(mHome).getNextStartedActivity().getComponent());
        assertEquals(Manifest.permission.CAMERA, shadowOf(mHome).getLastRequestedPermission().requestedPermissions[0]);

        // The grant opens the camera without another tap.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // The grant is set on the application first and then reported to the activity, as the
        // system would after the user accepts.
        mHome.onRequestPermissionsResult(shadowOf(mHome).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent request = nextStarted(mHome, CameraActivity.class);

        // A real 64 by 64 JPEG is written so the image the result points at can be decoded into a
        // drawable.
        File photo = new File(mApp.getCacheDir(), "selfie.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(mHome).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picture is shown immediately from the local file, before any upload finishes.
        assertNotNull(((ImageView) mHome.findViewById(R.id.image_my_profile)).getDrawable());

        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                synchronized (KlikServer.LOCK) {
                    String url = mMe.account().profilePhoto;
                    // Passes only once the server holds an uploaded URL on PHOTO_HOST and the
                    // preferences store exactly that URL. The local file path never satisfies it.
                    return url.startsWith(KlikServer.PHOTO_HOST) && url.equals(prefs().getString(Common.PHOTO, ""));
                }
            }
        }, 15);
    }

    private PreferenceFragmentCompat openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Assumes the settings screen's first fragment is the PreferenceFragmentCompat; any other
        // fragment at index 0 throws a ClassCastException.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
    }

    private void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachSettingsChangeReachesTheServerAndIsStored() throws Exception {
        PreferenceFragmentCompat settings = openSettings();
        // The email summary and capitalised gender title come from the signed-in user's stored
        // values.
        assertEquals(mMe.email, settings.findPreference("email").getSummary());
        assertEquals("Male", settings.findPreference("gender").getTitle());

        // A fresh user has all three boxes on. Each click turns one off, and its service is run
        // before the next box, so only one SettingsService is queued at a time.
        for (final String key : new String[]{"connect_men", "connect_women", "push_notifications"}) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(key);
            assertTrue(key, box.isChecked());
            box.performClick();
            runSettingsService();
            await(new TestSupport.Condition() {
                @Override
                public boolean met() {
                    // The default true makes a missing key count as not yet stored.
                    return !prefs().getBoolean(key, true);
                }
            }, 10);
        }
        synchronized (KlikServer.LOCK) {
            // Checked once after the loop; by then every service has run and its preference has
            // been stored.
            assertFalse(mMe.account().connectMen || mMe.account().connectWomen || mMe.account().pushNotifications);
        }

        settings.findPreference("gender").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The title changes locally before any server call. The server stores lowercase "female",
        // while the preference keeps "Female".
        assertEquals("Female", settings.findPreference("gender").getTitle());
        runSettingsService();
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return prefs().getString(Common.GENDER, "").equals("Female");
            }
        }, 10);
        synchronized (KlikServer.LOCK) {
            assertEquals("female", mMe.account().gender);
        }
    }

    /** Opens the preference's dialog, fills in its two fields and confirms. */
    private void answerDialog(PreferenceFragmentCompat settings, String key, int field, String value,
                              int secondField, String secondValue) {
        // The preference must open a dialog containing both field ids, otherwise the casts or
        // findViewById fail.
        settings.findPreference(key).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        ((EditText) dialog.findViewById(secondField)).setText(secondValue);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the confirm click posted, such as starting the service or showing a
        // toast, before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void changePassword(PreferenceFragmentCompat settings, String oldPassword, String newPassword) {
        answerDialog(settings, "change_password", R.id.txt_change_passw_old, oldPassword,
                R.id.txt_change_passw_new, newPassword);
        // The dialog is expected to have started a SettingsService; with none queued,
        // runSettingsService fails.
        runSettingsService();
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        PreferenceFragmentCompat settings = openSettings();
        synchronized (KlikServer.LOCK) {
            // A value the server never writes, so any change shows that a request has been
            // answered.
            mMe.account().lastActive = "before";
        }
        changePassword(settings, "wrong", "hacked");
        // The server stamps lastActive on every signed request: it has answered once this changes.
        awaitServer(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !mMe.account().lastActive.equals("before");
            }
        });
        synchronized (KlikServer.LOCK) {
            // The old password was wrong, so the stored password is still the original.
            assertEquals(TestSupport.PASSWORD, mMe.account().password);
        }

        changePassword(settings, TestSupport.PASSWORD, "better");
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Password Changed Successfully".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10);
        // The count covers the whole test, so exactly one toast proves the failed attempt showed
        // none.
        assertEquals(1, ShadowToast.shownToastCount());
        synchronized (KlikServer.LOCK) {
            assertEquals("better", mMe.account().password);
        }
    }

    @Test
    public void emailAndUsernameChangesNeedAValidEmailAndThePassword() throws Exception {
        PreferenceFragmentCompat settings = openSettings();
        answerDialog(settings, "email", R.id.txt_change_email, "max.example", R.id.txt_change_email_passwd,
                TestSupport.PASSWORD);
        // "max.example" is rejected on the device with a toast, before any request.
        assertEquals("Not a valid email", ShadowToast.getTextOfLatestToast());
        // No service was queued by the invalid attempt, so nothing reached the server.
        assertNull(shadowOf(mApp).getNextStartedService());

        synchronized (KlikServer.LOCK) {
            mMe.account().lastActive = "before";
        }
        answerDialog(settings, "email", R.id.txt_change_email, "max@new.test", R.id.txt_change_email_passwd, "wrong");
        runSettingsService();
        // The wrong password is answered without changing the email, as the next check shows.
        awaitServer(() -> !mMe.account().lastActive.equals("before"));
        synchronized (KlikServer.LOCK) {
            assertEquals(mMe.email, mMe.account().email);
        }

        answerDialog(settings, "email", R.id.txt_change_email, "max@new.test", R.id.txt_change_email_passwd,
                TestSupport.PASSWORD);
        // Each change's service is run right after its dialog, so the email and username intents
        // are never taken out of order.
        runSettingsService();
        answerDialog(settings, "username", R.id.txt_change_uname, "maxi", R.id.txt_change_uname_passwd,
                TestSupport.PASSWORD);
        runSettingsService();
        // Both changes are awaited together because the two services' requests complete
        // independently.
        awaitServer(() -> mMe.account().email.equals("max@new.test") && mMe.account().username.equals("maxi"));
        await(() -> prefs().getString(Common.EMAIL, "").equals("max@new.test")
                && prefs().getString(Common.USERNAME, "").equals("maxi"), 10);
    }

    @Test
    public void textsAndMailAndRateOpenFromSettings() throws Exception {
        PreferenceFragmentCompat settings = openSettings();
        // Pairs of preference key and the asset file its dialog's WebView should load.
        String[][] texts = {{"privacy_policy", "privacy_policy.txt"}, {"tnc", "tnc.txt"}, {"foss", "foss.txt"}};
        for (String[] t : texts) {
            settings.findPreference(t[0]).performClick();
            WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview_custom_preference_dialog);
            assertEquals("file:///android_asset/" + t[1], shadowOf(web).getLastLoadedUrl());
            // The asset must also exist and be non-empty, not merely be requested.
            assertTrue(mApp.getAssets().open(t[1]).available() > 0);
        }
        // The version preference's summary shows "1.0".
        assertEquals("1.0", settings.findPreference("version").getSummary());

        Activity activity = settings.getActivity();
        settings.findPreference("feedback_and_support").performClick();
        // Feedback is sent through a chooser wrapping a message/rfc822 mail, so any mail app can
        // take it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The mail body carries the user's details, including a "Username:" line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Username:"));
        settings.findPreference("rate").performClick();
        // Rating opens the store page for this package through a market URI.
        assertEquals("market://details?id=brisarex.klik", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Log out and delete account end on WelcomeActivity with the preferences cleared. */
    private void awaitWelcome(final Activity settings) throws Exception {
        await(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Each poll advances the main looper clock by a second, so delayed posts on the
                // way to the welcome screen run during the wait.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return shadowOf(settings).peekNextStartedActivity() != null;
            }
        }, 15);
        Intent welcome = nextStarted(settings, WelcomeActivity.class);
        // CLEAR_TOP is set on the welcome intent so the signed-in screens below it are removed.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
        // Both paths must leave the shared preferences entirely empty.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void logoutAndDeleteAccountEndOnWelcome() throws Exception {
        PreferenceFragmentCompat settings = openSettings();
        settings.findPreference("logout").performClick();
        confirmLatestDialog();
        awaitWelcome(settings.getActivity());
        synchronized (KlikServer.LOCK) {
            // Logout clears only the device; the server account remains.
            assertNotNull(mMe.account());
        }

        // Signing in again refills the preferences cleared by logout, so the delete path starts
        // from a signed-in state.
        TestSupport.signIn(mMe);
        settings = openSettings();
        settings.findPreference("delete").performClick();
        confirmLatestDialog();
        awaitWelcome(settings.getActivity());
        synchronized (KlikServer.LOCK) {
            // Delete removes the account from the server, so account() returns null.
            assertNull(mMe.account());
        }
    }

    @Test
    public void logoutReachesWelcomeWhenTheScreenIsRecreatedDuringTheWait() throws Exception {
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity first = screen.get();
        ((PreferenceFragmentCompat) first.getSupportFragmentManager().getFragments().get(0))
                .findPreference("logout").performClick();
        confirmLatestDialog();
        // The confirm click's posted work runs before the screen is recreated, so the recreation
        // happens while the logout is in flight.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        // The first instance is still the one expected to start WelcomeActivity and finish after
        // recreation.
        awaitWelcome(first);
    }

    @Test
    public void deleteThatCannotReachTheServerSaysSoAndEndsOnWelcome() throws Exception {
        PreferenceFragmentCompat settings = openSettings();
        // With the server stopped, the delete request cannot be answered.
        KlikServer.stop();
        try {
            settings.findPreference("delete").performClick();
            confirmLatestDialog();
            awaitWelcome(settings.getActivity());
        } finally {
            // The finally block restarts the server even when the wait fails, so later tests still
            // have a server.
            KlikServer.start();
        }
        // A failed delete still signs out locally and ends on the welcome screen, but tells the
        // user with this toast.
        assertEquals("Account not deleted", ShadowToast.getTextOfLatestToast());
        synchronized (KlikServer.LOCK) {
            assertNotNull(mMe.account());
        }
    }
}
