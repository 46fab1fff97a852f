/*
 * Runs SignUpActivity with a mock server answering the country lookup, the email check and the
 * register call. Building the screen starts GetCountryNameService; the test runs that service by
 * hand, answers its lookup, and waits until the activity's country field is filled. Only then is
 * the form filled and submitted, and the register body is expected to carry the looked-up country,
 * the email check outcome as email_verified and the push id stored on the application. The second
 * test points the lookup at a closed port to show the fallback country.
 */
package com.zalneza.stadia1.zalneza.signup.model.model;

import android.content.Intent;
import android.widget.EditText;

import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.location.GetCountryNameService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpActivityTest extends ServerTestBase {

    @Test
    public void theLookedUpCountryAndTheEmailVerdictGoIntoRegister() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setGCMRegId(RuntimeEnvironment.getApplication(), "push-3");
        final SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        // the country lookup, run as the service the screen started
        Intent lookup = shadowOf(activity).getNextStartedService();
        assertEquals(GetCountryNameService.class.getName(), lookup.getComponent().getClassName());
        enqueue("{\"status\":\"success\",\"country\":\"Norway\"}");
        // Robolectric only records started services, so the intent the screen sent is replayed
        // through buildIntentService and startCommand runs the lookup.
        Robolectric.buildIntentService(GetCountryNameService.class, lookup).create().startCommand(0, 1);
        String path = takeRequest().getPath();
        assertTrue(path.startsWith("/json"));
        // only a public address means anything to the lookup; without one it takes the caller's
        String ip = server.url(path).queryParameter("ip");
        if (ip != null) {
            // Any zone suffix after "%" is removed so InetAddress can parse the address;
            // site-local, link-local and IPv6 unique-local addresses (first byte 0xfc or 0xfd,
            // hence the mask 0xfe) are all rejected.
            InetAddress address = InetAddress.getByName(ip.replaceFirst("%.*$", ""));
            assertFalse(ip, address.isSiteLocalAddress() || address.isLinkLocalAddress()
                    || (address.getAddress().length == 16 && (address.getAddress()[0] & 0xfe) == 0xfc));
        }

        // Both answers are queued before the click: the first is taken by the email check, the
        // second by the register call, in that order.
        enqueue("{\"format_valid\":true,\"smtp_check\":true}");
        enqueue("{\"code\":\"200\",\"token\":\"tok-9\",\"display_name\":\"Kari\"}");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting on this field ensures the lookup result reached the activity before the
                // form is submitted, so register carries Norway.
                return "Norway".equals(activity.country);
            }
        });
        ((EditText) activity.findViewById(R.id.nameEditText)).setText("Kari");
        ((EditText) activity.findViewById(R.id.emailEditText)).setText("kari@mail.com");
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("secret123");
        activity.findViewById(R.id.signUpButton).performClick();

        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertTrue(takeRequest().getPath().startsWith("/api/check?access_key="));
        RecordedRequest register = takeRequest();
        assertEquals("POST /esports/api/user/create/ HTTP/1.1", register.getRequestLine());
        // The email is form-encoded with @ as %40; platform is expected as 2, and email_verified
        // as 1 after a check that reported both format_valid and smtp_check true.
        assertEquals("username=kari%40mail.com&password=secret123&first_name=Kari&platform=2"
                + "&push_id=push-3&email_verified=1&country=Norway", register.getBody().readUtf8());
        // A 200 answer stores its token and opens the schedule.
        assertEquals("tok-9", new UserPreference(activity).getToken(activity));
        assertEquals(GameScheduleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCountryLookupThatFailsGivesTheFallbackCountry() throws Exception {
        final SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The lookup address is changed after the screen is built but before the service runs, so
        // only the service's request fails.
        ConstantCode.Country_Url = "http://127.0.0.1:1/"; // nothing listens there
        Robolectric.buildIntentService(GetCountryNameService.class, shadowOf(activity).getNextStartedService())
                .create().startCommand(0, 1);
        // A failed lookup still yields a country: the activity's field becomes India.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "India".equals(activity.country);
            }
        });
    }
}
