/*
 * Extends Response with a list of Bookmarked entries; the getter returns the stored list itself,
 * so edits made by callers change this object.
 */
package com.lanrino.www.model.response;

import com.lanrino.www.model.Bookmarked;
import com.lanrino.www.model.Response;

import java.util.ArrayList;

public class BookmarkResponse extends Response {
    ArrayList<Bookmarked> bookmarkeds;

    public ArrayList<Bookmarked> getBookmarkeds() {
        return bookmarkeds;
    }

    public void setBookmarkeds(ArrayList<Bookmarked> bookmarkeds) {
        this.bookmarkeds = bookmarkeds;
    }
}
