/*
 * Fetches and shows the matches scheduled for one day, with room for at most two matches.
 * newInstance stores two date strings in the fragment arguments and onCreate reads them back.
 * onCreateView binds the views and writes a heading built from date1. onViewCreated then calls
 * getData when the network is up. getData sends date to Api.matchListDateWise with the saved token
 * in an Authorization header, and the callback fills team names and logos from the first one or
 * two entries of the reply.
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

public class ForthDayFragment extends Fragment {
    /**
     * Set in onCreateView and used later by the callback to read the image base URL resource.
     */
    Context mContext;
    UserPreference userPreference;
    private RelativeLayout team1Layout, team2Layout;
    private TextView team1NameTextView, team2NameTextView, team3NameTextView, team4NameTextView, dateView;
    private ProgressBar progressBar;
    private ImageView team1ImageVIew, team2ImageVIew, team3ImageVIew, team4ImageVIew;
    private String date, date1;
    /**
     * Replaced with a fresh list on each successful reply, so it only ever holds the latest day's
     * entries.
     */
    private List<Data> dataList=new ArrayList<Data>();

    /**
     * Values are passed through the arguments Bundle rather than fields, so they are still there
     * when Android recreates the fragment; onCreate reads them back under the same "Date" and
     * "Date1" keys.
     */
    public static ForthDayFragment newInstance(String date, String date1) {
        ForthDayFragment fragment = new ForthDayFragment();
        Bundle args = new Bundle();
        args.putString("Date", date);
        args.putString("Date1", date1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both dates stay null, and onCreateView needs date1, so this fragment
        // has to be made through newInstance.
        Bundle bundle = this.getArguments();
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
        dateView =  (TextView) view.findViewById(R.id.dateView);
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
        // date1 needs at least three slash-separated fields with a numeric first one, or this
        // throws. For example "05/Mon/June/2017" gives "05", then the suffix
        // ConstantCode.getEndName(5) returns for day 5, then " June".
        String todayString = date1.split("/")[0] + ConstantCode.getEndName(Integer.parseInt(date1.split("/")[0])) + " " + date1.split("/")[2];
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(todayString);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no network nothing is requested and the progress bar is never shown, so the team
        // layouts keep whatever visibility the layout file gives them.
        if (ConstantCode.isNetworkAvailable(getActivity())) {
            getData();
        } else {
            Toast.makeText(getActivity(), "Oops! There seems to be No Internet Connection! Please Try Again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call. The request is asynchronous,
     * and the result is applied to the views in the callback on the main thread.
     */
    public void getData() {
        // Shown until onResponse or onFailure hides it.
        progressBar.setVisibility(View.VISIBLE);
        // Read once per call; the interceptor below captures this final copy, so a token saved
        // later is only used on the next getData.
        final String token = userPreference.getToken(mContext);

        //Create OkClient with token
        OkHttpClient okClient = new OkHttpClient();
        // Generous timeouts; a timeout reaches onFailure as SocketTimeoutException, which shows
        // its own message.
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);

        // Adds "Authorization: token <token>" to every request made through this client, before
        // the logging interceptor sees it.
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request newRequest = chain.request();
                newRequest = newRequest.newBuilder()
                        .addHeader("Authorization", "token " + token)
                        .build();
                return chain.proceed(newRequest);
            }
        };
        //Set interceptor to okClient
        okClient.interceptors().add(interceptor);

        // set your desired log level
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, so the token stays out of the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // add logging as last interceptor
        okClient.interceptors().add(logging);

        //Create a retrofit instance for Api
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Create instance of Api
        Api api = restAdapter.create(Api.class);

        //Create call object for web service interaction
        Call<MatchScheduleModel> call = api.matchListDateWise(date);


        //Enqueue the call making webService call asynchronously
        call.enqueue(new Callback<MatchScheduleModel>() {
            // Runs on any HTTP reply, including error statuses; isSuccess separates 2xx from the
            // rest.
            @Override
            public void onResponse(retrofit.Response<MatchScheduleModel> response, Retrofit retrofit) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                // Hidden whichever branch follows, so the spinner never outlives the reply.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A non-2xx HTTP response hides the progress bar and shows a message.
                if (response.isSuccess()) {
                    // The body carries its own status as a string in getCode, which is checked
                    // apart from the HTTP status.
                    MatchScheduleModel feedPojos = response.body();
                    // parseInt throws on a non-numeric code; any code other than 200 shows the
                    // server's message instead of data.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        // Arrays.asList only wraps the array, so its entries are copied into a new
                        // ArrayList.
                        List<Data> tempList=Arrays.asList(feedPojos.getData());
                        dataList=new ArrayList<Data>();
                        dataList.addAll(tempList);
                        Log.d("List Size", String.valueOf( dataList.size()));
                        // An empty day leaves both match layouts as they are and shows no message.
                        if(dataList.size()>0){
                            // A single match uses only team1Layout, with its two teams in the
                            // first pair of name and image views.
                            if(dataList.size()==1){
                                team1Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                // Logo URL is the imageurl string resource followed by the team's
                                // image path; the placeholder shows until Picasso finishes
                                // loading.
                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team1ImageVIew);
                                Picasso.with(getActivity())
                                        .load(mContext.getResources().getString(R.string.imageurl) + dataList.get(0).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team2ImageVIew);
                            }
                            else {
                                // Two or more entries fill both layouts from entries 0 and 1 only;
                                // with three entries, the third is not shown.
                                team1Layout.setVisibility(View.VISIBLE);
                                team2Layout.setVisibility(View.VISIBLE);

                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                // The second match's teams go into the third and fourth name
                                // views.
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
                                // Images for the second match go to the third and fourth image
                                // views, in the same order as the names above.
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
                        // getMsg is shown as sent, for any body code other than 200.
                        Toast.makeText(getActivity(), feedPojos.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            // Called when no HTTP reply arrives, including timeouts from the 60-second limits set
            // above.
            @Override
            public void onFailure(Throwable t) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                // Same hiding step as in onResponse, so the spinner clears on failure too.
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
