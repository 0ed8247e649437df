// Stand-in for the Facebook Android SDK's GraphRequest, written for this project: a "me" request
// answered on the main looper from the stand-in account set through LoginManager.setAccount.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /**
     * The stub builds the reply locally, from the account set through LoginManager, and posts it
     * to the main looper. It returns nothing. The Facebook SDK instead sends the request to the
     * Graph API over the network and returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = buildResult();
                if (callback != null) {
                    callback.onCompleted(json, new GraphResponse(json));
                }
            }
        });
    }

    private JSONObject buildResult() {
        JSONObject json = new JSONObject();
        try {
            String userId = accessToken == null ? null : accessToken.getUserId();
            json.put("id", userId);
            String email = LoginManager.getInstance().getAccountEmail(userId);
            if (email != null && asksFor("email")) {
                json.put("email", email);
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        return json;
    }

    private boolean asksFor(String field) {
        String fields = parameters.getString("fields");
        if (fields == null) {
            return false;
        }
        for (String f : fields.split(",")) {
            if (f.trim().equals(field)) {
                return true;
            }
        }
        return false;
    }
}
