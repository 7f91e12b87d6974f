package brisarex.klik.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class LoginActivity$$ViewBinder<T extends brisarex.klik.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_login_email, "field 'mEmail'");
    target.mEmail = (EditText) finder.castView(view, R.id.text_login_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.text_login_password, "field 'mPassword'");
    target.mPassword = (EditText) finder.castView(view, R.id.text_login_password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.button_login_main, "field 'mLogin'");
    target.mLogin = (Button) finder.castView(view, R.id.button_login_main, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.text_login_forgot_passwd, "field 'mForgotPassword'");
    target.mForgotPassword = (TextView) finder.castView(view, R.id.text_login_forgot_passwd, "field 'mForgotPassword'");
    view = finder.findRequiredView(source, R.id.text_login_signup_shortcut, "field 'mSignup'");
    target.mSignup = (TextView) finder.castView(view, R.id.text_login_signup_shortcut, "field 'mSignup'");
  }

  /**
   * Clears every bound field so the activity no longer holds its views.
   */
  @Override
  public void unbind(final T target) {
    target.mEmail = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mForgotPassword = null;
    target.mSignup = null;
  }
}
