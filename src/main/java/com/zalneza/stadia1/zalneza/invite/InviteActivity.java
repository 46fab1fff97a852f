/*
 * Collects up to five friend e-mail addresses, checks each against the platform e-mail pattern and
 * posts the valid ones in one form request, then marks each field with a right or wrong icon from
 * the server's answer for that address. A tap on Done fills values with field number to trimmed
 * address. createInviteString then joins those addresses into one string, and the InviteEmail task
 * sends it off the main thread and reads the JSON result back on it. values links the tap to the
 * result: onPostExecute maps each returned address to its field through it, so it must still hold
 * the sent addresses when the answer arrives. Done stays disabled from the tap until an error path
 * or a 2000 ms reset for a field turns it back on, so no second request can start meanwhile.
 */
package com.zalneza.stadia1.zalneza.invite;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InviteActivity extends AppCompatActivity {

    private ImageView backbutton;

    /**
     * Five input fields numbered 1 to 5. That number is the key used in values, and it picks the
     * matching rightOrWrongImageView when results come back.
     */
    private EditText enterEmailEditText1;
    private EditText enterEmailEditText2;
    private EditText enterEmailEditText3;
    private EditText enterEmailEditText4;
    private EditText enterEmailEditText5;

    private ImageView rightOrWrongImageView1;
    private ImageView rightOrWrongImageView2;
    private ImageView rightOrWrongImageView3;
    private ImageView rightOrWrongImageView4;
    private ImageView rightOrWrongImageView5;

    private Button doneButton;

    /**
     * Shown while the request runs and hidden in onPostExecute whatever the outcome.
     */
    private ProgressBar progressBar;

    /**
     * Maps field number (1 to 5) to the trimmed address from that field that passed the pattern
     * check, and is rebuilt on each Done tap. It holds at most five entries, which the five-slot
     * arrays in onPostExecute rely on.
     */
    private HashMap<Integer, String> values = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        TextView toolbarTitleView = (TextView) findViewById(R.id.toolbarTitleView);
        toolbarTitleView.setText("Invite Your Friends");

        backbutton = (ImageView) findViewById(R.id.backbutton);
        backbutton.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        enterEmailEditText1 = (EditText) findViewById(R.id.enterEmailEditText1);
        enterEmailEditText2 = (EditText) findViewById(R.id.enterEmailEditText2);
        enterEmailEditText3 = (EditText) findViewById(R.id.enterEmailEditText3);
        enterEmailEditText4 = (EditText) findViewById(R.id.enterEmailEditText4);
        enterEmailEditText5 = (EditText) findViewById(R.id.enterEmailEditText5);

        rightOrWrongImageView1 = (ImageView) findViewById(R.id.rightOrWrongImageView1);
        rightOrWrongImageView2 = (ImageView) findViewById(R.id.rightOrWrongImageView2);
        rightOrWrongImageView3 = (ImageView) findViewById(R.id.rightOrWrongImageView3);
        rightOrWrongImageView4 = (ImageView) findViewById(R.id.rightOrWrongImageView4);
        rightOrWrongImageView5 = (ImageView) findViewById(R.id.rightOrWrongImageView5);

        doneButton = (Button) findViewById(R.id.doneButton);

        // The cast needs MyApplication to be the running application class, or it throws. One
        // screen-view hit is sent through its shared tracker each time onCreate runs.
        MyApplication application = (MyApplication) getApplication();

        Tracker mTracker = application.getDefaultTracker();

        mTracker.setScreenName("Invite Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPreference userPreference = new UserPreference(InviteActivity.this);
                hideSoftKeyBoard();
                // getResume picks the screen to return to: true goes to ProgressActivity, false to
                // GameScheduleActivity. NEW_TASK with CLEAR_TASK clears the current task first, so
                // the target becomes the only activity and Back from it does not come here.
                if(userPreference.getResume()){
                    Intent main = new Intent(InviteActivity.this, ProgressActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(main);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                } else {
                    Intent main = new Intent(InviteActivity.this, GameScheduleActivity.class);
                    main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(main);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled at once so repeated taps cannot queue more requests. Each path below
                // that does not send turns it back on, and the sending path leaves that to the
                // task's result.
                doneButton.setEnabled(false);

                // Blank or whitespace-only fields count as empty. Only when all five are empty
                // does the tap stop here with a prompt.
                if (TextUtils.isEmpty(enterEmailEditText1.getText().toString().trim()) &&
                        TextUtils.isEmpty(enterEmailEditText2.getText().toString().trim()) &&
                        TextUtils.isEmpty(enterEmailEditText3.getText().toString().trim()) &&
                        TextUtils.isEmpty(enterEmailEditText4.getText().toString().trim()) &&
                        TextUtils.isEmpty(enterEmailEditText5.getText().toString().trim())) {

                    doneButton.setEnabled(true);
                    Toast.makeText(InviteActivity.this, "Please invite at least one e-mail", Toast.LENGTH_SHORT).show();
                } else {
                    // An invalid address gets an inline error and is left out of values. The valid
                    // addresses from the other fields are still sent. values holds only this tap's
                    // addresses.
                    values.clear();
                    // Each field is handled on its own. For example, a well-formed address in
                    // field 1 and the text abc in field 2 give values {1: that address} and an
                    // inline error on field 2. A blank field is skipped with no error.
                    if (!TextUtils.isEmpty(enterEmailEditText1.getText().toString().trim()) &&
                            isValidEmail(enterEmailEditText1.getText().toString().trim())) {
                        values.put(1, enterEmailEditText1.getText().toString().trim());
                    } else if (!TextUtils.isEmpty(enterEmailEditText1.getText().toString().trim())) {
                        enterEmailEditText1.setError("Oops! You've entered an invalid E-mail.");
                    }
                    if (!TextUtils.isEmpty(enterEmailEditText2.getText().toString().trim()) &&
                            isValidEmail(enterEmailEditText2.getText().toString().trim())) {
                        values.put(2, enterEmailEditText2.getText().toString().trim());
                    } else if (!TextUtils.isEmpty(enterEmailEditText2.getText().toString().trim())) {
                        enterEmailEditText2.setError("Oops! You've entered an invalid E-mail.");
                    }
                    if (!TextUtils.isEmpty(enterEmailEditText3.getText().toString().trim()) &&
                            isValidEmail(enterEmailEditText3.getText().toString().trim())) {
                        values.put(3, enterEmailEditText3.getText().toString().trim());
                    } else if (!TextUtils.isEmpty(enterEmailEditText3.getText().toString().trim())) {
                        enterEmailEditText3.setError("Oops! You've entered an invalid E-mail.");
                    }
                    if (!TextUtils.isEmpty(enterEmailEditText4.getText().toString().trim()) &&
                            isValidEmail(enterEmailEditText4.getText().toString().trim())) {
                        values.put(4, enterEmailEditText4.getText().toString().trim());
                    } else if (!TextUtils.isEmpty(enterEmailEditText4.getText().toString().trim())) {
                        enterEmailEditText4.setError("Oops! You've entered an invalid E-mail.");
                    }
                    if (!TextUtils.isEmpty(enterEmailEditText5.getText().toString().trim()) &&
                            isValidEmail(enterEmailEditText5.getText().toString().trim())) {
                        values.put(5, enterEmailEditText5.getText().toString().trim());
                    } else if (!TextUtils.isEmpty(enterEmailEditText5.getText().toString().trim())) {
                        enterEmailEditText5.setError("Oops! You've entered an invalid E-mail.");
                    }

                    // Called even when every non-blank field was invalid. In that case
                    // createInviteString finds values empty and shows its own message.
                    createInviteString();
                }

            }
        });

    }

    /**
     * Joins values into the payload: each address gets a ':' prefix, and entries are separated by
     * ','. For example, {1: A} gives :A and {1: A, 3: B} gives :A,:B, in the map's iteration
     * order. The request is only sent when a network is available; otherwise Done comes back on
     * with a message.
     */
    private void createInviteString(){

        doneButton.setEnabled(false);

        String inviteEmail = "";
        boolean invite = false;
        // A single address takes its own branch, which sends without hiding the keyboard and skips
        // the empty-string check, since one entry always gives a non-empty string.
        if (values.size() == 1){
            for(Map.Entry<Integer,String> entry : values.entrySet()){
                // The loop only serves to reach the one entry without knowing its key.
                inviteEmail = ":"+values.get(entry.getKey());
                break;
            }

            if (ConstantCode.isNetworkAvailable(this)) {
                sendInvite(inviteEmail);
            } else {
                doneButton.setEnabled(true);
                Toast.makeText(this, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Zero or several entries. An empty map leaves inviteEmail empty, which, when a
            // network is available, leads to the "Please provide a valid email" message below with
            // no request sent.
            for(Integer key : values.keySet()){
                String value = values.get(key);
                // invite records that the first entry has been written, so only later entries get
                // the ',' separator.
                if (!invite){
                    inviteEmail += ":"+values.get(key);
                    invite = true;
                } else {
                    inviteEmail += ",:"+value;
                }
            }

            if (ConstantCode.isNetworkAvailable(this)) {
                hideSoftKeyBoard();
                if(!inviteEmail.equalsIgnoreCase("")){
                    sendInvite(inviteEmail);
                }
                else {
                    doneButton.setEnabled(true);
                    Toast.makeText(this, "Please provide a valid email", Toast.LENGTH_SHORT).show();
                }
            } else {
                doneButton.setEnabled(true);
                Toast.makeText(this, "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Whole-string match against the platform's e-mail pattern. The callers trim the text and
     * check that it is not empty before calling.
     */
    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Each call starts a new task instance, because an AsyncTask can run only once. The result
     * comes back through onPostExecute on the main thread.
     */
    public void sendInvite(String emails){
        InviteEmail makeReq = new InviteEmail();
        makeReq.execute(emails);
    }

    /**
     * Posted to the UI thread so it can be called from any thread. If no view has focus,
     * getCurrentFocus returns null. The exception that follows is caught and printed, and the
     * keyboard is left as it is.
     */
    public void hideSoftKeyBoard(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager keyboard = (InputMethodManager) InviteActivity.this.
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder iBinder = InviteActivity.this.getCurrentFocus().getWindowToken();
                    if (iBinder != null && keyboard != null) {
                        keyboard.hideSoftInputFromWindow(iBinder, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Paired with onStop so the application's analytics object sees this screen start and stop.
     */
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
     * Runs the invite POST off the main thread. onPreExecute shows the progress bar,
     * doInBackground posts the payload, and onPostExecute, back on the main thread, reads the
     * answer for each address and updates the matching fields.
     */
    class InviteEmail extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // post data
            HashMap<String, String> hashMap = new HashMap<>();
            // The payload goes in the form field invited_emails. strings[0] is the joined string
            // built by createInviteString.
            hashMap.put("invited_emails", strings[0]);
            // Resolving a path that starts with '/' keeps the scheme and host of Base_Url and
            // replaces its whole path, and any query, with /esports/api/commoninvite/.
            return performPostCall(java.net.URI.create(ConstantCode.Base_Url).resolve("/esports/api/commoninvite/").toString(), hashMap);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // s is never null here, because performPostCall starts from and falls back to an empty
            // string.
            Log.d("Data", s);
            try {
                // The response is expected to look like {"emails_response": {"<address>": "true",
                // ...}}. A body that is not JSON, including the empty string returned on failure,
                // throws here and the catch below lets the user send again.
                JSONObject jsonObject = new JSONObject(s);
                JSONObject emails = jsonObject.getJSONObject("emails_response");
                // key and value are parallel arrays: slot m holds an address and the number of the
                // field it came from. The five slots match the five fields, the most values can
                // hold.
                String[] key = new String[5];
                int[] value = new int[5];
                int m = 0;
                for (Map.Entry<Integer, String> entry : values.entrySet()) {
                    String email = entry.getValue();
                    int position = entry.getKey();
                    key[m] = email;
                    value[m] = position;
                    m++;
                }
                for (int j = 0; j < m; j++) {
                    // getString throws if the response has no entry for an address. That ends the
                    // loop in the catch, and fields handled before it keep their icons and pending
                    // resets.
                    String answer = emails.getString(key[j]);
                    // Only the text "true", in any letter case, counts as accepted; any other
                    // answer gets the wrong icon.
                    if (answer.equalsIgnoreCase("true")) {
                        int position = value[j];
                        // position picks the field and icon pair. For example, field 3 marked
                        // "true" shows icon_right on rightOrWrongImageView3; 2000 ms later its
                        // text is cleared, Done is enabled and the icon is hidden. Each field
                        // posts its own reset, so Done returns with the first one to run.
                        if (position == 1) {
                            rightOrWrongImageView1.setVisibility(View.VISIBLE);
                            rightOrWrongImageView1.setImageResource(R.drawable.icon_right);
                            // With no arguments, Handler binds to the calling thread's looper.
                            // That is the main thread here, so the reset may touch the views.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterEmailEditText1.setText("");
                                    doneButton.setEnabled(true);
                                    rightOrWrongImageView1.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 2) {
                            rightOrWrongImageView2.setVisibility(View.VISIBLE);
                            rightOrWrongImageView2.setImageResource(R.drawable.icon_right);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterEmailEditText2.setText("");
                                    doneButton.setEnabled(true);
                                    rightOrWrongImageView2.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 3) {
                            rightOrWrongImageView3.setVisibility(View.VISIBLE);
                            rightOrWrongImageView3.setImageResource(R.drawable.icon_right);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterEmailEditText3.setText("");
                                    doneButton.setEnabled(true);
                                    rightOrWrongImageView3.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 4) {
                            rightOrWrongImageView4.setVisibility(View.VISIBLE);
                            rightOrWrongImageView4.setImageResource(R.drawable.icon_right);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterEmailEditText4.setText("");
                                    doneButton.setEnabled(true);
                                    rightOrWrongImageView4.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 5) {
                            rightOrWrongImageView5.setVisibility(View.VISIBLE);
                            rightOrWrongImageView5.setImageResource(R.drawable.icon_right);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    enterEmailEditText5.setText("");
                                    doneButton.setEnabled(true);
                                    rightOrWrongImageView5.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }

                    } else {
                        // A rejected address gets the same two-second reset with icon_wrong
                        // instead. The field is cleared here too, so the address has to be typed
                        // again to retry it.
                        int position = value[j];
                        if (position == 1) {
                            rightOrWrongImageView1.setVisibility(View.VISIBLE);
                            rightOrWrongImageView1.setImageResource(R.drawable.icon_wrong);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doneButton.setEnabled(true);
                                    enterEmailEditText1.setText("");
                                    rightOrWrongImageView1.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 2) {
                            rightOrWrongImageView2.setVisibility(View.VISIBLE);
                            rightOrWrongImageView2.setImageResource(R.drawable.icon_wrong);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doneButton.setEnabled(true);
                                    enterEmailEditText2.setText("");
                                    rightOrWrongImageView2.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 3) {
                            rightOrWrongImageView3.setVisibility(View.VISIBLE);
                            rightOrWrongImageView3.setImageResource(R.drawable.icon_wrong);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doneButton.setEnabled(true);
                                    enterEmailEditText3.setText("");
                                    rightOrWrongImageView3.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 4) {
                            rightOrWrongImageView4.setVisibility(View.VISIBLE);
                            rightOrWrongImageView4.setImageResource(R.drawable.icon_wrong);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doneButton.setEnabled(true);
                                    enterEmailEditText4.setText("");
                                    rightOrWrongImageView4.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        if (position == 5) {
                            rightOrWrongImageView5.setVisibility(View.VISIBLE);
                            rightOrWrongImageView5.setImageResource(R.drawable.icon_wrong);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    doneButton.setEnabled(true);
                                    enterEmailEditText5.setText("");
                                    rightOrWrongImageView5.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                    }
                    // values is emptied during the first pass. The loop still works because it
                    // reads only key and value, which were filled above, and the next Done tap
                    // rebuilds values from the fields.
                    values.clear();
                }
            }catch (Exception e){
                e.printStackTrace();
                // Done is still off unless the timeout message already turned it back on
                if (!doneButton.isEnabled()) {
                    doneButton.setEnabled(true);
                    Toast.makeText(InviteActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
            }

        }

        /**
         * Returns the body text on HTTP 200 and an empty string for any other status or an error
         * before the body is read. The caller then has one failure value to handle, which its JSON
         * parse rejects.
         */
        public String performPostCall(String requestURL, HashMap<String,
                String> postDataParams) {

            URL url;
            String response = "";
            UserPreference userPreference = new UserPreference(InviteActivity.this);
            String token = userPreference.getToken(InviteActivity.this);
            try {
                url = new URL(requestURL);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 60000 ms both for connecting and for each read. Going past either limit raises
                // SocketTimeoutException, which the catch below reports.
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // The token stored in the user's preferences is sent as "token " followed by its
                // value.
                conn.addRequestProperty("Authorization", "token "+token);

                // The body has to be written before getResponseCode, because asking for the code
                // sends the request and closes off the output side.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(getPostDataString(postDataParams));

                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    // readLine strips line breaks, so the lines are joined directly. JSON parsing
                    // does not depend on them.
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                } else {
                    response = "";

                }
                conn.disconnect();
            } catch (Exception e) {
                // Only a timeout is reported to the user, through the UI thread. Other exceptions
                // are dropped, and the empty response makes onPostExecute show its generic
                // message. The timeout runnable is queued before onPostExecute, so it runs first
                // and turns Done back on.
                if (e instanceof SocketTimeoutException) {
                    InviteActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doneButton.setEnabled(true);
                            Toast.makeText(InviteActivity.this, "Connection Time Out", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }


            return response;
        }

        /**
         * Builds a form-url-encoded body: key=value pairs joined by '&', with both sides UTF-8
         * percent-encoded. For example, the payload :A,:B becomes invited_emails=%3AA%2C%3AB.
         */
        private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            for(Map.Entry<String, String> entry : params.entrySet()){
                // first keeps a '&' off the front of the string, so one pair gives no separator at
                // all.
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }

            return result.toString();
        }
    }
}
