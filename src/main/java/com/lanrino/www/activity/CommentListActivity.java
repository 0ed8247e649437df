/*
 * Shows a video module's header, plays a YouTube clip in an embedded player fragment, and lists
 * the module's questions in a paged RecyclerView where the user can post a new one. onCreate takes
 * the current video from VideoPlayerActivity's static list and index, then calls initUI, which
 * wires the list and requests page 1, and setUI, which fills the header and hooks the post button.
 * Network replies come back through onResponseFetched and are told apart by request code; a posted
 * question or answer empties the adapter and refetches from page 1. The page counter and the
 * loading flag are shared by the scroll listener, the response handler and the keyboard layout
 * listener.
 */
package com.lanrino.www.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.adapter.CommentListAdapter;
import com.lanrino.www.model.Response;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.Video;
import com.lanrino.www.model.response.CommentResponse;
import com.lanrino.www.utilities.Constants;

public class CommentListActivity extends BaseActivity {
    /**
     * Key handed to the YouTube player fragment's initialize call in onCreate.
     */
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
    public FrameLayout youtube_layout;
    String topic_id;
    CommentListAdapter commentListAdapter;
    TextView duration;
    private TextView video_code;
    TextView title, title2, textView;
    TextView module_obj, video_title, courseTopic, courseCat;
    CommentResponse commentResponse;
    RecyclerView comments_recycler_view;
    /**
     * Set in onCreate from VideoPlayerActivity.videoArrayList at currentIndex, and used only for
     * the topic title in setUI.
     */
    Video video;
    /**
     * Points at the same list entry as video; its module ID builds every question-list URL and the
     * post parameters.
     */
    Video currentVideo;
    //this counter will tell you which data to be loaded next
    int page = 1;
    //Layoutmanager for recyclerview
    LinearLayoutManager mLayoutManager;
    RelativeLayout l_r_vm;
    /**
     * Holds youtube_layout's visibility as captured when the keyboard opens. It starts at
     * View.VISIBLE.
     */
    int visibleItemCount, lastStateOfYoutube = View.VISIBLE;
    int totalItemCount;
    int pastVisiblesItems;
    /**
     * True means the scroll listener may request another page. It is cleared when a page is
     * requested and set again only when a non-empty page arrives, so an empty page leaves scroll
     * paging switched off.
     */
    boolean loading = true;
    boolean stopLoadMore = false;
    ProgressBar loadmore;
    Button post_question_button;
    LinearLayout post_question_ll;
    EditText post_question_input;


    //Handle callback for webservice call
    //Parse the json

    @Override
    public void onResponseFetched(String json_response, String requestCode) {


        // Responses are told apart by the request code given to execute. A null body is ignored for
        // every tag.
        if (json_response != null && requestCode.equals(Constants.GET_ALLQUESTION)) {

            commentResponse = gson.fromJson(json_response, CommentResponse.class);
            // Only an OK status with at least one question gets appended or shown; an OK status
            // with an empty list falls to the message branch below.
            if (commentResponse.getResponseStatus().equals(getString(R.string.response_ok)) && commentResponse.getQuestionList().size() > 0) {
                loading = true;

                // Non-empty details means earlier pages are on screen, so this page is appended.
                // Otherwise (first load, or details nulled after a post) a new adapter is built
                // from this page alone and attached.
                if (commentListAdapter.details != null && commentListAdapter.details.size() > 0) {

                    commentListAdapter.appendData(commentResponse.getQuestionList());
                    commentListAdapter.notifyDataSetChanged();
                } else {
                    commentListAdapter = new CommentListAdapter(this, commentResponse.getQuestionList(), commentResponse.getQuestionList().size());
                    comments_recycler_view.setAdapter(commentListAdapter);

                }


                // The progress dialog is dismissed only on this branch, when a non-empty page
                // arrives.
                if (progress.isShowing()) {
                    progress.dismiss();
                }

            } else if (commentResponse.getResponseStatus().equals(getString(R.string.response_ok)) && commentResponse.getQuestionList().size() == 0) {
                // page is the one just requested, so 1 means the module has no questions at all.
                if (page == 1) {
                    showMessage("No comments");
                } else
                    showMessage("No more comments");

            }


        } else if (json_response != null && requestCode.equals(Constants.POST_ANSWER)) {
            response = gson.fromJson(json_response, Response.class);

            if (response.getResponseStatus().equals(getString(R.string.response_ok))) {
                // Nulling details sends the next GET_ALLQUESTION reply to the branch that builds a
                // fresh adapter, so the list is rebuilt from page 1 instead of having page 1
                // appended again. The refetch runs only when the answer was accepted.
                commentListAdapter.details = null;
                page=1;
                data = new RequestParams();
                execute(data, Constants.API_GET_ALLQUESTION + "/" + currentVideo.getModuleID() + "/" + page, Constants.GET_ALLQUESTION, false);
            }
            showMessage(response.getResponseMessage());


        } else if (json_response != null && requestCode.equals(Constants.POST_QUESTION)) {
            // Unlike the answer branch, this one clears the list and refetches page 1 whatever
            // status the reply carries.
            response = gson.fromJson(json_response, Response.class);

            commentListAdapter.details = null;
            page=1;
            data = new RequestParams();
            execute(data, Constants.API_GET_ALLQUESTION + "/" + currentVideo.getModuleID() + "/" + page, Constants.GET_ALLQUESTION, false);
            showMessage(response.getResponseMessage());


        }

    }


    @Override
    public void initUI() {

        // Needs setContentView to have run, since every view here is looked up in the inflated
        // layout.
        l_r_vm = (RelativeLayout) findViewById(R.id.l_r_vm);
        video_code = (TextView) findViewById(R.id.video_code);
        module_obj = (TextView) findViewById(R.id.module_obj);
        duration = (TextView) findViewById(R.id.duration);
        video_title = (TextView) findViewById(R.id.video_title);
        courseCat = (TextView) findViewById(R.id.courseCat);
        loadmore = (ProgressBar) findViewById(R.id.loadmore);
        mLayoutManager = new LinearLayoutManager(this);

        title = (TextView) findViewById(R.id.title);
        title2 = (TextView) findViewById(R.id.title2);
        post_question_button = (Button) findViewById(R.id.post_question_button);
        post_question_input = (EditText) findViewById(R.id.post_question_input);
        textView = (TextView) findViewById(R.id.textView);

        post_question_input.setVisibility(View.VISIBLE);
        post_question_button.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        post_question_ll = (LinearLayout) findViewById(R.id.post_question_ll);
        // Tapping the input only runs checkLoginAndNavigateAndFinish(true); nothing else happens
        // here whatever it returns.
        post_question_input.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (checkLoginAndNavigateAndFinish(true)) {
                }
            }

        });
        comments_recycler_view = (RecyclerView) findViewById(R.id.comment);
        //set the custom layout manager here
        comments_recycler_view.setLayoutManager(mLayoutManager);
        // Starting with null data and a count of 0 makes the first page reply take the new-adapter
        // branch in onResponseFetched.
        commentListAdapter = new CommentListAdapter(this, null, 0);
        // Reads the static list directly and outside any try, so currentIndex must be a valid
        // index when this runs.
        currentVideo = VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex);
        //set the layout manager with the adapter
        comments_recycler_view.setAdapter(commentListAdapter);
        comments_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are checked, so scrolling back up never triggers a page
                // load.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 5 visible children starting at position 15 with 20 items gives
                        // 5 + 15 >= 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Clearing the flag before the request stops further scroll events
                            // from sending duplicate requests until a non-empty page comes back.
                            loading = false;
                            //Do pagination.. i.e. fetch new data
                            page++;
                            Toast.makeText(getApplicationContext(), "Loading more comments...", Toast.LENGTH_LONG).
                                    show();
                            // After the increment page is at least 2, because it starts at 1 and
                            // is only ever reset to 1.
                            if (page > 1) {
                                data = new RequestParams();
                                execute(data, Constants.API_GET_ALLQUESTION + "/" + currentVideo.getModuleID() + "/" + page, Constants.GET_ALLQUESTION, true);
                            }
                        }
                    }
                }

            }
        });
        // On a fresh activity page is 1, so page 1 is fetched once from here. The URL has the form
        // API_GET_ALLQUESTION/<moduleID>/<page>.
        if (page == 1) {
            data = new RequestParams();
            execute(data, Constants.API_GET_ALLQUESTION + "/" + currentVideo.getModuleID() + "/" + page, Constants.GET_ALLQUESTION, true);
        }
    }

    @Override
    public void setUI() {
        // Both titles come from intent extras, so the launching intent must carry extras, or
        // getExtras() returns null and this line throws.
        title.setText(getIntent().getExtras().getString("module_name"));
        title2.setText(getIntent().getExtras().getString("intro_name"));
        // A question is sent only when its trimmed text is non-empty; a blank field shows an error
        // on the input instead. The field is cleared as soon as the request is queued, before any
        // reply.
        post_question_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex) != null) {
                    if (!post_question_input.getText().toString().trim().equals("")) {
                        try {
                            postQuestionToTopic(post_question_input.getText().toString().trim());

                            post_question_input.getText().clear();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    } else {
                        post_question_input.setError("Please enter question");
                    }
                }
            }

        });
        // The header is filled inside a try, so a null video or currentVideo only logs a stack
        // trace and leaves these fields as they were.
        try {
            video_code.setText(video.getTopicTitle());
            video_title.setText(currentVideo.getModuleTitle());
            module_obj.setText("Module - " + currentVideo.getRowNo());
            duration.setText(currentVideo.getModuleLength());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlistactivity);

        // A global layout listener on the root view infers whether the soft keyboard is open by
        // comparing the visible frame with the root height.
        final View activityRootView = findViewById(R.id.rootActivity);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);

                int screenHeight = activityRootView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;


                // Example: root height 2000 and r.bottom 1200 give keypadHeight 800, which is
                // above 300 (15 percent), so the keyboard counts as open; r.bottom 1950 gives 50
                // and counts as closed.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.

                    // keyboard is opened

                    lastStateOfYoutube = youtube_layout.getVisibility();
                    // The header block is hidden while typing so the input and the list keep the
                    // screen space.
                    l_r_vm.setVisibility(View.GONE);

                } else {
                    // keyboard is closed
                    if ((lastStateOfYoutube == View.VISIBLE || lastStateOfYoutube == View.GONE) && page == 1) {
                        // The header is restored only while page is 1. After paging past page 1
                        // this branch no longer applies.
                        l_r_vm.setVisibility(View.VISIBLE);
                    } else if (lastStateOfYoutube == View.INVISIBLE) {
                        // An invisible player leaves the header invisible rather than gone, so the
                        // layout keeps its space.
                        l_r_vm.setVisibility(View.INVISIBLE);
                    } else if (lastStateOfYoutube == View.GONE) {
                        // Reached only when page is not 1, since GONE with page 1 is handled by
                        // the first branch.
                        l_r_vm.setVisibility(View.GONE);
                    }
                }
            }
        });


        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        // The player container starts hidden, so lastStateOfYoutube normally records GONE when the
        // keyboard opens.
        youtube_layout = (FrameLayout) findViewById(R.id.youtube_layout);
        youtube_layout.setVisibility(View.GONE);
        topic_id = getIntent().getExtras().getString("topicId");

        try {
            // The list lookup is wrapped so that a bad index only logs; video and currentVideo
            // then stay null.
            video = VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex);
        currentVideo = video;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initUI must run before setUI, because setUI uses the views and currentVideo that initUI
        // sets up.
        initUI();
        setUI();

        // The player fragment is committed into the hidden youtube_layout container and then
        // initialized asynchronously with API_KEY.
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.youtube_layout, youTubePlayerFragment).commit();

        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                try {
                    // The clip is handled only when the module ID is non-null, not the literal
                    // text "null" and not empty; otherwise the player is left idle.
                    if (currentVideo.getModuleID() != null && !currentVideo.getModuleID().equals("null") && !currentVideo.getModuleID().isEmpty()) {

                        // A fresh player loads the "key" extra and plays it; a restored one returns
                        // to VideoPlayerActivity and closes this screen.
                        if (!wasRestored) {
                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            youTubePlayer.loadVideo(getIntent().getExtras().
                                    getString("key"));
                            youTubePlayer.play();

                        } else {

                            Intent intent = new Intent(getApplicationContext(), VideoPlayerActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                try {
                    // The failure result's text is shown to the user as the error message.
                    String errorMessage = youTubeInitializationResult.toString();
                    showMessage(errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * @param question question text posted to the current video's module
     */
    public void postQuestionToTopic(String question) {
        //Call add post api via module Id - >

        data = new RequestParams();
        // Builds the form fields for the post request, with the user ID from the shared singleton
        // and the module ID from currentVideo. The reply comes back under POST_QUESTION, which
        // reloads the list from page 1.
        data.add("UserID", UserSingleton.getSharedInstance().getUserID());
        data.add("ContentDetail", question);
        data.add("IPAddress", " ");
        data.add("ModuleID", currentVideo.getModuleID());
        data.add("PicURL", "");
        execute(data, Constants.API_POST_QUESTION, Constants.POST_QUESTION, true);

    }

    /**
     * Returns true when the list has no children, or when the first child's top edge sits exactly
     * at 0.
     */
    private boolean IsRecyclerViewAtTop() {
        if (comments_recycler_view.getChildCount() == 0)
            return true;
        return comments_recycler_view.getChildAt(0).getTop() == 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's up arrow (android.R.id.home) closes this screen; other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling already finishes the activity, so the extra finish() call adds
        // no further step.
        super.onBackPressed();
        finish();
    }
}
