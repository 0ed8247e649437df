/*
 * Fills the other-videos list inside VideoPlayerActivity and sends row actions back to it. Each
 * bind reads the row's Video for title, duration, module number, bookmark icon and a YouTube
 * thumbnail keyed by the module key. It also reads static flags of VideoPlayerActivity: mySequence
 * decides whether the topic name is shown, and state decides whether the bookmark button adds or
 * removes. Tapping a row sets VideoPlayerActivity.currentIndex and calls loadPlayer, so the
 * context passed in must be a VideoPlayerActivity or the casts in the listeners fail.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.activity.VideoPlayerActivity;
import com.lanrino.www.model.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.CustomViewHolder> {

    Activity context;
    ArrayList<Video> data;


    public VideoListAdapter(Activity context, ArrayList<Video> videoArrayList) {

        this.context = context;
        this.data = videoArrayList;

    }


    @Override
    public VideoListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        // Inflating against the parent without attaching lets the RecyclerView's layout params
        // apply while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_videos_list_view, viewGroup, false);

        VideoListAdapter.CustomViewHolder viewHolder = new VideoListAdapter.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VideoListAdapter.CustomViewHolder holder, final int position) {
        final Video currentVideo = data.get(position);

        holder.module_name.setText(currentVideo.getModuleTitle());
        // Appends the localized minutes string to the raw length, so a length of 12 shows as 12
        // followed by that string.
        holder.duration.setText(currentVideo.getModuleLength() + context.getString(R.string.min));

        // A static flag read at bind time, so a change shows only on rows bound afterwards.
        if(VideoPlayerActivity.mySequence)
        {
            holder.topic_name.setVisibility(View.VISIBLE);
            holder.topic_name.setText(currentVideo.getTopicTitle());
        }
        else
        {
            holder.topic_name.setVisibility(View.GONE);
        }


        // For example, row number 3 shows as "Module - 3".
        holder.module_obj.setText("Module - "+currentVideo.getRowNo());
        // Picasso shows the play icon while loading and when the fetch fails, and fit() scales the
        // image to the view's measured size.
        Picasso.with(context).load("https://img.youtube.com/vi/" + currentVideo.getModuleKey() + "/mqdefault.jpg")
                .placeholder(R.drawable.ic_playicon)
                .fit().error(R.drawable.ic_playicon).into(holder.video_thumbnail);

        holder.bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before loadPlayer so the player picks up the tapped position.
                VideoPlayerActivity.currentIndex = position;
                ((VideoPlayerActivity) context).loadPlayer();
            }
        });

        holder.add_to_my_seq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        // One static flag governs every row, so all rows show the same label and action; only the
        // module ID passed to the activity differs per row.
        if (!VideoPlayerActivity.state) {
            holder.add_to_my_bookmark.setText(context.getString(R.string.add_to_my_bookmark));
            holder.add_to_my_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VideoPlayerActivity) context).addToMyBookmark(currentVideo.getModuleID());
                }
            });

        } else {
            holder.add_to_my_bookmark.setText("Remove From Bookmark");
            holder.add_to_my_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VideoPlayerActivity) context).removeFromMyBookmark(currentVideo.getModuleID());
                }
            });

        }

        // Only the value "2" shows the icon; null or any other value hides it. Both branches set
        // visibility because holders are reused.
        if(currentVideo.getBookMarkAction() != null) {
            if (currentVideo.getBookMarkAction().equals("2")) {
                holder.bookmark_status.setVisibility(View.VISIBLE);
            } else {
                holder.bookmark_status.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.bookmark_status.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return (null != data ? data.size() : 0);
    }


    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView module_obj;
        protected TextView module_name;
        protected TextView topic_name;
        protected TextView duration;
        protected TextView add_to_my_bookmark;
        protected TextView add_to_my_seq;
        protected TextView exercise_name;
        LinearLayout bg;
        ImageView video_thumbnail;
        ImageView bookmark_status;

        public CustomViewHolder(final View view) {
            super(view);

            this.module_obj = (TextView) view.findViewById(R.id.module_obj);
            this.module_name = (TextView) view.findViewById(R.id.module_name);
            this.topic_name = (TextView) view.findViewById(R.id.topic_name);
            this.duration = (TextView) view.findViewById(R.id.duration);
            this.add_to_my_bookmark = (TextView) view.findViewById(R.id.add_to_my_bookmark);
            this.add_to_my_seq = (TextView) view.findViewById(R.id.add_to_my_seq);
            this.bg = (LinearLayout) view.findViewById(R.id.bg);
            this.video_thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);
            this.bookmark_status = (ImageView) view.findViewById(R.id.bookmark_status);

        }
    }
}
