/*
 * Hosts the login button and, after login completes, posts the user's id and email to the server.
 * initUI creates a CallbackManager and hands the same instance to the host activity and to config,
 * so the activity can pass login results back into it. Server replies are forwarded to the host
 * activity's own onResponseFetched.
 */
package com.lanrino.www.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.activity.LoginActivity;
import com.lanrino.www.activity.SignupActivity;
import com.lanrino.www.interfaces.FacebookLogin;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.Constants;

/**
 * F.B Login fragment
 */
public class FacebookLoginFragment extends FacebookLogin  {
    LoginButton loginButton;
    CallbackManager callbackManager;
    private RequestParams data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fb_login, container, false);
        initUI(v);
        return v;
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        // The host must be a LoginActivity or a SignupActivity, because any other host falls
        // through to the SignupActivity cast and throws ClassCastException.
        if(getActivity() instanceof LoginActivity){
            ((LoginActivity) getActivity()).onResponseFetched(jsonString, requestCode);
        }else{
            ((SignupActivity) getActivity()).onResponseFetched(jsonString, requestCode);
        }
    }

    @Override
    public void initUI(View view) {
        callbackManager = CallbackManager.Factory.create();
        if(getActivity() instanceof LoginActivity){
            ((LoginActivity) getActivity()).callbackManager=callbackManager;
        }else{
            ((SignupActivity) getActivity()).callbackManager=callbackManager;
        }
        loginButton = (LoginButton)view.findViewById(R.id.fb_login);
        // Requests read access to the user's email address along with the login.
        loginButton.setReadPermissions("email");
        config(getActivity(),loginButton,callbackManager);
    }
    
    public void setUpFacebook(View viewById) {

    }

    @Override
    public void setUI() {

    }

    @Override
    public void onComplete() {
        data=new RequestParams();
        // The stored email fills the Name, UserName and Email fields alike, so only ID carries a
        // different value.
        data.add("ID", UserSingleton.getSharedInstance().getFbId());
        data.add("Name", UserSingleton.getSharedInstance().getEmailID());
        data.add("UserName",UserSingleton.getSharedInstance().getEmailID());
        data.add("Email", UserSingleton.getSharedInstance().getEmailID());
        // The request code tags the reply that onResponseFetched then passes on to the host
        // activity.
        execute(data, Constants.API_POST_FacebookSaveData, Constants.POST_FacebookSaveData);
    }
}
