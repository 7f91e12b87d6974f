/*
 * Shows one onboarding page: an image from a drawable resource id and a caption chosen by page
 * position, both passed through newInstance as arguments. onCreateView binds the views, and
 * onActivityCreated, which runs after it, fills them.
 */
package brisarex.klik.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import brisarex.klik.R;

public class WelcomeFragment extends Fragment {
    @Bind(R.id.img_onboarding) ImageView mImageView;
    @Bind(R.id.txt_onboarding_caption) TextView mCaption;

    /**
     * Indexed by the position argument, so only positions 0 to 5 have a caption.
     */
    private String[] CAPTIONS = new String[] {
            "Meet people in an app that lets\nyou see them as they see you",
            "Selfie your way to meeting\npeople around you",
            "Discover someone and\nsomething real",
            "View profiles and let them\nknow you're interested",
            "Create real matches\nwith real people",
            "Start conversations and make\nconnections in a snap"
    };

    private static final String EXTRA_RES_ID = "extra:resource_id";
    private static final String EXTRA_POSITION = "extra:position";

    /**
     * resId is loaded by Picasso as a drawable resource, and position picks the caption. For
     * example, position 2 shows the third entry, "Discover someone and something real".
     */
    public static WelcomeFragment newInstance(int resId, int position) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_RES_ID, resId);
        args.putInt(EXTRA_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        View root = inflater.inflate(R.layout.fragment_welcome, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Picasso.with(getContext())
                .load(getArguments().getInt(EXTRA_RES_ID))
                .into(mImageView);

        // A position outside 0 to 5 throws ArrayIndexOutOfBoundsException here.
        mCaption.setText(CAPTIONS[getArguments().getInt(EXTRA_POSITION)]);
    }
}
