/*
 * Fills the four view fields of a FriendRequestAdapter row holder by finding each view by id in
 * the inflated row and casting it to the field's type, and clears them on unbind. ButterKnife.bind
 * on the holder reaches this class, so its ids and field names must match the holder's @Bind
 * annotations.
 */
package brisarex.klik.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import brisarex.klik.R;

public class FriendRequestAdapter$ViewHolder$$ViewBinder<T extends FriendRequestAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming "field 'image'" when the row layout lacks this
    // id, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.img_item_friend_request, "field 'image'");
    target.image = finder.castView(view, R.id.img_item_friend_request, "field 'image'");
    view = finder.findRequiredView(source, R.id.txt_friend_request_name, "field 'name'");
    target.name = finder.castView(view, R.id.txt_friend_request_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.btn_cancel_friend_request, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.btn_cancel_friend_request, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.btn_accept_friend_request, "field 'accept'");
    target.accept = finder.castView(view, R.id.btn_accept_friend_request, "field 'accept'");
  }

  /**
   * Nulling every field means the holder no longer refers to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.cancel = null;
    target.accept = null;
  }
}
