/*
 * Sends a text-only message. An intent with the send-message action code, a recipient id and the
 * text becomes a form POST to /v2/messages with recipient_user_id and message fields, signed with
 * the stored token. The reply returns to this object as its Callback: a successful body logs the
 * send and tracks a "Sent Message Only" event, and failures are only printed.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import brisarex.klik.net.Resource;
import brisarex.klik.net.response.send_message.SendMessageApiResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class SendMessageService extends IntentService implements Callback<SendMessageApiResponse>, Common, Resource
{
	public SendMessageService()
	{
		super("SendMessageService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// getInt yields 0 when the key is absent, and any code other than ACTION_SEND_MESSAGE
		// matches no case, so nothing is sent.
		int action = bundle.getInt("service:send_message");
		String userId = bundle.getString("user_id");
		String msg = bundle.getString("message_text");
		switch(action)
		{
		case ACTION_SEND_MESSAGE:
			sendMessage(userId, msg);
			break;
		}
	}
	
	private void sendMessage(String userId, String msg)
	{
		String token = AppUtils.getToken(this);
		
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		SendMessageApiService service = retrofit.create(SendMessageApiService.class);
		Call<SendMessageApiResponse> call = service.send(token, userId, msg);		
		// The request runs asynchronously, and this service receives the reply in onResponse or
		// onFailure.
		call.enqueue(this);
	}
	
	interface SendMessageApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/messages")
	    Call<SendMessageApiResponse> send(@Header("Authorization") String token,
	            @Field("recipient_user_id") String recipientUserId,
	            @Field("message") String message);
	}

	@Override
	public void onResponse(Call<SendMessageApiResponse> call,
			Response<SendMessageApiResponse> response)
	{
		SendMessageApiResponse result = response.body();
		// Retrofit gives a null body for non-success HTTP statuses, so such a reply is treated
		// like a false success flag and tracks nothing.
		if (result != null && result.isSuccess() == true)
		{
			Timber.i("Message sent");
			MixpanelTracker.track(this, "Sent Message Only");
		}
	}

	@Override
	public void onFailure(Call<SendMessageApiResponse> call, Throwable t)
	{
		t.printStackTrace();
	}
}
