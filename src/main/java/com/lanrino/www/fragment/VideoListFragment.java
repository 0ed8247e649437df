/*
 * Loads the videos for a topic, a playlist or the user's bookmarks into the list beside the player
 * in VideoPlayerActivity. State is shared through that activity's static fields: state and
 * mySequence pick the mode, videoArrayList holds the current videos, and topicTitle feeds the
 * empty-list dialog. onCreateView shows a progress dialog and either reuses data already at hand
 * or issues one request. onResponseFetched then fills the adapter and asks the activity to load
 * the player, or on an empty list shows a toast and a dialog that can switch back to all videos.
 */
package com.lanrino.www.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrino.www.R;
import com.lanrino.www.activity.VideoPlayerActivity;
import com.lanrino.www.adapter.VideoListAdapter;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.Video;
import com.lanrino.www.model.response.VideoResponse;
import com.lanrino.www.utilities.Constants;

import java.util.ArrayList;

/**
 * This is videoList UI side
 */
public class VideoListFragment extends BaseFragment {
    TextView title;
    VideoListAdapter videoListAdapter;
    VideoResponse videoResponse;
    ProgressDialog pd;
    String topicId;
    String playlistTitle="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.other_videos_list,container,false);
        try {
            initUI(v);
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Loading Videos");
            pd.setCanceledOnTouchOutside(false);
            // hide() keeps the dialog without dismissing it, so this listener and its
            // backBehaviour call run only when the user cancels the dialog, for example with the
            // back key, since touches outside are ignored.
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((VideoPlayerActivity) getActivity()).backBehaviour();
                }
            });
            pd.show();
            topicId=getArguments().getString("topicId");
            playlistTitle=getArguments().getString("playlistTitle");
            // Sequence mode needs both the mySequence and playlistId arguments. A playlistId of
            // "-1" reuses the activity's current videoArrayList and loads the player at once with
            // no request, while any other id fetches that playlist's lectures.
            if(getArguments().getString("mySequence")!=null && getArguments().getString("playlistId")!=null) {
                if (getArguments().getString("playlistId").equals("-1")) {
                    videoListAdapter = new VideoListAdapter(getActivity(), VideoPlayerActivity.videoArrayList);
                    recyclerView.setAdapter(videoListAdapter);
                    ((VideoPlayerActivity) getActivity()).loadPlayer();
                    pd.hide();
                } else {
                    execute(data, Constants.API_GET_PLAY_LIST_LACTURES + "/" + getArguments().getString("playlistId"), Constants.GET_PLAY_LIST_LACTURES);
                }
            }else {
                String extraParam="";
                // A logged-in user's id goes before the topic id: user 42 and topic 7 give the
                // base path plus "/42/7", while a guest gets just "/7".
                if(checkLogin()){
                    extraParam="/"+ UserSingleton.getSharedInstance().getUserID();
                }
                // When state is set, the videos may arrive as JSON in the videoArrayList argument.
                // If that argument is missing or empty, the parse gives null and the bookmarked
                // videos are fetched for the user and topic instead.
                if(!VideoPlayerActivity.state) {
                    execute(data, Constants.API_GET_VIDEO_BY_TOPIC + extraParam + "/" + topicId, Constants.GET_VIDEO_BY_TOPIC);
                }else{
                    videoResponse= gson.fromJson(getArguments().getString("videoArrayList"), VideoResponse.class);
                    if(videoResponse!=null){
                        pd.hide();
                        VideoPlayerActivity.videoArrayList=videoResponse.getResponseTable();
                        videoListAdapter = new VideoListAdapter(getActivity(), VideoPlayerActivity.videoArrayList);
                        recyclerView.setAdapter(videoListAdapter);
                        ((VideoPlayerActivity) getActivity()).loadPlayer();
                    }else{
                        execute(data, Constants.API_GET_VIDEO_BY_TOPIC_BOOKMARK + "/" + UserSingleton.getSharedInstance().getUserID()+"/"+topicId, Constants.GET_VIDEO_BY_TOPIC_BOOKMARK);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  v;
    }

    @Override
    public void onResponseFetched(final String jsonString, final String requestCode) {
        try {
            // The progress dialog is hidden first so it closes on every reply, including a null
            // one; the three list requests then share one parse path.
            pd.hide();
            if(jsonString!=null && (requestCode.equals(Constants.GET_VIDEO_BY_TOPIC) || requestCode.equals(Constants.GET_VIDEO_BY_TOPIC_BOOKMARK) || requestCode.equals(Constants.GET_PLAY_LIST_LACTURES))){
                    videoResponse= gson.fromJson(jsonString, VideoResponse.class);
                    if(videoResponse.getResponseStatus().equals(getString(R.string.response_ok)))
                    {
                        VideoPlayerActivity.videoArrayList=videoResponse.getResponseTable();
                        // A null or empty table is treated as no videos; otherwise a fresh adapter
                        // over the shared list replaces the old one.
                        if(VideoPlayerActivity.videoArrayList==null || VideoPlayerActivity.videoArrayList.size()==0){
                            String state="";
                            String state2="";
                            String str="No video in ";
                            // Bookmark mode (state set, mySequence clear) gives "No video in
                            // bookmarks" and the bookmark dialog. Sequence mode (the reverse)
                            // hides the player and gives "No video in sequence". With both flags
                            // equal, the toast reads "No video in " and both dialog strings stay
                            // empty.
                            if(VideoPlayerActivity.state && !VideoPlayerActivity.mySequence){
                                str+="bookmarks";
                                state="bookmarked";
                                state2="bookmark";
                            }
                            if(!VideoPlayerActivity.state && VideoPlayerActivity.mySequence){
                                str+="sequence";
                                state="in the sequence";
                                state2="sequence";
                                ((VideoPlayerActivity)getActivity()).hidePlayer();
                            }
                            Toast.makeText(getActivity(),str,Toast.LENGTH_LONG).show();
                            // state and state2 start as empty strings, so the dialog is shown in
                            // each of these cases.
                            if (state!=null && state2!=null){
                                showDialog(state,state2);
                            }
                        }else {
                            videoListAdapter = new VideoListAdapter(getActivity(), VideoPlayerActivity.videoArrayList);
                            recyclerView.setAdapter(videoListAdapter);
                            ((VideoPlayerActivity) getActivity()).loadPlayer();
                        }
                    }else{
                        showMessage(videoResponse.getResponseMessage());
                    }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * message picks the layout. "bookmarked" gives a dialog with only the all-videos button, and
     * dismissing it resets both flags and reloads the full list. Any other value gives a sequence
     * message with only a cancel button, which closes the dialog and changes nothing.
     */
    void showDialog(String message,String str){
        final AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        LayoutInflater inflater=getActivity().getLayoutInflater();
        View v=inflater.inflate(R.layout.dialog_no_video,null);
        builder.setView(v);
        final AlertDialog dialog=builder.create();
        dialog.show();

        TextView title=(TextView) v.findViewById(R.id.title);
        TextView subTitle=(TextView) v.findViewById(R.id.subTitle);

        Button all_videos=(Button)v.findViewById(R.id.ok_button);
        Button cancel_button=(Button)v.findViewById(R.id.cancel_button);
        if(message=="bookmarked") {
            // With a topic title of Algebra, this reads "No video bookmarked by you in the topic
            // Algebra" under the title "No bookmark".
            subTitle.setText("No video " + message + " by you in the topic "+VideoPlayerActivity.topicTitle);
            title.setText("No " + str);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    VideoPlayerActivity.state=false;
                    VideoPlayerActivity.mySequence=false;
                    ((VideoPlayerActivity) getActivity()).changeFlagToAllVideos();
                    ((VideoPlayerActivity) getActivity()).loadVideoList();
                }
            });
            cancel_button.setVisibility(View.GONE);
            all_videos.setVisibility(View.VISIBLE);
        } else {
            // playlistTitle comes from the arguments, so "in the sequence" plus a title such as
            // Week 1 reads "No video in the sequence Week 1".
            subTitle.setText("No video " + message + " "+playlistTitle);
            title.setText("No video in sequence");

            cancel_button.setVisibility(View.VISIBLE);
            all_videos.setVisibility(View.GONE);
        }
        all_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same reset as the dismiss listener: both mode flags are cleared
                // before the activity switches to all videos and reloads the list.
                VideoPlayerActivity.state=false;

                VideoPlayerActivity.mySequence=false;
                ((VideoPlayerActivity) getActivity()).changeFlagToAllVideos();
                ((VideoPlayerActivity) getActivity()).loadVideoList();
                // The list is reloaded here, so the dismiss listener is not to reload it again.
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    @Override
    public void initUI(View view) {
      try {
          title = (TextView) view.findViewById(R.id.title);
          recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
          recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
          // An adapter with no list keeps the list valid until a response supplies data; failures
          // here are printed and leave the fields unset.
          videoListAdapter = new VideoListAdapter(getActivity(), null);
          recyclerView.setAdapter(videoListAdapter);
      }catch (Exception e){
          e.printStackTrace();
      }
    }
    /**
     * Maps each video to its module ID in list order; an empty list gives an empty array.
     */
    public String[] playlistremoveObjectToStringArray(ArrayList<Video> lists)
    {
        String[] returnArray = new String[lists.size()];
        for(int i=0;i<lists.size();i++)
        {
            returnArray[i]=lists.get(i).getModuleID();
        }
        return returnArray;
    }
    @Override
    public void setUI() {

    }
}
