/*
 * Tests the shared footer icons and slide-up menu of CommonActivity through LiveScoreActivity.
 * Each check reads Robolectric's queue of started intents to see which screen a tap opens. User
 * state lives in UserPreference, which the tests write before or between taps, and each test
 * builds its own activity.
 */
package com.zalneza.stadia1.zalneza;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.createcontent.CreatePollActivity;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.invite.InviteActivity;
import com.zalneza.stadia1.zalneza.livescore.LiveScoreActivity;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;
import com.zalneza.stadia1.zalneza.playerleaderboard.PlayerLeaderBoard;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared footer and menu, on the live score screen (which loads nothing). */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what this click
     * started. null means the tap opened nothing.
     */
    private static String opened(CommonActivity activity, int iconId) {
        activity.findViewById(iconId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachFooterIconOpensItsScreen() {
        UserPreference stored = new UserPreference(RuntimeEnvironment.getApplication());
        LiveScoreActivity activity = Robolectric.buildActivity(LiveScoreActivity.class).setup().get();
        assertEquals(GameScheduleActivity.class.getName(), opened(activity, R.id.gameScheduleImageView));
        // The flag is set after the activity is built. Getting ProgressActivity here shows the
        // icon reads the flag when it is clicked, not when the screen is created.
        stored.setResume(true); // a game is on: the game icon leads back to it
        assertEquals(ProgressActivity.class.getName(), opened(activity, R.id.gameScheduleImageView));
        assertEquals(CreatePollActivity.class.getName(), opened(activity, R.id.createContentView));
        assertEquals(PlayerLeaderBoard.class.getName(), opened(activity, R.id.rankImageView));
        // The icon for the current screen queues no intent.
        assertEquals(null, opened(activity, R.id.micImageView)); // already here
    }

    @Test
    public void aTapOnAFooterButtonsWordReachesTheButton() {
        LiveScoreActivity activity = Robolectric.buildActivity(LiveScoreActivity.class).setup().get();
        View create = activity.findViewById(R.id.createContentView);
        int[] at = new int[2];
        create.getLocationInWindow(at);
        // A point centred horizontally and six pixels above the view's bottom edge, in window
        // coordinates. Dispatching through the decor view makes the framework pick the target by
        // hit testing instead of calling the button directly.
        float x = at[0] + create.getWidth() / 2f, y = at[1] + create.getHeight() - 6; // on the word
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // View posts the click from the up event instead of running it inline, so the main looper
        // has to drain before the started intent is queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CreatePollActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuInvitesFriendsAndLogsOut() {
        UserPreference stored = new UserPreference(RuntimeEnvironment.getApplication());
        // A stored token and an active game, so the logout assertions below show both being reset.
        stored.setToken(null, "abc");
        stored.setResume(true);
        LiveScoreActivity activity = Robolectric.buildActivity(LiveScoreActivity.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.footerListView);
        activity.findViewById(R.id.menuImageView).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The tap is matched on the row's text, so renaming a menu label breaks it.
        shadowOf(menu).clickFirstItemContainingText("Invite friends");
        assertEquals(InviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, menu.getVisibility());

        // Choosing Invite friends hid the menu, so it is opened again before logging out.
        activity.findViewById(R.id.menuImageView).performClick();
        shadowOf(menu).clickFirstItemContainingText("Log out");
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen starts in a new task with the old task cleared, so Back cannot return
        // to the old screens. The exact value is compared, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Logout leaves an empty token string rather than null, clears the resume flag and
        // finishes the current screen.
        assertEquals("", stored.getToken(null));
        assertEquals(false, stored.getResume());
        assertTrue(activity.isFinishing());
    }
}
