/*
 * Checks that tapping the mic in the schedule screen's footer starts the live score screen only
 * once, even after a quick second tap, and that the live score screen opens with its own mic icon
 * in the selected state. Two empty schedule replies are queued first for the loads the schedule
 * screen makes when it is set up.
 */
package com.zalneza.stadia1.zalneza.livescore;

import android.content.Intent;
import android.widget.ImageView;

import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LiveScoreActivityTest extends ServerTestBase {

    @Test
    public void theFootersMicOpensTheLiveScoreOnce() {
        ConstantCode.updateAvailable = true; // no version check here
        enqueue("{\"code\":\"200\",\"msg\":\"\",\"data\":[]}");
        enqueue("{\"code\":\"200\",\"msg\":\"\",\"data\":[]}");
        GameScheduleActivity schedule = Robolectric.buildActivity(GameScheduleActivity.class).setup().get();
        schedule.findViewById(R.id.micImageView).performClick();
        schedule.findViewById(R.id.micImageView).performClick(); // a second tap before it shows
        // getNextStartedActivity removes the intent it returns, so the null check that follows
        // proves that no second start was recorded.
        Intent open = shadowOf(schedule).getNextStartedActivity();
        assertEquals(LiveScoreActivity.class.getName(), open.getComponent().getClassName());
        assertNull(shadowOf(schedule).getNextStartedActivity());

        // The recorded intent is used to build the live score screen, just as the system would
        // start it.
        LiveScoreActivity liveScore = Robolectric.buildActivity(LiveScoreActivity.class, open).setup().get();
        assertEquals(R.drawable.icon_selected_mic1,
                shadowOf(((ImageView) liveScore.findViewById(R.id.micImageView)).getDrawable()).getCreatedFromResId());
        assertNotNull(liveScore.findViewById(R.id.nextmatch));
    }
}
