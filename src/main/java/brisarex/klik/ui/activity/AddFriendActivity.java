/*
 * Shows another user's profile, passed in as a parcelable User under EXTRA_USER, and lets the
 * viewer like or report that user. onCreate binds the views, fills photo, name, description and
 * location, and wires the overflow button to a popup whose report item opens a confirmation
 * dialog. Both actions are handed off as intents to background services, AddFriendService and
 * ReportUserService, each given an action code and the user id. Screen views are tracked on
 * creation and the tracker is flushed on destroy.
 */
package brisarex.klik.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import brisarex.klik.R;
import brisarex.klik.model.User;
import brisarex.klik.service.AddFriendService;
import brisarex.klik.service.ReportUserService;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

public class AddFriendActivity extends AppCompatActivity implements Common {

  public static final String EXTRA_USER = "extra:user";

  @Bind(R.id.image_add_friend)
  ImageView mImage;

  @Bind(R.id.text_add_friend_name)
  TextView mName;

  @Bind(R.id.text_add_friend_about_title)
  TextView mAboutTitle;

  @Bind(R.id.text_add_friend_description)
  TextView mDescription;

  @Bind(R.id.text_add_friend_location)
  TextView mLocation;

  @Bind(R.id.button_add_friend)
  RadioButton mAddFriend;

  @Bind(R.id.button_add_friend_overflow)
  ImageButton mOverflow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_friend);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    // The User extra is required; every handler here re-reads it from the intent instead of
    // keeping a field.
    final User user = bundle.getParcelable(EXTRA_USER);
    if (!TextUtils.isEmpty(user.getProfilePhoto())) {
      Picasso.with(this).load(user.getProfilePhoto()).into(mImage);
    } else {
      Picasso.with(this).load(R.drawable.lyk_placeholder).into(mImage);
    }
    // A user with no full name falls back to the first name, which is also used in the about
    // title.
    String userName = user.getName() == null ? user.getFirstName() : user.getName();
    // When the user already liked the viewer, a small coloured note is appended after the name and
    // the like button starts checked.
    if (user.isHasLiked()) {
      String text = "<font color=\"#FF4F2C\">likes you</font>";
      mName.setText(Html.fromHtml(userName + " <small>" + text + "</small>"));
      mAddFriend.setChecked(true);
    } else {
      mName.setText(userName);
      mAddFriend.setChecked(false);
    }
    mAboutTitle.setText("About " + userName);
    mDescription.setText(user.getDescription());
    // An empty or null area hides the location line entirely rather than showing a blank.
    if (TextUtils.isEmpty(user.getAdministrativeArea())) {
      mLocation.setVisibility(View.GONE);
    } else {
      mLocation.setText(user.getAdministrativeArea());
      mLocation.setVisibility(View.VISIBLE);
    }
    // open context menu
    mOverflow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showPopUp();
      }
    });
    MixpanelTracker.track(this, "Add Friend View");
  }

  @Override
  protected void onDestroy() {
    // Flushes queued tracking events, including the view event from onCreate, as the screen
    // closes.
    MixpanelTracker.flush(this);
    super.onDestroy();
  }

  public void onLikeClick(View view) {
    // Acts only when the like button is the clicked view and is checked after the click;
    // unchecking sends nothing.
    boolean checked = ((RadioButton) view).isChecked();
    switch (view.getId()) {
      case R.id.button_add_friend:
        if (checked) {
          Intent intent = getIntent();
          Bundle bundle = intent.getExtras();
          User user = bundle.getParcelable(EXTRA_USER);
          addFriend(user.getUserId());
        }
        break;
    }
  }

  // add friend
  private void addFriend(String userID) {
    // Extras carry the action code and the target user id; the service is started with them and
    // the activity does not wait for a result.
    Bundle bundle = new Bundle();
    // The key and code select the action in the service.
    bundle.putInt("service:add_friend", ACTION_ADD_FRIEND);
    bundle.putString("user_id", userID);
    Intent intent = new Intent(this, AddFriendService.class);
    intent.putExtras(bundle);
    startService(intent);
  }

  // context menu
  private void showPopUp() {
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    final User user = bundle.getParcelable(EXTRA_USER);
    PopupMenu popup = new PopupMenu(this, mOverflow);
    popup.inflate(R.menu.menu_users);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.action_report:
            showReportUserDialog(user.getUserId());
            break;
        }
        // Returns true for every item, so any menu click counts as handled, not only report.
        return true;
      }
    });
    popup.show();
  }

  private void showReportUserDialog(final String userId) {
    // Only the Report button sends anything; Cancel and dismissing just close the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Report").setMessage("Are you sure you want to report this user?").setPositiveButton("Report", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        reportUser(userId);
      }
    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // cancel
      }
    });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  // report user
  private void reportUser(String userId) {
    // Same hand-off as addFriend, with the report key and action code for ReportUserService.
    Bundle bundle = new Bundle();
    bundle.putInt("service:report_user", ACTION_REPORT_USER);
    bundle.putString("user_id", userId);
    Intent intent = new Intent(this, ReportUserService.class);
    intent.putExtras(bundle);
    startService(intent);
  }
}
