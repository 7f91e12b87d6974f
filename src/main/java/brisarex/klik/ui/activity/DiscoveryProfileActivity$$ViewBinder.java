/*
 * Binds the seven profile views of DiscoveryProfileActivity from the layout into its fields and
 * releases them on unbind. Each lookup goes through findRequiredView, so a missing id fails at
 * bind time and names the field. castView converts the View to the field's declared type, such as
 * ImageView, ImageButton or CheckBox.
 */
package brisarex.klik.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class DiscoveryProfileActivity$$ViewBinder<T extends DiscoveryProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_profile, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image_profile, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.text_profile_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.text_profile_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.text_profile_about_title, "field 'mAboutTitle'");
    target.mAboutTitle = finder.castView(view, R.id.text_profile_about_title, "field 'mAboutTitle'");
    view = finder.findRequiredView(source, R.id.text_profile_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.text_profile_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.text_profile_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.text_profile_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.button_profile_overflow, "field 'mOverflow'");
    target.mOverflow = finder.castView(view, R.id.button_profile_overflow, "field 'mOverflow'");
    // button_profile_liked is cast to the CheckBox field mLiked, so the view with that id must be
    // a CheckBox or a subclass.
    view = finder.findRequiredView(source, R.id.button_profile_liked, "field 'mLiked'");
    target.mLiked = finder.castView(view, R.id.button_profile_liked, "field 'mLiked'");
  }

  /**
   * Nulls each of the fields bind set, one for one.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mName = null;
    target.mAboutTitle = null;
    target.mDescription = null;
    target.mLocation = null;
    target.mOverflow = null;
    target.mLiked = null;
  }
}
