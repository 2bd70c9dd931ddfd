/*
 * A mutable event holding one string of notification extras. The constructor and the setter both
 * assign the same field.
 */
package com.selbetor.swmbudoctor.event;

public class JEvent {

    private String notificationExtras;

    public JEvent(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }

    public String getNotificationExtras() {
        return notificationExtras;
    }

    public void setNotificationExtras(String notificationExtras) {
        this.notificationExtras = notificationExtras;
    }
}
