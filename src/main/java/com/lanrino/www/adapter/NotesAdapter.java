/*
 * Binds note sections to notes_view rows that show each section's title. A tap starts
 * NotesActivity2 with the title as the "section" extra and the HSID as the "hsid" extra.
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
import com.lanrino.www.activity.NotesActivity2;
import com.lanrino.www.model.response.NotesResponse;

import java.util.ArrayList;

/**
 * Lists note sections. Tapping a row opens NotesActivity2 with the section's title and HSID.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.CustomViewHolder> {

    Activity context;
    /**
     * Sections in display order; position i binds data.get(i).
     */
    ArrayList<NotesResponse.Data.Table> data;
    RecyclerView recyclerView;

    public NotesAdapter(Activity context, ArrayList<NotesResponse.Data.Table> notesArrayList, RecyclerView recyclerView) {
        this.context = context;
        this.data = notesArrayList;
        this.recyclerView = recyclerView;
    }

    @Override
    public NotesAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root drops the XML root's layout_ attributes, so the LayoutManager
        // supplies default layout params for the row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notes_view, null);
        return new NotesAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotesAdapter.CustomViewHolder holder, int position) {
        // Final, so the click listener opens the section bound at this position; rebinding
        // replaces the listener.
        final NotesResponse.Data.Table section = data.get(position);

        holder.name.setText(section.getSectionTitle());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotesActivity2.class);
                // NotesActivity2 must read these keys exactly: "section" and "hsid".
                intent.putExtra("section", section.getSectionTitle());
                intent.putExtra("hsid", section.getHSID());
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
            // The click target is the ll_item layout, not the whole row view.
            this.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }
}
