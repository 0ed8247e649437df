/*
 * Signs a user in and routes the result. The login button runs the blank check and then posts the
 * credentials under the POST_LOGIN code. onResponseFetched handles that reply and the Facebook and
 * Google save-data replies through the same path. On success the user is stored in UserSingleton
 * and in shared preferences, and GCM registration follows before the screen closes. The signup
 * link hands this screen's extras on and then closes this screen.
 */
package com.lanrino.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.response.UserResponse;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;

/**
 * Login with email and password, or through the Facebook fragment in the layout. An intent extra
 * "finish" set to true makes a successful login just close this screen and return to its caller.
 */
public class LoginActivity extends BaseActivity {
    EditText email, password;
    Button loginButton;
    TextView signupLink;

    /**
     * Must be set before any activity result arrives, since onActivityResult passes each one to
     * it.
     */
    public CallbackManager callbackManager;
    /**
     * The last parsed login reply.
     */
    UserResponse userResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        // initUI must run first, because setUI attaches listeners to the views that initUI looks
        // up.
        initUI();
        setUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        // Replies with a null body or any other request code are ignored. All three codes share
        // one parser because each one carries a UserResponse.
        if (jsonString != null && (requestCode.equals(Constants.POST_LOGIN)
                || requestCode.equals(Constants.POST_FacebookSaveData) || requestCode.equals(Constants.POST_GoogleSaveData))) {
            userResponse = gson.fromJson(jsonString, UserResponse.class);
            // Any status other than the response_ok string shows the server's message and keeps
            // this screen open.
            if (userResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                // Only the first row of the response table is taken as the signed-in user.
                UserSingleton.setSharedInstance(userResponse.getResponseTable().get(0));
                Utilities.writeStudentToSharedPref(getApplicationContext(), UserSingleton.getSharedInstance());
                // Runs only after the user is in the singleton and written to preferences.
                registerGCM();
                // Example: opened with extras {finish=true}, a login just closes this screen back
                // to its caller. Opened with no extras, or with finish=false, MainActivity is
                // started first.
                if (getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("finish")) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
                // Reached in both cases, so the login screen never stays on the back stack after a
                // login.
                finish();
            } else {
                showMessage(userResponse.getResponseMessage());
            }
        }
    }

    @Override
    public void initUI() {
        email = (EditText) findViewById(R.id.input_email);
        password = (EditText) findViewById(R.id.input_password);
        loginButton = (Button) findViewById(R.id.loginButton);
        signupLink = (TextView) findViewById(R.id.signupLink);
    }

    @Override
    public void setUI() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateBlanks()) {
                    data = new RequestParams();
                    // The email is trimmed but the password is sent as typed, so spaces around the
                    // password are kept.
                    data.add("EmailID", email.getText().toString().trim());
                    data.add("Password", password.getText().toString());
                    // The POST_LOGIN code is what steers the reply into onResponseFetched's login
                    // branch.
                    execute(data, Constants.API_POST_LOGIN, Constants.POST_LOGIN, true);
                }
            }
        });
        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "finish" extra goes on to SignupActivity, which honours it the same way.
                Intent navIntent = new Intent(getApplicationContext(), SignupActivity.class);
                if (getIntent().getExtras() != null) {
                    navIntent.putExtras(getIntent().getExtras());
                }
                // Finishing before starting signup keeps the login screen out of the back stack;
                // startActivity still works after finish.
                finish();
                startActivity(navIntent);
            }
        });
    }

    @Override
    public boolean validateBlanks() {
        // Both checks always run, so a blank email does not hide a blank password. Either one
        // failing makes the result false.
        boolean isValid = true;
        if (isNull(email, "email id"))
            isValid = false;
        if (isNull(password, "password"))
            isValid = false;
        return isValid;
    }

    /**
     * The Facebook sign-in result reaches the fragment's callbacks through the callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
