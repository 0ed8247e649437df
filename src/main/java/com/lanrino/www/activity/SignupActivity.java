/*
 * Registers a new account from a form and also handles the server replies to Facebook and Google
 * sign-in. onClick checks the email format and a 10-digit mobile number, then runs validateBlanks,
 * then posts the fields with UserType 1 to the signup endpoint. After a successful signup and a
 * one-second delay, it registers for GCM and opens the login screen. A social sign-in reply stores
 * the first user row in UserSingleton and in shared preferences, then moves on to MainActivity.
 * onActivityResult passes results to the Facebook callback manager and, for the sign-in request
 * code, to the Google login fragment.
 */
package com.lanrino.www.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.configs.Config;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.response.UserResponse;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;

import cz.msebera.android.httpclient.util.TextUtils;

public class SignupActivity extends BaseActivity implements View.OnClickListener {
    EditText fullName, mobile_no, email, city, pincode, state, country;
    Button signupButton;
    TextView loginButton;

    /**
     * Receives every activity result first, in onActivityResult.
     */
    public CallbackManager callbackManager;
    /**
     * Holds the last parsed reply; logoutcunfirm reads its messages.
     */
    UserResponse userResponse;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);
        initUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        if (jsonString != null && requestCode.equals(Constants.POST_SIGNUP)) {
            userResponse = gson.fromJson(jsonString, UserResponse.class);
            // Only status "1" moves on; any other status leaves the user on this screen with
            // nothing shown by this branch.
            if (userResponse.getResponseStatus().equals("1")) {
                // The one-second delay runs through a Handler on the main thread. finish() is
                // called before startActivity, and the login screen still opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerGCM();
                        Intent navIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        finish();
                        startActivity(navIntent);
                    }
                }, 1000);

            }
        } else if (jsonString != null && (requestCode.equals(Constants.POST_FacebookSaveData) || requestCode.equals(Constants.POST_GoogleSaveData))) {
            userResponse = gson.fromJson(jsonString, UserResponse.class);
            // As on the login screen, a refusal only shows the server's message.
            if (!userResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                showMessage(userResponse.getResponseMessage());
                return;
            }
            // Only the first row of the response table becomes the signed-in user.
            UserSingleton.setSharedInstance(userResponse.getResponseTable().get(0));
            registerGCM();
            // The same user is then written to shared preferences.
            Utilities.writeStudentToSharedPref(getApplicationContext(), UserSingleton.getSharedInstance());

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showMessage(userResponse.getResponseMessage());
                    // MainActivity opens unless the caller passed the extra "finish" as true.
                    // Either way, this screen closes.
                    if(getIntent().getExtras() == null || !getIntent().getExtras().getBoolean("finish")) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public void initUI() {
        fullName = (EditText) findViewById(R.id.input_full_name);
        mobile_no = (EditText) findViewById(R.id.input_mobile_no);
        email = (EditText) findViewById(R.id.input_email);
        city = (EditText) findViewById(R.id.input_city);
        pincode = (EditText) findViewById(R.id.input_pincode);
        state = (EditText) findViewById(R.id.input_state);
        country = (EditText) findViewById(R.id.input_country);
        signupButton = (Button) findViewById(R.id.signupButton);
        loginButton = (TextView) findViewById(R.id.loginButton);

    }

    @Override
    public void setUI() {
    }

    @Override
    public boolean validateBlanks() {
        // Every check runs even after one fails, so isNull is called for each field instead of
        // stopping at the first blank.
        boolean isValid = true;
        if (isNull(fullName, "full name"))
            isValid = false;
        if (isNull(mobile_no, "mobile number"))
            isValid = false;
        // The length must be exactly 10, so "98765" fails here even though it is not blank.
        if (mobile_no.getText().length() != 10)
            isValid = false;
        if (isNull(email, "email id"))
            isValid = false;
        if (isNull(city, "city"))
            isValid = false;

        if (isNull(pincode, "pincode"))
            isValid = false;
        if (isNull(state, "state"))
            isValid = false;
        if (isNull(country, "country"))
            isValid = false;
        return isValid;
    }

    /**
     * Finishes this screen and opens login. The View parameter lets a layout onClick attribute
     * call it.
     */
    public void gotoLogin(View view) {
        Intent navIntent = new Intent(getApplicationContext(), LoginActivity.class);
        finish();
        startActivity(navIntent);
    }


    public void onClick(View v) {
        // A new RequestParams is made on each click, so values from an earlier attempt are not
        // sent again.
        data = new RequestParams();

        switch (v.getId()) {
            case R.id.signupButton:

                // The format is checked only for non-empty input. An empty email passes here and
                // is caught by validateBlanks.
                if (!TextUtils.isEmpty(email.getText().toString().trim()) && !isValidMail(email.getText().toString().trim())) {
                    email.setError("Not Valid Email");
                    Utilities.toast(getApplicationContext(), "Please enter a valid Email ID");
                } else if (!TextUtils.isEmpty(mobile_no.getText().toString().trim()) && (mobile_no.getText().toString().trim().length() < 10
                        || mobile_no.getText().toString().trim().length() > 10)) {
                    // Reached when a non-empty number is not exactly 10 characters long, such as 9
                    // or 11.
                    mobile_no.setError("Not Valid Number");
                    Utilities.toast(getApplicationContext(), "Please enter a valid mobile number");
                } else {
                    if (validateBlanks()) {
                        data.add("EmailID", email.getText().toString().trim());
                        data.add("MobileNo", mobile_no.getText().toString().trim());
                        data.add("FullName", fullName.getText().toString().trim());
                        // Every form signup is sent with UserType "1".
                        data.add("UserType", "1");
                        data.add("PinCode", pincode.getText().toString().trim());
                        data.add("City", city.getText().toString().trim());
                        data.add("State", state.getText().toString().trim());
                        data.add("Country", country.getText().toString().trim());
                        execute(data, Constants.API_POST_SIGNUP, Constants.POST_SIGNUP, true);
                    } else {
                        Utilities.toast(getApplicationContext(), "Please fill all the required fields");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The Facebook callback manager gets the result first, then the superclass.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Config.RC_SIGN_IN) {
            try {
                // Google sign-in results go to the fragment with id gp_login_fragment. Any
                // exception, such as there being no fragment with that id, is caught and ignored.
                getSupportFragmentManager().findFragmentById(R.id.gp_login_fragment).onActivityResult(requestCode,
                        resultCode, data);
            } catch (Exception ex) {
            }
        }

    }

    @Override
    public void logoutcunfirm() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        // Uses AppResponseMessage and falls back to ResponseMessage when that is null.
        // Html.fromHtml turns any markup into plain text for the dialog.
        String message = userResponse.getAppResponseMessage();
        if(message==null) {
            message = userResponse.getResponseMessage();
        }
        alertDialogBuilder.setMessage(Html.fromHtml(message).toString());

        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        try {
                            arg0.dismiss();
                            Intent navIntent = new Intent(getApplicationContext(), LoginActivity.class);
                            finish();
                            startActivity(navIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // Touching outside the dialog does not close it. OK dismisses it, finishes this screen and
        // opens login.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
