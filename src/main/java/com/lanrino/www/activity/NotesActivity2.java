/*
 * Shows a list of notes for the section named in the launching intent. initUI reads the "section"
 * and "hsid" extras and binds the views. setUI then sends a notes request with Action 2 and the
 * hsid as HybridID. When the reply tagged GET_NOTES reaches onResponseFetched, its table rows are
 * parsed with Gson and given to a new NotesAdapter2 on the RecyclerView.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.adapter.NotesAdapter2;
import com.lanrino.www.model.response.NotesResponse2;
import com.lanrino.www.utilities.Constants;

public class NotesActivity2 extends BaseActivity{

    NotesAdapter2 notesAdapter2;
    RecyclerView recyclerView;
    RequestParams requestParams;
    /**
     * Read from the "hsid" extra. A missing extra leaves it 0, which is still sent as HybridID
     * "0".
     */
    int hsid;
    TextView pageTitle;
    String section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes2);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        setUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

        if (jsonString != null && requestCode.equals(Constants.GET_NOTES)) {
            final NotesResponse2 notesResponse2 = new Gson().fromJson(jsonString, NotesResponse2.class);
            // The adapter also gets the RecyclerView and the section name. Each matching reply
            // builds a new adapter that replaces any earlier one.
            notesAdapter2 = new NotesAdapter2(this, notesResponse2.getData().getTable(),recyclerView,section);
            recyclerView.setAdapter(notesAdapter2);
        }
    }

    @Override
    public void initUI() {
        section = getIntent().getStringExtra("section");
        hsid = getIntent().getIntExtra("hsid",0);
        pageTitle = (TextView)findViewById(R.id.pageTitle);
        pageTitle.setText(section+" ->");
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void setUI() {
        requestParams = new RequestParams();
        requestParams.add("Action","2");
        requestParams.add("HybridID",String.valueOf(hsid));
        execute(requestParams, Constants.API_GET_NOTES, Constants.GET_NOTES, true);
    }
}
