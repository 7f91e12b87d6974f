/*
 * Reply shape shared by several endpoints, among them the forgot-password and mark-seen calls
 * shown here. @SerializedName maps the snake_case keys. A key that the reply omits stays null, or
 * false for success, so callers test isSuccess and null before use.
 */
package brisarex.klik.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import brisarex.klik.model.User;
import brisarex.klik.model.UserSearched;

public class ServerResponse {

    @Expose                                   private boolean success;
    @Expose                                   private String description;
    @Expose                                   private User user;
    @Expose @SerializedName("user_searched")  private UserSearched userSearched;
    @Expose @SerializedName("friend_requests") private List<FriendRequest> friendRequests;

    public boolean isSuccess() {
        return success;
    }

    public String getDescription() {
        return description;
    }

    public User getUser() {
        return user;
    }

    public UserSearched getUserSearched() {
        return userSearched;
    }

    public List<FriendRequest> getFriendRequests() {
        return friendRequests;
    }
}
