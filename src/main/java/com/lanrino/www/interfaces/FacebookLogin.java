/*
 * Turns a Facebook login button into a login flow for a fragment. config registers the fragment as
 * the button's callback. A successful login starts an asynchronous Graph "me" request. The reply
 * fills the shared UserSingleton, and then the subclass's onComplete runs. The Facebook user id is
 * stored twice: first from the access token in onSuccess, then from the Graph reply in
 * onCompleted.
 */
package com.lanrino.www.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.lanrino.www.fragment.BaseFragment;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.Utilities;

import org.json.JSONObject;

public abstract class FacebookLogin extends BaseFragment implements GraphRequest.GraphJSONObjectCallback, FacebookCallback<LoginResult> {

    /**
     * Set only by config and null until then.
     */
    public CallbackManager callbackManager;
    Context context;
    LoginButton loginButton;
    GraphRequest request;

    public FacebookLogin() {
    }
    /**
     * Must run before any login attempt, because registerCallback is what sends results to
     * onSuccess, onCancel and onError here.
     */
    public void config(Context context, LoginButton loginButton, CallbackManager callbackManager) {
        this.loginButton = loginButton;
        this.context = context;
        this.callbackManager = callbackManager;
        loginButton.registerCallback(callbackManager, this);

    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        // This object is the request callback, so the reply arrives in onCompleted. Only the email
        // field is asked for.
        request = GraphRequest.newMeRequest(loginResult.getAccessToken(), this);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        // The request runs in the background, so the token's user id below is stored before the
        // Graph reply comes back.
        request.executeAsync();

        String fbId;
       try{

           Profile profile = Profile.getCurrentProfile();

           fbId = loginResult.getAccessToken().getUserId();

           UserSingleton.getSharedInstance().setFbId(fbId);

       }catch (Exception e){
           // On failure the user gets a toast, but the Graph request has already been sent.
           Utilities.toast(context,"Facebook login failed on your device");
       }


    }

    @Override
    public void onCancel() {

        try{
            Log.d("err", "");
        }catch (Exception e){
            Utilities.toast(context,"Facebook login failed on your device");
        }

    }

    @Override
    public void onError(FacebookException e) {
        try {
            Log.d("err", e.getMessage());
        }catch (Exception e1){
            Utilities.toast(context,"Facebook login failed on your device");
        }

    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {

        // Get facebook data from login
        Log.v("LoginActivity", response.toString());

        // getString throws if email or id is absent, for example in a reply without an email key.
        // Then nothing below is stored and onComplete is not called.
        try {
            String email = object.getString("email");
            String id = object.getString("id");

            UserSingleton.getSharedInstance().setEmailID(email);
            // The name is reset to an empty string, not taken from Facebook.
            UserSingleton.getSharedInstance().setFullName("");
            UserSingleton.getSharedInstance().setFbId(id);

            onComplete();
        } catch (Exception e){
            // missing fields: login is not completed
        }

    }

    /**
     * Called only after both email and id are stored in UserSingleton.
     */
    public abstract void onComplete();
}
