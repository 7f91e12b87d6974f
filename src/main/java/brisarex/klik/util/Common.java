/*
 * Holds the constants the app's classes share: the preferences file name and keys used by
 * AppUtils, flag keys that mark whether a value is set, integer action codes, broadcast action
 * strings, and tag, job and service names. The string values are the actual keys on disk or in
 * messages. Changing SHARED_PREFS opens an empty store, so hasUser reports a signed-out user;
 * changing any other key stops stored data or other senders and receivers from matching.
 */
package brisarex.klik.util;

/**
 * Fields of an interface are implicitly public static final, and implementing it, as AppUtils
 * does, lets a class use them unqualified.
 */
public interface Common {

    // Shared Preferences interface
    String SHARED_PREFS = "brisarex.klik.PREFERENCES";
    // Shared Preferences properties
    String IS_LOGGED_IN = "is_logged_in";
    /**
     * The stored value carries a "Bearer " prefix added by storeUserPreferences.
     */
    String TOKEN = "token";
    String FIRST_NAME = "first_name";
    String LAST_NAME = "last_name";
    String MIDDLE_NAME = "middle_name";
    String FULL_NAME = "full_name";
    String DISPLAY_NAME = "display_name";
    String PHOTO = "photo";
    String BIRTHDAY = "birthday";
    String USERNAME = "username";
    String USER_ID = "user_id";
    String ABOUT_ME = "about_me";
    String ADMIN_AREA = "administrative_area";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String GENDER = "gender";
    String EMAIL = "email";
    /**
     * setPassword removes this key rather than writing it.
     */
    String PASSWORD = "password";
    String HAS_BOARDED = "has_boarded";
    String HAS_LOCATION = "has_location";
    String LOGIN_TOKEN = "login_token";
    String CHANNEL = "channel";
    String CONNECT_MEN = "connect_men";
    String CONNECT_WOMEN = "connect_women";
    /**
     * Stored independently of CONNECT_MEN and CONNECT_WOMEN; only login derives it from both.
     */
    String CONNECT_MEN_AND_WOMEN = "connect_with_men_and_women";
    String DISCOVERY = "allow_discovery";
    /**
     * Value key shared by setPushNotifications, setPushFlag and hasPush.
     */
    String PUSH = "push_notifications";
    String SOUNDS = "sounds";
    /**
     * Log tag for AppUtils' debug output about the connect preferences.
     */
    String TAG = "KLIK";
    // Shared Preferences flags
    String FULLNAME_FLAG = "fullname_flag";
    /**
     * Like every *_FLAG key this holds a boolean saying whether the matching value counts as set,
     * and readers default it to false when absent.
     */
    String DISPLAY_NAME_FLAG = "displayname_flag";
    String FIRST_NAME_FLAG = "firstname_flag";
    String BIRTHDAY_FLAG = "birthday_flag";
    String ABOUT_ME_FLAG = "about_me_flag";
    String GENDER_FLAG = "gender_flag";
    String PHOTO_FLAG = "photo_flag";
    String EMAIL_FLAG = "email_flag";
    /**
     * The only record of a password, since its value key is removed whenever the flag is set.
     */
    String PASSWORD_FLAG = "password_flag";
    String DISCOVERY_FLAG = "allow_discovery_flag";
    String MEN_FLAG = "connect_men_flag";
    String WOMEN_FLAG = "connect_women_flag";
    String MEN_WOMEN_FLAG = "connect_men_women_flag";
    String USERNAME_FLAG = "username_flag";
    String DEL_ACCT_FLAG = "delete_account_flag";
    String PUSH_FLAG = "push_notification_flag";
    // GCM properties
    String PROPERTY_REG_ID = "registration_id";
    /**
     * Written together with PROPERTY_REG_ID; getAppVersion returns Integer.MIN_VALUE when it is
     * absent.
     */
    String PROPERTY_APP_VERSION = "appVersion";
    // snackbar types
    int ACTION_LIKE_SELFIE = 0;
    /**
     * Action codes run from 0 through 18 with no repeats; a new action needs an unused value so
     * that it is never mistaken for another when compared.
     */
    int ACTION_UNMATCH = 1;
    int ACTION_LOCATION = 2;
    int ACTION_MARK_SEEN = 3;
    int ACTION_REPORT_USER = 4;
    int ACTION_UPLOAD_PHOTO = 5;
    int ACTION_SEND_MESSAGE = 6;
    int ACTION_SEND_MEDIA = 7;
    int ACTION_MESSAGE_SEEN = 8;
    int ACTION_CONNECT_WOMEN = 9;
    int ACTION_CONNECT_MEN = 10;
    int ACTION_ADD_FRIEND = 11;
    int ACTION_RESPOND_FRIEND_REQUEST = 12;
    int ACTION_PUSH_NOTIF = 13;
    int ACTION_UPDATE_NAME_AND_ABOUT = 14;
    int ACTION_CHANGE_GENDER = 15;
    int ACTION_CHANGE_PASSWORD = 16;
    int ACTION_CHANGE_EMAIL = 17;
    int ACTION_CHANGE_USERNAME = 18;

    // tag names
    String TAG_DISCOVERY = "fragment:discovery";
    String MESSAGE_IMG = "message_image";
    String MESSAGE_TXT = "message_text";
    String CONVERSATION_ID = "conversation_id";
    String MESSAGE_SEEN = "message_seen";
    String HAS_BEEN_LIKED = "has_been_liked";
    String FEED_ID = "feed_id";
    // link
    String DEL_ACCT = "delete_account";
    String CONTACT_US = "contact_us";
    String SUPPORT = "support";

    // directory name
    String KLIK_DIR = "Klik";

    String PUBLISH_KEY = "YOUR_PUBLISH_KEY";
    String SUBSCRIBE_KEY = "YOUR_SUBSCRIBE_KEY";
    String SECRET_KEY = "YOUR_SECRET_KEY";

    // Broadcast Actions
    String BROADCAST_NEW_ADMIN_AREA = "brisarex.klik.BROADCAST_NEW_ADMIN_AREA";
    /**
     * Broadcast actions share the app's package prefix, which keeps them apart from action strings
     * of other apps.
     */
    String BROADCAST_RESUBSCRIBE_CHANNEL = "brisarex.klik.BROADCAST_RESUBSCRIBE_CHANNEL";
    String BROADCAST_THERES_A_MATCH = "brisarex.klik.BROADCAST_THERES_A_MATCH";
    String BROADCAST_PUBNUB_MESSAGE = "brisarex.klik.BROADCAST_PUBNUB_MESSAGE";
    String BROADCAST_YOU_LIKE = "brisarex.klik.BROADCAST_YOU_LIKE";
    String BROADCAST_LIKES_YOU = "brisarex.klik.BROADCAST_LIKES_YOU";

    // JOB properties
    String UPDATE_INFO_JOB = "job:update_info";
    String UPLOAD_PHOTO_JOB = "job:photo";

    // service values
    String UPLOAD_PHOTO_SERVICE = "service:upload_photo";
    /**
     * Service values share a "service:" prefix; FRIEND_REQ_COMMAND and PUBNUB_MESSAGE sit among
     * them but use their own prefixes.
     */
    String SETTINGS_UPDATE_SERVICE = "service:settings_update";
    String REPORT_USER_SERVICE = "service:report_user";
    String CLEANUP_SERVICE = "service:cleanup";
    String MARK_SEEN_SERVICE = "service:mark_seen";
    String MESSAGE_SEEN_SERVICE = "service:message_seen";
    String SEND_MEDIA_SERVICE = "service:send_media";
    String SEND_MESSAGE_SERVICE = "service:send_message";
    String LOCATION_SERVICE = "service:location";
    String UNMATCH_SERVICE = "service:unmatch";
    String ACCEPT_FRIEND_SERVICE = "service:accept_friend";
    String FRIEND_REQ_COMMAND = "command:friend_request";
    String ADD_FRIEND_SERVICE = "service:add_friend";
    String LIKE_SELFIE_SERVICE = "service:like_selfie";
    String PUSH_NOTIF_SERVICE = "service:push_notifications";
    String PUBNUB_MESSAGE = "pubnub:message";

    // updates
    String SETTINGS_UPDATE = "update:settings";
    /**
     * The old and new password values use distinct "change:" keys so both can travel together
     * without overwriting each other.
     */
    String PASSWORD_OLD = "change:password_old";
    String PASSWORD_NEW = "change:password_new";

    int PERFORM_CLEANUP = 1;
}
