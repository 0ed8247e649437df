/*
 * Extends Response with a list of ProfileResponse entries in ResponseTable; the getter hands back
 * the stored list itself, so changes made through it are shared.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.ProfileResponse;
import com.lanrino.www.model.Response;

import java.util.ArrayList;

public class ProfileUpdateResponse extends Response {
    ArrayList<ProfileResponse> ResponseTable;

    public ArrayList<ProfileResponse> getResponseTable() {
        return ResponseTable;
    }

    public void setResponseTable(ArrayList<ProfileResponse> responseTable) {
        ResponseTable = responseTable;
    }
}
