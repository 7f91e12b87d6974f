/*
 * Binds the photo, name and status views of a sent-request row to the fields of
 * MyRequestsViewHolder, looking each one up by id in the source and casting it to the field's
 * type. findRequiredView fails if an id is absent, naming the quoted field in its error. unbind
 * nulls all three fields again.
 */
package brisarex.klik.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import brisarex.klik.R;

public class AllRequestsAdapter$MyRequestsViewHolder$$ViewBinder<T extends AllRequestsAdapter.MyRequestsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_item_my_request, "field 'image'");
    target.image = finder.<CircleImageView>castView(view, R.id.img_item_my_request, "field 'image'");
    view = finder.findRequiredView(source, R.id.txt_item_my_request_name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.txt_item_my_request_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.txt_item_my_request_status, "field 'status'");
    target.status = finder.<TextView>castView(view, R.id.txt_item_my_request_status, "field 'status'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.status = null;
  }
}
