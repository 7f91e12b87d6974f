/*
 * Looks up each of the discovery fragment's twelve view fields by id in the inflated layout and
 * assigns it to the package-visible field, then sets all twelve back to null on unbind. Each
 * lookup stands alone, so the order only decides which missing view is reported first.
 */
package brisarex.klik.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public class MelonFragment$$ViewBinder<T extends MelonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the quoted field when the id is missing.
    // castView then casts the found view to the field's declared type, so a layout that uses
    // another widget class fails here instead of at first use.
    view = finder.findRequiredView(source, R.id.view_pager_discovery, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.view_pager_discovery, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.text_discovery_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.text_discovery_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.text_discovery_likes_you, "field 'mLikesYou'");
    target.mLikesYou = finder.castView(view, R.id.text_discovery_likes_you, "field 'mLikesYou'");
    view = finder.findRequiredView(source, R.id.button_discovery_next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.button_discovery_next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.button_discovery_prev, "field 'mPrev'");
    target.mPrev = finder.castView(view, R.id.button_discovery_prev, "field 'mPrev'");
    view = finder.findRequiredView(source, R.id.button_discovery_more_info, "field 'mMoreInfo'");
    target.mMoreInfo = finder.castView(view, R.id.button_discovery_more_info, "field 'mMoreInfo'");
    view = finder.findRequiredView(source, R.id.button_discovery_report, "field 'mReportUser'");
    target.mReportUser = finder.castView(view, R.id.button_discovery_report, "field 'mReportUser'");
    view = finder.findRequiredView(source, R.id.button_discovery_like, "field 'mLike'");
    target.mLike = finder.castView(view, R.id.button_discovery_like, "field 'mLike'");
    view = finder.findRequiredView(source, R.id.button_discovery_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.button_discovery_message, "field 'mMessage'");
    // The progress and empty views are declared as plain View, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.layout_progress_discovery, "field 'mProgress'");
    target.mProgress = view;
    view = finder.findRequiredView(source, R.id.view_empty_discovery, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.btn_empty_discovery, "field 'mShareKlik'");
    target.mShareKlik = finder.castView(view, R.id.btn_empty_discovery, "field 'mShareKlik'");
  }

  /**
   * Nulling every field lets the views and their layout be collected after the fragment's view is
   * gone. The fragment must not touch these fields after this runs.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.mName = null;
    target.mLikesYou = null;
    target.mNext = null;
    target.mPrev = null;
    target.mMoreInfo = null;
    target.mReportUser = null;
    target.mLike = null;
    target.mMessage = null;
    target.mProgress = null;
    target.mEmptyView = null;
    target.mShareKlik = null;
  }
}
