/*
 * Binds one section's topics to notes_view rows that show each topic title. A tap starts
 * NotesActivity3 with three extras. One is the section name given to the constructor, the same for
 * every row. The other two are the topic's title and its HTID.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.activity.NotesActivity3;
import com.lanrino.www.model.response.NotesResponse2;

import java.util.ArrayList;

/**
 * Lists the topics of one section. Tapping a row opens NotesActivity3 with the section, the topic
 * title and its HTID.
 */
public class NotesAdapter2 extends RecyclerView.Adapter<NotesAdapter2.CustomViewHolder> {

    Activity context;
    /**
     * Topics in display order; position i binds data.get(i).
     */
    ArrayList<NotesResponse2.Data.Table> data;
    RecyclerView recyclerView;
    /**
     * Same for every row; only passed on to NotesActivity3.
     */
    String section;

    public NotesAdapter2(Activity context, ArrayList<NotesResponse2.Data.Table> notesArrayList, RecyclerView recyclerView, String section) {
        this.context = context;
        this.data = notesArrayList;
        this.recyclerView = recyclerView;
        this.section = section;
    }

    @Override
    public NotesAdapter2.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root the XML layout_ attributes are dropped, and the LayoutManager supplies
        // default params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notes_view, null);
        return new NotesAdapter2.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotesAdapter2.CustomViewHolder holder, int position) {
        // Final, so each row's listener opens the topic bound at that position.
        final NotesResponse2.Data.Table topic = data.get(position);

        holder.name.setText(topic.getTopicTitle());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotesActivity3.class);
                // NotesActivity3 reads these three keys: "section", "topic" and "htid".
                intent.putExtra("section", section);
                intent.putExtra("topic", topic.getTopicTitle());
                intent.putExtra("htid", topic.getHTID());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != data ? data.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected LinearLayout ll_item;

        public CustomViewHolder(final View view) {
            super(view);
            // Row taps are caught on ll_item, which is looked up by id in notes_view.
            this.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }
}
