/*
 * Covers picking a team from the game schedule and confirming it on MatchUpActivity. A custom
 * dispatcher answers each schedule page by date, giving today two matches and any other date an
 * empty list, while other requests take the queued answers in order. A simulated finger drag on a
 * match card picks a team, or shows a toast when the team or match is not selectable. The picked
 * intent is then run as MatchUpActivity, whose button posts the pick and, on success, stores the
 * date, team ids and resume flag before opening the quiz; refusals leave the stored date empty.
 */
package com.zalneza.stadia1.zalneza.teamchosser.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.QueueDispatcher;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.pollQuiz.PollQuizActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team pick: a first-day row of the schedule dragged toward a side, then "let the game begin". */
public class MatchUpActivityTest extends ServerTestBase {

    /**
     * JSON for one team; is_selectable decides whether dragging toward it may pick it.
     */
    private static String team(String id, String name, boolean selectable) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"is_selectable\":" + selectable + "}";
    }

    /**
     * JSON for one match; when is_selectable is false its msg is the text the toast is expected to
     * show.
     */
    private static String match(String id, boolean selectable, String team1, String team2) {
        return "{\"id\":\"" + id + "\",\"is_selectable\":" + selectable + ",\"msg\":\"Match already started\",\"team1\":" + team1 + ",\"team2\":" + team2 + "}";
    }

    @Before
    public void setUp() throws Exception {
        ConstantCode.updateAvailable = true; // no version check here
        // The one-time swipe hint was seen before (it covers the rows until tapped).
        RuntimeEnvironment.getApplication().getSharedPreferences("Swipe", 0).edit().putBoolean("shown", true).commit();
    }

    /** Opens the schedule with today's two matches (the second page gets an empty day). */
    private GameScheduleActivity schedule(String match1, String match2) throws Exception {
        // Both matches go into one data array; the tests treat match1 as the first card (cardView)
        // and match2 as the second (cardView1).
        final String today = "{\"code\":\"200\",\"msg\":\"\",\"data\":[" + match1 + "," + match2 + "]}";
        // the two pages ask at once: each date gets its own answer, other requests the queued ones
        server.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only schedule requests are answered here; falling through to super leaves the
                // queued answers for the pick post and any other call.
                if (!request.getPath().startsWith("/esports/api/matchlistdatewise/")) return super.dispatch(request);
                // Any date other than day(0) gets an empty list, so only today's page shows cards.
                return new MockResponse().setBody(request.getPath().endsWith("=" + day(0)) ? today : "{\"code\":\"200\",\"msg\":\"\",\"data\":[]}");
            }
        });
        final GameScheduleActivity activity = Robolectric.buildActivity(GameScheduleActivity.class).setup().get();
        // The test waits until team2Layout is visible, taken here as the sign that today's answer
        // has been drawn.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return activity.findViewById(R.id.team2Layout).getVisibility() == View.VISIBLE; }
        });
        return activity;
    }

    /** A finger drag of dx pixels across a match card, as the touch screen delivers it. */
    private void drag(Activity activity, int cardId, int dx) throws Exception {
        // The events go to the window's decor view at the card's centre in window coordinates, so
        // they pass through normal touch dispatch.
        View card = activity.findViewById(cardId);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        float x = at[0] + card.getWidth() / 2f, y = at[1] + card.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dx/10 each, 10 ms apart, end at x+dx; for dx -150 each step moves 15 pixels
        // left, and the up event at 110 ms comes after the last move at 100 ms.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
        // Idling the main looper runs anything the gesture posted, such as a toast or a started
        // activity, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingARowTowardATeamPicksItAndLetTheGameBeginPostsThePick() throws Exception {
        GameScheduleActivity schedule = schedule(match("7", true, team("11", "Alpha", true), team("12", "Beta", true)),
                match("8", true, team("13", "Gamma", true), team("14", "Delta", true)));
        drag(schedule, R.id.cardView1, -150); // second match, toward its right-hand team
        // The started intent is only recorded, so it is passed to buildActivity to run the pick
        // screen with the same extras.
        Intent pick = shadowOf(schedule).getNextStartedActivity();
        assertEquals(MatchUpActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(schedule.isFinishing());

        final MatchUpActivity matchUp = Robolectric.buildActivity(MatchUpActivity.class, pick).setup().get();
        // The chosen team's name is expected upper-cased in the heading.
        assertEquals("You Have Chosen DELTA!", ((TextView) matchUp.findViewById(R.id.chosenTeamTextView)).getText().toString());
        // Queued only now; the dispatcher answers schedule requests by date, so this answer is
        // left for the pick post.
        enqueue("{\"code\":\"200\",\"msg\":\"\",\"teamId\":\"14\",\"team_vs_team_id\":\"8\"}");
        matchUp.findViewById(R.id.letGameBeginButton).performClick();
        // The schedule's two page requests are still in the recorded queue and must be taken
        // before the pick post can be read.
        takeRequest(); // today's schedule
        takeRequest(); // tomorrow's
        RecordedRequest post = takeRequest();
        assertEquals("POST /esports/api/saveusesteam/ HTTP/1.1", post.getRequestLine());
        // The body carries the chosen team id 14 and the match id 8 of the dragged row.
        assertEquals("team_id=14&team_vs_team_id=8", post.getBody().readUtf8());
        waitUntil(new Callable<Boolean>() { public Boolean call() { return matchUp.isFinishing(); } });
        assertEquals(PollQuizActivity.class.getName(), shadowOf(matchUp).getNextStartedActivity().getComponent().getClassName());
        UserPreference stored = new UserPreference(RuntimeEnvironment.getApplication());
        // Success stores today's date, the team id, the match id as the versus id, and the resume
        // flag.
        assertEquals(day(0), stored.getTeamDate());
        assertEquals(14, stored.getChosenTeamId());
        assertEquals(8, stored.getVersusTeamId());
        assertTrue(stored.getResume());
    }

    @Test
    public void aRefusedTeamOrMatchIsExplainedAndOpensNothing() throws Exception {
        GameScheduleActivity schedule = schedule(match("7", true, team("11", "Alpha", true), team("12", "Beta", false)),
                match("8", false, team("13", "Gamma", true), team("14", "Delta", true)));
        drag(schedule, R.id.cardView, -150); // toward Beta, who may not be picked
        assertEquals("You can not play with this team. Choose other team", ShadowToast.getTextOfLatestToast());
        // Dragging the other way on the second card meets the match-level check, whose toast is
        // the match's own msg.
        drag(schedule, R.id.cardView1, 150); // the second match cannot be joined
        assertEquals("Match already started", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts a screen or finishes the schedule.
        assertNull(shadowOf(schedule).getNextStartedActivity());
        assertFalse(schedule.isFinishing());
    }

    @Test
    public void aPickTheServerRefusesShowsItsMessageAndCanBeTriedAgain() throws Exception {
        // The pick screen is built straight from the extras a schedule pick would pass, so only
        // the pick posts reach the server in this test.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MatchUpActivity.class)
                .putExtra("Date", "2030-01-01").putExtra("Chosen Team Id", 11).putExtra("Versus Team Id", 7)
                .putExtra("Chosen Team Name", "Alpha").putExtra("Chosen Team Url", "/11.png");
        final MatchUpActivity matchUp = Robolectric.buildActivity(MatchUpActivity.class, pick).setup().get();
        enqueue("{\"code\":\"400\",\"msg\":\"Teams are full\"}");
        final View begin = matchUp.findViewById(R.id.letGameBeginButton);
        begin.performClick();
        // The button is disabled while the post is in flight and enabled again once the answer is
        // handled; waiting on that tells the test the toast is ready.
        assertFalse(begin.isEnabled());
        waitUntil(new Callable<Boolean>() { public Boolean call() { return begin.isEnabled(); } });
        assertEquals("Teams are full", ShadowToast.getTextOfLatestToast());

        // An HTTP 500 with no body is shown as the generic SERVER_ERROR text rather than a server
        // message.
        server.enqueue(new MockResponse().setResponseCode(500));
        begin.performClick();
        assertFalse(begin.isEnabled());
        waitUntil(new Callable<Boolean>() { public Boolean call() { return begin.isEnabled(); } });
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(matchUp).getNextStartedActivity());
        // After both failures the team date is still empty, so nothing about the pick was stored.
        assertEquals("", new UserPreference(RuntimeEnvironment.getApplication()).getTeamDate());
    }
}
