/*
 * Binds the like-tip fragment's title and subtitle text views by id from its layout, and clears
 * both references again on unbind.
 */
package brisarex.klik.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class LikeTipFragment$$ViewBinder<T extends LikeTipFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.txt_title_like_tip, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.txt_title_like_tip, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.txt_subtitle_like_tip, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.txt_subtitle_like_tip, "field 'mDesc'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDesc = null;
  }
}
