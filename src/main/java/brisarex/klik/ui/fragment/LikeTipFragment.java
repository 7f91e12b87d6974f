/*
 * Shows a fixed tip card. It inflates its layout, binds the two text views, and once the host
 * activity exists fills them with HTML-marked text that colours part of each line.
 */
package brisarex.klik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import brisarex.klik.R;

public class LikeTipFragment extends Fragment {
    @Bind(R.id.txt_title_like_tip)
    TextView mTitle;

    @Bind(R.id.txt_subtitle_like_tip)
    TextView mDesc;

    public static LikeTipFragment newInstance() {
        LikeTipFragment fragment = new LikeTipFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor that the framework needs to re-create the fragment after a
     * configuration change or restore.
     */
    public LikeTipFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_like_tip, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String klik = "KLIK";
        String tip = "<font color=\"#FF9800\">Quick Tips!</font>";

        // Html.fromHtml turns the font tag into a colour span, so the title reads "KLIK Quick
        // Tips!" with only its second part coloured.
        mTitle.setText(Html.fromHtml(klik + " " + tip));

        String withSpecialColor = "<font color=\"#FF9800\">K</font>";
        String prefix = "Let people know you're interested. Click on the";
        String suffix = "button to like people.";

        // The spaces on both sides of the coloured letter keep it apart from the plain words
        // around it.
        mDesc.setText(Html.fromHtml(prefix + " " + withSpecialColor + " " + suffix));
    }
}
