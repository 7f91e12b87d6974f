/*
 * Mutable bus event wrapping one has-friend flag, set in the constructor and changeable through
 * its setter.
 */
package brisarex.klik.event;

public class FriendEvent {

    private boolean hasFriend;

    public FriendEvent(boolean hasFriend) {
        this.hasFriend = hasFriend;
    }

    public boolean hasFriend() {
        return hasFriend;
    }

    public void setHasFriend(boolean hasFriend) {
        this.hasFriend = hasFriend;
    }
}
