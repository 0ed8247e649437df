/*
 * Checks that a tap on the splash screen opens the home screen, and that with no one signed in the
 * drawer header shows GUEST with the letter G, while the menu offers both login and sign-up.
 */
package com.lanrino.www;

import android.support.design.widget.NavigationView;
import android.view.View;

import com.lanrino.www.activity.MainActivity;
import com.lanrino.www.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void aTapOnTheSplashOpensTheHomeScreenForAGuest() {
        SplashActivity splash = launch(SplashActivity.class);
        // The splash screen's bg view is the one that takes the tap that moves on.
        splash.findViewById(R.id.bg).performClick();
        MainActivity main = next(splash, MainActivity.class);

        NavigationView navigationView = (NavigationView) main.findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        assertEquals("GUEST", text(header, R.id.username));
        assertEquals("G", text(header, R.id.first_char));
        assertTrue(navigationView.getMenu().findItem(R.id.login_).isVisible());
        assertTrue(navigationView.getMenu().findItem(R.id.signup_).isVisible());
    }
}
