/*
 * Home screen with a navigation drawer whose header and menu items switch between a logged-in user
 * and a guest. A user counts as logged in here when UserSingleton holds a non-empty email ID. In
 * that case the header shows the name, email and profile picture loaded with Picasso; otherwise it
 * shows GUEST with a "G" badge and the login and signup entries. onCreate sets the header once,
 * and onResume repeats the same checks so the header and the sign-out item follow the current user
 * each time the screen returns. Most drawer items are gated by checkLoginAndNavigate, and Back
 * must be pressed twice within two seconds to leave.
 */
package com.lanrino.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrino.www.R;
import com.lanrino.www.model.UserSingleton;
import com.squareup.picasso.Picasso;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    View navHeader;
    TextView email_view, first_char, username;
    NavigationView navigationView;
    /**
     * Kept from onCreateOptionsMenu so onResume can toggle the sign-out item. It is null until the
     * options menu has been created.
     */
    Menu globalMenu;
    String email;
    ImageView img_view;
    /**
     * True for two seconds after the first Back press; a second press in that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    ImageView profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // navigation drawer ---

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navHeader = navigationView.getHeaderView(0);

        email_view = (TextView) navHeader.findViewById(R.id.email_d_view);
        first_char = (TextView) navHeader.findViewById(R.id.first_char);


        img_view = (ImageView) navHeader.findViewById(R.id.imageView);
        username = (TextView) navHeader.findViewById(R.id.username);


        // profile and img_view are looked up by the same id, so both refer to the header image.
        profile = (ImageView) navHeader.findViewById(R.id.imageView);

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (UserSingleton.getSharedInstance().getEmailID() != null &&
                !UserSingleton.getSharedInstance().getEmailID().equals("")) {
            email_view.setText(UserSingleton.getSharedInstance().getEmailID());
            username.setText(UserSingleton.getSharedInstance().getFullName());

            // The initial is computed but hidden while a picture is shown. The guest branch shows
            // the badge instead.
            first_char.setVisibility(View.GONE);
            first_char.setText(UserSingleton.getSharedInstance().getFullName().substring(0, 1).toLowerCase());
            try{
                // Picasso shows profile_bg while loading and when the load fails, and fit scales
                // the image to the ImageView's size. Any exception thrown while building the
                // request is swallowed, so the header text still displays.
                Picasso.with(getApplicationContext())
                        .load(UserSingleton.getSharedInstance().getProfilePicture())
                        .placeholder(R.drawable.profile_bg)
                        .fit()
                        .error(R.drawable.profile_bg)
                        .into(img_view);
            }catch (Exception e){

            }
        } else {
            img_view.setVisibility(View.GONE);
            first_char.setText("G");
            first_char.setVisibility(View.VISIBLE);
            email_view.setText("");
            username.setText("GUEST");
            Menu nav_Menu = navigationView.getMenu();
            // Login and signup are made visible here only for a guest. onResume hides them again
            // once a user is present.
            nav_Menu.findItem(R.id.login_).setVisible(true);
            nav_Menu.findItem(R.id.signup_).setVisible(true);

        }


    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        // Example: Back at 0 s sets the flag and shows the toast. Back at 1.5 s sees the flag and
        // exits. A press at 2.5 s finds the flag reset by the delayed runnable and only shows the
        // toast again.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.nav_drawer, menu);
        // Stored so that onResume can later show or hide the sign-out item on this menu.
        globalMenu = menu;
        MenuItem item = menu.findItem(R.id.signout);
        MenuItem item1 = menu.findItem(R.id.login_);
        MenuItem item2 = menu.findItem(R.id.signup_);

        // Sign-out is shown only when a user email is present and checkLogin2 also passes, and it
        // is hidden for a guest. If the email is present but checkLogin2 fails, the item keeps the
        // visibility it was inflated with.
        if (UserSingleton.getSharedInstance().getEmailID() != null &&
                !UserSingleton.getSharedInstance().getEmailID().equals("")) {
            if (checkLogin2()) {
                item.setVisible(true);
            }
        } else {
            item.setVisible(false);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings action is consumed without doing anything.
            return true;
        } else if (id == R.id.menu_notification) {

            // Notifications open only when checkLoginAndNavigate returns true.
            if (checkLoginAndNavigate()) {

                Intent navIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                startActivity(navIntent);
            }

            return true;
        } else if (id == R.id.signout) {

            // Sign-out goes through logoutcunfirm rather than clearing the session here.
            logoutcunfirm();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every branch, including the empty home one, falls through to close the drawer and return
        // true, so the tapped item is shown as selected.
        if (id == R.id.home) {
        } else if (id == R.id.notes) {
            Intent intent = new Intent(getApplicationContext(), NotesActivity.class);
            startActivity(intent);
        } else if (id == R.id.about_us) {
            openWebview(getString(R.string.about_us_url), "About Us");
        } else if (id == R.id.my_sequence) {


            if (checkLoginAndNavigate()) {

                Intent intent = new Intent(getApplicationContext(), MySequenceActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.my_bookmark) {

            if (checkLoginAndNavigate()) {

                Intent intent = new Intent(getApplicationContext(), MyBookmarksActivity.class);
                startActivity(intent);
            }

        } else if (id == R.id.pg_livestream) {


            // Only the login check runs for this entry; no screen is started afterwards.
            if (checkLoginAndNavigate()) {
            }


        } else if (id == R.id.activity_notification) {

            if (checkLoginAndNavigate()) {

                Intent navIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                startActivity(navIntent);
            }
        } else if (id == R.id.login_) {

            // Login and signup open only for a guest.
            if (!checkLogin()) {
                Intent navIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(navIntent);
            }


        } else if (id == R.id.signup_) {
            if (!checkLogin()) {
                Intent navIntent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivity(navIntent);

            }
        } else if (id == R.id.access_website) {
            openWebview(getString(R.string.pg_website_link), getString(R.string.pg_title));

        } else if (id == R.id.settings) {
            if (checkLoginAndNavigate()) {
                Intent navIntent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(navIntent);
            }
        } else if (id == R.id.rate_us) {

            if (checkLoginAndNavigate()) {
                rateAndroidApp();
            }

        } else if (id == R.id.profile) {
            if (checkLoginAndNavigate()) {
                // The same check is made twice, and the profile screen opens only when both calls
                // return true.
                if (checkLoginAndNavigate()) {

                    Intent intent = new Intent(getApplicationContext(), MyProfileActivity.class);
                    startActivity(intent);
                }
            }
        } else if (id == R.id.help_feedback) {

            // Help and feedback opens the contact form without a login check, so guests can send
            // queries too.
            Intent i = new Intent(getApplicationContext(), ContectusActivity.class);
            startActivity(i);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onResponseFetched(String jsonString, String requestCode) {

    }

    @Override
    public void initUI() {

    }

    @Override
    public void setUI() {

    }

    @Override
    protected void onResume() {
        super.onResume();


        try {
            // The same email test as in onCreate picks the branch, so the header follows
            // UserSingleton's current values on each resume.
            if (UserSingleton.getSharedInstance().getEmailID() != null &&
                    !UserSingleton.getSharedInstance().getEmailID().equals("")) {
                email_view.setText(UserSingleton.getSharedInstance().getEmailID());
                username.setText(UserSingleton.getSharedInstance().getFullName());

                // substring(0, 1) needs a non-empty full name. Any exception in this block, that
                // one included, is logged by the outer catch and leaves the header only partly
                // updated.
                first_char.setText(UserSingleton.getSharedInstance().getFullName().substring(0, 1).toLowerCase());

                first_char.setVisibility(View.GONE);
                img_view.setVisibility(View.VISIBLE);

                Picasso.with(getApplicationContext())
                        .load(UserSingleton.getSharedInstance().getProfilePicture())
                        .placeholder(R.drawable.profile_bg)
                        .fit()
                        .error(R.drawable.profile_bg)
                        .into(img_view);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.login_).setVisible(false);
                nav_Menu.findItem(R.id.signup_).setVisible(false);


                try {
                    // globalMenu stays null until onCreateOptionsMenu has run, so the sign-out
                    // item is changed only after that.
                    if (globalMenu != null && globalMenu.findItem(R.id.signout) != null) {
                        globalMenu.findItem(R.id.signout).setVisible(true);

                    }
                } catch (Exception e) {
                    Log.d("ex", e.getMessage());
                }
            } else {
                first_char.setVisibility(View.VISIBLE);
                first_char.setText("G");
                img_view.setVisibility(View.GONE);

                email_view.setText("");
                username.setText("GUEST");
                // The guest picture is reset to profile_bg so the last user's photo is not kept
                // behind the hidden image view.
                img_view.setImageDrawable(getDrawable(R.drawable.profile_bg));
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.login_).setVisible(true);
                nav_Menu.findItem(R.id.signup_).setVisible(true);

                if (globalMenu != null && globalMenu.findItem(R.id.signout) != null) {
                    globalMenu.findItem(R.id.signout).setVisible(false);
                }

            }
        } catch (Exception e) {
            Log.d("ex", e.getMessage());

        }
    }


}
