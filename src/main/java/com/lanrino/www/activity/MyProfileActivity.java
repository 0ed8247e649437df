/*
 * Edits the signed-in user's profile through two requests to the same update endpoint, both
 * handled by onResponseFetched. The save button posts the trimmed form fields under
 * POST_UPDATE_USER_DETAIL. A picture picked from the gallery is posted as a multipart file under
 * POST_PROFILE_PICTURE. The handler chooses its branch by request code, updates the shared
 * UserSingleton, writes it to the stored student and to the "pg" preferences, then shows the
 * server's message. Picking a picture first goes through the storage-permission check, and the
 * base class calls granted() to continue.
 */
package com.lanrino.www.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.model.response.ProfileUpdateResponse;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Shows and edits the signed-in user's details. Tapping the picture picks a new one from the
 * gallery and uploads it. A saved profile is kept in UserSingleton, the stored student and the
 * "pg" preferences that logout clears.
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the storage-permission check. When it succeeds, granted() opens the
     * gallery.
     */
    private static final int REQUEST_CODE_STORAGE = 200;
    /**
     * Request code of the picture upload, which shares the endpoint of the details update.
     */
    private static final String POST_PROFILE_PICTURE = "POST_PROFILE_PICTURE";
    ImageView profilePicture;
    /**
     * Start empty only until setUI fills them from UserSingleton.
     */
    EditText fullName, mobile_no, address1, address2, city, state, country, pincode, dob;
    Button saveButton;
    ProfileUpdateResponse profileUpdateResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        setUI();
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {
        // Null bodies and other request codes are ignored.
        if (jsonString != null && (requestCode.equals(Constants.POST_UPDATE_USER_DETAIL) || requestCode.equals(POST_PROFILE_PICTURE))) {
            profileUpdateResponse = gson.fromJson(jsonString, ProfileUpdateResponse.class);
            // On a non-OK status nothing is stored, but the server's message below is still shown.
            if (profileUpdateResponse.getResponseStatus().equals(getString(R.string.response_ok))) {
                UserSingleton user = UserSingleton.getSharedInstance();
                if (requestCode.equals(POST_PROFILE_PICTURE)) {
                    // A picture reply takes the new address from the first row of the response
                    // table. The form's text fields are not read, so unsaved edits in them stay
                    // unsaved.
                    user.setProfilePicture(profileUpdateResponse.getResponseTable().get(0).getProfilePic());
                    showPicture();
                } else {
                    // The values are read from the form again when the reply arrives, not taken
                    // from the reply.
                    user.setFullName(fullName.getText().toString().trim());
                    user.setMobileNo(mobile_no.getText().toString().trim());
                    user.setAddress1(address1.getText().toString().trim());
                    user.setAddress2(address2.getText().toString().trim());
                    user.setCity(city.getText().toString().trim());
                    user.setState(state.getText().toString().trim());
                    user.setCountry(country.getText().toString().trim());
                    user.setPinCode(pincode.getText().toString().trim());
                    user.setDOB(dob.getText().toString().trim());
                }
                // Runs for both kinds of reply, so the stored student always matches the singleton
                // after a success.
                Utilities.writeStudentToSharedPref(getApplicationContext(), user);
                // "pg" gets the address fields, date of birth, pin code, mobile number and
                // picture, but not the full name. Its keys differ from the request names (for
                // example "mob_num" against "MobileNo"), so readers must use these keys.
                SharedPreferences.Editor editor = getSharedPreferences("pg", MODE_PRIVATE).edit();
                editor.putString("address1", user.getAddress1());
                editor.putString("address2", user.getAddress2());
                editor.putString("city", user.getCity());
                editor.putString("state", user.getState());
                editor.putString("country", user.getCountry());
                editor.putString("DOB", user.getDOB());
                editor.putString("PinCode", user.getPinCode());
                editor.putString("mob_num", user.getMobileNo());
                editor.putString("ProfilePicture", user.getProfilePicture());
                // commit writes synchronously on the UI thread before the message is shown.
                editor.commit();
            }
            // Shown for success and failure alike.
            showMessage(profileUpdateResponse.getResponseMessage());
        }
    }

    @Override
    public void initUI() {
        profilePicture = (ImageView) findViewById(R.id.imageView);
        fullName = (EditText) findViewById(R.id.input_full_name);
        mobile_no = (EditText) findViewById(R.id.input_mobile_no);
        address1 = (EditText) findViewById(R.id.input_address1);
        address2 = (EditText) findViewById(R.id.input_address2);
        city = (EditText) findViewById(R.id.input_city);
        state = (EditText) findViewById(R.id.input_state);
        country = (EditText) findViewById(R.id.input_country);
        pincode = (EditText) findViewById(R.id.input_pincode);
        dob = (EditText) findViewById(R.id.input_dob);
        saveButton = (Button) findViewById(R.id.saveButton);
        // Both clicks reach onClick, which branches on the view id.
        saveButton.setOnClickListener(this);
        profilePicture.setOnClickListener(this);
    }

    @Override
    public void setUI() {
        // The singleton must already hold a signed-in user, because every field is read from it.
        UserSingleton user = UserSingleton.getSharedInstance();
        fullName.setText(user.getFullName());
        mobile_no.setText(user.getMobileNo());
        address1.setText(user.getAddress1());
        address2.setText(user.getAddress2());
        city.setText(user.getCity());
        state.setText(user.getState());
        country.setText(user.getCountry());
        pincode.setText(user.getPinCode());
        dob.setText(user.getDOB());
        showPicture();
    }

    /**
     * Shows profile_bg while the image loads and if loading fails. fit() sizes the image to the
     * ImageView, which waits until the view is laid out.
     */
    private void showPicture() {
        Picasso.with(getApplicationContext())
                .load(UserSingleton.getSharedInstance().getProfilePicture())
                .placeholder(R.drawable.profile_bg)
                .fit()
                .error(R.drawable.profile_bg)
                .into(profilePicture);
    }

    @Override
    public boolean validateBlanks() {
        // Only the full name and mobile number are required; the other fields may be sent blank.
        boolean isValid = true;
        if (isNull(fullName, "full name"))
            isValid = false;
        if (isNull(mobile_no, "mobile number"))
            isValid = false;
        return isValid;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView) {
            // This only asks for the permission. The gallery opens later, in granted().
            checkPermission(REQUEST_CODE_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.saveButton && validateBlanks()) {
            data = new RequestParams();
            // The UserID from the singleton identifies the record to update.
            data.add("UserID", UserSingleton.getSharedInstance().getUserID());
            data.add("FullName", fullName.getText().toString().trim());
            data.add("MobileNo", mobile_no.getText().toString().trim());
            data.add("Address1", address1.getText().toString().trim());
            data.add("Address2", address2.getText().toString().trim());
            data.add("City", city.getText().toString().trim());
            data.add("State", state.getText().toString().trim());
            data.add("Country", country.getText().toString().trim());
            data.add("PinCode", pincode.getText().toString().trim());
            data.add("DOB", dob.getText().toString().trim());
            execute(data, Constants.API_POST_UPDATE_USER_DETAIL, Constants.POST_UPDATE_USER_DETAIL, true);
        }
    }

    @Override
    public void granted() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, GALLERY_PICKER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, does nothing.
        if (requestCode == GALLERY_PICKER_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // getPath turns the picked content URI into a file path, which File needs below.
            uploadPicture(getPath(data.getData()));
        }
    }

    /**
     * Sends the picture as the multipart file "ProfilePic". It uses its own client, because
     * execute sends every body as a URL-encoded form, which cannot carry a file.
     */
    private void uploadPicture(String path) {
        RequestParams params = new RequestParams();
        params.add("UserID", UserSingleton.getSharedInstance().getUserID());
        try {
            // put throws FileNotFoundException when no file exists at the path; the user is then
            // told and no request is made.
            params.put("ProfilePic", new File(path));
        } catch (FileNotFoundException e) {
            showMessage("Picture not found");
            return;
        }
        // The URL is base_url followed by the same path that execute uses for the details update.
        new AsyncHttpClient().post(getString(R.string.base_url) + Constants.API_POST_UPDATE_USER_DETAIL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The handler is created on the UI thread, so this runs there and may touch views.
                // Passing POST_PROFILE_PICTURE sends the reply down the picture branch. Only this
                // success callback is handled.
                onResponseFetched(response.toString(), POST_PROFILE_PICTURE);
            }
        });
    }
}
