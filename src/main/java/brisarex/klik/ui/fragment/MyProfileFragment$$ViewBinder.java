/*
 * Connects the eight widgets of the profile screen to the matching fields of a MyProfileFragment,
 * and disconnects them again. bind looks up each view by resource id in the given source and casts
 * it to the field's widget type. unbind sets those same fields back to null, so the fragment no
 * longer keeps the views after the layout goes away.
 */
package brisarex.klik.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import brisarex.klik.R;

/**
 * T is bounded by MyProfileFragment, so bind and unbind can write its package-visible view fields
 * directly.
 */
public  class MyProfileFragment$$ViewBinder<T extends brisarex.klik.ui.fragment.MyProfileFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup goes through findRequiredView, so a layout lacking one of these ids stops
     * binding with an error that quotes the field description string. The single view local is
     * reused for every lookup.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_my_profile, "field 'mImage'");
        target.mImage = finder.<ImageView>castView(view, R.id.image_my_profile, "field 'mImage'");
        view = finder.findRequiredView(source, R.id.text_my_profile_name, "field 'mName'");
        target.mName = finder.<TextView>castView(view, R.id.text_my_profile_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.text_my_profile_about_title, "field 'mAboutTitle'");
        target.mAboutTitle = finder.<TextView>castView(view, R.id.text_my_profile_about_title, "field 'mAboutTitle'");
        view = finder.findRequiredView(source, R.id.text_my_profile_description, "field 'mDescription'");
        target.mDescription = finder.<TextView>castView(view, R.id.text_my_profile_description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.text_my_profile_location, "field 'mLocation'");
        target.mLocation = finder.<TextView>castView(view, R.id.text_my_profile_location, "field 'mLocation'");
        view = finder.findRequiredView(source, R.id.button_my_profile_camera, "field 'mCamera'");
        target.mCamera = finder.<ImageButton>castView(view, R.id.button_my_profile_camera, "field 'mCamera'");
        view = finder.findRequiredView(source, R.id.button_my_profile_edit, "field 'mEdit'");
        target.mEdit = finder.<ImageButton>castView(view, R.id.button_my_profile_edit, "field 'mEdit'");
        view = finder.findRequiredView(source, R.id.button_my_profile_overflow, "field 'mOverflow'");
        target.mOverflow = finder.<ImageButton>castView(view, R.id.button_my_profile_overflow, "field 'mOverflow'");
    }

    /**
     * Must clear every field that bind sets, so adding a bound field means adding a line in both
     * methods.
     */
    @Override public void unbind(T target) {
        target.mImage = null;
        target.mName = null;
        target.mAboutTitle = null;
        target.mDescription = null;
        target.mLocation = null;
        target.mCamera = null;
        target.mEdit = null;
        target.mOverflow = null;
    }
}
