/*
 * Copies each view that AddFriendsActivity declares with @Bind out of the layout into the
 * activity's fields, and clears them again on unbind. bind looks every id up through the
 * ButterKnife Finder and then casts the view to the field's type. The quoted field name only
 * serves to name the field when a lookup or cast fails. unbind nulls the same eight fields so the
 * activity stops holding its views.
 */
package brisarex.klik.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class AddFriendsActivity$$ViewBinder<T extends AddFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null, so a layout missing toolbar_light stops
    // binding at this first field.
    view = finder.findRequiredView(source, R.id.toolbar_light, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar_light, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.txt_add_friends_username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.txt_add_friends_username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.btn_add_friends_find, "field 'mFindButton'");
    target.mFindButton = finder.castView(view, R.id.btn_add_friends_find, "field 'mFindButton'");
    view = finder.findRequiredView(source, R.id.txt_add_friends_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.txt_add_friends_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.txt_add_friends_info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.txt_add_friends_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.txt_add_friends_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.txt_add_friends_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.btn_add_friends_clear, "field 'mClearButton'");
    target.mClearButton = finder.castView(view, R.id.btn_add_friends_clear, "field 'mClearButton'");
    view = finder.findRequiredView(source, R.id.listview_add_friends, "field 'mRequestsListView'");
    target.mRequestsListView = finder.castView(view, R.id.listview_add_friends, "field 'mRequestsListView'");
  }

  /**
   * Resets exactly the fields bind filled, in the same order; after it runs every bound field
   * reads null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mUsername = null;
    target.mFindButton = null;
    target.mEmail = null;
    target.mInfo = null;
    target.mHeader = null;
    target.mClearButton = null;
    target.mRequestsListView = null;
  }
}
