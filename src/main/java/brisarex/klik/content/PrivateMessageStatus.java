/*
 * Holds a status string plus a list of observers, and setStatus pushes each change to them.
 */
package brisarex.klik.content;

import java.util.ArrayList;
import java.util.List;

/**
 * The status of the last outgoing message; observers are told when it changes.
 */
public class PrivateMessageStatus implements Subject {

    private final List<Observer> mObservers = new ArrayList<>();
    private String mStatus;

    public PrivateMessageStatus(String status) {
        mStatus = status;
    }

    @Override
    public void registerObserver(Observer o) {
        mObservers.add(o);
    }

    @Override
    public void removeObserver(Observer o) {
        mObservers.remove(o);
    }

    @Override
    public void notifyObservers() {
        // Observers run in registration order, and update() carries no value, so each reads
        // getStatus itself.
        for (Observer o : mObservers) {
            o.update();
        }
    }

    /**
     * Notifies even when the new status equals the old one.
     */
    public void setStatus(String status) {
        mStatus = status;
        notifyObservers();
    }

    public String getStatus() {
        return mStatus;
    }
}
