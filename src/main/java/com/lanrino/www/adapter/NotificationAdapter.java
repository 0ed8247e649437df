/*
 * Shows a list of notification models as RecyclerView rows. onCreateViewHolder inflates one
 * notification_item layout per row, and the holder finds its three text views once.
 * onBindViewHolder then fills those views from the model at the row's position. The list is stored
 * by reference, so any change the caller makes to it is seen on the next bind.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.model.NotificationModel;

import java.util.ArrayList;

/**
 * Lists notifications with their title, message and time.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHolder> {

    Activity context;
    /**
     * May be null. In that case getItemCount reports zero rows, so onBindViewHolder is never
     * called with a position.
     */
    ArrayList<NotificationModel> data;

    public NotificationAdapter(Activity context, ArrayList<NotificationModel> notificationArrayList) {
        this.context = context;
        this.data = notificationArrayList;
    }

    @Override
    public NotificationAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row keep the layout params it
        // declares, while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notification_item, viewGroup, false);
        return new NotificationAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.CustomViewHolder holder, int i) {
        // The position indexes straight into data. Title and message come from the nested
        // MessageDetail, so every item needs a non-null one here.
        NotificationModel notification = data.get(i);

        holder.title.setText(notification.getMessageDetail().getTitle());
        holder.message.setText(notification.getMessageDetail().getMessage());
        holder.time.setText(notification.getMessageTime());
    }

    @Override
    public int getItemCount() {
        return (null != data ? data.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView message;
        protected TextView time;

        public CustomViewHolder(final View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.message = (TextView) view.findViewById(R.id.message);
            this.time = (TextView) view.findViewById(R.id.time);
        }
    }
}
