/*
 * Runs the login screen: it validates the email and password, then calls the login API through
 * Retrofit and routes the user according to the reply. Push registration is started at creation.
 * On a login tap, register hooks a broadcast receiver and calls onRegistercompleted, which reads
 * the stored push id from MyApplication and calls userLogin. The click flag marks a login in
 * flight: userLogin sets it, every failure path clears it, and both the tap handler and the
 * receiver check it first. On code 200 the email and token are saved to UserPreference. The user
 * then goes to GameScheduleActivity when either team id is empty, or else to ProgressActivity with
 * the saved resume state.
 */
package com.zalneza.stadia1.zalneza.login.model.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.RegistrationIntentService;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.forgotpassword.ForgotPasswordActivity;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;
import com.zalneza.stadia1.zalneza.signup.model.model.SignUpActivity;
import com.zalneza.stadia1.zalneza.utilities.WakeLocker;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginActivity extends AppCompatActivity {
    UserPreference userPreference;
    Context mContext;
    /**
     * True from the start of userLogin until a non-200 reply, a non-success response or a failure
     * resets it. On success the activity finishes with it still true.
     */
    boolean click;
    EditText userNameEditText, passwordEditText;
    Button loginButton, signUpButton;
    ProgressBar progressBar;
    TextView forgetpassword, termsandconditions, privacypolicy;
    /**
     * Starts empty and is replaced by MyApplication's stored id in every onRegistercompleted call
     * before the login request is built.
     */
    String reg_id = "";
    /**
     * Registered in register() for DISPLAY_MESSAGE broadcasts and expects a "message" string
     * extra. A registered message calls onRegistercompleted again, which starts another login
     * unless one is in flight. The wake lock is held only while the broadcast is handled.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.d("enter in on recive", "true");
            WakeLocker.acquire(getApplicationContext());
            String newMessage = intent.getExtras().getString("message");
            Log.d("newMessage", newMessage);
            // Only the two registration messages count, and only while no login is in flight.
            if (!click && ((newMessage.trim().equals(getString(R.string.gcm_registered))) || (newMessage
                    .trim().equals(getString(R.string.server_registered))))) {
                Log.d("push registration id", reg_id);
                onRegistercompleted();
            }
            WakeLocker.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = LoginActivity.this;
        userPreference = new UserPreference(mContext);
        userNameEditText = (EditText) findViewById(R.id.userNameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        forgetpassword = (TextView) findViewById(R.id.forgetpassword);
        loginButton = (Button) findViewById(R.id.loginButton);
        signUpButton = (Button) findViewById(R.id.signUpButton);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        termsandconditions = (TextView) findViewById(R.id.termsandconditions);
        privacypolicy = (TextView) findViewById(R.id.privacypolicy);
        String mystring = "By Login  you agree to our Terms and Conditions";
        SpannableString content = new SpannableString(mystring);
        // Offset 27 is the first character after "By Login  you agree to our " (note the double
        // space), so only "Terms and Conditions" is underlined. The offset must move if the text
        // changes.
        content.setSpan(new UnderlineSpan(), 27, mystring.length(), 0);
        String mystring1 = "& Privacy Policy";
        SpannableString content1 = new SpannableString(mystring1);
        // Offset 2 skips "& ", so only "Privacy Policy" is underlined.
        content1.setSpan(new UnderlineSpan(), 2, mystring1.length(), 0);
        privacypolicy.setText(content1);
        termsandconditions.setText(content);
        // Started on every creation, before any login tap can call getGCMRegId.
        startService(new Intent(this, RegistrationIntentService.class));

        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("loginup");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.analytics().reportActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication.analytics().reportActivityStart(this);

    }

    private void setListener() {
        termsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.app-site.example/esports/tandc/"));
                // Opens the page in whatever app handles ACTION_VIEW for that URI.
                startActivity(intent);
            }
        });
        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.app-site.example/esports/privacypolicy/"));
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation so the toasts are not covered.
                hideSoftKeyBoard();
                checkLoginCondition();

            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                // Finishing here means Back from the sign-up screen does not return to this login
                // screen. The forgot-password handler below does the same.
                finish();
            }
        });
        forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    public void hideSoftKeyBoard() {
        // When no view has focus, getCurrentFocus returns null. The resulting exception is caught
        // and printed, so the call does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder binder = getCurrentFocus().getWindowToken();
                    if (null != binder && null != imm)
                        imm.hideSoftInputFromWindow(binder, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks run in order: a trimmed email that matches Patterns.EMAIL_ADDRESS, then a trimmed
     * password of 8 to 40 characters, then the network, then no login in flight. For example, "
     * 1234567  " trims to 7 characters and gets the password toast.
     */
    private void checkLoginCondition() {
        if (userNameEditText.getText().toString().trim().length() != 0 && isValidEmail(userNameEditText.getText().toString().trim())) {
            if (passwordEditText.getText().toString().trim().length() != 0 && passwordEditText.getText().toString().trim().length() >= 8 && passwordEditText.getText().toString().trim().length() <= 40) {
                if (ConstantCode.isNetworkAvailable(mContext)) {
                    // While a login is in flight, a further tap is ignored with no message.
                    if (!click) {
                        register();

                    }
                } else
                    Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Please enter password between 8 to 40 character", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Oops! You've entered an invalid E-mail.", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isValidEmail(CharSequence target) {
        // Null gives false, and everything else must match the whole pattern.
        return target == null ? false : android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void userLogin(String email, String pass) {
        progressBar.setVisibility(View.VISIBLE);
        // The flag is set before the request goes out, so taps and broadcasts arriving meanwhile
        // do not start a second login.
        click = true;
        OkHttpClient okClient = new OkHttpClient();
        // With 60-second limits, a server that stalls reaches onFailure as a
        // SocketTimeoutException.
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // credentials and token travel in this exchange, so nothing is logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okClient.interceptors().add(logging);
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = restAdapter.create(Api.class);
        Call<LoginModel> call = api.login(email, pass, 2, reg_id);
        call.enqueue(new retrofit.Callback<LoginModel>() {
            @Override
            public void onResponse(Response<LoginModel> response, Retrofit retrofit) {

                // The progress bar is hidden whatever the outcome.
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    LoginModel feedPojos = response.body();
                    // The code arrives as a string and is parsed. Any value other than 200 shows
                    // the server's msg and re-enables login.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        userPreference.setEmail(mContext, feedPojos.getEmail());
                        userPreference.setToken(mContext, feedPojos.getToken());
                        // An empty value in either team id sends the user to the schedule. Only
                        // when both are present does the resume path below run.
                        if (feedPojos.getTeam_vs_team_id().equalsIgnoreCase("") || feedPojos.getTeamId().equalsIgnoreCase("")) {
                            startActivity(new Intent(LoginActivity.this, GameScheduleActivity.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        } else {
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            // Today's date is stored in yyyy-MM-dd form, and the English locale
                            // keeps the digits ASCII.
                            userPreference.setTeamDate(dateFormat1.format(Calendar.getInstance().getTime()));

                            userPreference.setResume(true);
                            userPreference.setResultDeclared(feedPojos.ismatchend());
                            // Parsed only on this branch, where both ids are known to be
                            // non-empty.
                            userPreference.setChosenTeamId(Integer.parseInt(feedPojos.getTeamId()));
                            userPreference.setVersusTeamId(Integer.parseInt(feedPojos.getTeam_vs_team_id()));
                            startActivity(new Intent(LoginActivity.this, ProgressActivity.class));
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }


                    } else {
                        click = false;
                        Toast.makeText(getApplicationContext(), feedPojos.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    click = false;
                    Toast.makeText(getApplicationContext(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                click = false;
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                // Only timeouts show a message. If ConstantCode.isOnline also reports no
                // connection, a second toast follows. Other failures just hide the progress bar
                // and allow another tap.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please check your connection and try again", Toast.LENGTH_LONG).show();
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
    }

    /**
     * Throws with the error_config text, filled with the given name, when the reference is null.
     */
    private void checkNotNull(final Object reference, final String name) {
        if (reference == null) {
            throw new NullPointerException(
                    getString(R.string.error_config, name));
        }
    }


    /**
     * Registers the receiver, then calls onRegistercompleted directly, so login does not wait for
     * a broadcast. A later matching broadcast calls it again while no login is in flight. If the
     * first call throws, the catch calls it once more.
     */
    private void register() {
        String SENDER_ID = "YOUR_GCM_SENDER_ID";
        checkNotNull(SENDER_ID, "SENDER_ID");
        // The receiver stays registered until onRegistercompleted sees a non-empty id, or until
        // onDestroy.
        registerReceiver(mHandleMessageReceiver, new IntentFilter("com.zalneza.stadia1.DISPLAY_MESSAGE"));
        try {
            onRegistercompleted();

        } catch (Exception e) {
            onRegistercompleted();
            e.printStackTrace();
        }
    }

    private void onRegistercompleted() {

        // The id is read afresh on each call, so a call triggered by a broadcast sends the newly
        // stored id.
        reg_id = ((MyApplication) getApplicationContext()).getGCMRegId(LoginActivity.this);
        // The login starts before the id check, so it is sent even when the id is empty or null.
        userLogin(userNameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
        // With no id yet, the receiver is left registered so a later registration broadcast can
        // start another login once this one has failed.
        if ((this.reg_id == null) || (this.reg_id.trim().length() <= 0) || (this.mHandleMessageReceiver == null))
            return;
        try
        {
            // Throws IllegalArgumentException if the receiver is no longer registered, which is
            // caught and printed.
            unregisterReceiver(this.mHandleMessageReceiver);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();

        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.mHandleMessageReceiver != null)
            try
            {
                // This also runs after onRegistercompleted has already unregistered the receiver;
                // the resulting IllegalArgumentException is caught.
                unregisterReceiver(this.mHandleMessageReceiver);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
    }
}
