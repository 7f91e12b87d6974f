/*
 * Uploads a local JPEG as the user's profile photo and records the result. An intent whose extras
 * carry the upload action code and a file path reaches onHandleIntent, which calls uploadPhoto.
 * uploadPhoto builds a one-part multipart body, sends it with the stored token through a Retrofit
 * interface, and enqueues the call with the service itself as callback. On a successful reply
 * onResponse logs a tracking event, saves the returned photo URL and a photo flag in AppUtils, and
 * posts a ProfilePhotoEvent on the default EventBus; a failed call only prints its stack trace.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import brisarex.klik.event.ProfilePhotoEvent;
import brisarex.klik.net.Resource;
import brisarex.klik.net.response.ProfilePhotoResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class UploadPhotoService extends IntentService implements Callback<ProfilePhotoResponse>, Resource {

  public UploadPhotoService() {
    super("UploadPhotoService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle bundle = intent.getExtras();
    // A missing key reads as 0, and only ACTION_UPLOAD_PHOTO starts an upload, so any other
    // intent does nothing.
    int action = bundle.getInt("service:upload_photo");
    String photo = bundle.getString("photo");
    switch (action) {
      case Common.ACTION_UPLOAD_PHOTO:
        uploadPhoto(photo);
        break;
    }
  }

  private void uploadPhoto(String photo) {
    // The token goes unchanged into the Authorization header of the request.
    String token = AppUtils.getToken(UploadPhotoService.this);
    Map<String, RequestBody> map = new HashMap<>();
    // Only the last path segment becomes the filename; for example, /sdcard/DCIM/a.jpg gives the
    // part key photo"; filename="a.jpg, which Retrofit's part header closes with a quote.
    File file = new File(photo);
    RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
    // multipart part name carrying the file name
    map.put("photo\"; filename=\"" + file.getName(), requestBody);
    // The leading slash in the endpoint path resolves it against the host root of this base URL.
    Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.service.example").addConverterFactory(GsonConverterFactory.create()).build();
    UploadPhotoApiService uploadPhotoApiService = retrofit.create(UploadPhotoApiService.class);
    Call<ProfilePhotoResponse> profilePhotoResponseCall = uploadPhotoApiService.upload(token, map);
    // enqueue returns at once; the reply arrives later in onResponse or onFailure below.
    profilePhotoResponseCall.enqueue(this);
  }

  @Override
  public void onResponse(Call<ProfilePhotoResponse> call, Response<ProfilePhotoResponse> response) {
    // Retrofit gives a null body for a non-2xx reply, so such replies, like ones whose isSuccess
    // is false, change nothing and post no event.
    ProfilePhotoResponse profilePhotoResponse = response.body();
    if (profilePhotoResponse != null) {
      if (profilePhotoResponse.isSuccess()) {
        Timber.d("photo: " + profilePhotoResponse.getUser().getProfilePhoto());
        // The old photo is read before setProfilePhoto overwrites it. An https URL counts as a
        // change, while an empty value or any other string, such as a local path, counts as a
        // first upload.
        String oldPhoto = AppUtils.getProfilePhoto(this);
        if (oldPhoto == null || oldPhoto.isEmpty()) {
          MixpanelTracker.track(this, "Uploaded Profile Photo");
        } else {
          if (oldPhoto.startsWith("https://")) {
            MixpanelTracker.track(this, "Changed Profile Photo");
          } else {
            MixpanelTracker.track(this, "Uploaded Profile Photo");
          }
        }
        AppUtils.setProfilePhoto(UploadPhotoService.this, profilePhotoResponse.getUser().getProfilePhoto());
        AppUtils.setProfilePhotoFlag(UploadPhotoService.this, true);
        EventBus.getDefault().post(new ProfilePhotoEvent(true));
      }
    }
  }

  @Override
  public void onFailure(Call<ProfilePhotoResponse> call, Throwable t) {
    t.printStackTrace();
  }

  interface UploadPhotoApiService {

    @Multipart
    @POST("/v2/profile_photo")
    Call<ProfilePhotoResponse> upload(
      @Header("Authorization") String token,
      @PartMap Map<String, RequestBody> map);
  }
}
