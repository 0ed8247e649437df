/*
 * Shows two levels of content in one ListView, switching between them. setUI requests the user's
 * playlists, and onResponseFetched routes each reply by request code. Tapping a playlist requests
 * its lectures; tapping a lecture hands its module key to NotesPagerActivity.watchYoutubeVideo.
 * The field videoResponse says which level is on screen. showPlaylists redraws the first level
 * from the kept playlistResponse without a new request.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.model.Playlist;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.Video;
import com.lanrino.www.model.response.PlaylistResponse;
import com.lanrino.www.model.response.VideoResponse;
import com.lanrino.www.utilities.Constants;

import java.util.ArrayList;

/**
 * The signed-in user's sequences. Tapping one lists its lectures, and tapping a lecture plays it;
 * Back from the lectures returns to the sequences.
 */
public class MySequenceActivity extends BaseActivity {
    TextView pageTitle, noData;
    ListView listView;
    /**
     * Kept after the first fetch, so Back can redraw the sequences without asking the server
     * again.
     */
    PlaylistResponse playlistResponse;
    /**
     * Null while the sequences are shown, the chosen sequence's lectures otherwise.
     */
    VideoResponse videoResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_sequence);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        setUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        // Null bodies and unknown codes are ignored.
        if (jsonString != null && requestCode.equals(Constants.GET_PLAYLIST)) {
            playlistResponse = gson.fromJson(jsonString, PlaylistResponse.class);
            if (playlistResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                showPlaylists();
            } else {
                showMessage(playlistResponse.getResponseMessage());
            }
        } else if (jsonString != null && requestCode.equals(Constants.GET_PLAYLIST_LECTURE)) {
            // Parsed into a local first. videoResponse changes only on an OK status, so a failed
            // fetch leaves the list in sequence mode.
            VideoResponse lectures = gson.fromJson(jsonString, VideoResponse.class);
            if (lectures.getResponseStatus().equals(getString(R.string.response_ok))) {
                videoResponse = lectures;
                ArrayList<String> titles = new ArrayList<>();
                for (Video video : videoResponse.getResponseTable()) {
                    // Titles keep the response order, so list position i maps to
                    // getResponseTable().get(i) in the click handler.
                    titles.add(video.getModuleTitle());
                }
                showList(titles, "No lectures in this sequence");
            } else {
                showMessage(lectures.getResponseMessage());
            }
        }
    }

    @Override
    public void initUI() {
        pageTitle = (TextView) findViewById(R.id.pageTitle);
        noData = (TextView) findViewById(R.id.noData);
        listView = (ListView) findViewById(R.id.listView);
        listView.setEmptyView(noData);
    }

    @Override
    public void setUI() {
        // One listener serves both levels; it checks videoResponse at tap time to decide what a
        // position means.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (videoResponse == null) {
                    Playlist playlist = playlistResponse.getResponseTable().get(position);
                    pageTitle.setText(playlist.getPlayListTitle());
                    // The path is the API path, a slash and the playlist id. Example: id 12 gives
                    // API_GET_PLAYLIST_LECTURE/12.
                    execute(null, Constants.API_GET_PLAYLIST_LECTURE + "/" + playlist.getPlayListID(), Constants.GET_PLAYLIST_LECTURE, true);
                } else {
                    NotesPagerActivity.watchYoutubeVideo(MySequenceActivity.this, videoResponse.getResponseTable().get(position).getModuleKey());
                }
            }
        });
        // Issued after the listener is set, and needs the views that initUI found.
        execute(null, Constants.API_GET_PLAYLIST + "/" + UserSingleton.getSharedInstance().getUserID(), Constants.GET_PLAYLIST, true);
    }

    private void showPlaylists() {
        // Cleared first, so later taps index playlists rather than stale lectures.
        videoResponse = null;
        pageTitle.setText("My Sequences");
        ArrayList<String> titles = new ArrayList<>();
        for (Playlist playlist : playlistResponse.getResponseTable()) {
            titles.add(playlist.getPlayListTitle());
        }
        showList(titles, "No sequences yet");
    }

    private void showList(ArrayList<String> titles, String emptyText) {
        // Sets the text of the empty view, which the ListView shows whenever the new adapter has
        // no items.
        noData.setText(emptyText);
        // A fresh adapter replaces the previous level's list entirely.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, titles));
    }

    @Override
    public void onBackPressed() {
        // Back from lectures returns to the sequences; Back from the sequences leaves the screen.
        if (videoResponse != null) {
            showPlaylists();
        } else {
            super.onBackPressed();
        }
    }
}
