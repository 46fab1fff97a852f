/*
 * Robolectric tests for the login screen against the mock server. The login helper fills in and
 * submits the form on a fresh activity, and nextStarted waits for the intent the screen starts
 * once the asynchronous reply has been handled. The tests cover the posted form body, the token
 * and pairing details stored in UserPreference, which screen follows depending on whether the
 * reply names a team pairing, local validation that sends nothing, and recovery after a refused or
 * failed attempt.
 */
package com.zalneza.stadia1.zalneza.login.model.model;

import android.content.Intent;
import android.widget.EditText;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;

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

public class LoginActivityTest extends ServerTestBase {

    /**
     * Each call builds a new activity, so repeated logins in one test start from a fresh screen
     * while sharing the stored preferences.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    /**
     * The one-element array lets the anonymous Callable pass the intent it found back to this
     * method, because captured locals must be effectively final.
     */
    private Intent nextStarted(final LoginActivity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the intent is kept here
                // and not asked for a second time.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void loginOpensTheScheduleOrTheProgressOfAPairing() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setGCMRegId(RuntimeEnvironment.getApplication(), "push-7");
        UserPreference preference = new UserPreference(RuntimeEnvironment.getApplication());

        // An empty teamId and an empty team_vs_team_id mean there is no pairing, so the schedule
        // screen follows and resume stays off.
        enqueue("{\"code\":\"200\",\"token\":\"tok-1\",\"email\":\"fan@mail.com\",\"teamId\":\"\",\"team_vs_team_id\":\"\"}");
        // The address is padded with spaces, and the body below holds fan%40mail.com without them,
        // which shows it was trimmed.
        LoginActivity activity = login(" fan@mail.com ", "secret123");
        assertEquals(GameScheduleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        RecordedRequest request = takeRequest();
        assertEquals("POST /esports/api/login/user/ HTTP/1.1", request.getRequestLine());
        // Form encoding turns @ into %40. platform is sent as 2, followed by the stored push id.
        assertEquals("username=fan%40mail.com&password=secret123&platform=2&push_id=push-7",
                request.getBody().readUtf8());
        assertEquals("tok-1", preference.getToken(activity));
        assertFalse(preference.getResume());

        // A team id, a pairing id and ismatchend false send the user to progress. Resume is set,
        // both ids are stored as the numbers 5 and 9, and the team date is compared with day(0).
        enqueue("{\"code\":\"200\",\"token\":\"tok-2\",\"email\":\"fan@mail.com\",\"teamId\":\"5\",\"team_vs_team_id\":\"9\",\"ismatchend\":false}");
        activity = login("fan@mail.com", "secret123");
        assertEquals(ProgressActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("tok-2", preference.getToken(activity));
        assertTrue(preference.getResume());
        assertEquals(5, preference.getChosenTeamId());
        assertEquals(9, preference.getVersusTeamId());
        assertEquals(day(0), preference.getTeamDate());
    }

    @Test
    public void anInvalidEmailOrAPasswordOutside8To40SendsNothing() {
        // Each case holds an e-mail, a password and the expected toast. The two passwords have 7
        // and 41 characters, one just below and one just above the 8 to 40 range.
        String[][] cases = {
                {"fan@mail", "secret123", "Oops! You've entered an invalid E-mail."},
                {"fan@mail.com", "1234567", "Please enter password between 8 to 40 character"},
                {"fan@mail.com", "12345678901234567890123456789012345678901", "Please enter password between 8 to 40 character"},
        };
        for (String[] c : cases) {
            LoginActivity activity = login(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // None of the three cases reached the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aRefusedOrFailedLoginShowsAMessageAndCanBeTriedAgain() throws Exception {
        // A reply with a non-200 code is shown through its msg text.
        enqueue("{\"code\":\"401\",\"msg\":\"Wrong password\"}");
        final LoginActivity activity = login("fan@mail.com", "secret123");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Wrong password".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login stores no token.
        assertEquals("", new UserPreference(activity).getToken(activity));
        assertFalse(activity.isFinishing());

        // An HTTP failure and then a success on the same activity show that the button still works
        // after each kind of failure.
        server.enqueue(new MockResponse().setResponseCode(500));
        activity.findViewById(R.id.loginButton).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        enqueue("{\"code\":\"200\",\"token\":\"tok-3\",\"email\":\"fan@mail.com\",\"teamId\":\"\",\"team_vs_team_id\":\"\"}");
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals(GameScheduleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
