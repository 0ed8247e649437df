/*
 * Extends Response with a Playlist list in ResponseTable, which stays null until setResponseTable
 * stores the caller's list reference.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Playlist;
import com.lanrino.www.model.Response;

import java.util.ArrayList;

public class PlaylistResponse extends Response {
    ArrayList<Playlist> ResponseTable;

    public ArrayList<Playlist> getResponseTable() {
        return ResponseTable;
    }

    public void setResponseTable(ArrayList<Playlist> responseTable) {
        ResponseTable = responseTable;
    }
}
