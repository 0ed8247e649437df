/*
 * Pairs a MessageDetail with the notification's id and time.
 */
package com.lanrino.www.model;

public class NotificationModel {

    MessageDetail MessageDetail;

    /**
     * The fully qualified type name keeps the type apart from the field that shares its name.
     */
    public com.lanrino.www.model.MessageDetail getMessageDetail() {
        return MessageDetail;
    }

    public void setMessageDetail(com.lanrino.www.model.MessageDetail messageDetail) {
        MessageDetail = messageDetail;
    }

    String MessageTime;

    public String getMessageTime() {
        return MessageTime;
    }

    public void setMessageTime(String messageTime) {
        MessageTime = messageTime;
    }

    String NotificationID;

    public String getNotificationID() {
        return NotificationID;
    }

    public void setNotificationID(String notificationID) {
        NotificationID = notificationID;
    }

}
