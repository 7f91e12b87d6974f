/*
 * Connects the onboarding image and caption views to a WelcomeFragment's fields. bind finds and
 * casts each by id, failing if either is missing, and unbind nulls both so the fragment stops
 * holding them.
 */
package brisarex.klik.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

public  class WelcomeFragment$$ViewBinder<T extends brisarex.klik.ui.fragment.WelcomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_onboarding, "field 'mImageView'");
        target.mImageView = finder.<ImageView>castView(view, R.id.img_onboarding, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.txt_onboarding_caption, "field 'mCaption'");
        target.mCaption = finder.<TextView>castView(view, R.id.txt_onboarding_caption, "field 'mCaption'");
    }

    /**
     * Must mirror bind, so every field it sets is cleared here.
     */
    @Override public void unbind(T target) {
        target.mImageView = null;
        target.mCaption = null;
    }
}
