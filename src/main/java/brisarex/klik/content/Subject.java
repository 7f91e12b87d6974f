/*
 * Subject role: register or remove an Observer and trigger notification.
 */
package brisarex.klik.content;

public interface Subject {
    public void registerObserver(Observer o);
    public void removeObserver(Observer o);
    public void notifyObservers();
}
