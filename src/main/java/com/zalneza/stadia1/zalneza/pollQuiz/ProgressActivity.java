/*
 * Shows either the live standing of the user's chosen match or its final winner card, and picks
 * which one each time the screen resumes. onResume decides from the stored result-declared flag,
 * the saved team date and network state, then calls resumeGame or getWinnerDetail. Each of these
 * sends an authorized Retrofit request for the stored team pair. On a body code of 200 it keeps
 * the reply in breakModel or winnerModel and fills the views through setData or setWinnerData. The
 * match and winner views start hidden after findViewIds, and alongside this a version check
 * reports through VersionResultReceiver and may show a blocking update dialog.
 */
package com.zalneza.stadia1.zalneza.pollQuiz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.pollQuiz.model.BreakModel;
import com.zalneza.stadia1.zalneza.pollQuiz.model.WinnerModel;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class ProgressActivity extends CommonActivity {

    Context mContext;
    Button teambutton1,teambutton2, goback,hurray;
    TextView teampoints1,teampoints2,score,sss,wins,matchinprogress,teamname1,teamname2,winnerteamname,winnerteampoints,winnerscore;
    ImageView teamlogo1,teamlogo2,teamvs,winnerteamlogo,crown,crown1;
    /**
     * Placeholder until getWinnerDetail gets a 200 reply and replaces it; setWinnerData reads only
     * the object stored here.
     */
    WinnerModel winnerModel;
    UserPreference userPreference;
    /**
     * Placeholder until resumeGame gets a 200 reply and replaces it; setData reads only the object
     * stored here.
     */
    BreakModel breakModel;
    LinearLayout progress;
    /**
     * Set by the first back press and cleared by a runnable posted 2000 ms later. A second press
     * while it is still true leaves the screen.
     */
    boolean backPressedToExitOnce = false;
    private VersionResultReceiver resultReceiver;

    RelativeLayout winner;
    ProgressBar progressBar;

    Button winlossbutton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_progress_layout);
        mContext= this;
        breakModel = new BreakModel();
        winnerModel=new WinnerModel();
        userPreference = new UserPreference(mContext);
        // Looked up outside findViewIds; resumeGame and getWinnerDetail show it before their
        // requests and hide it in every callback.
        progressBar =(ProgressBar)findViewById(R.id.progressbar);
        findViewIds();
        super.initUI();
        super.addActivities(this);
        super.setfooterList();
        // The Handler is created on the main thread in onCreate, so version results are delivered
        // on the UI thread, where showUpdateDialog may build and show a dialog.
        resultReceiver = new VersionResultReceiver(new Handler());

        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Every creation of this screen sends one screen-view hit under this name to the
        // application's shared tracker.
        mTracker.setScreenName("Resume game");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    class VersionResultReceiver extends ResultReceiver {

        public VersionResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The version string is read before the result code is checked, but it is only used
            // when the code is a success.
            String version = resultData.getString(ConstantCode.RESULT_DATA_KEY);
            if(resultCode == ConstantCode.SUCCESS_RESULT) {
                try {
                    PackageManager manager = ProgressActivity.this.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(ProgressActivity.this.getPackageName(),0);
                    String currentVersionName = info.versionName;
                    // This is set on any success result, whether or not the server version is
                    // newer. Because of it, onResume stops starting the check until the UPDATE
                    // button sets it back to false.
                    ConstantCode.updateAvailable = true;
                    // An empty server version skips the dialog. For example, installed "1.3" gives
                    // 1003000 and server "1.2.5" gives 1002005, so no dialog is shown; the reverse
                    // order would show it.
                    if (!TextUtils.isEmpty(version) && value(currentVersionName) < value(version))
                        showUpdateDialog();
                } catch (Exception e){
                    // Package lookup and version parse failures end here, and no dialog is shown.
                    e.printStackTrace();
                }
            }
        }
    }

    private void startVersionService(){
        // The receiver travels in the intent under ConstantCode.RECEIVER, and replies come back
        // through onReceiveResult.
        Intent intent = new Intent(this, AppVersionService.class);
        intent.putExtra(ConstantCode.RECEIVER, resultReceiver);
        startService(intent);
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
    @Override
    protected void onResume(){
        super.onResume();
        // The version check runs on each resume only until a success result sets updateAvailable.
        if(!ConstantCode.updateAvailable)
            startVersionService();

        // The footer list from CommonActivity is collapsed each time the screen comes back.
        if(footerListView.getVisibility() == View.VISIBLE) {
            footerListView.setVisibility(View.GONE);
        }

        // The match panel is hidden before any request, and setData makes it visible again only
        // after a 200 reply.
        progress.setVisibility(View.GONE);
        checkActivity();

        // There are three paths: a declared result fetches the winner, a saved team date equal to
        // today resumes the live match, and any other date also fetches the winner. Each path
        // without network shows a toast and sends no request.
        if(userPreference.getResultDeclared())
        {
            if(ConstantCode.isNetworkAvailable(mContext))
            {
                progress.setVisibility(View.GONE);
                getWinnerDetail();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Oops! There seems to be No Internet Connection! Please Try Again.",Toast.LENGTH_LONG).show();
            }

        }
    else
    {
        // Dates are compared as yyyy-MM-dd strings in English locale, ignoring case. A team date
        // from another day, or the empty string the hurray button writes, never matches today.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Log.e("save date",userPreference.getTeamDate());
        Log.e("current date",dateFormat1.format(Calendar.getInstance().getTime()));
        if (userPreference.getTeamDate().equalsIgnoreCase(dateFormat1.format(Calendar.getInstance().getTime())))
        {
            if(ConstantCode.isNetworkAvailable(mContext))
            {
                resumeGame();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Oops! There seems to be No Internet Connection! Please Try Again.",Toast.LENGTH_LONG).show();
            }

        }
        else
        {

            // Any day other than today is handled the same way as a declared result and goes to
            // the winner card.
            if(ConstantCode.isNetworkAvailable(mContext))
            {
                progress.setVisibility(View.GONE);
                getWinnerDetail();
            }
            else
            {
                Toast.makeText(getApplicationContext(),"Oops! There seems to be No Internet Connection! Please Try Again.",Toast.LENGTH_LONG).show();
            }
        }
    }
    }

    private void findViewIdswinner() {
        winner=(RelativeLayout)findViewById(R.id.winner);
        // The winner card stays hidden until setWinnerData makes it visible.
        winner.setVisibility(View.GONE);
        winnerteamlogo=(ImageView)findViewById(R.id.teamlogo);
        crown=(ImageView)findViewById(R.id.crown);
        crown1=(ImageView)findViewById(R.id.crown1);
        winnerteamname=(TextView)findViewById(R.id.teamname);
        winnerteampoints=(TextView)findViewById(R.id.teampoints);
        winnerscore=(TextView)findViewById(R.id.winnerscore);
        wins=(TextView)findViewById(R.id.wins);
        hurray=(Button)findViewById(R.id.hurray);
        teambutton1=(Button)findViewById(R.id.teambutton1);
        teambutton2=(Button)findViewById(R.id.teambutton2);
        winlossbutton=(Button)findViewById(R.id.winlossbutton);

        // Dismissing the winner card resets the stored resume flag, team date and result flag, so
        // the next visit does not reopen this match. It then goes to the game schedule and
        // finishes this screen.
        hurray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPreference.setResume(false);
                userPreference.setTeamDate("");
                userPreference.setResultDeclared(false);
                startActivity(new Intent(ProgressActivity.this,GameScheduleActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    private void findViewIds() {
        progress = (LinearLayout)findViewById(R.id.progress);
        teamname1=(TextView)findViewById(R.id.teamname1);
        teampoints1=(TextView)findViewById(R.id.teampoints1);
        teamname2=(TextView)findViewById(R.id.teamname2);
        teampoints2=(TextView)findViewById(R.id.teampoints2);
        score=(TextView)findViewById(R.id.score);
        teamlogo1=(ImageView)findViewById(R.id.teamlogo1);
        teamlogo2=(ImageView)findViewById(R.id.teamlogo2);
        teamvs=(ImageView)findViewById(R.id.vs);
        sss=(TextView)findViewById(R.id.sss);
        matchinprogress=(TextView)findViewById(R.id.matchinprogress);
        goback=(Button)findViewById(R.id.goback);
        // This must run before setVisibilityGone. teambutton1 and teambutton2 are looked up in
        // findViewIdswinner, and hiding them earlier would hit null fields.
        findViewIdswinner();
        // The winner views are already looked up at this point, so every match view and both team
        // buttons start hidden.
        setVisibilityGone();
        setListener();
    }

    private void setVisibilityGone() {
        teambutton1.setVisibility(View.GONE);
        teambutton2.setVisibility(View.GONE);
        teamname1.setVisibility(View.GONE);
        teamname2.setVisibility(View.GONE);
        teampoints1.setVisibility(View.GONE);
        teampoints2.setVisibility(View.GONE);
        teamlogo1.setVisibility(View.GONE);
        teamlogo2.setVisibility(View.GONE);
        sss.setVisibility(View.GONE);
        matchinprogress.setVisibility(View.GONE);
        score.setVisibility(View.GONE);
        goback.setVisibility(View.GONE);
        teamvs.setVisibility(View.GONE);

    }

    private void setListener() {
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the quiz screen and finishes this one, so back does not come here
                // again.
                startActivity(new Intent(ProgressActivity.this,PollQuizActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }


    /**
     * Fetches the live score for the stored chosen and versus team ids. A new OkHttp client with
     * 60-second connect and read timeouts is built for every call, and the response is handled
     * asynchronously.
     */
    public void resumeGame() {

        progressBar.setVisibility(View.VISIBLE);
        // The token is read once and captured as final, so every request from this client carries
        // the same value.
        final String token = userPreference.getToken(mContext);
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60,TimeUnit.SECONDS);
        // Every request from this client gets an "Authorization: token <token>" header before it
        // is sent.
        okClient.interceptors().add(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .addHeader("Authorization", "token " + token )
                        .build();
                return chain.proceed(request);
            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The logger is added after the auth interceptor, so it sees the request after the header
        // has been added.
        okClient.interceptors().add(logging);

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(ConstantCode.Base_Url).client(okClient).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = restAdapter.create(Api.class);

        Call<BreakModel> call = api.takeABreak(userPreference.getChosenTeamId(),userPreference.getVersusTeamId());
        call.enqueue(new retrofit.Callback<BreakModel>() {
            @Override
            public void onResponse(retrofit.Response<BreakModel> response, Retrofit retrofitInstance) {
                // The bar is hidden on every reply, whether it succeeded or not.
                if(progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    BreakModel feedPojos = response.body();
                    // Only a body code of 200 stores the reply and fills the views, and any other
                    // code shows the server's message as a toast. A non-success HTTP status shows
                    // nothing beyond hiding the bar.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        try {
                            breakModel = feedPojos;
                            setData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), feedPojos.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                // Only timeouts give feedback, and other failures just hide the bar. After the
                // timeout toast, a second toast follows when ConstantCode.isOnline reports no
                // connection.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please check your your connection and try again", Toast.LENGTH_LONG).show();
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * Uses the same client setup as resumeGame, but calls winnerDetail for the same stored team
     * pair and fills the winner card.
     */
    public void getWinnerDetail() {

        progressBar.setVisibility(View.VISIBLE);
        final String token = userPreference.getToken(mContext);
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60,TimeUnit.SECONDS);
        okClient.interceptors().add(new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .addHeader("Authorization", "token " + token )
                        .build();
                return chain.proceed(request);
            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);

        Retrofit restAdapter = new Retrofit.Builder().baseUrl(ConstantCode.Base_Url).client(okClient).addConverterFactory(GsonConverterFactory.create()).build();
        Api api = restAdapter.create(Api.class);

        Call<WinnerModel> call = api.winnerDetail(userPreference.getChosenTeamId(),userPreference.getVersusTeamId());
        call.enqueue(new retrofit.Callback<WinnerModel>() {
            @Override
            public void onResponse(retrofit.Response<WinnerModel> response, Retrofit retrofitInstance) {
                if(progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    WinnerModel feedPojos = response.body();
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        try {
                            // The resume flag is set before rendering, and only the hurray button
                            // clears it again.
                            userPreference.setResume(true);
                            winnerModel = feedPojos;
                            setWinnerData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), feedPojos.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please check your your connection and try again", Toast.LENGTH_LONG).show();
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Every value here comes from the first current-user entry. Any missing piece throws and is
     * caught below, which can leave the card partly filled.
     */
    private void setWinnerData() {
        try {
            winner.setVisibility(View.VISIBLE);
            winnerteamname.setText(winnerModel.getCurrentUser().get(0).getUserteam().getName());
            winnerscore.setText(winnerModel.getCurrentUser().get(0).getPoints());
            if (!TextUtils.isEmpty(winnerModel.getCurrentUser().get(0).getUserteam().getImage_path())) {
                // The image path is appended to the imageurl string resource, and the placeholder
                // shows while it loads. An empty path skips loading and leaves the logo as laid
                // out.
                Picasso.with(mContext).load(getResources().getString(R.string.imageurl) + winnerModel.getCurrentUser().get(0).getUserteam().getImage_path()).placeholder(R.drawable.indian_team_logo).into(winnerteamlogo);
            }
            wins.setText(winnerModel.getMessage());


            // The points shown are the higher team total on a win and the lower one on a loss.
            // With 30 and 20, a win shows "30pts" and a loss shows "20pts"; equal totals show the
            // same number either way.
            if (winnerModel.getYouwin()) {
                winlossbutton.setText("Winner");

                winlossbutton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.game_progress_loading));

                if (winnerModel.getTeampoints1() > winnerModel.getTeampoints2()) {
                    winnerteampoints.setText(winnerModel.getTeampoints1() + "pts");
                } else {
                    winnerteampoints.setText(winnerModel.getTeampoints2() + "pts");
                }
                hurray.setText("HURRAY!");
            } else {
                hurray.setText("OH! We'll try harder next time");

                // Both crown images are hidden only on a loss; on a win they keep their layout
                // visibility.
                crown.setVisibility(View.GONE);
                crown1.setVisibility(View.GONE);
                winlossbutton.setText("Lost");

                winlossbutton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.game_progress_thrilling));

                if (winnerModel.getTeampoints1() > winnerModel.getTeampoints2()) {
                    winnerteampoints.setText(winnerModel.getTeampoints2() + "pts");
                } else {
                    winnerteampoints.setText(winnerModel.getTeampoints1() + "pts");

                }
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    /**
     * Reveals every match view, then fills the names, totals and score from breakModel.
     */
    private void setData() {
        progress.setVisibility(View.VISIBLE);
        teambutton1.setVisibility(View.VISIBLE);
        teambutton2.setVisibility(View.VISIBLE);
        teamname1.setVisibility(View.VISIBLE);
        teamname2.setVisibility(View.VISIBLE);
        teampoints1.setVisibility(View.VISIBLE);
        teampoints2.setVisibility(View.VISIBLE);
        teamlogo1.setVisibility(View.VISIBLE);
        teamlogo2.setVisibility(View.VISIBLE);
        sss.setVisibility(View.VISIBLE);
        score.setVisibility(View.VISIBLE);
        goback.setVisibility(View.VISIBLE);
        teamvs.setVisibility(View.VISIBLE);
        matchinprogress.setVisibility(View.VISIBLE);
        // Team names and logos come from the first current-user entry's teamvsteam pair. The
        // totals come from the model's own teampoints1 and teampoints2.
        teamname1.setText(breakModel.getCurrentUser().get(0).getTeamvsteam().getTeam1().getName());
        teamname2.setText(breakModel.getCurrentUser().get(0).getTeamvsteam().getTeam2().getName());
        teampoints1.setText(breakModel.getTeampoints1() + " pts");
        teampoints2.setText(breakModel.getTeampoints2() + " pts");
        score.setText(breakModel.getCurrentUser().get(0).getPoints() + "");
        // Equal totals hide both status buttons again. Otherwise the higher side is labelled
        // "Leading" with the game_progress_loading background, for example team 1 at 30 against
        // 20. The other side gets "Trailing" with the game_progress_thrilling background.
        if (breakModel.getTeampoints1() == breakModel.getTeampoints2()) {
            teambutton1.setVisibility(View.GONE);
            teambutton2.setVisibility(View.GONE);

        } else {
            if (breakModel.getTeampoints1() > breakModel.getTeampoints2()) {

                teambutton1.setText("Leading");
                teambutton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.game_progress_loading));
                teambutton2.setText("Trailing");

                teambutton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.game_progress_thrilling));

            } else {
                teambutton2.setText("Leading");
                teambutton2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.game_progress_loading));
                teambutton1.setText("Trailing");
                teambutton1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.game_progress_thrilling));
            }
        }
        // Each logo is loaded only when its image path is non-empty, using the same imageurl
        // prefix and placeholder as the winner card.
        if (!TextUtils.isEmpty(breakModel.getCurrentUser().get(0).getTeamvsteam().getTeam1().getImage_path()))
            Picasso.with(mContext).load(getResources().getString(R.string.imageurl) + breakModel.getCurrentUser().get(0).getTeamvsteam().getTeam1().getImage_path()).placeholder(R.drawable.indian_team_logo).into(teamlogo1);
        if (!TextUtils.isEmpty(breakModel.getCurrentUser().get(0).getTeamvsteam().getTeam2().getImage_path()))
            Picasso.with(mContext).load(getResources().getString(R.string.imageurl) + breakModel.getCurrentUser().get(0).getTeamvsteam().getTeam2().getImage_path()).placeholder(R.drawable.indian_team_logo).into(teamlogo2);
    }

    @Override
    public void onBackPressed() {
        try {
            // The exit prompt applies only when the fragment back stack is empty. With entries on
            // the stack, or on a second press within 2000 ms, control goes straight to the else
            // branch.
            if (!backPressedToExitOnce && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
                backPressedToExitOnce = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedToExitOnce = false;
                    }
                }, 2000);
            } else {
                // clearActivities runs before the default back handling and finish, and any
                // exception here is only printed.
                clearActivities();
                super.onBackPressed();
                finish();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns a version name into a number for comparison. Each part takes three digits: "1.2.3"
     * gives 1002003, so "1.2.10" ranks above "1.2.9". A missing part counts as zero, so "1.2"
     * gives 1002000 and "12" gives 12000000. Only the first three parts are used. A part that is
     * not numeric throws NumberFormatException, which the catch in onReceiveResult absorbs.
     */
    private long value(String string) {
        // Whitespace is trimmed first because Long.valueOf rejects surrounding spaces.
        string = string.trim();
        Log.d("String", string);
        long val;
        if (string.contains(".")) {

            String[] parts = string.split("\\.");
            if (parts.length == 2)
                val = Long.valueOf(parts[0]) * 1000000 + Long.valueOf(parts[1]) * 1000;
            else
                val = Long.valueOf(parts[0]) * 1000000 + Long.valueOf(parts[1]) * 1000 + Long.valueOf(parts[2]);
        } else
            val = Long.valueOf(string) * 1000000;
        return val;
    }

    private void showUpdateDialog() {

        // The dialog cannot be dismissed by back or by an outside touch, so the user has to choose
        // one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("App has been updated to newer version")
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the flag lets the next onResume start the version check again.
                        // The store page is opened for ConstantCode.PACKAGE_NAME and this screen
                        // stays open.
                        ConstantCode.updateAvailable = false;
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + ConstantCode.PACKAGE_NAME));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusing the update runs clearActivities and then closes this screen.
                        clearActivities();
                        finish();
                    }
                })
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
