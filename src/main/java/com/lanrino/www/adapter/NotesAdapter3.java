/*
 * Binds a list of note modules to rows that show each module's title, and turns a tap on a row
 * into navigation to NotesPagerActivity. Each bind stores a click listener on the row. The
 * listener animates the tapped view, then after a 300 ms delay starts the pager with the adapter's
 * section and topic plus the tapped module's title, HMID and module key. The row list, section and
 * topic are all fixed at construction.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.activity.NotesPagerActivity;
import com.lanrino.www.model.response.NotesResponse3;

import java.util.ArrayList;

public class NotesAdapter3 extends RecyclerView.Adapter<NotesAdapter3.CustomViewHolder> {

    Activity context;
    ArrayList<NotesResponse3.Data.Table> data;
    RecyclerView recyclerView;
    String section;
    String topic;


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up after a
     * notify call.
     */
    public NotesAdapter3(Activity context, ArrayList<NotesResponse3.Data.Table> notesArrayList, RecyclerView recyclerView,String section,String topic) {
        this.context = context;
        this.data = notesArrayList;
        this.recyclerView = recyclerView;
        this.section = section;
        this.topic = topic;
    }

    @Override
    public NotesAdapter3.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notes_view, null);

        NotesAdapter3.CustomViewHolder viewHolder = new NotesAdapter3.CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotesAdapter3.CustomViewHolder holder, final int position) {

        // Any exception while binding is printed and swallowed, so the row keeps whatever text and
        // listener its recycled holder last had.
        try {
            holder.name.setText(data.get(position).getModuleTitle());

            holder.ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The animation starts at once, and the delayed post below gives it 300 ms to
                    // play before the next screen opens.
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_click));

                    Rect viewRect = new Rect();
                    v.getGlobalVisibleRect(viewRect);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The row is read again from data when the delayed task runs, using
                            // the position captured when the row was bound.
                            Intent intent = new Intent(context, NotesPagerActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("section",section);
                            intent.putExtra("topic",topic);
                            intent.putExtra("title",data.get(position).getModuleTitle());
                            intent.putExtra("hmid",data.get(position).getHMID());
                            intent.putExtra("urlId",data.get(position).getModuleKey());
                            context.startActivity(intent);
                        }
                    },300);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != data ? data.size() : 0);
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets text and a
     * listener.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView name;
        protected LinearLayout ll_item;

        public CustomViewHolder(final View view) {
            super(view);
            this.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }
}
