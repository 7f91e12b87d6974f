/*
 * Posted sticky by LikeJob after a successful like; holds the liked user's id, and hasLiked is
 * always true.
 */
package brisarex.klik.event;

public class LikeEvent {
    private String userId;
    private boolean hasLiked;

    public LikeEvent(String userId) {
        this.userId = userId;
        this.hasLiked = true;
    }

    public String getUserId() {
        return userId;
    }

    public boolean hasLiked() {
        return hasLiked;
    }
}
