/*
 * Binds the three views of a conversation row into a Conversations2Adapter.ViewHolder by resource
 * id. findRequiredView throws if an id is missing from the row, castView converts each view to the
 * field's type, and the quoted field names label that error.
 */
package brisarex.klik.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class Conversations2Adapter$ViewHolder$$ViewBinder<T extends Conversations2Adapter.ViewHolder>
  implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target,
			Object source) {
	  View view;
	  view = finder.findRequiredView(source, R.id.img_item_chat, "field 'image'");
	  target.image = finder.castView(view, R.id.img_item_chat, "field 'image'");
	  view = finder.findRequiredView(source, R.id.tv_name_item_chat, "field 'name'");
	  target.name = finder.castView(view, R.id.tv_name_item_chat, "field 'name'");
	  view = finder.findRequiredView(source, R.id.tv_msgtype_item_chat, "field 'msg'");
	  target.msg = finder.castView(view, R.id.tv_msgtype_item_chat, "field 'msg'");
	}

	@Override
	public void unbind(T target) {
	  // Clearing the fields stops the holder from keeping the row's views.
	  target.image = null;
	  target.name = null;
	  target.msg = null;
	}

}
