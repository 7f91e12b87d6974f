/*
 * Keeps the signed-in user's profile and settings in one private SharedPreferences file, and also
 * reports network errors and checks email format. storeUserPreferences writes the whole profile at
 * login, together with IS_LOGGED_IN and the *_FLAG markers. The small getters and setters then
 * read or change single keys in that same file, and clearPreferences wipes it. Most values have a
 * companion flag that says whether the value counts as set; setters take that flag as an argument
 * except where they force it to true. Every write goes through apply(), so the in-memory
 * preferences change at once and disk is written in the background.
 */
package brisarex.klik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import retrofit2.Response;

import brisarex.klik.model.User;

/**
 * Implementing Common brings its key constants into scope unqualified; every member is static, so
 * the class is used without instances.
 */
public class AppUtils implements Common {

    /**
     * Called with a freshly logged-in User; all keys go into one Editor and one apply(), so
     * readers never see part of a profile. getLat, getLng, getGender, getProfilePhoto and
     * getUsername must be non-null, and getGender non-empty, or the calls below throw before
     * anything is saved.
     */
    public static void storeUserPreferences(Context context, User user) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(IS_LOGGED_IN, true);
        // The token is saved with its scheme prefix, e.g. login token abc123 becomes "Bearer
        // abc123", and getToken returns it that way.
        editor.putString(TOKEN, "Bearer " + user.getLoginToken());
        editor.putString(FIRST_NAME, user.getFirstName());
        editor.putString(LAST_NAME, user.getLastName());
        // FULL_NAME and DISPLAY_NAME both receive the first name here; setFullname later writes
        // one string to all three name keys.
        editor.putString(FULL_NAME, user.getFirstName());
        editor.putString(DISPLAY_NAME, user.getFirstName());
        editor.putString(PHOTO, user.getProfilePhoto());
        editor.putString(BIRTHDAY, user.getBirthdate());
        editor.putString(USERNAME, user.getUsername());
        editor.putString(USER_ID, user.getUserId());
        editor.putString(ABOUT_ME, user.getDescription());
        editor.putString(ADMIN_AREA, user.getAdministrativeArea());
        // An empty latitude or longitude is stored as empty; HAS_LOCATION below is what records
        // whether coordinates exist.
        editor.putString(LATITUDE, !user.getLat().isEmpty() ? user.getLat() : "");
        editor.putString(LONGITUDE, !user.getLng().isEmpty() ? user.getLng() : "");
        // Capitalises the first letter and keeps the rest, e.g. "female" becomes "Female"; an
        // empty gender makes charAt(0) throw StringIndexOutOfBoundsException.
        editor.putString(GENDER, Character.toUpperCase(user.getGender().charAt(0)) + user.getGender().substring(1));
        editor.putString(EMAIL, user.getEmail());
        editor.putString(CHANNEL, user.getChannel());

        // The combined preference is derived rather than read from the user: connectMen true with
        // connectWomen false stores false, and only both true stores true.
        editor.putBoolean(CONNECT_MEN_AND_WOMEN, user.isConnectMen() && user.isConnectWomen());
        editor.putBoolean(CONNECT_MEN, user.isConnectMen());
        editor.putBoolean(CONNECT_WOMEN, user.isConnectWomen());
        editor.putBoolean(PUSH, user.isPushNotifications());

        // These flags are forced true at login; only the photo, location and username flags below
        // depend on the data.
        editor.putBoolean(FULLNAME_FLAG, true);
        editor.putBoolean(DISPLAY_NAME_FLAG, true);
        editor.putBoolean(BIRTHDAY_FLAG, true);
        editor.putBoolean(EMAIL_FLAG, true);
        editor.putBoolean(MEN_FLAG, true);
        editor.putBoolean(WOMEN_FLAG, true);
        editor.putBoolean(MEN_WOMEN_FLAG, true);
        editor.putBoolean(PHOTO_FLAG, !user.getProfilePhoto().isEmpty());
        // Location counts as present only when both coordinates are non-empty, e.g. lat "1.5" with
        // lng "" gives false.
        editor.putBoolean(HAS_LOCATION, !user.getLat().isEmpty() && !user.getLng().isEmpty());
        editor.putBoolean(ABOUT_ME_FLAG, true);
        editor.putBoolean(GENDER_FLAG, true);
        editor.putBoolean(PUSH_FLAG, true);
        editor.putBoolean(USERNAME_FLAG, !user.getUsername().isEmpty() );

        editor.apply();
    }

    /**
     * Rebuilds a partial User from stored keys; birthday, gender, coordinates, token and channel
     * are not set on it. Missing keys come back as empty strings or false, so after
     * clearPreferences this returns a User of blanks rather than null.
     */
    public static User getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        User user = new User();

        user.setUsername(sp.getString(USERNAME, ""));
        user.setUserId(sp.getString(USER_ID, ""));
        user.setFirstName(sp.getString(FIRST_NAME, ""));
        user.setLastName(sp.getString(LAST_NAME, ""));
        // The name comes from FULL_NAME, which storeUserPreferences fills with the first name.
        user.setName(sp.getString(FULL_NAME, ""));
        user.setProfilePhoto(sp.getString(PHOTO, ""));
        user.setAdministrativeArea(sp.getString(ADMIN_AREA, ""));
        user.setDescription(sp.getString(ABOUT_ME, ""));
        user.setEmail(sp.getString(EMAIL, ""));
        user.setConnectMen(sp.getBoolean(CONNECT_MEN, false));
        user.setConnectWomen(sp.getBoolean(CONNECT_WOMEN, false));

        return user;
    }

    /**
     * Writes only ADMIN_AREA; there is no companion flag for it.
     */
    public static void setAdministrativeArea(Context c, String adminArea) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        sp.edit().putString(ADMIN_AREA, adminArea).apply();
    }

    /**
     * Writes the same PUSH key that setPushFlag writes and hasPush reads, so whichever runs last
     * decides the value.
     */
    public static void setPushNotifications(Context c, boolean isSet) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        sp.edit().putBoolean(PUSH, isSet).apply();
    }

    public static void setConnectedToMen(Context c, boolean connected) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        sp.edit().putBoolean(CONNECT_MEN, connected).apply();
        Log.d(TAG, "Connected to Men: " + connected);
    }

    public static void setConnectedToWomen(Context c, boolean connected) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        sp.edit().putBoolean(CONNECT_WOMEN, connected).apply();
        Log.d(TAG, "Connected to Women: " + connected);
    }

    /**
     * Stored on its own: setting men or women separately does not change this key, and this does
     * not change them.
     */
    public static void setConnectedToMenAndWomen(Context c, boolean connected) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        sp.edit().putBoolean(CONNECT_MEN_AND_WOMEN, connected).apply();
        Log.d(TAG,"Connected to Men and Women: " + connected);
    }

    public static boolean isConnectedToMen(Context c) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(CONNECT_MEN, false);
    }

    public static boolean isConnectedToWomen(Context c) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(CONNECT_WOMEN, false);
    }

    public static boolean isConnectedToMenAndWomen(Context c) {
        SharedPreferences sp = c.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(CONNECT_MEN_AND_WOMEN, false);
    }

    /**
     * IS_LOGGED_IN is written true only by storeUserPreferences and disappears with
     * clearPreferences, so this is false before login and after a wipe.
     */
    public static boolean hasUser(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(IS_LOGGED_IN, false);
    }

    /**
     * HAS_BOARDED lives in the same file, so clearPreferences resets it too.
     */
    public static boolean hasBoarded(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        return sp.getBoolean(HAS_BOARDED, false);
    }

    public static void setHasBoarded(Context context, boolean hasBoarded) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        sp.edit().putBoolean(HAS_BOARDED, hasBoarded).apply();
    }

    /**
     * Reads the flag set at login or by setLocationFlag; setLatitude and setLongitude leave it
     * unchanged, so storing coordinates alone does not make this true.
     */
    public static boolean hasLocation(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        return sp.getBoolean(HAS_LOCATION, false);
    }

    public static void setLocationFlag(Context context, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(HAS_LOCATION, flag);
        editor.apply();
    }

    /**
     * Reads FULLNAME_FLAG, which setFullname sets from its flag argument and storeUserPreferences
     * forces true.
     */
    public static boolean hasName(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(FULLNAME_FLAG, false);
    }

    public static boolean hasBirthdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(BIRTHDAY_FLAG, false);
    }

    public static boolean hasAboutMe(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(ABOUT_ME_FLAG, false);
    }

    public static boolean hasEmail(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(EMAIL_FLAG, false);
    }

    /**
     * Only this flag reports whether a password exists, since setPassword keeps no password value.
     */
    public static boolean hasPassword(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(PASSWORD_FLAG, false);
    }

    public static boolean hasGender(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(GENDER_FLAG, false);
    }

    public static boolean hasAllowedDiscovery(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(DISCOVERY_FLAG, false);
    }

    public static boolean hasMenFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(MEN_FLAG, false);
    }

    public static boolean hasWomenFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(WOMEN_FLAG, false);
    }

    public static boolean hasMenAndWomenFlag(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(MEN_WOMEN_FLAG, false);
    }

    /**
     * Same PUSH value key as setPushNotifications and setPushFlag; PUSH_FLAG is a separate key
     * written only at login.
     */
    public static boolean hasPush(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(PUSH, false);
    }

    public static boolean hasSounds(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getBoolean(SOUNDS, false);
    }

    public static boolean hasPhoto(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getBoolean(PHOTO_FLAG, false);
    }

    /**
     * Returns the stored value including its "Bearer " prefix, or an empty string when no login
     * has been stored.
     */
    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(TOKEN, "");
    }

    public static String getFullname(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(FULL_NAME, "");
    }

    /**
     * One string goes to FULL_NAME, DISPLAY_NAME and FIRST_NAME, and only FULLNAME_FLAG follows
     * the flag argument. For example, setFullname(c, "Ana Li", false) makes getFirstname return
     * "Ana Li" while hasName returns false.
     */
    public static void setFullname(Context context, String fullname, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(FULL_NAME, fullname);
        editor.putBoolean(FULLNAME_FLAG, flag);

        editor.putString(DISPLAY_NAME, fullname);
        editor.putBoolean(DISPLAY_NAME_FLAG, true);

        editor.putString(FIRST_NAME, fullname);
        editor.putBoolean(FIRST_NAME_FLAG, true);

        editor.apply();
    }

    public static String getFirstname(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(FIRST_NAME, "");
    }

    public static String getLastname(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(LAST_NAME, "");
    }

    public static String getBirthdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(BIRTHDAY, "");
    }

    public static void setBirthdate(Context context, String birthdate, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(BIRTHDAY, birthdate);
        editor.putBoolean(BIRTHDAY_FLAG, flag);
        editor.apply();
    }

    public static String getEmail(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(EMAIL, "");
    }

    public static void setEmail(Context context, String email, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(EMAIL, email);
        editor.putBoolean(EMAIL_FLAG, flag);
        editor.apply();
    }

    /**
     * setPassword removes this key, so after it runs this returns an empty string.
     */
    public static String getPassword(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(PASSWORD, "");
    }

    public static void setPassword(Context context, String password, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only the flag is kept: the password itself stays out of the preferences, and a copy that
        // was stored before is removed.
        editor.remove(PASSWORD);
        editor.putBoolean(PASSWORD_FLAG, flag);
        editor.apply();
    }

    /**
     * Defaults to "Not set" rather than an empty string when nothing was stored; whether a value
     * was set is reported separately by hasAboutMe.
     */
    public static String getAboutMe(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(ABOUT_ME, "Not set");
    }

    public static void setAboutMe(Context context, String aboutMe, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ABOUT_ME, aboutMe);
        editor.putBoolean(ABOUT_ME_FLAG, flag);
        editor.apply();
    }

    public static String getGender(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(GENDER, "");
    }

    public static void setGender(Context context, String gender, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(GENDER, gender);
        editor.putBoolean(GENDER_FLAG, flag);
        editor.apply();
    }

    /**
     * Writes DISCOVERY_FLAG, the key hasAllowedDiscovery reads; the DISCOVERY key is not touched.
     */
    public static void setAllowDiscovery(Context context, boolean flag) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(DISCOVERY_FLAG, flag);
        editor.apply();
    }

    public static void setConnectMenFlag(Context context, boolean flag) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(MEN_FLAG, flag);
        editor.apply();
    }

    public static void setConnectWomenFlag(Context context, boolean flag) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(WOMEN_FLAG, flag);
        editor.apply();
    }

    public static void setConnectMenWomenFlag(Context context, boolean flag) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(MEN_WOMEN_FLAG, flag);
        editor.apply();
    }

    /**
     * Although named as a flag setter, this writes the PUSH value key, the same one
     * setPushNotifications writes.
     */
    public static void setPushFlag(Context context, boolean flag) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(PUSH, flag);
        editor.apply();
    }

    public static void setSoundFlag(Context context, boolean flag) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(SOUNDS, flag);
        editor.apply();
    }

    /**
     * Removes every key in the file, including HAS_BOARDED and the registration id. Afterwards
     * hasUser, hasBoarded and every has* check return false, and string getters return their
     * defaults.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREFS,
                Context.MODE_PRIVATE);
        sp.edit().clear().apply();
    }

    /**
     * A username set here always marks USERNAME_FLAG true, even for an empty string, while at
     * login the flag follows whether the username is non-empty.
     */
    public static void setUsername(Context context, String username) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        editor = sp.edit();

        editor.putString(USERNAME, username);
        editor.putBoolean(USERNAME_FLAG, true);

        editor.apply();
    }

    public static String getUsername(Context context) {
        SharedPreferences sp;

        sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(USERNAME, "");
    }

    public static String getUserId(Context context) {
        SharedPreferences sp;

        sp = context.getSharedPreferences(SHARED_PREFS,
                context.MODE_PRIVATE);
        return sp.getString(USER_ID, "");
    }

    public static String getProfilePhoto(Context context) {
        SharedPreferences sp;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        return sp.getString(PHOTO, "");
    }

    /**
     * Storing a URL marks PHOTO_FLAG true whatever its content; setProfilePhotoFlag changes the
     * flag alone.
     */
    public static void setProfilePhoto(Context context, String photoUrl) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();

        editor.putString(PHOTO, photoUrl);
        editor.putBoolean(PHOTO_FLAG, true);
        editor.apply();
    }

    public static void setProfilePhotoFlag(Context context, boolean flag) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();

        editor.putBoolean(PHOTO_FLAG, flag);
        editor.apply();
    }

    /**
     * An empty string means no registration id has been saved.
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                SHARED_PREFS, Context.MODE_PRIVATE);
        return prefs.getString(PROPERTY_REG_ID, "");
    }

    /**
     * Integer.MIN_VALUE comes back when setRegistrationId has not run, so it differs from any
     * version saved alongside an id unless that exact value was passed.
     */
    public static int getAppVersion(Context context) {
        SharedPreferences sp;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        return sp.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
    }

    /**
     * The id and the app version are written in one apply(), so the pair is always stored
     * together; getAppVersion reads the version back.
     */
    public static void setRegistrationId(Context context, String regId, int appVersion) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();

        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Only the coordinate changes; HAS_LOCATION keeps its old value.
     */
    public static void setLatitude(Context context, String latitude) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();

        editor.putString(LATITUDE, latitude);

        editor.apply();
    }

    public static void setLongitude(Context context, String longitude) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();

        editor.putString(LONGITUDE, longitude);

        editor.apply();
    }

    public static String getChannel(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                SHARED_PREFS, Context.MODE_PRIVATE);
        return sp.getString(CHANNEL, "");
    }

    public static void setChannel(Context context, String channel) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;

        sp = context.getSharedPreferences(SHARED_PREFS, context.MODE_PRIVATE);
        editor = sp.edit();

        editor.putString(CHANNEL, channel);

        editor.apply();
    }

    /**
     * Status 500 is logged to Crashlytics and the method returns normally. Every other code,
     * success codes included, throws IOException carrying the response text, so passing a 200
     * response also throws.
     */
    public static void reportNetworkError(Response response) throws IOException {
        switch (response.code()) {
            case 500: //Internal Server Error
                Crashlytics.getInstance().core.log(Log.ERROR, "server error",
                        "Internal Server Error: " + response);
                break;
            default:
                throw new IOException("Unexpected code: " + response);
        }
    }

    /**
     * Only logs at error level with the request's toString() appended; nothing is thrown or
     * retried.
     */
    public static void reportNetworkFailure(Request request) {
        Crashlytics.getInstance().core.log(Log.ERROR, "OkHttp",
                "Unable to execute Request due to cancellation, connectivity problem, " +
                        "or a timeout. Details: " + request.toString());
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "[^@]+@[^@]+\\.[^@]+";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
}
