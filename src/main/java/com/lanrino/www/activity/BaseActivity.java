/*
 * Base activity for the app's screens. It sets up crash reporting, the Facebook SDK and a
 * font-wrapping context for every subclass, and gives them shared helpers for HTTP calls, login
 * checks, permissions, dialogs and a timed splash sequence. Network calls go through execute,
 * which prefixes a base-url resource, sends a POST or GET with AsyncHttpClient, and passes each
 * successful JSON object body to the subclass's onResponseFetched along with the caller's request
 * code. The hooks tokenRecieved, otpRecieved, tokenRecievedGotoSignup and granted do nothing
 * unless a subclass overrides them; background polling tasks and permission results call them.
 * Login state is read from UserSingleton, which is loaded through
 * Utilities.readStudentFromSharedPref, and logout clears it. The fields data, progress and dialog
 * hold only the most recent request parameters, progress dialog and playlist dialog, and each new
 * call overwrites them.
 */
package com.lanrino.www.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.Base64;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lanrino.www.R;
import com.lanrino.www.gcm.GcmIntentService;
import com.lanrino.www.model.Playlist;
import com.lanrino.www.model.Response;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.ConnectionDetector;
import com.lanrino.www.utilities.Constants;
import com.lanrino.www.utilities.Utilities;
import com.transitionseverywhere.TransitionManager;

import cz.msebera.android.httpclient.Header;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    public static int GALLERY_PICKER_REQUEST_CODE = 112;
    private static final int REQUEST_CODE_STORAGE = 200;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * The parameters of the last request built or sent by execute, openPlaylistDialog or
     * postAnswerToQuestion; each call replaces them.
     */
    RequestParams data;
    Gson gson;
    Intent intent;
    ConnectionDetector connectionDetector;
    /**
     * The most recently shown progress dialog. Each request's handler keeps its own reference, so
     * a later request overwriting this field does not change which dialog an earlier request
     * dismisses.
     */
    ProgressDialog progress;
    RequestParams requestParams;
    Response response;
    Toolbar toolbar;
    /**
     * Holds the playlist dialog so the OK and Cancel buttons and closeDialog can dismiss it;
     * opening another playlist dialog replaces the reference.
     */
    AlertDialog dialog;

    /**
     * Toggle flags for the splash sequence. They start false, so the first toggle in setupSplash
     * makes each view VISIBLE; a second setupSplash call on the same instance would toggle them
     * back to GONE.
     */
    boolean visible;
    boolean visible2;
    boolean visible3;
    private static int SPLASH_TIME_OUT = 3000;
    private static int SPLASH_TIME_OUT_Blank = 2000;
    private static int SPLASH_TIME_OUT_One = 3300;
    private static int SPLASH_TIME_OUT_Two = 4300;

    public abstract void initUI();

    public abstract void setUI();

    /**
     * Receives the body of a successful JSON object response from execute as a string, together
     * with the request code the caller passed, so one override can tell apart several concurrent
     * requests.
     */
    public abstract void onResponseFetched(String response, String type);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Crash reporting and the Facebook SDK are initialised before super.onCreate, so they are
        // ready before any subclass code runs.
        Fabric.with(this, new Crashlytics());
        FacebookSdk.sdkInitialize(getApplicationContext());
        // An exception from super.onCreate or from loading the stored user is only printed;
        // onCreate still returns normally.
        try {
            super.onCreate(savedInstanceState);
            gson = new Gson();
            Utilities.readStudentFromSharedPref(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up/home button closes this screen, and returning true marks the event
            // as consumed. Every other item goes to the superclass.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    boolean backStack() {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);

        if (taskList.get(0).numActivities == 1
                &&
                taskList.get(0).topActivity.getClassName().equals(getClass().getName())) {
        }
        return true;
    }

    /**
     * Sends one request and reports the result asynchronously through onResponseFetched. When
     * offline it only shows a toast and returns, so no callback ever fires for that call. A null
     * data becomes an empty RequestParams. With progessBar true, a modal loading dialog is shown
     * until the request finishes.
     */
    public void execute(RequestParams data, String url, final String requestCode, final boolean progessBar) {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        if (!connectionDetector.isConnectingToInternet()) {
            Utilities.toast(getApplicationContext(), "Please Connect to internet");
        } else {
            if (data == null) {
                data = new RequestParams();

            }
            this.data = data;
            AsyncHttpClient client = new AsyncHttpClient();

            // The body is sent form-urlencoded; forcing the multipart content type off keeps
            // RequestParams consistent with this header.
            client.addHeader("Content-Type", "application/x-www-form-urlencoded");
            data.setForceMultipartEntityContentType(false);


            if (progessBar) {
                progress = new ProgressDialog(this);
                progress.setMessage("Loading... ");
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }

            // Up to 3 retries, with a 5000 ms timeout per attempt.
            client.setMaxRetriesAndTimeout(3, 5000);
            JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
                // Each request dismisses its own dialog, not one that a later request stored.
                final ProgressDialog progress = BaseActivity.this.progress;

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Only a JSON object body reaches onResponseFetched. The subclass callback
                    // runs before the dialog is dismissed.
                    super.onSuccess(statusCode, headers, response);
                    onResponseFetched(response.toString(), requestCode);
                    // If dismiss throws, for example because the window is gone, the dialog is
                    // hidden instead.
                    try {
                        if (progessBar) {
                            progress.dismiss();
                        }
                    } catch (Exception e) {
                        if (progress != null)
                            progress.hide();
                    }
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable
                        throwable, JSONObject errorResponse) {
                    // None of the failure callbacks call onResponseFetched. A failed request only
                    // dismisses its dialog, so subclasses see no result for it.
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    Log.d("Some", "dsfd");
                    if (progessBar) {
                        progress.dismiss();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable
                        throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    if (progessBar) {
                        progress.dismiss();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (progessBar) {
                        progress.dismiss();
                    }

                }

                @Override
                public void onRetry(int retryNo) {
                    Log.d("Some", "dsfd");


                }
            };
            String mainUrl;

            // In illustration mode both spellings of the word are rewritten in the path. For
            // example, a url of "GetVideoList" becomes "GetillustrationList", because "Video" is
            // replaced with the lowercase word.
            if (Utilities.readFromSharedPref(getApplicationContext(), getString(R.string.subject_or_illust)).equals(getString(R.string.illust))) {
                url = url.replace("video", "illustration");
                url = url.replace("Video", "illustration");
            }

            // The request code selects the HTTP method. Any code containing "POST" is posted;
            // every other code is sent as GET with data as query parameters. Both append url to
            // the base_url string resource.
            if (requestCode.contains("POST")) {
                mainUrl = getResources().getString(R.string.base_url) + url;
                client.post(mainUrl, data, jsonHttpResponseHandler);
            } else {
                mainUrl = getResources().getString(R.string.base_url) + url;
                client.get(mainUrl, data, jsonHttpResponseHandler);
            }

        }
    }

    public void logoutFB() {
        // Any exception from the Facebook logout is swallowed, so callers can use this whether or
        // not a Facebook session exists.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the telephony device ID. Returns "" if the call throws, for example without the
     * phone-state permission.
     */
    public String getTelephonyDeviceId() {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.d("Error : ", e.getMessage());
        }
        return deviceId;
    }

    public void showMessage(String message) {
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Opens MainActivity and closes this screen. The toast uses the application context, so it
     * stays visible after finish.
     */
    public void showChangePasswordMessage(String message) {
        Intent navIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(navIntent);
        finish();
        final Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Starts BackgroundTask when online; tokenRecieved is called on the main thread once a "token"
     * value shows up in shared preferences. When offline it shows a toast and no callback follows.
     */
    public void backgroundThread() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()) {
            BackgroundTask backgroundTask = new BackgroundTask();
            backgroundTask.execute();

        } else {
            Utilities.toast(this, "No Internet Connection");
        }
    }

    /**
     * Same token wait as backgroundThread, but it ends in tokenRecievedGotoSignup. When offline it
     * does nothing and gives no message.
     */
    public void backgroundThreadSignup() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()) {
            BackgroundTask2 backgroundTask = new BackgroundTask2();
            backgroundTask.execute();

        }
    }

    /**
     * Waits for an "OTP" value in shared preferences, then calls otpRecieved. When offline it does
     * nothing.
     */
    public void autoRecieveOTP() {
        connectionDetector = new ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()) {
            BackgroundTaskOTP backgroundTask = new BackgroundTaskOTP();
            backgroundTask.execute();

        }
    }

    /**
     * doInBackground runs off the main thread and re-reads the "token" preference in a loop until
     * it is non-empty. onPostExecute then runs on the main thread, where the hook can touch views.
     */
    private class BackgroundTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            while (Utilities.readFromSharedPref(getApplicationContext(), "token").equals("")) {

            }
            return Utilities.readFromSharedPref(getApplicationContext(), "token");
        }

        @Override
        protected void onPostExecute(String result) {
            tokenRecieved();
        }
    }

    private class BackgroundTask2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            while (Utilities.readFromSharedPref(getApplicationContext(), "token").equals("")) {

            }
            return Utilities.readFromSharedPref(getApplicationContext(), "token");
        }

        @Override
        protected void onPostExecute(String result) {
            tokenRecievedGotoSignup();
        }
    }

    public void tokenRecieved() {
    }

    public void otpRecieved() {
    }

    public void tokenRecievedGotoSignup() {
    }

    /**
     * Asks GcmIntentService to register by passing the extra key=register.
     */
    public void registerGCM() {
        Intent intent = new Intent(this, GcmIntentService.class);
        intent.putExtra("key", "register");
        startService(intent);
    }

    /**
     * Same polling pattern as BackgroundTask, but on the "OTP" preference.
     */
    private class BackgroundTaskOTP extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            while (Utilities.readFromSharedPref(getApplicationContext(), "OTP").equals("")) {

            }
            return Utilities.readFromSharedPref(getApplicationContext(), "OTP");
        }

        @Override
        protected void onPostExecute(String result) {
            otpRecieved();
        }
    }

    /**
     * Looks up the file path column of a media content URI. It reads the first row of the query.
     * managedQuery ties the cursor's lifecycle to this activity, so the cursor is not closed here.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Calls granted() at once when the permission is already held. Otherwise it asks the user, and
     * granted() can then only come from onRequestPermissionsResult.
     */
    void checkPermission(int requestCode, String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            granted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only REQUEST_CODE_STORAGE is handled. A permission requested with any other code through
        // checkPermission never reaches granted(). A denial, or a result that does not hold
        // exactly one entry, also leads to nothing.
        switch (requestCode) {
            case REQUEST_CODE_STORAGE:
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted();
                }
                break;
        }
    }

    public void granted() {
    }

    public boolean validateBlanks() {
        return true;
    }

    /**
     * Sets or clears only the fullscreen bit and leaves the other window flags alone. Writing the
     * attributes back is what applies the change.
     */
    public void setFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    public void setTransition() {
    }

    void contentType(String contentType) {
        switch (contentType) {
            default:
                Utilities.toast(this, "Invalid Content Type");
                break;
        }
    }

    void actionTypePerform(String actionType) {
        switch (actionType) {
            case "close":
                break;
            case "next":
                break;
        }
    }

    protected void getFacebookKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.hippocabs.appv1", PackageManager.GET_SIGNATURES);
            // Each signing certificate's SHA digest is Base64-encoded and written to the error
            // log, one line per signature.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("hash key", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs a timed reveal on the main thread's handlers. The progress bar shows at once and hides
     * after 500 ms. The title block toggles at 2000 ms, relativeLayout at 3300 ms and textView at
     * 4300 ms, and each change is animated within vg. A tap on bg goes to MainActivity at any
     * time.
     */
    protected void setupSplash(final Context context,
                               final RelativeLayout relativeLayout,
                               final TextView textView,
                               RelativeLayout bg,
                               final ProgressBar progress,
                               final TextView title,
                               final LinearLayout middle_content,
                               final TextView physi_lec,
                               final ViewGroup vg,
                               ImageView main_logo) {

        progress.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starting the transition before the visibility changes makes the library animate
                // them inside vg.
                TransitionManager.beginDelayedTransition(vg);
                visible = !visible;
                title.setVisibility(visible ? View.VISIBLE : View.GONE);
                middle_content.setVisibility(visible ? View.VISIBLE : View.GONE);
                physi_lec.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }, SPLASH_TIME_OUT_Blank);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(vg);
                visible2 = !visible2;
                relativeLayout.setVisibility(visible2 ? View.VISIBLE : View.GONE);


            }
        }, SPLASH_TIME_OUT_One);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionManager.beginDelayedTransition(vg);
                visible3 = !visible3;
                textView.setVisibility(visible3 ? View.VISIBLE : View.GONE);

            }
        }, SPLASH_TIME_OUT_Two);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);

            }
        }, 500);

        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.setVisibility(View.VISIBLE);
                // The splash screen is finished after MainActivity starts, so back does not return
                // to it.
                Intent i = new Intent(context, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    protected void rateAndroidApp() {
        // Opens this app's own store listing, built from the runtime package name. The intent is
        // also kept in the intent field.
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
        startActivity(intent);
    }

    protected void feedbackMail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.support_email_address)});
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        // The intent is started only if some app can handle it, so a device without a mail app
        // does nothing here.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The URL is handed to whatever app handles ACTION_VIEW; the title argument is not used here.
     */
    public void openWebview(String url, String title) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Whitespace-only input counts as empty. On empty it sets an error on the field, such as
     * "Please enter email" for msg "email", and returns true.
     */
    public boolean isNull(EditText editText, String msg) {
        if (editText.getText().toString().trim().equals("")) {
            editText.setError("Please enter " + msg);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logged in only when both the email and the user ID in UserSingleton are non-null and
     * non-empty. Unlike the two methods below, it does not reload the stored user first.
     */
    protected boolean checkLogin() {
        if (UserSingleton.getSharedInstance().getEmailID() == null || UserSingleton.getSharedInstance().getEmailID()
                .equals("")
                || UserSingleton.getSharedInstance().getUserID() == null || UserSingleton.getSharedInstance().getUserID().equals(""))
            return false;
        else
            return true;
    }

    /**
     * Reloads the stored user, then checks only the email. When there is none it opens
     * LoginActivity and returns false, but leaves this activity running.
     */
    protected boolean checkLoginAndNavigate() {
        boolean loggedIn = true;
        Intent navIntent = new Intent(getApplicationContext(), LoginActivity.class);
        Utilities.readStudentFromSharedPref(getApplicationContext());
        if (UserSingleton.getSharedInstance().getEmailID() == null || UserSingleton.getSharedInstance().getEmailID().equals("")) {
            loggedIn = false;
            startActivity(navIntent);
        }
        return loggedIn;
    }

    /**
     * Like checkLoginAndNavigate, but passes finishActivityOnBack to LoginActivity as the boolean
     * extra "finish".
     */
    protected boolean checkLoginAndNavigateAndFinish(boolean finishActivityOnBack) {
        boolean loggedIn = true;
        Intent navIntent = new Intent(getApplicationContext(), LoginActivity.class);
        Utilities.readStudentFromSharedPref(getApplicationContext());
        if (UserSingleton.getSharedInstance().getEmailID() == null || UserSingleton.getSharedInstance().getEmailID().equals("")) {
            navIntent.putExtra("finish", finishActivityOnBack);
            startActivity(navIntent);
            loggedIn = false;
        }
        return loggedIn;
    }

    /**
     * Also treats a null singleton as logged out. It checks only the email and does not reload
     * from preferences.
     */
    protected boolean checkLogin2() {
        boolean loggedIn = true;
        if (UserSingleton.getSharedInstance() == null || UserSingleton.getSharedInstance().getEmailID() == null || UserSingleton.getSharedInstance().getEmailID().equals("")) {
            loggedIn = false;
        }
        return loggedIn;
    }

    /**
     * Resolves a view ID named "layout" plus the index; for example 3 looks up the ID named
     * "layout3". getIdentifier returns 0 when no such ID exists.
     */
    protected int getResourceByName(int layoutIndex) {
        return getResources().getIdentifier("layout" + layoutIndex, "id", getPackageName());
    }

    /**
     * Lets the user create a playlist or add the current lecture to an existing one. It needs a
     * non-empty user ID and otherwise only shows a toast. The dialog is stored in dialog and
     * cannot be dismissed by an outside touch.
     */
    protected void openPlaylistDialog(final ArrayList<Playlist> playlistArrayList) {
        if (UserSingleton.getSharedInstance().getUserID() != null && !UserSingleton.getSharedInstance().getUserID().equals("")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View v = getLayoutInflater().inflate(R.layout.layout_playlist_dialog, null);
            builder.setView(v);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            final RadioButton choose_playlist_radio = (RadioButton) v.findViewById(R.id.choose_playlist_radio);
            final RadioButton create_playlist_radio = (RadioButton) v.findViewById(R.id.create_playlist_radio);
            Button ok_button = (Button) v.findViewById(R.id.ok_button);
            Button cancel_button = (Button) v.findViewById(R.id.cancel_button);
            final EditText input_playlist = (EditText) v.findViewById(R.id.input_playlist);
            final Spinner playlist_spinner = (Spinner) v.findViewById(R.id.playlist_spinner);

            // The adapter's first entry is a placeholder, so spinner position p maps to
            // playlistArrayList index p - 1.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, playlistObjectToStringArray(playlistArrayList));
            playlist_spinner.setAdapter(spinnerAdapter);

            //If Playlist Not Available
            if (playlistArrayList.isEmpty()) {
                // These are set before the listeners are attached, so no listener fires. The text
                // input is enabled directly, and choosing an existing playlist is blocked.
                choose_playlist_radio.setChecked(false);
                choose_playlist_radio.setEnabled(false);
                create_playlist_radio.setChecked(true);
                input_playlist.setEnabled(true);
            }

            //Radio Options
            choose_playlist_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        input_playlist.setEnabled(false);
                        playlist_spinner.setEnabled(true);
                        create_playlist_radio.setChecked(false);
                    } else {
                        input_playlist.setEnabled(true);
                        playlist_spinner.setEnabled(false);
                    }
                }
            });
            create_playlist_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        input_playlist.setEnabled(false);
                        playlist_spinner.setEnabled(true);
                    } else {
                        input_playlist.setEnabled(true);
                        playlist_spinner.setEnabled(false);
                        choose_playlist_radio.setChecked(false);
                    }
                }
            });

            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //Creating new Sequence...
                    if (create_playlist_radio.isChecked()) {
                        if (input_playlist.getText().toString().trim().equals("")) {
                            input_playlist.setError("Please enter sequence name");
                        } else {
                            // Creating a playlist sends no progress dialog. The dialog closes as
                            // soon as the request is queued, and the result arrives through
                            // onResponseFetched with POST_CREATE_PLAYLIST.
                            data = new RequestParams();
                            data.add("UserID", UserSingleton.getSharedInstance().getUserID());
                            data.add("PlayListTitle", input_playlist.getText().toString());
                            data.add("IPAddress", "");
                            execute(data, Constants.API_POST_CREATE_PLAYLIST, Constants.POST_CREATE_PLAYLIST, false);
                            dialog.dismiss();
                        }
                    }

                    //Re-using Existing Playlist...
                    else {
                        // Position 0 is the placeholder entry, so it means nothing was chosen.
                        if (playlist_spinner.getSelectedItemPosition() == 0) {
                            Utilities.toast(getApplicationContext(), "Please select your Sequence");
                        }

                        //Exisitng Sequence
                        else {
                            data = new RequestParams();
                            // The module comes from VideoPlayerActivity's static list at its
                            // current index, so that state must be filled before this path runs.
                            // The playlist index is the spinner position minus one; for example
                            // position 2 picks playlistArrayList index 1.
                            data.add("ModuleID", VideoPlayerActivity.videoArrayList.get(VideoPlayerActivity.currentIndex).getModuleID());
                            data.add("PlaylistID", playlistArrayList.get(playlist_spinner.getSelectedItemPosition() - 1).getPlayListID());
                            data.add("IPAddress", "");
                            execute(data, Constants.API_POST_ADD_LECTURE_IN_SEQUENCE, Constants.POST_ADD_LECTURE_IN_SEQUENCE, true);
                            dialog.dismiss();
                        }
                    }
                }
            });

            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            Utilities.toast(getApplicationContext(), "Please login to continue");
        }
    }

    /**
     * Dismisses the last playlist dialog, if one was ever opened.
     */
    public void closeDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    boolean isValidMail(String email) {
        String EMAIL_STRING = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(EMAIL_STRING);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Posts an answer for the logged-in user and shows a progress dialog. The result arrives
     * through onResponseFetched under the POST_ANSWER code.
     */
    public void postAnswerToQuestion(String answer, String questionId) {
        data = new RequestParams();
        data.add("UserID", UserSingleton.getSharedInstance().getUserID());
        data.add("ContentDetail", answer);
        data.add("IPAddress", " ");
        data.add("QuestionID", questionId);
        data.add("PicURL", "");
        execute(data, Constants.API_POST_ANSWER, Constants.POST_ANSWER, true);
    }

    /**
     * Returns one more entry than there are playlists, with the placeholder at index 0. For
     * example, two playlists give a three-entry array with their titles at indexes 1 and 2.
     */
    public String[] playlistObjectToStringArray(ArrayList<Playlist> playlists) {
        String[] returnArray = new String[playlists.size() + 1];
        returnArray[0] = "Please select your Sequence";
        for (int i = 0; i < playlists.size(); i++) {
            returnArray[i + 1] = playlists.get(i).getPlayListTitle();
        }
        return returnArray;
    }

    /**
     * A tap outside does not close the dialog. "yes" runs logout, and "No" only dismisses.
     */
    public void logoutcunfirm() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                BaseActivity.this);

        // set dialog message
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage("Are you sure, You wanted to logout.")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        logout();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setCanceledOnTouchOutside(false);

        // show it
        alertDialog.show();
    }

    /**
     * Opens LoginActivity first and then clears the session. This activity is not finished here.
     */
    public void logout() {
        Intent navIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(navIntent);

        try {
            logoutFB();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shared preferences are cleared through Utilities, and the listed keys are also removed
        // from the "pg" file, each with its own synchronous commit.
        Utilities.clearSharedPref(this);

        //clear data shawed prefrence
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("pg", Context.MODE_PRIVATE);
        prefs.edit().remove("address1").commit();
        prefs.edit().remove("address2").commit();
        prefs.edit().remove("city").commit();
        prefs.edit().remove("state").commit();
        prefs.edit().remove("country").commit();
        prefs.edit().remove("DOB").commit();
        prefs.edit().remove("PinCode").commit();
        prefs.edit().remove("mob_num").commit();

        prefs.edit().remove("flag_state_two").commit();
        prefs.edit().remove("flag_state_two").commit();
        prefs.edit().remove("ProfilePicture").commit();

        // Nulling the email makes checkLogin, checkLogin2 and the navigate variants report logged
        // out, as long as preferences are not reloaded with a stored email.
        UserSingleton.getSharedInstance().setEmailID(null);

    }

    /**
     * Takes a View so it can be bound as an XML onClick handler; the same holds for gotoWebsite
     * and gotoMail.
     */
    public void gotoFB(View view) {
        openWebview("https://www.facebook.com/examplepage", "Facebook");
    }

    public void gotoWebsite(View view) {
        openWebview("https://www.site.example", "Website");
    }

    public void gotoMail(View view) {
        // The mailto URI limits the chooser to mail apps, and the chooser lets the user pick one.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "info@site.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Query");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));

    }
}
