/*
 * Tests the poll and quiz creation screens, which share field ids and differ in the add-option
 * button, the eventtype sent and the right-answer rule. Each private scenario takes the screen
 * class and runs against the MockWebServer from ServerTestBase. The form helper turns a recorded
 * request body back into a map, so the tests can compare single fields. Tests that post enqueue
 * exactly one response per expected request, and tests that only validate assert the server saw
 * nothing.
 */
package com.zalneza.stadia1.zalneza.createcontent;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.UserPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class CreateContentTest extends ServerTestBase {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Splits a url-encoded body on & and then on the first =, and decodes both halves. For
     * "optiontext4=&right_ans=1" this gives optiontext4 mapped to "" and right_ans to "1".
     */
    private static Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // A limit of -1 keeps the empty value after =, so blank options still appear in the
            // map as "".
            String[] kv = pair.split("=", -1);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    /** A valid form with a third option is posted, then cleared, and the banner shows the message. */
    private void postsFormAndShowsBanner(Class<? extends Activity> screen, int addId, String eventtype,
                                         String rightAns) throws Exception {
        // The token has to be stored before the screen is built, because the request must carry it
        // in the Authorization header.
        new UserPreference(RuntimeEnvironment.getApplication()).setToken(RuntimeEnvironment.getApplication(), "tok");
        final Activity a = Robolectric.buildActivity(screen).setup().get();
        // The surrounding spaces check that the question is trimmed before it is sent.
        type(a, R.id.questionEditText, " Best map? ");
        type(a, R.id.editText1, "Dust");
        type(a, R.id.editText2, "Nuke");
        a.findViewById(addId).performClick();
        type(a, R.id.editText3, "Inferno");
        enqueue("{\"code\":\"200\",\"message\":\"Created, thanks\"}");
        // Only three options are filled, so the fourth field must go out empty.
        a.findViewById(R.id.doneButton).performClick();

        RecordedRequest request = takeRequest();
        assertEquals("/esports/api/create/content/", request.getPath());
        assertEquals("token tok", request.getHeader("Authorization"));
        Map<String, String> f = form(request);
        assertEquals(eventtype, f.get("eventtype"));
        assertEquals("Best map?", f.get("question_text"));
        assertEquals("Dust", f.get("optiontext1"));
        assertEquals("Nuke", f.get("optiontext2"));
        assertEquals("Inferno", f.get("optiontext3"));
        assertEquals("", f.get("optiontext4"));
        // The quiz sends "1" because its first option is the right answer. The poll has no right
        // answer and sends "".
        assertEquals(rightAns, f.get("right_ans"));

        // The response comes back on the main looper, so the banner is awaited instead of asserted
        // at once.
        waitUntil(() -> visibility(a, R.id.linearanimlayout) == View.VISIBLE);
        assertEquals("Created, thanks", text(a, R.id.msganim));
        assertEquals("", text(a, R.id.questionEditText));
        assertEquals("", text(a, R.id.editText1));
        assertEquals("", text(a, R.id.editText3));
        // A cleared question resets its counter to the full limit of 100.
        assertEquals("100", text(a, R.id.characterCountTextVew));
    }

    /**
     * Counters count down and stop at 0, options 3 and 4 are added and removed (at most four), and a form
     * without question, with the same option twice or with fewer than two options sends nothing.
     */
    private void optionRules(Class<? extends Activity> screen, int addId, String missingQuestion) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        type(a, R.id.questionEditText, "Hello");
        type(a, R.id.editText1, "abc");
        // Each counter shows what is left of 100 characters: "Hello" leaves 100 - 5 = 95 and "abc"
        // leaves 97.
        assertEquals("95", text(a, R.id.characterCountTextVew));
        assertEquals("97", text(a, R.id.textView1));
        // a field takes no more than its counter's limit, so the counter stops at 0
        String tooLong = new String(new char[104]).replace('\0', 'x');
        type(a, R.id.editText2, tooLong);
        // 104 typed characters are cut to 100, so the counter stops at 0 instead of going
        // negative.
        assertEquals(100, text(a, R.id.editText2).length());
        assertEquals("0", text(a, R.id.textView2));

        a.findViewById(addId).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.option3Layout));
        assertEquals(View.GONE, visibility(a, R.id.option4Layout));
        // The second tap shows option 4. With four rows the maximum is reached, so the add button
        // is hidden.
        a.findViewById(addId).performClick();
        assertEquals(View.VISIBLE, visibility(a, R.id.option4Layout));
        assertEquals(View.GONE, visibility(a, addId));
        // Removing option 4 brings the add button back.
        a.findViewById(R.id.deletePollOption1).performClick();
        assertEquals(View.GONE, visibility(a, R.id.option4Layout));
        assertEquals(View.VISIBLE, visibility(a, addId));
        a.findViewById(R.id.deletePollOption).performClick();
        assertEquals(View.GONE, visibility(a, R.id.option3Layout));

        // A question of only spaces counts as missing, so the check is made on trimmed text.
        type(a, R.id.questionEditText, "  ");
        type(a, R.id.editText1, "Yes");
        type(a, R.id.editText2, "No");
        a.findViewById(R.id.doneButton).performClick();
        // The two screens word this toast differently, so the expected text is passed in.
        assertEquals(missingQuestion, ShadowToast.getTextOfLatestToast());

        type(a, R.id.questionEditText, "Q");
        // " yes " clashes with "Yes", so options are trimmed and compared without regard to case.
        type(a, R.id.editText2, " yes ");
        a.findViewById(R.id.doneButton).performClick();
        assertEquals("Please do not enter same content in options", ShadowToast.getTextOfLatestToast());

        type(a, R.id.editText2, "");
        a.findViewById(R.id.doneButton).performClick();
        assertEquals("Please fill at least two options", ShadowToast.getTextOfLatestToast());
        // None of the refused forms reached the server.
        assertEquals(0, server.getRequestCount());
    }

    /**
     * A refused create shows the server's message and keeps the form; the next tap counts the
     * options afresh and may post again.
     */
    private void refusedThenRetried(Class<? extends Activity> screen) throws Exception {
        final Activity a = Robolectric.buildActivity(screen).setup().get();
        type(a, R.id.questionEditText, "Q");
        type(a, R.id.editText1, "Yes");
        type(a, R.id.editText2, "No");
        enqueue("{\"code\":\"400\",\"message\":\"Not allowed now\"}");
        a.findViewById(R.id.doneButton).performClick();
        takeRequest();
        waitUntil(() -> "Not allowed now".equals(ShadowToast.getTextOfLatestToast()));
        // The form keeps its content after the refusal, so the user can correct it and send again.
        assertEquals("Yes", text(a, R.id.editText1));

        // Emptying an option after a refusal is caught again, which shows the options are counted
        // afresh on each tap and not carried over from the failed attempt.
        type(a, R.id.editText2, "");
        a.findViewById(R.id.doneButton).performClick();
        assertEquals("Please fill at least two options", ShadowToast.getTextOfLatestToast());

        type(a, R.id.editText2, "No");
        enqueue("{\"code\":\"200\",\"message\":\"Created\"}");
        a.findViewById(R.id.doneButton).performClick();
        // The retry posts the new text, so nothing from the refused request is reused.
        assertEquals("No", form(takeRequest()).get("optiontext2"));
    }

    /** A removed option row is cleared, so its text is neither checked nor sent. */
    private void removedOptionsAreNotSent(Class<? extends Activity> screen, int addId) throws Exception {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        type(a, R.id.questionEditText, "Q");
        type(a, R.id.editText1, "Yes");
        type(a, R.id.editText2, "No");
        a.findViewById(addId).performClick();
        a.findViewById(addId).performClick();
        type(a, R.id.editText3, "Maybe");
        type(a, R.id.editText4, "Never");
        // With rows 3 and 4 shown, the delete button hides and clears the last shown row first.
        a.findViewById(R.id.deletePollOption).performClick();
        assertEquals(View.GONE, visibility(a, R.id.option4Layout));
        assertEquals("Maybe", text(a, R.id.editText3));
        assertEquals("", text(a, R.id.editText4));
        // A second tap hides and clears row 3 as well.
        a.findViewById(R.id.deletePollOption).performClick();
        assertEquals(View.GONE, visibility(a, R.id.option3Layout));
        assertEquals("", text(a, R.id.editText3));

        enqueue("{\"code\":\"200\",\"message\":\"Created\"}");
        a.findViewById(R.id.doneButton).performClick();
        Map<String, String> f = form(takeRequest());
        // Both removed rows are posted as empty fields, not with their earlier text.
        assertEquals("", f.get("optiontext3"));
        assertEquals("", f.get("optiontext4"));
    }

    /**
     * Every scenario runs once per screen, in a single test and against the same server, so
     * responses are enqueued per scenario just before they are needed.
     */
    @Test
    public void removedOptionsOfPollAndQuizAreNotSent() throws Exception {
        removedOptionsAreNotSent(CreatePollActivity.class, R.id.addLayout);
        removedOptionsAreNotSent(CreateQuizActivity.class, R.id.addMoreOptionLayout);
    }

    @Test
    public void refusedCreateShowsMessageAndAllowsRetry() throws Exception {
        refusedThenRetried(CreatePollActivity.class);
        refusedThenRetried(CreateQuizActivity.class);
    }

    @Test
    public void pollPostsFormClearsAndShowsBanner() throws Exception {
        // The poll sends eventtype 1 and adds options with addLayout.
        postsFormAndShowsBanner(CreatePollActivity.class, R.id.addLayout, "1", "");
    }

    @Test
    public void quizPostsFormClearsAndShowsBanner() throws Exception {
        // The quiz sends eventtype 2 and adds options with addMoreOptionLayout.
        postsFormAndShowsBanner(CreateQuizActivity.class, R.id.addMoreOptionLayout, "2", "1");
    }

    @Test
    public void pollOptionRules() {
        // The trailing space in the expected toast is part of the poll screen's text.
        optionRules(CreatePollActivity.class, R.id.addLayout, "you have missed entering Question ");
    }

    @Test
    public void quizOptionRulesAndRightAnswerFirst() {
        optionRules(CreateQuizActivity.class, R.id.addMoreOptionLayout, "you have missed entering Question");
        // the quiz's first option is the right answer and may not be left empty
        Activity a = Robolectric.buildActivity(CreateQuizActivity.class).setup().get();
        type(a, R.id.questionEditText, "Q");
        type(a, R.id.editText2, "A");
        type(a, R.id.editText3, "B");
        // Option 1 is empty while options 2 and 3 are filled, so the right-answer check fails
        // before the two-option count is reached.
        a.findViewById(R.id.doneButton).performClick();
        assertEquals("Please enter right answer", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
