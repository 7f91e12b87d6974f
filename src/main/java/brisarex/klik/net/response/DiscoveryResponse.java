/*
 * Wraps the API's success flag and a list of User objects from one response.
 */
package brisarex.klik.net.response;

import com.google.gson.annotations.Expose;

import java.util.List;

import brisarex.klik.model.User;

public class DiscoveryResponse {

    @Expose private boolean success;
    @Expose private List<User> users;

    public boolean isSuccess() {
        return success;
    }

    public List<User> getUsers() {
        return users;
    }
}
