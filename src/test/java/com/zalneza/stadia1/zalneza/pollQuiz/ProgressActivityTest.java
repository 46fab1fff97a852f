/*
 * Drives ProgressActivity against a mock server: each test stores a signed-in game for team 5
 * against match 6, queues one JSON answer, starts the screen, then checks which endpoint it called
 * and what it shows. Stored state decides the request. Today's date with no declared result asks
 * for live totals. A declared result, or a stored date from another day, asks for the final
 * result. The answer builders take chosen numbers so each test can trace them into the views, and
 * the click tests check whether the stored game is cleared or kept.
 */
package com.zalneza.stadia1.zalneza.pollQuiz;

import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProgressActivityTest extends ServerTestBase {

    /**
     * Exact request lines the screen must send; the query carries the chosen team id 5 and the
     * versus id 6 stored before each test, so changing either setter changes these strings.
     */
    private static final String TOTALS = "GET /esports/api/takabrake/?team_id=5&team_vs_team_id=6 HTTP/1.1";
    private static final String RESULT = "GET /esports/api/winnerteam/?team_id=5&team_vs_team_id=6 HTTP/1.1";

    /**
     * Kept as a field so tests can set extra flags before the screen starts and read back what the
     * screen wrote.
     */
    private UserPreference pref;

    /**
     * Runs before each test, so every screen starts with a token and a game dated today; tests
     * that need another state override one field before calling start.
     */
    @Before
    public void storeGame() {
        pref = new UserPreference(RuntimeEnvironment.getApplication());
        pref.setToken(RuntimeEnvironment.getApplication(), "tok");
        pref.setTeamDate(day(0));
        pref.setChosenTeamId(5);
        pref.setVersusTeamId(6);
    }

    /**
     * Live-totals answer with chosen team points; the user's own points are fixed at 40, and the
     * names Red and Blue are expected in teamname1 and teamname2.
     */
    private static String totals(int points1, int points2) {
        return "{\"code\":\"200\",\"teampoints1\":" + points1 + ",\"teampoints2\":" + points2 + ",\"currentUser\":[{\"points\":\"40\","
                + "\"teamvsteam\":{\"team1\":{\"name\":\"Red\"},\"team2\":{\"name\":\"Blue\"}}}]}";
    }

    /**
     * Final-result answer in which only youwin varies; the assertions expect 340 shown for a win
     * and 295 for a loss, with the user's points fixed at 75.
     */
    private static String result(boolean youwin) {
        return "{\"code\":\"200\",\"youwin\":" + youwin + ",\"teampoints1\":340,\"teampoints2\":295,\"msg\":\"Red won\","
                + "\"currentUser\":[{\"points\":\"75\",\"userteam\":{\"name\":\"Red\"}}]}";
    }

    /** Starts the screen with one answer queued and checks the request it sent. */
    private ProgressActivity start(String answer, String requestLine) throws Exception {
        // The answer is queued before the activity is built because setup() runs the lifecycle
        // that sends the request.
        enqueue(answer);
        ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        // The recorded request is checked for its exact line and for an Authorization header made
        // of the stored token with a "token " prefix.
        RecordedRequest request = takeRequest();
        assertEquals(requestLine, request.getRequestLine());
        assertEquals("token tok", request.getHeader("Authorization"));
        return activity;
    }

    private static String text(ProgressActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitVisible(final ProgressActivity a, final int id) throws Exception {
        // The answer is handled off the test thread, so the test polls until the panel becomes
        // visible instead of reading views right after start.
        waitUntil(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void liveTotalsShowLeadingAndTrailing() throws Exception {
        ProgressActivity a = start(totals(120, 90), TOTALS);
        waitVisible(a, R.id.progress);
        assertEquals("Red", text(a, R.id.teamname1));
        assertEquals("Blue", text(a, R.id.teamname2));
        // Live totals are written with a space before "pts", while the winner panel writes
        // "340pts" without one.
        assertEquals("120 pts", text(a, R.id.teampoints1));
        assertEquals("90 pts", text(a, R.id.teampoints2));
        assertEquals("40", text(a, R.id.score));
        // 120 beats 90, so side one is labelled Leading and side two Trailing; the winner panel
        // stays hidden while only totals are shown.
        assertEquals("Leading", text(a, R.id.teambutton1));
        assertEquals("Trailing", text(a, R.id.teambutton2));
        assertEquals(View.GONE, a.findViewById(R.id.winner).getVisibility());
    }

    @Test
    public void winnerPanelForAWinAndALoss() throws Exception {
        // A declared result makes even today's game ask for the winner instead of the totals.
        pref.setResultDeclared(true);
        ProgressActivity won = start(result(true), RESULT);
        waitVisible(won, R.id.winner);
        assertEquals("Red", text(won, R.id.teamname));
        assertEquals("75", text(won, R.id.winnerscore));
        assertEquals("Red won", text(won, R.id.wins));
        assertEquals("Winner", text(won, R.id.winlossbutton));
        assertEquals("340pts", text(won, R.id.teampoints));
        assertEquals("HURRAY!", text(won, R.id.hurray));
        assertEquals(View.VISIBLE, won.findViewById(R.id.crown).getVisibility());
        // After a win the resume flag is still set; only the hurray click tested below clears it.
        assertTrue(pref.getResume());

        // A second activity in the same test reuses the same stored state with a new queued
        // answer.
        ProgressActivity lost = start(result(false), RESULT);
        waitVisible(lost, R.id.winner);
        assertEquals("Lost", text(lost, R.id.winlossbutton));
        // On a loss the panel shows the second total, 295, and both crown views are hidden.
        assertEquals("295pts", text(lost, R.id.teampoints));
        assertEquals("OH! We'll try harder next time", text(lost, R.id.hurray));
        assertEquals(View.GONE, lost.findViewById(R.id.crown).getVisibility());
        assertEquals(View.GONE, lost.findViewById(R.id.crown1).getVisibility());
    }

    @Test
    public void hurrayClearsTheGameAndOpensTheSchedule() throws Exception {
        pref.setResultDeclared(true);
        ProgressActivity a = start(result(true), RESULT);
        waitVisible(a, R.id.winner);

        // Clicking hurray ends the game: resume and the declared flag are cleared, the team date
        // is emptied, the schedule opens and this screen finishes.
        a.findViewById(R.id.hurray).performClick();
        assertFalse(pref.getResume());
        assertFalse(pref.getResultDeclared());
        assertEquals("", pref.getTeamDate());
        assertEquals(GameScheduleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void equalTotalsMarkNoSideAndGoBackReturnsToTheGame() throws Exception {
        // With 100 against 100 neither side leads, so both labels are hidden rather than showing
        // Leading or Trailing.
        ProgressActivity a = start(totals(100, 100), TOTALS);
        waitVisible(a, R.id.progress);
        assertEquals(View.GONE, a.findViewById(R.id.teambutton1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.teambutton2).getVisibility());

        // Go back opens the quiz screen again; whether this screen finishes is not asserted.
        a.findViewById(R.id.goback).performClick();
        assertEquals(PollQuizActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherDayAsksForTheResultAndARefusalShowsTheMessage() throws Exception {
        // A stored date of yesterday makes the screen ask for the result even though no result was
        // marked declared.
        pref.setTeamDate(day(-1));
        // A 404 code in the body is a refusal: its msg is expected as a toast while the winner
        // panel stays hidden.
        final ProgressActivity a = start("{\"code\":\"404\",\"msg\":\"No result yet\"}", RESULT);
        waitUntil(() -> "No result yet".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.winner).getVisibility());
    }
}
