/*
 * Gson target for a profile-photo reply: the success flag and the returned User, read through
 * plain getters.
 */
package brisarex.klik.net.response;

import com.google.gson.annotations.Expose;

import brisarex.klik.model.User;

public class ProfilePhotoResponse {

    @Expose private boolean success;
    @Expose private User user;

    public boolean isSuccess() {
        return success;
    }

    public User getUser() {
        return user;
    }
}
