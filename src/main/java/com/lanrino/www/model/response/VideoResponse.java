/*
 * Extends Response with a Video list in ResponseTable; the setter stores the caller's list
 * reference, so later edits to that list show here.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Response;
import com.lanrino.www.model.Video;

import java.util.ArrayList;

public class VideoResponse extends Response {
    ArrayList<Video> ResponseTable;

    public ArrayList<Video> getResponseTable() {
        return ResponseTable;
    }

    public void setResponseTable(ArrayList<Video> responseTable) {
        ResponseTable = responseTable;
    }
}
