/*
 * Checks the four-page tutorial: as the pager moves, the dot for the current page uses
 * rounded_rect_white and every other dot rounded_cell, and the start button opens login and
 * finishes the tutorial.
 */
package com.zalneza.stadia1.zalneza.tutorial;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void dotsFollowThePageAndTheButtonOpensLogin() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        int[] dots = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
        // Pages are visited out of order, 2 then 3 then back to 0, so a dot that fails to reset
        // after being selected is caught.
        for (int page : new int[]{2, 3, 0}) {
            pager.setCurrentItem(page);
            for (int i = 0; i < dots.length; i++) {
                ImageView dot = (ImageView) activity.findViewById(dots[i]);
                // Drawables are compared by the resource they were created from, since two
                // drawables from the same resource are distinct objects.
                assertEquals("page " + page + ", dot " + i,
                        i == page ? R.drawable.rounded_rect_white : R.drawable.rounded_cell,
                        shadowOf(dot.getDrawable()).getCreatedFromResId());
            }
        }

        activity.findViewById(R.id.letStartedButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
