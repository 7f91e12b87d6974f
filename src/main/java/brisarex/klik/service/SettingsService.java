/*
 * Applies account and profile settings changes on the server. Each intent carries one action code
 * in "service:settings_update" plus the extras for that action, and onHandleIntent picks the
 * matching private method. That method builds a Retrofit client, sends one request signed with the
 * stored token and handles the reply in its own anonymous Callback. All but the area refresh POST
 * form fields to /v2/settings through their own one-method interfaces, while the area refresh GETs
 * /v2/users by email. Local copies in AppUtils, toasts, broadcasts and tracked events change only
 * after a non-null, successful reply; failures are printed or, for push notifications, ignored.
 */
package brisarex.klik.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import brisarex.klik.model.UserSearched;
import brisarex.klik.net.Resource;
import brisarex.klik.net.response.ServerResponse;
import brisarex.klik.util.AppUtils;
import brisarex.klik.util.Common;
import brisarex.klik.util.MixpanelTracker;

import timber.log.Timber;

public class SettingsService extends IntentService implements Common, Resource
{	
	public SettingsService()
	{
		super("SettingsService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// getInt yields 0 when the key is absent, and a code that matches none of the listed
		// constants falls through the switch and sends nothing.
		int action = bundle.getInt("service:settings_update");
		
		switch(action) {
		
		case ACTION_LOCATION: // updateAdminArea
			String email = bundle.getString("email");
			updateAdminArea(email);
			break;
			
		case ACTION_CONNECT_WOMEN:
			// getBoolean gives false when the extra is missing, so a bare intent asks the server
			// to switch this setting off.
			boolean isConnectedToWomen = bundle.getBoolean("connect_women");
			connectWithWomen(isConnectedToWomen);
			break;
			
		case ACTION_CONNECT_MEN:
			boolean isConnectedToMen = bundle.getBoolean("connect_men");
			connectWithMen(isConnectedToMen);
			break;
			
		case ACTION_PUSH_NOTIF:
			boolean isEnable = bundle.getBoolean("push_notifications");
			updatePushNotification(isEnable);
			break;
			
		case ACTION_UPDATE_NAME_AND_ABOUT:
			String name = bundle.getString("full_name");
			String aboutMe = bundle.getString("about_me");
			updateNameAndAboutMe(name, aboutMe);
			break;
			
		case ACTION_CHANGE_GENDER:
			String gender = bundle.getString("gender");
			updateGender(gender);
			break;
			
		case ACTION_CHANGE_PASSWORD:
			// The old and new passwords use their own namespaced keys, unlike the email and
			// username changes.
			String oldPass = bundle.getString("change:password_old");
			String newPass = bundle.getString("change:password_new");
			updatePassword(oldPass, newPass);
			break;
			
		case ACTION_CHANGE_EMAIL:
			// The email and username changes both read the password from the same "password" key.
			String newEmail = bundle.getString("email");
			String newEmailPassword = bundle.getString("password");
			// A null email or password extra is left out of the form, because Retrofit skips null
			// @Field values.
			updateEmail(newEmail, newEmailPassword);
			break;
			
		case ACTION_CHANGE_USERNAME: // change username
			String newUsername = bundle.getString("username");
			String password = bundle.getString("password");
			updateUsername(newUsername, password);
			break;
		}
	}
	
	/**
	 * Sends the push flag as 1 or 0 in push_notifications and stores the boolean locally only
	 * after a successful reply; on failure the stored flag stays as it was.
	 */
	private void updatePushNotification(boolean isEnable)
	{
		final String token = AppUtils.getToken(this);
		
		final int enable = (isEnable) ? 1 : 0;
		
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		// Each call builds its own Retrofit client and service proxy; enqueue returns immediately,
		// and the anonymous Callback runs later.
		UpdatePushApiService service = retrofit.create(UpdatePushApiService.class);
		service.update(token, enable).enqueue(new Callback<ServerResponse>()
                {

                    @Override
                    public void onResponse(Call<ServerResponse> call,
                            Response<ServerResponse> response)
                    {
                        ServerResponse result = response.body();
                        if(result != null && result.isSuccess() == true)
                        {
                        	// isEnable and enable are captured from the enclosing call, so the
                        	// stored value is the one requested; for example, true is stored and
                        	// logged as push_notifications=1.
                        	AppUtils.setPushNotifications(SettingsService.this, isEnable);
                        	Timber.d("push_notifications=" + enable);
                        }
                    }

                    @Override
                    public void onFailure(Call<ServerResponse> call, Throwable t)
                    {
                    }
                });
	}
	
	interface UpdatePushApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> update(@Header("Authorization") String token, @Field("push_notifications") int pushNotifications);
	}
	
	/**
	 * Sends the new username together with the password. On success it stores the username that
	 * the server returns in its user object, not the one that was sent.
	 */
	private void updateUsername(String username, String password)
	{		
		final String token = AppUtils.getToken(this);
		
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		UpdateUsernameApiService service = retrofit.create(UpdateUsernameApiService.class);
		service.update(token, username, password).enqueue(new Callback<ServerResponse>() {

			@Override
			public void onResponse(Call<ServerResponse> call,
					Response<ServerResponse> response)
			{
				ServerResponse result = response.body();
				if(result != null && result.isSuccess() == true)
				{
					// This local username shadows the method parameter and holds the server's
					// value.
					String username = result.getUser().getUsername();
					AppUtils.setUsername(SettingsService.this, username);
					Timber.d("username=" + username);
				}
			}

			@Override
			public void onFailure(Call<ServerResponse> call, Throwable t)
			{
				t.printStackTrace();
			}
		});
	}
	
	interface UpdateUsernameApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> update(@Header("Authorization") String token, @Field("username") String username, @Field("password") String password);
	}
	
	/**
	 * Reached through ACTION_LOCATION, this sends no change: it GETs /v2/users with the email as a
	 * query parameter and takes the administrative area from the returned UserSearched. The area
	 * is stored through AppUtils and then broadcast locally as
	 * brisarex.klik.BROADCAST_NEW_ADMIN_AREA with an "administrative_area" extra, so receivers
	 * registered in this app see the new value.
	 */
	private void updateAdminArea(String email)
	{
		final String token = AppUtils.getToken(this);

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		MyProfileApiService service = retrofit.create(MyProfileApiService.class);
		service.getMyProfile(token, email).enqueue(new Callback<ServerResponse>() {

            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
            {
                ServerResponse result = response.body();
                if(result != null && result.isSuccess())
                {
                	UserSearched userSearched = result.getUserSearched();
                	AppUtils.setAdministrativeArea(SettingsService.this, userSearched.getAdministrativeArea());

					// mixpanel this event
					MixpanelTracker.track(SettingsService.this, "Updated Profile");

            		// The area is stored before the broadcast, so a receiver that reads AppUtils
            		// instead of the extra already sees the new area.
            		Intent intent = new Intent("brisarex.klik.BROADCAST_NEW_ADMIN_AREA");
            		intent.putExtra("administrative_area", userSearched.getAdministrativeArea());
            		LocalBroadcastManager.getInstance(SettingsService.this).sendBroadcast(intent);
                }

            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                t.printStackTrace();
            }
        });
	}
	
	/**
	 * A GET with the email as a query parameter; unlike the settings interfaces it sends no form
	 * body.
	 */
	interface MyProfileApiService
	{
	    @GET("/v2/users")
	    Call<ServerResponse> getMyProfile(@Header("Authorization") String token, @Query("email") String email);
	}
	
	/**
	 * Posts the new email with the password. On success it stores the email that was requested,
	 * captured in updateEmail rather than read from the reply, and tracks the generic "Updated
	 * Profile" event.
	 */
	private void updateEmail(String email, String password)
	{
		String token = AppUtils.getToken(this);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		final String updateEmail = email;
		
		UpdateEmailApiService service = retrofit.create(UpdateEmailApiService.class);
		service.update(token, email, password).enqueue(new Callback<ServerResponse>() {
			
			@Override
			public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
			{
				ServerResponse result = response.body();
				if (result != null && result.isSuccess())
				{
					MixpanelTracker.track(SettingsService.this, "Updated Profile");
					Timber.i("Email Address Updated");
					AppUtils.setEmail(SettingsService.this, updateEmail, true);
				}
			}

			@Override
			public void onFailure(Call<ServerResponse> call, Throwable t)
			{
				t.printStackTrace();
			}
		});
	}
	
	interface UpdateEmailApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> update(@Header("Authorization") String token, @Field("email") String email, @Field("password") String password);
	}
	
	/**
	 * Posts old_password and new_password and stores nothing locally. Success is shown as a short
	 * toast, which works here because Retrofit on Android delivers callbacks on the main thread.
	 */
	private void updatePassword(String oldPassword, String newPassword)
	{
		String token = AppUtils.getToken(this);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		UpdatePasswordApiService service = retrofit.create(UpdatePasswordApiService.class);
		service.update(token, oldPassword, newPassword).enqueue(new Callback<ServerResponse>() {
			
			@Override
			public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
			{
				ServerResponse result = response.body();
				if (result != null && result.isSuccess())
				{
					// show result - use Toast
					Timber.i("Password Changed Successfully");
					Toast.makeText(SettingsService.this, "Password Changed Successfully", Toast.LENGTH_SHORT).show();
					MixpanelTracker.track(SettingsService.this, "Change Password");
				}				
			}

			@Override
			public void onFailure(Call<ServerResponse> call, Throwable t)
			{
				t.printStackTrace();
			}
		});
	}
	
	interface UpdatePasswordApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> update(@Header("Authorization") String token, @Field("old_password") String oldPassword, @Field("new_password") String newPassword);
	}
	
	/**
	 * Posts the gender string unchanged, and on success stores that same requested string locally,
	 * then tracks "Updated Profile".
	 */
	private void updateGender(String gender)
	{
		String token = AppUtils.getToken(this);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		final String updatedGender = gender;
		
		UpdateGenderApiService service = retrofit.create(UpdateGenderApiService.class);
		service.update(token, gender).enqueue(new Callback<ServerResponse>() {
			
			@Override
			public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
			{
				ServerResponse result = response.body();
				if (result != null && result.isSuccess())
				{
					Timber.i("Update Successful");
					AppUtils.setGender(SettingsService.this, updatedGender, true);
					MixpanelTracker.track(SettingsService.this, "Updated Profile");
				}
			}

			@Override
			public void onFailure(Call<ServerResponse> call, Throwable t)
			{
				t.printStackTrace();
			}
		});
	}
	
	interface UpdateGenderApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> update(@Header("Authorization") String token, @Field("gender") String gender);
	}
	
	/**
	 * Sends the full name in the first_name field and the about-me text in description. On success
	 * both requested values are stored locally, so the two local fields change together or not at
	 * all.
	 */
	private void updateNameAndAboutMe(String name, String aboutMe)
	{
		String token = AppUtils.getToken(this);
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		final String updatedName = name;
		final String updatedAboutMe = aboutMe;
		
		UpdateNameAndAboutMeApiService service = retrofit.create(UpdateNameAndAboutMeApiService.class);
		service.update(token, name, aboutMe).enqueue(new Callback<ServerResponse>() {

			@Override
			public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
			{
				ServerResponse result = response.body();
				if (result != null && result.isSuccess())
				{
					Timber.i("Update Successful");
					AppUtils.setFullname(SettingsService.this, updatedName, true);
					AppUtils.setAboutMe(SettingsService.this, updatedAboutMe, true);

					// log this to mixpanel
					MixpanelTracker.track(SettingsService.this, "Updated Profile");
				}
			}
			
			@Override
			public void onFailure(Call<ServerResponse> call, Throwable t)
			{
				t.printStackTrace();
			}
		});
	}
	
	interface UpdateNameAndAboutMeApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> update(@Header("Authorization") String token, @Field("first_name") String fullname, @Field("description") String aboutMe);
	}
	
	/**
	 * Sends connect_women as 1 or 0. On success it tracks the update and stores the requested
	 * boolean, so the local flag follows the server only when the reply confirms it.
	 */
	private void connectWithWomen(boolean isConnected)
	{
		final String token = AppUtils.getToken(this);
		// isConnected false is sent as connect_women=0 and true as 1, because the form field is an
		// int.
		final int connect = (isConnected) ? 1 : 0;

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		ConnectWomenApiService service = retrofit.create(ConnectWomenApiService.class);
		service.connect(token, connect).enqueue(new Callback<ServerResponse>() {
			
			@Override
			public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
			{
				ServerResponse result = response.body();
				if(result != null && result.isSuccess())
				{
					// mixpanel this event
					MixpanelTracker.track(SettingsService.this, "Updated Profile");
					Timber.i("Update Successful");
					AppUtils.setConnectedToWomen(SettingsService.this, isConnected);
				}
			}
			
			@Override
			public void onFailure(Call<ServerResponse> call, Throwable t)
			{
				t.printStackTrace();
			}
		});
	}
	
	interface ConnectWomenApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> connect(@Header("Authorization") String token, @Field("connect_women") int connectWomen);
	}

	
	/**
	 * Follows the same flow as connectWithWomen, using the connect_men field and
	 * setConnectedToMen, and logs through android.util.Log under the "KLIK" tag.
	 */
	private void connectWithMen(boolean isConnected)
	{
		final String token = AppUtils.getToken(this);
		final int connect = (isConnected) ? 1 : 0;

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl("https://api.app.example")
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		
		ConnectMenApiService service = retrofit.create(ConnectMenApiService.class);
		service.connect(token, connect).enqueue(new Callback<ServerResponse>() {
			
			@Override
			public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response)
			{
				ServerResponse result = response.body();
				if(result != null && result.isSuccess())
				{
					Log.i("KLIK", "Update Successful");
					AppUtils.setConnectedToMen(SettingsService.this, isConnected);
					MixpanelTracker.track(SettingsService.this, "Updated Profile");
				}
			}
			
			@Override
			public void onFailure(Call<ServerResponse> call, Throwable t)
			{
				t.printStackTrace();
			}
		});
	}

	public interface ConnectMenApiService
	{
	    @FormUrlEncoded
	    @POST("/v2/settings")
	    Call<ServerResponse> connect(@Header("Authorization") String token, @Field("connect_men") int connectMen);
	}

}
