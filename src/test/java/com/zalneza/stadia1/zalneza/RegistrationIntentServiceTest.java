/*
 * Follows the push id from the login screen to the server. Building LoginActivity queues
 * RegistrationIntentService, the test then runs that service by hand, and the id it stores in
 * MyApplication has to appear in a repeated login request. A token refresh in
 * MyInstanceIDListenerService must queue the same service.
 */
package com.zalneza.stadia1.zalneza;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationIntentServiceTest extends ServerTestBase {

    @Test
    public void theTokenReachesTheApplicationAndTheLoginScreensReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent registration = shadowOf(activity).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());

        // a login before the push id exists goes out without it
        enqueue("{\"code\":\"401\",\"msg\":\"Not yet\"}");
        // Two responses, because two login requests are expected: one from the click below and one
        // repeated once the id is stored.
        enqueue("{\"code\":\"401\",\"msg\":\"Not yet\"}");
        ((EditText) activity.findViewById(R.id.userNameEditText)).setText("fan@mail.com");
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("secret123");
        activity.findViewById(R.id.loginButton).performClick();
        // The form encodes @ as %40. platform=2 and an empty push_id are what is sent before
        // registration has produced an id.
        assertEquals("username=fan%40mail.com&password=secret123&platform=2&push_id=",
                takeRequest().getBody().readUtf8());

        // onHandleIntent is called directly with the queued intent, so registration runs on the
        // test thread before the next line.
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().get()
                .onHandleIntent(registration);
        String id = ((MyApplication) app).getGCMRegId(app);
        assertFalse(id.isEmpty());
        // The repeated login arrives after the id is stored and is not tied to this thread, so the
        // main looper is run until the server has counted two requests.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestCount() == 2;
            }
        });
        assertEquals("username=fan%40mail.com&password=secret123&platform=2&push_id=" + id,
                takeRequest().getBody().readUtf8());

        // a refreshed instance id starts the same registration
        MyInstanceIDListenerService refresh = Robolectric.buildService(MyInstanceIDListenerService.class).create().get();
        refresh.onTokenRefresh();
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(refresh).getNextStartedService().getComponent().getClassName());
    }
}
