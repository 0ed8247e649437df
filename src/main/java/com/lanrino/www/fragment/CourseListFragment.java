/*
 * Shows one course as a collapsible card whose list holds that course's topics, fetched from the
 * server. onCreateView binds the views and installs an empty adapter through initUI, then setUI
 * fills the title and wires the expand toggle, and only then issues the topic request for the
 * courseId argument. onResponseFetched swaps in an adapter over the returned topics and fixes the
 * list height so every row fits, since the list itself does not scroll.
 */
package com.lanrino.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.adapter.TopicListAdapter;
import com.lanrino.www.model.Topic;
import com.lanrino.www.model.response.TopicResponse;
import com.lanrino.www.utilities.Constants;

import java.util.ArrayList;

/**
 * course list UI
 */
public class CourseListFragment extends BaseFragment {
    /**
     * Collapsible card holding the topic list; main_title is the header card that toggles it, and
     * icon shows the plus or minus sign for its state.
     */
    CardView content;
    CardView main_title;
    TextView title;
    ImageView icon;
    ArrayList<Topic> topicArrayList;
    TopicListAdapter topicListAdapter;
    TopicResponse topicResponse;
    String courseId;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.course_list,container,false);
        initUI(v);
        setUI();
        // Both courseId here and courseTitle in setUI are read from the fragment arguments, so the
        // fragment must be created with them; with no arguments getArguments() returns null and
        // these calls throw.
        courseId=getArguments().getString("courseId");
        execute(data, Constants.API_GET_TOPIC_BY_COURSE+"/"+courseId, Constants.GET_TOPIC_BY_COURSE);
        return v;
    }
    
    
    @Override
    public void onResponseFetched(String jsonString,String requestCode) {
        try{
          // Only topic responses are handled; any exception here, such as malformed JSON or a
          // missing response table, is caught and printed, and the empty adapter from initUI stays
          // in place.
          if(jsonString!=null && requestCode.equals(Constants.GET_TOPIC_BY_COURSE)){
             topicResponse= gson.fromJson(jsonString, TopicResponse.class);
             if(topicResponse.getResponseStatus().equals(getString(R.string.response_ok)))
             {
                 topicArrayList=topicResponse.getResponseTable();
                 topicListAdapter=new TopicListAdapter(getActivity(), topicArrayList);
                 recyclerView.setVerticalScrollBarEnabled(false);
                
                 recyclerView.setNestedScrollingEnabled(false);
                 // each row is 60dp high
                 float factor = 60.0F * getContext().getResources().getDisplayMetrics().density;
                 // With nested scrolling off, the list is sized to show all rows at once: 5 topics
                 // at density 2.0 give 5 × 120 = 600 pixels.
                 ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                 params.height = (int) (topicArrayList.size()*factor);
                 recyclerView.setLayoutParams(params);
                 recyclerView.setAdapter(topicListAdapter);
             }else{
                 showMessage(topicResponse.getResponseMessage());
             }
          }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    @Override
    public void initUI(View view) {
        icon=(ImageView) view.findViewById(R.id.icon);
        main_title=(CardView) view.findViewById(R.id.main_title);
        content=(CardView) view.findViewById(R.id.content);
        title=(TextView) view.findViewById(R.id.title);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Placeholder adapter with no data, so the list has an adapter before the response
        // arrives.
        topicListAdapter=new TopicListAdapter(getActivity(),null);
        recyclerView.setAdapter(topicListAdapter);
    }
    
    /**
     * Sets a height in raw pixels, so callers must convert from dp themselves, as
     * onResponseFetched does with the density factor.
     */
    void setRecylerViewHeight(RecyclerView recyclerView,int height){
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = height;
        recyclerView.setLayoutParams(params);
    }
    @Override
    public void setUI() {
        title.setText(getArguments().getString("courseTitle"));
        main_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the card: a shown card becomes GONE with the plus icon, and any
                // other state becomes VISIBLE with the minus icon.
                if (content.getVisibility()!=View.VISIBLE) {
                    icon.setBackgroundResource(R.drawable.ic_substract_);
                    content.setVisibility(View.VISIBLE);
                }else if (content.getVisibility()==View.VISIBLE) {
                    icon.setBackgroundResource(R.drawable.ic_plus_);
                    content.setVisibility(View.GONE);
                }
            }
        });
    }
}
