/*
 * This screen asks the user for a profile selfie. Tapping the button runs a camera permission
 * check. That check either opens the camera screen at once or first asks for the permission. When
 * asking, it may show a rationale dialog before the system prompt. When the camera returns, a
 * successful capture sends the file path to UploadPhotoService and stores it as the profile photo
 * with the flag set. A cancel stores an empty path with the flag cleared. In both cases the app
 * moves on to HomeActivity and this screen finishes.
 */
package brisarex.klik.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import brisarex.klik.R;
import brisarex.klik.camera.CameraActivity;
import brisarex.klik.service.UploadPhotoService;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

/*
activity_take_selfie

What: Upload a photo for user
*/

public class TakeSelfieActivity extends AppCompatActivity implements Common {
    @Bind(R.id.txt_take_selfie_font) TextView mCustomFont;
    @Bind(R.id.btn_take_selfie_round) ImageButton mTakeSelfie;

    /**
     * This is the request code for the camera screen. onActivityResult acts only on this code and
     * ignores any other.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * This is the request code for the permission prompt. It is kept separate from REQUEST_CAMERA
     * because its answer arrives through onRequestPermissionsResult, not onActivityResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_selfie);
        ButterKnife.bind(this);

        // The script font is read from the app's assets folder and applied only to the heading
        // text view.
        Typeface font = Typeface.createFromAsset(getAssets(), "Mission-Script.otf");
        mCustomFont.setTypeface(font);

        // The button never opens the camera directly. It goes through the permission check, which
        // reaches launch only once CAMERA is granted.
        mTakeSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestForCameraPermission();
            }
        });

        MixpanelTracker.track(this, "Take A Selfie View");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CAMERA: {
                // Both branches end in start(), so the user reaches home whether or not a photo
                // was taken. Only a successful capture uploads anything and sets the profile photo
                // flag to true.
                if (resultCode == RESULT_OK) {
                    Uri selfie = data.getData();
                    uploadProfilePhoto(selfie.getPath());
                    AppUtils.setProfilePhoto(this, selfie.getPath());
                    AppUtils.setProfilePhotoFlag(this, true);
                    start();
                } else {
                    AppUtils.setProfilePhoto(this, "");
                    AppUtils.setProfilePhotoFlag(this, false);
                    start();
                }
            } break;

            default: break;
        }
    }

    /**
     * There are three outcomes. If CAMERA is already granted, the camera opens at once. If the
     * platform says a rationale should be shown, the dialog comes first. Otherwise the system
     * prompt appears straight away, and its answer comes back through onRequestPermissionsResult.
     */
    private void requestForCameraPermission() {

        String permission = Manifest.permission.CAMERA;

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermissionRationaleDialog("Camera Permission", permission);
            } else {
                requestForPermission(permission);
            }

        } else {
            launch();
        }

    }

    /**
     * The dialog shows the given text as its message. OK asks for the permission again. Cancel
     * only closes the dialog, leaving the user on this screen with nothing launched.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }


    /**
     * This asks for exactly one permission under REQUEST_CAMERA_PERMISSION, which is the code
     * onRequestPermissionsResult checks for.
     */
    private void requestForPermission(final String permission) {
        ActivityCompat.requestPermissions(this, new String[] {permission}, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * Only the first grant result is read, because requestForPermission always asks for a single
     * permission. A denial or an empty result does nothing, so the user has to tap the button
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant the camera opens at once, without a second tap.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launch();
        }
    }

    /**
     * Starting the camera under REQUEST_CAMERA is what brings control back to onActivityResult
     * with the captured photo's Uri. The view is tracked after the camera screen is started.
     */
    private void launch() {
        Intent cameraIntent = new Intent(this, CameraActivity.class);
        startActivityForResult(cameraIntent, TakeSelfieActivity.REQUEST_CAMERA);

        MixpanelTracker.track(this, "Profile Camera View");
    }

    /**
     * The service gets the action code under the service key and the file path under "photo".
     * Because it is a started service, it keeps running after start() finishes this activity.
     */
    private void uploadProfilePhoto(String path) {
        Bundle bundle = new Bundle();
        bundle.putInt("service:upload_photo", ACTION_UPLOAD_PHOTO);
        bundle.putString("photo", path);

        Intent intent = new Intent(this, UploadPhotoService.class);
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * CLEAR_TOP with NEW_TASK removes any activities above an existing HomeActivity in its task.
     * finish then removes this screen, so Back does not lead here again.
     */
    private void start() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
