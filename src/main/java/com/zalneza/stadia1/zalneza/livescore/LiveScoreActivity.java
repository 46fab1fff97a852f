/*
 * Builds the live score screen on top of CommonActivity's shared footer and binds the score views.
 * The footer icons are set so the mic entry shows as selected, both at creation and again on every
 * resume. The screen registers itself with addActivities and reports a screen view at creation,
 * plus start and stop events, to the application's analytics.
 */
package com.zalneza.stadia1.zalneza.livescore;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.CommonActivity;
import com.zalneza.stadia1.zalneza.MyApplication;

public class LiveScoreActivity extends CommonActivity {
	TextView nextmatch, teamname, run, wicket;
	ImageView play;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because findViewIds looks its views up by id in this
		// layout and would get null before it.
		setContentView(R.layout.layout_live_score);
		initUI();
		setfooterList();
		// Runs after setfooterList so the footer image views inherited from CommonActivity are set
		// up before their icons are chosen.
		gameScheduleImageView.setImageResource(R.drawable.icon_match_up1);
		micImageView.setImageResource(R.drawable.icon_selected_mic1);
		findViewIds();


		// Hands this activity to CommonActivity's addActivities.
		addActivities(this);


		MyApplication application = (MyApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Live Score");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		micImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// this screen is the one the mic opens: a tap does nothing here
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		MyApplication.analytics().reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.analytics().reportActivityStop(this);
	}

	/**
	 * Caches the score text views and the play image from the current layout into fields.
	 */
	private void findViewIds() {
		nextmatch = (TextView) findViewById(R.id.nextmatch);
		teamname = (TextView) findViewById(R.id.teamname);
		run = (TextView) findViewById(R.id.run);
		wicket = (TextView) findViewById(R.id.wicket);
		play = (ImageView) findViewById(R.id.play);

	}

	/**
	 * Re-applies all four footer icons on each resume, so the mic stays marked as selected
	 * whenever the screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		gameScheduleImageView.setImageResource(R.drawable.icon_match_up1);
		micImageView.setImageResource(R.drawable.icon_selected_mic1);
		createContentView.setImageResource(R.drawable.icon_plus1);
		rankImageView.setImageResource(R.drawable.icon_star1);
	}
}
