/*
 * Holds the user a search returned, as Gson maps it from JSON, with read-only getters, so nothing
 * but Gson sets the fields.
 */
package brisarex.klik.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user found by a search; same JSON names as User.
 */
public class UserSearched {

    @Expose                                  private String administrativeArea;
    @Expose                                  private String description;
    @Expose @SerializedName("first_name")    private String firstName;
    @Expose                                  private String gender;
    /**
     * Two separate flags from the "has_liked" and "is_liked" keys; both stay false when their key
     * is missing, since they are primitives.
     */
    @Expose @SerializedName("has_liked")     private boolean hasLiked;
    @Expose @SerializedName("is_liked")      private boolean isLiked;
    @Expose @SerializedName("last_active")   private String lastActive;
    @Expose @SerializedName("last_name")     private String lastName;
    /**
     * Kept as the text received; nothing here parses these into numbers, so an absent value is
     * null.
     */
    @Expose                                  private String lat;
    @Expose                                  private String lng;
    @Expose                                  private String name;
    @Expose @SerializedName("profile_photo") private String profilePhoto;
    @Expose                                  private String updated;
    @Expose                                  private String username;
    @Expose @SerializedName("user_id")       private String userId;

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns hasLiked; isLiked below returns the other flag, so the getters must not be swapped.
     */
    public boolean isHasLiked() {
        return hasLiked;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getLastActive() {
        return lastActive;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        return userId;
    }
}
