/*
 * Holds the API host and each endpoint path as interface constants. The services implement this
 * interface, use HOST as Retrofit's base URL and pass the paths to HTTP-method annotations, which
 * accept only compile-time constants.
 */
package brisarex.klik.net;

public interface Resource {

    String HOST = "https://api.service.example";

    String DISCOVERY_API = "/v2/discovery";

    String USERS_API = "/v2/users";

    String PHOTO_API = "/v2/profile_photo";

    String LOGIN_API = "/v2/login";

    String FB_LOGIN_API = "/v2/fblogin";

    String REGISTER_API = "/v2/register";

    String LIKE_API = "/v2/likes";

    String UNMATCH_API = "/v2/unlike";

    String MESSAGES_API = "/v2/messages";

    String CONVERSATIONS_API = "/v2/conversations";

    String MESSAGES_SEEN_API = "/v2/messages/seen";

    String DELETE_ACCOUNT_API = "/v2/terminate";

    String SETTINGS_API = "/v2/settings";

    String CHANGE_PASSWORD_API = "/v2/change_password";

    String SEEN_API = "/v2/seen";

    String FRIEND_REQUEST_API = "/v2/friendrequests";

    String REPORT_USER_API = "/v2/report";
}
