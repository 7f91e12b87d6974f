/*
 * Builds the settings screen from R.xml.settings and wires each entry to an action. Toggles and
 * the gender list start SettingsService with an action code and a payload, and the username, email
 * and password entries open input dialogs that do the same. Document entries show bundled text
 * files in WebView dialogs, and support entries hand off to mail or store apps. Starting states
 * come from the private "brisarex.klik.PREFERENCES" file. Logout and account deletion both clear
 * local preferences, sign out of Facebook login and stop KlikService before a delayed move to
 * WelcomeActivity; deletion also posts a Retrofit request and takes a separate failure path when
 * that does not succeed.
 */
package brisarex.klik.ui.preference;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.login.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import brisarex.klik.R;
import brisarex.klik.net.Resource;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.service.KlikService;
import brisarex.klik.service.SettingsService;
import brisarex.klik.ui.activity.WelcomeActivity;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

/**
 * The ACTION_ codes put into every SettingsService intent below come through the implemented
 * Common and Resource interfaces.
 */
@SuppressWarnings("deprecation")
public class SettingsFragment extends PreferenceFragmentCompat
        implements
        PreferenceManager.OnDisplayPreferenceDialogListener,
        Common,
        Resource {

    /**
     * PreferenceFragmentCompat calls this from super.onCreate, before onCreate adds
     * R.xml.settings, so code placed here would find no preferences yet.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it sets up the PreferenceManager that
        // addPreferencesFromResource and every findPreference below depend on.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        MixpanelTracker.track(getContext(), "Settings View");

        // Each widget's starting state is read from this named private file and set explicitly; a
        // missing key yields the default given, e.g. an empty gender title or an unchecked box.
        Context context = getActivity();
        SharedPreferences sp =
                context.getSharedPreferences("brisarex.klik.PREFERENCES", Context.MODE_PRIVATE);

        String genderValue = sp.getString("gender", "");
        ListPreference genderPreference = (ListPreference) getPreferenceManager().findPreference("gender");
        // The list shows the chosen gender as its title rather than as a summary, so with no
        // stored value the title is blank.
        genderPreference.setTitle(genderValue);
        genderPreference.setDialogTitle("Gender");
        genderPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Nothing else refreshes the title, so it is set here; returning true lets the
                // ListPreference accept and keep the new value.
                genderPreference.setTitle((String) newValue);
                // The update goes to SettingsService at once, without waiting for any
                // confirmation.
                changeGender((String) newValue);
                return true;
            }
        });

        boolean isConnectedToMen = sp.getBoolean("connect_men", false);
        CheckBoxPreference connectMenPref = (CheckBoxPreference) getPreferenceManager().findPreference("connect_men");
        connectMenPref.setChecked(isConnectedToMen);
        connectMenPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is the new checked state as a Boolean, and the key test passes it on
                // only for this checkbox's own key.
                if (preference.getKey().contentEquals("connect_men")) {
                    connectWithMen((boolean) newValue);
                }
                return true;
            }
        });
        // The same pattern as the men checkbox, under the "connect_women" key.
        boolean isConnectedToWomen = sp.getBoolean("connect_women", false);
        CheckBoxPreference connectWomenPref = (CheckBoxPreference) getPreferenceManager().findPreference("connect_women");
        connectWomenPref.setChecked(isConnectedToWomen);
        connectWomenPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference.getKey().contentEquals("connect_women")) {
                    connectWithWomen((boolean) newValue);
                }
                return true;
            }
        });

        Preference changePassword = findPreference("change_password");
        changePassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showPasswordDialog();
                // The analytics event is recorded after the dialog has been shown, on every click.
                MixpanelTracker.track(getContext(), "Change Password View");
                return true;
            }
        });

        Preference email = findPreference("email");
        // The summary starts from the stored email, or blank if none; the email dialog later
        // rewrites it.
        email.setSummary(sp.getString("email", ""));
        email.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showEmailDialog(preference);
                return true;
            }
        });

        Preference username = findPreference("username");
        // The username summary comes from AppUtils rather than from the file read above.
        username.setSummary(AppUtils.getUsername(getContext()));
        username.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showUsernameDialog(preference);
                return true;
            }
        });

        // Push state is read and forwarded the same way as the connect checkboxes, under the
        // "push_notifications" key.
        boolean isPushEnabled = sp.getBoolean("push_notifications", false);
        CheckBoxPreference pushPref = (CheckBoxPreference) getPreferenceManager().findPreference("push_notifications");
        pushPref.setChecked(isPushEnabled);
        pushPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference.getKey().contentEquals("push_notifications")) {
                    enablePushNotifications((boolean) newValue);
                }
                return true;
            }
        });

        Preference privacyPolicyPref = findPreference("privacy_policy");
        privacyPolicyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showPrivacyPolicyDialog();
                MixpanelTracker.track(getContext(), "Privacy Policy View");
                return true;
            }
        });

        Preference tncPref = findPreference("tnc");
        tncPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showTNCDialog();
                MixpanelTracker.track(getContext(), "Terms and Conditions View");
                return true;
            }
        });

        Preference feedbackPref = findPreference("feedback_and_support");
        feedbackPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showFeedbackAndSupport();
                return true;
            }
        });

        Preference rate = findPreference("rate");
        rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                rateUs();
                return true;
            }
        });

        Preference contactUs = findPreference("contact_us");
        contactUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showContactUs();
                return true;
            }
        });

        Preference foss = findPreference("foss");
        foss.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showOpenSourceLicensesDialog();
                return true;
            }
        });

        Preference version = findPreference("version");
        try {
            // Shows the installed versionName of this app's own package; if the lookup throws, the
            // summary keeps whatever the XML defines.
            version.setSummary(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Preference deletePref = findPreference("delete");
        deletePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDeleteDialog();
                return true;
            }
        });

        Preference logoutPref = findPreference("logout");
        logoutPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showLogoutDialog();
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Flush runs before super.onDestroy, while getContext still returns the host, so the
        // tracker gets a live context.
        MixpanelTracker.flush(getContext());
        super.onDestroy();
    }

    private void showUsernameDialog(Preference preference) {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = View.inflate(getContext(), R.layout.dialog_change_username, null);
        final EditText newUsername = (EditText) view.findViewById(R.id.txt_change_uname);
        final EditText password = (EditText) view.findViewById(R.id.txt_change_uname_passwd);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Change Username")
                .setView(view)
                .setPositiveButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Both fields are passed as typed, empty strings included.
                        String uname = newUsername.getText().toString();
                        String passw = password.getText().toString();
                        changeUsername(uname, passw);
                        // The summary shows the new name at once instead of waiting for
                        // SettingsService to report a result.
                        preference.setSummary(uname);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    // An empty handler is enough: AlertDialog dismisses itself after any button
                    // click.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Prefills a support mail with device details. For example, on a device running Android 9 the
     * body reads "Platform: Android", the model, "Version: 9", the username and then a blank line
     * for the user's own text.
     */
    private void showFeedbackAndSupport() {
        String platform = "Android";
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String username = AppUtils.getUsername(getContext());

        StringBuilder sb = new StringBuilder();
        sb.append("Platform: " + platform + "\n");
        sb.append("Model: " + model + "\n");
        sb.append("Version: " + version + "\n");
        sb.append("Username: " + username + "\n" + "\n");

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chosen targets to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "KLIK: Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());

        // Wrapping the intent in a chooser shows the app picker on every send instead of using a
        // remembered default.
        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    private void rateUs() {
        String appPackageName = getContext().getPackageName();
        try {
            // The store app's market scheme is tried first; if no installed app handles it,
            // startActivity throws ActivityNotFoundException and the same listing opens in a
            // browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Identical to showFeedbackAndSupport except for the subject, so any change to the device-info
     * body has to be made in both.
     */
    private void showContactUs() {
        String platform = "Android";
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String username = AppUtils.getUsername(getContext());

        StringBuilder sb = new StringBuilder();
        sb.append("Platform: " + platform + "\n");
        sb.append("Model: " + model + "\n");
        sb.append("Version: " + version + "\n");
        sb.append("Username: " + username + "\n" + "\n");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "KLIK: Question");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());

        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    /**
     * Shows a bundled asset file in a WebView inside the shared custom dialog layout; the privacy
     * and terms dialogs below differ only in file and title.
     */
    private void showOpenSourceLicensesDialog() {
        View view = View.inflate(getContext(), R.layout.preference_custom_dialog, null);
        WebView webView = (WebView) view.findViewById(R.id.webview_custom_preference_dialog);
        // The android_asset path reads from the APK's assets folder, so the text ships with the
        // app and needs no network.
        webView.loadUrl("file:///android_asset/foss.txt");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Open Source Licenses")
                .setView(view)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showPrivacyPolicyDialog() {
        View view = View.inflate(getContext(), R.layout.preference_custom_dialog, null);
        WebView webView = (WebView) view.findViewById(R.id.webview_custom_preference_dialog);
        webView.loadUrl("file:///android_asset/privacy_policy.txt");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Privacy Policy")
                .setView(view)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showTNCDialog() {
        View view = View.inflate(getContext(), R.layout.preference_custom_dialog, null);
        WebView webView = (WebView) view.findViewById(R.id.webview_custom_preference_dialog);
        webView.loadUrl("file:///android_asset/tnc.txt");

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Terms and Conditions")
                .setView(view)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The preference is passed in so the click handler can rewrite its summary after the dialog
     * closes.
     */
    private void showEmailDialog(Preference preference) {
        View view = View.inflate(getContext(), R.layout.dialog_change_email, null);
        final EditText newEmail = (EditText) view.findViewById(R.id.txt_change_email);
        final EditText password = (EditText) view.findViewById(R.id.txt_change_email_passwd);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Change Email Address")
                .setView(view)
                .setPositiveButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String newEmailAddr = newEmail.getText().toString();
                        String passwd = password.getText().toString();
                        // Only an address that passes AppUtils.isEmailValid is sent; otherwise a
                        // toast appears and the summary is reset to the stored email so the
                        // rejected text is not shown.
                        if (AppUtils.isEmailValid(newEmailAddr)) {
                            changeEmail(newEmailAddr, passwd);
                            // The summary changes immediately, before the service reports back.
                            preference.setSummary(newEmailAddr);
                        } else {
                            Toast.makeText(getContext(), "Not a valid email",
                                    Toast.LENGTH_LONG).show();
                            preference.setSummary(AppUtils.getEmail(getContext()));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) { }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Packs the action code under "service:settings_update" plus payload extras. These key names
     * are what SettingsService receives, so renaming any of them must be matched there.
     */
    private void changeUsername(String username, String passwd) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_CHANGE_USERNAME);
        args.putString("username", username);
        args.putString("password", passwd);

        Intent intent = new Intent(getContext(), SettingsService.class);
        intent.putExtras(args);
        getContext().startService(intent);
    }

    private void changeEmail(String newEmail, String passwd) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_CHANGE_EMAIL);
        args.putString("email", newEmail);
        args.putString("password", passwd);

        // The intent is built with getActivity and started through getContext; while the fragment
        // is attached, both refer to the same host.
        Intent intent = new Intent(getActivity(), SettingsService.class);
        intent.putExtras(args);
        getContext().startService(intent);
    }

    private void showPasswordDialog() {
        View view = View.inflate(getContext(), R.layout.dialog_change_password, null);
        final EditText oldpw = (EditText) view.findViewById(R.id.txt_change_passw_old);
        final EditText newpw = (EditText) view.findViewById(R.id.txt_change_passw_new);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Change Password")
                .setView(view)
                .setPositiveButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Old and new passwords are passed as typed, with no confirmation field,
                        // so an empty new password is still sent.
                        changePassword(oldpw.getText().toString(), newpw.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The payload keys are "change:password_old" and "change:password_new", not the plain
     * "password" that the username and email updates use for the confirming password.
     */
    private void changePassword(String oldPasswd, String newPasswd) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_CHANGE_PASSWORD);
        args.putString("change:password_old", oldPasswd);
        args.putString("change:password_new", newPasswd);

        Intent intent = new Intent(getActivity(), SettingsService.class);
        intent.putExtras(args);
        getActivity().startService(intent);
    }

    /**
     * The boolean travels under "push_notifications", the same key that onCreate reads from the
     * preferences file.
     */
    private void enablePushNotifications(boolean isChecked) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_PUSH_NOTIF);
        args.putBoolean("push_notifications", isChecked);

        Intent intent = new Intent(getActivity(), SettingsService.class);
        intent.putExtras(args);
        getActivity().startService(intent);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Delete Account")
                .setMessage("This will permanently remove all your messages and pictures from our servers. " +
                        "Except for cats. We never delete your funny cat pictures, we love them too much.")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog closes on its own after the click, and deleteAccount then
                        // raises its own progress dialog.
                        deleteAccount();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // logout runs first and shows its progress dialog, and only then is this
                        // confirmation dismissed.
                        logout();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressWarnings("Convert2Lambda")
    private void deleteAccount() {
        // An indeterminate dialog with cancelable false blocks the screen until a callback or the
        // delayed runnable dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "",
                "Deleting account...", true, false);
        // The callbacks use the activity of this moment: the fragment may be detached by then.
        final Activity activity = getActivity();
        // The token is captured before clearPreferences, and this copy is what the request below
        // sends.
        String token = AppUtils.getToken(getContext());
        // Local data is cleared before the server answers, so both the success and failure
        // branches end without a local session.
        AppUtils.clearPreferences(getContext());

        // These run after the clear, so the log shows what clearPreferences left behind.
        Timber.d(AppUtils.getChannel(getContext()));
        Timber.d(AppUtils.getUserId(getContext()));
        Timber.d(AppUtils.getEmail(getContext()));

        // Ends the Facebook login session as well as the app's own.
        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        // KlikService is stopped explicitly; clearing preferences does not stop it.
        getContext().stopService(new Intent(getContext(), KlikService.class));
        MixpanelTracker.track(getContext(), "Delete Account");

        // A one-off Retrofit instance is built for this call, with Gson parsing the response body
        // into ServerResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        DeleteAccountApiService service = retrofit.create(DeleteAccountApiService.class);
        // The same token fills both arguments: the Authorization header and the login_token form
        // field.
        Call<ServerResponse> call = service.delete(token, token);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so the dialog and activity calls inside them are allowed.
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Retrofit returns a null body for non-2xx responses, so an HTTP error and an
                // unsuccessful ServerResponse both end the same way as a network failure.
                ServerResponse apiResponse = response.body();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        // On success, WelcomeActivity opens after 6000 ms; the progress dialog
                        // stays up during that wait and is dismissed last.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, WelcomeActivity.class);
                                // Start the welcome screen without keeping the settings screen in history
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.finish();

                                progressDialog.dismiss();
                            }
                        }, 6000);
                    } else {
                        deleteFailed(activity, progressDialog);
                    }
                } else {
                    deleteFailed(activity, progressDialog);
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                t.printStackTrace();
                // Network errors and body-parsing errors land here and take the same failure path
                // as an HTTP error.
                deleteFailed(activity, progressDialog);
            }
        });
    }

    /**
     * The local sign-out has already happened, so a delete the server did not carry out still ends
     * on the welcome screen, with a message that the account was kept.
     */
    private static void deleteFailed(Activity activity, ProgressDialog progressDialog) {
        // The dialog is dismissed first; the toast uses the activity as its context and stays
        // visible after finish.
        progressDialog.dismiss();
        Toast.makeText(activity, "Account not deleted", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // NO_HISTORY keeps WelcomeActivity out of the back stack once it is left, and CLEAR_TOP
        // removes any activities above an existing instance; finish then closes the settings host.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Carries out the same local steps as deleteAccount without any server call, then leaves after
     * a fixed 4000 ms.
     */
    private void logout() {
        final ProgressDialog progressDialog = ProgressDialog.show(getContext(), "",
                "Logging out...", true, false);
        // The runnable uses the activity of this moment: the fragment may be detached by then.
        final Activity activity = getActivity();
        AppUtils.clearPreferences(getContext());

        Timber.d(AppUtils.getChannel(getContext()));
        Timber.d(AppUtils.getUserId(getContext()));
        Timber.d(AppUtils.getEmail(getContext()));

        if (LoginManager.getInstance() != null) {
            LoginManager.getInstance().logOut();
        }

        getContext().stopService(new Intent(getContext(), KlikService.class));
        MixpanelTracker.track(getContext(), "Log Out");

        // The wait does not depend on anything finishing; the progress dialog stays until the
        // runnable has started WelcomeActivity and finished the host.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();

                progressDialog.dismiss();
            }
        }, 4000);
    }

    /**
     * Sends the chosen list value; the listener has already set it as the title.
     */
    private void changeGender(String newGender) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_CHANGE_GENDER);
        args.putString("gender", newGender);

        Intent intent = new Intent(getActivity(), SettingsService.class);
        intent.putExtras(args);
        getActivity().startService(intent);
    }

    /**
     * Forwards the new checked state under "connect_women"; the checkbox keeps the value because
     * its listener returns true.
     */
    private void connectWithWomen(boolean isChecked) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_CONNECT_WOMEN);
        args.putBoolean("connect_women", isChecked);

        Intent intent = new Intent(getActivity(), SettingsService.class);
        intent.putExtras(args);
        getActivity().startService(intent);
    }

    /**
     * The same as connectWithWomen, using the men action code and the "connect_men" key.
     */
    private void connectWithMen(boolean isChecked) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_CONNECT_MEN);
        args.putBoolean("connect_men", isChecked);

        Intent intent = new Intent(getActivity(), SettingsService.class);
        intent.putExtras(args);
        getActivity().startService(intent);
    }

    /**
     * A form-encoded POST, where the header and the field come from separate parameters; the
     * leading slash makes the path absolute from the host root of the base URL.
     */
    interface DeleteAccountApiService {
        @FormUrlEncoded
        @POST("/v2/terminate")
        Call<ServerResponse> delete(@Header("Authorization") String token,
                                    @Field("login_token") String loginToken);
    }
}
