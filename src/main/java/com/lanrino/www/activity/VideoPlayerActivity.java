/*
 * Plays a topic's video lectures and switches the lecture list among three modes held in static
 * flags: all videos of the topic (state and mySequence both false), the user's bookmarks (state
 * true) and a chosen playlist sequence (mySequence true). User actions put RequestParams into the
 * inherited data field and call execute with an API path and a request code. Each reply comes back
 * through onResponseFetched, which branches on that code to show a message, fill the spinner or
 * reload the list. The list is a VideoListFragment swapped into other_videos_recycler_view, and
 * the YoutubeFragment player is shown only while the static videoArrayList holds lectures. The
 * flags, list and index are static, so they outlive one activity instance until clearEverything
 * resets them in onDestroy.
 */
package com.lanrino.www.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.fragment.VideoListFragment;
import com.lanrino.www.fragment.YoutubeFragment;
import com.lanrino.www.model.Playlist;
import com.lanrino.www.model.Response;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.Video;
import com.lanrino.www.model.response.PlaylistResponse;
import com.lanrino.www.model.response.VideoResponse;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPlayerActivity extends BaseActivity {

    /**
     * state marks bookmark mode and mySequence marks sequence mode. The menu, backBehaviour and
     * the changeFlag methods all read these two flags to decide what to show and what Back does.
     */
    public static boolean state = false, mySequence = false;
    public static String topicId = "", topicTitle;
    /**
     * Position in videoArrayList of the selected lecture. The comment screen and the
     * create-playlist reply read it, and every mode change resets it to 0.
     */
    public static int currentIndex = 0;
    /**
     * Lectures of the current mode. Null or empty means nothing is loaded: loadPlayer then hides
     * the player, and changeFlagToAllVideos reloads the topic list.
     */
    public static ArrayList<Video> videoArrayList;
    FrameLayout youtube_fragment;
    Spinner select_sequence;
    public LinearLayout select_list;
    /**
     * Written by the spinner listeners on every selection, including position 0.
     */
    private static int selectedPlaylistIndex = 0;
    public static ProgressDialog progressDialog;
    /**
     * Last playlist reply. The listeners read row n of its table for spinner position n.
     */
    PlaylistResponse playlistResponse;
    Response response;
    /**
     * Stored by each list-loading method from getSupportFragmentManager; loadPlayer reuses
     * whatever value was stored last.
     */
    FragmentManager manager;

    private MenuItem mybookmarks, mysequences, qanda, all_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initCode, because initUI looks up its views.
        setContentView(R.layout.activity_video_player);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        getSupportActionBar().setTitle("Video Lectures");
        initCode();
    }

    //Init code
    void initCode() {
        // The student is read from shared preferences before initUI sends the playlist request,
        // which puts the user's ID in its path.
        Utilities.readStudentFromSharedPref(getApplicationContext());
        initUI();
        // Must follow initUI, since it uses the spinner and list views that initUI finds.
        changeIniFlagToAllVideos();
    }

    @Override
    protected void onResume() {
        // Rebuilds the menu so item visibility matches the mode flags, which may have changed
        // while the activity was paused.
        invalidateOptionsMenu();
        super.onResume();
        try {
            // The player appears only if lectures are loaded. A logged-in user then re-requests
            // the playlists under GET_PLAY_LIST, whose reply fills the spinner only while
            // playlistResponse is still null.
            loadPlayer();
            if (checkLogin())
                execute(data, Constants.API_GET_PLAY_LIST + "/" + UserSingleton.getSharedInstance().getUserID(), Constants.GET_PLAY_LIST, false);
        } catch (Exception e) {
            // Any exception from the player or the request is only logged.
            Log.d("ex", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearEverything();
    }

    private void clearEverything() {
        // The static mode, list and index would otherwise carry into the next VideoPlayerActivity.
        currentIndex = 0;
        videoArrayList = new ArrayList<>();
        state = false;
        mySequence = false;
        // Sets "illestr" in preference file "pg" back to "indian". openCommentSection reads this
        // value to choose the lecture key.
        SharedPreferences prefs = getSharedPreferences("pg", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("illestr", "indian");
        editor.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        // Each branch needs a non-null reply and one matching request code. A null jsonString
        // passes through every branch with no effect.
        if (jsonString != null && requestCode.equals(Constants.POST_BOOKMARK_LECTURES)) {
            response = gson.fromJson(jsonString, Response.class);
            showMessage(response.getResponseMessage());
            // The list is reloaded so the bookmarked row shows its mark, as YoutubeFragment does.
            if (mySequence) {
                reloadVideoListSequence();
            } else {
                loadVideoList();
            }
        } else if (jsonString != null && requestCode.equals(Constants.POST_REMOVE_BOOKMARK)) {
            response = gson.fromJson(jsonString, Response.class);
            showMessage(response.getResponseMessage());
            // As in backBehaviour, an empty list makes changeFlagToAllVideos reload the topic's
            // videos when no bookmark is left.
            videoArrayList = new ArrayList<>();
            getBookmarks();
        } else if (jsonString != null && requestCode.equals(Constants.POST_QUESTION)) {
            response = gson.fromJson(jsonString, Response.class);
            showMessage(response.getResponseMessage());
        } else if (jsonString != null && requestCode.equals(Constants.POST_ANSWER)) {
            response = gson.fromJson(jsonString, Response.class);
            showMessage(response.getResponseMessage());
        } else if (jsonString != null && requestCode.equals(Constants.GET_PLAYLIST)) {
            playlistResponse = gson.fromJson(jsonString, PlaylistResponse.class);

            // Only a status equal to the response_ok string opens the playlist dialog with the
            // table; any other status shows the server's message.
            if (playlistResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                openPlaylistDialog(playlistResponse.getResponseTable());
            } else {
                showMessage(playlistResponse.getResponseMessage());
            }

        } else if (jsonString != null && requestCode.equals(Constants.POST_CREATE_PLAYLIST)) {

            // The reply is parsed twice. Gson reads the playlist table that refills the spinner,
            // and org.json takes PlayListID from the first ResponseTableCurrent entry as the
            // playlist that receives the lecture at currentIndex.
            playlistResponse = gson.fromJson(jsonString, PlaylistResponse.class);

            //parse playlist id from here
            try {
                JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("ResponseTableCurrent");
                data = new RequestParams();
                // The lecture added comes from the static list and index, so it is the one
                // currently selected.
                data.add("ModuleID", videoArrayList.get(currentIndex).getModuleID());
                data.add("PlaylistID", jsonArray.getJSONObject(0).getString("PlayListID"));
                data.add("IPAddress", "");


                String[] options = playlistObjectToStringArray(playlistResponse.getResponseTable());
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, options);

                // Drop down layout style
                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                // attaching data adapter to spinner
                select_sequence.setAdapter(dataAdapter);

                // If parsing or the lookup above throws, the empty catch ends the branch with no
                // request and no message.
                execute(data, Constants.API_POST_ADD_LECTURE_IN_SEQUENCE, Constants.POST_ADD_LECTURE_IN_SEQUENCE, true);
            } catch (Exception ex) {
            }
        } else if (jsonString != null && requestCode.equals(Constants.POST_ADD_LECTURE_IN_SEQUENCE)) {
            response = gson.fromJson(jsonString, Response.class);
            showMessage(response.getResponseMessage());
            // The lecture has been added to the sequence, so the dialog is closed after the
            // server's message is shown.
            closeDialog();
        } else if (jsonString != null && requestCode.equals(Constants.GET_VIDEO_BY_TOPIC_BOOKMARK)) {
            VideoResponse videoResponse = gson.fromJson(jsonString, VideoResponse.class);
            // A non-empty table passes the raw JSON to the list fragment and enters bookmark mode.
            // An empty table falls back to all videos with a toast. The local videoArrayList
            // shadows the static field, so the field itself is not set here.
            if (videoResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                ArrayList<Video> videoArrayList = videoResponse.getResponseTable();
                if (videoArrayList != null && videoArrayList.size() > 0) {
                    loadVideoListBookmark(jsonString);
                    changeFlagToBookmarks();
                } else {
                    changeFlagToAllVideos();
                    Utilities.toast(getApplicationContext(), "No video in bookmarks");
                }
            }
        }

        // This check sits outside the else-if chain, so it is still tested after a branch above
        // has run. Spinner entries are built only from the first reply, while playlistResponse is
        // null.
        if (jsonString != null && requestCode.equals(Constants.GET_PLAY_LIST)) {
            if (playlistResponse == null) {
                playlistResponse = gson.fromJson(jsonString, PlaylistResponse.class);


                String[] options = playlistObjectToStringArray(playlistResponse.getResponseTable());
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, options);
                // Drop down layout style
                dataAdapter.setDropDownViewResource(R.layout.spinner_item);
                // attaching data adapter to spinner
                select_sequence.setAdapter(dataAdapter);
            }
        }
    }

    @Override
    public void initUI() {
        // Topic ID and title come from the launching intent's extras. Without extras, the static
        // values left by the previous screen stay in place.
        progressDialog=new ProgressDialog(getApplicationContext());
        youtube_fragment = (FrameLayout) findViewById(R.id.youtube_fragment);
        if (getIntent().getExtras() != null) {
            topicId = getIntent().getExtras().getString("topicId");
            topicTitle = getIntent().getExtras().getString("topicTitle");
        }
        select_sequence = (Spinner) findViewById(R.id.sequence_select);
        select_list = (LinearLayout) findViewById(R.id.select_list);
        // Only a logged-in user outside bookmark mode fetches playlists and gets the spinner
        // listener.
        if (checkLogin() && !state) //load only for user spinner data
        {
            execute(data, Constants.API_GET_PLAY_LIST + "/" + UserSingleton.getSharedInstance().getUserID(), Constants.GET_PLAY_LIST, false);
            select_sequence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // Position 0 is skipped because reloadVideoListSequence puts the "Please
                        // select your Sequence" row there. Any other position loads the playlist
                        // in the same table row.
                        if (position > 0) {
                            parent.getItemAtPosition(position).toString();
                            String playlisiId = playlistResponse.getResponseTable().get(position).getPlayListID();
                            loadVideoList(playlisiId, playlistResponse.getResponseTable().get(position).getPlayListTitle());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        selectedPlaylistIndex = position;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    @Override
    public void setUI() {

    }

    public void loadPlayer() {
        if (videoArrayList != null && videoArrayList.size() > 0) {
            youtube_fragment.setVisibility(View.VISIBLE);
            YoutubeFragment youtubeFragment = new YoutubeFragment();
            // Each call replaces the container with a new YoutubeFragment and adds the transaction
            // to the back stack.
            manager.beginTransaction().replace(R.id.youtube_fragment, youtubeFragment).addToBackStack(null).commit();
        } else {
            youtube_fragment.setVisibility(View.GONE);
        }
    }

    public void hidePlayer() {
        youtube_fragment.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // backBehaviour returns false when it only left bookmark or sequence mode, so Back returns
        // to all videos instead of going back further.
        if (backBehaviour()) {
            super.onBackPressed();
        }
    }

    public void postQuestionToTopic(String question) {
        // Sent under POST_QUESTION with the current topicId; the reply only shows its message.
        data = new RequestParams();
        data.add("UserID", UserSingleton.getSharedInstance().getUserID());
        data.add("ContentDetail", question);
        data.add("IPAddress", " ");
        data.add("TopicID", topicId);
        data.add("PicURL", "");
        execute(data, Constants.API_POST_QUESTION, Constants.POST_QUESTION, true);
    }

    public void openUserPlaylist() {
        if (checkLogin()) {
            // Needs both a passing login check and a non-empty user ID. The GET_PLAYLIST reply
            // then opens the playlist dialog.
            if (UserSingleton.getSharedInstance().getUserID() != null && !UserSingleton.getSharedInstance().getUserID().equals("")) {
                data = new RequestParams();
                execute(data, Constants.API_GET_PLAYLIST + "/" + UserSingleton.getSharedInstance().getUserID(), Constants.GET_PLAYLIST, true);
            }
        }
    }

    public void loadVideoList(String playlistId, String playListTitle) {
        try {
            // Enters sequence mode. The fragment receives mySequence as the string "true", along
            // with the playlist's ID and title.
            mySequence = true;
            currentIndex = 0;
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicId);
            bundle.putString("mySequence", "true");
            bundle.putString("playlistId", playlistId);
            bundle.putString("playlistTitle", playListTitle);
            fragment.setArguments(bundle);
            manager = getSupportFragmentManager();
            // The manager is kept in the field so that loadPlayer can later swap the player with
            // it.
            manager.beginTransaction().replace(R.id.other_videos_recycler_view, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVideoList() {
        try {
            // All-videos list: the fragment receives only topicId, and the spinner row is hidden.
            select_list.setVisibility(View.GONE);
            mySequence = false;
            invalidateOptionsMenu();
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicId);
            fragment.setArguments(bundle);
            manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.other_videos_recycler_view, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVideoListBookmark(String response) {
        try {
            select_list.setVisibility(View.GONE);
            mySequence = false;
            invalidateOptionsMenu();
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicId);
            // The fragment receives the raw bookmark JSON under "videoArrayList" instead of a
            // playlist ID.
            bundle.putString("videoArrayList", response);
            fragment.setArguments(bundle);
            manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.other_videos_recycler_view, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadVideoListSequence() {
        try {
            // The "-1" placeholder is inserted only when row 0 is not already one. A table [A, B]
            // becomes [-1, A, B]; a second call sees -1 and leaves it unchanged.
            if (!playlistResponse.getResponseTable().get(0).getPlayListID().equals("-1")) {
                playlistResponse.getResponseTable().add(0, new Playlist("-1", "Please select your Sequence"));
            }
            mySequence = true;
            currentIndex = 0;
            VideoListFragment fragment = new VideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("topicId", topicId);
            bundle.putString("mySequence", "true");
            // The spinner's selected position indexes the table. With selection 0 and the
            // placeholder in row 0, the ID passed is "-1".
            bundle.putString("playlistId", playlistResponse.getResponseTable().get(select_sequence.getSelectedItemPosition()).getPlayListID());
            bundle.putString("playlistTitle", playlistResponse.getResponseTable().get(select_sequence.getSelectedItemPosition()).getPlayListTitle().toString());
            fragment.setArguments(bundle);
            manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.other_videos_recycler_view, fragment).addToBackStack(null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToMyBookmark(String moduleId) {
        // Returns early when the login helper returns false. Otherwise the POST_BOOKMARK_LECTURES
        // reply reloads the list in the current mode.
        if (!checkLoginAndNavigateAndFinish(true)) {
            return;
        }
        data = new RequestParams();
        data.add("ModuleID", moduleId);
        data.add("UserID", UserSingleton.getSharedInstance().getUserID());
        execute(data, Constants.API_POST_BOOKMARK_LECTURES, Constants.POST_BOOKMARK_LECTURES, true);
    }

    public void removeFromMyBookmark(String moduleId) {
        // The POST_REMOVE_BOOKMARK reply empties the list and fetches the bookmarks again.
        data = new RequestParams();
        data.add("ModuleID", moduleId);
        data.add("UserID", UserSingleton.getSharedInstance().getUserID());
        execute(data, Constants.API_POST_REMOVE_BOOKMARK, Constants.POST_REMOVE_BOOKMARK, true);
    }

    public void removeFromMySequence(String moduleId) {
        data = new RequestParams();
        data.add("ModuleID", moduleId);
        data.add("UserID", UserSingleton.getSharedInstance().getUserID());
        // As YoutubeFragment does, the sequence entry is named by the lecture's PLModuleID.
        for (Video video : videoArrayList) {
            // If several lectures share the module ID, each adds its own PLModuleID entry. If none
            // matches, the request is sent without one.
            if (video.getModuleID().equals(moduleId)) {
                data.add("PLModuleID", video.getPLModuleID());
            }
        }
        execute(data, Constants.API_POST_DELETE_LECTURE_FROM_LIST, Constants.POST_DELETE_LECTURE_FROM_LIST, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_options, menu);
        all_item = menu.findItem(R.id.all);
        mybookmarks = menu.findItem(R.id.mybookmarks);
        mysequences = menu.findItem(R.id.mysequences);

        // Hides the item for the current mode: All in all-videos mode, My Sequences in sequence
        // mode, My Bookmarks in bookmark mode. When both flags are true, no branch matches and
        // nothing is hidden.
        if (!mySequence && !state) {
            all_item.setVisible(false);
        } else if (mySequence && !state) {
            mysequences.setVisible(false);
        } else if (!mySequence && state) {
            mybookmarks.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result;
        if (id == R.id.all) {
            changeFlagToAllVideos();
        }

        if (id == R.id.mysequences) {
            if (checkLoginAndNavigateAndFinish(true)) {
                changeFlagToMySequence();
                try {
                    // Installs the same position-based listener as initUI, so selections also work
                    // for a user who got none there.
                    select_sequence.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                if (position > 0) {
                                    parent.getItemAtPosition(position).toString();
                                    String playlisiId = playlistResponse.getResponseTable().get(position).getPlayListID();
                                    loadVideoList(playlisiId, playlistResponse.getResponseTable().get(position).getPlayListTitle());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                selectedPlaylistIndex = position;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                } catch (Exception ex) {
                }
            }
        }

        if (id == R.id.mybookmarks) {
            if (checkLoginAndNavigateAndFinish(true)) {
                // Leaving sequence mode empties the list before bookmarks are requested. The reply
                // then decides whether bookmark mode stays or falls back to all videos.
                if (mySequence) {
                    if (videoArrayList != null) {
                        videoArrayList.clear();
                    }
                    videoArrayList = new ArrayList<>();
                }
                changeFlagToBookmarks();
                getBookmarks();
            }
        }

        if (id == R.id.qanda) {
            // Q&A needs a loaded lecture, since openCommentSection reads videoArrayList at
            // currentIndex.
            if (videoArrayList != null && videoArrayList.size() > 0) {
                openCommentSection();
            } else {
                Utilities.toast(getApplicationContext(), "Please select a video");
            }
        }

        // Home goes through backBehaviour; false means only the mode changed, so the click is
        // reported as unhandled. When backBehaviour finished the activity, handling falls through
        // to the superclass.
        if (id == android.R.id.home && !backBehaviour()) {
            result = false;
        } else {
            // For items other than Q&A and Home, the topic list is reloaded only when both flags
            // are false afterwards, for example after All or after a failed login check.
            if (id != R.id.qanda && id != android.R.id.home) {
                if (!(mySequence || state)) {
                    loadVideoList();
                }
            }
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void changeFlagToMySequence() {
        invalidateOptionsMenu();
        // From onCreate the menu does not exist yet; onCreateOptionsMenu then sets the items.
        if (all_item != null)
            all_item.setVisible(true);
        state = false;
        mySequence = true;
        currentIndex = 0;
        // The spinner is enabled, shown and reset to position 0, and the player is hidden. The
        // list is then nulled so the player stays hidden until a sequence lecture is chosen.
        select_sequence.setEnabled(true);
        select_list.setVisibility(View.VISIBLE);
        select_sequence.setSelection(0);
        hidePlayer();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Sequences");
        }
        videoArrayList = null;
        // Adds the placeholder row if needed and loads the sequence at the spinner's selected
        // position.
        reloadVideoListSequence();
    }

    public void changeFlagToAllVideos() {
        invalidateOptionsMenu();
        // reload becomes true when the list is null (it is then replaced by an empty one) or
        // empty. A list that still holds lectures keeps the current fragment. After backBehaviour
        // sets an empty list, for instance, reload is true and the topic list loads.
        boolean reload = false;
        if (videoArrayList == null) {
            videoArrayList = new ArrayList<>();
            reload = true;
        }
        if (videoArrayList != null && videoArrayList.size() == 0) {
            reload = true;
        }
        // all_item is set only by onCreateOptionsMenu, which must have run before this method.
        all_item.setVisible(false);
        state = false;
        mySequence = false;
        currentIndex = 0;
        select_sequence.setEnabled(false);
        select_list.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Video Lectures");
        }
        if (reload)
            loadVideoList();
    }

    public void changeIniFlagToAllVideos() {
        // A non-empty static list restores the bookmark or sequence mode it came from. With both
        // flags false, nothing changes. With no lectures, all-videos mode is set directly without
        // touching the menu items and its list is loaded.
        if (videoArrayList != null && videoArrayList.size() > 0) {
            if (state) {
                changeFlagToBookmarks();
            } else if (mySequence) {
                changeFlagToMySequence();
            }
        } else {
            state = false;
            mySequence = false;
            currentIndex = 0;
            select_sequence.setEnabled(false);
            select_list.setVisibility(View.GONE);
            loadVideoList();
        }
    }

    private void changeFlagToBookmarks() {
        invalidateOptionsMenu();
        // From onCreate the menu does not exist yet; onCreateOptionsMenu then sets the items.
        if (all_item != null)
            all_item.setVisible(true);
        invalidateOptionsMenu();
        // Only the flags, spinner and title change here. Callers load the bookmark list separately
        // through getBookmarks or loadVideoListBookmark.
        state = true;
        mySequence = false;
        currentIndex = 0;
        select_sequence.setEnabled(false);
        select_list.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("My Bookmarks");
        }
    }

    private void openCommentSection() {
        String key = "";
        try {
            // A module ID that is null, the text "null" or empty counts as no lecture.
            if (videoArrayList.get(currentIndex).getModuleID() == null || videoArrayList.get(currentIndex).getModuleID().equals("null") || videoArrayList.get(currentIndex).getModuleID().isEmpty()) {
                Toast.makeText(getApplicationContext(), "No lecture exist", Toast.LENGTH_LONG).show();
            } else {
                try {
                    SharedPreferences prefs = getSharedPreferences("pg", MODE_PRIVATE);

                    // "global" selects the lecture's global key. "indian", any other value, or a
                    // missing preference (read as "") selects the module key.
                    if (prefs.getString("illestr", "").equals("global")) {
                        key = videoArrayList.get(currentIndex).getGlobalKey();
                    } else if (prefs.getString("illestr", "").equals("indian")) {
                        key = videoArrayList.get(currentIndex).getModuleKey();
                    } else {
                        key = videoArrayList.get(currentIndex).getModuleKey();
                    }
                    Intent commentIntent = new Intent(getApplicationContext(), CommentListActivity.class);
                    Bundle commentBundle = new Bundle();
                    commentBundle.putString("topicId", topicId);
                    // The label is 1-based: currentIndex 0 gives "Module - 1".
                    commentBundle.putString("module_name", "Module - " + (currentIndex + 1));
                    commentBundle.putString("intro_name", videoArrayList.get(currentIndex).getModuleTitle());
                    commentBundle.putString("key", key);
                    commentIntent.putExtras(commentBundle);
                    startActivity(commentIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean backBehaviour() {
        boolean finished = true;
        // The condition reduces to state or mySequence. In either mode the activity resets to all
        // videos with an empty list, so changeFlagToAllVideos reloads the topic list, and false is
        // returned. Otherwise the activity finishes and true is returned.
        if ((state && !mySequence) || mySequence) {
            state = false;
            mySequence = false;
            currentIndex = 0;
            select_sequence.setEnabled(false);
            select_list.setVisibility(View.GONE);
            videoArrayList = new ArrayList<>();
            changeFlagToAllVideos();
            finished = false;
        } else {
            finish();
        }
        return finished;
    }

    public void getBookmarks() {
        // The path carries the user ID and then the topic ID. The GET_VIDEO_BY_TOPIC_BOOKMARK
        // branch handles the reply, and data is sent as it was last set.
        execute(data, Constants.API_GET_VIDEO_BY_TOPIC_BOOKMARK + "/" + UserSingleton.getSharedInstance().getUserID() + "/" + topicId, Constants.GET_VIDEO_BY_TOPIC_BOOKMARK, true);
    }

    public void toggleState() {
        // Only disables and hides the spinner; the mode flags stay as they are.
        select_sequence.setEnabled(false);
        select_list.setVisibility(View.GONE);
    }
}
