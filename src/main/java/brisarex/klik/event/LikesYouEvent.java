/*
 * Carries one user as a JSON string, with a check for whether one is present.
 */
package brisarex.klik.event;

/**
 * A user who likes you, as the JSON of a model.User.
 */
public class LikesYouEvent {

    private String mUser;

    public LikesYouEvent(String user) {
        mUser = user;
    }

    /**
     * False for null and for a zero-length string alike.
     */
    public boolean hasUser() {
        return mUser != null && !mUser.isEmpty();
    }

    public String getUser() {
        return mUser;
    }
}
