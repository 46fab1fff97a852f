/*
 * Shows the ranked team leaderboard, fetched from the server with the user's saved token. onCreate
 * sets up the shared header and footer from CommonActivity, sends an analytics screen view, and
 * then calls findViewIds, which wires up the views and starts the first fetch if the device is
 * online. teamLeaderBoard sends the request asynchronously. On a successful reply it replaces
 * dataList and attaches a new TeamLeaderAdapter, which reads that same field to build one row per
 * team. Pull-to-refresh repeats the fetch, and tapping the individual-rank area opens
 * PlayerLeaderBoard.
 */
package com.zalneza.stadia1.zalneza.teamleaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.CommonActivity;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.playerleaderboard.PlayerLeaderBoard;
import com.zalneza.stadia1.zalneza.teamleaderboard.model.Data;
import com.zalneza.stadia1.zalneza.teamleaderboard.model.TeamLeaderBoardModel;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class TeamLeaderBoard extends CommonActivity {

    /**
     * Its refresh spinner is turned on by the pull gesture and cleared in every outcome: offline,
     * response or failure.
     */
    private SwipeRefreshLayout swipeContainer;
    ListView listView;
    /**
     * Replaced whole on each successful fetch; the adapter reads this field directly rather than
     * holding its own copy, so rows always show the list assigned last.
     */
    List<Data> dataList = new ArrayList<>();
    Context mContext;
    ProgressBar progressBar;
    UserPreference userPreference;
    private RelativeLayout individRankImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_leaderboard);
        mContext = this;
        super.initUI();
        super.setHeader("Team Leaderboard");
        super.addActivities(this);
        super.setfooterList();
        // Must run after setContentView, because it looks up views in team_leaderboard and may
        // start a network fetch straight away.
        findViewIds();
        MyApplication application = (MyApplication) getApplication();
        // The screen view is sent once per creation, so returning to this activity through
        // onResume does not count again.
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("team leaderboard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees each visible session start
        // and end.
        MyApplication.analytics().reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.analytics().reportActivityStop(this);
    }

    private void findViewIds() {
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        listView = (ListView) findViewById(R.id.listview);
        individRankImage = (RelativeLayout) findViewById(R.id.singleleaderboard);
        userPreference = new UserPreference(mContext);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // The progress bar is shown after the call is queued; the callback arrives later, so the
        // bar is already visible by the time a reply hides it.
        if (ConstantCode.isNetworkAvailable(mContext)) {
            teamLeaderBoard();
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
        }

        individRankImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the shared footer list before leaving, if it is expanded.
                if (footerListView.getVisibility() == View.VISIBLE) {
                    collapse();
                }
                startActivity(new Intent(TeamLeaderBoard.this, PlayerLeaderBoard.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });
        /// Pull Refresh ///

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // When offline no callback will ever run, so the refresh spinner has to be stopped
                // here.
                if (ConstantCode.isNetworkAvailable(mContext)) {
                    teamLeaderBoard();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

    public void teamLeaderBoard() {
        // The token is read once per fetch and captured by the interceptor below.
        String token = userPreference.getToken(mContext);
        // A new client is built for every fetch, with 60-second connect and read timeouts.
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        // Rewrites every request made through this client to carry the header "Authorization:
        // token <saved token>".
        okClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .addHeader("Authorization", "token " + token)
                        .build();
                return chain.proceed(request);

            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added after the auth interceptor, so the logger runs on the request that already has the
        // header.
        okClient.interceptors().add(logging);


        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = restAdapter.create(Api.class);
        Call<TeamLeaderBoardModel> call = api.teamLeaderBoard();
        call.enqueue(new retrofit.Callback<TeamLeaderBoardModel>() {
            @Override
            public void onResponse(retrofit.Response<TeamLeaderBoardModel> response, Retrofit retrofitInstance) {
                // The progress bar and the refresh spinner are hidden for any response, successful
                // or not.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                swipeContainer.setRefreshing(false);
                // An unsuccessful HTTP status only clears the indicators; no message is shown.
                if (response.isSuccess()) {
                    TeamLeaderBoardModel feedPojos = response.body();
                    // The body carries its own status code as a string. Only 200 loads the list;
                    // any other code shows the server's message instead.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        dataList = feedPojos.getData();
                        // A fresh adapter is set on each success rather than updating the old one,
                        // so the list redraws from the new dataList.
                        TeamLeaderAdapter teamLeaderAdapter = new TeamLeaderAdapter(mContext);
                        listView.setAdapter(teamLeaderAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(), feedPojos.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                // Only timeouts produce a message. If the device also turns out to be offline, a
                // second toast follows; other failures only clear the indicators.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Connection time out try again", Toast.LENGTH_LONG).show();

                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }


    /**
     * Inner class, so it reads the activity's dataList field live instead of a list passed in.
     */
    public class TeamLeaderAdapter extends BaseAdapter {
        Context context;
        private final LayoutInflater mInflater;

        public TeamLeaderAdapter(Context c) {
            context = c;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // The row count follows dataList, which is empty until the first successful fetch.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.size();
        }

        @Override
        public long getItemId(int position) {
            return dataList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated for every call and convertView is ignored, so no row state
            // carries over between positions.
            View view = mInflater.inflate(R.layout.team_leaderr_row, null);
            ImageView userimage = (ImageView) view.findViewById(R.id.userimage);
            TextView positiontext = (TextView) view.findViewById(R.id.position);
            TextView teamname = (TextView) view.findViewById(R.id.teamname);
            TextView teampoints = (TextView) view.findViewById(R.id.teampoints);
            TextView wins = (TextView) view.findViewById(R.id.wins);
            TextView losses = (TextView) view.findViewById(R.id.losses);
            TextView draws = (TextView) view.findViewById(R.id.draws);

            Data data = dataList.get(position);

            wins.setText(data.getMatchwin());
            losses.setText(data.getMatchloose());
            draws.setText(data.getMatchdraw());

            // Ranks are 1-based, taken from list order: position 0 shows "1".
            int pos = position + 1;
            positiontext.setText("" + pos);
            teamname.setText(data.getTeam().getName());

            try {
                // Points are formatted with US digit grouping, for example "12500" becomes "12,500
                // pts". A value that does not parse as an int falls to the catch, and its raw
                // string is shown instead.
                String point = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(data.getPoints()));
                teampoints.setText(point + " pts");
            } catch (Exception e) {
                teampoints.setText(data.getPoints() + " pts");
                e.printStackTrace();
            }
            // The image is loaded only when a path is present. The URL is the imageurl string
            // resource followed by the path, and the placeholder shows while it loads.
            if (!TextUtils.isEmpty(data.getTeam().getImage_path())) {
                Picasso.with(context).load(context.getResources().getString(R.string.imageurl) + data.getTeam().getImage_path()).placeholder(R.drawable.indian_team_logo).into(userimage);

            }
            // The top three ranks get their own colours; other rows keep the layout's default.
            // Because rows are never reused, nothing has to be reset for them.
            if (position + 1 == 1) {
                positiontext.setBackgroundColor(context.getResources().getColor(R.color.pos1));
                positiontext.setTextColor(context.getResources().getColor(R.color.black));
            } else if (position + 1 == 2) {
                positiontext.setBackgroundColor(context.getResources().getColor(R.color.pos2));
                positiontext.setTextColor(context.getResources().getColor(R.color.black));
            } else if (position + 1 == 3) {
                positiontext.setBackgroundColor(context.getResources().getColor(R.color.pos3));
                positiontext.setTextColor(context.getResources().getColor(R.color.black));
            }
            return view;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared footer every time the screen returns: the list is hidden and the star
        // icon is shown as the selected tab.
        if(footerListView.getVisibility()==View.VISIBLE)
        {
            footerListView.setVisibility(View.GONE);
        }
        gameScheduleImageView.setImageResource(R.drawable.icon_match_up1);
        rankImageView.setImageResource(R.drawable.icon_selected_star1);
        createContentView.setImageResource(R.drawable.icon_plus1);
        micImageView.setImageResource(R.drawable.icon_mic1);

    }
}
