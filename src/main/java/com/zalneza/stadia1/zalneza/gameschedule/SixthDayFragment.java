/*
 * Loads and shows the matches scheduled for one date. newInstance stores two date strings as
 * arguments and onCreate reads them back. onCreateView binds the views and builds a header from
 * the second string, and onViewCreated calls getData if a network is available. getData sends the
 * first string to the schedule endpoint with the saved token, and its asynchronous callbacks fill
 * at most two match rows. Those callbacks write into view fields that onCreateView assigns, so
 * getData must only run after onCreateView has bound them.
 */
package com.zalneza.stadia1.zalneza.gameschedule;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.model.Data;
import com.zalneza.stadia1.zalneza.gameschedule.model.MatchScheduleModel;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * This Fragment shows the matches scheduled for the given date.
 */
public class SixthDayFragment extends Fragment {

    /**
     * date is the value passed to Api.matchListDateWise; date1 is a slash-separated string used
     * only for the header text. Both stay null if the fragment has no arguments.
     */
    private String date, date1;
    /**
     * Each layout holds one match row and is set to VISIBLE only when the reply has enough entries
     * to fill it.
     */
    private RelativeLayout team1Layout, team2Layout;
    private ProgressBar progressBar;
    private TextView team1NameTextView, team2NameTextView, team3NameTextView, team4NameTextView, dateView;
    private ImageView team1ImageVIew, team2ImageVIew, team3ImageVIew, team4ImageVIew;
    /**
     * Assigned from getActivity in onCreateView, then used for the token lookup and the image base
     * URL resource.
     */
    Context mContext;

    UserPreference userPreference;

    /**
     * Replaced by a new list on each accepted reply; only its first two entries reach the screen.
     */
    private List<Data> dataList = new ArrayList<>();

    /**
     * Puts both strings under the "Date" and "Date1" keys that onCreate reads, so they survive the
     * framework recreating the fragment from its arguments.
     */
    public static SixthDayFragment newInstance(String date, String date1) {
        SixthDayFragment fragment = new SixthDayFragment();
        Bundle args = new Bundle();
        args.putString("Date", date);
        args.putString("Date1", date1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built without newInstance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            date = bundle.getString("Date");
            date1 = bundle.getString("Date1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.other_day_fragment_layout, container, false);
        mContext = getActivity();

        userPreference = new UserPreference(mContext);

        dateView = (TextView) view.findViewById(R.id.dateView);

        team1Layout = (RelativeLayout) view.findViewById(R.id.team1Layout);
        team2Layout = (RelativeLayout) view.findViewById(R.id.team2Layout);

        team1NameTextView = (TextView) view.findViewById(R.id.team1Name);
        team2NameTextView = (TextView) view.findViewById(R.id.team2Name);
        team3NameTextView = (TextView) view.findViewById(R.id.team3Name);
        team4NameTextView = (TextView) view.findViewById(R.id.team4Name);

        team1ImageVIew = (ImageView) view.findViewById(R.id.team1Image);
        team2ImageVIew = (ImageView) view.findViewById(R.id.team2Image);
        team3ImageVIew = (ImageView) view.findViewById(R.id.team3Image);
        team4ImageVIew = (ImageView) view.findViewById(R.id.team4Image);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Splits date1 on "/" and joins part 0, whatever ConstantCode.getEndName returns for part
        // 0 read as an integer, a space and part 2; the middle part is dropped. For parts "7", "3"
        // and "9" the text is "7" + getEndName(7) + " 9". Part 0 must parse as an integer and
        // there must be at least three parts.
        String todayString = date1.split("/")[0] + ConstantCode.getEndName(Integer.parseInt(date1.split("/")[0])) + " " + date1.split("/")[2];
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(todayString);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // With no connection getData is never called, so the progress bar does not appear and the
       // rows keep the layout's own state.
       if (ConstantCode.isNetworkAvailable(getActivity())) {
        getData();
       } else {
        Toast.makeText(getActivity(),"Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
       }
    }

    /**
     * Get the match schedule data for the given date
     */
    public void getData() {
        // Shown before the request starts; both callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);

        // Read once and captured by the interceptor below, so every request from this client
        // carries the token held at this moment.
        final String token = userPreference.getToken(mContext);

        OkHttpClient okClient = new OkHttpClient();
        // A connect or read that takes longer than 60 seconds fails the call, which then reaches
        // onFailure as a SocketTimeoutException.
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);

        // Requests are immutable, so the interceptor copies each one with an Authorization header
        // of the form "token <value>" and passes the copy on.
        okClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .addHeader("Authorization", "token " + token);

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        // Added after the header interceptor, so it runs second and sees the request with the
        // header added. BASIC level logs only the request and response lines.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);

        // A new client and adapter are built on every call; the Gson converter turns the body into
        // a MatchScheduleModel.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = restAdapter.create(Api.class);

        Call<MatchScheduleModel> call = api.matchListDateWise(date);

        // The request runs off the main thread. Retrofit on Android delivers both callbacks on the
        // main thread, which is where they can update the views.
        call.enqueue(new Callback<MatchScheduleModel>() {
            @Override
            public void onResponse(retrofit.Response<MatchScheduleModel> response, Retrofit retrofit) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A non-2xx HTTP response shows a message.
                if (response.isSuccess()) {
                    MatchScheduleModel feedPojos = response.body();
                    // Checks the code field inside the body, separate from the HTTP status above;
                    // any value other than 200 shows the body's message instead.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        // Arrays.asList gives a fixed-size view of the array, so its items are
                        // copied into a fresh ArrayList.
                        List<Data> tempList = Arrays.asList(feedPojos.getData());
                        dataList = new ArrayList<>();
                        dataList.addAll(tempList);
                        Log.d("List Size", String.valueOf(dataList.size()));
                        // An empty list shows nothing: no row is made visible and no message
                        // appears.
                        if (dataList.size() > 0) {
                            // A single entry fills only the first row.
                            if (dataList.size() == 1) {
                                team1Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());

                                // Each logo URL is the imageurl string resource followed by the
                                // team's image path; the placeholder drawable shows until the
                                // image loads.
                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team1ImageVIew);

                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team2ImageVIew);

                            } else {
                                // Two or more entries fill both rows from entries 0 and 1; later
                                // entries are not shown.
                                team1Layout.setVisibility(View.VISIBLE);
                                team2Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                team3NameTextView.setText(dataList.get(1).getTeam1().getName());
                                team4NameTextView.setText(dataList.get(1).getTeam2().getName());

                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team1ImageVIew);

                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team2ImageVIew);

                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(1).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team3ImageVIew);

                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(1).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team4ImageVIew);
                            }
                        }

                    } else {
                        Toast.makeText(getActivity(), feedPojos.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                // Reached for transport failures such as timeouts or an unreachable host; HTTP
                // error statuses go to onResponse instead.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A timeout and any other failure each show their own message.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
