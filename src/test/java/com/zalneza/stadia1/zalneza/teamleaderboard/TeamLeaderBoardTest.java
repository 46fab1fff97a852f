/*
 * Checks the team leaderboard screen: it fetches the ranking with the stored token, shows one row
 * per team in server order with a 1-based position, replaces the whole list from a new fetch on
 * pull to refresh, and links to the player leaderboard.
 */
package com.zalneza.stadia1.zalneza.teamleaderboard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.playerleaderboard.PlayerLeaderBoard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class TeamLeaderBoardTest extends ServerTestBase {

    /**
     * Builds one ranked entry; every number is sent as a JSON string.
     */
    private static String team(String name, String points, String w, String l, String d) {
        return "{\"team\":{\"name\":\"" + name + "\"},\"points\":\"" + points + "\",\"matchwin\":\"" + w
                + "\",\"matchloose\":\"" + l + "\",\"matchdraw\":\"" + d + "\"}";
    }

    /**
     * Rows are built straight from the adapter with no recycled view, so each check reads a
     * freshly bound row rather than what the list has laid out.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRankedTeamsRefreshesAndLinksToPlayers() throws Exception {
        new UserPreference(RuntimeEnvironment.getApplication()).setToken(RuntimeEnvironment.getApplication(), "tok");
        enqueue("{\"code\":\"200\",\"data\":[" + team("Reds", "4500", "5", "2", "1") + ","
                + team("Blues", "300", "1", "6", "0") + "]}");

        final TeamLeaderBoard activity = Robolectric.buildActivity(TeamLeaderBoard.class).setup().get();
        RecordedRequest request = takeRequest();
        assertEquals("/esports/api/teamleaderboard/", request.getPath());
        assertEquals("token tok", request.getHeader("Authorization"));

        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The adapter is only checked once set, so its presence marks the first load as done.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("1", rowText(list, 0, R.id.position));
        assertEquals("Reds", rowText(list, 0, R.id.teamname));
        // 4500 points are expected with a grouping comma and a trailing " pts".
        assertEquals("4,500 pts", rowText(list, 0, R.id.teampoints));
        assertEquals("5", rowText(list, 0, R.id.wins));
        assertEquals("2", rowText(list, 0, R.id.losses));
        assertEquals("1", rowText(list, 0, R.id.draws));
        assertEquals("2", rowText(list, 1, R.id.position));
        assertEquals("Blues", rowText(list, 1, R.id.teamname));

        // pull to refresh
        enqueue("{\"code\":\"200\",\"data\":[" + team("Greens", "10", "0", "0", "3") + "]}");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        // The refresh sends a second request to the same path; its answer replaces the list rather
        // than adding to it, leaving one row.
        pullToRefresh(swipe);
        assertEquals("/esports/api/teamleaderboard/", takeRequest().getPath());
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Greens", rowText(list, 0, R.id.teamname));
        assertEquals("3", rowText(list, 0, R.id.draws));
        // The spinner is expected to stop once the refreshed data is shown.
        assertFalse(swipe.isRefreshing());

        activity.findViewById(R.id.singleleaderboard).performClick();
        assertEquals(PlayerLeaderBoard.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
