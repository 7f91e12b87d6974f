/*
 * Carries the users MelonJob posts after discovery; hasUsers throws if the list is null.
 */
package brisarex.klik.event;

import java.util.List;

import brisarex.klik.model.User;

public class MelonEvent {
    private List<User> mUsers;

    public MelonEvent(List<User> users) {
        mUsers = users;
    }

    public boolean hasUsers() {
        return mUsers.size() > 0;
    }

    public List<User> getUsers() {
        return mUsers;
    }

}
