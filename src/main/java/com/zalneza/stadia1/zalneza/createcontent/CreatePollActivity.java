/*
 * Builds the poll-authoring screen: a question, two fixed options and two optional rows (3 and 4)
 * that the add and delete controls show, hide and clear, each field with a live
 * remaining-character counter. Tapping Done hides the keyboard, checks connectivity, then
 * validates: the question must be non-blank, no two filled options may match ignoring case and
 * surrounding spaces, and at least two options must be filled. A valid poll goes out as one
 * asynchronous Retrofit request carrying the stored token. The clickdone flag blocks a second
 * submit until a response or failure arrives. On success the form is cleared and a coloured banner
 * slides in and is hidden 2.5 seconds later through the shared handler.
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

/**
 * Holds the view references found in onCreate plus the submit state (counter, clickdone) shared by
 * validation, the network callbacks and the banner code.
 */
public class CreatePollActivity extends AppCompatActivity {

    private ImageView backbutton;
    private ImageView addMoreOption,deleteOption,deletePollOption1,pollOrQuizImageView;
    private RelativeLayout layout3,layout4;
    private EditText questionEditText,editText1,editText2,editText3,editText4;
    private TextView textView1,textView2,textView3,textView4,characterCountTextView;
    private TextView toolbarTitleView;
    private LinearLayout addLayout;
    private ProgressBar progressBar;
    private Button doneButton;
    /**
     * Banner background candidates as hex strings for Color.parseColor; startAnim picks one at
     * random for each success.
     */
    String[] color = { "#E65100", "#B71C1C", "#4A148C", "#01579B" };
    Context mContext;
    UserPreference userPreference;
    /**
     * Number of non-empty, non-duplicate options found by the current checkFields run; set back to
     * 0 on every rejecting path and after success.
     */
    private int counter=0;
    /**
     * Created while the activity is being constructed, so it posts to that thread's looper;
     * startAnim uses it for the delayed banner hide.
     */
    Handler handler =new Handler();
    LinearLayout linearanimlayout;
    /**
     * True from the moment submitPoll starts a request until a callback clears it; while true,
     * further submitPoll calls do nothing.
     */
    boolean clickdone;
    TextView msganim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_poll);
        userPreference=new UserPreference(this);
        mContext=this;
        questionEditText=(EditText) findViewById(R.id.questionEditText);
        editText1=(EditText) findViewById(R.id.editText1);
        editText2=(EditText) findViewById(R.id.editText2);
        editText3=(EditText) findViewById(R.id.editText3);
        editText4=(EditText) findViewById(R.id.editText4);
        editText1.setHint("option 1");
        editText2.setHint("option 2");
        editText3.setHint("option 3");
        editText4.setHint("option 4");
        textView1=(TextView) findViewById(R.id.textView1);
        textView2=(TextView) findViewById(R.id.textView2);
        textView3=(TextView) findViewById(R.id.textView3);
        textView4=(TextView) findViewById(R.id.textView4);
        characterCountTextView=(TextView) findViewById(R.id.characterCountTextVew);
        toolbarTitleView=(TextView) findViewById(R.id.toolbarTitleView);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        backbutton.setVisibility(View.VISIBLE);
        addMoreOption=(ImageView) findViewById(R.id.addImageView);
        deleteOption=(ImageView) findViewById(R.id.deletePollOption);
        deletePollOption1=(ImageView) findViewById(R.id.deletePollOption1);
        pollOrQuizImageView=(ImageView) findViewById(R.id.pollOrQuizIcon);
        layout4=(RelativeLayout) findViewById(R.id.option4Layout);
        layout3=(RelativeLayout) findViewById(R.id.option3Layout);
        linearanimlayout=(LinearLayout)findViewById(R.id.linearanimlayout);
        msganim=(TextView)findViewById(R.id.msganim);
        addLayout=(LinearLayout) findViewById(R.id.addLayout);
        doneButton=(Button) findViewById(R.id.doneButton);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);


        // With row 3 hidden, the first two branches act the same: they show row 3 empty and keep
        // the add control. Otherwise row 4 is shown empty and the add control is hidden, because
        // four options is the limit. Example: two options shown, tap once for three, tap again for
        // four with no add control left.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(layout3.getVisibility()==View.GONE && layout4.getVisibility()==View.GONE)
                {
                    layout3.setVisibility(View.VISIBLE);
                    editText3.setText("");
                    addLayout.setVisibility(View.VISIBLE);
                }
                else if(layout3.getVisibility()==View.GONE)
                {
                    layout3.setVisibility(View.VISIBLE);
                    editText3.setText("");
                    addLayout.setVisibility(View.VISIBLE);

                }
                else
                {
                    editText4.setText("");
                    layout4.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                }
            }
        });

        deleteOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both extra rows visible, this hides and clears option 4 and leaves option 3
                // shown. With only option 3 visible, it hides and clears option 3. Either way there
                // is room to add again.
                if(layout4.getVisibility()==View.VISIBLE)
                {
                    layout4.setVisibility(View.GONE);
                    layout3.setVisibility(View.VISIBLE);
                    editText4.setText("");
                    addLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    layout3.setVisibility(View.GONE);
                    editText3.setText("");
                    addLayout.setVisibility(View.VISIBLE);
                }

            }
        });
        // Removes only row 4 and brings back the add control; row 3 keeps its visibility and text.
        deletePollOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout4.setVisibility(View.GONE);
                editText4.setText("");
                addLayout.setVisibility(View.VISIBLE);

            }
        });

        // Switches to the quiz-creation screen without finishing this one, so returning brings
        // back the poll as typed.
        pollOrQuizImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                startActivity(new Intent(CreatePollActivity.this,CreateQuizActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Each limit is read once from the count label's starting text, so those labels must hold
        // a plain integer or parseInt throws and onCreate fails. Later label changes do not change
        // the captured limit.
        editTextCharacterCount(questionEditText, Integer.parseInt(characterCountTextView.getText().toString()));
        editTextCharacterCount(editText1,Integer.parseInt(textView1.getText().toString()));
        editTextCharacterCount(editText2,Integer.parseInt(textView2.getText().toString()));
        editTextCharacterCount(editText3,Integer.parseInt(textView3.getText().toString()));
        editTextCharacterCount(editText4,Integer.parseInt(textView4.getText().toString()));

        toolbarTitleView.setText(R.string.title_create_poll_activity);
        // The keyboard is hidden first so the toast or banner that follows is not covered by it.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                sendData();
            }
        });

        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Create poll");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The stored resume preference picks the destination; both routes clear the task so this
        // screen is not left behind it.
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                if(userPreference.getResume()) {
                    Intent main = new Intent(CreatePollActivity.this, ProgressActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(main);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }else {
                    Intent main = new Intent(CreatePollActivity.this, GameScheduleActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(main);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        });
    }

    /**
     * Runs on the UI thread. If no view has focus, getCurrentFocus returns null, the resulting
     * exception is caught and printed, and the keyboard stays as it was.
     */
    public void hideSoftKeyBoard() {
        runOnUiThread(new Runnable() {
            public void run() {

                try {

                    InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder iBinder= getCurrentFocus().getWindowToken();
                    if (iBinder != null && keyboard != null) {
                        keyboard.hideSoftInputFromWindow(iBinder, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics start and stop reports are paired with onStop so the screen is tracked only
        // while visible.
        MyApplication.analytics().reportActivityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.analytics().reportActivityStop(this);
    }

    /**
     * Connectivity is checked before any validation; when offline only the toast appears and the
     * fields are untouched.
     */
    private void sendData(){
        if(ConstantCode.isNetworkAvailable(this)) {
            checkFields();
        }else{
            Toast.makeText(this,"Oops! There seems to be No Internet Connection! Please Try Again.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the limit minus the current length after each change. Example: limit 100 and the field
     * holds "Who wins?" (9 characters), so the label reads 91. The result is not clamped at zero.
     */
    private void editTextCharacterCount(final EditText editText, final int characterCount)
    {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The field is matched by identity against the five views; the final else serves
                // editText4 and would update textView4 for any other field registered here.
                if(editText==questionEditText)
                {
                    int currentCharacter=characterCount-s.length();
                    characterCountTextView.setText(String.valueOf(currentCharacter));
                }
                else if (editText==editText1)
                {
                    int currentCharacter=characterCount-s.length();
                    textView1.setText(String.valueOf(currentCharacter));
                }
                else if (editText==editText2)
                {
                    int currentCharacter=characterCount-s.length();
                    textView2.setText(String.valueOf(currentCharacter));
                }
                else if (editText==editText3)
                {
                    int currentCharacter=characterCount-s.length();
                    textView3.setText(String.valueOf(currentCharacter));
                }
                else
                {
                    int currentCharacter=characterCount-s.length();
                    textView4.setText(String.valueOf(currentCharacter));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    private void checkFields()
    {
        // count filled options afresh on every submit
        counter=0;
        // A blank question stops validation before any option is examined.
        if(questionEditText.getText().toString().trim().length()>0)
        {
            if (editText1.getText().toString().trim().length()> 0) {


                // Filled option 1 is compared with the other three after trimming, ignoring case;
                // "Yes" and " yes " count as the same. Empty or cleared hidden rows never match a
                // filled option. The first match aborts the whole submit.
                if(editText2.getText().toString().trim().equalsIgnoreCase(editText1.getText().toString().trim()) || editText3.getText().toString().trim().equalsIgnoreCase(editText1.getText().toString().trim()) || editText4.getText().toString().trim().equalsIgnoreCase(editText1.getText().toString().trim()))
                {
                    counter=0;
                    Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                    return;
                }
                else
                    counter++;
            }
            // Each option is checked on its own, so gaps are allowed: only options 2 and 4 filled
            // gives counter 2 and the poll is accepted.
            if (editText2.getText().toString().trim().length()  > 0) {
                if(editText1.getText().toString().trim().equalsIgnoreCase(editText2.getText().toString().trim()) || editText3.getText().toString().trim().equalsIgnoreCase(editText2.getText().toString().trim()) || editText4.getText().toString().trim().equalsIgnoreCase(editText2.getText().toString().trim()))
                {
                    counter=0;
                    Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                    return;

                }else
                    counter++;

            }
            if (editText3.getText().toString().trim().length()  > 0) {
                if(editText1.getText().toString().trim().equalsIgnoreCase(editText3.getText().toString().trim()) || editText2.getText().toString().trim().equalsIgnoreCase(editText3.getText().toString().trim()) || editText4.getText().toString().trim().equalsIgnoreCase(editText3.getText().toString().trim()))
                {
                    counter=0;
                    Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                    return;
                }else
                    counter++;

            }
            if (editText4.getText().toString().trim().length()  > 0) {
                if(editText1.getText().toString().trim().equalsIgnoreCase(editText4.getText().toString().trim()) || editText3.getText().toString().trim().equalsIgnoreCase(editText4.getText().toString().trim()) || editText2.getText().toString().trim().equalsIgnoreCase(editText4.getText().toString().trim()))
                {
                    counter=0;
                    Toast.makeText(getApplicationContext(), "Please do not enter same content in options", Toast.LENGTH_LONG).show();
                    return;

                }else
                    counter++;

            }


            // Example: only option 1 filled leaves counter at 1, so this message shows and nothing
            // is sent.
            if(counter<2) {
                counter=0;
                Toast.makeText(getApplicationContext(),"Please fill at least two options",Toast.LENGTH_LONG).show();

            }
            else
            {
                // All four fields are read whether or not their rows are visible. A removed row
                // was cleared, so it is sent as an empty string.
                String op1=editText1.getText().toString().trim();
                String op2=editText2.getText().toString().trim();
                String op3=editText3.getText().toString().trim();
                String op4=editText4.getText().toString().trim();
                String nam=questionEditText.getText().toString().trim();
                // The question and options are sent trimmed, in on-screen order, with empty
                // strings for blank ones.
                submitPoll(nam,op1,op2,op3,op4);

            }
        }
        else{

            Toast.makeText(getApplicationContext(),"you have missed entering Question ",Toast.LENGTH_LONG).show();
            counter=0;


        }

    }

    /**
     * Public, so callers other than checkFields skip validation; the clickdone guard still keeps
     * to one request in flight. A new OkHttp client and Retrofit instance are built for each
     * submit.
     */
    public void submitPoll(String ques, String opt1, String opt2, String opt3, String opt4) {
        if(!clickdone) {

            clickdone = true;
            progressBar.setVisibility(View.VISIBLE);
            final String token = userPreference.getToken(mContext);

            OkHttpClient okClient = new OkHttpClient();
            // A connect or read taking over 60 seconds ends in onFailure with
            // SocketTimeoutException, the one failure case that gets a message.
            okClient.setConnectTimeout(60, TimeUnit.SECONDS);
            okClient.setReadTimeout(60, TimeUnit.SECONDS);
            // Adds an Authorization header of the form "token " plus the value read when this
            // submit began to every request this client makes.
            okClient.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();

                    request = request.newBuilder().addHeader("Authorization", "token " + token).build();

                    return chain.proceed(request);
                }

            });
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC keeps the Authorization header out of the log
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            okClient.interceptors().add(logging);
            // Responses are turned from JSON into CreateQuizModel by Gson; the base URL comes from
            // ConstantCode.
            Retrofit restAdapter = new Retrofit.Builder().baseUrl(ConstantCode.Base_Url).client(okClient).addConverterFactory(GsonConverterFactory.create()).build();

            Api api = restAdapter.create(Api.class);

            // The fixed first and last arguments are sent on every submit from this screen, around
            // the question and the four options.
            Call<CreateQuizModel> call = api.createQuizandpoll("1", ques, opt1, opt2, opt3, opt4, "");

            // On Android these callbacks are delivered on the main thread, which is why they can
            // touch views and toast directly.
            call.enqueue(new retrofit.Callback<CreateQuizModel>() {
                @Override
                public void onResponse(retrofit.Response<CreateQuizModel> response, Retrofit retrofitInstance) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    if (response.isSuccess()) {
                        CreateQuizModel feedPojos = response.body();
                        // The body has its own status code as a string; only 200 clears the form,
                        // and any other code shows the server's message instead.
                        if (Integer.parseInt(feedPojos.getCode()) == 200) {
                            // Clearing each field fires its text watcher, so every counter label
                            // goes back to its full limit. Rows 3 and 4 stay visible or hidden as
                            // they were.
                            questionEditText.setText("");
                            editText1.setText("");
                            editText2.setText("");
                            editText3.setText("");
                            editText4.setText("");
                            counter = 0;
                            clickdone = false;
                            startAnim(feedPojos.getMessage());



                        } else {
                            clickdone = false;
                            Toast.makeText(getApplicationContext(), feedPojos.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    } else {
                        // A non-success HTTP status only re-enables submitting; beyond hiding the
                        // progress bar, the user sees nothing.
                        clickdone = false;
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    // Re-enabling comes first so a retry is possible whatever the failure.
                    clickdone = false;
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // Other failures only hide the progress bar. On a timeout a second toast
                    // follows when ConstantCode.isOnline reports no access.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(getApplicationContext(), "Server is not responding please check your your connection and try again", Toast.LENGTH_LONG).show();
                        if (!ConstantCode.isOnline()) {
                            Toast.makeText(getApplicationContext(), "No interent Access", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });
        }
    }

    /**
     * Colours the banner, sets its text and slides it in, then posts revertAnimation to run 2500
     * ms later. A colour parse failure is caught, so the banner still appears with its previous
     * background.
     */
    private void startAnim(String msg){
            try {
                List<String> listColor = new ArrayList<>(
                        Arrays.asList(color));
                //Find a random color from the list
                int idx = new Random().nextInt(listColor.size());
                String random = listColor.get(idx);
                linearanimlayout.setBackgroundColor(Color.parseColor(random));
            }catch(Exception e) {
                e.printStackTrace();
            }

            // The string concatenation makes a null message show as the text "null" instead of
            // throwing.
            msganim.setText(""+msg);
            getAnimation();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    revertAnimation();

                }
            },2500);

        }
        /**
         * The animation starts first and the banner is made visible right after, so it slides into
         * view.
         */
        public void getAnimation()
        {
            Animation animation= AnimationUtils.loadAnimation(mContext, R.anim.slide_out_down);
            linearanimlayout.startAnimation(animation);
            linearanimlayout.setVisibility(View.VISIBLE);



        }
        /**
         * The banner is set to GONE right after its slide-up animation starts.
         */
        public void revertAnimation()
        {
            Animation animation= AnimationUtils.loadAnimation(mContext, R.anim.slide_up_anim_new);
            linearanimlayout.startAnimation(animation);
            linearanimlayout.setVisibility(View.GONE);

        }

    /**
     * The system back key returns to whatever is below in the stack, unlike the toolbar back
     * control, which restarts the task at a fixed screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
