package com.lanrino.www.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.lanrino.www.R;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;

import java.io.IOException;

/**
 * For the "register" key: gets this device's push token, stores it under "token" and registers it
 * for the current user on the server. Runs on the service's worker thread, so the request is
 * synchronous.
 */
public class GcmIntentService extends IntentService {

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && "register".equals(intent.getStringExtra("key"))) {
            try {
                String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                Utilities.writeToSharedPref(getApplicationContext(), "token", token);
                RequestParams data = new RequestParams();
                data.add("UserID", UserSingleton.getSharedInstance().getUserID());
                data.add("DIC", token);
                new SyncHttpClient().post(getString(R.string.base_url) + Constants.API_POST_GCM_TOKEN, data, new JsonHttpResponseHandler());
            } catch (IOException e) {
                Log.e("GCM", "No push token: " + e.getMessage());
            }
        }
    }
}
