/*
 * Shows each Topic as a row with its title, total time and video count, and opens
 * VideoPlayerActivity for the tapped topic with its ID and title as extras. Before launching, the
 * listener writes the title into the static CourseListActivity.courseName, so that field then
 * holds the tapped topic's title.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.activity.CourseListActivity;
import com.lanrino.www.activity.VideoPlayerActivity;
import com.lanrino.www.model.Topic;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.CustomViewHolder> {

    Activity context;
    ArrayList<Topic> data;

    /**
     * Keeps the caller's list itself, so the adapter shows that list's current contents.
     */
    public TopicListAdapter(Activity context, ArrayList<Topic> topicArrayList) {

        this.context = context;
        this.data = topicArrayList;
    }


    @Override
    public TopicListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topic_item, null);

        TopicListAdapter.CustomViewHolder viewHolder = new TopicListAdapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TopicListAdapter.CustomViewHolder holder, int i) {
        // Held final so the click listener keeps this Topic object rather than an index into the
        // list.
        final Topic currentTopic = data.get(i);

        // All three texts are reset on every bind because holders are reused across rows.
        holder.topic_title.setText(currentTopic.getTopicTitle());
        holder.topic_total_time.setText(currentTopic.getTotalTime());
        holder.topic_total_videos.setText(currentTopic.getTotalVideo());

        holder.click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navIntent = new Intent(context, VideoPlayerActivity.class);
                navIntent.putExtra("topicId", currentTopic.getTopicID());
                navIntent.putExtra("topicTitle",currentTopic.getTopicTitle());
                navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Shared static state set just before the launch; each tap overwrites it, so the
                // last tapped topic wins.
                CourseListActivity.courseName = currentTopic.getTopicTitle();
                context.startActivity(navIntent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows when no list was given.
        return (null != data ? data.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {



        protected TextView topic_title;
        protected TextView topic_total_videos;
        protected TextView topic_total_time;
        /**
         * Looked up but given no listener here; taps are handled on the click layout.
         */
        Button start_learning;
        RelativeLayout click;

        public CustomViewHolder(final View view) {
            super(view);

            this.topic_title=(TextView)view.findViewById(R.id.topic_title);
            this.topic_total_videos = (TextView) view.findViewById(R.id.topic_total_videos);
            this.topic_total_time=(TextView)view.findViewById(R.id.topic_total_time);
            this.start_learning = (Button) view.findViewById(R.id.start_learning);
            this.click=(RelativeLayout)view.findViewById(R.id.click);

        }
    }
}
