/*
 * Retrofit description of the app's HTTP endpoints under /v2. Every call sends the caller's token
 * in the Authorization header. Form-encoded POSTs pass plain fields such as user_id, the profile
 * photo upload is multipart, and each method returns a Retrofit Call typed to its response class
 * for the caller to run.
 */
package brisarex.klik.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import brisarex.klik.job.ImageRequestBody;
import brisarex.klik.net.response.ConversationsApiResponse;
import brisarex.klik.net.response.DiscoveryResponse;
import brisarex.klik.net.response.ProfilePhotoResponse;
import brisarex.klik.net.response.ServerResponse;

public interface ApiService {

    /**
     * Sends user_id as a form field; the same shape is used by report and seen.
     */
    @FormUrlEncoded
    @POST("/v2/likes")
    Call<ServerResponse> likes(@Header("Authorization") String token,
                               @Field("user_id") String userId);

    @GET("/v2/friendrequests")
    Call<ServerResponse> friendRequest(@Header("Authorization") String token);

    @GET("/v2/discovery")
    Call<DiscoveryResponse> discover(@Header("Authorization") String token);

    @FormUrlEncoded
    @POST("/v2/report")
    Call<ServerResponse> report(@Header("Authorization") String token,
                                @Field("user_id") String userId);

    /**
     * Each map entry becomes one multipart part, and its key is used as the part name.
     */
    @Multipart
    @POST("/v2/profile_photo")
    Call<ProfilePhotoResponse> upload(@Header("Authorization") String token,
                                      @PartMap Map<String, ImageRequestBody> file);

    /**
     * Sends first_name and description as form fields.
     */
    @FormUrlEncoded
    @POST("/v2/settings")
    Call<ServerResponse> updateProfile(@Header("Authorization") String token,
                                       @Field("first_name") String firstName,
                                       @Field("description") String description);

    @FormUrlEncoded
    @POST("/v2/seen")
    Call<ServerResponse> seen(@Header("Authorization") String token,
                              @Field("user_id") String userId);

    @GET("/v2/conversations")
    Call<ConversationsApiResponse> conversations(@Header("Authorization") String token);
}
