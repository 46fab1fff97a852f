/*
 * Runs a screen that shows a poll or quiz question and sends the user's answer to the server. On
 * each resume it checks the saved team date, fetches the current event and shows its first
 * question in up to four option views. A tap locks all four options through the shared click flags
 * and stores the option id and event ids in fields. After a half-second delay it either submits a
 * poll answer, or for a quiz colours the chosen and right options before submitting. A submit
 * reply with code 200 replaces the held model, and the next question appears either at once or
 * after a timed sponsor banner.
 */
package com.zalneza.stadia1.zalneza.pollQuiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.pollQuiz.model.Data;
import com.zalneza.stadia1.zalneza.pollQuiz.model.PollQuizModel;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Holds the event being shown in pollQuizModel and list. The option listeners, showRightAnswer,
 * the delayed runnables and the Retrofit callbacks all read and write the same fields and update
 * views directly.
 */
public class PollQuizActivity extends AppCompatActivity {
    /**
     * Shown when each request starts and hidden again in that request's callbacks.
     */
    ProgressBar progressBar;
    ImageView pause,advertisementimageView;
    TextView questiontext, option1, option2, option3, option4,advertisementname;
    UserPreference userPreference;
    Context mContext;
    /**
     * Holds the server id of the option last tapped, not its 1–4 position. The delayed runnables
     * and matchRightAnswer read it after the tap handler has returned.
     */
    int selectedOption = 0;
    /**
     * Set only when showRightAnswer finds a match. setVisible clears it for each new question, so
     * a wrong answer is submitted as false.
     */
    boolean isCorrect = false;
    /**
     * Each tap handler sets all four flags together, so one tap blocks every option. They are
     * cleared by setData, by a missing connection, or by a submit callback.
     */
    boolean click1 = false;
    boolean click2 = false;
    boolean click3 = false;
    boolean click4 = false;
    /**
     * Filled from the current event on each tap and passed to the submit calls. event_type is set
     * to either "poll" or "quiz".
     */
    String question_id = "", event_id = "", event_type = "";
    /**
     * Starts as a blank instance. It is replaced by each fetched body and each submit reply with
     * code 200, and it supplies the events, the right-answer id and the sponsor banner fields.
     */
    PollQuizModel pollQuizModel;
    /**
     * Only element 0 and its first question are ever read, by setData, the listeners and
     * matchRightAnswer.
     */
    List<Data> list = null;
    /**
     * relativeLayout is the question panel that setData shows. advertisement is the sponsor banner
     * that setAdvertisementData shows in its place for a timed pause.
     */
    RelativeLayout relativeLayout,advertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_poll_quiz);
        mContext = this;
        // Must exist before findViewIds runs, because that method already reads the saved team
        // date from it.
        userPreference = new UserPreference(mContext);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
        // Stays hidden until setData has a question to put in it, so no empty panel shows while
        // the fetch started in onResume is pending.
        relativeLayout.setVisibility(View.GONE);
        // The blank model and empty list must exist here, because the fetch callback calls
        // list.clear() before setData runs. The real fetch starts in onResume, not here.
        pollQuizModel = new PollQuizModel();
        list = new ArrayList<>();
        findViewIds();
        findAdvertisementids();

        // Sends one screen-view hit each time the activity is created. The start and stop reports
        // in onStart and onStop are separate.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Game playing");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Looks up the banner views that setAdvertisementData fills. Setting a listener makes the
     * banner clickable, so taps on it go to the banner and not to views behind it.
     */
    private void findAdvertisementids() {
        advertisement = (RelativeLayout)findViewById(R.id.advertisement);
        advertisementname = (TextView)findViewById(R.id.advertisementname);
        advertisementimageView = (ImageView)findViewById(R.id.advertisementimageView);
        advertisement.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onStart () {
        super.onStart();

        // Paired with the stop report in onStop so analytics can tell when this screen is in the
        // foreground.
        MyApplication.analytics().reportActivityStart(this);
    }

    @Override
    protected void onStop () {
        super.onStop();

        MyApplication.analytics().reportActivityStop(this);
    }

    /**
     * Must run after setContentView, because every view used later is looked up here.
     */
    private void findViewIds() {
        questiontext = (TextView) findViewById(R.id.questiontext);
        option1 = (TextView) findViewById(R.id.option1);
        option2 = (TextView) findViewById(R.id.option2);
        option3 = (TextView) findViewById(R.id.option3);
        option4 = (TextView) findViewById(R.id.option4);
        pause = (ImageView)findViewById(R.id.pause);
        // Listeners are attached only after all five views are found, since setListener uses each
        // of them.
        setListener();
        // This formatter and the prints below only log the saved team date next to today's date,
        // in the yyyy-MM-dd pattern that onResume compares. Nothing here changes state.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Log.d("save date", userPreference.getTeamDate());
        System.out.println(userPreference.getTeamDate());
        System.out.println(""+Calendar.getInstance().getTime());
        Log.d("current date", dateFormat1.format(Calendar.getInstance().getTime()));
    }

    /**
     * Shows the first question of the first event in pollQuizModel, or leaves for ProgressActivity
     * when the model has no events. Any exception inside, such as a missing question or option, is
     * caught and printed, and the views keep whatever state they reached.
     */
    private void setData() {
        try {
            // Unlocks all four options so the new question can be answered. This also covers the
            // banner path, which reaches here after its delay.
            click1 = false;
            click2 = false;
            click3 = false;
            click4 = false;
            // The old list is emptied first. list then refers to whatever getData returns, and the
            // listeners and matchRightAnswer read from that.
            list.clear();
            list = pollQuizModel.getData();
            if (list.size()>0){
                relativeLayout.setVisibility(View.VISIBLE);
                questiontext.setText(list.get(0).getEvent_questions().get(0).getDisplay_text());
                // Resets all options to visible with neutral colours before the unused ones are
                // hidden. Otherwise a two-option question that follows a four-option one would
                // keep the stale third and fourth options.
                setVisible();
                // The option count picks which views get text. For example, three options fill
                // option1 to option3 and hide option4.
                int size = list.get(0).getEvent_questions().get(0).getQuestion_options().size();
                if (size == 1) {
                    option1.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(0).getText());
                    option2.setVisibility(View.GONE);
                    option3.setVisibility(View.GONE);
                    option4.setVisibility(View.GONE);
                } else if (size == 2) {
                    option1.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(0).getText());
                    option2.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(1).getText());
                    option3.setVisibility(View.GONE);
                    option4.setVisibility(View.GONE);
                } else if (size == 3) {
                    option1.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(0).getText());
                    option2.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(1).getText());
                    option3.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(2).getText());
                    option4.setVisibility(View.GONE);
                } else {
                    // Four or more options take this branch, and only the first four are shown.
                    option1.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(0).getText());
                    option2.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(1).getText());
                    option3.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(2).getText());
                    option4.setText(list.get(0).getEvent_questions().get(0).getQuestion_options().get(3).getText());
                }
            } else {
                // With no events the round ends here: a toast is shown, ProgressActivity opens
                // with a fade, and finish closes this screen.
                Toast.makeText(getApplicationContext(),"Content not available", Toast.LENGTH_LONG).show();
                startActivity(new Intent(PollQuizActivity.this,ProgressActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores the neutral look of all four options and clears isCorrect. This undoes the colours
     * that a poll tap, showRightAnswer or matchRightAnswer left on the previous question.
     */
    private void setVisible() {
        isCorrect = false;
        option1.setVisibility(View.VISIBLE);
        option2.setVisibility(View.VISIBLE);
        option3.setVisibility(View.VISIBLE);
        option4.setVisibility(View.VISIBLE);
        option1.setTextColor(getResources().getColor(android.R.color.black));
        option2.setTextColor(getResources().getColor(android.R.color.black));
        option3.setTextColor(getResources().getColor(android.R.color.black));
        option4.setTextColor(getResources().getColor(android.R.color.black));
        option1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.optionbackground));
        option2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.optionbackground));
        option3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.optionbackground));
        option4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.optionbackground));
    }

    /**
     * The four option handlers differ only in which option index they read (0 to 3), which view
     * they colour, and the position they pass to showRightAnswer. A change to one usually has to
     * be repeated in all four.
     */
    private void setListener() {
        pause.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Pause opens ProgressActivity with a fade and closes this screen. It is the
                // user's way out, since onBackPressed does nothing.
                startActivity(new Intent(PollQuizActivity.this,ProgressActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check passes only while this option's flag is clear. Because all four flags
                // are set at once, a quick second tap on any option is ignored while the first is
                // still being handled.
                if (!click1) {
                    click1 = true;
                    click2 = true;
                    click3 = true;
                    click4 = true;
                    // Event type 1 is handled as a poll: there is no right answer, and the chosen
                    // option is marked and submitted. Every other value takes the quiz path.
                    if (list.get(0).getEvent_type() == 1) {
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(0).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        event_type = "poll";
                        // A poll choice is drawn with the right-answer background.
                        option1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                        // The 500 ms delay lets the highlight show before the request starts. The
                        // network check runs only when the runnable runs, not at tap time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ConstantCode.isNetworkAvailable(mContext)) {
                                    submitPollAnswer(question_id, selectedOption, event_id, event_type);
                                } else {
                                    // With no connection the lock is lifted so the user can tap
                                    // again, and the option keeps its highlight.
                                    click1 = false;
                                    click2 = false;
                                    click3 = false;
                                    click4 = false;
                                    Toast.makeText(mContext, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    } else {
                        // Quiz path: the choice is first drawn as the user's answer, then after
                        // 500 ms showRightAnswer decides and recolours it. The 1 passed there is
                        // the view position, which is separate from the option id.
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(0).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        event_type = "quiz";
                        option1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_given_answer));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRightAnswer(selectedOption, 1);
                            }
                        }, 500);
                    }
                }
            }
        });

        // Same flow as option1, reading option index 1 and colouring option2.
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!click2) {
                    click1 = true;
                    click2 = true;
                    click3 = true;
                    click4 = true;
                    if (list.get(0).getEvent_type() == 1) {
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(1).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        event_type = "poll";
                        option2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ConstantCode.isNetworkAvailable(mContext)) {
                                    submitPollAnswer(question_id, selectedOption, event_id, event_type);
                                } else {
                                    click1 = false;
                                    click2 = false;
                                    click3 = false;
                                    click4 = false;
                                    Toast.makeText(mContext, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    } else {
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(1).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        event_type = "quiz";
                        option2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_given_answer));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRightAnswer(selectedOption, 2);
                            }
                        }, 500);
                    }
                }
            }
        });

        // Same flow as option1, reading option index 2 and colouring option3.
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!click3) {
                    click1 = true;
                    click2 = true;
                    click3 = true;
                    click4 = true;
                    if (list.get(0).getEvent_type() == 1) {
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(2).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        event_type = "poll";
                        option3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ConstantCode.isNetworkAvailable(mContext)) {
                                    submitPollAnswer(question_id, selectedOption, event_id, event_type);
                                } else {
                                    click1 = false;
                                    click2 = false;
                                    click3 = false;
                                    click4 = false;
                                    Toast.makeText(mContext, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    } else {
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(2).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        event_type = "quiz";
                        option3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_given_answer));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRightAnswer(selectedOption, 3);
                            }
                        }, 500);
                    }
                }
            }
        });

        // Same flow as option1, reading option index 3 and colouring option4. Here event_type is
        // set after the colour, which has no effect on the result.
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!click4) {
                    click1 = true;
                    click2 = true;
                    click3 = true;
                    click4 = true;
                    if (list.get(0).getEvent_type() == 1) {
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(3).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        event_type = "poll";
                        option4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ConstantCode.isNetworkAvailable(mContext)) {
                                    submitPollAnswer(question_id, selectedOption, event_id, event_type);
                                } else {
                                    click1 = false;
                                    click2 = false;
                                    click3 = false;
                                    click4 = false;
                                    Toast.makeText(mContext, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 500);
                    } else {
                        selectedOption = list.get(0).getEvent_questions().get(0).getQuestion_options().get(3).getId();
                        event_id = list.get(0).getId();
                        question_id = list.get(0).getEvent_questions().get(0).getId();
                        option4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.user_given_answer));
                        event_type = "quiz";
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRightAnswer(selectedOption, 4);
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    /**
     * Compares the tapped option id with the model's right-answer id, and uses index (1 to 4) to
     * choose the view to recolour; anything above 3 goes to option4. Example: with right id 42,
     * tapping the second option whose id is 42 turns option2 right-coloured and submits true. If
     * that option's id were 40, option2 is marked wrong and matchRightAnswer colours the right
     * option.
     */
    public void showRightAnswer(int answerGiven, int index) {
        if (answerGiven == pollQuizModel.getRight_ans_id().getRight_answer_id()) {
            isCorrect = true;
            if (index == 1) {
                option1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                option1.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (index == 2) {
                option2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                option2.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (index == 3) {
                option3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                option3.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                option4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                option4.setTextColor(mContext.getResources().getColor(R.color.white));
            }

            // For a right answer the submit happens here. The wrong branch submits from
            // matchRightAnswer, so both the wrong and the right colours are drawn first.
            if (ConstantCode.isNetworkAvailable(mContext)) {
                submitQuizAnswer(question_id, answerGiven, isCorrect, event_id, event_type);
            } else {
                // With no connection the options unlock for another try, but the colours from this
                // attempt stay.
                click1 = false;
                click2 = false;
                click3 = false;
                click4 = false;
                Toast.makeText(mContext, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (index == 1) {
                option1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wrong_answer));
                option1.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (index == 2) {
                option2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wrong_answer));
                option2.setTextColor(mContext.getResources().getColor(R.color.white));
            } else if (index == 3) {
                option3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wrong_answer));
                option3.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                option4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.wrong_answer));
                option4.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // Shows where the right answer was before the wrong answer is submitted.
            matchRightAnswer();
        }
    }

    /**
     * Scans the first question's options for the one whose id equals the right-answer id and
     * colours that view. Positions 0 to 2 map to option1 to option3 and any later position to
     * option4. Example: ids 7, 9, 12 with right id 12 give i = 2, so option3 is coloured. If no id
     * matches, nothing is coloured but the answer is still submitted.
     */
    private void matchRightAnswer() {
        for (int i = 0; i < list.get(0).getEvent_questions().get(0).getQuestion_options().size(); i++) {
            if (pollQuizModel.getRight_ans_id().getRight_answer_id() == (list.get(0).getEvent_questions().get(0).getQuestion_options().get(i).getId())) {
                if (i == 0) {
                    option1.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                    option1.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if (i == 1) {
                    option2.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                    option2.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if (i == 2) {
                    option3.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                    option3.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    option4.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.option_right_answer));
                    option4.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        }

        // isCorrect is still false here, because setVisible cleared it and only the right-answer
        // branch of showRightAnswer sets it. selectedOption holds the same id that showRightAnswer
        // received.
        if (ConstantCode.isNetworkAvailable(mContext)) {
            submitQuizAnswer(question_id, selectedOption, isCorrect, event_id, event_type);
        } else {
            click1 = false;
            click2 = false;
            click3 = false;
            click4 = false;
            Toast.makeText(mContext, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the current event with the stored token. A body with code 200 goes to the sponsor
     * banner or straight to setData, and any other code shows the server's message. onResume calls
     * this, so each return to the screen fetches again.
     */
    public void fetchEvent() {
        progressBar.setVisibility(View.VISIBLE);
        final String token = userPreference.getToken(mContext);
        // Each call builds a new client with 60-second connect and read timeouts. When a timeout
        // expires, onFailure receives a SocketTimeoutException.
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        // Adds an Authorization header of the form "token " plus the stored value to every request
        // this client sends.
        okClient.interceptors().add(new Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder().addHeader("Authorization", "token " + token).build();
                return chain.proceed(request);
            }
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request line and status only, so the token stays out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);
        // The base URL comes from ConstantCode, and Gson parses response bodies into
        // PollQuizModel.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Api declares the endpoints. Each network method here creates its own instance from a
        // fresh Retrofit.
        Api api = restAdapter.create(Api.class);
        Call<PollQuizModel> call = api.fetchpollQuiz();
        call.enqueue(new retrofit.Callback<PollQuizModel>() {
            @Override
            public void onResponse(retrofit.Response<PollQuizModel> response, Retrofit retrofit) {
                // The spinner is hidden whatever the outcome. An HTTP reply that is not a success
                // does nothing more.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (response.isSuccess()) {
                    pollQuizModel = response.body();
                    // The status code arrives as a string inside the body and is parsed here. HTTP
                    // success alone is not enough to show a question.
                    if (Integer.parseInt(pollQuizModel.getCode()) == 200 ) {
                        list.clear();
                        // When the banner flag is set, the question appears only after the
                        // banner's delay; otherwise it is shown at once.
                        if (pollQuizModel.isShowadvertisement()){
                            setAdvertisementData(pollQuizModel);
                        }else {
                            setData();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), pollQuizModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // Only timeouts produce a message, and other failures just hide the spinner. A
                // second toast is added when ConstantCode also reports no internet access.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please check your your connection and try again", Toast.LENGTH_LONG).show();
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "No interent Access", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Sends the option id, the correctness flag, both event ids, the type, and the chosen and
     * versus team ids from preferences. The client setup is the same as in fetchEvent, and a
     * code-200 reply is shown the same way as the fetched event.
     */
    public void submitQuizAnswer(String question_id, int option_id, boolean is_correct, String event_id, String event_type) {
        progressBar.setVisibility(View.VISIBLE);
        final String token = userPreference.getToken(mContext);
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        okClient.interceptors().add(new Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder().addHeader("Authorization", "token " + token).build();
                return chain.proceed(request);
            }
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request line and status only, so the token stays out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = restAdapter.create(Api.class);
        Call<PollQuizModel> call = api.submitQuizAnswer(question_id, option_id, is_correct, event_id, event_type, userPreference.getChosenTeamId(), userPreference.getVersusTeamId());
        call.enqueue(new retrofit.Callback<PollQuizModel>() {
            @Override
            public void onResponse(retrofit.Response<PollQuizModel> response, Retrofit retrofit) {
                // a refused answer may be given again; the shown question keeps its model
                click1 = false;
                click2 = false;
                click3 = false;
                click4 = false;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (response.isSuccess()) {
                    // The reply is kept in a local until its code is checked, so any other code
                    // leaves the field untouched.
                    PollQuizModel answer = response.body();
                    if (Integer.parseInt(answer.getCode()) == 200) {
                        pollQuizModel = answer;
                        if (pollQuizModel.isShowadvertisement()){
                            setAdvertisementData(pollQuizModel);
                        }else {
                            setData();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), answer.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // An HTTP reply that is not a success gets a generic message here. fetchEvent
                    // has no such branch.
                    Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request also unlocks the options, so the user can tap one again to
                // resend.
                click1 = false;
                click2 = false;
                click3 = false;
                click4 = false;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please check your your connection and try again", Toast.LENGTH_LONG).show();
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "No interent Access", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Same flow as submitQuizAnswer but without a correctness flag. Its only caller is a poll tap,
     * after the network check.
     */
    public void submitPollAnswer(String question_id, int option_id, String event_id, String event_type) {
        progressBar.setVisibility(View.VISIBLE);
        final String token = userPreference.getToken(mContext);
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        okClient.interceptors().add(new Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder().addHeader("Authorization", "token " + token).build();
                return chain.proceed(request);
            }
        });

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // request line and status only, so the token stays out of the log
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = restAdapter.create(Api.class);
        Call<PollQuizModel> call = api.submitPollAnswer(question_id, option_id, event_id, event_type, userPreference.getChosenTeamId(), userPreference.getVersusTeamId());
        call.enqueue(new retrofit.Callback<PollQuizModel>() {
            @Override
            public void onResponse(retrofit.Response<PollQuizModel> response, Retrofit retrofit) {
                // a refused answer may be given again; the shown question keeps its model
                click1 = false;
                click2 = false;
                click3 = false;
                click4 = false;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (response.isSuccess()) {
                    PollQuizModel answer = response.body();
                    if (Integer.parseInt(answer.getCode()) == 200) {
                        pollQuizModel = answer;
                        if (pollQuizModel.isShowadvertisement()){
                            setAdvertisementData(pollQuizModel);
                        }else {
                            setData();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), answer.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                click1 = false;
                click2 = false;
                click3 = false;
                click4 = false;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please check your your connection and try again", Toast.LENGTH_LONG).show();
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "No interent Access", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("TAG", "OnResume Called");
        // onResume runs on every return to the foreground. The saved team date must equal today's
        // date in yyyy-MM-dd form, ignoring case, for a fetch to start.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Questions are only served on the day the team was chosen
        if ((userPreference.getTeamDate()).equalsIgnoreCase(dateFormat1.format(Calendar.getInstance().getTime()))){
            if (ConstantCode.isNetworkAvailable(mContext)){
                fetchEvent();
            }else {
                Toast.makeText(getApplicationContext(),"Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
            }
        } else{
            // Any other saved date opens ProgressActivity without a fade, and finish closes this
            // screen.
            startActivity(new Intent(this,ProgressActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("TAG", "OnPause Called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TAG", "OnDestroy Called");
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Hides the question panel and shows a sponsor line built from the model's event type and
     * brand name. The banner image loads only when a path is given. After timeinsec seconds the
     * banner is hidden and setData shows the question. Example: timeinsec "5" gives a 5000 ms
     * delay. A value that does not parse as an integer throws before the post, and the catch
     * leaves the banner showing with no question.
     */
    public void setAdvertisementData(final PollQuizModel pollQuizModel){
        try {
            relativeLayout.setVisibility(View.GONE);
            advertisement.setVisibility(View.VISIBLE);
            advertisementname.setText("Next " + pollQuizModel.getEventtype() + " brought to you by " + pollQuizModel.getBrandname());
            if (!TextUtils.isEmpty(pollQuizModel.getImage_path())) {
                // The image URL is the imageurl string resource followed by the model's image
                // path. The team logo shows until the image loads.
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.imageurl) + pollQuizModel.getImage_path())

                        .placeholder(R.drawable.indian_team_logo).into(advertisementimageView);

            }

            // setData reads the pollQuizModel field, not this parameter. Both callers pass the
            // field, so they are the same model.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.print("sahdkadhoifhoiaW");
                    advertisement.setVisibility(View.GONE);
                    setData();
                }
            }, Integer.parseInt(pollQuizModel.getTimeinsec())*1000);

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
}
