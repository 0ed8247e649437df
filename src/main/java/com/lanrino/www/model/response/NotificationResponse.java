/*
 * Extends Response with a NotificationModel list in ResponseTable; the field is package-private,
 * so code in the same package can read or replace it without the accessors.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.NotificationModel;
import com.lanrino.www.model.Response;

import java.util.ArrayList;

public class NotificationResponse extends Response{
    ArrayList<NotificationModel> ResponseTable;


    public ArrayList<NotificationModel> getResponseTable() {
        return ResponseTable;
    }

    public void setResponseTable(ArrayList<NotificationModel> responseTable) {
        ResponseTable = responseTable;
    }
}
