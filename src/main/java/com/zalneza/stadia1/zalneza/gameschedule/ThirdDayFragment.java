/*
 * Fetches and shows the matches set for one date. newInstance saves two date strings as arguments,
 * and onCreate restores them. onCreateView binds the views and writes a header built from the
 * second string, then onViewCreated calls getData when a network is available. getData requests
 * the schedule for the first string with the stored token and fills up to two match rows from the
 * reply. The reply arrives asynchronously and writes into view fields set in onCreateView, so that
 * method has to run before getData.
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
public class ThirdDayFragment extends Fragment {

    /**
     * date goes to Api.matchListDateWise unchanged; date1 is a slash-separated string that only
     * feeds the header. Without arguments both remain null.
     */
    private String date, date1;
    /**
     * One layout per match row, each made VISIBLE only when the reply has an entry for it.
     */
    private RelativeLayout team1Layout, team2Layout;
    private ProgressBar progressBar;
    private TextView team1NameTextView, team2NameTextView, team3NameTextView, team4NameTextView, dateView;
    private ImageView team1ImageVIew, team2ImageVIew, team3ImageVIew, team4ImageVIew;
    /**
     * Taken from getActivity in onCreateView and used later for the token and for the image base
     * URL resource.
     */
    Context mContext;

    UserPreference userPreference;

    /**
     * A fresh list is built on every accepted reply; entries past the second are never displayed.
     */
    private List<Data> dataList = new ArrayList<>();

    /**
     * Stores the strings under "Date" and "Date1", the keys onCreate reads, so they are kept when
     * the framework recreates the fragment from its arguments.
     */
    public static ThirdDayFragment newInstance(String date, String date1) {
        ThirdDayFragment fragment = new ThirdDayFragment();
        Bundle args = new Bundle();
        args.putString("Date", date);
        args.putString("Date1", date1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null if the fragment was not created through newInstance.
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

        // date1 is split on "/": part 0, then getEndName of part 0 as an integer, a space, then
        // part 2; part 1 is left out. With parts "7", "3" and "9" this gives "7" + getEndName(7) +
        // " 9". This needs at least three parts and a numeric first part.
        String todayString = date1.split("/")[0] + ConstantCode.getEndName(Integer.parseInt(date1.split("/")[0])) + " " + date1.split("/")[2];
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(todayString);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       // Offline, getData is skipped entirely, so the progress bar stays hidden and the rows stay
       // as the layout defines them.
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
        // Made visible before the request; either callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Captured by the interceptor, so each request sent by this client uses the token read at
        // this point.
        final String token = userPreference.getToken(mContext);

        OkHttpClient okClient = new OkHttpClient();
        // If connecting or reading exceeds 60 seconds the call fails with a SocketTimeoutException
        // delivered to onFailure.
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);

        // Builds a copy of each request with an Authorization header "token <value>", since a
        // request cannot be changed in place, and sends the copy on.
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

        // Runs after the header interceptor because it was added later, so the logged request
        // already has the header. BASIC logs just the request and response lines.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);

        // Each call creates its own client and adapter; Gson converts the body into a
        // MatchScheduleModel.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = restAdapter.create(Api.class);

        Call<MatchScheduleModel> call = api.matchListDateWise(date);

        // The request is executed in the background. On Android, Retrofit posts both callbacks to
        // the main thread, so they may change views.
        call.enqueue(new Callback<MatchScheduleModel>() {
            @Override
            public void onResponse(retrofit.Response<MatchScheduleModel> response, Retrofit retrofit) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A non-2xx response shows a message.
                if (response.isSuccess()) {
                    MatchScheduleModel feedPojos = response.body();
                    // This is the code field in the body, not the HTTP status; for anything but
                    // 200 the body's message is shown.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        // The fixed-size list from Arrays.asList is copied into a new ArrayList.
                        List<Data> tempList = Arrays.asList(feedPojos.getData());
                        dataList = new ArrayList<>();
                        dataList.addAll(tempList);
                        Log.d("List Size", String.valueOf(dataList.size()));
                        // With zero entries no row becomes visible and no message is shown.
                        if (dataList.size() > 0) {
                            // Exactly one entry fills the first row only.
                            if (dataList.size() == 1) {
                                team1Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());

                                // Logo URL is the imageurl resource string plus the team's image
                                // path; the placeholder shows while it loads.
                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team1ImageVIew);

                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team2ImageVIew);

                            } else {
                                // With two or more entries, entry 0 fills the first row and entry
                                // 1 the second; the rest are ignored.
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
                // Called for transport failures like timeouts or an unreachable host; HTTP error
                // statuses arrive in onResponse.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A SocketTimeoutException and any other failure each show their own message.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(), "Connection Time out", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
