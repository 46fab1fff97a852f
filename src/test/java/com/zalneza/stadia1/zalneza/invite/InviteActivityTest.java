/*
 * Robolectric tests for the invite screen's form of e-mail fields. On Done, the fields that pass
 * validation are trimmed, prefixed with a colon, joined with commas into one invited_emails form
 * field, and posted with the stored token. Invalid fields get an inline error, and when no valid
 * address is left no request is sent. The server's true or false answer for each address appears
 * as a right or wrong icon beside its field, and the tests read that icon through the drawable
 * resource it was created from.
 */
package com.zalneza.stadia1.zalneza.invite;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.UserPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteActivityTest extends ServerTestBase {

    private static EditText field(Activity a, int id) {
        return (EditText) a.findViewById(id);
    }

    /**
     * Gives the drawable resource id of a visible icon, or 0 when the icon is hidden, so 0 means
     * the field has no mark.
     */
    private static int icon(Activity a, int id) {
        ImageView view = (ImageView) a.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? shadowOf(view.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void postsValidAddressesJoinedAndMarksEach() throws Exception {
        // A stored token is needed for the Authorization header checked below.
        new UserPreference(RuntimeEnvironment.getApplication()).setToken(RuntimeEnvironment.getApplication(), "tok");
        final Activity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        field(a, R.id.enterEmailEditText1).setText(" ann@example.com ");
        field(a, R.id.enterEmailEditText2).setText("not-an-address");
        field(a, R.id.enterEmailEditText4).setText("bob@example.com");
        // The answer maps each posted address to the string "true" or "false", which decides
        // whether its icon is right or wrong.
        enqueue("{\"emails_response\":{\"ann@example.com\":\"true\",\"bob@example.com\":\"false\"}}");
        a.findViewById(R.id.doneButton).performClick();

        RecordedRequest request = takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/esports/api/commoninvite/", request.getPath());
        assertEquals("token tok", request.getHeader("Authorization"));
        // The body is URL-encoded, so it is decoded before the comparison. Field 3 is empty and
        // field 2 is invalid, so only fields 1 and 4 are joined, in field order.
        assertEquals("invited_emails=:ann@example.com,:bob@example.com",
                URLDecoder.decode(request.getBody().readUtf8(), "UTF-8"));
        assertEquals("Oops! You've entered an invalid E-mail.", field(a, R.id.enterEmailEditText2).getError().toString());

        // The icons are set when the reply is handled asynchronously, so the test waits for the
        // last of them.
        waitUntil(() -> icon(a, R.id.rightOrWrongImageView4) != 0);
        assertEquals(R.drawable.icon_right, icon(a, R.id.rightOrWrongImageView1));
        assertEquals(R.drawable.icon_wrong, icon(a, R.id.rightOrWrongImageView4));
        // The invalid address was never posted, so its icon stays hidden.
        assertEquals(0, icon(a, R.id.rightOrWrongImageView2));
    }

    @Test
    public void aFailedSendIsReportedAndOnlyTheCorrectedAddressesGoAgain() throws Exception {
        final Activity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        field(a, R.id.enterEmailEditText1).setText("ann@example.com");
        field(a, R.id.enterEmailEditText2).setText("bob@example.com");
        // A 500 status with no body takes the generic failure path.
        server.enqueue(new MockResponse().setResponseCode(500));
        a.findViewById(R.id.doneButton).performClick();
        takeRequest();
        // The Done button comes back enabled once the failure has been handled, which shows that
        // the reply was processed.
        waitUntil(() -> a.findViewById(R.id.doneButton).isEnabled());
        assertEquals(SERVER_ERROR, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With field 2 cleared, the second body shows that only the address still filled in is
        // sent.
        field(a, R.id.enterEmailEditText2).setText("");
        enqueue("{\"emails_response\":{\"ann@example.com\":\"true\"}}");
        a.findViewById(R.id.doneButton).performClick();
        assertEquals("invited_emails=:ann@example.com", URLDecoder.decode(takeRequest().getBody().readUtf8(), "UTF-8"));
        waitUntil(() -> icon(a, R.id.rightOrWrongImageView1) != 0);
        assertEquals(R.drawable.icon_right, icon(a, R.id.rightOrWrongImageView1));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void emptyFormOrOnlyInvalidAddressesSendNothing() {
        Activity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // With every field empty nothing is sent. The toast asks for an address and the button
        // stays enabled.
        a.findViewById(R.id.doneButton).performClick();
        assertEquals("Please invite at least one e-mail", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.doneButton).isEnabled());

        // "ann@" fails local validation, so the field gets an error and the toast differs from the
        // one for an empty form.
        field(a, R.id.enterEmailEditText3).setText("ann@");
        a.findViewById(R.id.doneButton).performClick();
        assertEquals("Oops! You've entered an invalid E-mail.", field(a, R.id.enterEmailEditText3).getError().toString());
        assertEquals("Please provide a valid email", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.doneButton).isEnabled());
        // Neither click reached the server.
        assertEquals(0, server.getRequestCount());
    }
}
