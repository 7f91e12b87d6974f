/*
 * Sends a photo, optionally with text, to another user. An intent with the media action code, a
 * recipient id, the text and a local image path becomes a multipart POST to /v2/messages, with the
 * photo as one part and the recipient and text as URL query parameters. The reply comes back to
 * this object as its Callback. Success logs the send time and tracks either a photo-only or a
 * photo-with-text event, chosen from the text in the sent URL, while failure shows a "Photo not
 * sent" toast.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import brisarex.klik.net.Resource;
import brisarex.klik.net.response.send_message.SendMessageApiResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class SendMediaService extends IntentService implements Callback<SendMessageApiResponse>, Common, Resource
{
	public SendMediaService()
	{
		super("SendMediaService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// getInt yields 0 when the key is absent, and any code other than ACTION_SEND_MEDIA
		// matches no case, so nothing is uploaded.
		int action = bundle.getInt("service:send_media");
		String userId = bundle.getString("user_id");
		// onResponse reads this text back from its own request, since the next intent may be
		// handled before the reply arrives.
		String msg = bundle.getString("message_text");
		
		switch(action)
		{
		case ACTION_SEND_MEDIA:
			String imagePath = bundle.getString("message_image");
			sendMessageAndImage(imagePath, userId, msg);
			break;
		}
	}
	
	private void sendMessageAndImage(String imagePath, String userId, String msg)
	{
		String token = AppUtils.getToken(this);
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(imagePath);
        // The part is always labelled image/jpeg whatever the file holds, and the file is read
        // only when the request body is written, so it must still exist at that point.
        RequestBody photo = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // part name carries the file name for the multipart upload
        String key = "photo\"; filename=\"" + file.getName();
        // For /sdcard/a.jpg the part header becomes form-data; name="photo"; filename="a.jpg",
        // because the key's embedded quotes close the name and open a filename.
        params.put(key, photo);
        
        Retrofit retrofit = new Retrofit.Builder()
        		.baseUrl("https://api.app.example")
        		.addConverterFactory(GsonConverterFactory.create())
        		.build();
        
        SendMediaApiService service = retrofit.create(SendMediaApiService.class);
        Call<SendMessageApiResponse> call = service.send(token, params, userId, msg);
        call.enqueue(this);
	}
	
	interface SendMediaApiService
	{
		@Multipart
	    @POST("/v2/messages")
	    Call<SendMessageApiResponse> send(@Header("Authorization") String token,
	            @PartMap Map<String, RequestBody> params,
	            @Query("recipient_user_id") String recipientUserId,
	            @Query("message") String message);
	}

	@Override
	public void onResponse(Call<SendMessageApiResponse> call,
			Response<SendMessageApiResponse> response)
	{
		SendMessageApiResponse result = response.body();
		if (result != null && result.isSuccess() == true)
		{
	    	long currentTime = System.currentTimeMillis();
	    	Timber.i("sent @ " + currentTime);
	    	
			// An empty text is still sent as "message=", so queryParameter returns "" and the
			// photo-only event is tracked; any other text picks the with-text event.
			if (call.request().url().queryParameter("message").isEmpty())
			{
				MixpanelTracker.track(this, "Sent Selfie Only");
			} else
			{
				MixpanelTracker.track(this, "Sent Message with Selfie");
			}
		}
	}

	@Override
	public void onFailure(Call<SendMessageApiResponse> call, Throwable t)
	{
		t.printStackTrace();
		Toast.makeText(this, "Photo not sent", Toast.LENGTH_LONG).show();
	}
	
}
