/*
 * Base screen for activities that share a header title and a footer of icons plus a pop-up menu
 * list. A subclass sets its layout, then calls initUI() to find the shared views and attach their
 * click handlers; setHeader, setfooterList and checkActivity fill in the title, the menu entries
 * and the selected icon. Every navigation goes through open(), which hides the menu first and
 * starts nothing when the target is the screen already shown. A static list shared by all
 * instances holds screens registered with addActivities; log out finishes them together, and each
 * screen removes itself when destroyed.
 */
package com.zalneza.stadia1.zalneza;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.createcontent.CreatePollActivity;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.invite.InviteActivity;
import com.zalneza.stadia1.zalneza.livescore.LiveScoreActivity;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;
import com.zalneza.stadia1.zalneza.playerleaderboard.PlayerLeaderBoard;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;
import com.zalneza.stadia1.zalneza.teamleaderboard.TeamLeaderBoard;
import com.zalneza.stadia1.zalneza.teamchosser.model.MatchUpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens with the shared header (common_header) and footer (common_footer). The
 * subclass sets its layout, then calls initUI().
 */
public class CommonActivity extends AppCompatActivity {

    /**
     * Screens opened so far, finished together by clearActivities().
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    protected ListView footerListView;
    protected ImageView gameScheduleImageView, micImageView, createContentView, rankImageView, menuImageView;
    private TextView toolbarTitleView;
    /**
     * Set when the mic icon opens the live score screen, so a second tap does not open it again;
     * cleared on every resume.
     */
    protected boolean isClicked3 = false;

    /**
     * Must run after setContentView with a layout that holds all seven ids; otherwise findViewById
     * returns null and the first setOnClickListener call throws.
     */
    public void initUI() {
        toolbarTitleView = (TextView) findViewById(R.id.toolbarTitleView);
        footerListView = (ListView) findViewById(R.id.footerListView);
        gameScheduleImageView = (ImageView) findViewById(R.id.gameScheduleImageView);
        micImageView = (ImageView) findViewById(R.id.micImageView);
        createContentView = (ImageView) findViewById(R.id.createContentView);
        rankImageView = (ImageView) findViewById(R.id.rankImageView);
        menuImageView = (ImageView) findViewById(R.id.menuImageView);

        gameScheduleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a game is on, the game icon leads back to it.
                if (new UserPreference(CommonActivity.this).getResume()) {
                    open(ProgressActivity.class);
                } else {
                    open(GameScheduleActivity.class);
                }
            }
        });
        micImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against opening the live score screen twice from quick taps; the flag
                // stays set until the next onResume clears it, so the icon works again once this
                // screen returns to the front.
                if (!isClicked3) {
                    isClicked3 = true;
                    open(LiveScoreActivity.class);
                }
            }
        });
        createContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(CreatePollActivity.class);
            }
        });
        rankImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(PlayerLeaderBoard.class);
            }
        });
        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon toggles the list: a visible list is hidden through collapse(),
                // while a hidden or gone one is shown.
                if (footerListView.getVisibility() == View.VISIBLE) {
                    collapse();
                } else {
                    footerListView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the menu and opens the screen, unless it is the one already shown.
     */
    private void open(Class<? extends Activity> screen) {
        // Collapsing comes first so the menu closes even when no screen is started.
        collapse();
        // Compares against the exact runtime class of the subclass, so tapping the star icon while
        // a PlayerLeaderBoard is shown only hides the menu, while on a TeamLeaderBoard it opens
        // PlayerLeaderBoard.
        if (!screen.equals(getClass())) {
            startActivity(new Intent(this, screen));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    public void setHeader(String title) {
        toolbarTitleView.setText(title);
    }

    /**
     * The menu: the screens that no other control reaches.
     */
    public void setfooterList() {
        // Positions follow this array: 0 is invite, 1 is log out.
        footerListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[]{"Invite friends", "Log out"}));
        footerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only two entries exist, so every position other than 0 is the log out entry.
                if (position == 0) {
                    open(InviteActivity.class);
                } else {
                    collapse();
                    // Order matters: stored user data is wiped, tracked screens are finished, then
                    // the login screen starts with NEW_TASK and CLEAR_TASK so the whole back stack
                    // is dropped and Back cannot return to a signed-in screen.
                    new UserPreference(CommonActivity.this).clearCache();
                    clearActivities();
                    Intent login = new Intent(CommonActivity.this, LoginActivity.class);
                    login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(login);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        });
    }

    public void collapse() {
        footerListView.setVisibility(View.GONE);
    }

    public void addActivities(Activity activity) {
        activities.add(activity);
    }

    public void clearActivities() {
        // Iterates over a copy so the shared list can change while screens are being finished
        // without disturbing the loop; the list is emptied afterwards.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Shows the current screen's footer icon as selected and the others as not.
     */
    public void checkActivity() {
        // All four icons are reset to their plain images first, so only the match found below
        // shows as selected; the menu icon is never changed here.
        gameScheduleImageView.setImageResource(R.drawable.icon_match_up1);
        micImageView.setImageResource(R.drawable.icon_mic1);
        createContentView.setImageResource(R.drawable.icon_plus1);
        rankImageView.setImageResource(R.drawable.icon_star1);
        // Example: a ProgressActivity or MatchUpActivity highlights the game icon just like
        // GameScheduleActivity does; a screen that matches none of these checks leaves every icon
        // plain.
        if (this instanceof GameScheduleActivity || this instanceof MatchUpActivity || this instanceof ProgressActivity) {
            gameScheduleImageView.setImageResource(R.drawable.icon_selected_match_up1);
        } else if (this instanceof LiveScoreActivity) {
            micImageView.setImageResource(R.drawable.icon_selected_mic1);
        } else if (this instanceof PlayerLeaderBoard || this instanceof TeamLeaderBoard) {
            rankImageView.setImageResource(R.drawable.icon_selected_star1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the mic icon whenever this screen comes back to the front, including after
        // returning from the live score screen.
        isClicked3 = false;
    }

    @Override
    protected void onDestroy() {
        // Drops this screen from the static list so clearActivities never calls finish on an
        // activity that has already been destroyed.
        activities.remove(this);
        super.onDestroy();
    }
}
