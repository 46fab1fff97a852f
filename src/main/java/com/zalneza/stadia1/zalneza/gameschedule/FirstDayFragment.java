/*
 * Shows the scheduled matches for one day, at most two, and lets the user pick a side by swiping a
 * match's card. The dates arrive through the arguments written by newInstance and read in
 * onCreate. onCreateView binds the views, hooks up the swipe and touch handlers and writes the
 * date header, and onViewCreated starts getData when a network is available. The network callback
 * replaces dataList, stores match and team ids, fills in names and logos and disables swipe edges
 * for unselectable teams. The swipe handlers then read that shared state to launch MatchUpActivity
 * once, guarded by two flags that onResume clears.
 */
package com.zalneza.stadia1.zalneza.gameschedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.model.Data;
import com.zalneza.stadia1.zalneza.gameschedule.model.MatchScheduleModel;
import com.zalneza.stadia1.zalneza.interfae.Api;
import com.zalneza.stadia1.zalneza.teamchosser.model.MatchUpActivity;
import com.zalneza.stadia1.zalneza.utilities.OnSwipeTouchListener;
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

public class FirstDayFragment extends Fragment {

    /**
     * Day sent to the server as the matchListDateWise argument, and passed on unchanged as the
     * "Date" extra of the MatchUpActivity intent.
     */
    private String date;
    /**
     * Set together with isClicked2 when a team is chosen. While either is true, further
     * swipe-opens start no activity, and both are cleared in onResume.
     */
    private boolean isClicked1;
    private boolean isClicked2;
    private SwipeLayout swipeLayout1;
    private SwipeLayout swipeLayout2;
    private UserPreference userPreference;
    private ProgressBar progressBar;

    private ImageView team1ImageVIew, team2ImageVIew, team3ImageVIew, team4ImageVIew;
    private TextView team1NameTextView, team2NameTextView, team3NameTextView, team4NameTextView, matchTextView1, matchTextView2;
    private CardView cardView1, cardView2;
    private RelativeLayout team1Layout, team2Layout;
    /**
     * Slash-separated day used only for the header text built in onCreateView.
     */
    private String date1;
    private TextView dateView;
    /**
     * Team ids parsed from the server reply: team1Id and team2Id belong to the first match, and
     * team3Id and team4Id to the second. They stay 0 until a reply with enough matches arrives.
     */
    private int team1Id;
    private int team2Id;
    private int team3Id;
    private int team4Id;
    /**
     * Ids of the first and second match. Each is sent as "Versus Team Id" together with whichever
     * team of that match is chosen.
     */
    private int teamVsTeamId;
    private int teamVsTeamId1;

    private Context mContext;
    /**
     * Starts empty and is swapped for a new list by each successful reply. The swipe and touch
     * handlers index it as 0 for the first card and 1 for the second.
     */
    private List<Data> dataList = new ArrayList<>();


    /**
     * Puts both date strings into the argument bundle under "Date" and "Date1", so they survive
     * the system recreating the fragment and are read back in onCreate.
     */
    public static FirstDayFragment newInstance(String date, String date1) {
        FirstDayFragment mF = new FirstDayFragment();
        Bundle mB = new Bundle();
        mB.putString("Date",date);
        mB.putString("Date1",date1);
        mF.setArguments(mB);
        return mF;
    }

    /**
     * Copies the two dates out of the arguments. Without arguments both stay null, and
     * onCreateView would then fail when it splits date1, so the fragment has to be built through
     * newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mB = getArguments();
        if(mB != null) {
            date = mB.getString("Date");
            date1 = mB.getString("Date1");
        }
    }

    /**
     * Binds every view, wires the two kinds of swipe handling and writes the date header. No data
     * is loaded here; getData runs later from onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_day_fragment_layout,container,false);

        // mContext is kept for the preference lookup and for the image URL prefix used in the
        // network callback.
        mContext = getActivity();
        userPreference = new UserPreference(mContext);

        dateView = (TextView) view.findViewById(R.id.dateView);
        cardView1 = (CardView) view.findViewById(R.id.cardView);
        cardView2 = (CardView) view.findViewById(R.id.cardView1);
        team1Layout = (RelativeLayout) view.findViewById(R.id.team1Layout);
        team2Layout = (RelativeLayout) view.findViewById(R.id.team2Layout);
        team1NameTextView = (TextView) view.findViewById(R.id.team1Name);
        team2NameTextView = (TextView) view.findViewById(R.id.team2Name);
        team3NameTextView = (TextView) view.findViewById(R.id.team3Name);
        team4NameTextView = (TextView) view.findViewById(R.id.team4Name);
        matchTextView1 = (TextView) view.findViewById(R.id.matchTextView1);
        matchTextView2 = (TextView) view.findViewById(R.id.matchTextView2);
        team1ImageVIew = (ImageView) view.findViewById(R.id.team1Image);
        team2ImageVIew = (ImageView) view.findViewById(R.id.team2Image);
        team3ImageVIew = (ImageView) view.findViewById(R.id.team3Image);
        team4ImageVIew = (ImageView) view.findViewById(R.id.team4Image);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        swipeLayout1 = (SwipeLayout)view.findViewById(R.id.swipeLayout1);
        swipeLayout2 = (SwipeLayout)view.findViewById(R.id.swipeLayout2);
        swipeLayout1.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout2.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout1.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // onOpen fires once a side is fully opened, and the edge it was dragged from picks
                // the team. An edge whose name is "left" selects Team1 of the first match; any
                // other edge selects Team2.
                Enum dragDirection = layout.getDragEdge();

                if (dragDirection.toString().equalsIgnoreCase("left")) {
                    swipeLayout1Left();
                } else {
                    swipeLayout1Right();
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
        swipeLayout2.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Same dispatch for the second card: the left edge selects Team1 of the second
                // match, and any other edge selects Team2.
                Enum dragDirection = layout.getDragEdge();

                if (dragDirection.toString().equalsIgnoreCase("left")) {
                    swipeLayout2Left();
                } else {
                    swipeLayout2Right();
                }
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        // Card-level gestures only give feedback and never launch anything. A swipe on a
        // non-selectable match shows that match's own message. Otherwise a right swipe warns about
        // Team1, and a left swipe warns about Team2 and also turns off the right swipe of
        // swipeLayout2.
        cardView2.setOnTouchListener(new OnSwipeTouchListener(getActivity()){

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if(!dataList.get(1).is_selectable()){
                    Toast.makeText(getActivity(),dataList.get(1).getMsg(),Toast.LENGTH_LONG).show();
                }
                else {
                    if (!dataList.get(1).getTeam1().is_selectable()) {
                        Toast.makeText(getActivity(), "You can not play with this team. Choose other team", Toast.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if(!dataList.get(1).is_selectable()){
                    Toast.makeText(getActivity(),dataList.get(1).getMsg(),Toast.LENGTH_LONG).show();
                }
                else {
                    if (!dataList.get(1).getTeam2().is_selectable()) {
                        Toast.makeText(getActivity(), "You can not play with this team. Choose other team", Toast.LENGTH_LONG).show();
                        swipeLayout2.setRightSwipeEnabled(false);
                    }
                }
            }
        });

        // Same checks as the second card's listener, applied to the first match at index 0 and to
        // swipeLayout1.
        cardView1.setOnTouchListener(new OnSwipeTouchListener(getActivity()){

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if(!dataList.get(0).is_selectable()){
                    Toast.makeText(getActivity(),dataList.get(0).getMsg(),Toast.LENGTH_LONG).show();
                }
                else {
                    if (!dataList.get(0).getTeam1().is_selectable()) {
                        Toast.makeText(getActivity(), "You can not play with this team. Choose other team", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if(!dataList.get(0).is_selectable()){
                    Toast.makeText(getActivity(),dataList.get(0).getMsg(),Toast.LENGTH_LONG).show();
                }
                else {
                    if (!dataList.get(0).getTeam2().is_selectable()) {
                        Toast.makeText(getActivity(), "You can not play with this team. Choose other team", Toast.LENGTH_LONG).show();
                        swipeLayout1.setRightSwipeEnabled(false);
                    }
                }
            }
        });

        // The header uses the first and third slash-separated parts of date1. A value a/b/c
        // becomes "Today, " followed by a, then the text ConstantCode.getEndName returns for the
        // number a, a space and c. date1 must have at least three parts and a numeric first part,
        // or the split indexing or parseInt throws.
        String dateString = date1.split("/")[0];
        String dateSubString = ConstantCode.getEndName(Integer.parseInt(dateString));
        String dateString1 = date1.split("/")[0]+dateSubString+" "+date1.split("/")[2];
        dateView.setVisibility(View.VISIBLE);
        dateView.setText("Today"+", "+dateString1);

        return view;
    }

    // Drag From Right
    private void swipeLayout1Right() {
        // Chooses Team2 of the first match. First the match must be selectable, or its server
        // message is shown. Then Team2 must be selectable, or a generic warning appears. Finally
        // both click flags must be clear; only then is the intent built and sent.
        if(dataList.get(0).is_selectable()){
            if (dataList.get(0).getTeam2().is_selectable()) {
                if(!isClicked1 && !isClicked2){
                    isClicked1= true;
                    isClicked2 = true;
                    // The extras carry the chosen team's id, name and raw image_path, without the
                    // imageurl prefix used for display, plus the match id under "Versus Team Id".
                    Intent mIntent = new Intent(getActivity(), MatchUpActivity.class);
                    mIntent.putExtra("Date",date);
                    mIntent.putExtra("Chosen Team Id",team2Id);
                    mIntent.putExtra("Versus Team Id",teamVsTeamId);
                    mIntent.putExtra("Chosen Team Name",dataList.get(0).getTeam2().getName());
                    mIntent.putExtra("Chosen Team Url",dataList.get(0).getTeam2().getImage_path());

                    startActivity(mIntent);
                    // Finishing the host activity right after starting MatchUpActivity removes it
                    // from the back stack, so Back does not return to this schedule.
                    getActivity().finish();
                }
            }
            else{
                Toast.makeText(getActivity(),"You can not play with this team. Choose other team",Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(getActivity(),dataList.get(0).getMsg(),Toast.LENGTH_SHORT).show();
        }

    }

    // Drag From Left
    private void swipeLayout1Left () {
        // Mirror of swipeLayout1Right for the left edge: the same three checks, but it sends Team1
        // and team1Id of the first match.
        if(dataList.get(0).is_selectable()){
            if (dataList.get(0).getTeam1().is_selectable()) {
                if(!isClicked1 && !isClicked2){
                    isClicked1= true;
                    isClicked2 = true;
                    Intent mIntent = new Intent(getActivity(), MatchUpActivity.class);
                    mIntent.putExtra("Date",date);
                    mIntent.putExtra("Chosen Team Id",team1Id);
                    mIntent.putExtra("Versus Team Id",teamVsTeamId);
                    mIntent.putExtra("Chosen Team Name",dataList.get(0).getTeam1().getName());
                    mIntent.putExtra("Chosen Team Url",dataList.get(0).getTeam1().getImage_path());
                    startActivity(mIntent);
                    getActivity().finish();
                }

            }
            else{
                Toast.makeText(getActivity(),"You can not play with this team. Choose other team",Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(getActivity(),dataList.get(0).getMsg(),Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Picks Team2 of the second match (index 1), sending team4Id and the second match id
     * teamVsTeamId1. Checks and messages follow swipeLayout1Right.
     */
    private void swipeLayout2Right() {
        if(dataList.get(1).is_selectable()){
            if (dataList.get(1).getTeam2().is_selectable()) {
                if(!isClicked1 && !isClicked2){
                    isClicked1= true;
                    isClicked2 = true;

                    Intent mIntent = new Intent(getActivity(), MatchUpActivity.class);
                    mIntent.putExtra("Date",date);
                    mIntent.putExtra("Chosen Team Id",team4Id);
                    mIntent.putExtra("Versus Team Id",teamVsTeamId1);
                    mIntent.putExtra("Chosen Team Name",dataList.get(1).getTeam2().getName());
                    mIntent.putExtra("Chosen Team Url",dataList.get(1).getTeam2().getImage_path());

                    startActivity(mIntent);
                    getActivity().finish();
                }
            }
            else{
                Toast.makeText(getActivity(),"You can not play with this team. Choose other team",Toast.LENGTH_SHORT).show();
            }
        }
        else{
            Toast.makeText(getActivity(),dataList.get(1).getMsg(),Toast.LENGTH_SHORT).show();
        }

    }

    // Drag From Left
    private void swipeLayout2Left() {
        // Picks Team1 of the second match, sending team3Id and teamVsTeamId1, with the same check
        // order as the other three pickers.
        if(dataList.get(1).is_selectable()){
            if (dataList.get(1).getTeam1().is_selectable()) {

                if(!isClicked1 && !isClicked2){
                    isClicked1= true;
                    isClicked2 = true;

                    Intent mIntent = new Intent(getActivity(), MatchUpActivity.class);
                    mIntent.putExtra("Date",date);
                    mIntent.putExtra("Chosen Team Id",team3Id);
                    mIntent.putExtra("Versus Team Id",teamVsTeamId1);
                    mIntent.putExtra("Chosen Team Name",dataList.get(1).getTeam1().getName());
                    mIntent.putExtra("Chosen Team Url",dataList.get(1).getTeam1().getImage_path());

                    startActivity(mIntent);
                    getActivity().finish();
                }
            }
            else{
                Toast.makeText(getActivity(),"You can not play with this team. Choose other team",Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(getActivity(),dataList.get(1).getMsg(),Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Runs after onCreateView, so every view that getData and its callback touch is already bound.
     * Without a network only a toast appears, and nothing in this class retries the request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(ConstantCode.isNetworkAvailable(getActivity())){
            getData();
        }
        else {
            Toast.makeText(getActivity(),"Oops! There seems to be No Internet Connection! Please Try Again.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call and sends one asynchronous
     * request for date. The reply arrives in the callback below, which makes all UI updates from
     * the result.
     */
    public void getData() {
        progressBar.setVisibility(View.VISIBLE);
        // The token is read once here and captured by the interceptor, so every request from this
        // client carries the header "Authorization: token " followed by that value.
        final String token =  userPreference.getToken(mContext);
        com.squareup.okhttp.OkHttpClient okClient = new com.squareup.okhttp.OkHttpClient();
        // When either 60-second limit ends the call, a SocketTimeoutException is raised, which
        // onFailure reports as a time-out.
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okClient.setReadTimeout(60,TimeUnit.SECONDS);
        okClient.interceptors().add(new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
                com.squareup.okhttp.Request original = chain.request();
                com.squareup.okhttp.Request request = original.newBuilder()
                        .addHeader("Authorization","token " + token)
                        .build();
                return chain.proceed(request);
            }
        });

        // Can be Level.BASIC, Level.HEADERS, or Level.BODY
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Interceptors run in the order added, so the logging one sees the request after the
        // Authorization header is attached. BASIC logs the request and response lines, not headers
        // or bodies.
        okClient.interceptors().add(logging);


        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(ConstantCode.Base_Url)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = restAdapter.create(Api.class);

        Call<MatchScheduleModel> call = api.matchListDateWise(date);
        // Retrofit delivers both callbacks on the Android main thread, which is why they update
        // views directly.
        call.enqueue(new Callback<MatchScheduleModel>() {
            @Override
            public void onResponse(retrofit.Response<MatchScheduleModel> response, Retrofit retrofitInstance) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                // Hiding happens before the status check, so the bar is cleared for successful,
                // failed and application-error replies alike.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A non-2xx HTTP status hides the progress bar and shows a message.
                if (response.isSuccess()) {
                    MatchScheduleModel feedPojos = response.body();

                    // The body carries its own status in code, separate from the HTTP status. Only
                    // 200 fills the screen; any other value shows the body's msg. code must parse
                    // as an integer.
                    int responseType = Integer.parseInt(feedPojos.getCode());

                    if(responseType == 200){
                        List<Data> tempList = Arrays.asList(feedPojos.getData());
                        // A fresh list replaces the old one, so handlers that index dataList see
                        // the latest reply. A reply with zero entries leaves both match layouts
                        // untouched and sets no ids.
                        dataList = new ArrayList<>();
                        dataList.addAll(tempList);
                        Log.d("List Size",String.valueOf(dataList.size()));

                        if(dataList.size() > 0){
                            if(dataList.size() == 1){

                                // Disabling follows the pick mapping: the left edge chooses Team1
                                // and the right edge Team2. A non-selectable match loses both
                                // edges. Otherwise an unselectable Team1 loses the left edge, and
                                // Team2 is checked only when Team1 is selectable.
                                if(!dataList.get(0).is_selectable()){
                                    swipeLayout1.setLeftSwipeEnabled(false);
                                    swipeLayout1.setRightSwipeEnabled(false);
                                }
                                else {
                                    if(!dataList.get(0).getTeam1().is_selectable()){
                                        swipeLayout1.setLeftSwipeEnabled(false);
                                    }
                                    else {
                                        if(!dataList.get(0).getTeam2().is_selectable()){
                                            swipeLayout1.setRightSwipeEnabled(false);
                                        }
                                    }
                                }

                                team1Layout.setVisibility(View.VISIBLE);
                                matchTextView1.setText("Match 1");
                                teamVsTeamId = Integer.parseInt(dataList.get(0).getId());
                                team1Id = Integer.parseInt(dataList.get(0).getTeam1().getId());
                                team2Id = Integer.parseInt(dataList.get(0).getTeam2().getId());
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam1().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team1ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam2().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team2ImageVIew);

                            }
                            else {

                                // The checks form one chain: the second match is examined only
                                // when the first match and both its teams are selectable. For
                                // example, if Team2 of the first match is not selectable, the
                                // right edge of swipeLayout1 is turned off and swipeLayout2 keeps
                                // both edges whatever the second match says.
                                if (!dataList.get(0).is_selectable()) {
                                    swipeLayout1.setLeftSwipeEnabled(false);
                                    swipeLayout1.setRightSwipeEnabled(false);
                                } else {
                                    if (!dataList.get(0).getTeam1().is_selectable()) {
                                        swipeLayout1.setLeftSwipeEnabled(false);
                                    } else {
                                        if (!dataList.get(0).getTeam2().is_selectable()) {
                                            swipeLayout1.setRightSwipeEnabled(false);
                                        } else if (!dataList.get(1).is_selectable()) {
                                            swipeLayout2.setLeftSwipeEnabled(false);
                                            swipeLayout2.setRightSwipeEnabled(false);
                                        } else {
                                            if (!dataList.get(1).getTeam1().is_selectable()) {
                                                swipeLayout2.setLeftSwipeEnabled(false);
                                            } else {
                                                if (!dataList.get(1).getTeam2().is_selectable()) {
                                                    swipeLayout2.setRightSwipeEnabled(false);
                                                }
                                            }
                                        }
                                    }
                                }



                                // Only the first two entries are shown; any further matches in the
                                // reply are not displayed.
                                team1Layout.setVisibility(View.VISIBLE);
                                team2Layout.setVisibility(View.VISIBLE);
                                matchTextView1.setText("Match 1");
                                matchTextView2.setText("Match 2");
                                teamVsTeamId = Integer.parseInt(dataList.get(0).getId());
                                teamVsTeamId1 = Integer.parseInt(dataList.get(1).getId());
                                team1Id = Integer.parseInt(dataList.get(0).getTeam1().getId());
                                team2Id = Integer.parseInt(dataList.get(0).getTeam2().getId());
                                team3Id = Integer.parseInt(dataList.get(1).getTeam1().getId());
                                team4Id = Integer.parseInt(dataList.get(1).getTeam2().getId());
                                team1NameTextView.setText(dataList.get(0).getTeam1().getName());
                                team2NameTextView.setText(dataList.get(0).getTeam2().getName());
                                team3NameTextView.setText(dataList.get(1).getTeam1().getName());
                                team4NameTextView.setText(dataList.get(1).getTeam2().getName());

                                // Each logo URL is the imageurl string resource followed by the
                                // team's image_path. The placeholder is shown until Picasso has
                                // loaded the image.
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam1().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team1ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(0).getTeam2().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team2ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(1).getTeam1().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team3ImageVIew);
                                Picasso.with(getActivity()).load(mContext.getResources().getString(R.string.imageurl)+dataList.get(1).getTeam2().getImage_path()).placeholder(R.drawable.indian_team_logo).into(team4ImageVIew);

                            }

                        }
                    }

                    else {
                        // The server's own msg explains a non-200 code, so it is shown as it
                        // arrives.
                        Toast.makeText(getActivity(),feedPojos.getMsg(),Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }

            // Called when no HTTP response arrived at all, such as a connection error or time-out.
            // Error statuses do not come here; they reach onResponse.
            @Override
            public void onFailure(Throwable t) {
                // the screen was left before the reply came: there is nothing to show it on
                if (!isAdded()) return;
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                // A timeout and any other failure each show their own message.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(),"Connection Time out", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Clears the click guard each time the fragment resumes, so after coming back to this screen a
     * swipe can start MatchUpActivity again.
     */
    @Override
    public void onResume() {
        super.onResume();

        isClicked2 = false;
        isClicked1 = false;
    }

}
