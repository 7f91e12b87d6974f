/*
 * Pairs the requesting user and the requested user of one request, as read from JSON.
 */
package brisarex.klik.net.response;

import com.google.gson.annotations.Expose;

import brisarex.klik.model.User;

public class FriendRequest {

    @Expose private User requestor;
    @Expose private User requested;

    public User getRequestor() {
        return requestor;
    }

    public User getRequested() {
        return requested;
    }
}
