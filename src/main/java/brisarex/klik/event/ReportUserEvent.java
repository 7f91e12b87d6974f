/*
 * Mutable bus event wrapping one reported flag, set at construction and changeable through its
 * setter.
 */
package brisarex.klik.event;

public class ReportUserEvent {

    private boolean isReported;

    public ReportUserEvent(boolean isReported) {
        this.isReported = isReported;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setIsReported(boolean isReported) {
        this.isReported = isReported;
    }

}
