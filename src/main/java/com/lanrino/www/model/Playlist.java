/*
 * Holds a playlist id and title.
 */
package com.lanrino.www.model;

public class Playlist {

    String PlayListID;

    public String getPlayListID() {
        return PlayListID;
    }

    public void setPlayListID(String playListID) {
        PlayListID = playListID;
    }

    String PlayListTitle;

    public String getPlayListTitle() {
        return PlayListTitle;
    }

    public void setPlayListTitle(String playListTitle) {
        PlayListTitle = playListTitle;
    }

    /**
     * Declaring this constructor removes the default one, so every Playlist needs both values when
     * created. The setters can change them later.
     */
    public Playlist(String playListID, String playListTitle) {
        PlayListID = playListID;
        PlayListTitle = playListTitle;
    }
}
