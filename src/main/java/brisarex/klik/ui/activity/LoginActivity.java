package brisarex.klik.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import brisarex.klik.R;
import brisarex.klik.net.Resource;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

/**
 * Email and password login screen. The activity itself is the Retrofit callback for the login
 * request.
 */
public class LoginActivity extends AppCompatActivity implements Callback<ServerResponse>, Common,
    Resource {

  /**
   * This code only tells the forgot-password result apart in onActivityResult.
   */
  private static final int REQUEST_FORGOT_PASSWORD = 405;

  @Bind(R.id.text_login_email)
  EditText mEmail;

  @Bind(R.id.text_login_password)
  EditText mPassword;

  @Bind(R.id.button_login_main)
  Button mLogin;

  @Bind(R.id.text_login_forgot_passwd)
  TextView mForgotPassword;

  @Bind(R.id.text_login_signup_shortcut)
  TextView mSignup;

  private ProgressDialog mProgressDialog;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login);
    ButterKnife.bind(this);
    setViews();

    MixpanelTracker.track(this, "Login View");
  }

  private boolean areFieldsEmpty() {
    // Returns true if either field is empty. Whitespace alone counts as non-empty.
    return (TextUtils.isEmpty(mEmail.getText().toString()) ||
        TextUtils.isEmpty(mPassword.getText().toString()));
  }

  private void setViews() {
    Spanned text = Html.fromHtml("<font color=\"#727272\">New here? </font>"
        + " <font color=\"#FF9800\">SIGNUP</font>");
    mSignup.setText(text);

    mSignup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
        startActivity(i);
      }
    });

    mLogin.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        login(mEmail.getText().toString(), mPassword.getText().toString());
      }
    });

    mForgotPassword.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent forgotPasswordIntent = new Intent(LoginActivity.this,
                                                 ForgotPasswordActivity.class);
        startActivityForResult(forgotPasswordIntent, REQUEST_FORGOT_PASSWORD);
      }
    });
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case REQUEST_FORGOT_PASSWORD: {

      }
      break;
      default:
        break;
    }
  }

  private void login(final String username, final String password) {
    // This checks the views rather than the parameters. The click handler passes the same view
    // text, so both agree.
    if (areFieldsEmpty()) {
      Toast.makeText(this, "Fields cannot be empty", Toast.LENGTH_SHORT).show();
    } else {
      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl("https://api.app.example")
          .addConverterFactory(GsonConverterFactory.create())
          .build();

      LoginApiService service = retrofit.create(LoginApiService.class);
      Call<ServerResponse> call = service.login(username, password);
      // enqueue runs the request in the background. Retrofit on Android delivers the callback on
      // the main thread, so it cannot run before the dialog below is shown. The dialog cannot be
      // cancelled by the user.
      call.enqueue(this);
      mProgressDialog = ProgressDialog.show(this, "", "Logging in...", true, false);
    }
  }

  @Override
  public void onResponse(final Call<ServerResponse> call, final Response<ServerResponse> response) {

    // The body is null for a non-2xx response. In that case only the dialog is dismissed and no
    // message appears.
    ServerResponse apiResponse = response.body();
    if (apiResponse != null) {
      if (apiResponse.isSuccess()) {
        MixpanelTracker.setUser(this, apiResponse.getUser());
        MixpanelTracker.track(this, "Login With Email");

        AppUtils.storeUserPreferences(this, apiResponse.getUser());

        Intent intent = new Intent(this, HomeActivity.class);
        // The flags, together with finish(), keep back navigation from returning to the login
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
      } else {
        Toast.makeText(this, apiResponse.getDescription(), Toast.LENGTH_LONG).show();
      }
    }
    mProgressDialog.dismiss();
  }


  @Override
  public void onFailure(final Call<ServerResponse> call, final Throwable t) {
    // A network failure closes the dialog and tells the user.
    t.printStackTrace();
    mProgressDialog.dismiss();
    Toast.makeText(this, "Could not log in. Check your connection.", Toast.LENGTH_LONG).show();
  }

  /**
   * Sent as a form-encoded POST with the fields username and password.
   */
  public interface LoginApiService {
    @FormUrlEncoded
    @POST("/v2/login")
    Call<ServerResponse> login(
        @Field("username") String username,
        @Field("password") String password
    );
  }
}
