/*
 * Observer role of an observer pattern; update carries no data.
 */
package brisarex.klik.content;

public interface Observer {
    public void update();
}
