package com.lanrino.www.model;

/**
 * Title and text of one notification; the server sends it as a JSON string that
 * NotificationActivity unwraps into an object.
 */
public class MessageDetail {
    String Title;
    String Message;

    public String getTitle() {
        return Title;
    }

    public String getMessage() {
        return Message;
    }
}
