/*
 * Shows another user's profile passed in the launching intent: photo, name, about text, location
 * and a like checkbox. onCreate reads the User, fills the views and wires the listeners. Ticking
 * the checkbox asks ProfileController to like the user, and the overflow button opens a popup
 * whose report item leads to a confirmation dialog that calls ProfileController.report. Tapping
 * the photo goes back, and Mixpanel events are flushed when the activity is destroyed.
 */
package brisarex.klik.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import brisarex.klik.R;
import brisarex.klik.controller.ProfileController;
import brisarex.klik.model.User;
import brisarex.klik.util.Common;

/**
 * DiscoveryProfileActivity
 * <p/>
 * activity for a User on the Discovery Screen
 *
 */
public class DiscoveryProfileActivity extends BaseActivity implements Common {
    /**
     * EXTRA_USER must hold a User parcelable. EXTRA_IS_FROM_MESSAGES marks the user as already a
     * friend and defaults to false.
     */
    public static final String EXTRA_USER = "extra:user";
    public static final String EXTRA_IS_FROM_MESSAGES = "extra:is_from_messages_flag";

    @Bind(R.id.image_profile)
    ImageView mImage;

    @Bind(R.id.text_profile_name)
    TextView mName;

    @Bind(R.id.text_profile_about_title)
    TextView mAboutTitle;

    @Bind(R.id.text_profile_description)
    TextView mDescription;

    @Bind(R.id.text_profile_location)
    TextView mLocation;

    @Bind(R.id.button_profile_overflow)
    ImageButton mOverflow;

    @Bind(R.id.button_profile_liked)
    CheckBox mLiked;

    /**
     * Filled by getComponent().inject in onCreate and not set before that call.
     */
    @Inject
    transient Gson mGson;

    @Inject
    transient MixpanelAPI mMixpanelAPI;

    /**
     * Taken from the intent in onCreate, which dereferences both getExtras() and the user, so the
     * intent must carry EXTRA_USER.
     */
    private User mUser;
    private ProfileController mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Injection runs before mController is built with the same component and before onDestroy
        // can use mMixpanelAPI.
        getComponent().inject(this);

        mUser = getIntent().getExtras().getParcelable(EXTRA_USER);
        mController = new ProfileController(getComponent());

        // Binding comes after the user is read but before any view is touched below; the fields
        // are null until this call.
        ButterKnife.bind(this);

        // bind information to the view elements
        String url = mUser.getProfilePhoto();

        if (null != url && !url.isEmpty()) {
            Picasso.with(this).load(url).into(mImage);
        } else {
            Picasso.with(this).load(R.drawable.lyk_placeholder).into(mImage);
        }

        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String name;

        // Falls back to the first name when the full name is null; an empty name is kept as is.
        if (mUser.getName() == null) {
            name = mUser.getFirstName();
        } else {
            name = mUser.getName();
        }

        boolean areAlreadyFriendsFlag = getIntent().getBooleanExtra(EXTRA_IS_FROM_MESSAGES, false);

        // title: hides the like button if you are already friends,
        // shows "[User] likes you" if they have already liked you,
        // shows "[User]" otherwise
        if (areAlreadyFriendsFlag) {
            // Friendship takes precedence over isHasLiked, so no "likes you" label appears and the
            // like checkbox disappears.
            mName.setText(name);
            mLiked.setVisibility(View.GONE);
        }
        else if (mUser.isHasLiked()) {

            String likesYou = "<font color=\"#FF4F2C\">likes you</font>";

            // Html.fromHtml turns the small and font tags into spans; e.g. a user named Sam yields
            // the text "Sam likes you" with the last two words smaller and coloured.
            mName.setText(Html.fromHtml(name + " <small>" + likesYou + "</small>"));
        }
        else {
            mName.setText(name);
        }

        // show about section
        String about = "About " + name;
        mAboutTitle.setText(about);
        mDescription.setText(mUser.getDescription());

        // TextUtils.isEmpty treats null and empty alike, hiding the location line in both cases.
        if (TextUtils.isEmpty(mUser.getAdministrativeArea())) {
            mLocation.setVisibility(View.GONE);
        }
        else {
            mLocation.setText(mUser.getAdministrativeArea());
            mLocation.setVisibility(View.VISIBLE);
        }

        // like button: checked if you have already liked the user
        mLiked.setChecked(mUser.hasBeenLiked());


        // set listeners for the different button elements
        mOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUp();
            }
        });

        // The listener is attached after setChecked, so the initial state does not trigger a like;
        // only a change to checked calls like, and unchecking sends nothing.
        mLiked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    mController.like(mUser.getUserId());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        mMixpanelAPI.flush();
        super.onDestroy();
    }

    /**
     * Anchors the menu to the overflow button and inflates menu_users before show; action_report
     * is the only item handled, and every click returns true, so other items are consumed without
     * effect.
     */
    public void showPopUp() {
        PopupMenu popup = new PopupMenu(this, mOverflow);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_report:
                        showReportUserDialog(mUser.getUserId());
                        break;
                }

                return true;
            }
        });

        popup.inflate(R.menu.menu_users);
        popup.show();
    }

    /**
     * Nothing is reported until the user confirms with the positive button; Cancel only closes the
     * dialog. userId is final so the inner listener can capture it.
     */
    private void showReportUserDialog(final String userId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(DiscoveryProfileActivity.this)
                .setTitle("Report")
                .setMessage("Are you sure you want to report this user?")
                .setPositiveButton("Report", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        mController.report(userId);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
