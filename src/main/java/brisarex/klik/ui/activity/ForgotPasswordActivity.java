/*
 * Forgot-password screen: Send validates the address locally, posts it form-encoded through
 * Retrofit, and holds a progress dialog until the activity's own callback runs. Unlike the
 * BaseActivity subclasses it injects nothing and tracks through MixpanelTracker's static calls.
 */
package brisarex.klik.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Sends the email to the server, shows the server's answer and finishes (RESULT_OK on success).
 */
public class ForgotPasswordActivity extends AppCompatActivity implements Callback<ServerResponse> {

  private EditText mEmail;
  private Button mSend;

  private ProgressDialog mProgressDialog;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot_password);

    mEmail = (EditText) findViewById(R.id.text_forgot_password_email);
    mSend = (Button) findViewById(R.id.button_forgot_password_send);

    mSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        send(mEmail.getText().toString());
      }
    });

    MixpanelTracker.track(this, "Forgot Password View");
  }

  private void send(final String email) {
    // An address that fails AppUtils.isEmailValid only shows a toast; no request is made.
    if (!AppUtils.isEmailValid(email)) {
      Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
    } else {
      // A Retrofit client is built on every valid send; the default GsonConverterFactory parses
      // the reply into ServerResponse.
      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl("https://api.app.example")
          .addConverterFactory(GsonConverterFactory.create())
          .build();

      ForgotPasswordApiService service = retrofit.create(ForgotPasswordApiService.class);
      service.forgotPassword(email).enqueue(this);
      // The dialog is indeterminate and cannot be cancelled. Retrofit on Android delivers
      // callbacks on the main thread after this line has run, so mProgressDialog is already set
      // when they dismiss it.
      mProgressDialog = ProgressDialog.show(this, "", "Sending...", true, false);
    }
  }

  @Override
  public void onResponse(final Call<ServerResponse> call, final Response<ServerResponse> response) {
    mProgressDialog.dismiss();
    ServerResponse apiResponse = response.body();
    // A null body, as for an unsuccessful HTTP status, leaves the screen open with the dialog
    // gone.
    if (apiResponse != null) {
      Toast.makeText(this, apiResponse.getDescription(), Toast.LENGTH_LONG).show();
      // The description is shown whether or not the request succeeded; without success the result
      // stays at the default RESULT_CANCELED.
      if (apiResponse.isSuccess()) {
        MixpanelTracker.track(this, "Forgot Password");
        setResult(RESULT_OK);
      }
      finish();
    }
  }

  @Override
  public void onFailure(final Call<ServerResponse> call, final Throwable t) {
    // Network or parsing failures keep the screen open with Send still usable.
    t.printStackTrace();
    mProgressDialog.dismiss();
  }

  public interface ForgotPasswordApiService {
    @FormUrlEncoded
    @POST("/v2/forgot_password")
    Call<ServerResponse> forgotPassword(@Field("email") String email);
  }
}
