// Stand-in for the Facebook Android SDK's CallbackManager implementation, written for this project:
// it answers the LoginButton's activity-result round trip (request code REQUEST_CODE).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginCallbackManager implements CallbackManager {
    /** Request code LoginButton passes to startActivityForResult. */
    public static final int REQUEST_CODE = 64206;

    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

    /** Used by LoginButton.registerCallback. */
    public void addCallback(FacebookCallback<LoginResult> callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        LoginResult result = resultCode == Activity.RESULT_OK ? LoginManager.getInstance().signIn() : null;
        for (FacebookCallback<LoginResult> callback : new ArrayList<>(callbacks)) {
            if (result != null) {
                callback.onSuccess(result);
            } else {
                callback.onCancel();
            }
        }
        return true;
    }
}
