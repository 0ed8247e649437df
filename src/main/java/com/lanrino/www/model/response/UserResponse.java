/*
 * Extends Response with a UserSingleton list in ResponseTable plus an AppResponseMessage string,
 * each null until its own setter runs.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Response;
import com.lanrino.www.model.UserSingleton;

import java.util.ArrayList;

public class UserResponse extends Response {

    ArrayList<UserSingleton> ResponseTable;

    /**
     * Held apart from the list, so it can be set or read even when ResponseTable is null or empty.
     */
    String AppResponseMessage;

    public ArrayList<UserSingleton> getResponseTable() {
        return ResponseTable;
    }

    public void setResponseTable(ArrayList<UserSingleton> responseTable) {
        ResponseTable = responseTable;
    }

    public String getAppResponseMessage() {
        return AppResponseMessage;
    }

    public void setAppResponseMessage(String appResponseMessage) {
        AppResponseMessage = appResponseMessage;
    }
}
