/*
 * Bookmarks screen that only inflates activity_my_bookmarks. Its response, initUI and setUI
 * callbacks are empty, so it sends no request and leaves the list, adapter and response fields
 * unset.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lanrino.www.R;
import com.lanrino.www.adapter.BookmarkAdapter;
import com.lanrino.www.model.response.VideoResponse;

import java.util.List;

public class MyBookmarksActivity extends BaseActivity {
    VideoResponse videoResponse;
    private RecyclerView recyclerView;
    private BookmarkAdapter bAdapter;

    List<BookmarkVideoContent> bookmarkList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookmarks);
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

    }

    @Override
    public void initUI() {

    }

    @Override
    public void setUI() {

    }
}
