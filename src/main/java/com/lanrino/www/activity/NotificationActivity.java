/*
 * Lists the user's notifications and shows a "no data" label when there are none or the fetch
 * fails. initUI binds the list with an empty adapter and sends the request straight away, with the
 * user id from UserSingleton in the URL; setUI does nothing. onResponseFetched rewrites the
 * escaped MessageDetail string into a nested object and parses the result with Gson. On status "1"
 * it swaps in an adapter over the response table.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lanrino.www.R;
import com.lanrino.www.adapter.NotificationAdapter;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.response.NotificationResponse;
import com.lanrino.www.utilities.Constants;

public class NotificationActivity extends BaseActivity {

    RecyclerView recyclerView;
    NotificationResponse notificationResponse;
    String token = null;
    private NotificationAdapter notificationAdapter;
    TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initUI();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setUI();
    }


    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        // Replies with any other request code, or with a null body, are ignored.
        if (jsonString != null && requestCode.equals(Constants.GET_NOTIFICATION)) {
            // After the unwrap, one level of escaping is taken off the whole payload: each
            // backslash is dropped and the character after it kept. For example
            // "MessageDetail":"{\"a\":\"say \\\"hi\\\"\"}","MessageTime" becomes
            // "MessageDetail":{"a":"say \"hi\""},"MessageTime".
            try {
                // MessageDetail arrives as an escaped JSON string; unwrap it into a nested object
                notificationResponse = gson.fromJson(jsonString.replace("MessageDetail\":\"","MessageDetail\":")
                                .replace("\",\"MessageTime", ",\"MessageTime").replaceAll("\\\\(.)", "$1"),
                        NotificationResponse.class);
            } catch (Exception e) {
                Log.d("Er",e.getMessage());
                // A payload that does not parse shows the empty-state label.
                noData.setVisibility(View.VISIBLE);
                return;
            }

            // Any status other than "1" shows the server's message together with the empty-state
            // label.
            if (notificationResponse.getResponseStatus().equals("1")) {

                notificationAdapter = new NotificationAdapter(this,notificationResponse.getResponseTable());
                // The layout manager is set again here, along with the new adapter.
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(notificationAdapter);
                if(notificationResponse.getResponseTable().size() > 0)
                    noData.setVisibility(View.GONE);
                else
                    noData.setVisibility(View.VISIBLE);
            } else {
                showMessage(notificationResponse.getResponseMessage());
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initUI() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        noData = (TextView)findViewById(R.id.noData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A placeholder adapter with a null list is attached so the RecyclerView has an adapter
        // before the reply arrives.
        notificationAdapter = new NotificationAdapter(this,null);
        recyclerView.setAdapter(notificationAdapter);

        // The request is sent from initUI, not setUI. The URL is the endpoint, then "/" and the
        // user id, then "/1".
        execute(data, Constants.API_GET_NOTIFICATION+"/"+ UserSingleton.getSharedInstance().getUserID()+"/1" , Constants.GET_NOTIFICATION, true);
    }

    @Override
    public void setUI() {

    }
}
