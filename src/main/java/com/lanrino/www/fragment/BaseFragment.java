/*
 * Base for fragments that fetch JSON from the server: subclasses build their views through initUI
 * and setUI, then call execute with parameters, a relative URL and a request code. execute sends a
 * form-encoded POST or GET to the base_url resource, and swaps video for illustration in the path
 * when the stored mode is illust. Every outcome reaches onResponseFetched with the JSON text or
 * null plus the same request code, so one handler can tell several requests apart. Login helpers
 * read the user's email from UserSingleton.
 */
package com.lanrino.www.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.activity.LoginActivity;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.ConnectionDetector;
import com.lanrino.www.utilities.Utilities;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {

    Activity activity;
    /**
     * Built here and again in onCreate, so it is usable even before onCreate runs.
     */
    Gson gson = new Gson();
    ConnectionDetector connectionDetector;
    RecyclerView recyclerView;
    LinearLayout noResultLayout;
    /**
     * Holds the parameters last passed to execute, or the empty ones it made for a null argument,
     * so subclasses can pass it back on later calls.
     */
    RequestParams data;
    RequestParams requestParams;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default support Fragment returns null here; subclasses override it to inflate their
        // own layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void initUI(View v);

    public abstract void setUI();

    public void setTransition() {
    }

    public boolean validateBlanks() {
        return true;
    }

    public void execute(RequestParams data, String requestUrl, final String requestCode) {

        connectionDetector = new ConnectionDetector(getActivity());

        // A null argument becomes empty parameters, so the request still goes out and the stored
        // field is not null after this call.
        if (data == null)
            data = new RequestParams();

        this.data = data;

        ProgressDialog pdialogLoader = new ProgressDialog(getActivity());
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Content-Type", "application/x-www-form-urlencoded");


        // With multipart forcing off, parameters go out as a plain form body matching the header
        // above.
        data.setForceMultipartEntityContentType(false);

        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("CAT", response.toString());
                // Each failure below reaches the subclass too: with the server's JSON object when
                // it sent one, else with null.
                onResponseFetched(response.toString(), requestCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("FAILCAT", throwable.toString());
                onResponseFetched(errorResponse == null ? null : errorResponse.toString(), requestCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("FAILCAT", throwable.toString());
                onResponseFetched(null, requestCode);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Log.e("FAILCAT", throwable.toString());
                onResponseFetched(null, requestCode);
            }

            @Override
            public void onRetry(int retryNo) {
                Log.d("Some", "dsfd");
            }
        };

        // Illustration mode uses the same endpoints with "illustration" in place of "video"
        String subject_or_illust = Utilities.readFromSharedPref(getActivity(), getString(R.string.subject_or_illust));
        if(subject_or_illust.equals(getString(R.string.illust))) {

            // For example, a path containing "GetVideoTopics" becomes "GetillustrationTopics",
            // because both spellings map to the lowercase word.
            requestUrl = requestUrl.replace("video", "illustration");
            requestUrl = requestUrl.replace("Video", "illustration");
        }
        // The code only needs to contain POST somewhere; every other code is sent as a GET with
        // the parameters in the query string.
        if(requestCode.contains("POST")) {
            client.post(getString(R.string.base_url) + requestUrl, data, jsonHttpResponseHandler);
        }
        else {
            client.get(getString(R.string.base_url) + requestUrl, data, jsonHttpResponseHandler);
        }
    }

    /**
     * Implementations must accept a null string, which stands for a failed request without a JSON
     * object body.
     */
    public abstract void onResponseFetched(String jsonString, String requestCode);

    /**
     * Empty hooks that subclasses override when they need them.
     */
    public void tokenRecievedGotoSignup() {

    }

    public void tokenRecieved() {

    }

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks only the in-memory user and does not reload from shared preferences, unlike the two
     * methods below; a null or empty email means not logged in.
     */
    protected boolean checkLogin() {
        return !(UserSingleton.getSharedInstance().getEmailID() == null || UserSingleton.getSharedInstance().getEmailID().equals(""));
    }

    /**
     * Reloads the stored student first, then opens LoginActivity when no email is set; a false
     * return tells the caller the user was sent to log in.
     */
    protected boolean checkLoginAndNavigate() {
        Intent navIntent = new Intent(getActivity(), LoginActivity.class);
        boolean loggedIn = true;
        Utilities.readStudentFromSharedPref(getActivity());
        if (UserSingleton.getSharedInstance().getEmailID() == null || UserSingleton.getSharedInstance().getEmailID().equals("")) {
            startActivity(navIntent);
            loggedIn = false;
        }
        return loggedIn;
    }

    protected boolean checkLoginAndNavigateAndFinish(boolean finishActivityOnBack) {
        Intent navIntent = new Intent(getActivity(), LoginActivity.class);
        boolean loggedIn = true;
        Utilities.readStudentFromSharedPref(getActivity());
        if (UserSingleton.getSharedInstance().getEmailID() == null || UserSingleton.getSharedInstance().getEmailID().equals("")) {
            // Forwards the caller's flag to LoginActivity as the "finish" extra; what it does
            // there is decided by that screen.
            navIntent.putExtra("finish", finishActivityOnBack);
            startActivity(navIntent);
            loggedIn = false;
        }
        return loggedIn;
    }
}
