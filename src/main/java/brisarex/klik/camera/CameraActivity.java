/*
 * Runs a capture screen. onResume opens the front camera (camera 0 when none faces front), sets
 * the preview and JPEG rotation and registers for face events. The preview then starts in onResume
 * or in surfaceCreated, whichever runs once both the camera and the surface are ready. Faces flow
 * from onFaceDetection to the overlay above the preview. A button tap takes a picture, and
 * onPictureTaken saves it, sets the result and finishes. onPause releases the camera, so every
 * resume opens it again.
 */
package brisarex.klik.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import brisarex.klik.R;
import brisarex.klik.util.Common;

import timber.log.Timber;

/**
 * Front camera preview with the detected faces outlined. The captured JPEG is written under
 * Pictures/Klik and returned as RESULT_OK with the file's Uri as data.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback,
    Camera.FaceDetectionListener, Camera.PictureCallback, Common {

  /**
   * Non-null only between onResume and onPause; surfaceCreated and surfaceDestroyed check it for
   * that reason.
   */
  private Camera mCamera;
  private SurfaceHolder mHolder;
  private FaceOverlay mFaceOverlay;
  private Button mCapture;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera);

    SurfaceView preview = (SurfaceView) findViewById(R.id.surface_camera);
    mHolder = preview.getHolder();
    mHolder.addCallback(this);

    mFaceOverlay = new FaceOverlay(this);
    FrameLayout frame = (FrameLayout) findViewById(R.id.layout_camera_preview);
    frame.addView(mFaceOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    mCapture = (Button) findViewById(R.id.button_camera_capture);
    mCapture.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Disabled first so a second tap cannot start another capture; it is never re-enabled
        // because both paths of onPictureTaken finish the activity.
        mCapture.setEnabled(false);
        mCamera.takePicture(null, null, CameraActivity.this);
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Stays 0 when no camera faces front, so the first camera is used instead.
    int cameraId = 0;
    Camera.CameraInfo info = new Camera.CameraInfo();
    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
      Camera.getCameraInfo(i, info);
      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        cameraId = i;
        break;
      }
    }
    // Queried again because, when the loop ends without a match, info holds the last camera
    // checked rather than camera 0.
    Camera.getCameraInfo(cameraId, info);
    mCamera = Camera.open(cameraId);

    // getRotation gives 0 to 3 quarter turns, so 1 becomes 90 degrees.
    int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      // Front images are mirrored, hence the subtraction: a sensor at 270 with rotation 0 gives
      // (360 - 270) % 360 = 90; the back branch with sensor 90 and rotation 90 gives 0.
      mCamera.setDisplayOrientation((360 - (info.orientation + degrees) % 360) % 360);
    } else {
      mCamera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
    }
    Camera.Parameters parameters = mCamera.getParameters();
    // The saved JPEG rotation uses the sensor orientation alone, without the display rotation.
    parameters.setRotation(info.orientation);
    mCamera.setParameters(parameters);
    mCamera.setFaceDetectionListener(this);

    // When the surface is not ready yet, surfaceCreated starts the preview instead.
    if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
      startPreview();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (mCamera != null) {
      mCamera.stopPreview();
      mCamera.release();
      mCamera = null;
    }
    mFaceOverlay.remove();
  }

  private void startPreview() {
    try {
      mCamera.setPreviewDisplay(mHolder);
      mCamera.startPreview();
      // Face detection runs on a started preview, and only when the hardware reports at least one
      // detectable face.
      if (mCamera.getParameters().getMaxNumDetectedFaces() > 0) {
        mCamera.startFaceDetection();
      }
    } catch (IOException e) {
      Timber.e(e, "camera preview");
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (mCamera != null) {
      startPreview();
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    if (mCamera != null) {
      mCamera.stopPreview();
    }
  }

  @Override
  public void onFaceDetection(Camera.Face[] faces, Camera camera) {
    mFaceOverlay.update(faces);
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    File dir = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES), KLIK_DIR);
    dir.mkdirs();
    // If mkdirs could not create the folder, opening this file throws and the result becomes
    // RESULT_CANCELED.
    File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    try {
      FileOutputStream out = new FileOutputStream(file);
      out.write(data);
      out.close();
    } catch (IOException e) {
      Timber.e(e, "writing %s", file);
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    finish();
  }
}
