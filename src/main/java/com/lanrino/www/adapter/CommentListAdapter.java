/*
 * Shows questions from details, each with its answers and a field for a new answer.
 * onBindViewHolder rebuilds a row's answer views from scratch on every bind. getItemCount limits
 * the rows to count, and appendData raises the list and count together. A nonblank answer goes to
 * the host's postAnswerToQuestion with the question id, and the field is cleared.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.activity.BaseActivity;
import com.lanrino.www.model.Answer;
import com.lanrino.www.model.Comment;

import java.util.ArrayList;

/**
 * Lists questions with their answers and an answer field. It shows at most count rows; answers
 * are posted through the host, which must be a BaseActivity.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CustomViewHolder> {

    Activity context;
    /**
     * Public, so the host can read the loaded questions directly.
     */
    public ArrayList<Comment> details;
    /**
     * Row limit. Example: 25 loaded questions with count 10 show 10 rows.
     */
    int count;

    public CommentListAdapter(Activity context, ArrayList<Comment> commentArrayList, int count) {
        this.context = context;
        this.details = commentArrayList;
        this.count = count;
    }

    /**
     * Adds a further page of questions and shows them too.
     */
    public void appendData(ArrayList<Comment> comments) {
        // Changes the data without notifying the adapter, so the caller must call a notify method
        // for new rows to appear.
        details.addAll(comments);
        // Example: 25 questions, count 10, append 10 gives 35 questions and count 20, so 20 rows
        // show.
        count += comments.size();
    }

    @Override
    public CommentListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new CommentListAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CommentListAdapter.CustomViewHolder holder, int i) {
        final Comment comment = details.get(i);

        holder.full_name.setText(comment.getFullName());
        holder.question_detail.setText(comment.getQuestionDetail());
        holder.post_time.setText(comment.getPostTime());
        // Needed because a recycled holder still holds the previous question's answer views.
        holder.answer_list.removeAllViews();
        // A question with a null answer list shows no answers.
        if (comment.getAnswerList() != null) {
            for (Answer answer : comment.getAnswerList()) {
                TextView answerView = new TextView(context);
                // Each answer reads as "name: text".
                answerView.setText(answer.getFullName() + ": " + answer.getAnswerDetail());
                holder.answer_list.addView(answerView);
            }
        }
        holder.answer_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = holder.answer_input.getText().toString().trim();
                // A blank or spaces-only answer shows an error on the field and posts nothing.
                // Otherwise the host is cast to BaseActivity, so any other host throws
                // ClassCastException here.
                if (answer.equals("")) {
                    holder.answer_input.setError("Please enter answer");
                } else {
                    ((BaseActivity) context).postAnswerToQuestion(answer, comment.getQuestionID());
                    // Cleared right after the hand-off, whatever the post's outcome.
                    holder.answer_input.getText().clear();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: with count 30 and 12 loaded questions, 12 rows show, so count never indexes
        // past the list.
        return (null != details ? Math.min(count, details.size()) : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView full_name;
        protected TextView question_detail;
        protected TextView post_time;
        LinearLayout answer_list;
        EditText answer_input;
        Button answer_button;

        public CustomViewHolder(final View view) {
            super(view);
            this.full_name = (TextView) view.findViewById(R.id.full_name);
            this.question_detail = (TextView) view.findViewById(R.id.question_detail);
            this.post_time = (TextView) view.findViewById(R.id.post_time);
            this.answer_list = (LinearLayout) view.findViewById(R.id.answer_list);
            this.answer_input = (EditText) view.findViewById(R.id.answer_input);
            this.answer_button = (Button) view.findViewById(R.id.answer_button);
        }
    }
}
