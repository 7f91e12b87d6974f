/*
 * Mutable bus event wrapping one has-profile-photo flag, set at construction and changeable
 * through its setter.
 */
package brisarex.klik.event;

public class ProfilePhotoEvent {

    private boolean hasProfilePhoto;

    public ProfilePhotoEvent(boolean hasProfilePhoto) {
        this.hasProfilePhoto = hasProfilePhoto;
    }

    public boolean hasProfilePhoto() {
        return hasProfilePhoto;
    }

    public void setHasProfilePhoto(boolean hasProfilePhoto) {
        this.hasProfilePhoto = hasProfilePhoto;
    }
}
