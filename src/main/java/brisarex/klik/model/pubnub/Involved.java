/*
 * Maps one participant's JSON object to fields read by getters; any key the payload omits stays
 * null.
 */
package brisarex.klik.model.pubnub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user taking part in a conversation; same JSON names as model.User.
 */
public class Involved {

    @Expose @SerializedName("user_id")       private String userId;
    @Expose                                  private String username;
    @Expose                                  private String name;
    @Expose @SerializedName("first_name")    private String firstName;
    @Expose @SerializedName("last_name")     private String lastName;
    @Expose @SerializedName("profile_photo") private String profilePhoto;
    /**
     * Both use their Java names as JSON keys, unlike the underscored names of the annotated
     * fields.
     */
    @Expose                                  private String administrativeArea;
    @Expose                                  private String description;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getDescription() {
        return description;
    }
}
