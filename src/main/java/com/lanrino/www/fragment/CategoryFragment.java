/*
 * Shows the category list and lets the user switch between subject and illustration content. The
 * mode lives in shared preferences under subject_or_illust, which BaseFragment.execute reads to
 * rewrite request URLs, so each radio switch stores the new mode and fetches categories again.
 * Setup runs in a fixed order: store subject mode, wire and check the radios, install an adapter
 * with no data, then request. Each category reply replaces the adapter with one built from the
 * response's subject table.
 */
package com.lanrino.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lanrino.www.R;
import com.lanrino.www.adapter.CategoryAdapter;
import com.lanrino.www.model.response.CategoryResponse;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;

public class CategoryFragment extends BaseFragment {

    private CategoryAdapter categoryAdapter;
    LinearLayout loadingArea;
    CategoryResponse categoryResponse;
    RadioButton subject_radio;
    RadioButton illust_radio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.category_sel, container, false);
        // Written before initUI, so every start opens in subject mode with the subject radio
        // checked, and the first request below uses the unmodified URL.
        Utilities.writeToSharedPref(getActivity(), getString(R.string.subject_or_illust), getString(R.string.subject));
        initUI(v);
        setUI();
        // data is null on the first call; execute swaps in empty parameters and stores them, so
        // later calls reuse that object.
        execute(data, Constants.API_GET_CATEGORY, Constants.GET_CATEGORY);
        return v;
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

        try {
            // A null string means the request failed; the loading area then stays visible and the
            // current adapter is left as it was.
            if (jsonString != null) {

                if (requestCode.equals(Constants.GET_CATEGORY)) {
                    categoryResponse = gson.fromJson(jsonString, CategoryResponse.class);
                    // A fresh adapter is built for each reply, so switching modes replaces the
                    // whole list rather than adding to it.
                    categoryAdapter = new CategoryAdapter(getActivity(), categoryResponse.getSubjectTable(), recyclerView);
                    recyclerView.setAdapter(categoryAdapter);
                    loadingArea.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // A reply that does not parse ends the loading too.
            loadingArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void initUI(View v) {

        loadingArea = (LinearLayout) v.findViewById(R.id.loadingArea);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        subject_radio = (RadioButton) v.findViewById(R.id.subject_radio);
        illust_radio = (RadioButton) v.findViewById(R.id.illust_radio);

        subject_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked callbacks are ignored, so only a button that becomes checked stores a
                // mode and fetches again.
                if (isChecked) {
                    Utilities.writeToSharedPref(getActivity(), getString(R.string.subject_or_illust), getString(R.string.subject));
                    execute(data, Constants.API_GET_CATEGORY, Constants.GET_CATEGORY);
                }
            }
        });

        illust_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utilities.writeToSharedPref(getActivity(), getString(R.string.subject_or_illust), getString(R.string.illust));
                    execute(data, Constants.API_GET_CATEGORY, Constants.GET_CATEGORY);
                }
            }
        });

        // The listeners are already attached, so if setChecked changes a button's state here, its
        // listener runs and can send a request in addition to the one in onCreateView.
        String subject_or_illust = Utilities.readFromSharedPref(getActivity(), getString(R.string.subject_or_illust));
        // Any stored value other than subject selects illustration mode and is rewritten as
        // illust.
        if(subject_or_illust.equals(getString(R.string.subject))) {
            subject_radio.setChecked(true);
            illust_radio.setChecked(false);
            Utilities.writeToSharedPref(getActivity(), getString(R.string.subject_or_illust), getString(R.string.subject));
        }
        else
        {
            illust_radio.setChecked(true);
            subject_radio.setChecked(false);
            Utilities.writeToSharedPref(getActivity(), getString(R.string.subject_or_illust), getString(R.string.illust));
        }
    }

    @Override
    public void setUI() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // An adapter with no data gives the list an adapter before the first reply arrives.
        categoryAdapter = new CategoryAdapter(getActivity(), null, null);
        recyclerView.setAdapter(categoryAdapter);
    }
}
