/*
 * Robolectric tests for login, sign-up, forgot password and the first selfie, plus ImageUtility's
 * scaled decoding. Each test starts from a reset server, types into fields and clicks. It follows
 * each recorded intent by building the next activity from that same intent, then polls with await
 * until the asynchronous server reply arrives. Results are checked in KlikServer.STATE under
 * KlikServer.LOCK and through AppUtils, which reads the shared preferences the app stores.
 */
package brisarex.klik.ui.activity;

import static brisarex.klik.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import brisarex.klik.R;
import brisarex.klik.TestSupport;
import brisarex.klik.TestSupport.TestUser;
import brisarex.klik.camera.CameraActivity;
import brisarex.klik.camera.ImageUtility;
import brisarex.klik.server.KlikServer;
import brisarex.klik.service.UploadPhotoService;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;

/** Log in, sign up, forgot password and the first selfie, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * JUnit creates a fresh instance for each test, so these fields are set up again every time.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app writes, read directly for the token.
     */
    private final SharedPreferences mPrefs = mApp.getSharedPreferences(Common.SHARED_PREFS, Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Only the server is reset here; each test creates any users it needs itself.
        TestSupport.resetServer();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Consumes the next recorded start, checks its class and builds that activity with the same
     * intent so its extras arrive.
     */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The stored token is "Bearer " + a login token the server gave this user. */
    private void assertSignedInAs(String id, String email) {
        // With no token stored, the empty default fails the check below and the message shows what
        // was found.
        String token = mPrefs.getString(Common.TOKEN, "");
        assertTrue(token, token.startsWith("Bearer "));
        synchronized (KlikServer.LOCK) {
            // substring(7) drops the seven characters of "Bearer ", so "Bearer abc" looks up "abc"
            // in the server's token-to-user map.
            assertEquals(id, KlikServer.STATE.tokens.get(token.substring(7)));
        }
        assertTrue(AppUtils.hasUser(mApp));
        assertEquals(email, AppUtils.getEmail(mApp));
    }

    /** The login screen with the user's email and password typed in. */
    private static LoginActivity openLoginFilledIn(TestUser user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_login_email, user.email);
        type(login, R.id.text_login_password, user.password);
        return login;
    }

    @Test
    public void loginLandsOnHomeWithTheTokenStored() throws Exception {
        TestUser max = TestSupport.createUser("Max", "male");
        final LoginActivity login = openLoginFilledIn(max);
        login.findViewById(R.id.button_login_main).performClick();

        // Login finishes only after the server replies, so finishing marks the end of the round
        // trip.
        await(login::isFinishing, 10);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertSignedInAs(max.id, max.email);
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsAWrongPassword() throws Exception {
        TestUser max = TestSupport.createUser("Max", "male");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_login_email, max.email);
        login.findViewById(R.id.button_login_main).performClick();
        // With the password empty, the login is refused on the device and the toast appears
        // synchronously, with no request made.
        assertEquals("Fields cannot be empty", ShadowToast.getTextOfLatestToast());

        type(login, R.id.text_login_password, "not-" + max.password);
        login.findViewById(R.id.button_login_main).performClick();
        // The wrong password prefixes "not-", so the fields are filled but cannot match.
        await(() -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertFalse(login.isFinishing());
        // A refused login keeps the screen open and stores no user.
        assertFalse(AppUtils.hasUser(mApp));
    }

    @Test
    public void loginThatCannotReachTheServerSaysSo() throws Exception {
        TestUser max = TestSupport.createUser("Max", "male");
        final LoginActivity login = openLoginFilledIn(max);
        // The server is stopped after the fields are filled, so the click is the first thing to
        // fail to connect.
        KlikServer.stop();
        try {
            login.findViewById(R.id.button_login_main).performClick();
            await(() -> "Could not log in. Check your connection.".equals(ShadowToast.getTextOfLatestToast()), 10);
        } finally {
            // Restarted in finally so a failed wait does not leave the server down for later
            // tests.
            KlikServer.start();
        }
        assertFalse(AppUtils.hasUser(mApp));
    }

    @Test
    public void signUpStoresTheUserAndOpensTakeSelfie() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_login_signup_shortcut).performClick();
        final SignUpActivity signUp = started(login, SignUpActivity.class);
        type(signUp, R.id.text_signup_name, "Zoe");
        type(signUp, R.id.text_signup_email, "zoe@klik");
        type(signUp, R.id.text_signup_password, "pw");
        ((RadioButton) signUp.findViewById(R.id.radio_signup_female)).setChecked(true);
        signUp.findViewById(R.id.button_signup_main).performClick();
        // "zoe@klik" fails the app's email check, so the sign-up never reaches the server.
        assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.text_signup_email, "zoe@klik.test");
        signUp.findViewById(R.id.button_signup_main).performClick();
        await(signUp::isFinishing, 10);

        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(TakeSelfieActivity.class.getName(), next.getComponent().getClassName());
        KlikServer.Account zoe;
        synchronized (KlikServer.LOCK) {
            // After the reset this is the only account on the server, so the first value is the
            // one just created.
            zoe = KlikServer.STATE.accounts.values().iterator().next();
        }
        assertEquals("zoe@klik.test", zoe.email);
        assertEquals("pw", zoe.password);
        // The server stores gender in lowercase while AppUtils returns it capitalised, as the next
        // checks show.
        assertEquals("female", zoe.gender);
        assertSignedInAs(zoe.userId, "zoe@klik.test");
        assertEquals("Zoe", AppUtils.getFullname(mApp));
        assertEquals("Female", AppUtils.getGender(mApp));
        // A new account has no photo yet, which is why the selfie screen opens next.
        assertFalse(AppUtils.hasPhoto(mApp));
    }

    @Test
    public void forgotPasswordForAnUnknownAndAKnownEmail() throws Exception {
        TestUser max = TestSupport.createUser("Max", "male");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_login_forgot_passwd).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ForgotPasswordActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The forgot-password screen is started for a result with request code 405.
        assertEquals(405, forResult.requestCode);

        final ForgotPasswordActivity unknown =
                Robolectric.buildActivity(ForgotPasswordActivity.class, forResult.intent).setup().get();
        type(unknown, R.id.text_forgot_password_email, "nobody@klik.test");
        unknown.findViewById(R.id.button_forgot_password_send).performClick();
        await(unknown::isFinishing, 10);
        assertEquals("No account with that email", ShadowToast.getTextOfLatestToast());
        // An unknown email finishes the screen with RESULT_CANCELED and a toast, and records no
        // reset.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());

        final ForgotPasswordActivity known =
                Robolectric.buildActivity(ForgotPasswordActivity.class, forResult.intent).setup().get();
        type(known, R.id.text_forgot_password_email, max.email);
        known.findViewById(R.id.button_forgot_password_send).performClick();
        await(known::isFinishing, 10);
        assertEquals("Password reset instructions were sent to " + max.email, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(known).getResultCode());
        synchronized (KlikServer.LOCK) {
            // Only the known email was recorded as a reset.
            assertEquals(1, KlikServer.STATE.passwordResets.size());
            assertEquals(max.email, KlikServer.STATE.passwordResets.get(0));
        }
    }

    @Test
    public void firstSelfieIsUploadedAndTheStoredPhotoBecomesTheServersUrl() throws Exception {
        final TestUser max = TestSupport.createUser("Max", "male");
        TestSupport.signIn(max);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // One camera of each facing is registered, with the front one at index 1.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        // The first tap asks for the camera; the grant opens it without another tap.
        TakeSelfieActivity selfie = Robolectric.buildActivity(TakeSelfieActivity.class).setup().get();
        selfie.findViewById(R.id.btn_take_selfie_round).performClick();
        // The first tap records only the permission request, whose intent has no component, not
        // the camera.
        assertNull(shadowOf(selfie).getNextStartedActivityForResult().intent.getComponent());
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        selfie.onRequestPermissionsResult(shadowOf(selfie).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult forResult = shadowOf(selfie).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), forResult.intent.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, forResult.intent).setup().get();
        // Camera 1 being opened shows the front camera was chosen for the selfie.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        camera.findViewById(R.id.button_camera_capture).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        File file = new File(result.getData().getPath());
        // The capture is saved under KLIK_DIR in the public Pictures directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Common.KLIK_DIR), file.getParentFile());
        assertTrue(file.exists());
        // ShadowCamera hands over an empty picture; a JPEG stands in for the camera's bytes.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg);
        out.close();

        // The result is delivered to the selfie screen by hand, because Robolectric does not route
        // it.
        shadowOf(selfie).receiveResult(forResult.intent, Activity.RESULT_OK, result);
        assertEquals(HomeActivity.class.getName(), shadowOf(selfie).getNextStartedActivity().getComponent().getClassName());
        // Until the upload finishes, the stored photo is the local file path.
        assertEquals(file.getPath(), AppUtils.getProfilePhoto(mApp));
        Intent upload = shadowOf(mApp).getNextStartedService();
        assertEquals(UploadPhotoService.class.getName(), upload.getComponent().getClassName());
        // The upload service runs synchronously here; its server reply arrives later and is polled
        // below.
        Robolectric.buildIntentService(UploadPhotoService.class, upload).create().handleIntent();

        // The preference switches from the file path to the server's https URL only after the
        // upload is answered.
        await(() -> AppUtils.getProfilePhoto(mApp).startsWith("https://"), 10);
        synchronized (KlikServer.LOCK) {
            String url = max.account().profilePhoto;
            assertEquals(url, AppUtils.getProfilePhoto(mApp));
            // The server keeps the uploaded bytes under the text after the URL's last '/'; they
            // must match what was written to the file.
            assertArrayEquals(jpeg, KlikServer.STATE.photos.get(url.substring(url.lastIndexOf('/') + 1)));
        }
        assertTrue(AppUtils.hasPhoto(mApp));
    }

    @Test
    public void imagesDecodeScaledDownToTheRequestedSize() throws Exception {
        File file = new File(mApp.getCacheDir(), "big.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // An 800 by 600 image asked for at 150 by 150 decodes at width 200, a quarter of 800,
        // giving 200 by 150, which still meets both requested sides.
        assertEquals(200, ImageUtility.decodeSampledBitmapFromPath(file.getPath(), 150, 150).getWidth());
        // A request of 0 by 0 returns the image at full width.
        assertEquals(800, ImageUtility.decodeSampledBitmapFromPath(file.getPath(), 0, 0).getWidth());
    }
}
