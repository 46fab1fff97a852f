/*
 * Robolectric tests for the poll and quiz screen. Before each test, the preferences hold a token,
 * the team date from day(0), both team ids and resume on. event builds a fetch reply with one
 * question and options 11 "A" and 12 "B", optionally preceded by extra top-level fields. start
 * queues that reply and checks the fetch request, and tap clicks an option and moves the main
 * looper forward. The tests cover posting poll and quiz answers, the green and red marking, a
 * sponsor message shown before the question, the fallback to progress on an empty list or another
 * date, and retries after a refused or failed answer.
 */
package com.zalneza.stadia1.zalneza.pollQuiz;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.UserPreference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PollQuizActivityTest extends ServerTestBase {

    /**
     * The option background colours expected for a right answer (green) and a wrong one (red), as
     * opaque ARGB values.
     */
    private static final int GREEN = 0xFF2D8636, RED = 0xFFC62828;

    private UserPreference pref;

    @Before
    public void storeGame() {
        pref = new UserPreference(RuntimeEnvironment.getApplication());
        pref.setToken(RuntimeEnvironment.getApplication(), "tok");
        pref.setTeamDate(day(0));
        pref.setChosenTeamId(5);
        pref.setVersusTeamId(6);
        pref.setResume(true);
    }

    /** One event of the given type (1 poll, 2 quiz) with options 11 "A" and 12 "B". */
    private static String event(String question, int type, int rightId, String extra) {
        // extra is placed right after the code field and must end with a comma, as the sponsor
        // test shows. rightId fills right_answer_id, and the poll tests pass 0.
        return "{\"code\":\"200\"," + extra + "\"right_ans_id\":{\"right_answer_id\":" + rightId + "},"
                + "\"data\":[{\"id\":\"e1\",\"event_type\":" + type + ",\"event_questions\":[{\"id\":\"q1\","
                + "\"display_text\":\"" + question + "\",\"question_options\":[{\"id\":11,\"text\":\"A\"},"
                + "{\"id\":12,\"text\":\"B\"}]}]}]}";
    }

    private PollQuizActivity start(String fetched) throws Exception {
        enqueue(fetched);
        PollQuizActivity activity = Robolectric.buildActivity(PollQuizActivity.class).setup().get();
        // The fetch is sent while the activity is set up, so it can be taken right away.
        RecordedRequest fetch = takeRequest();
        assertEquals("GET /esports/api/fetchevents/ HTTP/1.1", fetch.getRequestLine());
        assertEquals("token tok", fetch.getHeader("Authorization"));
        return activity;
    }

    private static TextView text(PollQuizActivity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static int colour(PollQuizActivity a, int id) {
        // Reads the fill colour of the option's background, which must be a GradientDrawable.
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    /** Taps an option and lets its half-second delay pass. */
    private static void tap(PollQuizActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    private void waitForQuestion(final PollQuizActivity a, final String question) throws Exception {
        waitUntil(() -> question.equals(text(a, R.id.questiontext).getText().toString()));
    }

    @Test
    public void pollAnswerIsPostedAndTheNextQuestionShown() throws Exception {
        final PollQuizActivity a = start(event("Who wins?", 1, 0, ""));
        waitForQuestion(a, "Who wins?");
        assertEquals("B", text(a, R.id.option2).getText().toString());
        // With only two options, the third option view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.option3).getVisibility());

        tap(a, R.id.option2);
        RecordedRequest post = takeRequest();
        assertEquals("POST /esports/api/submit/answer/ HTTP/1.1", post.getRequestLine());
        // A poll answer carries no is_correct field. It sends event_type=poll along with the
        // stored team ids 5 and 6.
        assertEquals("question_id=q1&option_id=12&event_id=e1&event_type=poll&team_id=5&team_vs_team_id=6",
                post.getBody().readUtf8());
        // The reply queued here answers the waiting request, and the screen then shows the
        // question it holds.
        enqueue(event("Best player?", 1, 0, ""));
        waitForQuestion(a, "Best player?");
        assertNotLogged("Authorization");
    }

    @Test
    public void quizAnswerShowsRightOrWrongAndPostsIsCorrect() throws Exception {
        final PollQuizActivity a = start(event("Capital?", 2, 12, ""));
        waitForQuestion(a, "Capital?");

        // wrong: the tapped option turns red, the right one green
        tap(a, R.id.option1);
        // The right id is 12 and option 11 was tapped, so the tapped option turns red and option 2
        // turns green.
        assertEquals(RED, colour(a, R.id.option1));
        assertEquals(GREEN, colour(a, R.id.option2));
        // is_correct is worked out on the device by comparing the tapped option id with
        // right_answer_id.
        assertTrue(takeRequest().getBody().readUtf8().startsWith("question_id=q1&option_id=11&is_correct=false&event_id=e1&event_type=quiz&"));
        enqueue(event("River?", 2, 11, ""));
        waitForQuestion(a, "River?");

        // right: the tapped option turns green
        tap(a, R.id.option1);
        // The right id is now 11, so tapping option 1 marks it green.
        assertEquals(GREEN, colour(a, R.id.option1));
        assertTrue(takeRequest().getBody().readUtf8().contains("option_id=11&is_correct=true&"));
        enqueue(event("Ocean?", 2, 11, ""));
        waitForQuestion(a, "Ocean?");
    }

    @Test
    public void sponsorMessageShowsBeforeTheQuestion() throws Exception {
        final PollQuizActivity a = start(event("Who wins?", 1, 0,
                "\"showadvertisement\":true,\"brandname\":\"Acme\",\"eventtype\":\"poll\",\"timeinsec\":\"3\","));
        // The advertisement fields make the screen show the sponsor panel first and hide the
        // question layout.
        waitUntil(() -> a.findViewById(R.id.advertisement).getVisibility() == View.VISIBLE);
        assertEquals("Next poll brought to you by Acme", text(a, R.id.advertisementname).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.relativeLayout).getVisibility());

        // A timeinsec of "3" keeps the sponsor panel up for three seconds of looper time, and then
        // the question layout appears.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, a.findViewById(R.id.advertisement).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals("Who wins?", text(a, R.id.questiontext).getText().toString());
    }

    @Test
    public void emptyListOpensProgress() throws Exception {
        final PollQuizActivity a = start("{\"code\":\"200\",\"data\":[]}");
        // With an empty list, the screen shows a toast and finishes itself.
        waitUntil(a::isFinishing);
        assertEquals("Content not available", ShadowToast.getTextOfLatestToast());
        assertEquals(ProgressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void questionsOnlyOnTheTeamsDate() {
        // day(-1) is one day off the date day(0) gives, so the screen goes to progress at once
        // without fetching anything.
        pref.setTeamDate(day(-1));
        PollQuizActivity a = Robolectric.buildActivity(PollQuizActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void refusedAnswerShowsServerMessageCanBeGivenAgainAndPauseOpensProgress() throws Exception {
        final PollQuizActivity a = start(event("Capital?", 2, 12, ""));
        waitForQuestion(a, "Capital?");
        tap(a, R.id.option1);
        takeRequest();
        // The message field of the 409 reply is shown as a toast, and the question stays on
        // screen.
        enqueue("{\"code\":\"409\",\"message\":\"Not counted yet\"}");
        waitUntil(() -> "Not counted yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Capital?", text(a, R.id.questiontext).getText().toString());

        // the question can be answered again, after a refusal and after a server error
        server.enqueue(new MockResponse().setResponseCode(500));
        tap(a, R.id.option2);
        // Option 2 is the right answer (id 12), so the retry posts is_correct=true.
        assertTrue(takeRequest().getBody().readUtf8().contains("option_id=12&is_correct=true&"));
        waitUntil(() -> SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        enqueue(event("River?", 2, 11, ""));
        // After the 500 failure the same question can be answered again, and this time the reply
        // brings the next question.
        tap(a, R.id.option2);
        assertTrue(takeRequest().getBody().readUtf8().contains("option_id=12&is_correct=true&"));
        waitForQuestion(a, "River?");

        // Pause moves to progress and finishes the screen.
        a.findViewById(R.id.pause).performClick();
        assertEquals(ProgressActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
