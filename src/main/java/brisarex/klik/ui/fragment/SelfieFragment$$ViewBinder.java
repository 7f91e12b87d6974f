/*
 * Connects the five widgets of a selfie page to a SelfieFragment's fields, and clears them again.
 * bind looks up each view by id in source, failing if one is missing, and casts the ones held as
 * ImageView or TextView. unbind nulls all five so the fragment drops the views.
 */
package brisarex.klik.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public  class SelfieFragment$$ViewBinder<T extends brisarex.klik.ui.fragment.SelfieFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_selfie_player, "field 'mImage'");
        target.mImage = finder.<ImageView>castView(view, R.id.image_selfie_player, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.view_selfie_like_ripple, "field 'mLikeRipple'");
        // mLikeRipple and mMatchedView are declared as plain View, so the found view is stored
        // without a cast.
        target.mLikeRipple = view;
        view = finder.findRequiredView(source, R.id.image_selfie_like_ripple, "field 'mKRipple'");
        target.mKRipple = finder.<ImageView>castView(view, R.id.image_selfie_like_ripple, "field 'mKRipple'");
        view = finder.findRequiredView(source, R.id.view_selfie_matched, "field 'mMatchedView'");
        target.mMatchedView = view;
        view = finder.findRequiredView(source, R.id.txt_selfie_liked_each_other, "field 'mLikedEachOther'");
        target.mLikedEachOther = finder.<TextView>castView(view, R.id.txt_selfie_liked_each_other, "field 'mLikedEachOther'");
    }

    @Override public void unbind(T target) {
        target.mImage = null;
        target.mLikeRipple = null;
        target.mKRipple = null;
        target.mMatchedView = null;
        target.mLikedEachOther = null;
    }
}
