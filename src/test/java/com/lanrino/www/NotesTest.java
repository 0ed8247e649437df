/*
 * Walks the notes screens from the home drawer down to one module's pages. The levels are
 * sections, then topics, then modules, then a pager, and each is opened by tapping a list row.
 * Every helper follows the same steps: wait for a level's list to fill from its reply, tap a row,
 * let the main looper run what the click posted, then take the activity that was started next.
 * notesFromTheDrawer also checks the first level's two sections, so both tests begin from the same
 * checked state.
 */
package com.lanrino.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lanrino.www.activity.MainActivity;
import com.lanrino.www.activity.NotesActivity;
import com.lanrino.www.activity.NotesActivity2;
import com.lanrino.www.activity.NotesActivity3;
import com.lanrino.www.activity.NotesPagerActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotesTest extends AppTestBase {

    /** The row titles a notes level shows, once its reply has arrived. */
    private static List<String> rows(Activity level) {
        RecyclerView list = (RecyclerView) level.findViewById(R.id.recyclerView);
        // The rows come from a server reply, so children appear only after it arrives; reading at
        // once would give an empty list.
        waitFor(() -> list.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.name));
        }
        return titles;
    }

    /**
     * The row is the row-th on-screen child, not an adapter position; every level here shows just
     * two rows, so 0 and 1 are both in view.
     */
    private static <T extends Activity> T tap(Activity level, int row, Class<T> next) {
        ((RecyclerView) level.findViewById(R.id.recyclerView)).getChildAt(row).performClick();
        // Runs main-looper tasks due within the next 300 ms, so anything the click posted has run
        // before next() looks for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return next(level, next);
    }

    private static NotesActivity notesFromTheDrawer() {
        MainActivity main = launch(MainActivity.class);
        // The drawer's notes item is handed straight to the activity's listener instead of opening
        // the drawer and clicking it.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.notes));
        NotesActivity sections = next(main, NotesActivity.class);
        assertEquals(Arrays.asList("Physics Notes", "Chemistry Notes"), rows(sections));
        return sections;
    }

    private static String page(NotesPagerActivity pager) {
        ViewPager view = (ViewPager) pager.findViewById(R.id.pager);
        // The pages are built after the reply arrives; child 0 is the first page created.
        waitFor(() -> view.getChildCount() > 0);
        return text(view.getChildAt(0), R.id.page_content);
    }

    @Test
    public void aModuleOfTheNotesOpensFromTheDrawerPageByPageWithItsVideo() {
        // Row 0 at each level follows the Physics branch; the second test takes row 1 at each
        // level for the Chemistry branch.
        NotesActivity2 topics = tap(notesFromTheDrawer(), 0, NotesActivity2.class);
        assertEquals("Physics Notes ->", text(topics.getWindow().getDecorView(), R.id.pageTitle));
        assertEquals(Arrays.asList("Motion", "Energy"), rows(topics));

        NotesActivity3 modules = tap(topics, 0, NotesActivity3.class);
        assertEquals(Arrays.asList("Speed and velocity", "Graphs of motion"), rows(modules));

        NotesPagerActivity pager = tap(modules, 0, NotesPagerActivity.class);
        assertTrue(page(pager).contains("Speed is distance travelled per unit time."));
        // The counter is one-based: the first of three pages reads 1, with a total of 3.
        assertEquals("1", text(pager.getWindow().getDecorView(), R.id.tvPageNumber));
        assertEquals("3", text(pager.getWindow().getDecorView(), R.id.tvTotalPages));
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals("2", text(pager.getWindow().getDecorView(), R.id.tvPageNumber));

        pager.findViewById(R.id.rlWatchVideo).performClick();
        // The video button starts a view intent whose URI uses the vnd.youtube scheme with the
        // module's key.
        Intent video = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:pTyGJMuHbEL", video.getDataString());
    }

    /** Each level asks for its own rows: Action 2, 3, 4 with the HSID, HTID, HMID of the row tapped. */
    @Test
    public void eachNotesLevelListsTheRowsOfTheRowTapped() {
        NotesActivity2 topics = tap(notesFromTheDrawer(), 1, NotesActivity2.class);
        assertEquals(Arrays.asList("Atoms", "Reactions"), rows(topics));
        NotesActivity3 modules = tap(topics, 1, NotesActivity3.class);
        assertEquals(Arrays.asList("Balancing equations", "Rates of reaction"), rows(modules));
        NotesPagerActivity pager = tap(modules, 1, NotesPagerActivity.class);
        assertTrue(page(pager).contains("Heat makes most reactions faster."));

        // this module has no video
        pager.findViewById(R.id.rlWatchVideo).performClick();
        // Without a key the click only shows a toast, and no intent is started, so the next
        // started activity is null.
        assertEquals("Something Went Wrong !!", lastToast());
        assertEquals(null, shadowOf(pager).getNextStartedActivity());
    }
}
