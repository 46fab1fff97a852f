/*
 * Runs a three-step password reset: the user enters an email, the server mails a one-time code,
 * and the user then types that code and a new password. getOTP posts the email and, when the body
 * code is 200, stores the returned token and swaps the email panel for the code panel. The code
 * button only reads the code and shows the password panel; resetPassword then sends the new
 * password and the code, with the stored token in an Authorization header. The generate and
 * clicked2 flags block repeat requests while one is pending, and they are cleared when a request
 * fails so the user can retry. Success, the back arrow and the system back key each open
 * LoginActivity and finish this screen.
 */
package com.zalneza.stadia1.zalneza.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.forgotpassword.model.OtpGenerate;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.login.model.model.LoginActivity;
import com.zalneza.stadia1.zalneza.login.model.model.LoginModel;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Set when a code request starts and cleared if it fails or the server rejects the email;
     * while it is true, the first button will not ask again. The resend button does not check it.
     */
    boolean generate = false;
    /**
     * Set while a reset request is pending or after it succeeds, so extra taps on the password
     * button send nothing; cleared on any failure or rejection.
     */
    boolean clicked2;
    private ProgressBar progressBar;
    private EditText enterEmailEditText;
    private EditText enterOTPEditText;
    private EditText enterPasswordEditText;
    private EditText enterConfirmPasswordEditTExt;
    private Button doneButton;
    private Button otpDoneButton;
    private Button otpResendButton;
    private ImageView backButtonImageView;
    private Button passwordDoneButton;

    /**
     * Code typed in the second panel, kept so the third panel can send it with the new password.
     */
    private int otp;

    /**
     * Panels for the email, code and new-password steps; each step hides the panel it leaves and
     * shows the next one.
     */
    private LinearLayout linearLayout1,linearLayout2,linearLayout3;
    /**
     * Read here while the field still holds only what the layout gave it. It is overwritten with
     * the typed email once a code request succeeds, and the resend button sends whatever it holds
     * at that moment.
     */
    private String emailAddress;

    /**
     * Token from the successful code response; the reset request's interceptor reads this field
     * when that request runs.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);


        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout3=(LinearLayout)findViewById(R.id.linearLayout3);
        enterEmailEditText = (EditText)findViewById(R.id.enterEmailEditText);
        enterOTPEditText=(EditText)findViewById(R.id.enterOTPEditText);
        enterPasswordEditText=(EditText)findViewById(R.id.enterPasswordEditText);
        enterConfirmPasswordEditTExt=(EditText)findViewById(R.id.confirmPasswordEditText);

        doneButton = (Button)findViewById(R.id.doneButton);
        otpDoneButton=(Button)findViewById(R.id.otpDoneButton);
        otpResendButton=(Button)findViewById(R.id.otpResendButton);
        passwordDoneButton=(Button)findViewById(R.id.passwordDoneButton);

        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        backButtonImageView = (ImageView)findViewById(R.id.backbutton);

        // The resend path depends on getOTP's success branch reassigning this, because at this
        // point nothing has been typed yet.
        emailAddress = enterEmailEditText.getText().toString().trim();

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // Checks run in order (empty, email pattern, network, pending flag), and the first
                // one that fails shows its toast and stops the tap. For example, "ab" passes the
                // empty check but fails isValidEmail.
                if (enterEmailEditText.getText().toString().trim().equals("")){

                    Toast.makeText(ForgotPasswordActivity.this,
                            "Please enter your email",Toast.LENGTH_SHORT).show();
                }
                else if (!isValidEmail(enterEmailEditText.getText().toString().trim())){

                    Toast.makeText(ForgotPasswordActivity.this,"Please enter valid email address",Toast.LENGTH_SHORT).show();
                }
                else {
                    if(ConstantCode.isNetworkAvailable(ForgotPasswordActivity.this)){
                        // Refuses a second request while one is pending or after a code has
                        // already been sent.
                        if (!generate) {
                            getOTP(enterEmailEditText.getText().toString().trim());
                        }else{
                            Toast.makeText(ForgotPasswordActivity.this,
                                    "Otp already sent to your email address",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(ForgotPasswordActivity.this,
                                "Oops! There seems to be No Internet Connection! Please Try Again.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        otpDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // Only emptiness is checked here; the trimmed text is then turned into an int as
                // it stands.
                if (enterOTPEditText.getText().toString().length()==0){
                    Toast.makeText(ForgotPasswordActivity.this,"enter OTP",Toast.LENGTH_SHORT).show();
                }
                else{
                    // the server checks the code when the new password is sent
                    otp = Integer.parseInt(enterOTPEditText.getText().toString().trim());
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.VISIBLE);
                }
            }
        });
        otpResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                // Calls getOTP directly, skipping the generate check, so each tap sends another
                // request.
                getOTP(emailAddress);
            }
        });
        passwordDoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order, and the first one that fails stops the tap: empty password,
                // empty confirmation, trimmed length outside 8 to 40, then mismatch. For example,
                // "secret1" has 7 characters and is rejected, while "secret12" has 8 and passes
                // the length check.
                if (enterPasswordEditText.getText().toString().trim().equals("")){
                    Toast.makeText(ForgotPasswordActivity.this,
                            "Please enter password",Toast.LENGTH_SHORT).show();
                }
                else if (enterConfirmPasswordEditTExt.getText().toString().trim().equals("")){
                    Toast.makeText(ForgotPasswordActivity.this,"Please enter confirm password",
                            Toast.LENGTH_SHORT).show();
                }
                else if (enterPasswordEditText.getText().toString().trim().length() == 0 ||enterPasswordEditText.getText().toString().trim().length() < 8 || enterPasswordEditText.getText().toString().trim().length() > 40){
                    Toast.makeText(getApplicationContext(),"Please enter password between 8 to 40 character",
                            Toast.LENGTH_LONG).show();
                }
                else if (!enterConfirmPasswordEditTExt.getText().toString().equals(enterPasswordEditText.getText().toString())) {
                    Toast.makeText(getApplicationContext(),"Both passwords are not same", Toast.LENGTH_LONG).show();
                }
                else {
                    if (ConstantCode.isNetworkAvailable(ForgotPasswordActivity.this)) {

                        // Taps made while a reset is pending or after it succeeded are ignored
                        // without a message.
                        if (!clicked2){
                            resetPassword(enterPasswordEditText.getText().toString().trim(),otp);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),"Oops! There seems to be No Internet Connection! Please Try Again." ,
                                Toast.LENGTH_LONG).show();
                    }
                }


            }
        });

        // The arrow is hidden once a code is sent (see getOTP), so it can only be used to leave
        // from the email step.
        backButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ForgotPasswordActivity.this,LoginActivity.class));
                finish();
            }
        });

        // Records one screen view each time the screen is created, under a fixed name; onStart and
        // onStop report visibility to the shared analytics instance.
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("forget password");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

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
     * Posts to the UI thread and hides the keyboard for the focused view's window. If no view has
     * focus, getCurrentFocus returns null and the call throws; the catch only prints the trace.
     */
    public void hideSoftKeyBoard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager keyboard = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    IBinder iBinder = getCurrentFocus().getWindowToken();
                    if (iBinder != null && keyboard != null) {
                        keyboard.hideSoftInputFromWindow(iBinder, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void getOTP(String email) {

        // Set before the request goes out, so a second tap during the call is refused; each
        // failure path below sets it back to false.
        generate = true;

        progressBar.setVisibility(View.VISIBLE);

        // Each request builds its own client, with 60-second connect and read timeouts.
        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        httpClient.setReadTimeout(60, TimeUnit.SECONDS);
        //logging
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC); // request line and status only, bodies hold the token
        httpClient.interceptors().add(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        Api apiService = retrofit.create(Api.class);
        Call<OtpGenerate> call = apiService.otpGenerate(email);
        call.enqueue(new retrofit.Callback<OtpGenerate>() {
            @Override
            public void onResponse(Response<OtpGenerate> response, Retrofit retrofit) {

                Log.d("Code", String.valueOf(response.isSuccess()));

                progressBar.setVisibility(View.GONE);

                // Success takes two levels: the HTTP status must be successful and the body's code
                // must be 200. A successful reply with another code shows the server's message,
                // clears the email field and lets the user request again.
                if (response.isSuccess()) {
                    OtpGenerate otpGenerate = response.body();


                    if (otpGenerate.getCode() == 200){

                        // Saved for the Authorization header of the later reset request.
                        token = otpGenerate.getToken();

                        // Kept so the resend button targets the address that just succeeded.
                        emailAddress = enterEmailEditText.getText().toString().trim();

                        // Moves on to the code step and hides the back arrow.
                        linearLayout1.setVisibility(View.GONE);
                        backButtonImageView.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.VISIBLE);


                        Toast.makeText(ForgotPasswordActivity.this,otpGenerate.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(ForgotPasswordActivity.this,otpGenerate.getMessage(),Toast.LENGTH_SHORT).show();
                        enterEmailEditText.setText("");
                        generate = false;
                    }
                } else {
                    generate = false;
                    Toast.makeText(ForgotPasswordActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {

                generate = false;

                progressBar.setVisibility(View.GONE);
                // Only a timeout gets a toast; any other failure just hides the spinner and allows
                // a new request.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(),
                            "Connection Time Out",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Follows the same build-and-enqueue pattern as getOTP, but adds the token header and guards
     * with clicked2 instead of generate.
     */
    private void resetPassword(String password,int otp) {

        clicked2 = true;

        progressBar.setVisibility(View.VISIBLE);

        OkHttpClient httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        httpClient.setReadTimeout(60, TimeUnit.SECONDS);
        // Added before the logging interceptor; OkHttp runs application interceptors in the order
        // they were added, so the header is already on the request when it reaches the logger.
        httpClient.interceptors().add(new Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Reads the token field when the request runs, so a stored token "abc" gives the
                // header "Authorization: token abc".
                Request newRequest = request.newBuilder().addHeader("Authorization", "token " + token).build();
                return chain.proceed(newRequest);
            }
        });
        //logging
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC); // request line and status only, headers and body hold the token and password
        httpClient.interceptors().add(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        Api apiService = retrofit.create(Api.class);
        Call<LoginModel> call = apiService.setNewPassword(password,otp);
        call.enqueue(new retrofit.Callback<LoginModel>() {
            @Override
            public void onResponse(Response<LoginModel> response, Retrofit retrofit) {

                Log.d("Code", String.valueOf(response.isSuccess()));

                progressBar.setVisibility(View.GONE);

                if (response.isSuccess()) {
                    LoginModel loginModel = response.body();

                    // The body's code arrives as a string and is parsed; 200 means the password
                    // was changed, and the user is sent to LoginActivity with a fade.
                    if (Integer.parseInt(loginModel.getCode()) == 200) {


                        Toast.makeText(ForgotPasswordActivity.this,
                                "Your password has been successfully changed",
                                Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ForgotPasswordActivity.this,LoginActivity.class));
                        finish();
                        // Called right after finish, so the fade applies to leaving this screen
                        // and opening the login screen.
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                    else {
                        // clicked2 is cleared so the password button works again after the user
                        // goes back a step.
                        Toast.makeText(ForgotPasswordActivity.this, loginModel.getMsg(), Toast.LENGTH_SHORT).show();
                        clicked2 = false;
                        // back to the code step, so a mistyped code can be entered again or resent
                        linearLayout3.setVisibility(View.GONE);
                        linearLayout2.setVisibility(View.VISIBLE);
                    }
                } else {
                    clicked2 = false;
                    Toast.makeText(ForgotPasswordActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {

                progressBar.setVisibility(View.GONE);

                clicked2 = false;

                // Same as in getOTP: only a timeout is reported, while the spinner and clicked2
                // were already reset above so the button works again.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getApplicationContext(),
                            "Connection Time Out",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes this activity; LoginActivity is then started explicitly, so
        // back from any step lands on the login screen.
        super.onBackPressed();
        startActivity(new Intent(this,LoginActivity.class));
        finish();

    }
}
