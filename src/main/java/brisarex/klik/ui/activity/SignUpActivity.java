/*
 * Validates the sign-up form, posts it as a form-encoded request through Retrofit, and on the
 * server's reply either stores the new user and moves on or shows the server's description. The
 * click handler calls signup, which enqueues the call with this activity as callback; onResponse
 * or onFailure then dismisses the progress dialog that signup opened.
 */
package brisarex.klik.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import brisarex.klik.R;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.MixpanelTracker;

/**
 * Email sign up screen. A new user has no photo yet, so success leads to TakeSelfieActivity.
 */
public class SignUpActivity extends AppCompatActivity implements Callback<ServerResponse> {

  private EditText mName;
  private EditText mEmail;
  private EditText mPassword;
  private RadioGroup mGender;
  private Button mSignup;

  private ProgressDialog mProgressDialog;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);

    mName = (EditText) findViewById(R.id.text_signup_name);
    mEmail = (EditText) findViewById(R.id.text_signup_email);
    mPassword = (EditText) findViewById(R.id.text_signup_password);
    mGender = (RadioGroup) findViewById(R.id.group_signup_gender);
    mSignup = (Button) findViewById(R.id.button_signup_main);

    mSignup.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        signup();
      }
    });

    MixpanelTracker.track(this, "Sign Up View");
  }

  /**
   * Maps the checked radio button to the value the server receives; with none checked the id
   * matches neither case, and the empty string makes signup reject the form.
   */
  private String getGender() {
    switch (mGender.getCheckedRadioButtonId()) {
      case R.id.radio_signup_male:
        return "male";
      case R.id.radio_signup_female:
        return "female";
      default:
        return "";
    }
  }

  private void signup() {
    String name = mName.getText().toString();
    String email = mEmail.getText().toString();
    String password = mPassword.getText().toString();
    String gender = getGender();

    // Empty fields are reported before the email format is checked, so only a complete form
    // reaches the network.
    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
        || TextUtils.isEmpty(gender)) {
      Toast.makeText(this, "Fields cannot be empty", Toast.LENGTH_SHORT).show();
    } else if (!AppUtils.isEmailValid(email)) {
      Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
    } else {
      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl("https://api.app.example")
          .addConverterFactory(GsonConverterFactory.create())
          .build();

      SignUpApiService service = retrofit.create(SignUpApiService.class);
      // The dialog is shown after enqueue but before any callback, since Retrofit delivers
      // callbacks on the main thread, which stays busy until this method returns; the dialog is
      // not cancelable, so only the callbacks close it.
      service.register(name, email, password, gender).enqueue(this);
      mProgressDialog = ProgressDialog.show(this, "", "Signing up...", true, false);
    }
  }

  @Override
  public void onResponse(final Call<ServerResponse> call, final Response<ServerResponse> response) {
    ServerResponse apiResponse = response.body();
    // A null body, as Retrofit gives for a non-2xx reply, shows nothing to the user; the dialog is
    // still dismissed below.
    if (apiResponse != null) {
      if (apiResponse.isSuccess()) {
        MixpanelTracker.setUser(this, apiResponse.getUser());
        MixpanelTracker.track(this, "Register With Email");

        AppUtils.storeUserPreferences(this, apiResponse.getUser());

        Intent intent = new Intent(this, TakeSelfieActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes the sign-up screen from the back stack, so Back does not return to the
        // filled form.
        finish();
      } else {
        Toast.makeText(this, apiResponse.getDescription(), Toast.LENGTH_LONG).show();
      }
    }
    mProgressDialog.dismiss();
  }

  @Override
  public void onFailure(final Call<ServerResponse> call, final Throwable t) {
    // Network or conversion failures are only logged; the user just sees the dialog close.
    t.printStackTrace();
    mProgressDialog.dismiss();
  }

  public interface SignUpApiService {
    @FormUrlEncoded
    @POST("/v2/register")
    Call<ServerResponse> register(
        @Field("first_name") String firstName,
        @Field("email") String email,
        @Field("password") String password,
        @Field("gender") String gender
    );
  }
}
