/*
 * Sign-up screen that checks the form locally, then chains two network calls: an e-mail check
 * whose verdict becomes a 1 or 0 flag, and the register call that sends that flag with the name,
 * e-mail, password, push id and country. The country arrives asynchronously from a started service
 * and stays empty if that service has not answered by the time register is sent. The click flag
 * and the progress bar both span the two requests, which run one after the other, and are reset
 * when register fails or returns a non-200 code. On success the token, e-mail and display name are
 * saved before GameScheduleActivity opens.
 */
package com.zalneza.stadia1.zalneza.signup.model.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.location.GetCountryNameService;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Sign-up screen. It looks up the country through GetCountryNameService, checks name, email and
 * password, asks the e-mail check whether the address is real, registers, then opens
 * GameScheduleActivity.
 */
public class SignUpActivity extends AppCompatActivity {
    /**
     * Placeholder for the e-mail check's access key, like SENDER_ID in LoginActivity.
     */
    private static final String ACCESS_KEY = "YOUR_EMAIL_CHECK_ACCESS_KEY";

    UserPreference userPreference;
    Context mContext;
    /**
     * Stops duplicate sign-up requests. It is set when the e-mail check starts and cleared in
     * onFailure or on a non-200 code of register.
     */
    boolean click;
    EditText nameEditText, emailEditText, passwordEditText;
    Button signUpButton;
    ProgressBar progressBar;
    /**
     * Empty until GetCountryNameService answers. It is sent with register.
     */
    String country = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        mContext = SignUpActivity.this;
        userPreference = new UserPreference(mContext);
        nameEditText = (EditText) findViewById(R.id.nameEditText);
        emailEditText = (EditText) findViewById(R.id.emailEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        signUpButton = (Button) findViewById(R.id.signUpButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The lookup starts at once so the country has the most time to arrive before the user
        // submits.
        Intent intent = new Intent(this, GetCountryNameService.class);
        intent.putExtra(ConstantCode.RECEIVER, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // The Handler is created on the main thread in onCreate, so this callback also
                // runs on the main thread and writes country there.
                country = resultData.getString(ConstantCode.RESULT_DATA_KEY);
            }
        });
        startService(intent);

        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Reports one screen view per creation of this screen.
        mTracker.setScreenName("signup");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation so the toasts shown next are not
                // covered by it.
                hideSoftKeyBoard();
                checkSignUpCondition();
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

    public void hideSoftKeyBoard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no view has focus, getCurrentFocus() returns null; the exception this
                // raises is caught and printed, and the sign-up tap still goes on.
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

    private void checkSignUpCondition() {
        String name = nameEditText.getText().toString().trim();
        String email = emailEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        // Checks run in a fixed order, and only the first failing check shows a toast: name, then
        // e-mail, then password, then network.
        if (name.length() == 0) {
            Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_LONG).show();
        } else if (email.length() == 0 || !isValidEmail(email)) {
            Toast.makeText(getApplicationContext(), "Oops! You've entered an invalid E-mail.", Toast.LENGTH_LONG).show();
        } else if (password.length() < 8 || password.length() > 40) {
            Toast.makeText(getApplicationContext(), "Please enter password between 8 to 40 character", Toast.LENGTH_LONG).show();
        } else if (ConstantCode.isNetworkAvailable(mContext)) {
            // While a request is in flight, further taps do nothing.
            if (!click) {
                // Once a request is in flight, further taps do nothing until click is cleared.
                verifyEmail(name, email, password);
            }
        } else {
            Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isValidEmail(CharSequence target) {
        // Null is treated as invalid instead of being passed to the matcher.
        return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Asks the e-mail check about the address, then registers with its verdict: 1 when the format
     * is valid and the mailbox exists, 0 otherwise or when the check fails.
     */
    private void verifyEmail(final String name, final String email, final String password) {
        // The progress bar shown here stays visible through both requests; only the register
        // callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);
        click = true;
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // the access key and the e-mail travel in the query, so nothing is logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okClient.interceptors().add(logging);
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.EmailCheck_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Api api = restAdapter.create(Api.class);
        Call<EmailValidation> call = api.emailVerify(ACCESS_KEY, email, "1", "1");
        call.enqueue(new retrofit.Callback<EmailValidation>() {
            @Override
            public void onResponse(Response<EmailValidation> response, Retrofit retrofit) {
                // Starts at 0, so an HTTP error or an empty body gives the same result as a
                // rejected address.
                int emailVerified = 0;
                if (response.isSuccess() && response.body() != null) {
                    EmailValidation emailValidation = response.body();
                    if (emailValidation.isFormat_valid() && emailValidation.isSmtp_check())
                        emailVerified = 1;
                }
                // The register call is made from inside this callback, so it always waits for the
                // e-mail check to finish.
                userSignUp(name, email, password, emailVerified);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed check does not block sign-up; it only sends 0 as the verdict.
                userSignUp(name, email, password, 0);
            }
        });
    }

    public void userSignUp(final String name, final String email, String pass, int emailVerified) {
        // Empty when push registration has never succeeded; it is sent as is.
        String reg_id = ((MyApplication) getApplicationContext()).getGCMRegId(SignUpActivity.this);
        OkHttpClient okClient = new OkHttpClient();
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
        // country is read now, so an answer from the lookup service that arrives later is not
        // sent.
        Call<SignupModel> call = api.register(email, pass, name, 2, reg_id, emailVerified, country);
        call.enqueue(new retrofit.Callback<SignupModel>() {
            @Override
            public void onResponse(Response<SignupModel> response, Retrofit retrofit) {
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                if (response.isSuccess()) {
                    SignupModel signupModel = response.body();
                    // The code arrives as text and is parsed before being compared, so "200"
                    // counts as success.
                    if (Integer.parseInt(signupModel.getCode()) == 200) {
                        // These values are saved before the next screen starts, so
                        // GameScheduleActivity can read them.
                        userPreference.setToken(mContext, signupModel.getToken());
                        userPreference.setEmail(mContext, email);
                        userPreference.setDisplayname(mContext, signupModel.getDisplayname());
                        startActivity(new Intent(SignUpActivity.this, GameScheduleActivity.class));
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        // Finishing keeps Back from returning to the sign-up form.
                        finish();
                    } else {
                        click = false;
                        Toast.makeText(getApplicationContext(), signupModel.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A non-success HTTP status only re-enables the button; no message is shown.
                    click = false;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                click = false;
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.GONE);
                // Only timeouts show a message; any other failure just clears the flag and hides
                // the progress bar.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(), "Server is not responding please check your connection and try again", Toast.LENGTH_LONG).show();
                    // A second toast appears when the device also seems to be offline.
                    if (!ConstantCode.isOnline()) {
                        Toast.makeText(getApplicationContext(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the login screen is then opened explicitly, so Back always
        // leads to login.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
