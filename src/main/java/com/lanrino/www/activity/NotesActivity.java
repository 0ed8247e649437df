/*
 * Notes screen that requests the note list once on creation and shows it in a vertical
 * RecyclerView. onCreate calls initUI before setUI because the reply, handled in onResponseFetched
 * under GET_NOTES, needs the recycler view already bound and given its layout manager.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.adapter.NotesAdapter;
import com.lanrino.www.model.response.NotesResponse;
import com.lanrino.www.utilities.Constants;

public class NotesActivity extends BaseActivity{
    RecyclerView recyclerView;
    NotesAdapter notesAdapter;
    RequestParams requestParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        setUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        if (jsonString != null
                && requestCode.equals(Constants.GET_NOTES)) {

            // No status check is made. The adapter is built straight from the reply's data table
            // and replaces any earlier one.
            NotesResponse notesResponse = new Gson().fromJson(jsonString,NotesResponse.class);

                notesAdapter = new NotesAdapter(this,notesResponse.getData().getTable(),recyclerView);
                recyclerView.setAdapter(notesAdapter);
        }
    }

    @Override
    public void initUI() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void setUI() {
        requestParams = new RequestParams();
        // The request sends Action "1" and an empty HybridID to API_GET_NOTES.
        requestParams.add("Action","1");
        requestParams.add("HybridID","");
        execute(requestParams, Constants.API_GET_NOTES, Constants.GET_NOTES, true);
    }
}
