/*
 * Binds the tip fragment's title, description and button into its fields. Each view is looked up
 * by id in the inflated root and cast to the field's type, and unbind clears all three fields.
 */
package brisarex.klik.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class AboutMeTipFragment$$ViewBinder<T extends brisarex.klik.ui.fragment.AboutMeTipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title_about_me_tip, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title_about_me_tip, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_subtitle_about_me_tip, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.txt_subtitle_about_me_tip, "field 'mDescription'");
    // The button id must exist in the layout and cast to Button, or binding fails with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.btn_editnow_about_me_tip, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.btn_editnow_about_me_tip, "field 'mButton'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mDescription = null;
    target.mButton = null;
  }
}
