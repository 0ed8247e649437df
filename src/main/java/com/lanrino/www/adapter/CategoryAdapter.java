/*
 * Binds Category items to category_item rows, each showing a subject title and tag line. A tap on
 * a row's layout sets CourseListActivity's static subject fields before starting it. The same id
 * also travels as the "catId" extra.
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
import com.lanrino.www.activity.CourseListActivity;
import com.lanrino.www.model.Category;

import java.util.ArrayList;

/**
 * Lists subjects. Tapping a row opens CourseListActivity for that subject.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CustomViewHolder> {

    /**
     * Used to start CourseListActivity from a row tap.
     */
    Activity context;
    ArrayList<Category> data;
    RecyclerView recyclerView;

    public CategoryAdapter(Activity context, ArrayList<Category> categoryArrayList, RecyclerView recyclerView) {
        this.context = context;
        this.data = categoryArrayList;
        this.recyclerView = recyclerView;
    }

    @Override
    public CategoryAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching keeps the XML layout params; RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
        return new CategoryAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CustomViewHolder holder, int i) {
        // Captured as final so each row's listener opens the subject bound at that position.
        // Rebinding a recycled holder replaces the listener.
        final Category currentCategory = data.get(i);

        holder.name.setText(currentCategory.getSubjectTitle());
        holder.tag_line.setText(currentCategory.getTagLine());
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CourseListActivity reads the subject from these statics, and it needs at least
                // one extra or it returns to MainActivity.
                CourseListActivity.catId = currentCategory.getSubjectID();
                CourseListActivity.catName = currentCategory.getSubjectTitle();
                Intent navIntent = new Intent(context, CourseListActivity.class);
                navIntent.putExtra("catId", currentCategory.getSubjectID());
                context.startActivity(navIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return (null != data ? data.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView tag_line;
        LinearLayout ll_item;

        public CustomViewHolder(final View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.tag_line = (TextView) view.findViewById(R.id.tag_line);
            this.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
