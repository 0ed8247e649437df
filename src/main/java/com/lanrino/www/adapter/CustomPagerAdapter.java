/*
 * Backs a ViewPager with one view per page in data. instantiateItem inflates notes_page, renders
 * the page's HTML into page_content through Html.fromHtml, and adds the view to the container.
 * destroyItem removes that view again. The inflated View itself serves as the page key.
 */
package com.lanrino.www.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.model.response.NotesPagerResponse;

import java.util.ArrayList;

/**
 * One pager page per note page, showing its HTML content as text.
 */
public class CustomPagerAdapter extends PagerAdapter {

    Activity context;
    ArrayList<NotesPagerResponse.Data.Table> data;

    public CustomPagerAdapter(Activity context, ArrayList<NotesPagerResponse.Data.Table> pages) {
        this.context = context;
        this.data = pages;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return (null != data ? data.size() : 0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page View itself as its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, because the view is added to the container explicitly below;
        // otherwise it would be added twice.
        View page = LayoutInflater.from(context).inflate(R.layout.notes_page, container, false);
        ((TextView) page.findViewById(R.id.page_content)).setText(Html.fromHtml(data.get(position).getPageContent()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the View that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }
}
