/*
 * Binds the conversations screen's views: the message list, the main floating button, its two
 * option buttons and the panel that holds them. Each view is looked up by id in the root and
 * assigned to its field, and unbind clears all five.
 */
package brisarex.klik.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class ConversationsFragment$$ViewBinder<T extends brisarex.klik.ui.fragment.ConversationsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_messages, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_messages, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.button_fab, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.button_fab, "field 'mFab'");
    view = finder.findRequiredView(source, R.id.button_fab_option1, "field 'mFabOption1'");
    target.mFabOption1 = finder.castView(view, R.id.button_fab_option1, "field 'mFabOption1'");
    view = finder.findRequiredView(source, R.id.button_fab_option2, "field 'mFabOption2'");
    target.mFabOption2 = finder.castView(view, R.id.button_fab_option2, "field 'mFabOption2'");
    // The options panel is stored as a plain View without a cast, so any view type at that id
    // works.
    view = finder.findRequiredView(source, R.id.layout_fab_options, "field 'mFabOptionsView'");
    target.mFabOptionsView = view;
  }

  @Override
  public void unbind(T target) {
    // All five fields are cleared so the fragment does not keep the destroyed view tree alive.
    target.mListView = null;
    target.mFab = null;
    target.mFabOption1 = null;
    target.mFabOption2 = null;
    target.mFabOptionsView = null;
  }
}
