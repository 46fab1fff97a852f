/*
 * Robolectric tests for the game schedule screen, run against the shared mock server. Before each
 * test a dispatcher is installed that answers every request with one match whose team names embed
 * the requested date, and it records that date, so a test can tell which page loaded which day.
 * The first test walks the seven tabs from today, checks each tab's labels and its page's teams,
 * and then compares the recorded dates with the week. The other tests check that replies arriving
 * after the screen is destroyed raise no toast, and that back exits only on a second press within
 * two seconds.
 */
package com.zalneza.stadia1.zalneza.gameschedule;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameScheduleActivityTest extends ServerTestBase {

    /** Dates the server was asked for. */
    private final List<String> askedDates = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void answerEachDateWithItsOwnMatch() throws Exception {
        ConstantCode.updateAvailable = true; // no version check here
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Keeps only the value of the date query parameter: a path ending
                // "...?team=1&date=D&x=2" records "D". A path with no date parameter does not
                // match the pattern, and then the whole path is recorded.
                String date = request.getPath().replaceFirst(".*[?&]date=([^&]*).*", "$1");
                askedDates.add(date);
                // A code 200 list with one match. The team names "Home <date>" and "Away <date>"
                // let each page prove that it shows its own day's data.
                return new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"\",\"data\":[{\"id\":\"1\",\"is_selectable\":true,"
                        + "\"team1\":{\"id\":\"2\",\"name\":\"Home " + date + "\",\"image_path\":\"/h.png\",\"is_selectable\":true},"
                        + "\"team2\":{\"id\":\"3\",\"name\":\"Away " + date + "\",\"image_path\":\"/a.png\",\"is_selectable\":true}}]}");
            }
        });
    }

    @Test
    public void sevenTabsFromTodayEachShowTheMatchesOfTheirDate() throws Exception {
        final GameScheduleActivity activity = Robolectric.buildActivity(GameScheduleActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // One tab for today and one for each of the next six days.
        assertEquals(7, tabs.getTabCount());
        List<String> week = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // day moves forward one calendar day after each pass, so tab i is compared with today plus
        // i days. Calendar.add rolls over the ends of months and years.
        for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
            // The yyyy-MM-dd form matches the date parameter the dispatcher records, so week can
            // later be compared with askedDates.
            final String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
            week.add(date);
            TabLayout.Tab tab = tabs.getTabAt(i);
            // Each tab's custom view shows the English three-letter weekday in dayTextView and the
            // two-digit day of the month in dateTextView.
            assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(day.getTime()),
                    ((TextView) tab.getCustomView().findViewById(R.id.dayTextView)).getText().toString());
            assertEquals(new SimpleDateFormat("dd", Locale.ENGLISH).format(day.getTime()),
                    ((TextView) tab.getCustomView().findViewById(R.id.dateTextView)).getText().toString());
            tab.select();
            // The tag has the form FragmentPagerAdapter gives its pages ("android:switcher:<pager
            // id>:<position>"), so this finds the page for tab i.
            final Fragment page = activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
            // The reply is handled asynchronously, so the test waits for team1Name to show this
            // day's home team instead of reading it at once.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return ("Home " + date).equals(((TextView) page.getView().findViewById(R.id.team1Name)).getText().toString());
                }
            });
            assertEquals("Away " + date, ((TextView) page.getView().findViewById(R.id.team2Name)).getText().toString());
            // Only today's page is checked for the "Today, " prefix. date.substring(8) takes the
            // two day digits of yyyy-MM-dd.
            if (i == 0) {
                assertTrue(((TextView) page.getView().findViewById(R.id.dateView)).getText().toString()
                        .startsWith("Today, " + date.substring(8)));
            }
        }
        // Each day of the week from today asked for once (the first two pages load together).
        List<String> asked = new ArrayList<>(askedDates);
        // Requests can finish in any order, so the recorded dates are sorted first. yyyy-MM-dd
        // sorts in date order, so the list equals week only when each day was asked for exactly
        // once.
        Collections.sort(asked);
        assertEquals(week, asked);
        assertNotLogged("Authorization");
    }

    @Test
    public void repliesThatArriveAfterTheScreenIsLeftAreDropped() throws Exception {
        // The latch holds back every reply until the screen is destroyed, so all seven answers
        // arrive after it is gone. The 10-second timeout keeps server threads from waiting
        // forever.
        final CountDownLatch left = new CountDownLatch(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                left.await(10, TimeUnit.SECONDS);
                // An error code with a message, so a toast would be the visible sign that a late
                // reply was still acted on.
                return new MockResponse().setBody("{\"code\":\"500\",\"msg\":\"Try later\"}");
            }
        });
        ActivityController<GameScheduleActivity> controller = Robolectric.buildActivity(GameScheduleActivity.class).setup();
        TabLayout tabs = (TabLayout) controller.get().findViewById(R.id.tabs);
        // Selecting every tab makes each of the seven pages send its request.
        for (int i = 0; i < 7; i++) {
            tabs.getTabAt(i).select();
        }
        // All seven requests must be parked in the dispatcher before the screen is left.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.getRequestCount() == 7;
            }
        });
        // Runs the rest of the lifecycle so the activity is destroyed before any reply is
        // released.
        controller.pause().stop().destroy();
        left.countDown();
        // the seven replies reach the main thread of a screen that is gone
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        GameScheduleActivity activity = Robolectric.buildActivity(GameScheduleActivity.class).setup().get();
        // The first press only shows the hint and leaves the activity open.
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Moving the main looper's clock past two seconds makes the next press count as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second press inside the window finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
