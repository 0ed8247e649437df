/*
 * Robolectric tests that drive the account screens against a local server reached through the
 * inherited server field. The server's store holds users, sent mails, device tokens, notification
 * choices and served files. Each test launches activities and clicks their views. It then polls
 * with waitFor until the server's reply has been handled, and checks both the screens and the
 * store. The store is read only while holding its lock. The signUp helper creates users through
 * the server's Signup endpoint, so tests that need an account can skip the sign-up screen.
 */
package com.lanrino.www;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.facebook.login.LoginManager;
import com.lanrino.www.activity.BaseActivity;
import com.lanrino.www.activity.LoginActivity;
import com.lanrino.www.activity.MainActivity;
import com.lanrino.www.activity.MyProfileActivity;
import com.lanrino.www.activity.SettingActivity;
import com.lanrino.www.activity.SignupActivity;
import com.lanrino.www.gcm.GcmIntentService;
import com.lanrino.www.model.UserSingleton;
import com.lanrino.www.utilities.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;

import backend.Store;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void signingUpCreatesTheUserMailsThePasswordAndOpensLogin() {
        SignupActivity signup = launch(SignupActivity.class);
        // The nanoTime suffix makes the address unique, so it never clashes with users created by
        // other tests sharing the store.
        String email = "asha" + System.nanoTime() + "@mail.example";
        fillSignupForm(signup, "Asha Rao", "9876543210", email);
        signup.findViewById(R.id.signupButton).performClick();
        // The progress dialog closing marks the reply as handled. Idling the main looper for one
        // second then runs anything posted with a delay up to that long, before next looks for
        // LoginActivity.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(signup, LoginActivity.class);
        assertTrue(signup.isFinishing());
        synchronized (server.store) {
            Store.User user = server.store.userByEmail(email);
            assertEquals("Asha Rao", user.FullName);
            assertEquals("9876543210", user.MobileNo);
            // Each mail is an array: the first element is the recipient and the second is compared
            // with the password the server generated. So the mail must carry exactly that
            // password.
            assertTrue(server.store.mails.stream().anyMatch(m -> m[0].equals(email) && m[1].equals(user.Password)));
        }
    }

    @Test
    public void signUpFormRefusesABadEmailANineDigitMobileAndBlanksWithoutARequest() {
        SignupActivity signup = launch(SignupActivity.class);
        // A domain with no dot fails the email check, and both the field error and the toast must
        // appear.
        fillSignupForm(signup, "Asha Rao", "9876543210", "asha@mail");
        signup.findViewById(R.id.signupButton).performClick();
        assertEquals("Not Valid Email", error(signup, R.id.input_email));
        assertEquals("Please enter a valid Email ID", lastToast());

        // Nine digits fail the mobile check even when the email is valid.
        fillSignupForm(signup, "Asha Rao", "987654321", "asha@mail.example");
        signup.findViewById(R.id.signupButton).performClick();
        assertEquals("Not Valid Number", error(signup, R.id.input_mobile_no));

        // A single space must count as a blank name. The empty email also makes fillSignupForm
        // blank the four address fields, so every field is empty.
        fillSignupForm(signup, " ", "", "");
        signup.findViewById(R.id.signupButton).performClick();
        assertEquals("Please enter full name", error(signup, R.id.input_full_name));
        assertEquals("Please enter mobile number", error(signup, R.id.input_mobile_no));
        assertEquals("Please enter email id", error(signup, R.id.input_email));
        assertEquals("Please fill all the required fields", lastToast());
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginWithTheMailedPasswordOpensHomeAndRegistersTheDevice() throws IOException {
        Store.User user = signUp("Ravi Kumar");
        LoginActivity login = launch(LoginActivity.class);
        field(login, R.id.input_email).setText(user.EmailID);
        field(login, R.id.input_password).setText(user.Password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);

        // MainActivity reloads the user from the preferences, so its header shows what was stored.
        MainActivity main = next(login, MainActivity.class);
        assertEquals("Ravi Kumar", text(header(main), R.id.username));
        assertEquals(user.EmailID, text(header(main), R.id.email_d_view));
        assertTrue(toolbarMenu(main).findItem(R.id.signout).isVisible());

        // getNextStartedService shows which service login started. Robolectric does not run it by
        // itself, so the test builds and starts it.
        Intent register = shadowOf(login).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), register.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, register).create().startCommand(0, 1);
        // Passes once the server maps the token the service saved under "token" to this user's id.
        // The poll repeats until the service's post has reached the store.
        waitFor(() -> {
            synchronized (server.store) {
                return user.UserID.equals(server.store.deviceTokens.get(Utilities.readFromSharedPref(main, "token")));
            }
        });
    }

    @Test
    public void loginRefusesBlanksAndAWrongPasswordAndWithFinishJustCloses() throws IOException {
        Store.User user = signUp("Ravi Kumar");
        // With the finish extra set, a successful login must close the screen without starting the
        // home screen, as the last assertion checks.
        LoginActivity login = launch(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("finish", true));
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Please enter email id", error(login, R.id.input_email));
        assertEquals("Please enter password", error(login, R.id.input_password));
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());

        field(login, R.id.input_email).setText(user.EmailID);
        field(login, R.id.input_password).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> "Invalid email or password".equals(lastToast()));
        // A refused login must leave the shared user without an email.
        assertNull(UserSingleton.getSharedInstance().getEmailID());
        assertFalse(login.isFinishing());

        field(login, R.id.input_password).setText(user.Password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        assertEquals(user.UserID, UserSingleton.getSharedInstance().getUserID());
        assertNull("back to the caller, no home screen", shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void facebookLoginFromTheLoginAndSignUpScreensOpensHome() {
        // The loop runs the same Facebook flow on both screens, each typed as BaseActivity.
        for (Class<? extends BaseActivity> screenClass : new Class[] {LoginActivity.class, SignupActivity.class}) {
            String email = "fb" + System.nanoTime() + "@mail.example";
            // setAccount chooses the id and email the next Facebook login reports. The nanoTime
            // suffixes keep both new, so the server has to create a user for them.
            LoginManager.getInstance().setAccount("10" + System.nanoTime(), email);
            BaseActivity screen = launch(screenClass);
            screen.findViewById(R.id.fb_login).performClick();
            Intent facebook = shadowOf(screen).getNextStartedActivity();
            // Answering the started login activity with RESULT_OK completes the Facebook step.
            shadowOf(screen).receiveResult(facebook, Activity.RESULT_OK, null);
            // Idling in small steps inside the poll lets the chain of main-thread callbacks run
            // until the home screen has been started.
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shadowOf(screen).peekNextStartedActivity() != null;
            });
            MainActivity main = next(screen, MainActivity.class);
            assertEquals(email, text(header(main), R.id.email_d_view));
            synchronized (server.store) {
                assertEquals(server.store.userByEmail(email).UserID, UserSingleton.getSharedInstance().getUserID());
            }
        }
        // an account that gives no email is refused, and the sign-up screen shows why
        LoginManager.getInstance().setAccount("10" + System.nanoTime(), "");
        SignupActivity signup = launch(SignupActivity.class);
        signup.findViewById(R.id.fb_login).performClick();
        shadowOf(signup).receiveResult(shadowOf(signup).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "Facebook gave no email".equals(lastToast());
        });
        assertFalse(signup.isFinishing());
        // Clears the chosen account so later tests do not inherit it.
        LoginManager.getInstance().setAccount(null, null);
    }

    @Test
    public void signingOutClearsTheStoredUserAndShowsAGuest() throws IOException {
        signIn(signUp("Meera Iyer"));
        // Built with a controller instead of launch, so the test can drive pause and resume later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onOptionsItemSelected(toolbarMenu(main).findItem(R.id.signout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, including starting LoginActivity.
        shadowOf(Looper.getMainLooper()).idle();

        // LoginActivity reloads the stored user when it is created: there must be none.
        next(main, LoginActivity.class);
        assertNull(UserSingleton.getSharedInstance().getEmailID());
        // Pause then resume must redraw the drawer header and toolbar menu from the now empty
        // shared user.
        controller.pause().resume();
        assertEquals("GUEST", text(header(main), R.id.username));
        assertEquals("", text(header(main), R.id.email_d_view));
        assertFalse(toolbarMenu(main).findItem(R.id.signout).isVisible());
    }

    @Test
    public void settingsSwitchTurnsNotificationsOnAndOffAndIsRestored() throws IOException {
        signIn(signUp("Kiran Das"));
        String token = "device" + System.nanoTime();
        // The switch sends the token stored under "token". Writing a known one avoids running push
        // registration and lets notificationsOn look it up.
        Utilities.writeToSharedPref(RuntimeEnvironment.getApplication(), "token", token);
        SettingActivity settings = launch(SettingActivity.class);
        Switch notifications = (Switch) settings.findViewById(R.id.notification);
        notifications.performClick();
        waitFor(() -> "Notifications turned on".equals(lastToast()));
        assertTrue(notificationsOn(token));

        // A fresh SettingActivity must show the switch on, read from saved state and not carried
        // over from the first screen.
        notifications = (Switch) launch(SettingActivity.class).findViewById(R.id.notification);
        assertTrue(notifications.isChecked());
        notifications.performClick();
        waitFor(() -> "Notifications turned off".equals(lastToast()));
        assertFalse(notificationsOn(token));
    }

    @Test
    public void profileShowsTheDetailsRefusesABlankNameAndSavesEdits() throws IOException {
        Store.User user = signUp("Asha Rao");
        signIn(user);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        assertEquals("Asha Rao", field(profile, R.id.input_full_name).getText().toString());
        assertEquals("9876543210", field(profile, R.id.input_mobile_no).getText().toString());
        // signUp always sends this city, so the value shown comes from the server's record.
        assertEquals("Pune", field(profile, R.id.input_city).getText().toString());

        field(profile, R.id.input_full_name).setText(" ");
        profile.findViewById(R.id.saveButton).performClick();
        assertEquals("Please enter full name", error(profile, R.id.input_full_name));
        assertNull("no request, so no progress dialog", ShadowDialog.getLatestDialog());

        field(profile, R.id.input_full_name).setText("Asha R Rao");
        field(profile, R.id.input_city).setText("Mumbai");
        field(profile, R.id.input_dob).setText("02/03/2001");
        profile.findViewById(R.id.saveButton).performClick();
        waitFor(() -> "Profile updated".equals(lastToast()));
        // user is the store's own record object, so the server's update is visible through it
        // without a new lookup.
        synchronized (server.store) {
            assertEquals("Asha R Rao", user.FullName);
            assertEquals("Mumbai", user.City);
            assertEquals("02/03/2001", user.DOB);
        }
        // The save also writes city and DOB into the separate "pg" preference file, where the test
        // checks them.
        SharedPreferences pg = profile.getSharedPreferences("pg", 0);
        assertEquals("Mumbai", pg.getString("city", null));
        assertEquals("02/03/2001", pg.getString("DOB", null));
        assertEquals("Asha R Rao", UserSingleton.getSharedInstance().getFullName());
    }

    @Test
    public void aPickedPictureIsUploadedAndTheDrawerHeaderLoadsItFromTheServer() throws IOException {
        Store.User user = signUp("Asha Rao");
        signIn(user);
        MyProfileActivity profile = launch(MyProfileActivity.class);
        profile.findViewById(R.id.imageView).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        // Tapping the picture first asks for a runtime permission. Answering with granted is what
        // opens the picker.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PERMISSION_GRANTED});
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://gallery.example/images/7");
        // The cursor below answers every column lookup with index 0 and every string with this
        // path. So whichever column the screen reads resolves to a real image file to upload.
        String file = new File("src/main/res/drawable/profile_bg.png").getAbsolutePath();
        shadowOf(profile.getContentResolver()).setCursor(picked, new BaseCursor() {
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return file;
            }
        });
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The shared user's picture changes only once the upload reply has been handled.
        waitFor(() -> UserSingleton.getSharedInstance().getProfilePicture() != null);
        String url = UserSingleton.getSharedInstance().getProfilePicture();
        // The last path segment is the name the store records in filesServed. Example: a URL
        // ending in /files/a.png gives a.png.
        String name = url.substring(url.lastIndexOf('/') + 1);
        synchronized (server.store) {
            assertEquals(url, user.ProfilePicture);
        }
        // The profile screen shows the new picture first, then the home screen's header asks for it.
        waitFor(() -> timesServed(name) > 0);
        // The count is taken first, so the home screen's fetch shows up as a rise above the
        // profile screen's earlier download.
        int served = timesServed(name);
        launch(MainActivity.class);
        waitFor(() -> timesServed(name) > served);
    }

    @Test
    public void drawerItemsNeedingALoginOpenOnlyLoginForAGuestAndTheirScreenForAUser() throws IOException {
        MainActivity main = launch(MainActivity.class);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // For a guest, each of these items must start the login screen and nothing else.
        int[] needLogin = {R.id.my_sequence, R.id.my_bookmark, R.id.activity_notification, R.id.profile, R.id.settings,
                R.id.rate_us, R.id.login_};
        for (int id : needLogin) {
            main.onNavigationItemSelected(drawer.findItem(id));
            assertEquals(LoginActivity.class.getName(), started(main));
            // getNextStartedActivity removes what it returns, so null here proves no second screen
            // was started.
            assertNull("only the login screen", shadowOf(main).getNextStartedActivity());
        }
        main.onNavigationItemSelected(drawer.findItem(R.id.signup_));
        assertEquals(SignupActivity.class.getName(), started(main));
        assertNull("only the sign-up screen", shadowOf(main).getNextStartedActivity());

        // The stored user counts: these items reload it before they check.
        signIn(signUp("Kiran Das"));
        // Clearing the shared user makes the items read the stored user back. Without that read,
        // getSharedInstance would give an empty guest.
        UserSingleton.setSharedInstance(null);
        main.onNavigationItemSelected(drawer.findItem(R.id.profile));
        assertEquals(MyProfileActivity.class.getName(), started(main));
        main.onNavigationItemSelected(drawer.findItem(R.id.settings));
        assertEquals(SettingActivity.class.getName(), started(main));
        main.onNavigationItemSelected(drawer.findItem(R.id.login_));
        // For a signed-in user the login item starts nothing.
        assertNull("signed in: no login screen", shadowOf(main).getNextStartedActivity());
    }

    /**
     * A user who signed up on the server, with the password it mailed.
     */
    private static Store.User signUp(String name) throws IOException {
        String email = "u" + System.nanoTime() + "@mail.example";
        // Posts a form-encoded sign-up straight to the server, bypassing the app. Only the name is
        // URL-encoded, because it holds spaces while the fixed mobile and city need no encoding.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + "/Signup").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("EmailID=" + email + "&FullName=" + URLEncoder.encode(name, "UTF-8")
                + "&MobileNo=9876543210&City=Pune").getBytes("UTF-8"));
        // Reading the response waits for the request to finish, so the user exists in the store
        // before the lookup.
        connection.getInputStream().close();
        synchronized (server.store) {
            return server.store.userByEmail(email);
        }
    }


    /**
     * Sets the three checked fields. The four address fields get Pune, or stay empty when the
     * email is empty, so a blank-form call leaves every field blank.
     */
    private static void fillSignupForm(Activity signup, String name, String mobile, String email) {
        field(signup, R.id.input_full_name).setText(name);
        field(signup, R.id.input_mobile_no).setText(mobile);
        field(signup, R.id.input_email).setText(email);
        for (int id : new int[] {R.id.input_city, R.id.input_pincode, R.id.input_state, R.id.input_country}) {
            field(signup, id).setText(email.isEmpty() ? "" : "Pune");
        }
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static String error(Activity activity, int id) {
        // Throws when the field has no error, which fails the test instead of comparing against
        // null.
        return field(activity, id).getError().toString();
    }

    private static View header(MainActivity main) {
        // The drawer's first header view holds the user name and email views.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static String started(Activity from) {
        // Consumes the next started intent, so successive calls walk through started screens in
        // order.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static Menu toolbarMenu(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static boolean notificationsOn(String token) {
        synchronized (server.store) {
            // Unboxes the stored choice, so a token with no entry throws instead of reading as
            // off.
            return server.store.notificationChoices.get(token);
        }
    }

    private static int timesServed(String name) {
        synchronized (server.store) {
            // Counts the entries in filesServed equal to the name, so it grows each time the same
            // file is served again.
            return Collections.frequency(server.store.filesServed, name);
        }
    }
}
