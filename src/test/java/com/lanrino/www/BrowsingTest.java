/*
 * Walks the browse path from the home screen: the subject list, the first subject's chapter list,
 * the first chapter expanded, and its first topic opened in the player. It does so for the video
 * set and for the illustration set that the home screen's radio buttons choose between. Helpers
 * chain screens through next(), which launches the activity the previous one started, and wait for
 * each list to fill from the server.
 */
package com.lanrino.www;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.lanrino.www.activity.CourseListActivity;
import com.lanrino.www.activity.MainActivity;
import com.lanrino.www.activity.VideoPlayerActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BrowsingTest extends AppTestBase {

    @Test
    public void aSubjectShowsItsChaptersAndATopicOpensItsVideos() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView subjects = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The subjects come from the server, so the wait ends once the three rows are on screen.
        waitFor(() -> subjects.getChildCount() == 3);
        assertEquals("Motion, forces and energy", text(subjects.getChildAt(0), R.id.tag_line));
        assertTrue(((RadioButton) main.findViewById(R.id.subject_radio)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.illust_radio)).isChecked());

        // chapters() opens Physics; openFirstTopic then expands Kinematics and opens its first
        // topic.
        VideoPlayerActivity player = openFirstTopic(chapters(main), "Kinematics", "Displacement and Velocity");
        assertEquals("Displacement and Velocity: basics", playingTitle(player));
    }

    @Test
    public void inIllustrationModeChaptersTopicsAndVideosAreTheIllustrationSet() {
        MainActivity main = launch(MainActivity.class);
        // The illustration radio switches the set, so chapter and topic titles come from the
        // illustrated set.
        main.findViewById(R.id.illust_radio).performClick();

        VideoPlayerActivity player = openFirstTopic(chapters(main), "Illustrated Kinematics",
                "Illustrated Displacement and Velocity");
        assertEquals("Illustrated Displacement and Velocity: basics", playingTitle(player));
    }

    @Test
    public void theSubjectRadioAndEveryNewHomeScreenGoBackToTheVideoSet() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.illust_radio).performClick();
        main.findViewById(R.id.subject_radio).performClick();
        assertEquals("Kinematics", text(chapters(main).getChildAt(0), R.id.chapter_title));

        main.findViewById(R.id.illust_radio).performClick();
        // A new home screen starts in subject mode again, even though the earlier one was left on
        // illustrations.
        MainActivity again = launch(MainActivity.class);
        assertTrue(((RadioButton) again.findViewById(R.id.subject_radio)).isChecked());
        assertEquals("Kinematics", text(chapters(again).getChildAt(0), R.id.chapter_title));
    }

    /** Taps the first subject, Physics, and returns its chapter list once shown. */
    private static ExpandableListView chapters(MainActivity main) {
        RecyclerView subjects = (RecyclerView) main.findViewById(R.id.recyclerView);
        waitFor(() -> subjects.getChildCount() == 3);
        assertEquals("Physics", text(subjects.getChildAt(0), R.id.name));
        subjects.getChildAt(0).performClick();
        CourseListActivity course = next(main, CourseListActivity.class);
        assertEquals("Physics", text(course.getWindow().getDecorView(), R.id.titleText));
        ExpandableListView chapters = (ExpandableListView) course.findViewById(R.id.expandableListView);
        waitFor(() -> chapters.getChildCount() > 0);
        return chapters;
    }

    /** Opens the first chapter and taps its first topic. */
    private static VideoPlayerActivity openFirstTopic(ExpandableListView chapters, String chapter, String topic) {
        assertEquals(chapter, text(chapters.getChildAt(0), R.id.chapter_title));
        // Clicking the group header at flat position 0 expands it; its topics then follow at flat
        // positions 1 onward.
        chapters.performItemClick(chapters.getChildAt(0), 0, chapters.getItemIdAtPosition(0));
        // Expansion fills from the server, and more than two laid-out children means the header
        // plus topic rows are shown.
        waitFor(() -> chapters.isGroupExpanded(0) && chapters.getChildCount() > 2);
        View topicRow = chapters.getChildAt(1);
        assertEquals(topic, text(topicRow, R.id.topic_title));
        topicRow.performClick();
        // The chapter list's context is the course screen, which is the activity that started the
        // player.
        return next((android.app.Activity) chapters.getContext(), VideoPlayerActivity.class);
    }

    /** The title of the video that the player screen plays. */
    private static String playingTitle(VideoPlayerActivity player) {
        View screen = player.getWindow().getDecorView();
        // The title stays empty until the topic's videos arrive.
        waitFor(() -> !text(screen, R.id.video_title).isEmpty());
        return text(screen, R.id.video_title);
    }
}
