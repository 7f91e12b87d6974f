/*
 * Plain data holder for a conversation partner, filled through setters or the nested Builder, with
 * a JSON form from toString. The two like flags are nullable Booleans and stay null unless set.
 */
package brisarex.klik.vo;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A conversation partner as cached in the local database (table `User`, key userId). toString()
 * gives the JSON that UserConverter stores and parses back.
 */
public class User extends BaseModel {

  /**
   * userId is what the conversations screen sends to UnmatchService when unmatching.
   */
  String userId;
  String username;
  String name;
  String profilePhoto;
  String administrativeArea;
  String description;
  /**
   * Getters return the Boolean as is, so a caller that unboxes a null flag into a boolean gets a
   * NullPointerException.
   */
  Boolean hasLikedYou;
  Boolean hasAlreadyBeenLiked;

  /**
   * The builder creates its single instance through this constructor.
   */
  public User() {
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getProfilePhoto() {
    return profilePhoto;
  }

  public void setProfilePhoto(String profilePhoto) {
    this.profilePhoto = profilePhoto;
  }

  public String getAdministrativeArea() {
    return administrativeArea;
  }

  public void setAdministrativeArea(String administrativeArea) {
    this.administrativeArea = administrativeArea;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Boolean isHasLikedYou() {
    return hasLikedYou;
  }

  public void setHasLikedYou(Boolean hasLikedYou) {
    this.hasLikedYou = hasLikedYou;
  }

  public Boolean isHasAlreadyBeenLiked() {
    return hasAlreadyBeenLiked;
  }

  public void setHasAlreadyBeenLiked(Boolean hasAlreadyBeenLiked) {
    this.hasAlreadyBeenLiked = hasAlreadyBeenLiked;
  }

  @Override
  public String toString() {
    // A new Gson serializes the fields on each call; Gson leaves out null fields by default, so
    // unset values are absent from the JSON and read back as null.
    return new Gson().toJson(this);
  }

  /**
   * Like the Conversation builder, it fills one instance; build returns that same object each
   * time, and later builder calls change it.
   */
  public static class Builder {
    private final User user = new User();

    public Builder userId(String userId) {
      user.userId = userId;
      return this;
    }

    public Builder username(String username) {
      user.username = username;
      return this;
    }

    public Builder name(String name) {
      user.name = name;
      return this;
    }

    public Builder profilePhoto(String profilePhoto) {
      user.profilePhoto = profilePhoto;
      return this;
    }

    public Builder administrativeArea(String administrativeArea) {
      user.administrativeArea = administrativeArea;
      return this;
    }

    public Builder description(String description) {
      user.description = description;
      return this;
    }

    public Builder hasLikedYou(Boolean hasLikedYou) {
      user.hasLikedYou = hasLikedYou;
      return this;
    }

    public Builder hasAlreadyBeenLiked(Boolean hasAlreadyBeenLiked) {
      user.hasAlreadyBeenLiked = hasAlreadyBeenLiked;
      return this;
    }

    public User build() {
      return user;
    }
  }
}
