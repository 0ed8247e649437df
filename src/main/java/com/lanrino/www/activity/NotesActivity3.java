/*
 * Lists notes for a topic within a section, both named by intent extras. initUI reads "section",
 * "topic" and "htid", builds a breadcrumb title and gives the RecyclerView a vertical linear
 * layout. setUI then sends a notes request with Action 3 and htid as HybridID. The GET_NOTES reply
 * is parsed into NotesResponse3, and its table rows go to a new NotesAdapter3 together with the
 * section and topic names.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.adapter.NotesAdapter3;
import com.lanrino.www.model.response.NotesResponse3;
import com.lanrino.www.utilities.Constants;

public class NotesActivity3 extends BaseActivity {


    RecyclerView recyclerView;
    RequestParams requestParams;
    /**
     * Read from the "htid" extra, defaulting to 0, and sent as the HybridID string.
     */
    int htid;
    String section;
    String topic;
    TextView pageTitle;
    NotesAdapter3 notesAdapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes3);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        setUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

        Log.d("Response3",jsonString);

        if (jsonString != null && requestCode.equals(Constants.GET_NOTES)) {
            final NotesResponse3 notesResponse3 = new Gson().fromJson(jsonString, NotesResponse3.class);
            notesAdapter3 = new NotesAdapter3(this,notesResponse3.getData().getTable(),recyclerView,section,topic);
            recyclerView.setAdapter(notesAdapter3);
        }
    }

    @Override
    public void initUI() {
        section = getIntent().getStringExtra("section");
        topic = getIntent().getStringExtra("topic");
        htid = getIntent().getIntExtra("htid",0);
        pageTitle = (TextView)findViewById(R.id.pageTitle);
        // With section "A" and topic "B", the title reads "A -> B -> ", so it ends in an arrow.
        pageTitle.setText(section+" -> "+topic+" -> ");
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }
    @Override
    public void setUI() {
        requestParams = new RequestParams();
        // The Action value selects which notes the server returns. This screen asks for "3", where
        // the section list asks for "2".
        requestParams.add("Action","3");
        requestParams.add("HybridID",String.valueOf(htid));
        execute(requestParams, Constants.API_GET_NOTES, Constants.GET_NOTES, true);
    }
}
