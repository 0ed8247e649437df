/*
 * Lists the chapters of one course category in an expandable list fetched from the server by
 * category id. The category id and name come from public static fields set before the screen
 * opens, though intent extras must also be present. onResume starts the fetch only while the
 * adapter is missing or empty, so a screen that has already loaded does not fetch again.
 * onResponseFetched then replaces the adapter with one built from the returned chapters. Back and
 * the Up button both start MainActivity and finish this screen.
 */
package com.lanrino.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.adapter.ExpandableListAdapter;
import com.lanrino.www.model.response.CourseResponse;
import com.lanrino.www.utilities.Constants;

import java.util.ArrayList;

public class CourseListActivity extends BaseActivity {
    /**
     * These are shared statics: callers set catId and catName before starting this activity, and
     * the values persist across instances.
     */
    public static String catId, catName, courseName;
    CourseResponse courseResponse;
    private ExpandableListAdapter expandableListAdapter;
    private ExpandableListView expandableListView;

    public static int currentIndex = 0;


    TextView titleText;
    LinearLayout layout;
    ArrayList<Fragment> fragments;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        // Only the title view is bound here. initUI binds the list views from onResume, just
        // before the request whose reply needs them.
        textView = (TextView) findViewById(R.id.titleText);
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        if (jsonString != null
                && requestCode.equals(Constants.GET_COURSE_BY_CAT)) {

            courseResponse = gson.fromJson(jsonString, CourseResponse.class);

            // A non-ok status leaves the list as it was and shows no message.
            if (courseResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                expandableListAdapter = new ExpandableListAdapter(this, courseResponse.getChapterList());
                expandableListView.setAdapter(expandableListAdapter);
            }
        }
    }

    @Override
    public void initUI() {
        layout = (LinearLayout) findViewById(R.id.linear);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

    }

    @Override
    public void setUI() {
        // An adapter over a null chapter list acts as a placeholder until a response replaces it.
        expandableListAdapter = new ExpandableListAdapter(this, null);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview child click listener
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Returning false leaves the child click unconsumed, so the list applies its
                // default handling.
                return false;
            }
        });


    }

    /**
     * Needs fragments and layout to be set first. Each fragment gets its own FrameLayout stacked
     * vertically in layout, with an id from getResourceByName starting at 1; three fragments use
     * the ids for 1, 2 and 3. All adds go into one transaction that is committed once.
     */
    void addFragments() {

        FragmentTransaction txn = getSupportFragmentManager().beginTransaction();
        int i = 1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (Fragment f : fragments) {
            final FrameLayout frame = new FrameLayout(this);
            frame.setId(getResourceByName(i));
            frame.setLayoutParams(params);
            layout.addView(frame);
            txn.add(getResourceByName(i), f);
            i++;
        }

        txn.commit();
    }

    public void navigateFragment(int containerId, Fragment toFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The replace is put on the back stack, so Back restores the fragment that was in
        // containerId.
        ft.replace(containerId, toFragment);
        // add to back stack
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An adapter with zero groups counts as not loaded, so an empty or failed fetch is tried
        // again on the next resume.
        if (expandableListAdapter == null || (expandableListAdapter != null && expandableListAdapter.getGroupCount() == 0)) {


            // Without extras or a category name there is nothing to load, so the screen falls back
            // to MainActivity.
            if (getIntent().getExtras() != null && catName != null) {


                textView.setText(catName);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setIcon(R.mipmap.ic_launcher);
                initUI();
                // The category id is appended as a path segment: catId "12" requests
                // API_GET_COURSE_BY_CAT + "/12".
                execute(data, Constants.API_GET_COURSE_BY_CAT + "/" + catId, Constants.GET_COURSE_BY_CAT, true);
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, and MainActivity is then started
        // as the destination.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }
}
