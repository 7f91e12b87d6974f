/*
 * Fills and clears the seven view fields of AddFriendActivity from the activity's layout, matching
 * each field to its resource id. The bind and unbind methods form a pair, so any field added to
 * one needs the matching line in the other.
 */
package brisarex.klik.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class AddFriendActivity$$ViewBinder<T extends AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must exist: findRequiredView fails with the given field description when the id is
   * absent, and castView casts it to the field's declared type. A layout change that drops or
   * retypes one of these ids therefore breaks binding at this point.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_add_friend, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image_add_friend, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.text_add_friend_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.text_add_friend_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.text_add_friend_about_title, "field 'mAboutTitle'");
    target.mAboutTitle = finder.castView(view, R.id.text_add_friend_about_title, "field 'mAboutTitle'");
    view = finder.findRequiredView(source, R.id.text_add_friend_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.text_add_friend_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.text_add_friend_location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.text_add_friend_location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.button_add_friend_overflow, "field 'mOverflow'");
    target.mOverflow = finder.castView(view, R.id.button_add_friend_overflow, "field 'mOverflow'");
    view = finder.findRequiredView(source, R.id.button_add_friend, "field 'mAddFriend'");
    target.mAddFriend = finder.castView(view, R.id.button_add_friend, "field 'mAddFriend'");
  }

  /**
   * Nulls every field bound above so the target no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mName = null;
    target.mAboutTitle = null;
    target.mDescription = null;
    target.mLocation = null;
    target.mOverflow = null;
    target.mAddFriend = null;
  }
}
