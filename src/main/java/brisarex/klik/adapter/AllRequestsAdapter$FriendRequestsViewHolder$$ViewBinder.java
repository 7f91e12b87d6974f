/*
 * Binds the four views of a received-friend-request row to the matching fields of
 * FriendRequestsViewHolder, and clears them again on unbind. bind looks up each view by id in the
 * source and casts it to the field's type. findRequiredView fails when an id is missing from the
 * inflated layout, and its error names the quoted field. unbind nulls every field so the holder
 * stops referencing the views.
 */
package brisarex.klik.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import brisarex.klik.R;

public class AllRequestsAdapter$FriendRequestsViewHolder$$ViewBinder<T extends AllRequestsAdapter.FriendRequestsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_item_friend_request, "field 'image'");
    target.image = finder.<CircleImageView>castView(view, R.id.img_item_friend_request, "field 'image'");
    view = finder.findRequiredView(source, R.id.txt_friend_request_name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.txt_friend_request_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.btn_cancel_friend_request, "field 'cancel'");
    target.cancel = finder.<ImageButton>castView(view, R.id.btn_cancel_friend_request, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.btn_accept_friend_request, "field 'accept'");
    target.accept = finder.<ImageButton>castView(view, R.id.btn_accept_friend_request, "field 'accept'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.cancel = null;
    target.accept = null;
  }
}
