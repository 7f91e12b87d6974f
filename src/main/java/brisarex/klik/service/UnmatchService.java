/*
 * Asks the server to unmatch a given user. An intent with the unmatch action code and a user id
 * becomes a form POST of user_id to /v2/unlike, signed with the stored token. The reply returns to
 * this object as its Callback: on a successful body the server's description is logged and an
 * "Unmatch User" event is tracked, while failures are only printed.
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
import brisarex.klik.net.response.UnlikeResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class UnmatchService extends IntentService implements Callback<UnlikeResponse>, Common, Resource
{

	public UnmatchService()
	{
		super("UnmatchService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// getInt yields 0 when the key is absent, and any code other than ACTION_UNMATCH matches
		// no case, so no request is made.
		int action = bundle.getInt("service:unmatch");
		String userId = bundle.getString("user_id");
		
		switch(action)
		{
		case ACTION_UNMATCH:
			unmatchUser(userId);
			break;
		}
	}
	
	private void unmatchUser(String userId)
	{
		String token = AppUtils.getToken(this);
		
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		UnmatchApiService service = retrofit.create(UnmatchApiService.class);
		Call<UnlikeResponse> call = service.unmatch(token, userId);		
		// The request runs asynchronously, and onHandleIntent returns right after enqueuing it.
		call.enqueue(this);	
	}

	@Override
	public void onResponse(Call<UnlikeResponse> call, Response<UnlikeResponse> response)
	{
		UnlikeResponse result = response.body();
		// Retrofit gives a null body for non-success HTTP statuses, so such a reply logs and
		// tracks nothing.
		if (result != null && result.isSuccess() == true)
		{
			// The logged text comes from the server's reply, not from this app.
			Timber.i(result.getDescription());
			MixpanelTracker.track(this, "Unmatch User");
		}

	}

	@Override
	public void onFailure(Call<UnlikeResponse> call, Throwable t)
	{
		t.printStackTrace();
	}
	
	interface UnmatchApiService
	{
		@FormUrlEncoded
	    @POST("/v2/unlike")
	    Call<UnlikeResponse> unmatch(@Header("Authorization") String token, @Field("user_id") String userId);
	    
	}

}
