/*
 * Shows one lecture from the activity's shared video list in an embedded YouTube player. It also
 * shows the lecture's course labels, a two-question preview, bookmark and sequence actions, and
 * previous/next buttons. onCreateView reads the entry at VideoPlayerActivity.currentIndex, binds
 * views in initUI, fills them in setUI, then sends the question and playlist requests and starts
 * the player; replies come back through onResponseFetched by request code. Most actions end by
 * asking VideoPlayerActivity to reload its list or player. The static currentIndex, state and
 * mySequence fields on that activity are shared with it, and the "illestr" entry in the "pg"
 * preferences chooses between the global and module video keys.
 */
package com.lanrino.www.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.activity.CommentListActivity;
import com.lanrino.www.activity.CourseListActivity;
import com.lanrino.www.activity.LoginActivity;
import com.lanrino.www.activity.VideoPlayerActivity;
import com.lanrino.www.adapter.CommentListAdapter;
import com.lanrino.www.model.Playlist;
import com.lanrino.www.model.Response;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.Video;
import com.lanrino.www.model.response.CommentResponse;
import com.lanrino.www.model.response.PlaylistResponse;
import com.lanrino.www.model.response.VideoResponse;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;

import java.util.ArrayList;

/**
 * Registers itself as the item listener of the sequence spinner, so playlist picks from
 * select_sequence arrive in onItemSelected below.
 */
public class YoutubeFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Passed to the player fragment's initialize call; if the player library rejects
     * initialization, onInitializationFailure sends the user back and shows the error text.
     */
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    ImageButton next, previous;

    View rootView;
    private TextView video_code;
    TextView courseCat, courseTopic;
    TextView remove_from_list;
    TextView video_title;
    /**
     * Set to the same list entry as video in onCreateView; the code reads the two fields
     * interchangeably, so both must refer to the lecture being shown.
     */
    Video currentVideo;
    TextView module_obj;
    TextView duration;
    EditText post_question_input;
    Button post_question_button;
    RecyclerView comments_recycler_view;
    LinearLayout titleHead;
    TextView add_to_my_seq;
    Response response;
    ImageView comment;
    Switch illistration;
    SwitchCompat infoSwitch;
    RelativeLayout ills_container;
    /**
     * commentResponse holds the last parsed GET_ALLQUESTION reply, from which the two-question
     * preview adapter is built.
     */
    CommentResponse commentResponse, bookmarkResponse;
    /**
     * Filled by the GET_PLAY_LIST reply; onItemSelected indexes its table, so a spinner pick
     * before that reply arrives throws and is caught there.
     */
    PlaylistResponse playlistResponse;
    RadioButton all, bookmark, sequence;
    RadioGroup radioGroup;
    Spinner select_sequence;
    String Playlist_id;
    CommentListAdapter commentListAdapter;
    LinearLayout post_question_ll, my_bookmark;
    TextView add_to_my_bookmark, view_more;
    /**
     * Local copy of the list mode: true while the bookmark radio is chosen, false for all
     * lectures; the radio listeners copy it into VideoPlayerActivity.state whenever they fire.
     */
    boolean state = false;
    Video video;
    ImageView dots_;

    VideoResponse playlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because onResponseFetched passes it back to initUI
        // after a bookmark reply.
        rootView = inflater.inflate(R.layout.youtube_api, container, false);

        try {
            // The activity owns both the list and the index. If the index is out of range, the get
            // throws and backBehaviour is called, but the rest of this method still runs with
            // currentVideo left unset, so later steps end in their own catch blocks.
            video = VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex);
            currentVideo = video;
        } catch (Exception e) {
            e.printStackTrace();
            ((VideoPlayerActivity) getActivity()).backBehaviour();
        }

        // initUI must run before setUI, because setUI writes into the view fields that initUI
        // looks up.
        initUI(rootView);
        setUI();

        // Shared request-parameter field; each click handler below replaces it with a fresh
        // instance before posting, so parameters from one request never carry into the next.
        data = new RequestParams();
        try {
            if (currentVideo.getModuleID() == null && currentVideo.getModuleID().equals("null") && currentVideo.getModuleID().isEmpty()) {
                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
            // The first page of questions fills the two-question preview under the player.
            execute(new RequestParams(), Constants.API_GET_ALLQUESTION + "/" + currentVideo.getModuleID() + "/1", Constants.GET_ALLQUESTION);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Playlists are only requested for a logged-in user; the reply fills the sequence spinner,
        // so for guests the spinner keeps no adapter.
        if (checkLogin()) {
            execute(data, Constants.API_GET_PLAY_LIST + "/" + UserSingleton.getSharedInstance().getUserID(), Constants.GET_PLAY_LIST);
        }


        // The player is added as a child fragment into youtube_layout. initialize reports back
        // asynchronously through exactly one of the two listener methods below.
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize(API_KEY,
                new YouTubePlayer.OnInitializedListener() {
                    // Called when the player is ready; per the player library, the boolean b is
                    // true when the player is being restored with its earlier state rather than
                    // newly created.
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer youTubePlayer, boolean b) {
                        try {
                            try {

                                youTubePlayer.setFullscreen(false);
                                // Only onVideoEnded acts; the other state callbacks are left
                                // empty.
                                youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                                    @Override
                                    public void onLoading() {

                                    }

                                    @Override
                                    public void onLoaded(String s) {

                                    }

                                    @Override
                                    public void onAdStarted() {

                                    }

                                    @Override
                                    public void onVideoStarted() {

                                    }

                                    @Override
                                    public void onVideoEnded() {
                                        // Auto-advances to the next lecture. With five videos,
                                        // ending index 3 moves to index 4 and asks the activity to
                                        // reload the player; ending index 4 stays put, and only in
                                        // landscape a toast asks the user to rotate.
                                        if (VideoPlayerActivity.currentIndex < (VideoPlayerActivity.videoArrayList.size() - 1)) {
                                            VideoPlayerActivity.currentIndex += 1;
                                            ((VideoPlayerActivity) getActivity()).loadPlayer();
                                        }else{
                                            if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                                                Utilities.toast(getActivity(), "You have reached at the end of this module,please rotate your device to view list");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(YouTubePlayer.ErrorReason errorReason) {

                                    }
                                });
                                // Nothing is loaded when the module id is null, the literal text
                                // "null", or empty, so such entries leave the player blank.
                                if (!(currentVideo.getModuleID() == null || currentVideo.getModuleID().equals("null")
                                        || currentVideo.getModuleID().isEmpty())) {
                                    // On a restored player the activity is relaunched and this one
                                    // finished, instead of loading a video into the restored
                                    // instance.
                                    if (!b) {
                                        SharedPreferences prefs = getActivity().getSharedPreferences("pg", Context.MODE_PRIVATE);

                                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                                        // A pref of "global" plays the global key when one exists;
                                        // otherwise it plays the module key and hides the
                                        // illustration toggle, since there is nothing to switch
                                        // to. "indian", an empty pref or any other value plays the
                                        // module key.
                                        if (prefs.getString("illestr", "").equals("global")) {
                                            if (video.getGlobalKey() != null) {
                                                youTubePlayer.loadVideo(video.getGlobalKey());

                                            } else {
                                                youTubePlayer.loadVideo(video.getModuleKey());
                                                ills_container.setVisibility(View.GONE);

                                            }
                                        } else if (prefs.getString("illestr", "").equals("indian")) {
                                            youTubePlayer.loadVideo(video.getModuleKey());

                                        } else {
                                            youTubePlayer.loadVideo(video.getModuleKey());

                                        }

                                        youTubePlayer.play();
                                    } else {
                                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                                        getActivity().startActivity(intent);
                                        getActivity().finish();
                                    }

                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();


                            }
                        } catch (Exception e) {
                            Log.d("m", e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    // On failure the activity's back behaviour runs first, then the result's
                    // toString text is shown as a message.
                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult youTubeInitializationResult) {
                        try {
                            ((VideoPlayerActivity) getActivity()).backBehaviour();
                            String error = youTubeInitializationResult.toString();

                            showMessage(error);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        return rootView;
    }

    /**
     * Replies are routed by the request code they were requested with, and each branch parses with
     * gson. Any exception, including a malformed reply, is printed and otherwise ignored.
     */
    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

        try {
            // Removing a lecture from a sequence only shows the server message and has the
            // activity reload the sequence list; this fragment's views are not touched here.
            if (jsonString != null && requestCode.equals(Constants.POST_DELETE_LECTURE_FROM_LIST)) {
                response = gson.fromJson(jsonString, Response.class);
                showMessage(response.getResponseMessage());
                ((VideoPlayerActivity) getActivity()).reloadVideoListSequence();
            }
            // After unbookmarking, the entry's action becomes "1", which is not "2", so initUI and
            // showPopup offer "add" again. The index then steps back one, never below 0, before
            // the list reloads: index 3 becomes 2, and index 0 stays 0.
            if (jsonString != null && requestCode.equals(Constants.POST_REMOVE_BOOKMARK)) {
                response = gson.fromJson(jsonString, Response.class);
                showMessage(response.getResponseMessage());
                currentVideo.setBookMarkAction("1");
                if (VideoPlayerActivity.currentIndex > 0)
                    VideoPlayerActivity.currentIndex--;
                ((VideoPlayerActivity) getActivity()).loadVideoList();

            }
            // The spinner gets "Select" followed by one title per playlist, so spinner position p
            // maps to table entry p - 1, as onItemSelected relies on.
            if (jsonString != null && requestCode.equals(Constants.GET_PLAY_LIST)) {
                playlistResponse = gson.fromJson(jsonString, PlaylistResponse.class);
                String[] spinnerArray = playlistObjectToStringArray(playlistResponse.getResponseTable());
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                        getActivity(), android.R.layout.simple_spinner_item, spinnerArray);

                dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                select_sequence.setAdapter(dataAdapter);

            }
            // After a bookmark is added, the list that matches the current mode is reloaded.
            // initUI is then re-run on the same root view so labels reflect the statics; this
            // re-attaches every listener it sets.
            if (jsonString != null && requestCode.equals(Constants.POST_BOOKMARK_LECTURES)) {
                response = gson.fromJson(jsonString, Response.class);
                if (VideoPlayerActivity.mySequence) {
                    ((VideoPlayerActivity) getActivity()).reloadVideoListSequence();
                } else {
                    ((VideoPlayerActivity) getActivity()).loadVideoList();
                }
                initUI(rootView);
                showMessage(response.getResponseMessage());
            }

            if (jsonString != null && requestCode.equals(Constants.GET_ALLQUESTION)) {
                commentResponse = gson.fromJson(jsonString, CommentResponse.class);
                if (commentResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                    // The adapter's display count is capped at two: five questions give 2, one
                    // question gives 1, and an empty list gives 0. The full list goes to
                    // CommentListActivity via view_more.
                    commentListAdapter = new CommentListAdapter(getActivity(), commentResponse.getQuestionList(),
                            commentResponse.getQuestionList().size() > 2 ? 2 : commentResponse.getQuestionList().size());


                    comments_recycler_view.setAdapter(commentListAdapter);
                    if (commentResponse.getQuestionList() != null) {

                        if (commentResponse.getQuestionList().size() > 0) {
                            // The comment icon is shown only when at least one question exists.
                            comment.setVisibility(View.VISIBLE);

                        } else {
                            comment.setVisibility(View.GONE);
                        }

                        if (commentResponse.getQuestionList().size() > 2) {

                            view_more.setVisibility(View.VISIBLE);
                        } else {
                            view_more.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A status other than the OK string shows the server's message and leaves the
                    // previous adapter in place.
                    showMessage(commentResponse.getResponseMessage());
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up views and attaches listeners. It runs from onCreateView and again after each
     * bookmark reply, so listeners are replaced on every call. Most of the work sits in one try,
     * so a failure part way, such as an unset currentVideo, leaves later views in that block
     * unbound, while the label setup below still runs.
     */
    @Override
    public void initUI(View rootView) {

        try {
            illistration = (Switch) rootView.findViewById(R.id.illistration);
            video_code = (TextView) rootView.findViewById(R.id.video_code);
            ills_container = (RelativeLayout) rootView.findViewById(R.id.ills_container);
            infoSwitch = (SwitchCompat) rootView.findViewById(R.id.infoSwitch);
            titleHead = (LinearLayout) rootView.findViewById(R.id.titleHead);
            // The info switch only shows or hides the title header; no preference is stored for
            // it.
            infoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        titleHead.setVisibility(View.VISIBLE);
                    } else {
                        titleHead.setVisibility(View.GONE);
                    }
                }
            });

            SharedPreferences prefs = getActivity().getSharedPreferences("pg", Context.MODE_PRIVATE);
            // The illustration switch is set from the pref before its listener is attached, so
            // this initial setChecked does not trigger the save-and-reload path. Values other than
            // "global" or "indian" leave the layout's default.
            if (!(currentVideo.getModuleID() == null || currentVideo.getModuleID().equals("null")
                    || currentVideo.getModuleID().isEmpty())) {
                if (prefs.getString("illestr", "").equals("global")) {
                    illistration.setChecked(true);
                } else if (prefs.getString("illestr", "").equals("indian")) {
                    illistration.setChecked(false);
                }

            }
            illistration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!(currentVideo.getModuleID() == null || currentVideo.getModuleID().equals("null")
                            || currentVideo.getModuleID().isEmpty())) {
                        // Unchecking stores "indian" and checking stores "global", both committed
                        // synchronously. In each branch the activity is asked to reload the
                        // player, whose success callback reads the pref to pick a key.
                        if (!isChecked) {

                            SharedPreferences prefs = getActivity().getSharedPreferences("pg", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("illestr", "indian");

                            editor.commit();
                            // Re-asserting the same checked value does not fire the listener
                            // again, because CompoundButton only notifies on a real change.
                            buttonView.setChecked(false);
                            ((VideoPlayerActivity) getActivity()).loadPlayer();
                        } else if (isChecked) {
                            SharedPreferences prefs = getActivity().getSharedPreferences("pg", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("illestr", "global");
                            ((VideoPlayerActivity) getActivity()).loadPlayer();
                            editor.commit();
                            buttonView.setChecked(true);
                        }

                    }
                }
            });
            module_obj = (TextView) rootView.findViewById(R.id.module_obj);
            dots_ = (ImageView) rootView.findViewById(R.id.dots_);
            my_bookmark = (LinearLayout) rootView.findViewById(R.id.my_bookmark98);
            all = (RadioButton) rootView.findViewById(R.id.alllactures);
            bookmark = (RadioButton) rootView.findViewById(R.id.bookmark);
            sequence = (RadioButton) rootView.findViewById(R.id.sequence);
            select_sequence = (Spinner) rootView.findViewById(R.id.sequence_select);
            radioGroup = (RadioGroup) rootView.findViewById(R.id.group);
            courseTopic = (TextView) rootView.findViewById(R.id.courseTopic);
            courseCat = (TextView) rootView.findViewById(R.id.courseCat);
            select_sequence.setOnItemSelectedListener(this);
            dots_.setVisibility(View.VISIBLE);
            dots_.setEnabled(true);
            // The popup opens only for an entry with a usable module id; otherwise a toast is
            // shown.
            dots_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (currentVideo.getModuleID() == null || currentVideo.getModuleID().equals("null")
                                || currentVideo.getModuleID().isEmpty()) {
                            Toast.makeText(getActivity(), "No lecture exist", Toast.LENGTH_LONG).show();
                        } else {
                            showPopup(view, view.getId());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The radio choice is restored from the activity statics: sequence mode wins, then
            // bookmark state, else all lectures. This runs before the radio listeners are attached
            // below, so restoring it does not reload any list.
            if (VideoPlayerActivity.mySequence) {
                sequence.setChecked(true);
                select_sequence.setVisibility(View.VISIBLE);
            } else {
                if (VideoPlayerActivity.state) {
                    bookmark.setChecked(true);
                } else {
                    all.setChecked(true);
                }
            }
            // The playlist spinner is usable only while the sequence radio is checked.
            if (sequence.isChecked()) {
                select_sequence.setEnabled(true);
                sequence.setChecked(true);
            } else if (!sequence.isChecked()) {
                select_sequence.setEnabled(false);
            } else if (bookmark.isChecked()) {
                state = true;
                ((VideoPlayerActivity) getActivity()).loadVideoList();
                VideoPlayerActivity.state = state;
                bookmark.setChecked(true);

            } else if (!bookmark.isChecked()) {
                state = false;
                ((VideoPlayerActivity) getActivity()).loadVideoList();
                VideoPlayerActivity.state = state;

            } else if (all.isChecked()) {
                state = false;
                ((VideoPlayerActivity) getActivity()).loadVideoList();
                VideoPlayerActivity.state = state;
                all.setChecked(true);
            } else if (!all.isChecked()) {
                state = true;
                ((VideoPlayerActivity) getActivity()).loadVideoList();
                VideoPlayerActivity.state = state;
            }
            // Checking sequence shows and enables the spinner; unchecking only disables it and
            // leaves it visible.
            sequence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (sequence.isChecked()) {
                        select_sequence.setVisibility(View.VISIBLE);
                        select_sequence.setEnabled(true);

                    } else {
                        select_sequence.setEnabled(false);
                    }


                }
            });
            // Choosing bookmark sets state true and reloads the list. The static copy is written
            // on every change, including the uncheck that happens when another radio in the group
            // is chosen.
            bookmark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked) {
                            state = true;
                            ((VideoPlayerActivity) getActivity()).loadVideoList();
                        }
                        VideoPlayerActivity.state = state;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Choosing all sets state false and reloads the list; like the bookmark listener, it
            // copies state into the static on every change.
            all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        if (isChecked) {
                            state = false;
                            ((VideoPlayerActivity) getActivity()).loadVideoList();
                        }
                        VideoPlayerActivity.state = state;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            view_more = (TextView) rootView.findViewById(R.id.view_more);
            // The comment screen is opened from onTouch rather than onClick; returning false
            // leaves the touch event unconsumed for the view's normal handling.
            view_more.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    openCommentSection();
                    return false;
                }
            });

            if (UserSingleton.getSharedInstance().getUserID() != null && UserSingleton.getSharedInstance().getUserID().equals("")) {
                my_bookmark.setVisibility(View.VISIBLE);
            }


            comment = (ImageView) rootView.findViewById(R.id.comment);
            comments_recycler_view = (RecyclerView) rootView.findViewById(R.id.comments_recycler_view);
            // A vertical linear layout manager is set here, before the question reply supplies an
            // adapter.
            comments_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
            next = (ImageButton) rootView.findViewById(R.id.next);
            previous = (ImageButton) rootView.findViewById(R.id.previous);
            // Previous is hidden at the first index and next at the last; a one-item list hides
            // both.
            if (VideoPlayerActivity.currentIndex == 0)
                previous.setVisibility(View.GONE);
            if (VideoPlayerActivity.currentIndex == (VideoPlayerActivity.videoArrayList.size() - 1))
                next.setVisibility(View.GONE);
            // Next increments the shared index while it is below the list size, then asks the
            // activity to reload the player. For example, with size 5, index 2 becomes 3.
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (currentVideo.getModuleID() == null || currentVideo.getModuleID().equals("null")
                                || currentVideo.getModuleID().isEmpty()) {
                            Toast.makeText(getActivity(), "No lecture exist", Toast.LENGTH_LONG).show();
                        } else {
                            if (VideoPlayerActivity.currentIndex < VideoPlayerActivity.videoArrayList.size()) {
                                try {
                                    VideoPlayerActivity.currentIndex += 1;

                                    ((VideoPlayerActivity) getActivity()).loadPlayer();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    VideoPlayerActivity.currentIndex = 0;
                                    ((VideoPlayerActivity) getActivity()).loadPlayer();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(currentVideo.getModuleID() == null || currentVideo.getModuleID().equals("null")
                                || currentVideo.getModuleID().isEmpty()){
                            Toast.makeText(getActivity(), "No lecture exist", Toast.LENGTH_LONG).show();
                        }else{
                            // Previous decrements the index, for example 3 to 2. From 0 it wraps
                            // to the last entry (size 5 gives 4), although the button is hidden at
                            // index 0.
                            if (VideoPlayerActivity.currentIndex > 0) {
                                VideoPlayerActivity.currentIndex -= 1;
                                ((VideoPlayerActivity) getActivity()).loadPlayer();
                            } else {
                                VideoPlayerActivity.currentIndex = VideoPlayerActivity.videoArrayList.size() - 1;
                                ((VideoPlayerActivity) getActivity()).loadPlayer();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        // These lookups sit outside the try above, so they still bind even when that block stopped
        // early.
        video_title = (TextView) rootView.findViewById(R.id.video_title);
        add_to_my_seq = (TextView) rootView.findViewById(R.id.add_to_my_seq);

        add_to_my_bookmark = (TextView) rootView.findViewById(R.id.add_to_my_bookmark);
        duration = (TextView) rootView.findViewById(R.id.duration);
        post_question_ll = (LinearLayout) rootView.findViewById(R.id.post_question_ll);

        post_question_button = (Button) rootView.findViewById(R.id.post_question_button);

        post_question_input = (EditText) rootView.findViewById(R.id.post_question_input);

        try {
            // The label reads "add" only outside bookmark mode and when the action is non-null and
            // not "2". Action "1" in all-lectures mode gives add; action "2", a null action, or
            // bookmark mode gives remove.
            if (!VideoPlayerActivity.state && currentVideo.getBookMarkAction() != null && !currentVideo.getBookMarkAction().equals("2")) {
                add_to_my_bookmark.setText(getString(R.string.add_to_my_bookmark));
                add_to_my_bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the login check returns false, LoginActivity is started here
                        // instead of posting.
                        if (checkLoginAndNavigateAndFinish(true)) {
                            data = new RequestParams();
                            // The module id is read from the activity list at the current index,
                            // which is the same entry as currentVideo while the index has not
                            // moved.
                            data.add("ModuleID", VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex).getModuleID());
                            data.add("UserID", UserSingleton.getSharedInstance().getUserID());
                            execute(data, Constants.API_POST_BOOKMARK_LECTURES, Constants.POST_BOOKMARK_LECTURES);

                        } else {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                        }

                    }
                });
            } else {
                add_to_my_bookmark.setText(getString(R.string.remove_my_bookmark));
                add_to_my_bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLoginAndNavigateAndFinish(true)) {
                            data = new RequestParams();
                            data.add("ModuleID", VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex).getModuleID());
                            data.add("UserID", UserSingleton.getSharedInstance().getUserID());
                            // The reply reaches the POST_REMOVE_BOOKMARK branch, which steps the
                            // index back and reloads the list.
                            execute(data, Constants.API_POST_REMOVE_BOOKMARK, Constants.POST_REMOVE_BOOKMARK);
                        } else {
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);
                        }

                    }
                });
            }
        }catch (Exception ex){
            Log.d("ex", ex.getMessage());
        }


        // Outside sequence mode, the label opens the activity's playlist chooser. In sequence mode
        // it posts the entry's PLModuleID for removal, and the reply reloads the sequence list.
        if (!VideoPlayerActivity.mySequence) {
            add_to_my_seq.setText(getString(R.string.add_to_my_sequences));
            add_to_my_seq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLoginAndNavigateAndFinish(true)) {
                        ((VideoPlayerActivity) getActivity()).openUserPlaylist();
                    } else {
                        Intent i = new Intent(getActivity(), LoginActivity.class);
                        startActivity(i);
                    }
                }
            });
        } else {
            try {
                add_to_my_seq.setText(getString(R.string.remove_my_sequences));
                add_to_my_seq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLoginAndNavigateAndFinish(true)) {

                            try {
                                data = new RequestParams();
                                data.add("PLModuleID", VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex).getPLModuleID());
                                execute(data, Constants.API_POST_DELETE_LECTURE_FROM_LIST, Constants.POST_DELETE_LECTURE_FROM_LIST);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the comment-screen intent for the current lecture; entries without a module id only
     * show a toast.
     */
    private void openCommentSection() {
        try {


            if (currentVideo.getModuleID() == null || currentVideo.getModuleID().equals("null")
                    || currentVideo.getModuleID().isEmpty()) {
                Toast.makeText(getActivity(), "No lecture exist", Toast.LENGTH_LONG).show();
            } else {
                try {
                    SharedPreferences prefs = getActivity().getSharedPreferences("pg", Context.MODE_PRIVATE);
                    String key;
                    // The key follows the same pref rule as the player. A null or blank global
                    // key, such as one holding only spaces, falls back to the module key, so the
                    // comment screen always gets the module key when no global key is usable.
                    if (prefs.getString("illestr", "").equals("global")) {
                        key = video.getGlobalKey();
                    } else if (prefs.getString("illestr", "").equals("indian")) {
                        key = video.getModuleKey();

                    } else {
                        key = video.getModuleKey();
                    }
                    if(key == null || (key != null && key.trim().equals("")))
                        key = video.getModuleKey();

                    Intent navIntent = new Intent(getActivity(), CommentListActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putString("topicId", VideoPlayerActivity.topicId);
                    // The module label here is built from the list index plus one (index 0 gives
                    // "Module - 1"), while setUI uses the entry's row number, so the two labels
                    // can differ.
                    bundle.putString("module_name", "Module - " + (VideoPlayerActivity.currentIndex + 1));
                    bundle.putString("intro_name", currentVideo.getModuleTitle());
                    bundle.putString("key", key);
                    navIntent.putExtras(bundle);
                    startActivity(navIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the labels from the current entry and from CourseListActivity's course and category
     * names, and hides the illustration container when there is no global key.
     */
    @Override
    public void setUI() {

        try {
            video_code.setText(video.getTopicTitle());
            if (currentVideo.getGlobalKey() == null || currentVideo.getGlobalKey().isEmpty()) {
                ills_container.setVisibility(View.GONE);
            }
            courseTopic.setText(CourseListActivity.courseName);
            courseCat.setText(CourseListActivity.catName);
            video_title.setText(currentVideo.getModuleTitle());
            module_obj.setText("Module - " + currentVideo.getRowNo());
            duration.setText(currentVideo.getModuleLength());
            // The radio group is shown only for a non-null, non-empty user id; guests see no
            // list-mode choice.
            if (UserSingleton.getSharedInstance().getUserID() != null && !UserSingleton.getSharedInstance().getUserID().equals("")) {
                radioGroup.setVisibility(View.VISIBLE);
            } else if (UserSingleton.getSharedInstance().getUserID() == null || UserSingleton.getSharedInstance().getUserID().equals("")) {
                radioGroup.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Setting the adapter selects position 0, and that selection is ignored by the guard below.
     * Position 2, for example, picks the second playlist, whose id and title are handed to the
     * activity to load that list.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


        // Position 0 is the "Select" placeholder entry
        if (position > 0) {
            int position_ = position - 1;
            try {
                parent.getItemAtPosition(position_).toString();
                String playlisiId = playlistResponse.getResponseTable().get(position - 1).getPlayListID();
                ((VideoPlayerActivity) getActivity()).loadVideoList(playlisiId, playlistResponse.getResponseTable().get(position - 1).getPlayListTitle());

            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns one more slot than there are playlists, with "Select" at index 0 and title i at
     * index i + 1. An empty list yields just "Select", and a null list throws.
     */
    public String[] playlistObjectToStringArray(ArrayList<Playlist> items) {
        String[] returnArray = new String[items.size() + 1];
        returnArray[0] = "Select";
        for (int i = 0; i < items.size(); i++) {
            returnArray[i + 1] = items.get(i).getPlayListTitle();
        }
        return returnArray;
    }

    /**************
     * Shows the bookmark / sequence popup menu anchored at the dots button
     *
     * @param v
     * @param viewId
     */
    private void showPopup(View v, int viewId) {
        // v is the clicked dots_ view itself, so findViewById returns v, and that view becomes the
        // popup's anchor.
        View menuItemView = v.findViewById(R.id.dots_);
        PopupMenu popup = new PopupMenu(getActivity(), menuItemView);
        MenuInflater inflate = popup.getMenuInflater();
        inflate.inflate(R.menu.add_book_seq, popup.getMenu());
        // The titles and these final flags are fixed when the menu opens, so a later click acts on
        // the state at that moment, even if the statics change meanwhile.
        final boolean sequenceAction, bookmarkAction;
        if (!VideoPlayerActivity.mySequence) {
            popup.getMenu().findItem(R.id.sequence_).setTitle("Add to Sequence");
            sequenceAction = true;
        } else {
            popup.getMenu().findItem(R.id.sequence_).setTitle("Remove from this Sequence");
            sequenceAction = false;
        }
        // This uses the same add-or-remove rule as the bookmark label in initUI, so the popup and
        // the label agree.
        if (!VideoPlayerActivity.state && currentVideo.getBookMarkAction() != null && !currentVideo.getBookMarkAction().equals("2")) {
            popup.getMenu().findItem(R.id.bookmark_).setTitle("Add to bookmark");
            bookmarkAction = true;
        } else {
            popup.getMenu().findItem(R.id.bookmark_).setTitle("Remove from bookmark");
            bookmarkAction=false;
        }

        // Sequence mode shows only the sequence item. Otherwise the bookmark item is always shown,
        // and the sequence item is shown only outside bookmark mode.
        if(VideoPlayerActivity.mySequence) {
            popup.getMenu().findItem(R.id.bookmark_).setVisible(false);
            popup.getMenu().findItem(R.id.sequence_).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.bookmark_).setVisible(true);
            popup.getMenu().findItem(R.id.sequence_).setVisible(!VideoPlayerActivity.state);
        }

        /*************
         * Click listener for items in PopupMenu
         *
         * @param item for getting the id of clicked item
         */
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                switch (item.getItemId()) {

                    case R.id.bookmark_:
                        // The bookmark item posts an add or a remove for the current index; each
                        // reply is handled by its own branch in onResponseFetched.
                        if (bookmarkAction) {
                            if (checkLoginAndNavigateAndFinish(true)) {
                                data = new RequestParams();
                                data.add("ModuleID", VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex).getModuleID());
                                data.add("UserID", UserSingleton.getSharedInstance().getUserID());
                                execute(data, Constants.API_POST_BOOKMARK_LECTURES, Constants.POST_BOOKMARK_LECTURES);

                            } else {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        } else if (!bookmarkAction) {

                            if (checkLoginAndNavigateAndFinish(true)) {
                                data = new RequestParams();
                                data.add("ModuleID", VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex).getModuleID());
                                data.add("UserID", UserSingleton.getSharedInstance().getUserID());
                                execute(data, Constants.API_POST_REMOVE_BOOKMARK, Constants.POST_REMOVE_BOOKMARK);
                            } else {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        }
                        break;
                    // Adding opens the activity's playlist chooser. Removing posts the entry's
                    // PLModuleID after only a plain checkLogin, not the navigate-and-finish
                    // variant.
                    case R.id.sequence_:
                        if (sequenceAction) {
                            if (checkLoginAndNavigateAndFinish(true)) {
                                        ((VideoPlayerActivity) getActivity()).openUserPlaylist();
                            } else {
                                Intent i = new Intent(getActivity(), LoginActivity.class);
                                startActivity(i);
                            }
                        } else if (!sequenceAction) {

                            if (checkLogin()) {
                                try {
                                    data = new RequestParams();
                                    data.add("PLModuleID", VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex).getPLModuleID());
                                    execute(data, Constants.API_POST_DELETE_LECTURE_FROM_LIST, Constants.POST_DELETE_LECTURE_FROM_LIST);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Intent i = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                            break;

                        default:
                            break;

                    }

                    // Returning false reports the click as not consumed to the PopupMenu listener
                    // contract.
                    return false;
                }
            });
            popup.show();//showing popup menu
    }
}
