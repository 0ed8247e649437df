/*
 * Contact form screen that sends a user's query to the server and returns to the main screen when
 * the server accepts it. onCreate binds the views in initUI. setUI then either hides the
 * personal-details section and fills it from the logged-in user, or shows it empty for a guest.
 * Tapping send validates the four fields, builds a request and passes it to execute; the reply
 * comes back through onResponseFetched under the same request code. A layout listener and
 * onConfigurationChanged both hide a spacer view while a keyboard is showing and restore it
 * otherwise.
 */
package com.lanrino.www.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.model.Response;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.Constants;

import cz.msebera.android.httpclient.util.TextUtils;

public class ContectusActivity extends BaseActivity implements View.OnClickListener{
    EditText full_name, mobile, email, query_details;
    Button send;
    /**
     * setUI fills name, email_id and mobile_no, but the request built in onClick reads the
     * EditTexts directly. city_id is set in setUI and sent as CityID.
     */
    String name, mobile_no, city_id, query,email_id;
    Response response;
    RequestParams data;
    LinearLayout personal,spacer;
    RelativeLayout contact_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contect_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        initUI();
        setUI();

        // The listener runs on every layout pass of the contact view, so the spacer follows the
        // soft keyboard as it opens and closes with no other callback.
        final View contact_us = findViewById(R.id.contact_us);
        contact_us.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                contact_us.getWindowVisibleDisplayFrame(r);
                final int screenHeight = contact_us.getRootView()
                        .getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                // Example: with a 2000 px root view and r.bottom at 1200, keypadHeight is 800,
                // above the 300 px threshold, so the spacer is hidden. With r.bottom at 1900 the
                // 100 px gap is below the threshold, so the spacer stays visible.
                if (keypadHeight > screenHeight * 0.15) {
                    // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    spacer.setVisibility(View.GONE);

                } else {
                    // keyboard is closed
                    spacer.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onResponseFetched(final String jsonString, final String requestCode) {
        // A null body means there is no usable reply, so nothing is shown and the form keeps what
        // was typed.
        if (jsonString == null) {
            return;
        }

        if (requestCode.equals(Constants.POST_SET_CONTACT_US)) {
            response = gson.fromJson(jsonString,Response.class);
            // On success the message box is cleared and the screen finishes back to MainActivity.
            // The server message below is shown whatever the status, so a rejected query keeps the
            // form open and shows the reason.
            if (response.getResponseStatus().equals(getString(R.string.response_ok))) {
                query_details.getText().clear();
                Intent navIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(navIntent);
                finish();
            }
            // Html.fromHtml turns the server message into styled text, and toString keeps only its
            // plain characters.
            showMessage(Html.fromHtml(response.getResponseMessage()).toString());

        }

    }

    @Override
    public void initUI() {
        // All lookups share one try block, so an exception here stops the remaining lookups and
        // leaves later fields, including the send listener, unset.
        try {
            email = (EditText) findViewById(R.id.input_email);

            spacer = (LinearLayout)findViewById(R.id.spacer);
            personal = (LinearLayout) findViewById(R.id.personal);
            // The identity fields are cleared here so that setUI finds them empty for a guest and
            // shows the personal section.
            email.getText().clear();

            full_name = (EditText) findViewById(R.id.input_full_name);
            full_name.getText().clear();

            mobile = (EditText) findViewById(R.id.input_mobile_no);
            mobile.getText().clear();

            query_details = (EditText) findViewById(R.id.query);

            send = (Button) findViewById(R.id.signupButton);
            send.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean validateBlanks() {
        // Every check runs even after an earlier one fails, so each blank field is tested in one
        // pass. The result is true only when none of the four is reported blank.
        boolean isValid = true;

        if(isNull(email, "Email")) {
            isValid = false;
        }
        if(isNull(full_name, "Full Name")) {
            isValid = false;
        }
        if(isNull(mobile, "Mobile Number")) {
            isValid = false;
        }

        if(isNull(query_details, "Message")) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void setUI() {

        try {
            // CityID is fixed at "1" for every query sent from this screen.
            city_id = "1";

            // A logged-in user's name, email and mobile are copied into the hidden fields, so
            // validation passes and the request carries them without any typing.
            if (checkLogin()) {
                personal.setVisibility(View.GONE);
                name = UserSingleton.getSharedInstance().getFullName().trim();
                email_id = UserSingleton.getSharedInstance().getEmailID().trim();
                mobile_no = UserSingleton.getSharedInstance().getMobileNo().trim();
                full_name.setText(name);
                email.setText(email_id);
                mobile.setText(mobile_no);
            } else {
                // Because initUI has just cleared these fields, this condition holds for a guest,
                // and the empty section is shown for them to fill in.
                if (full_name.getText().toString().trim().equals("") && email.getText().toString().trim().equals("") && mobile.getText().toString().trim().equals("")) {
                    personal.setVisibility(View.VISIBLE);
                    name = full_name.getText().toString().trim();
                    email_id = email.getText().toString().trim();
                    mobile_no = mobile.getText().toString().trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.signupButton:
                    // The checks run in order: blanks, then email format, then mobile length. The
                    // else-if chain flags at most one format error per tap, and the request is
                    // sent only when all checks pass.
                    if (validateBlanks()) {
                        if (!TextUtils.isEmpty(email.getText().toString().trim()) && !isValidMail(email.getText().toString().trim())) {
                            email.setError("Not Valid Email");
                        } else if (!TextUtils.isEmpty(mobile.getText().toString().trim()) && (mobile.getText().toString().trim().length() < 10 || mobile.getText().toString().trim().length() > 10)) {
                            mobile.setError("Not Valid Number");
                        } else {

                            try {
                                data = new RequestParams();
                                data.add("FullName", full_name.getText().toString().trim());
                                data.add("CityID", city_id);
                                data.add("EmailID", email.getText().toString().trim());
                                data.add("MobileNo", mobile.getText().toString().trim());
                                data.add("QueryDetail", query_details.getText().toString().trim());
                                // The reply is delivered to onResponseFetched with
                                // POST_SET_CONTACT_US, the only request code that method handles.
                                execute(data, Constants.API_POST_SET_CONTACT_US, Constants.POST_SET_CONTACT_US, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    break;



            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks whether a hardware keyboard is available
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            spacer.setVisibility(View.GONE);

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            spacer.setVisibility(View.VISIBLE);

        }
    }
}
