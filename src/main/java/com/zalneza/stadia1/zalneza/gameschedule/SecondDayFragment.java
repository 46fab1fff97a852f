/*
 * Shows the match schedule for one day: the team names and logos of up to two matches. It reads
 * two strings from its arguments. One is a slash-separated display date, shown in the header. The
 * other is sent to the server to pick the day's matches. Android calls onCreateView, which binds
 * the views and writes the header, then onViewCreated, which starts getData if the network is up.
 * The asynchronous callback then hides the spinner and fills the team slots, or shows a toast.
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

public class SecondDayFragment extends Fragment {
    /**
     * Sent as the query value to the schedule endpoint; never shown on screen.
     */
    private String date;
    /**
     * Used only for the header text and expected as at least three slash-separated parts whose
     * first part is an integer.
     */
    private String date1;
    private TextView dateView;
    private Context mContext;
    /**
     * Replaced, not appended to, on each successful load, so it holds only the latest server
     * reply.
     */
    private List<Data> dataList=new ArrayList<>();
    private RelativeLayout team1Layout,team2Layout;
    private TextView team1NameTextView,team2NameTextView,team3NameTextView,team4NameTextView;
    private ImageView team1ImageVIew,team2ImageVIew,team3ImageVIew,team4ImageVIew;
    private ProgressBar progressBar;
    private UserPreference userPreference;

    /**
     * The values go into the arguments Bundle rather than fields, so Android can hand them back to
     * onCreate when it recreates the fragment.
     */
    public static SecondDayFragment newInstance(String date,String date1) {
        SecondDayFragment fragment = new SecondDayFragment();
        Bundle args = new Bundle();
        args.putString("Date",date);
        args.putString("Date1",date1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both dates stay null, and onCreateView then cannot split date1, so
        // instances should come from newInstance.
        Bundle bundle=getArguments();
        if (bundle!=null){
            date=bundle.getString("Date");
            date1=bundle.getString("Date1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.other_day_fragment_layout,container,false);

        // Kept for getData and its callbacks, which load the token and build image URLs from this
        // context.
        mContext = getActivity();
        userPreference = new UserPreference(mContext);

        dateView=(TextView)view.findViewById(R.id.dateView);
        team1Layout=(RelativeLayout)view.findViewById(R.id.team1Layout);
        team2Layout=(RelativeLayout)view.findViewById(R.id.team2Layout);
        team1NameTextView=(TextView)view.findViewById(R.id.team1Name);
        team2NameTextView=(TextView)view.findViewById(R.id.team2Name);
        team3NameTextView=(TextView)view.findViewById(R.id.team3Name);
        team4NameTextView=(TextView)view.findViewById(R.id.team4Name);
        team1ImageVIew=(ImageView) view.findViewById(R.id.team1Image);
        team2ImageVIew=(ImageView) view.findViewById(R.id.team2Image);
        team3ImageVIew=(ImageView) view.findViewById(R.id.team3Image);
        team4ImageVIew=(ImageView) view.findViewById(R.id.team4Image);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);

        // Only parts 0 and 2 are used. For "7/x/y" the text is "7", then whatever
        // ConstantCode.getEndName(7) returns, then " y". Fewer than three parts, or a non-numeric
        // first part, throws here.
        String todayString=date1.split("/")[0]+ ConstantCode.getEndName(Integer.parseInt(date1.split("/")[0]))+" "+date1.split("/")[2];
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(todayString);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When offline, the request is not made and the spinner is never shown, so the screen
        // keeps only its header until the fragment is rebuilt.
        if (ConstantCode.isNetworkAvailable(getActivity()))
        {
            getData();
        }else{
            Toast.makeText(getActivity(),"Oops! There seems to be No Internet Connection! Please Try Again.",Toast.LENGTH_SHORT).show();
        }
    }

    public void getData() {

        progressBar.setVisibility(View.VISIBLE);
        // Read once and captured as final, so every request this client sends carries the same
        // token even if the stored one later changes.
        final String token = userPreference.getToken(mContext);

        // A new client is built on every call. Connects or reads slower than 60 seconds end in
        // onFailure with a SocketTimeoutException.
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        // Added before the logging interceptor, so the header is already on the request when later
        // interceptors and the network see it.
        okClient.interceptors().add(new Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .addHeader("Authorization", "token " + token)
                        .build();
                return chain.proceed(request);
            }
        });
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, so the Authorization header is not
        // written to the log.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = restAdapter.create(Api.class);
        // The path or query shape comes from the Api interface. Only this fragment's date argument
        // is passed in.
        Call<MatchScheduleModel> call = api.matchListDateWise(date);
        call.enqueue(new Callback<MatchScheduleModel>() {
            @Override
            public void onResponse(retrofit.Response<MatchScheduleModel> response, Retrofit retrofitInstance) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;

                // The spinner is hidden on every response, including failed HTTP status codes,
                // which show a message.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                if (response.isSuccess()) {
                    MatchScheduleModel feedPojos = response.body();
                    // Success needs both an HTTP 2xx status and a body code that parses to 200.
                    // Any other code shows the server's msg text instead of the schedule.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        List<Data> tempList=Arrays.asList(feedPojos.getData());
                        // A fresh ArrayList copy is used because the list Arrays.asList returns is
                        // fixed-size.
                        dataList=new ArrayList<>();
                        dataList.addAll(tempList);
                        Log.d("List Size", String.valueOf(dataList.size()));

                        // With zero matches nothing is made visible and no message is shown, so
                        // the day appears empty.
                        if (dataList.size()>0){
                            // One match fills only the first row: team1 and team2 of entry 0.
                            if (dataList.size()==1){

                                team1Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());

                                // Each logo URL is the R.string.imageurl prefix followed by the
                                // entry's image path. The placeholder shows until the download
                                // finishes or if it fails.
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team1ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team2ImageVIew);

                            }else{
                                // Two or more matches fill both rows from entries 0 and 1. Any
                                // further entries are ignored because the layout has only four
                                // team slots.
                                team1Layout.setVisibility(View.VISIBLE);
                                team2Layout.setVisibility(View.VISIBLE);

                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                team3NameTextView.setText(dataList.get(1).getTeam1().getName());
                                team4NameTextView.setText(dataList.get(1).getTeam2().getName());

                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team1ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team2ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(1).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team3ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(1).getTeam2().getImage_path())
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
