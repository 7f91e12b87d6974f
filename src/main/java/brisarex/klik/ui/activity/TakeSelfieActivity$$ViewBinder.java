/*
 * Binds the two views of the selfie screen into the activity's fields. bind looks up each view by
 * id in the source and casts it to the field's type. unbind sets both fields back to null.
 */
package brisarex.klik.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class TakeSelfieActivity$$ViewBinder<T extends brisarex.klik.ui.activity.TakeSelfieActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the quoted field description when the id is missing, so the layout
    // must contain both ids.
    view = finder.findRequiredView(source, R.id.txt_take_selfie_font, "field 'mCustomFont'");
    target.mCustomFont = finder.castView(view, R.id.txt_take_selfie_font, "field 'mCustomFont'");
    view = finder.findRequiredView(source, R.id.btn_take_selfie_round, "field 'mTakeSelfie'");
    target.mTakeSelfie = finder.castView(view, R.id.btn_take_selfie_round, "field 'mTakeSelfie'");
  }

  @Override
  public void unbind(T target) {
    target.mCustomFont = null;
    target.mTakeSelfie = null;
  }
}
