/*
 * Drives the video player and the My Sequences screen under Robolectric against the shared test
 * server, then checks both the app's views and the server's store. Private helpers write bookmarks
 * and sequences straight into server.store under its lock, keyed by userId, and read them back the
 * same way, so a test must set userId from signIn() before it uses them. Other helpers reach into
 * the player: the YouTube fragment's current video id, the labels under the player, recycler rows
 * laid out at a fixed size, toolbar menu items and the overflow popup. Tests wait for replies with
 * waitFor; only the guest test also sleeps, to let any stray request land.
 */
package com.lanrino.www;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lanrino.www.activity.LoginActivity;
import com.lanrino.www.activity.MainActivity;
import com.lanrino.www.activity.MySequenceActivity;
import com.lanrino.www.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bookmarks and sequences in the video player (topic 111: videos 1111, 1112, 1113) and the My
 * Sequences screen, for a signed-in user and for a guest.
 */
public class BookmarkSequenceTest extends AppTestBase {
    /**
     * Set by each signed-in test from signIn(); the seeding and reading helpers use it as the
     * store key, and the guest test leaves it null and does not call them.
     */
    private String userId;


    private void bookmark(String moduleId) {
        // The server answers on its own threads and reads the same store, so every access here
        // holds its lock.
        synchronized (server.store) {
            // The set is created on the first bookmark for this user; adding an id that is already
            // there leaves the set unchanged.
            server.store.bookmarks.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(moduleId);
        }
    }

    private void addSequence(String title, String... moduleIds) {
        // Creates one playlist with a fresh id and one entry per module id, in argument order,
        // each pointing at the playlist by PlaylistID; with no ids the sequence exists but is
        // empty.
        synchronized (server.store) {
            backend.Store.Playlist p = new backend.Store.Playlist();
            p.PlayListID = server.store.newId();
            p.PlayListTitle = title;
            p.UserID = userId;
            server.store.playlists.add(p);
            for (String id : moduleIds) {
                backend.Store.SequenceEntry e = new backend.Store.SequenceEntry();
                e.PLModuleID = server.store.newId();
                e.PlaylistID = p.PlayListID;
                e.ModuleID = id;
                server.store.sequenceEntries.add(e);
            }
        }
    }

    private boolean marked(String moduleId) {
        synchronized (server.store) {
            // A user with no bookmark set counts as having none, through the empty Set.of()
            // default.
            return server.store.bookmarks.getOrDefault(userId, Set.of()).contains(moduleId);
        }
    }

    /** The module ids the server holds in the user's sequence of that title. */
    private List<String> sequence(String title) {
        List<String> ids = new ArrayList<>();
        synchronized (server.store) {
            for (backend.Store.Playlist p : server.store.playlists) {
                // Pairs every playlist with every entry and keeps an entry when its playlist
                // belongs to this user, has the title and matches PlaylistID.
                for (backend.Store.SequenceEntry e : server.store.sequenceEntries) {
                    if (userId.equals(p.UserID) && p.PlayListTitle.equals(title) && e.PlaylistID.equals(p.PlayListID)) {
                        ids.add(e.ModuleID);
                    }
                }
            }
        }
        // Ids come out in store order, so addSequence("Forces", "1221", "1113") reads back as
        // [1221, 1113]; two of the user's playlists with the same title would both contribute.
        return ids;
    }

    private static VideoPlayerActivity openTopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("topicId", "111");
        intent.putExtra("topicTitle", "Displacement and Velocity");
        // The player fetches topic 111's videos; returning only once a video id is reported means
        // the list has arrived and the first video has started.
        VideoPlayerActivity player = launch(VideoPlayerActivity.class, intent);
        // playing() throws while the fragments are not yet there, which waitFor treats as not
        // ready yet.
        waitFor(() -> playing(player) != null);
        return player;
    }

    /** The video the player plays. */
    private static String playing(VideoPlayerActivity a) {
        // The player is nested: youtube_fragment's child fragment manager holds the YouTube
        // fragment under youtube_layout; the id may be null before a video loads.
        return ((YouTubePlayerSupportFragment) a.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment)
                .getChildFragmentManager().findFragmentById(R.id.youtube_layout)).getPlayer().getVideoId();
    }

    /** A view under the player. */
    private static View under(VideoPlayerActivity a, int id) {
        // Rows carry views with the same ids, such as add_to_my_bookmark, so the search starts
        // from the player fragment's view rather than the activity.
        return a.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView().findViewById(id);
    }

    private static String label(VideoPlayerActivity a, int id) {
        return ((TextView) under(a, id)).getText().toString();
    }

    private static RecyclerView list(VideoPlayerActivity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Robolectric lays nothing out by itself, so the list is measured and laid out on every
        // call; the 4000-pixel height lets all rows of these short lists bind, and the new pass
        // picks up adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(VideoPlayerActivity a, int position) {
        // Throws NullPointerException when no holder is bound at that position; inside waitFor
        // that just means not yet.
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean icon(VideoPlayerActivity a, int position) {
        return row(a, position).findViewById(R.id.bookmark_status).getVisibility() == View.VISIBLE;
    }

    private static MenuItem menu(VideoPlayerActivity a, int id) {
        // The menu sits on the support toolbar that AppCompat installs under the action_bar id in
        // the decor view.
        Toolbar bar = (Toolbar) a.getWindow().getDecorView().findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().findItem(id);
    }

    /** The titles of the view menu items shown. */
    private static String shown(VideoPlayerActivity a) {
        StringBuilder titles = new StringBuilder();
        for (int id : new int[]{R.id.all, R.id.mybookmarks, R.id.mysequences}) {
            // Titles follow the fixed order all, mybookmarks, mysequences, each visible one
            // followed by ";"; on the all-videos view this gives "My bookmarks;My sequences;".
            titles.append(menu(a, id).isVisible() ? menu(a, id).getTitle() + ";" : "");
        }
        return titles.toString();
    }

    private static void tapPopup(VideoPlayerActivity a, String title) {
        under(a, R.id.dots_).performClick();
        // Clicking the dots control opens a popup whose content is a ListView of MenuItems; the
        // first item with the exact title is clicked and the test fails if none matches.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        fail("no popup item " + title);
    }

    /** The playlist dialog shown after the given one. */
    private static Dialog playlistDialog(Dialog old) {
        // Skips the dialog passed in and any dialog without the name field, so only a new playlist
        // dialog ends the wait; null accepts the first one.
        waitFor(() -> ShadowDialog.getLatestDialog() != old
                && ShadowDialog.getLatestDialog().findViewById(R.id.input_playlist) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Chooses in the sequence view's spinner (the player has one of the same id). */
    private static void choose(VideoPlayerActivity a, int position) {
        ((Spinner) a.findViewById(R.id.select_list).findViewById(R.id.sequence_select)).setSelection(position);
        // A Spinner reports a new selection to its listener during layout, so a layout is
        // requested for the next looper idle to run.
        a.getWindow().getDecorView().requestLayout();
    }

    @Test
    public void bookmarkFromTheLabelThePopupAndARowThenRemoveItInThePlayer() {
        userId = signIn().UserID;
        VideoPlayerActivity player = openTopic();
        assertEquals("Add to bookmark", label(player, R.id.add_to_my_bookmark));
        under(player, R.id.add_to_my_bookmark).performClick();
        waitFor(() -> marked("1111") && label(player, R.id.add_to_my_bookmark).equals("Remove from bookmark"));
        assertEquals("Bookmarked successfully", lastToast());
        waitFor(() -> icon(player, 0));
        // The shared static video list is updated as well, not only the row's icon.
        assertEquals("2", VideoPlayerActivity.videoArrayList.get(0).getBookMarkAction());

        // Tapping a row switches the player to that row's video; the wait checks the id this test
        // expects for row 1.
        row(player, 1).performClick();
        waitFor(() -> "1VrT_1FJors".equals(playing(player)));
        tapPopup(player, "Add to bookmark");
        waitFor(() -> marked("1112") && icon(player, 1));

        row(player, 2).findViewById(R.id.add_to_my_bookmark).performClick();
        waitFor(() -> marked("1113") && icon(player, 2));

        // A row's own bookmark button does not change what plays, so the label under the player
        // still refers to row 1's video, 1112.
        waitFor(() -> "1VrT_1FJors".equals(playing(player)));
        under(player, R.id.add_to_my_bookmark).performClick();
        waitFor(() -> !marked("1112") && !icon(player, 1));
        assertEquals("Removed from bookmarks", lastToast());
    }

    @Test
    public void theBookmarksViewListsOnlyTheTopicsBookmarksWhichARowRemovesOrSaysThereAreNone() {
        userId = signIn().UserID;
        VideoPlayerActivity player = openTopic();
        player.onOptionsItemSelected(menu(player, R.id.mybookmarks));
        waitFor(() -> "No video in bookmarks".equals(lastToast()));
        assertEquals("Video Lectures", player.getSupportActionBar().getTitle());
        assertEquals(3, list(player).getAdapter().getItemCount());

        // Written straight into the store, so only the next fetch of the bookmarks view sees them.
        bookmark("1112");
        bookmark("1113");
        player.onOptionsItemSelected(menu(player, R.id.mybookmarks));
        waitFor(() -> "1VrT_1FJors".equals(playing(player)) && list(player).getAdapter().getItemCount() == 2);
        assertEquals("Displacement and Velocity: examples", text(row(player, 0), R.id.module_name));
        assertEquals("My Bookmarks", player.getSupportActionBar().getTitle());

        row(player, 0).findViewById(R.id.add_to_my_bookmark).performClick();
        waitFor(() -> !marked("1112") && list(player).getAdapter().getItemCount() == 1);
        assertEquals("Removed from bookmarks", lastToast());
        assertEquals("My Bookmarks", player.getSupportActionBar().getTitle());
        row(player, 0).findViewById(R.id.add_to_my_bookmark).performClick();
        // Removing the last bookmark empties the view, which shows the toast again and restores
        // all three videos under the Video Lectures title.
        waitFor(() -> "No video in bookmarks".equals(lastToast()) && list(player).getAdapter().getItemCount() == 3);
        assertFalse(marked("1113"));
        assertEquals("Video Lectures", player.getSupportActionBar().getTitle());
    }

    @Test
    public void theCurrentVideoGoesIntoANewSequenceAndIntoAnExistingOne() {
        userId = signIn().UserID;
        VideoPlayerActivity player = openTopic();
        under(player, R.id.add_to_my_seq).performClick();
        Dialog create = playlistDialog(null);
        EditText name = (EditText) create.findViewById(R.id.input_playlist);
        assertTrue(((RadioButton) create.findViewById(R.id.create_playlist_radio)).isChecked());
        create.findViewById(R.id.ok_button).performClick();
        // OK with an empty name only marks the field; nothing is sent, as the first sequence check
        // comes after a named try.
        assertEquals("Please enter sequence name", name.getError().toString());
        name.setText("Mechanics");
        create.findViewById(R.id.ok_button).performClick();
        waitFor(() -> "Lecture added to sequence".equals(lastToast()));
        assertEquals(List.of("1111"), sequence("Mechanics"));

        row(player, 1).performClick();
        waitFor(() -> "1VrT_1FJors".equals(playing(player)));
        tapPopup(player, "Add to Sequence");
        // Passing the create dialog makes the wait skip it, so the second dialog is a new one.
        Dialog existing = playlistDialog(create);
        existing.findViewById(R.id.choose_playlist_radio).performClick();
        existing.findViewById(R.id.ok_button).performClick();
        // The choose radio with the spinner left on its prompt at position 0 is refused with a
        // toast.
        assertEquals("Please select your Sequence", lastToast());
        ((Spinner) existing.findViewById(R.id.playlist_spinner)).setSelection(1);
        // Position 1 is the first real sequence after the prompt, here Mechanics.
        existing.findViewById(R.id.ok_button).performClick();
        waitFor(() -> sequence("Mechanics").size() == 2);
        assertEquals(List.of("1111", "1112"), sequence("Mechanics"));
    }

    @Test
    public void theChosenSequencePlaysWithItsBookmarksAndItsCurrentVideoCanBeRemoved() {
        userId = signIn().UserID;
        bookmark("1113");
        addSequence("Forces", "1221", "1113");
        VideoPlayerActivity player = openTopic();
        player.onOptionsItemSelected(menu(player, R.id.mysequences));
        assertEquals("My Sequences", player.getSupportActionBar().getTitle());
        assertEquals(View.GONE, player.findViewById(R.id.youtube_fragment).getVisibility());
        // Position 0 is the prompt; 1 picks Forces, the user's only sequence.
        choose(player, 1);
        waitFor(() -> "j8hYs5suKcN".equals(playing(player)) && list(player).getAdapter().getItemCount() == 2);
        assertEquals("Force and Mass", text(row(player, 0), R.id.topic_name));
        assertEquals("Add to bookmark", label(player, R.id.add_to_my_bookmark));
        // Each row's icon follows the user's bookmarks: 1221 has none, 1113 has one.
        assertFalse(icon(player, 0));
        assertTrue(icon(player, 1));

        assertEquals("Remove from this Sequence", label(player, R.id.add_to_my_seq));
        under(player, R.id.add_to_my_seq).performClick();
        // Removing the playing video moves play to the next one and the list loses a row.
        waitFor(() -> "xsC7tVO-Hbk".equals(playing(player)) && list(player).getAdapter().getItemCount() == 1);
        assertEquals(List.of("1113"), sequence("Forces"));
        // The label now refers to 1113, which is bookmarked.
        assertEquals("Remove from bookmark", label(player, R.id.add_to_my_bookmark));

        player.removeFromMySequence("1113");
        waitFor(() -> sequence("Forces").isEmpty());
        // Taking a video out of a sequence leaves its bookmark on the server.
        assertTrue(marked("1113"));
    }

    @Test
    public void mySequencesFromTheDrawerListsSequencesTheirLecturesAndPlaysOne() {
        userId = signIn().UserID;
        addSequence("Forces", "1221", "1113");
        MainActivity main = launch(MainActivity.class);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.my_sequence));
        MySequenceActivity screen = next(main, MySequenceActivity.class);
        ListView items = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> items.getAdapter().getCount() == 1);
        assertEquals("Forces", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        waitFor(() -> items.getAdapter().getCount() == 2);
        assertEquals("Force and Mass: basics", items.getAdapter().getItem(0));
        assertEquals("Forces", ((TextView) screen.findViewById(R.id.pageTitle)).getText().toString());
        items.performItemClick(null, 1, 1);
        // The lecture is handed out through a vnd.youtube: data URI rather than played in the app.
        assertEquals("vnd.youtube:xsC7tVO-Hbk", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aGuestTappingABookmarkOrSequenceActionGetsTheLoginScreenAndNothingIsSent() throws Exception {
        // The store's total before any tap; an equal total at the end shows that no tap changed
        // the server.
        int before = stored();
        VideoPlayerActivity player = openTopic();
        Runnable[] taps = {
                () -> under(player, R.id.add_to_my_bookmark).performClick(),
                () -> under(player, R.id.add_to_my_seq).performClick(),
                () -> tapPopup(player, "Add to bookmark"),
                () -> tapPopup(player, "Add to Sequence"),
                () -> row(player, 1).findViewById(R.id.add_to_my_bookmark).performClick(),
                () -> player.onOptionsItemSelected(menu(player, R.id.mybookmarks)),
                () -> player.onOptionsItemSelected(menu(player, R.id.mysequences))};
        for (Runnable tap : taps) {
            tap.run();
            Intent login = shadowOf(player).getNextStartedActivity();
            assertNotNull("no login screen", login);
            // One tap may start the login screen more than once; each start must be the login
            // screen, and the loop drains them so the next tap begins with an empty queue.
            do {
                assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            } while ((login = shadowOf(player).getNextStartedActivity()) != null);
        }
        // the login screen is singleTop: a second start in a row brings no second screen
        ActivityInfo info = player.getPackageManager().getActivityInfo(new ComponentName(player, LoginActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        // The sleep gives any request time to reach the server's threads and return; waitFor(() ->
        // true) then idles the main looper once, so a reply's toast would be shown.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(lastToast()); // a reply, "Please log in first", would show
        assertEquals(before, stored());
    }

    private int stored() {
        synchronized (server.store) {
            // Counts playlists, sequence entries and every user's bookmarks; any of them added by
            // a guest tap would raise it.
            int n = server.store.playlists.size() + server.store.sequenceEntries.size();
            for (Set<String> marks : server.store.bookmarks.values()) {
                n += marks.size();
            }
            return n;
        }
    }

    @Test
    public void theDialogAndTheSequenceViewSpinnersSkipTheirPromptEntry() {
        userId = signIn().UserID;
        addSequence("Forces", "1221");
        addSequence("Circles", "3221");
        VideoPlayerActivity player = openTopic();
        under(player, R.id.add_to_my_seq).performClick();
        Dialog dialog = playlistDialog(null);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.playlist_spinner);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Please select your Sequence", spinner.getAdapter().getItem(0));
        dialog.findViewById(R.id.choose_playlist_radio).performClick();
        spinner.setSelection(2);
        dialog.findViewById(R.id.ok_button).performClick();
        // Circles grows from one entry to two while Forces keeps its one.
        waitFor(() -> sequence("Circles").size() == 2);
        assertEquals(List.of("1221"), sequence("Forces"));

        player.onOptionsItemSelected(menu(player, R.id.mysequences));
        // The sequence view's spinner uses the same order, prompt first, so position 2 is Circles
        // again, now with 3221 and 1111.
        choose(player, 2);
        waitFor(() -> "QV81rkmghze".equals(playing(player)) && list(player).getAdapter().getItemCount() == 2);
    }

    @Test
    public void aSequenceTheServerFailsOnEndsTheWaitWithItsMessage() {
        userId = signIn().UserID;
        // The server fails when it loads this sequence, which the player must report and stop
        // waiting on.
        addSequence("Lost", "9999"); // a lecture the server no longer has
        VideoPlayerActivity player = openTopic();
        player.onOptionsItemSelected(menu(player, R.id.mysequences));
        choose(player, 1);
        // lastToast() is null until a toast shows; the NullPointerException from startsWith counts
        // as not yet inside waitFor.
        waitFor(() -> lastToast().startsWith("Server error") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachViewHidesItsOwnMenuItemAndBackReturnsToAllVideos() {
        userId = signIn().UserID;
        bookmark("1112");
        addSequence("Forces", "1221");
        VideoPlayerActivity player = openTopic();
        waitFor(() -> shown(player).equals("My bookmarks;My sequences;"));
        player.onOptionsItemSelected(menu(player, R.id.mybookmarks));
        waitFor(() -> shown(player).equals("All videos;My sequences;") && list(player).getAdapter().getItemCount() == 1);
        // The current view outlives the activity, so a player launched now opens in the bookmarks
        // view with the same menu.
        VideoPlayerActivity again = launch(VideoPlayerActivity.class); // a second player screen keeps the view
        assertEquals("My Bookmarks", again.getSupportActionBar().getTitle());
        assertEquals("All videos;My sequences;", shown(again));
        player.onBackPressed();
        waitFor(() -> shown(player).equals("My bookmarks;My sequences;") && list(player).getAdapter().getItemCount() == 3);
        assertEquals("Video Lectures", player.getSupportActionBar().getTitle());

        player.onOptionsItemSelected(menu(player, R.id.mysequences));
        waitFor(() -> shown(player).equals("All videos;My bookmarks;"));
        player.onBackPressed();
        waitFor(() -> shown(player).equals("My bookmarks;My sequences;") && list(player).getAdapter().getItemCount() == 3);
        assertFalse(player.isFinishing());
        // On all videos back finishes the screen, unlike the two presses before it.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
