/*
 * Carries one user's profile, preferences and like or match state between JSON and Android
 * components. Gson fills the @Expose fields, using snake_case keys where @SerializedName gives
 * one, while five unannotated flags and tags are set only in code. Three constructors build
 * partial users from a UserSearched and two Involved types, and the Parcelable pair copies all
 * forty fields through a Parcel. The parcel constructor must read values in the same order
 * writeToParcel writes them, so a new field goes in at matching positions in both.
 */
package brisarex.klik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import brisarex.klik.model.pubnub.Involved;

public class User implements Parcelable {

    @Expose private String administrativeArea;
    @Expose private String birthdate;
    @Expose private String channel;
    /**
     * Both connect flags read false when the JSON omits them.
     */
    @Expose @SerializedName("connect_men")    private boolean connectMen;
    @Expose @SerializedName("connect_women")  private boolean connectWomen;
    @Expose                                   private String created;
    @Expose                                   private String description;
    /**
     * Distance is nested as its own object in JSON and as a Parcelable inside the parcel.
     */
    @Expose                                   private Distance distance;
    @Expose                                   private String email;
    @Expose @SerializedName("fb_id")          private String fbId;
    @Expose @SerializedName("feed_id")        private String feedId;
    @Expose @SerializedName("first_name")     private String firstName;
    @Expose                                   private String gender;
    @Expose @SerializedName("has_liked")      private boolean hasLiked;
    @Expose @SerializedName("is_liked")       private boolean isLiked;
    @Expose @SerializedName("last_name")      private String lastName;
    /**
     * lat and lng are kept as strings; nothing in this class parses them as numbers.
     */
    @Expose                                   private String lat;
    @Expose                                   private String lng;
    @Expose @SerializedName("login_token")    private String loginToken;
    /**
     * Primitive ints, so a missing max_age or min_age key leaves 0 rather than null.
     */
    @Expose @SerializedName("max_age")        private int maxAge;
    @Expose @SerializedName("min_age")        private int minAge;
    @Expose                                   private String name;
    @Expose                                   private String phone;
    @Expose @SerializedName("profile_photo")  private String profilePhoto;
    @Expose @SerializedName("push_notifications") private boolean pushNotifications;
    @Expose                                   private boolean sounds;
    @Expose                                   private String updated;
    @Expose                                   private String username;
    @Expose @SerializedName("user_id")        private String userId;
    /**
     * Three separate photo keys, each kept in its own field; no code here relates them to
     * profilePhoto or to each other.
     */
    @Expose @SerializedName("a_profile_photo")private String aProfilePhoto;
    @Expose @SerializedName("original_profile_photo") private String originalProfilePhoto;
    @Expose @SerializedName("profile_photo_original") private String profilePhotoOriginal;
    @Expose                                       private String displayname;
    @Expose                                       private String country;
    @Expose @SerializedName("last_active")        private String lastActive;
    private boolean                        hasBeenLiked;
    private boolean                        hasMatched;
    private String                         tipTag;
    /**
     * These initializers run in every constructor; the values match the Java defaults, and the
     * parcel constructor overwrites them anyway.
     */
    private boolean                        isQuickTipFlag = false;
    private boolean                        isEmptyFlag = false;

    public String getaProfilePhoto() {
        return aProfilePhoto;
    }

    public void setaProfilePhoto(String aProfilePhoto) {
        this.aProfilePhoto = aProfilePhoto;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getOriginalProfilePhoto() {
        return originalProfilePhoto;
    }

    public void setOriginalProfilePhoto(String originalProfilePhoto) {
        this.originalProfilePhoto = originalProfilePhoto;
    }

    public String getProfilePhotoOriginal() {
        return profilePhotoOriginal;
    }

    public void setProfilePhotoOriginal(String profilePhotoOriginal) {
        this.profilePhotoOriginal = profilePhotoOriginal;
    }

    public String getTipTag() {
        return tipTag;
    }

    public void setTipTag(String tipTag) {
        this.tipTag = tipTag;
    }

    public boolean isQuickTipFlag() {
        return isQuickTipFlag;
    }

    public void setIsQuickTipFlag(boolean isQuickTipFlag) {
        this.isQuickTipFlag = isQuickTipFlag;
    }

    public boolean isEmptyFlag() {
        return isEmptyFlag;
    }

    /**
     * Writes isEmptyFlag despite the shorter name; read it back with isEmptyFlag().
     */
    public void setIsEmpty(boolean isEmpty) {
        this.isEmptyFlag = isEmpty;
    }

    public String getLastActive() {
        return lastActive;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public boolean isHasMatched() {
        return hasMatched;
    }

    public void setHasMatched(boolean hasMatched) {
        this.hasMatched = hasMatched;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads the local hasBeenLiked flag, which is separate from the has_liked value behind
     * isHasLiked() and the is_liked value behind isLiked().
     */
    public boolean hasBeenLiked() {
        return hasBeenLiked;
    }

    public void setHasBeenLiked(boolean hasBeenLiked) {
        this.hasBeenLiked = hasBeenLiked;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public Distance getDistance() {
        return distance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Writes the is_liked field; its getter is isLiked(), not isHasLiked().
     */
    public void setLiked(boolean liked) {
        this.isLiked = liked;
    }

    public boolean isHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAdministrativeArea(String administrativeArea) {
        this.administrativeArea = administrativeArea;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public boolean isSounds() {
        return sounds;
    }

    public void setSounds(boolean sounds) {
        this.sounds = sounds;
    }

    public boolean isConnectWomen() {
        return connectWomen;
    }

    public void setConnectWomen(boolean connectWomen) {
        this.connectWomen = connectWomen;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public boolean isPushNotifications() {
        return pushNotifications;
    }

    public void setPushNotifications(boolean pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public boolean isConnectMen() {
        return connectMen;
    }

    public void setConnectMen(boolean connectMen) {
        this.connectMen = connectMen;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    /**
     * Gson calls a no-argument constructor when one exists, so JSON-built users run the field
     * initializers before the exposed fields are filled.
     */
    public User() {

    }

    /**
     * Plain string concatenation, so a null part prints as "null": username "alpha" with userId
     * "42" gives "alpha-42", and a user with neither set gives "null-null".
     */
    public String compositeUniqueKey() {
        return username + "-" + userId;
    }

    /**
     * Reads the forty values in writeToParcel's exact order; a missing, extra or reordered read
     * shifts every later value onto the wrong field or the wrong type.
     */
    private User(Parcel in) {
        administrativeArea = in.readString();
        birthdate = in.readString();
        channel = in.readString();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        connectMen = in.readByte() != 0;
        connectWomen = in.readByte() != 0;
        created = in.readString();
        description = in.readString();
        // readParcelable needs Distance's class loader to rebuild the nested object, and returns
        // null when null was written.
        distance = in.readParcelable(Distance.class.getClassLoader());
        email = in.readString();
        fbId = in.readString();
        feedId = in.readString();
        firstName = in.readString();
        gender = in.readString();
        // hasBeenLiked sits here between gender and hasLiked in the stream, not with the other
        // local flags further down.
        hasBeenLiked = in.readByte() != 0;
        hasLiked = in.readByte() != 0;
        isLiked = in.readByte() != 0;
        lastName = in.readString();
        lat = in.readString();
        lng = in.readString();
        loginToken = in.readString();
        maxAge = in.readInt();
        minAge = in.readInt();
        name = in.readString();
        phone = in.readString();
        profilePhoto = in.readString();
        pushNotifications = in.readByte() != 0;
        sounds = in.readByte() != 0;
        updated = in.readString();
        username = in.readString();
        userId = in.readString();
        // hasMatched, isQuickTipFlag, tipTag and isEmptyFlag come before the last six exposed
        // fields, mirroring the write order.
        hasMatched = in.readByte() != 0;
        isQuickTipFlag = in.readByte() != 0;
        tipTag = in.readString();
        isEmptyFlag = in.readByte() != 0;
        aProfilePhoto = in.readString();
        originalProfilePhoto = in.readString();
        profilePhotoOriginal = in.readString();
        displayname = in.readString();
        country = in.readString();
        lastActive = in.readString();
    }

    /**
     * Copies fifteen profile and like fields from a search result; birthdate, email, distance,
     * login data, preferences and the local flags keep their defaults, so hasBeenLiked stays false
     * even when isLiked is true.
     */
    public User(UserSearched userSearched) {
        this.administrativeArea = userSearched.getAdministrativeArea();
        this.description = userSearched.getDescription();
        this.firstName = userSearched.getFirstName();
        this.gender = userSearched.getGender();
        this.hasLiked = userSearched.isHasLiked();
        this.isLiked = userSearched.isLiked();
        this.lastActive = userSearched.getLastActive();
        this.lastName = userSearched.getLastName();
        this.lat = userSearched.getLat();
        this.lng = userSearched.getLng();
        this.name = userSearched.getName();
        this.profilePhoto = userSearched.getProfilePhoto();
        this.updated = userSearched.getUpdated();
        this.username = userSearched.getUsername();
        this.userId = userSearched.getUserId();
    }

    /**
     * Copies eight identity and profile fields; every other field stays null, false or 0, so such
     * a user has no like, match or location data.
     */
    public User(Involved involved) {
        this.administrativeArea = involved.getAdministrativeArea();
        this.description = involved.getDescription();
        this.name = involved.getName();
        this.firstName = involved.getFirstName();
        this.lastName = involved.getLastName();
        this.profilePhoto = involved.getProfilePhoto();
        this.username = involved.getUsername();
        this.userId = involved.getUserId();
    }

    /**
     * The same mapping for the net.response Involved type, a subclass of the pubnub one.
     */
    public User(brisarex.klik.net.response.Involved involved) {
        // Keep in step with the pubnub Involved constructor above: a field added to one mapping
        // and not the other makes the resulting users differ by source.
        this.administrativeArea = involved.getAdministrativeArea();
        this.description = involved.getDescription();
        this.name = involved.getName();
        this.firstName = involved.getFirstName();
        this.lastName = involved.getLastName();
        this.profilePhoto = involved.getProfilePhoto();
        this.username = involved.getUsername();
        this.userId = involved.getUserId();
    }

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every one of the forty fields, local flags included; the parcel constructor must read
     * them back in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(administrativeArea);
        dest.writeString(birthdate);
        dest.writeString(channel);
        // Each boolean becomes one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (connectMen ? 1 : 0));
        dest.writeByte((byte) (connectWomen ? 1 : 0));
        dest.writeString(created);
        dest.writeString(description);
        // writeParcelable records Distance's class name before its contents, or a null marker when
        // distance is null, which readParcelable turns back into null.
        dest.writeParcelable(distance, flags);
        dest.writeString(email);
        dest.writeString(fbId);
        dest.writeString(feedId);
        dest.writeString(firstName);
        dest.writeString(gender);
        dest.writeByte((byte) (hasBeenLiked ? 1 : 0));
        dest.writeByte((byte) (hasLiked ? 1 : 0));
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeString(lastName);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(loginToken);
        dest.writeInt(maxAge);
        dest.writeInt(minAge);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(profilePhoto);
        dest.writeByte((byte) (pushNotifications ? 1 : 0));
        dest.writeByte((byte) (sounds ? 1 : 0));
        dest.writeString(updated);
        dest.writeString(username);
        dest.writeString(userId);
        // The local flags are written too, so a parceled copy keeps its match, tip and empty
        // state.
        dest.writeByte((byte) (hasMatched ? 1 : 0));
        dest.writeByte((byte) (isQuickTipFlag ? 1 : 0));
        dest.writeString(tipTag);
        dest.writeByte((byte) (isEmptyFlag ? 1 : 0));
        dest.writeString(aProfilePhoto);
        dest.writeString(originalProfilePhoto);
        dest.writeString(profilePhotoOriginal);
        dest.writeString(displayname);
        dest.writeString(country);
        dest.writeString(lastActive);
    }

    /**
     * Android uses CREATOR to rebuild users from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Delegates to the private parcel constructor, the one constructor that restores all
            // forty fields.
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new User[size];
        }
    };
}
