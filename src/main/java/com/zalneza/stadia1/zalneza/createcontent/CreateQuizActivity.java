/*
 * Validates a quiz question with up to four options typed on screen and posts it to the server.
 * onCreate wires the views: add and delete controls show or hide the third and fourth option rows,
 * a TextWatcher on each field updates a remaining-character label, and the done button runs
 * sendData, then checkFields, then submitQuiz. checkFields needs a question, a first option and at
 * least two distinct non-empty options, then hands the trimmed texts to submitQuiz, which sends
 * them through Retrofit with a token header. When the response body carries code 200 the fields
 * are cleared and startAnim shows a coloured banner with the server message for 2.5 seconds. The
 * counter and clickdone fields carry state between these steps.
 */
package com.zalneza.stadia1.zalneza.createcontent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zalneza.stadia1.zalneza.createcontent.model.CreateQuizModel;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class CreateQuizActivity extends AppCompatActivity {
    private EditText questionEditText;
    private EditText editText1, editText2, editText3, editText4;
    private TextView characterCountTextView, textView1, textView2, textView3, textView4;
    private LinearLayout addLayout;
    private ProgressBar progressBar;
    private RelativeLayout layout4, layout3;
    private Button doneButton;
    private ImageView addMoreOption, deleteOption, deletePollOption1, pollOrQuizImageView;
    private TextView toolbarTitleView;
    private ImageView backbutton;
    UserPreference userPreference;
    Context mContext;
    /**
     * Background colours for the result banner. startAnim picks one at random on each success, so
     * every entry must be a string that Color.parseColor accepts.
     */
    String color[] = { "#E65100","#B71C1C","#4A148C","#01579B"};
    /**
     * Count of valid non-empty options found by checkFields.
     */
    int counter = 0;
    boolean clickdone = false;

    TextView msganim;
    LinearLayout linearanimlayout;
    /**
     * Created with the activity on the main thread, so the delayed hide that startAnim posts runs
     * on the UI thread and may touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quiz);
        mContext  = this ;
        // The preference object supplies both the resume flag read by the back button and the
        // token that submitQuiz sends.
        userPreference = new UserPreference(this);
        //Initialize views
        questionEditText = (EditText) findViewById(R.id.questionEditText);
        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        characterCountTextView = (TextView) findViewById(R.id.characterCountTextVew);
        toolbarTitleView = (TextView) findViewById(R.id.toolbarTitleView);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        backbutton.setVisibility(View.VISIBLE);
        addMoreOption = (ImageView) findViewById(R.id.addImageView);
        deleteOption = (ImageView) findViewById(R.id.deletePollOption);
        deletePollOption1 = (ImageView) findViewById(R.id.deletePollOption1);
        pollOrQuizImageView = (ImageView) findViewById(R.id.pollOrQuizIcon);
        // The icon set here is the poll icon, and tapping it opens the poll screen, so it acts as
        // the switch from quiz to poll.
        pollOrQuizImageView.setImageResource(R.drawable.icon_create_poll);
        layout4 = (RelativeLayout) findViewById(R.id.option4Layout);
        layout3 = (RelativeLayout) findViewById(R.id.option3Layout);

        // banner that shows the server message after a quiz is created
        linearanimlayout = (LinearLayout) findViewById(R.id.linearanimlayout);
        msganim = (TextView) findViewById(R.id.msganim);
        addLayout = (LinearLayout) findViewById(R.id.addMoreOptionLayout);
        doneButton = (Button) findViewById(R.id.doneButton);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        //initialize listeners
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // The resume flag picks the destination: ProgressActivity when set,
                // GameScheduleActivity otherwise.
                if (userPreference.getResume()){
                    Intent main = new Intent(CreateQuizActivity.this, ProgressActivity.class);
                    // NEW_TASK together with CLEAR_TASK makes the target the root of a fresh task,
                    // so this screen and anything below it are gone from the back stack.
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
                    startActivity(main);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }else {
                    Intent main = new Intent(CreateQuizActivity.this, GameScheduleActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
                    startActivity(main);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        });
        pollOrQuizImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // This screen is not finished here, so pressing back on the poll screen returns to
                // this quiz with its text intact.
                Intent main = new Intent(CreateQuizActivity.this, CreatePollActivity.class);
                startActivity(main);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first two branches do the same thing: if row 3 is hidden it is shown empty.
                // Only once row 3 is visible does a tap reveal row 4 and hide the add control,
                // which caps the form at four options.
                if (layout3.getVisibility() == View.GONE && layout4.getVisibility() == View.GONE) {
                    layout3.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                    editText3.setText("");
                }else if (layout3.getVisibility() == View.GONE){
                    editText3.setText("");
                    layout3.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);
                } else {
                    editText4.setText("");
                    layout4.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                }

            }
        });
        deleteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With row 4 showing, row 4 is hidden and option 4's text is cleared while row 3
                // stays. Otherwise row 3 is hidden and cleared. Either way the add control returns.
                if (layout4.getVisibility() == View.VISIBLE) {
                    layout4.setVisibility(View.GONE);
                    editText4.setText("");
                    layout3.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.VISIBLE);

                } else {
                    layout3.setVisibility(View.GONE);
                    editText3.setText("");
                    addLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        deletePollOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This control only removes row 4, leaving row 3 as it is, and brings back the add
                // control so row 4 can be added again.
                layout4.setVisibility(View.GONE);
                editText4.setText("");
                addLayout.setVisibility(View.VISIBLE);
            }
        });

        // Each limit is read once from the starting text of its counter label, so that text in the
        // layout must be a whole number or parseInt throws here. Example: a label starting at 50
        // shows 45 after typing "Hello".
        editTextCharacterCount(questionEditText,Integer.parseInt(characterCountTextView.getText().toString()));
        editTextCharacterCount(editText1,Integer.parseInt(textView1.getText().toString()));
        editTextCharacterCount(editText2,Integer.parseInt(textView2.getText().toString()));
        editTextCharacterCount(editText3,Integer.parseInt(textView3.getText().toString()));
        editTextCharacterCount(editText4,Integer.parseInt(textView4.getText().toString()));

        //set title of toolbar
        toolbarTitleView.setText(R.string.title_create_quiz_activity);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // Hiding the keyboard first lets the toasts and the result banner show without the
                // keyboard covering them.
                sendData();
            }
        });

        // Reports one screen view under the name "create quiz" each time the activity is created.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("create quiz");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start and stop reports are paired with the activity lifecycle, and analytics relies
        // on seeing both calls.
        MyApplication.analytics().reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.analytics().reportActivityStop(this);
    }
    // hide soft key board
    public void hideSoftKeyBoard() {
        // Posted through runOnUiThread so it can be called from any thread. If no view has focus,
        // getCurrentFocus returns null, and the exception thrown here is caught and printed, so
        // the keyboard stays as it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder iBinder = getCurrentFocus().getWindowToken();
                    if (iBinder != null && keyboard != null) {
                        keyboard.hideSoftInputFromWindow(iBinder, 0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Connectivity is checked before any validation, so with no network the user sees only the
     * connection toast and none of the field messages.
     */
    private void sendData() {
        if (ConstantCode.isNetworkAvailable(this)) {
            checkFields();
        } else {
            Toast.makeText(this, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * characterCount is the fixed limit for this field. The label always shows that limit minus
     * the current text length, and it can go negative if the field itself allows more characters
     * than the limit.
     */
    private void editTextCharacterCount(final EditText editText, final int characterCount) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The fields are matched by reference to pick which label to update, and any field
                // not matched falls through to textView4.
                if (editText == questionEditText) {
                    int currentCharacter = characterCount - s.length();
                    characterCountTextView.setText(String.valueOf(currentCharacter));
                } else if (editText == editText1) {
                    int currentCharacter = characterCount - s.length();
                    textView1.setText(String.valueOf(currentCharacter));
                } else if (editText == editText2) {
                    int currentCharacter = characterCount - s.length();
                    textView2.setText(String.valueOf(currentCharacter));
                } else if (editText == editText3) {
                    int currentCharacter = characterCount - s.length();
                    textView3.setText(String.valueOf(currentCharacter));
                } else {
                    // Reached for editText4, and also for any other EditText passed in, which
                    // would then drive textView4.
                    int currentCharacter = characterCount - s.length();
                    textView4.setText(String.valueOf(currentCharacter));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Checks run in order and stop at the first failure. Each failure resets counter to zero and
     * shows a toast, so a later submit always starts from a clean count.
     */
    private void checkFields() {
        // count filled options afresh on every submit
        counter = 0;
        // Whitespace is trimmed first, so a question made only of spaces counts as missing.
        if (questionEditText.getText().toString().trim().length() > 0) {

        } else {
            Toast.makeText(getApplicationContext(), "you have missed entering Question", Toast.LENGTH_LONG).show();
            counter = 0;
            return;
        }
        if (editText1.getText().toString().trim().length() > 0) {

            // Option 1 counts only if it differs from options 2 to 4, compared trimmed and without
            // regard to case, so "Paris" and " paris " count as the same option.
            if (!editText2.getText().toString().trim().equalsIgnoreCase(editText1.getText().toString().trim()) && !editText3.getText().toString().trim().equalsIgnoreCase(editText1.getText().toString().trim()) && !editText4.getText().toString().trim().equalsIgnoreCase(editText1.getText().toString().trim())) {

                counter++;

            } else {
                counter = 0;
                Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                return;

            }
        } else {
            counter = 0;
            // Option 1 is mandatory, and its toast calls it the right answer.
            Toast.makeText(getApplicationContext(), "Please enter right answer", Toast.LENGTH_LONG).show();
            return;
        }
        // Options 2 to 4 are optional. Each non-empty one is counted only if it differs from the
        // other three. Empty options are skipped, so two blank rows never clash with each other.
        if (editText2.getText().toString().trim().length() > 0) {
            if (editText1.getText().toString().trim().equalsIgnoreCase(editText2.getText().toString().trim()) || editText3.getText().toString().trim().equalsIgnoreCase(editText2.getText().toString().trim()) || editText4.getText().toString().trim().equalsIgnoreCase(editText2.getText().toString().trim())) {

                counter = 0;
                Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                return;
            } else {
                counter++;
            }
        }
        if (editText3.getText().toString().trim().length() > 0) {
            if (editText1.getText().toString().trim().equalsIgnoreCase(editText3.getText().toString().trim()) || editText2.getText().toString().trim().equalsIgnoreCase(editText3.getText().toString().trim()) || editText4.getText().toString().trim().equalsIgnoreCase(editText3.getText().toString().trim())) {

                counter = 0;
                Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                return;
            } else {
                counter++;
            }
        }
        if (editText4.getText().toString().trim().length() > 0) {
            if (editText1.getText().toString().trim().equalsIgnoreCase(editText4.getText().toString().trim()) || editText3.getText().toString().trim().equalsIgnoreCase(editText4.getText().toString().trim()) || editText2.getText().toString().trim().equalsIgnoreCase(editText4.getText().toString().trim())) {

                counter = 0;
                Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                return;
            } else {
                counter++;
            }
        }
        // counter now holds the number of non-empty options, and option 1 is always among them.
        // Example: "A", "B", "", "" gives 2 and passes, while "A", "", "", "" gives 1 and is
        // rejected.
        if (counter < 2) {
            counter = 0;
            Toast.makeText(getApplicationContext(), "Please fill at least two options", Toast.LENGTH_LONG).show();
            return;
        }
        // The trimmed texts are read again here rather than reused from the checks. An empty
        // option is sent as an empty string.
        String op1 = editText1.getText().toString().trim();
        String op2 = editText2.getText().toString().trim();
        String op3 = editText3.getText().toString().trim();
        String op4 = editText4.getText().toString().trim();
        String nam = questionEditText.getText().toString().trim();
        submitQuiz(nam, op1, op2, op3, op4);

    }


    /**
     * Builds a new HTTP client and Retrofit instance on every call, then sends the quiz
     * asynchronously. Nothing is returned, and the results are shown from the callbacks below.
     */
    public void submitQuiz(String ques, String opt1, String opt2, String opt3, String opt4) {

        // clickdone blocks a second request while one is in flight. Every callback path sets it
        // back to false, so the user can retry after any outcome.
        if (!clickdone) {
            clickdone = true;
            progressBar.setVisibility(View.VISIBLE);


            // The token is read once, before the client is built, and the interceptor closes over
            // that value for this request.
            final String token = userPreference.getToken(mContext);

            OkHttpClient okClient = new OkHttpClient();
            // Both timeouts are 60 seconds. A SocketTimeoutException from either one reaches
            // onFailure, which gives timeouts their own toast.
            okClient.setConnectTimeout(60, TimeUnit.SECONDS);
            okClient.setReadTimeout(60, TimeUnit.SECONDS);


                // Adds the header "Authorization: token <value>" to every request sent through
                // this client.
                okClient.interceptors().add(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        request = request.newBuilder().addHeader("Authorization", "token " + token).build();
                        return chain.proceed(request);
                    }
                });

            // The logging interceptor is added after the header one, so it sees the request after
            // the header has been added. BASIC level logs only request and response lines, not
            // headers.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            okClient.interceptors().add(logging);
            // The base URL comes from ConstantCode, and Gson turns the response body into
            // CreateQuizModel.
            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(ConstantCode.Base_Url)
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            Api api = restAdapter.create(Api.class);
            // The question and the four option strings sit between two fixed string arguments,
            // which are passed as they stand.
            Call<CreateQuizModel> call = api.createQuizandpoll("2", ques, opt1, opt2, opt3, opt4, "1");
            // Retrofit on Android delivers these callbacks on the main thread, and that is what
            // allows them to update views directly.
            call.enqueue(new retrofit.Callback<CreateQuizModel>() {
                @Override
                public void onResponse(retrofit.Response<CreateQuizModel> response, Retrofit retrofit) {


                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    clickdone = false;
                    // A non-2xx HTTP status produces no message at all. Only the spinner is hidden
                    // and clickdone is released.
                    if (response.isSuccess()) {
                        CreateQuizModel feedPojos = response.body();
                        // Success depends on the code field inside the body, not only on the HTTP
                        // status. Any other code shows the server's message as a toast.
                        if (Integer.parseInt(feedPojos.getCode()) == 200) {
                            // Clearing the fields fires their TextWatchers, so every counter label
                            // returns to its full limit. Rows 3 and 4 keep their current
                            // visibility.
                            questionEditText.setText("");
                            editText1.setText("");
                            editText2.setText("");
                            editText3.setText("");
                            editText4.setText("");
                            counter = 0;
                            clickdone = false;
                            startAnim(feedPojos.getMessage());

                        } else {
                            Toast.makeText(getApplicationContext(), feedPojos.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    clickdone = false;
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Only timeouts show a message. Any other failure just hides the spinner and
                    // releases clickdone.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getApplicationContext(), "Connection Time out", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

    /**
     * Shows msg on the banner with a random background, slides it in, and schedules it to slide
     * out after 2500 ms. Each call schedules its own hide, so two quick successes give two hides.
     */
    private void startAnim(String msg){
        try {
            List<String> listColor = new ArrayList<String>(Arrays.asList(color));
            // nextInt(size) returns an index from 0 to size minus 1, so with the four colours idx
            // is 0, 1, 2 or 3.
            int idx = new Random().nextInt(listColor.size());
            String random = listColor.get(idx);

            linearanimlayout.setBackgroundColor(Color.parseColor(random));
        }catch (Exception e){
            e.printStackTrace();
        }
        msganim.setText(msg);
        getAnimation();
        // The hide is posted on the main-thread handler, so revertAnimation runs on the UI thread
        // 2.5 seconds after the banner appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revertAnimation();
            }
        }, 2500);
    }


    /**
     * Starts the slide_out_down animation on the banner and makes the banner visible, which brings
     * it into view.
     */
    public void getAnimation() {
        Animation animation= AnimationUtils.loadAnimation(mContext, R.anim.slide_out_down);
        linearanimlayout.startAnimation(animation);
        linearanimlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the slide_up_anim_new animation and marks the banner GONE, which removes it from the
     * layout until the next success.
     */
    public void revertAnimation() {
        Animation animation= AnimationUtils.loadAnimation(mContext, R.anim.slide_up_anim_new);
        linearanimlayout.startAnimation(animation);
        linearanimlayout.setVisibility(View.GONE);
    }


}
