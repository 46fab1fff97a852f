/*
 * Shows one day's match schedule: up to two matches, each as two team names with logos. The values
 * come from a slash-separated display date and a server query date passed through the fragment
 * arguments. onCreateView binds the views and formats the header from the display date.
 * onViewCreated then calls getData when the network is available. getData sends an authenticated
 * request whose asynchronous reply hides the spinner and either fills the team rows or shows a
 * toast.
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

public class SeventhDayFragment extends Fragment {
    /**
     * The value the schedule request is filtered by; it is not displayed.
     */
    private String date;
    /**
     * Header source: split on "/" where part 0 must parse as an integer and part 2 must exist.
     */
    private String date1;
    private TextView dateView;
    Context mContext;
    /**
     * Each successful reply swaps in a new list, so earlier results are never merged with new
     * ones.
     */
    private List<Data> dataList=new ArrayList<>();
    private RelativeLayout team1Layout,team2Layout;
    private TextView team1NameTextView,team2NameTextView,team3NameTextView,team4NameTextView;
    private ImageView team1ImageVIew,team2ImageVIew,team3ImageVIew,team4ImageVIew;
    private ProgressBar progressBar;
    UserPreference userPreference;

    /**
     * Both strings travel in the arguments Bundle, which Android restores after recreation, unlike
     * plain fields set through a constructor.
     */
    public static SeventhDayFragment newInstance(String date,String date1) {
        SeventhDayFragment fragment = new SeventhDayFragment();
        Bundle args = new Bundle();
        args.putString("Date",date);
        args.putString("Date1",date1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there are no arguments, date1 stays null and the split in onCreateView fails, so this
        // fragment must be created through newInstance.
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

        // Stored because getData and the response callback need a context for the token lookup and
        // for the image URL prefix resource.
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

        // For "3/a/b" the header reads "3", then the suffix ConstantCode.getEndName(3) gives, then
        // " b". Part 1 is skipped.
        String todayString=date1.split("/")[0]+ ConstantCode.getEndName(Integer.parseInt(date1.split("/")[0]))+" "+date1.split("/")[2];
        dateView.setVisibility(View.VISIBLE);
        dateView.setText(todayString);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Offline, getData is skipped entirely, so no spinner appears and only the toast signals
        // the problem.
        if (ConstantCode.isNetworkAvailable(getActivity()))
        {
            getData();
        }else{
            Toast.makeText(getActivity(),"Oops! There seems to be No Internet Connection! Please Try Again.",Toast.LENGTH_SHORT).show();
        }
    }

    public void getData() {

        progressBar.setVisibility(View.VISIBLE);
        // Taken once before the client is built. The interceptor closes over this copy, not over
        // later stored values.
        final String token = userPreference.getToken(mContext);

        // Each call creates its own client. The 60 second connect and read limits make a slow
        // server end in onFailure's timeout branch.
        OkHttpClient okClient = new OkHttpClient();
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        // Runs before logging because it was added first, so the request that is logged and sent
        // carries the token header.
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
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okClient.interceptors().add(logging);

        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = restAdapter.create(Api.class);
        Call<MatchScheduleModel> call = api.matchListDateWise(date);
        call.enqueue(new Callback<MatchScheduleModel>() {
            @Override
            public void onResponse(retrofit.Response<MatchScheduleModel> response, Retrofit retrofitInstance) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;

                // The spinner is cleared on any response. A non-2xx status then shows a message.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }

                if (response.isSuccess()) {
                    MatchScheduleModel feedPojos = response.body();
                    // A 2xx reply can still carry an error: its code field must parse to 200, or
                    // else the server's msg is shown.
                    if (Integer.parseInt(feedPojos.getCode()) == 200) {
                        List<Data> tempList=Arrays.asList(feedPojos.getData());
                        // Copied into an ArrayList because Arrays.asList returns a fixed-size view
                        // of the array.
                        dataList=new ArrayList<>();
                        dataList.addAll(tempList);
                        Log.d("List Size", String.valueOf(dataList.size()));

                        // An empty list shows nothing and raises no toast.
                        if (dataList.size()>0){
                            // With exactly one match only the first row is revealed, using team1
                            // and team2 of entry 0.
                            if (dataList.size()==1){

                                team1Layout.setVisibility(View.VISIBLE);
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());

                                // The image URL is the R.string.imageurl string concatenated with
                                // the team's image path. The placeholder covers loading and load
                                // errors.
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam1().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team1ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam2().getImage_path())
                                        .placeholder(R.drawable.indian_team_logo)
                                        .into(team2ImageVIew);

                            }else{
                                // For two or more matches both rows are shown from entries 0 and
                                // 1. Entries past index 1 are dropped, since only four name and
                                // image slots exist.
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
