/*
 * Pages through the notes for one titled item, with a page counter and a button that opens a
 * linked video. onCreate sets FLAG_SECURE on the window, then initUI reads the intent extras and
 * wires the views. setUI asks for notes with Action 4 and hmid as HybridID, and the title and
 * video bars are shown or hidden by orientation. The GET_NOTES reply fills a CustomPagerAdapter,
 * and a page-change listener keeps the "current of total" labels in step with the ViewPager.
 */
package com.lanrino.www.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.adapter.CustomPagerAdapter;
import com.lanrino.www.model.response.NotesPagerResponse;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.TouchEffect;

public class NotesPagerActivity extends BaseActivity {

    CustomPagerAdapter customPagerAdapter;
    ViewPager mViewPager;
    LinearLayout llPageNumbers;
    TextView tvTotalPages, tvPageNumber;
    RequestParams requestParams;
    String section;
    String topic;
    String title;
    int hmid;
    TextView pageTitle;
    RelativeLayout rlWatchVideo,rlTitle;
    String urlId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_notes_pager);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        setUI();

        // In landscape the video button and title bar are hidden so the pages get the full height;
        // any other orientation shows both. This runs once per onCreate, so it follows the
        // orientation the activity was created in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rlWatchVideo.setVisibility(View.GONE);
            rlTitle.setVisibility(View.GONE);
        }else{
            rlWatchVideo.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

        if (jsonString != null && requestCode.equals(Constants.GET_NOTES)) {
            final NotesPagerResponse notesPagerResponse = new Gson().fromJson(jsonString, NotesPagerResponse.class);
            customPagerAdapter = new CustomPagerAdapter(this, notesPagerResponse.getData().getTable());
            mViewPager.setAdapter(customPagerAdapter);
            // The total label is the adapter's page count.
            tvTotalPages.setText(String.valueOf(customPagerAdapter.getCount()));
            // ViewPager positions start at 0, so 1 is added; the first page shows "1".
            tvPageNumber.setText(String.valueOf(mViewPager.getCurrentItem() + 1));
            // Only onPageSelected does any work here; the two scroll callbacks are left empty.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    tvPageNumber.setText(String.valueOf(position + 1));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void initUI() {
        section = getIntent().getStringExtra("section");
        topic = getIntent().getStringExtra("topic");
        title = getIntent().getStringExtra("title");
        hmid = getIntent().getIntExtra("hmid", 0);
        // Replaces the "" default with the extra. The click handler treats an empty id as no video
        // and shows a toast instead.
        urlId = getIntent().getStringExtra("urlId");
        rlTitle = (RelativeLayout)findViewById(R.id.title);
        pageTitle = (TextView) findViewById(R.id.pageTitle);
        // A TextView must be selected for a marquee ellipsize to scroll, so this lets a long
        // breadcrumb title scroll when the layout uses marquee.
        pageTitle.setSelected(true);
        pageTitle.setText(section + " -> " + topic + " -> " + title);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        llPageNumbers = (LinearLayout) findViewById(R.id.llPageNumbers);
        tvTotalPages = (TextView) findViewById(R.id.tvTotalPages);
        tvPageNumber = (TextView) findViewById(R.id.tvPageNumber);
        rlWatchVideo = (RelativeLayout)findViewById(R.id.rlWatchVideo);
        // TouchEffect handles press feedback on the touch path, while the click listener below
        // does the navigation.
        rlWatchVideo.setOnTouchListener(new TouchEffect());
        rlWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(urlId.equalsIgnoreCase("")){
                    Toast.makeText(NotesPagerActivity.this, "Something Went Wrong !!", Toast.LENGTH_SHORT).show();
                }else {
                    watchYoutubeVideo(NotesPagerActivity.this, urlId);
                }
            }
        });
    }

    public static void watchYoutubeVideo(Context context, String videoId) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoId));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }

    @Override
    public void setUI() {
        requestParams = new RequestParams();
        // Action "4", with hmid as HybridID, asks for the paged notes of this item.
        requestParams.add("Action", "4");
        requestParams.add("HybridID", String.valueOf(hmid));
        execute(requestParams, Constants.API_GET_NOTES, Constants.GET_NOTES, true);
    }
}
