/*
 * Shows the team the user picked and registers that choice with the server. onCreate reads the
 * chosen and opposing team ids, the team name, the logo path and a date from the launching Intent.
 * It fills in the screen and wires the buttons. A tap on the start button calls sendData, which
 * posts the two ids. On a response code of 200, the date and the team ids the server returns are
 * stored in UserPreference and the poll quiz screen opens. Every other outcome re-enables the
 * button so the user can retry.
 */
package com.zalneza.stadia1.zalneza.teamchosser.model;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.zalneza.stadia1.zalneza.pollQuiz.PollQuizActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Extends CommonActivity, which supplies the header, the footer list and the footer icons that
 * onResume updates.
 */
public class MatchUpActivity extends CommonActivity {

    private ImageView chosenTeamImageView;
    private TextView chosenTeamTextView;
    private Button gameBeginButton;
    private ProgressBar progressBar;
    private UserPreference userPreference;
    private ImageView backbutton;
    /**
     * Kept in a field because the response callback saves it to preferences only after the server
     * accepts the choice.
     */
    private String date;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_up);
        super.initUI();
        super.setHeader("Match Up");
        super.setfooterList();
        userPreference = new UserPreference(this);
        chosenTeamImageView = (ImageView) findViewById(R.id.chosenTeamImage);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        gameBeginButton = (Button) findViewById(R.id.letGameBeginButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        chosenTeamTextView = (TextView) findViewById(R.id.chosenTeamTextView);
        Intent intent = getIntent();
        // Both ids fall back to -1 when their extra is missing, and sendData would then send -1.
        final int chosenTeamId = intent.getIntExtra("Chosen Team Id", -1);
        String chosenTeamName = intent.getStringExtra("Chosen Team Name");
        final int versusTeamId = intent.getIntExtra("Versus Team Id", -1);
        String chosenTeamUrl = intent.getStringExtra("Chosen Team Url");
        date = intent.getStringExtra("Date");
        Log.d("Chosen Team Id", String.valueOf(chosenTeamId));
        Log.d("Versus Team Id", String.valueOf(versusTeamId));
        Log.d("Chosen Team Name", String.valueOf(chosenTeamName));
        Log.d("Chosen Team Url", String.valueOf(chosenTeamUrl));
        Log.d("Date", String.valueOf(date));
        // The launching Intent must carry "Chosen Team Name", because toUpperCase runs on it
        // directly. For example, "India" shows "You Have Chosen INDIA!".
        final String chosenString = "You Have Chosen " + chosenTeamName.toUpperCase() + "!";
        chosenTeamTextView.setText(chosenString);
        // The full URL is the imageurl string resource followed by the relative logo path. The
        // placeholder logo shows until the load finishes.
        Picasso.with(this).load(getResources().getString(R.string.imageurl) +
                chosenTeamUrl).placeholder(R.drawable.indian_team_logo).into(chosenTeamImageView);
        gameBeginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled right after the request is queued, so a second tap cannot
                // send a second registration. Every outcome but success enables it again.
                if( ConstantCode.isNetworkAvailable(MatchUpActivity.this)) {
                    // The request is only queued here, so sendData returns at once and the button
                    // is disabled before any callback can enable it again.
                    sendData(chosenTeamId, versusTeamId);
                    gameBeginButton.setEnabled(false);
                }else {
                    gameBeginButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Sends one screen-view hit under the name "team chooser" each time this activity is
        // created.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("team chooser");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        backbutton.setVisibility(View.VISIBLE);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the schedule and finishes this screen, so it does not stay on the
                // back stack.
                startActivity(new Intent(MatchUpActivity.this,GameScheduleActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so the start and stop of each visible session
        // are both reported.
        MyApplication.analytics().reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.analytics().reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, closes the footer list if it is open and resets the footer icons so the
        // match-up icon shows as selected.
        if (footerListView.getVisibility() == View.VISIBLE) {
            footerListView.setVisibility(View.GONE);
        }
        gameScheduleImageView.setImageResource(R.drawable.icon_selected_match_up1);
        micImageView.setImageResource(R.drawable.icon_mic1);
        createContentView.setImageResource(R.drawable.icon_plus1);
        rankImageView.setImageResource(R.drawable.icon_star1);
    }

    /**
     * Builds a new OkHttpClient and Retrofit each call and posts the two team ids with
     * saveuserintoTeam. Results come back through the callback. The progress bar is shown first
     * and hidden in every callback path.
     */
    private void sendData(int chosenTeamId, int versusTeamId) {
        progressBar.setVisibility(View.VISIBLE);
        // Read once per request and captured as final so the interceptor can use it.
        final String token = userPreference.getToken(this);
        OkHttpClient okClient = new OkHttpClient();

        // A connect or read that passes 60 seconds reaches onFailure as a SocketTimeoutException.
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        // Adds the header "Authorization: token <value>" to every request this client sends. It is
        // added before the logging interceptor, so the request that gets logged already carries
        // the header.
        okClient.interceptors().add(new Interceptor() {

            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .addHeader("Authorization", "token " + token)
                        .build();
                return chain.proceed(request);
            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC keeps the Authorization header out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);


        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url).client(okClient).addConverterFactory(GsonConverterFactory.create()).build();

        final Api api = restAdapter.create(Api.class);
        Call<TeamChooserModel> call = api.saveuserintoTeam(chosenTeamId, versusTeamId);
        call.enqueue(new retrofit.Callback<TeamChooserModel>() {
            @Override
            public void onResponse(retrofit.Response<TeamChooserModel> response, Retrofit retrofitInstance) {
                // Hidden first, so the spinner stops whatever branch follows.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // isSuccess covers HTTP 2xx only. Other statuses show a generic message and allow
                // a retry.
                if (response.isSuccess()) {
                    final TeamChooserModel chooserModel = response.body();
                    // The code is text and is parsed as a number. For example, "200" passes, while
                    // a value that is not a number throws NumberFormatException.
                    if (Integer.parseInt(chooserModel.getCode()) == 200) {
                        // The date comes from the Intent, but both team ids come from the server
                        // response and are parsed from strings before they are stored.
                        userPreference.setTeamDate(date);
                        userPreference.setChosenTeamId(Integer.parseInt(chooserModel.getTeamId()));
                        userPreference.setVersusTeamId(Integer.parseInt(chooserModel.getTeam_vs_team_id()));
                        // An empty msg shows no toast and the flow goes straight on.
                        if (!chooserModel.getMsg().equalsIgnoreCase(""))
                            Toast.makeText(MatchUpActivity.this.getApplicationContext(), chooserModel.getMsg(), Toast.LENGTH_LONG).show();
                        // Opens the quiz, sets the resume flag and then finishes this screen, so
                        // Back does not return here.
                        startActivity(new Intent(MatchUpActivity.this, PollQuizActivity.class));
                        userPreference.setResume(true);
                        finish();
                    } else {
                        // The server answered but rejected the choice: the button is enabled again
                        // and the server's msg is shown.
                        gameBeginButton.setEnabled(true);
                        Toast.makeText(MatchUpActivity.this.getApplicationContext(), chooserModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    gameBeginButton.setEnabled(true);
                    Toast.makeText(MatchUpActivity.this.getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                gameBeginButton.setEnabled(true);
                // Only a timeout produces a message. Other failures just hide the spinner and
                // re-enable the button without a toast.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(),"Connection time out try again", Toast.LENGTH_LONG).show();
                    // After a timeout, also checks the connection and adds the no-internet toast
                    // when it is offline.
                    if (!(ConstantCode.isOnline())){
                        Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

}
