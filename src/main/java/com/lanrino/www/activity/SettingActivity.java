/*
 * Lets the user turn notifications on or off with a single switch. setUI builds one parameter set
 * from the user id and the stored "token", sets the switch from the "notif" preference, and only
 * then attaches the listener. Each toggle stores "on" or "off" and posts to the matching endpoint.
 * onResponseFetched shows the server's message for either reply.
 */
package com.lanrino.www.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.model.Response;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;

public class SettingActivity extends BaseActivity {


    Switch aSwitch;
    boolean switchStatus = false;
    RequestParams requestParams;
    Response response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        setUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        if (jsonString != null && requestCode.equals(Constants.POST_ON_NOTIFICATION)) {
            response = gson.fromJson(jsonString, Response.class);
            showMessage(response.getResponseMessage());
        } else if (jsonString != null && requestCode.equals(Constants.POST_OFF_NOTIFICATION)) {
            response = gson.fromJson(jsonString, Response.class);
            showMessage(response.getResponseMessage());
        }

    }

    @Override
    public void initUI() {

        aSwitch = (Switch) findViewById(R.id.notification);

    }

    @Override
    public void setUI() {

        // Built once and reused by both endpoints. The token is read at this point, so a token
        // stored later is not sent until setUI runs again.
        requestParams = new RequestParams();
        requestParams.add("UserID", UserSingleton.getSharedInstance().getUserID());
        requestParams.add("DIC", Utilities.readFromSharedPref(getApplicationContext(), "token"));

        // If "notif" is neither "on" nor "off", the switch keeps the checked state from its
        // layout.
        if (Utilities.readFromSharedPref(getApplicationContext(), "notif").equals("on")) {
            aSwitch.setChecked(true);
        } else if (Utilities.readFromSharedPref(getApplicationContext(), "notif").equals("off")) {
            aSwitch.setChecked(false);
        }

        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not send a request.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The preference is written before the request is sent, so it records the new
                    // choice whatever the reply.
                    Utilities.writeToSharedPref(getApplicationContext(), "notif", "on");
                    execute(requestParams, Constants.API_POST_ON_NOTIFICATION, Constants.POST_ON_NOTIFICATION, true);
                } else if (!isChecked) {
                    Utilities.writeToSharedPref(getApplicationContext(), "notif", "off");
                    execute(requestParams, Constants.API_POST_OFF_NOTIFICATION, Constants.POST_OFF_NOTIFICATION, true);
                }
            }
        });
    }
}
