/*
 * A fragment that shows an about-me tip with an orange "KLIK" highlight and an edit button.
 * onAttach casts the host context to OnEditDescriptionCallback. The button's click is forwarded to
 * that callback, and onDetach clears it. Views are bound when the view is created and unbound when
 * it is destroyed.
 */
package brisarex.klik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import brisarex.klik.R;

public class AboutMeTipFragment extends android.support.v4.app.Fragment {
    @Bind(R.id.txt_title_about_me_tip) TextView mTitle;
    @Bind(R.id.txt_subtitle_about_me_tip) TextView mDescription;
    @Bind(R.id.btn_editnow_about_me_tip) Button mButton;

    private OnEditDescriptionCallback mOnEditDescriptionCallback;

    public AboutMeTipFragment() {
    }

    /**
     * The arguments bundle is empty; it is attached only so that getArguments returns a bundle
     * rather than null.
     */
    public static AboutMeTipFragment newInstance() {
        AboutMeTipFragment fragment = new AboutMeTipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_me_tip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound view fields are released here rather
        // than in onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Html.fromHtml turns the font tag into a colored span. The title reads "KLIK Quick Tips!"
        // with only "Quick Tips!" in orange.
        String klik = "KLIK";
        String tip = "<font color=\"#FF9800\">Quick Tips!</font>";
        mTitle.setText(Html.fromHtml(klik + " " + tip));

        // The description ends in "KLIKs!", where only "KLIK" is orange and the trailing "s!"
        // keeps the default color.
        klik = "<font color=\"#FF9800\">KLIK</font>";
        String description = "People want to know you better. Fill up your About Me section to get more";
        mDescription.setText(Html.fromHtml(description + " " + klik + "s!"));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded to the host activity stored in onAttach; the host decides
                // how editing happens.
                mOnEditDescriptionCallback.onEditDescription();
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement the interface. The plain ClassCastException is
            // replaced by one whose message names the required interface.
            mOnEditDescriptionCallback = (OnEditDescriptionCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("You must implement OnEditDescriptionCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnEditDescriptionCallback = null;
    }

    public interface OnEditDescriptionCallback {
        void onEditDescription();
    }

}
