/*
 * Adapts chapters as groups, with each group's topic list as its children. getChildView builds a
 * TopicListAdapter over the group's topics on every call. It borrows that adapter's
 * onCreateViewHolder and onBindViewHolder to create or refill a row, and stores the holder in the
 * row's tag for reuse. Group rows show the chapter title and a summary line.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.model.Course;

import java.util.ArrayList;

/**
 * Chapters as groups, their topics as children. The topic rows are TopicListAdapter's, so a
 * topic opens VideoPlayerActivity the same way in both lists.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    Activity context;
    ArrayList<Course> data;

    public ExpandableListAdapter(Activity context, ArrayList<Course> courseArrayList) {
        this.context = context;
        this.data = courseArrayList;
    }

    @Override
    public int getGroupCount() {
        return (null != data ? data.size() : 0);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with a null topic list has no children. data itself is non-null here, since a
        // null list gives zero groups.
        return (null != data.get(groupPosition).getTopicList() ? data.get(groupPosition).getTopicList().size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only called for positions below getChildrenCount, which is 0 for a null topic list.
        return data.get(groupPosition).getTopicList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positions double as ids, so they are not stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group row is refilled rather than inflated again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chapter_item, parent, false);
        }
        // Summary example: 5 topics, 12 videos and the time string as given read "5 topics, 12
        // videos, " followed by that time.
        Course course = data.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.chapter_title)).setText(course.getChapterTitle());
        ((TextView) convertView.findViewById(R.id.chapter_details)).setText(course.getTotalTopic() + " topics, "
                + course.getTotalVideo() + " videos, " + course.getTotalTime());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new adapter per call only wraps the topic list; binding through it gives child rows
        // the same look and click handling as the topic list.
        TopicListAdapter topicListAdapter = new TopicListAdapter(context, data.get(groupPosition).getTopicList());
        TopicListAdapter.CustomViewHolder holder;
        if (convertView == null) {
            holder = topicListAdapter.onCreateViewHolder(parent, 0);
            // The holder is stored in the tag so a recycled child row can recover it; convertView
            // here is always a child row made by this method.
            holder.itemView.setTag(holder);
        } else {
            holder = (TopicListAdapter.CustomViewHolder) convertView.getTag();
        }
        // Binding every time replaces the recycled row's previous topic.
        topicListAdapter.onBindViewHolder(holder, childPosition);
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for their clicks to register in the list.
        return true;
    }
}
