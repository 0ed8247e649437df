/*
 * Covers the home screen's drawer and the screens it leads to: notifications, the contact form,
 * outside links, the home item and exiting with a double back. Screens open by launching
 * MainActivity, selecting a drawer item through its handler and launching what it started. After a
 * submission the server's store is read to check what arrived; the notifications test swaps the
 * store's notifications and puts them back in a finally block, since the server lives across
 * tests.
 */
package com.lanrino.www;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrino.www.activity.ContectusActivity;
import com.lanrino.www.activity.MainActivity;
import com.lanrino.www.activity.NotificationActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends AppTestBase {

    private static void drawerItem(MainActivity main, int id) {
        // Calls the activity's navigation handler with the menu item, as a tap in the drawer
        // would.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    private static NotificationActivity notifications() {
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.activity_notification);
        return next(main, NotificationActivity.class);
    }

    @Test
    public void aSignedInUserReadsTheNotificationsFromTheDrawer() {
        signIn();
        NotificationActivity screen = notifications();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The server's three stored notifications each become a row.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Welcome", text(list.getChildAt(0), R.id.title));
        assertEquals("Start with the Physics lectures on Kinematics", text(list.getChildAt(0), R.id.message));
        // The time shows exactly as the server sent it, without reformatting.
        assertEquals("10 Dec 2024, 09:00 AM", text(list.getChildAt(0), R.id.time));
        assertEquals("New notes", text(list.getChildAt(1), R.id.title));
        assertEquals(View.GONE, screen.findViewById(R.id.noData).getVisibility());
    }

    /**
     * MessageDetail arrives as an escaped JSON string, which the app unwraps (the "/" also comes back
     * escaped by org.json), keeping apostrophes and quotes; no notifications, or a detail that is no
     * JSON, show the empty label.
     */
    @Test
    public void notificationsUnwrapTheirMessageDetailAndNoneShowsTheEmptyLabel() {
        signIn();
        List<JsonObject> seeded;
        synchronized (server.store) {
            // Kept so the finally block can restore the notifications other tests expect.
            seeded = new ArrayList<>(server.store.notifications);
            server.store.notifications.clear();
            // The detail's title has a slash and its message an apostrophe and escaped quotes,
            // which the unwrapping must keep.
            server.store.notifications.add(JsonParser.parseString("{\"NotificationID\":\"90\",\"MessageDetail\":"
                    + "{\"Title\":\"Tests 1/2\",\"Message\":\"Physics, then Chemistry's \\\"new\\\" set\"},\"MessageTime\":\"1 Jan 2025, 08:00 AM\"}").getAsJsonObject());
        }
        try {
            RecyclerView list = (RecyclerView) notifications().findViewById(R.id.recyclerView);
            waitFor(() -> list.getChildCount() == 1);
            assertEquals("Tests 1/2", text(list.getChildAt(0), R.id.title));
            assertEquals("Physics, then Chemistry's \"new\" set", text(list.getChildAt(0), R.id.message));
            assertEquals("1 Jan 2025, 08:00 AM", text(list.getChildAt(0), R.id.time));

            synchronized (server.store) {
                // An empty store gives an empty list and the noData label.
                server.store.notifications.clear();
            }
            NotificationActivity none = notifications();
            waitFor(() -> none.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
            assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

            synchronized (server.store) {
                // A detail that is plain text cannot be unwrapped, so no row shows and the noData
                // label appears.
                server.store.notifications.add(JsonParser.parseString("{\"NotificationID\":\"91\",\"MessageDetail\":"
                        + "\"Plain text\",\"MessageTime\":\"1 Jan 2025, 09:00 AM\"}").getAsJsonObject());
            }
            NotificationActivity unreadable = notifications();
            waitFor(() -> unreadable.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        } finally {
            // Runs whether the asserts pass or fail.
            synchronized (server.store) {
                server.store.notifications.clear();
                server.store.notifications.addAll(seeded);
            }
        }
    }

    private static ContectusActivity contactUs() {
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.help_feedback);
        return next(main, ContectusActivity.class);
    }

    private static EditText field(ContectusActivity form, int id, String typed) {
        EditText field = (EditText) form.findViewById(id);
        field.setText(typed);
        return field;
    }

    private static Map<String, String> lastQuery() {
        synchronized (server.store) {
            List<Map<String, String>> queries = server.store.contactQueries;
            // The last query the server stored, or null when none exists.
            return queries.isEmpty() ? null : queries.get(queries.size() - 1);
        }
    }

    @Test
    public void aGuestMustGiveValidDetailsAndAGoodMessageReachesTheServer() {
        ContectusActivity form = contactUs();
        assertEquals(View.VISIBLE, form.findViewById(R.id.personal).getVisibility());
        // An empty form marks all four fields with their own errors at once.
        form.findViewById(R.id.signupButton).performClick();
        assertEquals("Please enter Full Name", ((EditText) form.findViewById(R.id.input_full_name)).getError().toString());
        assertEquals("Please enter Email", ((EditText) form.findViewById(R.id.input_email)).getError().toString());
        assertEquals("Please enter Mobile Number", ((EditText) form.findViewById(R.id.input_mobile_no)).getError().toString());
        assertEquals("Please enter Message", ((EditText) form.findViewById(R.id.query)).getError().toString());

        field(form, R.id.input_full_name, "Gita Guest");
        EditText email = field(form, R.id.input_email, "gita@mail");
        EditText mobile = field(form, R.id.input_mobile_no, "987654321");
        // The nanoTime suffix makes the message unique, so a match in lastQuery shows this
        // submission arrived, not an earlier test's.
        EditText query = field(form, R.id.query, "Are there notes on optics? " + System.nanoTime());
        String message = query.getText().toString();
        form.findViewById(R.id.signupButton).performClick();
        // With all fields filled the checks stop at the first bad one: the email first, then the
        // mobile, where nine digits fail and ten pass.
        assertEquals("Not Valid Email", email.getError().toString());
        email.setText("gita@mail.example");
        form.findViewById(R.id.signupButton).performClick();
        assertEquals("Not Valid Number", mobile.getError().toString());

        mobile.setText("9876543210");
        form.findViewById(R.id.signupButton).performClick();
        // On success the form clears the message, toasts, finishes and starts the home screen,
        // which next() checks last.
        waitFor(() -> form.isFinishing());
        Map<String, String> sent = lastQuery();
        assertEquals(message, sent.get("QueryDetail"));
        assertEquals("Gita Guest", sent.get("FullName"));
        assertEquals("gita@mail.example", sent.get("EmailID"));
        assertEquals("9876543210", sent.get("MobileNo"));
        assertEquals("", query.getText().toString());
        assertEquals("Thank you, your query has been received", lastToast());
        next(form, MainActivity.class);
    }

    @Test
    public void aSignedInUserWritesOnlyTheMessageAndItIsSentWithTheUsersDetails() {
        backend.Store.User user = signIn();
        ContectusActivity form = contactUs();
        // For a signed-in user the personal block is hidden and the name and email are filled from
        // the stored user.
        assertEquals(View.GONE, form.findViewById(R.id.personal).getVisibility());
        assertEquals("Ann", text(form.getWindow().getDecorView(), R.id.input_full_name));
        assertEquals(user.EmailID, text(form.getWindow().getDecorView(), R.id.input_email));

        field(form, R.id.query, "Please add more videos");
        form.findViewById(R.id.signupButton).performClick();
        waitFor(() -> form.isFinishing());
        Map<String, String> sent = lastQuery();
        assertEquals(user.EmailID, sent.get("EmailID"));
        assertEquals("Ann", sent.get("FullName"));
        // The mobile number is the one signIn gave the user, though the form never showed it.
        assertEquals("9876543210", sent.get("MobileNo"));
        next(form, MainActivity.class);
    }

    /** Runs the drawer's slide to its end, as the frames drawn meanwhile would. */
    private static void settle(DrawerLayout drawer) {
        // Advancing the clock a second lets the slide's scroller reach its end; computeScroll
        // applies the final position as a frame would, and the last idle runs what that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawerLinksOpenTheSiteAndTheStoreAndHomeOnlyClosesTheDrawer() {
        signIn();
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.about_us);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        // About us opens the URL held in the app's resources with ACTION_VIEW.
        assertEquals(main.getString(R.string.about_us_url), about.getDataString());
        drawerItem(main, R.id.access_website);
        assertEquals(main.getString(R.string.pg_website_link), shadowOf(main).getNextStartedActivity().getDataString());
        drawerItem(main, R.id.rate_us);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate us opens the store page for the app's own package through a market: URI.
        assertEquals("market://details?id=com.lanrino.www", store.getDataString());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Home with the drawer open only closes it and starts nothing.
        drawerItem(main, R.id.home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFirstBackOnTheHomeScreenOnlyWarnsASecondWithinTwoSecondsExits() {
        MainActivity main = launch(MainActivity.class);
        main.onBackPressed();
        // The first back only warns.
        assertEquals("Please click BACK again to exit", lastToast());
        assertFalse(main.isFinishing());
        // After 2000 ms the press no longer counts as a second one, so it only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This press comes 1500 ms after the last warning, inside two seconds, so the screen
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
