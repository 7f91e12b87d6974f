/*
 * Shows one user as a photo page and reports to the host about that user. The host must implement
 * OnNameUpdateCallback and OnUserLikeCallback, which onAttach enforces. onViewCreated then loads
 * the photo, makes a tap open DiscoveryProfileActivity with a shared-element transition, and sends
 * the name if the page is marked visible. It also plays the like ripple if the user was already
 * liked. The host can later call showRipple and showMatchedView, and read the user back from the
 * arguments.
 */
package brisarex.klik.ui.fragment;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import brisarex.klik.R;
import brisarex.klik.model.User;
import brisarex.klik.ui.activity.DiscoveryProfileActivity;
import brisarex.klik.util.TransitionUtils;

import timber.log.Timber;

public class SelfieFragment extends Fragment {
    public static final String ARG_USER = "arg:user";

    @Bind(R.id.image_selfie_player) ImageView mImage;
    @Bind(R.id.view_selfie_like_ripple) View mLikeRipple;
    @Bind(R.id.image_selfie_like_ripple) ImageView mKRipple;
    @Bind(R.id.view_selfie_matched) View mMatchedView;
    @Bind(R.id.txt_selfie_liked_each_other) TextView mLikedEachOther;

    /**
     * Set in onAttach and cleared in onDetach, so they are only valid while the fragment is
     * attached.
     */
    private OnNameUpdateCallback mOnNameUpdateCallback;
    private OnUserLikeCallback mOnUserLikeCallback;

    public interface OnNameUpdateCallback {
        void onNameUpdate(String name);
    }

    public interface OnUserLikeCallback {
        void onUserLike();
    }

    public static SelfieFragment newInstance(User user) {
        SelfieFragment fragment = new SelfieFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
        View root = inflater.inflate(R.layout.fragment_selfie, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Get the attributes from the fragment's arguments:
        User user = getArguments().getParcelable(ARG_USER);
        String photoUrl = user.getProfilePhoto();
        // An empty photo string loads the placeholder drawable; a non-empty one is passed to
        // Picasso as given.
        if (!photoUrl.isEmpty()) {
            Picasso.with(getActivity()).load(photoUrl).into(mImage);
        } else {
            Picasso.with(getActivity()).load(R.drawable.lyk_placeholder).into(mImage);
        }

        final String transition = getResources().getString(R.string.transition_profile_photo);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle extras = new Bundle();
                // Reads the user from the arguments again on each tap rather than capturing the
                // one above.
                User user = getArguments().getParcelable(ARG_USER);
                extras.putParcelable("extra:user", user);
                TransitionUtils
                        .singleElementImageTransition(getActivity(),
                        DiscoveryProfileActivity.class, extras, mImage, transition);
            }
        });

        // Only a page whose user-visible hint is set reports its name, so pages whose hint is
        // false stay silent toward the host.
        if (getUserVisibleHint()) {
            // Depends on onAttach having set the callback, which the lifecycle runs before
            // onViewCreated.
            mOnNameUpdateCallback.onNameUpdate(user.getName());
            Timber.d("SelfieFragment.mOnNameUpdateCallback");
        }
        // A user liked before the page was shown starts with the ripple visible and the host
        // notified.
        if (user.hasBeenLiked()) {
            showRipple();
            mOnUserLikeCallback.onUserLike();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host missing either interface fails here with a message naming it, and the first check
        // that fails stops attaching.
        try {
            mOnNameUpdateCallback = (OnNameUpdateCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("You must implement OnNameUpdateCallback");
        }

        try {
            mOnUserLikeCallback = (OnUserLikeCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("You must implement OnUserLikeCallback");
        }
    }

    @Override
    public void onDetach() {
        // Clearing both keeps a detached activity from staying reachable through this fragment.
        mOnNameUpdateCallback = null;
        mOnUserLikeCallback = null;
        super.onDetach();
    }

    public ImageView getImageView() {
        return mImage;
    }

    /**
     * On Lollipop and later this runs a circular reveal centred on mKRipple, with radius equal to
     * the larger side of mLikeRipple. Example: left 40 and right 120 give cx 80; a 300×500 view
     * gives radius 500. Older versions, and a view not yet attached to a window (as when the screen
     * is recreated), just show the view.
     */
    public void showRipple() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mLikeRipple.isAttachedToWindow()) {
            int cx = (mKRipple.getLeft() + mKRipple.getRight()) / 2;
            int cy = (mKRipple.getTop() + mKRipple.getBottom()) / 2;
            int finalRadius = Math.max(mLikeRipple.getWidth(), mLikeRipple.getHeight());

            Animator animator = ViewAnimationUtils
                    .createCircularReveal(mLikeRipple, cx, cy, 0, finalRadius);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());

            // The view is made visible right before start so that the reveal is what brings it
            // into sight.
            mLikeRipple.setVisibility(View.VISIBLE);

            animator.start();
        } else {
            mLikeRipple.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the matched overlay and writes its message as HTML. For name N it reads "You and N
     * LYKed! Start chatting by clicking the Chat button below.", with LYK in the given font
     * colour.
     */
    public void showMatchedView() {
        mMatchedView.setVisibility(View.VISIBLE);

        User user = getArguments().getParcelable(ARG_USER);
        String name = user.getName();
        String prefix = "You and " + name + " ";
        String highlight = "<font color=\"#FF9800\">LYK</font>";
        String suffix = "ed! Start chatting by clicking the Chat button below.";
        mLikedEachOther.setText(Html.fromHtml(prefix + highlight + suffix));
    }

    /**
     * Reads the user from the arguments on each call.
     */
    public User getUser() {
        return getArguments().getParcelable(ARG_USER);
    }
}
