/*
 * Sends analytics events and user profile data to Mixpanel through the MixpanelAPI instance held
 * by KlikApplication, which each method fetches again rather than storing. Event names are the
 * string constants below, passed as eventName. setUser ties later events and the people profile to
 * the user's id and registers the device for push, and flush sends whatever the library has
 * queued. Only setUser uses its Context argument, to read the push registration id.
 */
package brisarex.klik.util;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brisarex.klik.KlikApplication;
import brisarex.klik.model.User;

public class MixpanelTracker {
  /**
   * Action events: the string values, not the constant names, are what is sent as event names, so
   * changing a value starts a new event name in reports.
   */
  public static final String TRACK_LOGIN_EMAIL = "Login With Email";
  public static final String TRACK_LOGIN_FACEBOOK = "Login With FB";
  public static final String TRACK_LOGOUT = "Log Out";
  public static final String TRACK_SIGNUP_EMAIL = "Register With Email";
  public static final String TRACK_FORGOT_PASSWORD = "Forgot Password";
  public static final String TRACK_FRIEND_SEARCH = "Friend Search";
  public static final String TRACK_UPDATE_PROFILE = "Updated Profile";
  public static final String TRACK_CHANGE_PHOTO = "Changed Profile Photo";
  public static final String TRACK_ADD_PHOTO = "Uploaded Profile Photo";
  public static final String TRACK_CHANGE_PWD = "Change Password";
  public static final String TRACK_FRIEND_REQUEST_ACCEPTED = "Friend Request Accepted";
  public static final String TRACK_FRIEND_REQUEST_DECLINED = "Friend Request Declined";
  public static final String TRACK_FRIEND_REQUEST_SENT = "Sent Friend Request through Email";
  public static final String TRACK_LIKES_USER = "Likes User";
  public static final String TRACK_MATCH_USER = "Matched with User";
  public static final String TRACK_SEEN_USER = "Seen User";
  public static final String TRACK_UNMATCH = "Unmatch User";
  public static final String TRACK_REPORT_USER = "Report User";
  public static final String TRACK_TEXT_MSG = "Sent Message Only";
  public static final String TRACK_IMG_MSG = "Sent Selfie Only";
  public static final String TRACK_TEXT_IMG_MSG = "Sent Message with Selfie";
  public static final String TRACK_VIEW_USER_PROFILE = "Viewed User Profile";
  public static final String TRACK_APP_LAUNCH = "App Launched";
  public static final String TRACK_APP_LAUNCH_IN_BACKGROUND = "App Launched from Background";
  public static final String TRACK_APP_IN_BACKGROUND = "App Enters Background";

  /**
   * Screen-view events, sent the same way as the action events above.
   */
  public static final String TRACK_LOGIN_VIEW = "Login View";
  public static final String TRACK_SIGNUP_VIEW = "Sign Up View";
  public static final String TRACK_PROFILE_VIEW = "Profile View";
  public static final String TRACK_PROFILE_CAMERA_VIEW = "Profile Camera View";
  public static final String TRACK_DISCOVERY_VIEW = "Discovery View";
  public static final String TRACK_ADD_FRIEND_VIEW = "Add Friend View";
  public static final String TRACK_MSG_CAMERA_VIEW = "Message Camera View";
  public static final String TRACK_FULLBLEED_IMG_VIEW = "Message Full Image View";
  public static final String TRACK_SETTINGS_VIEW = "Settings View";
  public static final String TRACK_CHANGE_PWD_VIEW = "Change Password View";
  public static final String TRACK_PRIVACY_POLICY_VIEW = "Privacy Policy View";
  public static final String TRACK_TNC_VIEW = "Terms and Conditions View";
  public static final String TRACK_MSGS_VIEW = "Messages View";
  public static final String TRACK_FORGOT_PWD_VIEW = "Forgot Password View";
  public static final String TRACK_TAKE_SELFIE_VIEW = "Take A Selfie View";
  public static final String TRACK_PICK_GENDER_VIEW = "Pick Gender View";
  public static final String TRACK_ONBOARDING_VIEW = "Onboarding View";
  public static final String TRACK_DELETE_ACCT = "Delete Account";
  public static final String TRACK_CONVO_VIEW = "Conversations View";


  /**
   * Sends the event with no properties; the name is not checked against the constants, so any
   * string is accepted.
   */
  public static void track(Context context, String eventName) {
	MixpanelAPI mixpanel = KlikApplication.getInstance().getMixpanelAPI();
	mixpanel.track(eventName);
  }

  /**
   * Only TRACK_REPORT_USER and TRACK_FRIEND_SEARCH are sent with properties; any other name is
   * dropped without being sent at all. contentEquals compares characters, so an equal string built
   * elsewhere still matches, and a null eventName throws.
   */
  public static void track(Context context, String eventName, JSONObject properties) {
	if (eventName.contentEquals(TRACK_REPORT_USER)
	    || eventName.contentEquals(TRACK_FRIEND_SEARCH)) {
	  MixpanelAPI mixpanel = KlikApplication.getInstance().getMixpanelAPI();
	  mixpanel.track(eventName, properties);
	}
  }

  public static void setUser(Context context, User user) {
	MixpanelAPI mixpanel;
	mixpanel = KlikApplication.getInstance().getMixpanelAPI();
	// The event identity and the people identity both get the user id, so events and the profile
	// set below share one key.
	mixpanel.identify(user.getUserId());
	mixpanel.getPeople().identify(user.getUserId());

	// Sets up push handling with the sender id, then stores this device's registration id on the
	// profile.
	mixpanel.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
	mixpanel.getPeople().setPushRegistrationId(AppUtils.getRegistrationId(context));

	Map<String, Object> pplData = new HashMap<String, Object>();
	pplData.put("id", user.getUserId());
	pplData.put("Gender", user.getGender());

	// Example: connectMen true and connectWomen false gives "Male"; when neither is set the empty
	// string is still stored as the preference.
	String genderPref = "";

	if (user.isConnectMen() && user.isConnectWomen()) {
	  genderPref = "Male and Female";
	} else if (user.isConnectMen()) {
	  genderPref = "Male";
	} else if (user.isConnectWomen()) {
	  genderPref = "Female";
	}

	pplData.put("Gender Preference", genderPref);
	pplData.put("Location", user.getAdministrativeArea());
	  // Keys starting with "$" are Mixpanel's reserved profile properties; "$last_login" records
	  // the time of this call.
	  pplData.put("$name", user.getName());
	  pplData.put("$email", user.getEmail());
	  pplData.put("$last_login", new Date());

	// All entries go out in one profile update; a null from any getter is put into the map as is.
	mixpanel.getPeople().setMap(pplData);
  }

  /**
   * Sends queued events and profile updates now instead of waiting for the library's own batching.
   */
  public static void flush(Context context) {
	MixpanelAPI mixpanel = KlikApplication.getInstance().getMixpanelAPI();
	mixpanel.flush();
  }
}
