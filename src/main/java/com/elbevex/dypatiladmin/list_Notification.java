/*
 * Holds one notification as four plain strings (id, message, date and time), set together by the
 * constructor and each read or replaced on its own through a getter and setter pair.
 */
package com.elbevex.dypatiladmin;

public class list_Notification {
    private String notification_id;
    private String notification_message;
    /**
     * Date and time are kept as separate unparsed strings, so no format is checked here and any
     * combining or ordering by time is left to callers.
     */
    private String notification_date;
    private String notification_time;

    /**
     * Arguments are stored as given with no null or empty checks, so any field may be null until a
     * setter replaces it.
     */
    public list_Notification(String notification_id, String notification_message, String notification_date, String notification_time) {
        this.notification_id = notification_id;
        this.notification_message = notification_message;
        this.notification_date = notification_date;
        this.notification_time = notification_time;
    }

    public String getNotification_message() {
        return notification_message;
    }

    /**
     * Setters change this object in place, so every holder of the same reference sees the new
     * value.
     */
    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public String getNotification_id() {
        return notification_id;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public String getNotification_date() {
        return notification_date;
    }

    public void setNotification_date(String notification_date) {
        this.notification_date = notification_date;
    }

    public String getNotification_time() {
        return notification_time;
    }

    public void setNotification_time(String notification_time) {
        this.notification_time = notification_time;
    }
}
