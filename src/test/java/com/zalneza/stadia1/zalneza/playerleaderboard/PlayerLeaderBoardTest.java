/*
 * Robolectric test for the player leaderboard screen. The board helper builds a reply holding the
 * current user's row, their rank, and a profile list given as alternating name and points
 * arguments. The test checks the team query and token of the request, the header and list rows
 * with grouped numbers, a pull-to-refresh that reloads new data, and the link to the team
 * leaderboard.
 */
package com.zalneza.stadia1.zalneza.playerleaderboard;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.ServerTestBase;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.teamleaderboard.TeamLeaderBoard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PlayerLeaderBoardTest extends ServerTestBase {

    /**
     * players alternates name and points and must hold an even number of entries. For example,
     * board("Me", "20", 1, "Cy", "50") gives a single profile row for Cy with 50 points.
     */
    private static String board(String you, String points, int rank, String... players) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < players.length; i += 2) {
            if (i > 0) rows.append(',');
            rows.append("{\"points\":\"").append(players[i + 1]).append("\",\"user\":{\"display_name\":\"")
                    .append(players[i]).append("\"}}");
        }
        return "{\"code\":\"200\",\"currentuserrank\":" + rank + ",\"you\":[{\"points\":\"" + points
                + "\",\"user\":{\"display_name\":\"" + you + "\"}}],\"profilelist\":[" + rows + "]}";
    }

    private static String rowText(ListView list, int position, int id) {
        // Asks the adapter for a new row view at the position, so rows can be read without laying
        // out or scrolling the list.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAndRanksRefreshesAndLinksToTeams() throws Exception {
        UserPreference prefs = new UserPreference(RuntimeEnvironment.getApplication());
        prefs.setToken(RuntimeEnvironment.getApplication(), "tok");
        prefs.setChosenTeamId(3);
        prefs.setVersusTeamId(4);
        enqueue(board("Me", "12345", 7, "Ann", "1200", "Bob", "900"));

        final PlayerLeaderBoard activity = Robolectric.buildActivity(PlayerLeaderBoard.class).setup().get();
        RecordedRequest request = takeRequest();
        // The stored chosen and versus team ids become the team_id and team_vs_team_id query
        // values.
        assertEquals("/esports/api/userleaderboard/?team_id=3&team_vs_team_id=4", request.getPath());
        assertEquals("token tok", request.getHeader("Authorization"));

        final ListView list = (ListView) activity.findViewById(R.id.layout_listview);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("Me", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        // Points arrive as the string "12345" and are shown grouped as "12,345".
        assertEquals("12,345", ((TextView) activity.findViewById(R.id.points)).getText().toString());
        assertEquals("7", ((TextView) activity.findViewById(R.id.rank)).getText().toString());
        // position 0 is the header
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("1", rowText(list, 1, R.id.position));
        assertEquals("Ann", rowText(list, 1, R.id.name));
        // List points are grouped and get a " pts" suffix, so "1200" becomes "1,200 pts".
        assertEquals("1,200 pts", rowText(list, 1, R.id.listitempoints));
        assertEquals("2", rowText(list, 2, R.id.position));
        assertEquals("Bob", rowText(list, 2, R.id.name));

        // pull to refresh
        enqueue(board("Me", "20", 1, "Cy", "50"));
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        pullToRefresh(swipe);
        takeRequest();
        // After the refresh, one player plus the header makes 2 entries.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("Cy", rowText(list, 1, R.id.name));
        assertEquals("1", ((TextView) activity.findViewById(R.id.rank)).getText().toString());
        // The refresh indicator is off once the new data is shown.
        assertFalse(swipe.isRefreshing());

        activity.findViewById(R.id.groupRnkImage).performClick();
        assertEquals(TeamLeaderBoard.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotLogged("Authorization");
    }
}
