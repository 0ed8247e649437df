// Stand-in for the Facebook Android SDK's LoginButton, written for this project: a click starts the
// sign-in as an activity-result round trip (intent action "com.facebook.LOGIN", LoginCallbackManager.REQUEST_CODE).
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginCallbackManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";

    private List<String> readPermissions = Arrays.asList();

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The label is fixed and every click starts a sign-in here, whereas the SDK's button
        // switches to a log-out label and offers to log out while a sign-in is active.
        setText("Continue with Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin();
            }
        });
    }

    /**
     * The permissions are only kept here and never sent with the sign-in, whereas the SDK requests
     * them at login.
     */
    public void setReadPermissions(String... permissions) {
        readPermissions = Arrays.asList(permissions == null ? new String[0] : permissions.clone());
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof LoginCallbackManager)) {
            throw new FacebookException("Unexpected CallbackManager: use CallbackManager.Factory.create()");
        }
        ((LoginCallbackManager) callbackManager).addCallback(callback);
    }

    private void startLogin() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new FacebookException("LoginButton is not inside an Activity");
        }
        ((Activity) context).startActivityForResult(new Intent(LOGIN_ACTION), LoginCallbackManager.REQUEST_CODE);
    }
}
