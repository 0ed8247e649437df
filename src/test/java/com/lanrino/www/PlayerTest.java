/*
 * Drives the video player screen of one topic against the backend's data. The tests check the
 * lecture list, which video the player fragment holds and whether it plays, and the controls
 * around the player. openTopic starts the screen with the extras a topic row sends, and videoList
 * waits for the lecture reply to fill the list. row forces a layout so that rows off screen have
 * views, player reaches the StandInPlayer inside the nested YouTube fragment, and assertPlaying
 * waits until that player holds a given key and is playing. Some tests first change the shared
 * store under its lock, because the backend reads the store from its own threads.
 */
package com.lanrino.www;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.youtube.player.StandInPlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.lanrino.www.activity.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player screen for topic 112 "Acceleration": four videos, the second with a GlobalKey. */
public class PlayerTest extends AppTestBase {
    /**
     * The keys of the topic's four lectures in list order; KEYS[i] is what row i must play.
     */
    private static final String[] KEYS = {"fyy-KV5zjR3", "j1twdTKWTdd", "G6yyzyN9zHY", "a4UOrGNATMu"};
    private static final String GLOBAL_KEY = "B_XhkAS1voQ";

    @Test
    public void theTopicsVideosAreListedAndPlayOneAfterAnother() {
        VideoPlayerActivity screen = openTopic("112");
        RecyclerView videos = videoList(screen);
        assertEquals(4, videos.getAdapter().getItemCount());
        assertEquals("Acceleration: basics", text(row(videos, 0), R.id.module_name));
        assertEquals("Module - 2", text(row(videos, 1), R.id.module_obj));
        // The first lecture starts playing without any tap.
        assertPlaying(screen, KEYS[0]);

        // Tapping a row's bg view must switch both the player and the video_title to that row.
        row(videos, 2).findViewById(R.id.bg).performClick();
        assertPlaying(screen, KEYS[2]);
        assertEquals("Acceleration: problems", text(screen.getWindow().getDecorView(), R.id.video_title));
        // previous and next step one place from the current index: from 2 to 1, then back to 2.
        screen.findViewById(R.id.previous).performClick();
        assertPlaying(screen, KEYS[1]);
        screen.findViewById(R.id.next).performClick();
        assertPlaying(screen, KEYS[2]);
        // Ending a video advances playback to the following one, here from index 2 to index 3.
        player(screen).endVideo();
        assertPlaying(screen, KEYS[3]);
    }

    @Test
    public void theIllustrationSwitchPlaysTheGlobalKeyAndTheInfoSwitchHidesTheTitle() {
        VideoPlayerActivity screen = openTopic("112");
        assertPlaying(screen, KEYS[0]);
        // The illustration controls are hidden for the first lecture and shown for the second, the
        // one with a GlobalKey.
        assertEquals(View.GONE, screen.findViewById(R.id.ills_container).getVisibility());

        row(videoList(screen), 1).findViewById(R.id.bg).performClick();
        assertPlaying(screen, KEYS[1]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ills_container).getVisibility());
        screen.findViewById(R.id.illistration).performClick();
        // The illustration switch loads the lecture's GlobalKey in the same player in place of the
        // lecture key.
        assertPlaying(screen, GLOBAL_KEY);

        View info = screen.findViewById(R.id.infoSwitch);
        // infoSwitch toggles the title header: the first click hides it and the second shows it
        // again.
        info.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.titleHead).getVisibility());
        info.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.titleHead).getVisibility());
    }

    @Test
    public void theTwoNewestQuestionsShowUnderThePlayer() {
        // Questions are added under the store's lock, which the backend also holds while it
        // answers a request, so no reply sees a half-added list. The backend lists a module's
        // questions last-added first, so the preview should show "Is it a vector?" and then "What
        // unit?".
        synchronized (server.store) {
            for (String text : new String[]{"Why is it negative?", "What unit?", "Is it a vector?"}) {
                backend.Store.Question q = new backend.Store.Question();
                q.QuestionID = server.store.newId();
                q.ModuleID = "1121";
                q.FullName = "Asha";
                q.QuestionDetail = text;
                server.store.questions.add(q);
            }
        }
        VideoPlayerActivity screen = openTopic("112");
        videoList(screen);
        // the player fragment, and with it the preview, is made anew once the videos are listed
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.comments_recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView questions = (RecyclerView) screen.findViewById(R.id.comments_recycler_view);
        assertEquals("Is it a vector?", text(row(questions, 0), R.id.question_detail));
        assertEquals("What unit?", text(row(questions, 1), R.id.question_detail));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment).getVisibility());
    }

    @Test
    public void nextAndPreviousAreHiddenAtTheEndsAndTheLastVideoEndsThere() {
        VideoPlayerActivity screen = openTopic("112");
        assertPlaying(screen, KEYS[0]);
        // At index 0 previous is gone and next is shown; at the last index, 3, it is the other way
        // round.
        assertEquals(View.GONE, screen.findViewById(R.id.previous).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next).getVisibility());

        row(videoList(screen), 3).findViewById(R.id.bg).performClick();
        assertPlaying(screen, KEYS[3]);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.previous).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.next).getVisibility());
        // Ending the last video has nothing to advance to: once the looper has run, the player
        // still holds KEYS[3] and the static currentIndex stays 3.
        player(screen).endVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KEYS[3], player(screen).getVideoId());
        assertEquals(3, VideoPlayerActivity.currentIndex);
    }

    @Test
    public void aBookmarkedVideoIsShownAsBookmarked() {
        backend.Store.User user;
        synchronized (server.store) {
            // nanoTime makes the email unique, so a user added earlier in the same JVM, where the
            // backend keeps one store, never clashes with this one.
            user = server.store.addUser("marked" + System.nanoTime() + "@example.com");
            // Only lecture 1122, the second row, is marked. The backend sends BookMarkAction 2 for
            // marked lectures and 1 for others, and the rows show this through bookmark_status.
            server.store.bookmarks.put(user.UserID, new HashSet<>(Arrays.asList("1122")));
        }
        signIn(user);
        VideoPlayerActivity screen = openTopic("112");
        RecyclerView videos = videoList(screen);
        assertPlaying(screen, KEYS[0]);
        assertEquals(View.GONE, row(videos, 0).findViewById(R.id.bookmark_status).getVisibility());
        assertEquals(View.VISIBLE, row(videos, 1).findViewById(R.id.bookmark_status).getVisibility());
        // The button label follows the lecture that is playing: it reads Add for the unmarked
        // first lecture and Remove for the marked second one.
        assertEquals("Add to bookmark", text(screen.getWindow().getDecorView(), R.id.add_to_my_bookmark));

        row(videos, 1).findViewById(R.id.bg).performClick();
        assertPlaying(screen, KEYS[1]);
        assertEquals("Remove from bookmark", text(screen.getWindow().getDecorView(), R.id.add_to_my_bookmark));
    }

    @Test
    public void anErrorReplyShowsItsMessage() {
        // Topic 999 has no lectures in the store, so the backend replies with status 0 and this
        // message, which the screen shows as a toast.
        openTopic("999");
        waitFor(() -> "No lectures for this topic".equals(lastToast()));
    }

    /** The player screen as a topic row opens it. */
    private static VideoPlayerActivity openTopic(String topicId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicTitle", "Acceleration");
        return launch(VideoPlayerActivity.class, intent);
    }

    private static RecyclerView videoList(VideoPlayerActivity screen) {
        // The lecture list is a recyclerView inside the other_videos_recycler_view container, so
        // it is found in two steps.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.other_videos_recycler_view).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The list's row, after a layout pass tall enough for every row (the player fills the small screen). */
    private static View row(RecyclerView list, int position) {
        // A height of 4000 px binds every row, so getChildAt(position) matches the adapter
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static StandInPlayer player(VideoPlayerActivity screen) {
        // The player sits two fragments deep: youtube_layout lives in the child manager of
        // youtube_fragment.
        return ((YouTubePlayerSupportFragment) screen.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment)
                .getChildFragmentManager().findFragmentById(R.id.youtube_layout)).getPlayer();
    }

    private static void assertPlaying(VideoPlayerActivity screen, String key) {
        // Both the key and the playing flag must match, so a video that is loaded but not yet
        // started does not pass.
        waitFor(() -> key.equals(player(screen).getVideoId()) && player(screen).isPlaying());
    }
}
