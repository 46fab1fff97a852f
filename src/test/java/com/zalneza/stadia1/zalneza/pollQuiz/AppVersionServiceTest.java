/*
 * Tests for the update check that the game schedule and progress screens start through
 * AppVersionService. A dispatcher answers only the version request, with the value held in
 * serverVersion, and gives 404 to every other path. start builds a screen and returns the service
 * intent it started. run executes that service on the test thread and waits for updateAvailable to
 * turn true, which it must do after every answer, newer or not. An update dialog counts only when
 * the server version is higher than the installed 1.0.
 */
package com.zalneza.stadia1.zalneza.pollQuiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check as the schedule and progress screens start it (the installed app is 1.0). */
public class AppVersionServiceTest extends ServerTestBase {

    /**
     * Volatile because the dispatcher reads it on a server thread after the test thread has set
     * it.
     */
    private volatile String serverVersion;

    @Before
    public void answerTheVersion() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/esports/api/appversion/?platform=android")) {
                    return new MockResponse().setBody("{\"code\":200,\"version\":\"" + serverVersion + "\"}");
                }
                return new MockResponse().setResponseCode(404); // the screens' own loads stay empty
            }
        });
    }

    /** Starts the screen and returns the version service intent it started, with its receiver. */
    private Intent start(Class<? extends Activity> screen) {
        // The flag is cleared before the screen starts, so that the screen starts the version
        // service.
        ConstantCode.updateAvailable = false;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        Intent check = shadowOf(activity).getNextStartedService();
        assertEquals(AppVersionService.class.getName(), check.getComponent().getClassName());
        return check;
    }

    /** Runs the service as the system would and waits until the screen has its answer. */
    private void run(Intent check) throws Exception {
        ConstantCode.updateAvailable = false;
        // Robolectric builds the service and runs its intent handling directly on the test thread,
        // using the intent the screen created.
        Robolectric.buildIntentService(AppVersionService.class, check).create().handleIntent();
        waitUntil(new Callable<Boolean>() { public Boolean call() { return ConstantCode.updateAvailable; } });
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        serverVersion = "1.1";
        for (Class<? extends Activity> screen : Arrays.asList(GameScheduleActivity.class, ProgressActivity.class)) {
            run(start(screen));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(screen.getSimpleName(), dialog != null && dialog.isShowing());
            assertEquals("App has been updated to newer version",
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void onlyAHigherTwoOrThreePartVersionCountsAsNewer() throws Exception {
        // Each case pairs a server version with its expected outcome against 1.0. 1.0.1 is newer,
        // 1.0.0 counts the same as 1.0, 0.9.10 is older, and the one-part "2" is newer.
        String[][] cases = {{"1.1", "newer"}, {"1.0.1", "newer"}, {"1.0", "same"}, {"1.0.0", "same"},
                {"0.9", "older"}, {"0.9.9", "older"}, {"0.9.10", "older"}, {"2", "newer"}};
        for (Class<? extends Activity> screen : Arrays.asList(GameScheduleActivity.class, ProgressActivity.class)) {
            // The same service intent is reused for every case on a screen.
            Intent check = start(screen);
            for (String[] c : cases) {
                serverVersion = c[0];
                // The shown-dialog count is taken before the run. A newer version must add exactly
                // one dialog, and any other version leaves the count unchanged.
                int shown = ShadowDialog.getShownDialogs().size();
                run(check);
                assertEquals(screen.getSimpleName() + " " + c[0], c[1].equals("newer") ? shown + 1 : shown,
                        ShadowDialog.getShownDialogs().size());
            }
        }
    }
}
