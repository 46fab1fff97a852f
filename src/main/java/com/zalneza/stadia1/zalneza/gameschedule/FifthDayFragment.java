/*
 * Shows up to two matches for one day. A factory stores two date strings as fragment arguments,
 * and onCreate reads them back. onCreateView binds the views and turns the second date into a
 * heading. Once the view exists, onViewCreated checks the network and calls getData, which sends
 * the first date to a Retrofit endpoint through an OkHttp client that adds a token header. The
 * asynchronous callback hides the progress bar and fills one or two team rows from the reply, or
 * shows a toast; the bound views and dataList are the state shared between view setup and that
 * callback.
 */
package com.zalneza.stadia1.zalneza.gameschedule;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class FifthDayFragment extends Fragment {

    /**
     * date is the value sent to the server; date1 only builds the heading and must be
     * slash-separated with at least three parts whose first part is an integer.
     */
    private String date,date1;
    private ImageView team1ImageVIew,team2ImageVIew,team3ImageVIew,team4ImageVIew;
    private TextView team1NameTextView,team2NameTextView,team3NameTextView,team4NameTextView,dateView;
    private RelativeLayout team1Layout,team2Layout;
    UserPreference userPreference;
    Context mContext;
    /**
     * Replaced by a fresh list on each reply whose body code is 200, so entries from an earlier
     * reply never mix with new ones.
     */
    private List<Data> dataList= new ArrayList<>();
    private ProgressBar progressBar;

    public FifthDayFragment(){}
    /**
     * The dates travel in the argument Bundle, which the system keeps when it recreates the
     * fragment; onCreate reads them back under the same keys "Date" and "Date1".
     */
    public static FifthDayFragment newInstance(String date,String date1){
        FifthDayFragment fragment = new FifthDayFragment();
        Bundle args = new Bundle();
        args.putString("Date", date);
        args.putString("Date1", date1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments both dates stay null, and the heading code in onCreateView then
        // throws.
        if (bundle != null) {
            date = bundle.getString("Date");
            date1 = bundle.getString("Date1");
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_day_fragment_layout, container, false);
        // The hosting activity, used later by getData for the token and by the callback for the
        // image URL resource.
        mContext = getActivity();
        userPreference = new UserPreference(mContext);
        dateView = (TextView) view.findViewById(R.id.dateView);
        team1Layout = (RelativeLayout) view.findViewById(R.id.team1Layout);
        team2Layout = (RelativeLayout) view.findViewById(R.id.team2Layout);
        team1NameTextView = (TextView) view.findViewById(R.id.team1Name);
        team2NameTextView = (TextView) view.findViewById(R.id.team2Name);
        team3NameTextView = (TextView) view.findViewById(R.id.team3Name);
        team4NameTextView = (TextView) view.findViewById(R.id.team4Name);
        team1ImageVIew = (ImageView)view.findViewById(R.id.team1Image);
        team2ImageVIew = (ImageView)view.findViewById(R.id.team2Image);
        team3ImageVIew = (ImageView)view.findViewById(R.id.team3Image);
        team4ImageVIew = (ImageView)view.findViewById(R.id.team4Image);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


        // For date1 "05/12/2018" the parts are "05", "12" and "2018"; parseInt("05") gives 5, so
        // the text is "05", then whatever ConstantCode.getEndName returns for 5, then " 2018". The
        // middle part is not used.
        String todayString = date1.split("/")[0] + ConstantCode.getEndName(Integer.parseInt(date1.split("/")[0])) + " " + date1.split("/")[2];
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(todayString);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ConstantCode.isNetworkAvailable(getActivity())) {
            // Offline, nothing is requested and the toast is the only feedback; there is no retry.
            getData();
        } else
            Toast.makeText(getActivity(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();

    }
    /**
     * Builds a new OkHttp client and Retrofit instance on every call; the token is read once here
     * and captured by the interceptor.
     */
    public void getData(){

        progressBar.setVisibility(View.VISIBLE);
        final String token = userPreference.getToken(mContext);

        OkHttpClient okClient = new OkHttpClient();
        // A connect or read taking over 60 seconds reaches onFailure as a SocketTimeoutException,
        // which the callback reports separately.
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);

        okClient.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Each request through this client gets the header "Authorization: token "
                // followed by the stored token; a null token becomes the text "null".
                request = request.newBuilder()
                        .addHeader("Authorization", "token "+token)
                        .build();

                return chain.proceed(request);
            }
        });

        // Log Requests and Responses
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies, so the
        // Authorization value is not written to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);


        final Retrofit restAdapter = new Retrofit.Builder().baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final Api api = restAdapter.create(Api.class);

        // The endpoint receives date, not date1, so the heading and the listed matches can come
        // from different dates.
        Call<MatchScheduleModel> call = api.matchListDateWise(date);
        call.enqueue(new Callback<MatchScheduleModel>() {
            @Override
            public void onResponse(retrofit.Response<MatchScheduleModel> response, Retrofit retrofit) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                // Hidden before any branch, so the bar goes away whether the reply succeeds, fails
                // or carries an error code.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // isSuccess covers the HTTP status only; the body carries its own code string,
                // which must also parse to 200, and parseInt throws if it is null or not numeric.
                if (response.isSuccess()) {
                    MatchScheduleModel feedPojos = response.body();
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        // Arrays.asList returns a fixed-size view of the array, so it is copied
                        // into a new ArrayList.
                        List<Data> tempList = Arrays.asList(feedPojos.getData());
                        dataList = new ArrayList<>();
                        dataList.addAll(tempList);
                        Log.d("List Size",String.valueOf(dataList.size()));
                        // An empty list leaves both rows as the layout defines them, with no text
                        // or images set.
                        if (dataList.size() > 0) {
                            // One match fills only the first row: its two teams go into the first
                            // name and image views.
                            if (dataList.size() == 1){
                                team1Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                // Each image URL is the imageurl string resource followed by the
                                // team's image path; the placeholder shows until loading finishes
                                // or if it fails.
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam1().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team1ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam2().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team2ImageVIew);
                            }
                            else {
                                // Two or more matches fill both rows from the first two entries;
                                // any further entries are not shown.
                                team1Layout.setVisibility(View.VISIBLE);
                                team2Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                team3NameTextView.setText(dataList.get(1).getTeam1().getName());
                                team4NameTextView.setText(dataList.get(1).getTeam2().getName());
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam1().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team1ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam2().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team2ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl) + dataList.get(1).getTeam1().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team3ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl) + dataList.get(1).getTeam2().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team4ImageVIew);
                            }
                        }
                    }
                    else
                        Toast.makeText(getActivity(),feedPojos.getMsg(),Toast.LENGTH_LONG).show();
                } else {
                    // Reached on a non-success HTTP status, before the body is read.
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                // Same handling as a successful reply, so a failed request never leaves the bar
                // spinning.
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
