/*
 * Tests the questions and answers on a lecture against the backend. The tests cover a question
 * list loaded a page at a time, posting a question or an answer as a signed-in user, a guest sent
 * to login, and the two-question preview under the player. ask and answer write rows straight into
 * the shared store under its lock, so each test sets up exactly the questions it reads back, and
 * questionsOn counts them in the store. openComments starts the list screen with the extras and
 * the static video list the player would give it. row lays the list out and scrolls it, so that a
 * given adapter position has a view.
 */
package com.lanrino.www;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrino.www.activity.CommentListActivity;
import com.lanrino.www.activity.LoginActivity;
import com.lanrino.www.activity.VideoPlayerActivity;
import com.lanrino.www.adapter.CommentListAdapter;
import com.lanrino.www.model.Comment;
import com.lanrino.www.model.Video;

import org.junit.Test;

import java.util.ArrayList;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Questions and answers on a lecture. Lectures of the topics "Triangles" (321) and "Circles"
 * (322) are used by this class only.
 */
public class QuestionTest extends AppTestBase {

    @Test
    public void theQAndAMenuListsTheLecturesQuestionsPageByPage() {
        // Twelve questions fill two pages at the backend's page size of ten; only question 12, the
        // newest, gets an answer.
        for (int n = 1; n <= 12; n++) {
            String id = ask("3221", "Question " + n);
            if (n == 12) {
                answer(id, "Answer to 12");
            }
        }
        VideoPlayerActivity player = launch(VideoPlayerActivity.class,
                new Intent().putExtra("topicId", "322").putExtra("topicTitle", "Circles"));
        // Waits until the four lectures of topic 322 are in the static videoArrayList before the
        // menu item is chosen.
        waitFor(() -> VideoPlayerActivity.videoArrayList.size() == 4);
        // The menu is read from the appcompat action bar view, and its qanda item is passed
        // straight to onOptionsItemSelected.
        Menu menu = ((Toolbar) player.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        player.onOptionsItemSelected(menu.findItem(R.id.qanda));
        CommentListActivity comments = next(player, CommentListActivity.class);

        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment);
        // The first page holds ten rows, newest first: questions 12 down to 3.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        View top = row(list, 0);
        assertEquals("Question 12", text(top, R.id.question_detail));
        // An answer line reads as the answerer's name, a colon and the text, using the name that
        // answer() stored.
        assertEquals("Ann: Answer to 12", answers(top));

        // The first scroll loads page 2, which adds questions 2 and 1 for 12 rows. The second
        // scroll asks for page 3, which is empty, and the screen reports this with a toast.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        waitFor(() -> "No more comments".equals(lastToast()));
        assertEquals("Question 1", text(row(list, 11), R.id.question_detail));
    }

    @Test
    public void aLectureWithoutQuestionsSaysNoComments() {
        // No question is ever stored for module 3212, so the list stays empty and a toast says so.
        openComments("3212");
        waitFor(() -> "No comments".equals(lastToast()));
    }

    @Test
    public void aSignedInUserPostsAQuestionThatAppearsAtTheTop() {
        // The backend refuses a question from an unknown UserID, so the user is signed in first;
        // the posted row later shows this user's full name.
        signIn();
        ask("3223", "An older question");
        CommentListActivity comments = openComments("3223");
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        EditText input = (EditText) comments.findViewById(R.id.post_question_input);

        // Text made only of spaces counts as empty: the field shows an error and the store keeps
        // its single question.
        input.setText("  ");
        comments.findViewById(R.id.post_question_button).performClick();
        assertEquals("Please enter question", input.getError().toString());
        assertEquals(1, questionsOn("3223"));

        input.setText("Why is pi irrational?");
        comments.findViewById(R.id.post_question_button).performClick();
        // The new question comes first because the backend returns a module's questions last-added
        // first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Why is pi irrational?", text(row(list, 0), R.id.question_detail));
        assertEquals("Ann", text(row(list, 0), R.id.full_name));
        assertEquals("An older question", text(row(list, 1), R.id.question_detail));
    }

    @Test
    public void aSignedInUserAnswersAQuestionFromItsRow() {
        signIn();
        String question = ask("3224", "What is a chord?");
        CommentListActivity comments = openComments("3224");
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        EditText input = (EditText) row.findViewById(R.id.answer_input);

        // An empty answer field gives an error and leaves no answer to this question in the store.
        row.findViewById(R.id.answer_button).performClick();
        assertEquals("Please enter answer", input.getError().toString());
        synchronized (server.store) {
            assertTrue(server.store.answers.stream().noneMatch(a -> a.QuestionID.equals(question)));
        }

        input.setText("A segment joining two points of the circle");
        row.findViewById(R.id.answer_button).performClick();
        // row(list, 0) is fetched again on every check, so a row rebound after the refresh is the
        // one that gets read.
        waitFor(() -> answers(row(list, 0)).equals("Ann: A segment joining two points of the circle"));
    }

    @Test
    public void aGuestTappingTheQuestionFieldIsSentToLogin() {
        CommentListActivity comments = openComments("3213");
        comments.findViewById(R.id.post_question_input).performClick();
        LoginActivity login = next(comments, LoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("finish", false));
    }

    /**
     * The preview under the player shows at most two questions and "view more" opens the whole
     * list; a page appended to an adapter is shown in full.
     */
    @Test
    public void thePreviewShowsTwoQuestionsAndAppendedPagesAreShown() {
        ask("3211", "First");
        ask("3211", "Second");
        ask("3211", "Third");
        VideoPlayerActivity player = launch(VideoPlayerActivity.class,
                new Intent().putExtra("topicId", "321").putExtra("topicTitle", "Triangles"));
        waitFor(() -> ((RecyclerView) player.findViewById(R.id.comments_recycler_view)).getAdapter().getItemCount() == 2);

        View viewMore = player.findViewById(R.id.view_more);
        // view_more is opened by a dispatched ACTION_DOWN touch event rather than by performClick.
        viewMore.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        CommentListActivity comments = next(player, CommentListActivity.class);
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.comment);
        // The full list shows all three questions, where the preview showed two.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // The adapters are built directly: two rows plus an appended page of three give five, and
        // a null list counts as zero rows.
        CommentListAdapter adapter = new CommentListAdapter(comments, comments(2), 2);
        adapter.appendData(comments(3));
        assertEquals(5, adapter.getItemCount());
        assertEquals(0, new CommentListAdapter(comments, null, 0).getItemCount());
    }

    private static ArrayList<Comment> comments(int n) {
        ArrayList<Comment> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new Comment());
        }
        return list;
    }

    /** Opens the question list the way the player does, for the lecture with that ModuleID. */
    private static CommentListActivity openComments(String moduleId) {
        Video video;
        synchronized (server.store) {
            // The lecture's stored JSON is read into the app's Video model, so the extras carry
            // its title and key.
            video = new Gson().fromJson(server.store.videos.get(moduleId), Video.class);
        }
        // The static list the player keeps is replaced by this one lecture, because the comment
        // screen is opened without the player.
        VideoPlayerActivity.videoArrayList = new ArrayList<>();
        VideoPlayerActivity.videoArrayList.add(video);
        // The topic ID is the first three characters of the ModuleID: 3223 gives 322.
        return launch(CommentListActivity.class, new Intent().putExtra("topicId", moduleId.substring(0, 3))
                .putExtra("module_name", "Module - 1").putExtra("intro_name", video.getModuleTitle())
                .putExtra("key", video.getModuleKey()));
    }

    private static String ask(String moduleId, String text) {
        synchronized (server.store) {
            Store.Question q = new Store.Question();
            // newId gives the QuestionID that answer() takes to attach an answer to this question.
            q.QuestionID = server.store.newId();
            q.ModuleID = moduleId;
            q.FullName = "Bob";
            q.QuestionDetail = text;
            server.store.questions.add(q);
            return q.QuestionID;
        }
    }

    private static void answer(String questionId, String text) {
        synchronized (server.store) {
            Store.Answer a = new Store.Answer();
            a.AnswerID = server.store.newId();
            a.QuestionID = questionId;
            a.FullName = "Ann";
            a.AnswerDetail = text;
            server.store.answers.add(a);
        }
    }

    private static long questionsOn(String moduleId) {
        synchronized (server.store) {
            return server.store.questions.stream().filter(q -> q.ModuleID.equals(moduleId)).count();
        }
    }

    /** The answer lines shown under a question row, one per line. */
    private static String answers(View row) {
        ViewGroup answers = (ViewGroup) row.findViewById(R.id.answer_list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < answers.getChildCount(); i++) {
            // Lines are joined by newlines, with none before the first: two answers give "a\nb".
            shown.append(i > 0 ? "\n" : "").append(((TextView) answers.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    /**
     * An exact 480 by 800 size lets the list measure and bind rows without a real screen pass.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private static View row(RecyclerView list, int position) {
        layout(list);
        // The list is laid out, scrolled, then laid out again, because the scroll takes effect on
        // the next layout; after that the holder at the position exists.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A user's fling to the last row. */
    private static void scrollToEnd(RecyclerView list) {
        layout(list);
        // The 100000 px scroll goes far past any list here, so the list moves to its last row
        // however many rows it holds.
        list.scrollBy(0, 100000);
    }
}
