/*
 * Walks the three steps of a password reset: e-mail, then OTP, then a new password entered twice.
 * The atOtpStep helper brings a screen to step two after one failed request and one that succeeds.
 * The token returned with the OTP becomes the Authorization header of the reset post. The server
 * decides whether an OTP is right, so the screen changes steps on its answers while the test
 * watches which layout is visible.
 */
package com.zalneza.stadia1.zalneza.forgotpassword;

import android.view.View;
import android.widget.EditText;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ForgotPasswordActivityTest extends ServerTestBase {

    /** Requests the OTP for an address (the server mails it) and waits for the OTP step. */
    private ForgotPasswordActivity atOtpStep() throws Exception {
        final ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.enterEmailEditText)).setText("fan@mail.com");
        // a server error lets the user ask again
        server.enqueue(new MockResponse().setResponseCode(500));
        // This first tap meets the queued 500 response.
        activity.findViewById(R.id.doneButton).performClick();
        // The address is put into the query as typed, with the @ not encoded.
        assertEquals("/esports/api/user-profile/otp?email=fan@mail.com", takeRequest().getPath());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The code field is a number here and a string in the other responses.
        enqueue("{\"code\":200,\"token\":\"reset-tok\",\"message\":\"OTP sent\"}");
        activity.findViewById(R.id.doneButton).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.linearLayout2).getVisibility() == View.VISIBLE;
            }
        });
        // Step one is hidden once the OTP step shows, so only one step is visible at a time.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout1).getVisibility());
        assertEquals("/esports/api/user-profile/otp?email=fan@mail.com", takeRequest().getPath());
        return activity;
    }

    private void fill(ForgotPasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theRightOtpAndTwoEqualPasswordsResetAndOpenLogin() throws Exception {
        final ForgotPasswordActivity activity = atOtpStep();
        // The screen does not check the code itself, so any entered value moves on to the password
        // step.
        fill(activity, R.id.enterOTPEditText, "4711");
        activity.findViewById(R.id.otpDoneButton).performClick();
        // Moving to the password step sends nothing, so the next request on the server is the
        // reset itself.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout3).getVisibility());

        enqueue("{\"code\":\"200\"}");
        fill(activity, R.id.enterPasswordEditText, "newsecret1");
        fill(activity, R.id.confirmPasswordEditText, "newsecret1");
        activity.findViewById(R.id.passwordDoneButton).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        RecordedRequest reset = takeRequest();
        assertEquals("POST /esports/api/reset/password/ HTTP/1.1", reset.getRequestLine());
        // The token from the OTP response, prefixed with "token ", authorises the reset.
        assertEquals("token reset-tok", reset.getHeader("Authorization"));
        // The password and the stored code are sent together, so the server checks the OTP only at
        // this point.
        assertEquals("password=newsecret1&otp=4711", reset.getBody().readUtf8());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongOtpOrAServerErrorCanBeCorrectedAndSentAgain() throws Exception {
        final ForgotPasswordActivity activity = atOtpStep();
        fill(activity, R.id.enterOTPEditText, "1234");
        activity.findViewById(R.id.otpDoneButton).performClick();
        fill(activity, R.id.enterPasswordEditText, "newsecret1");
        fill(activity, R.id.confirmPasswordEditText, "newsecret2");
        activity.findViewById(R.id.passwordDoneButton).performClick();
        assertEquals("Both passwords are not same", ShadowToast.getTextOfLatestToast());
        // The mismatched passwords were refused on the device: the count is still the two OTP
        // requests made by atOtpStep.
        assertEquals(2, server.getRequestCount());

        // the server checks the code: a wrong one brings the code step back
        enqueue("{\"code\":\"400\",\"msg\":\"Wrong OTP.\"}");
        fill(activity, R.id.confirmPasswordEditText, "newsecret1");
        // Only the confirm field is corrected, so the wrong code 1234 is sent with the now
        // matching passwords.
        activity.findViewById(R.id.passwordDoneButton).performClick();
        assertEquals("password=newsecret1&otp=1234", takeRequest().getBody().readUtf8());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.linearLayout2).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Wrong OTP.", ShadowToast.getTextOfLatestToast());
        // The refused code hides the password step and shows the code step again, with the
        // server's msg as a toast.
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayout3).getVisibility());

        // a server error leaves the new password to be sent again
        fill(activity, R.id.enterOTPEditText, "4711");
        // Confirming the new code shows the password step again without a request. The passwords
        // entered earlier are still in their fields.
        activity.findViewById(R.id.otpDoneButton).performClick();
        // The 500 is queued only now, because the code step sent nothing that could take it.
        server.enqueue(new MockResponse().setResponseCode(500));
        activity.findViewById(R.id.passwordDoneButton).performClick();
        takeRequest();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return SERVER_ERROR.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        enqueue("{\"code\":\"200\"}");
        // The retry reuses the password still in the fields together with the corrected code 4711.
        activity.findViewById(R.id.passwordDoneButton).performClick();
        assertEquals("password=newsecret1&otp=4711", takeRequest().getBody().readUtf8());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
