/*
 * Shows the player leaderboard: a header row for the signed-in user sits above a list of ranked
 * players. onCreate builds the views and starts a load if the network is up, and a
 * swipe-to-refresh repeats it. playerLeaderBoard sends an asynchronous Retrofit request carrying
 * the user's token. Its callback clears the progress bar and refresh spinner, then fills the
 * header through setData and puts a new PlayerLeaderAdapter on the list. Tapping the rank group
 * opens the team leaderboard.
 */
package com.zalneza.stadia1.zalneza.playerleaderboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.CommonActivity;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.playerleaderboard.model.PlayerLeaderBoardModel;
import com.zalneza.stadia1.zalneza.playerleaderboard.model.Profilelist;
import com.zalneza.stadia1.zalneza.teamleaderboard.TeamLeaderBoard;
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class PlayerLeaderBoard extends CommonActivity {
    Context mContext;
    private ListView mListView;
    UserPreference userPreference;
    ProgressBar progressBar;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Starts as an empty model and is replaced by the body of each response whose code is 200.
     */
    PlayerLeaderBoardModel playerLeaderBoardModel;
    private RelativeLayout groupRnkImage;

    /**
     * These views belong to the list header inflated in onCreate, not to the activity layout, and
     * only setData fills them.
     */
    CircularImageView userimage;
    TextView username, points, rank;


    /**
     * Eighteen hex colour strings. Each adapter copies them and picks one at random for each
     * avatar border.
     */
    String[] color = {"#E57373", "#F06292", "#BA68C8", "#9575CD",
            "#7986CB", "#64B5F6", "#4FC3F7", "#4DD0E1",
            "#4DB6AC", "#81C784", "#AED581", "#DCE775",
            "#FFF176", "#FFD54F", "#FFB74D", "#FF8A65",
            "#A1887F", "#E0E0E0"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_leaderboard);
        super.initUI();
        super.setHeader("Player Leaderboard");
        super.addActivities(this);
        super.setfooterList();

        mContext = this;
        playerLeaderBoardModel = new PlayerLeaderBoardModel();
        userPreference = new UserPreference(mContext);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        mListView = (ListView) findViewById(R.id.layout_listview);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The header is inflated with no parent and added once, before the callback sets any
        // adapter. It takes the list's first row, so adapter positions count from the first
        // player.
        View header = inflater.inflate(R.layout.player_leader_header, null);
        userimage = (CircularImageView) header.findViewById(R.id.userimage);
        username = (TextView) header.findViewById(R.id.username);
        points = (TextView) header.findViewById(R.id.points);
        rank = (TextView) header.findViewById(R.id.rank);
        mListView.addHeaderView(header);

        //Send Google Analytics for PlayerLeaderBoard Screen Name.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("playerLeaderBoard");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The first load runs only when a connection is reported. Otherwise the bar is hidden and
        // nothing loads until the user swipes. The bar is shown after enqueue returns, and both
        // callbacks hide it again.
        if (ConstantCode.isNetworkAvailable(mContext)) {
            playerLeaderBoard();
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
        }

        groupRnkImage = (RelativeLayout) findViewById(R.id.groupRnkImage);
        groupRnkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes an open footer list before switching screens.
                if (footerListView.getVisibility() == View.VISIBLE) {
                    collapse();
                }
                startActivity(new Intent(PlayerLeaderBoard.this, TeamLeaderBoard.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (ConstantCode.isNetworkAvailable(mContext)) {
                    playerLeaderBoard();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    // No request was sent, so no callback will stop the spinner; it must be
                    // stopped here.
                    swipeContainer.setRefreshing(false);
                }


            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen: it hides the footer list and resets the footer
        // icons. The rank icon gets the selected star drawable and the others get their plain
        // ones.
        if (footerListView.getVisibility() == View.VISIBLE) {
            footerListView.setVisibility(View.GONE);
        }
        gameScheduleImageView.setImageResource(R.drawable.icon_match_up1);
        micImageView.setImageResource(R.drawable.icon_mic1);
        createContentView.setImageResource(R.drawable.icon_plus1);
        rankImageView.setImageResource(R.drawable.icon_selected_star1);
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
     * Uses the first element of getYou() as the current user. If that list is empty, the exception
     * goes to the try block in the caller. Points are grouped in US format: "12345" becomes
     * "12,345". If the value is not an int, NumberFormatException is caught and the raw string is
     * shown.
     */
    private void setData(PlayerLeaderBoardModel playerLeaderBoardModel) {

        try {
            String point = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(playerLeaderBoardModel.getYou().get(0).getPoints()));
            points.setText(point + "");
        } catch (Exception e) {
            points.setText(playerLeaderBoardModel.getYou().get(0).getPoints());
            e.printStackTrace();
        }

        rank.setText(playerLeaderBoardModel.getCurrentuserrank() + "");
        username.setText(playerLeaderBoardModel.getYou().get(0).getUser().getDisplay_name());

        // Loads a picture only when a path is given. The URL is the imageurl string resource
        // followed by that path, and the placeholder stays until the image loads.
        if (!TextUtils.isEmpty(playerLeaderBoardModel.getYou().get(0).getUser().getProfile_pic())) {
            Picasso.with(mContext).load(mContext.getResources().getString(R.string.imageurl) + playerLeaderBoardModel.getYou().get(0).getUser().getProfile_pic()).placeholder(R.drawable.indian_team_logo).into(userimage);

        }

    }


    /**
     * Loads the player leaderboard. It builds an authorised client, requests data for the chosen
     * and versus team ids, and then fills the header and the list.
     */
    public void playerLeaderBoard() {

        // The token is read again and a new client is built on each load, so a refresh uses the
        // current stored token.
        final String token = userPreference.getToken(mContext);
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS); // connect timeout
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        // Adds an "Authorization: token <value>" header to every request this client sends.
        okClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                request = request.newBuilder()
                        .addHeader("Authorization", "token " + token)
                        .build();


                return chain.proceed(request);
            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request line and status only, so the token stays out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);

        Retrofit restAdapter = new retrofit.Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = restAdapter.create(Api.class);
        // Both team ids come from preferences at the moment of the call, so a changed choice takes
        // effect on the next refresh.
        Call<PlayerLeaderBoardModel> call = api.playerLeaderBoard(userPreference.getChosenTeamId(), userPreference.getVersusTeamId());
        call.enqueue(new retrofit.Callback<PlayerLeaderBoardModel>() {
            @Override
            public void onResponse(retrofit.Response<PlayerLeaderBoardModel> response, Retrofit retrofit) {
                // Both indicators are cleared before the outcome is checked, so they stop whether
                // or not data arrives.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                swipeContainer.setRefreshing(false);
                // A non-2xx HTTP status gives isSuccess() false; nothing is shown and the old list
                // stays.
                if (response.isSuccess()) {
                    PlayerLeaderBoardModel feedPojos = response.body();
                    // The body carries its own status code as a string. Only "200" fills the
                    // screen; any other code shows the body's message as a toast.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        // setData and the adapter share one try block. A missing "you" entry or a
                        // null field skips the rest, so the list keeps its previous adapter.
                        try {
                            playerLeaderBoardModel = feedPojos;
                            setData(playerLeaderBoardModel);
                            PlayerLeaderAdapter playerLeaderAdapter = new PlayerLeaderAdapter(mContext, playerLeaderBoardModel);
                            mListView.setAdapter(playerLeaderAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), feedPojos.getMsg(), Toast.LENGTH_LONG).show();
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
                // Only timeouts produce a message, with a second toast when
                // ConstantCode.isOnline() reports no connection. Other failures only stop the
                // indicators.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Connection time out. please try again", Toast.LENGTH_LONG).show();
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    }


                }

            }
        });


    }

    /**
     * Shows getProfilelist() in the order received. A row's rank is its index plus one, not a
     * value from the data.
     */
    public class PlayerLeaderAdapter extends BaseAdapter {

        Context context;
        private final LayoutInflater mInflater;
        List<Profilelist> list = new ArrayList<>();
        List<String> listColor;

        public PlayerLeaderAdapter(Context c, PlayerLeaderBoardModel playerLeaderBoardModel) {
            context = c;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            list = playerLeaderBoardModel.getProfilelist();
            listColor = new ArrayList<String>(Arrays.asList(color));
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call. A row scrolled back into view is built again
            // and gets a newly drawn border colour.
            View view = mInflater.inflate(R.layout.player_leaderboard_row, null);
            CircularImageView userimage = (CircularImageView) view.findViewById(R.id.userimage);
            TextView positiontext = (TextView) view.findViewById(R.id.position);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView listitempoints = (TextView) view.findViewById(R.id.listitempoints);
            // Index 0 shows "1", index 1 shows "2", and so on.
            positiontext.setText((position + 1) + "");
            name.setText(list.get(position).getUser().getDisplay_name());
            try {
                // Same formatting as the header, with " pts" added: "1500" becomes "1,500 pts". If
                // the value is not an int, the raw string plus " pts" is shown.
                String point = NumberFormat.getNumberInstance(Locale.US).format(Integer.parseInt(list.get(position).getPoints()));
                listitempoints.setText(point + " pts");
            } catch (Exception e) {
                listitempoints.setText(list.get(position).getPoints() + " pts");
                e.printStackTrace();
            }

            // The avatar is fetched only when a picture path is present; otherwise the layout's
            // own image stays.
            if (!TextUtils.isEmpty(list.get(position).getUser().getProfile_pic())) {
                Picasso.with(context).load(context.getResources().getString(R.string.imageurl) + list.get(position).getUser().getProfile_pic()).placeholder(R.drawable.indian_team_logo).into(userimage);
            }


            // Random border colour for each row's avatar
            try {
                Random r = new Random();
                // nextInt(18) gives an index from 0 to 17, so any palette entry can be chosen, and
                // rows may repeat a colour. If parseColor rejects a string, the catch leaves the
                // default border.
                int colorIndex = r.nextInt(listColor.size());
                String random = listColor.get(colorIndex);
                userimage.setBorderColor(Color.parseColor(random));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the first three rows get the pos1, pos2 and pos3 backgrounds with black text.
            // Because every row is freshly inflated, the others keep the layout's defaults without
            // any reset.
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
}
