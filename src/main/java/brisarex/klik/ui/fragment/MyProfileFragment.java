/*
 * Displays a user's profile, taken from the "extra:user" argument, and lets them change it.
 * onViewCreated fills in the photo, name, about text and location and wires three buttons:
 * overflow opens a settings menu, camera runs the permission check and then CameraActivity, and
 * edit opens EditMyProfileActivity. Results return through onActivityResult, which updates the
 * views and hands the new values to MyProfileController. When the user has no administrative area,
 * SettingsService is started, and a local broadcast that is listened for only between onResume and
 * onPause fills in the location.
 */
package brisarex.klik.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

import brisarex.klik.KlikApplication;
import brisarex.klik.R;
import brisarex.klik.camera.CameraActivity;
import brisarex.klik.camera.ImageUtility;
import brisarex.klik.controller.MyProfileController;
import brisarex.klik.model.User;
import brisarex.klik.service.SettingsService;
import brisarex.klik.ui.activity.EditMyProfileActivity;
import brisarex.klik.ui.activity.SettingsActivity;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

public class MyProfileFragment extends BaseFragment implements Common {
    /**
     * Request codes tell onActivityResult which screen returned. REQUEST_CAMERA_PERMISSION is
     * passed to ActivityCompat.requestPermissions together with the activity, so its answer goes
     * to the host activity rather than to this fragment.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_TAKE_PHOTO = 422;
    private static final int REQUEST_UPDATE_PROFILE = 1217;
    /**
     * Key under which a returning activity puts a file path; the REQUEST_TAKE_PHOTO branch reads
     * it.
     */
    public static final String EXTRA_FILE_PATH = "extra:file_path";

    @Bind(R.id.image_my_profile) ImageView mImage;
    @Bind(R.id.text_my_profile_name) TextView mName;
    @Bind(R.id.text_my_profile_about_title) TextView mAboutTitle;
    @Bind(R.id.text_my_profile_description) TextView mDescription;
    @Bind(R.id.text_my_profile_location) TextView mLocation;
    @Bind(R.id.button_my_profile_camera) ImageButton mCamera;
    @Bind(R.id.button_my_profile_edit) ImageButton mEdit;
    @Bind(R.id.button_my_profile_overflow) ImageButton mOverflow;

    @Inject MixpanelAPI mMixpanelAPI;
    private IntentFilter mAdminAreaIntentFilter;
    private MyProfileController mController;

    /**
     * Shared by the edit button and updateProfile: edits change this object, so the next edit
     * screen opens with the updated name and description.
     */
    private User user;

    public static MyProfileFragment newInstance(User user) {
        MyProfileFragment fragment = new MyProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra:user", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((KlikApplication) getActivity().getApplication()).allowRingtone(true);
        // Injection has to come before the track call below, which uses the injected MixpanelAPI.
        getComponent().inject(this);
        mController = new MyProfileController(getComponent());
        mMixpanelAPI.track("Profile View");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Binding here fills the widget fields before onViewCreated reads them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get the attributes from the fragment's arguments:
        user = getArguments().getParcelable("extra:user");

        if (!user.getProfilePhoto().isEmpty()) {
            if (user.getProfilePhoto().startsWith("https://")) {
                Picasso.with(getActivity()).load(user.getProfilePhoto()).into(mImage);
            } else {
                Uri uri = Uri.fromFile(new File(user.getProfilePhoto()));
                Picasso.with(getActivity()).load(uri).into(mImage);
            }

        } else {
            Picasso.with(getActivity()).load(R.drawable.lyk_placeholder).into(mImage);
        }
        mName.setText(user.getName());
        mAboutTitle.setText(getContext().getResources().getString(R.string.about_me));
        mDescription.setText(user.getDescription());

        // With no administrative area (null or empty), SettingsService is asked to look it up by
        // email. The location stays hidden until mAdminAreaBroadcastReceiver shows the answer.
        if (TextUtils.isEmpty(user.getAdministrativeArea())) {
            updateLocation(user.getEmail());
            mLocation.setVisibility(View.GONE);
        } else {
            mLocation.setText(user.getAdministrativeArea());
            mLocation.setVisibility(View.VISIBLE);
        }

        // handle overflow
        mOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUp();
            }
        });

        // handle update photo
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestForCameraPermission();
            }
        });

        // handle update name and about me
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EditMyProfileActivity.class);
                intent.putExtra("extra:user", user);
                startActivityForResult(intent, REQUEST_UPDATE_PROFILE);
            }
        });

        // Created here and used in onResume, which the lifecycle runs after onViewCreated.
        mAdminAreaIntentFilter = new IntentFilter("brisarex.klik.BROADCAST_NEW_ADMIN_AREA");
    }

    /**
     * Goes straight to the camera if permission is already granted. Otherwise it shows the
     * rationale dialog when Android says one is due, or asks for the permission directly.
     */
    private void requestForCameraPermission() {
        String permission = Manifest.permission.CAMERA;
        if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                showPermissionRationaleDialog("Camera Permission", permission);
            } else {
                requestForPermission(permission);
            }
        } else {
            launch();
        }
    }

    /**
     * The camera result comes back to onActivityResult under REQUEST_CAMERA.
     */
    public void launch() {
        Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
        MixpanelTracker.track(getContext(),"Profile Camera View");
    }

    /**
     * The message argument is the dialog's only text. Ok asks for the permission again and Cancel
     * just closes the dialog.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                })
                .create()
                .show();
    }

    private void requestForPermission(final String permission) {
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result for any code changes nothing, and unknown codes fall through to default.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned Intent must carry a Uri whose path names a readable image file;
                    // the same path is decoded for display and then uploaded.
                    Uri photoUri = data.getData();
                    // The view's current width and height are passed as the target size for
                    // decoding.
                    Bitmap bitmap = ImageUtility.decodeSampledBitmapFromPath(photoUri.getPath(),
                            mImage.getWidth(),
                            mImage.getHeight());
                    mImage.setImageBitmap(bitmap);

                    uploadProfilePhoto(photoUri.getPath());
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing path extra leaves both the photo and the upload untouched.
                    String path = data.getStringExtra(EXTRA_FILE_PATH);
                    if (path != null) {
                        Uri uri = Uri.fromFile(new File(path));
                        Picasso.with(getActivity()).load(uri).into(mImage);

                        uploadProfilePhoto(path);
                    }
                }
                break;
            case REQUEST_UPDATE_PROFILE:
                if (resultCode == Activity.RESULT_OK) {
                    updateProfile(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so admin-area broadcasts only update the view while
        // the fragment is resumed.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(mAdminAreaBroadcastReceiver, mAdminAreaIntentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mAdminAreaBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        // Flushed before super.onDestroy so queued analytics events are sent when the fragment
        // goes away.
        mMixpanelAPI.flush();
        super.onDestroy();
    }

    /**
     * Passes ACTION_LOCATION (from Common) and the email to SettingsService as extras. The result
     * is not returned here; it arrives through the admin-area broadcast.
     */
    private void updateLocation(String email) {
        Bundle args = new Bundle();
        args.putInt("service:settings_update", ACTION_LOCATION);
        args.putString("email", email);
        Intent intent = new Intent(getActivity(), SettingsService.class);
        intent.putExtras(args);
        getActivity().startService(intent);
    }

    /**
     * Shows the area that SettingsService looked up.
     */
    private BroadcastReceiver mAdminAreaBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, which leaves the location text empty but still makes the
            // view visible.
            String adminArea = intent.getStringExtra("administrative_area");
            mLocation.setText(adminArea);
            mLocation.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Applies the edit screen's result in three places: the local User, the two text views, and
     * the controller, which gets the new name and about text. Missing extras come through as null.
     */
    private void updateProfile(Intent data) {
        String name = data.getStringExtra("extra:update_name");
        String aboutMe = data.getStringExtra("extra:update_about_me");

        // update the user object
        user.setName(name);
        user.setDescription(aboutMe);

        // update UI
        mName.setText(name);
        mDescription.setText(aboutMe);

        mController.updateMyProfile(name, aboutMe);
    }

    private void uploadProfilePhoto(String filePath) {
        mController.updateMyProfilePhoto(filePath);
    }

    /**
     * The menu is anchored to the overflow button. Only action_settings does anything, and
     * returning true for every item marks each click as handled.
     */
    public void showPopUp() {
        PopupMenu popup = new PopupMenu(getActivity(), mOverflow);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_settings:
                        Intent intent = new Intent(getActivity(), SettingsActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        popup.inflate(R.menu.menu_profile);
        popup.show();
    }
}
