/*
 * Shows a seven-day match schedule, starting today, as tabs that each hold one day fragment.
 * setWeekCalendar fills calendarList, and onCreate then builds the tab labels and pager adapter
 * from it, so it has to run first. A tutorial image appears on the first launch only, tracked by a
 * SharedPreferences flag. onResume starts a version-check service whose reply comes back to
 * VersionResultReceiver. The receiver compares version names with value() and may show a dialog
 * that cannot be dismissed without a choice. A double back press within two seconds closes the
 * screen.
 */
package com.zalneza.stadia1.zalneza.gameschedule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.CommonActivity;
import com.zalneza.stadia1.zalneza.MyApplication;
import com.zalneza.stadia1.zalneza.constants.ConstantCode;
import com.zalneza.stadia1.zalneza.pollQuiz.AppVersionService;
import com.zalneza.stadia1.zalneza.utilities.NonSwipeableViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GameScheduleActivity extends CommonActivity {

    //Implementing View Pager to add Fragment
    public static final String PREFERENCE_NAME = "Swipe";
    private TabLayout tabLayout;
    /**
     * Weekday labels: field 1 of each "/"-separated getDate() string, one per tab.
     */
    private String[] titleList;
    /**
     * Day labels: field 0 of each getDate() string, shown under the weekday on each tab.
     */
    private String[] titleList1;
    private NonSwipeableViewPager viewPager;
    private SharedPreferences sharedpreferences;
    private ImageView swipeImageView;
    private VersionResultReceiver resultReceiver;
    /**
     * Two-digit day, short weekday, full month name and four-digit year, split by "/";
     * Locale.ENGLISH keeps the names English on any device language.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/EEE/MMMM/yyyy", Locale.ENGLISH);
    /**
     * Year-month-day form, made from the same instant as the other format on each day.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private List<WeekCalendar> calendarList = new ArrayList<WeekCalendar>();
    /**
     * Starts at the current moment and is moved forward seven days by setWeekCalendar, so a second
     * call would start a week later.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * True for two seconds after a first back press; a second press in that window exits.
     */
    boolean backPressedToExitOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_schedule);
        super.initUI();
        super.setHeader("Game Schedule");
        super.addActivities(this);
        super.setfooterList();
        // Built on the main thread with a default Handler, so onReceiveResult runs on that thread
        // and can show a dialog.
        resultReceiver = new VersionResultReceiver(new Handler());
        // Has to come before the title arrays and the adapter, which read calendarList indexes 0
        // to 6.
        setWeekCalendar();
        titleList = new String[]{calendarList.get(0).getDate().split("/")[1], calendarList.get(1).getDate().split("/")[1], calendarList.get(2).getDate().split("/")[1], calendarList.get(3).getDate().split("/")[1], calendarList.get(4).getDate().split("/")[1], calendarList.get(5).getDate().split("/")[1], calendarList.get(6).getDate().split("/")[1]};
        titleList1 = new String[]{calendarList.get(0).getDate().split("/")[0], calendarList.get(1).getDate().split("/")[0], calendarList.get(2).getDate().split("/")[0], calendarList.get(3).getDate().split("/")[0], calendarList.get(4).getDate().split("/")[0], calendarList.get(5).getDate().split("/")[0], calendarList.get(6).getDate().split("/")[0]};
        viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        viewPager.setPagingEnabled(false);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        MyPagerAdapter adapter=new MyPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(adapter);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#4D92EA"));
        // Creates one tab per adapter page; the loop below then swaps each tab's content for the
        // two-line custom view.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
        // Keeps one page on each side alive. Pages farther away lose their views, and a day
        // fragment refetches its data when its view is made again.
        viewPager.setOffscreenPageLimit(1);

        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Game Schedule");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        sharedpreferences = getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        swipeImageView = (ImageView) findViewById(R.id.swipeTutorialImageView);
        Log.d("Shown", String.valueOf(getIsShown()));
        // The flag is saved as soon as the image is shown, so it will not appear on a later launch
        // even if it was never tapped.
        if (!getIsShown()) {
            swipeImageView.setVisibility(View.VISIBLE);
            setIsShown(true);
        }
        Handler handler = new Handler();
        // The tap-to-dismiss listener is attached only after 2000 ms, so earlier taps do not hide
        // the tutorial.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipeImageView.setVisibility(View.GONE);
                    }
                });
            }
        }, 2000);
    }

    /**
     * The service's reply comes back through resultReceiver under the
     * ConstantCode.RECEIVER extra.
     */
    private void startVersionService() {
        // The receiver travels in the intent, so the service can answer this activity without
        // binding to it.
        Intent intent = new Intent(this, AppVersionService.class);
        intent.putExtra(ConstantCode.RECEIVER, resultReceiver);
        startService(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so analytics sees when the screen is visible.
        MyApplication.analytics().reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.analytics().reportActivityStop(this);
    }


    /**
     * Each of the seven passes formats the same instant in both formats and then adds one day.
     * Entry 0 is therefore today and entry 6 is six days later. Each WeekCalendar gets both
     * strings for the same day.
     */
    private void setWeekCalendar() {
        List<String> daysList = new ArrayList<String>();
        List<String> daysList1 = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            daysList.add(dateFormat.format(calendar.getTime()));
            daysList1.add(dateFormat1.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }
        for (int i = 0; i < daysList.size(); i++) {
            calendarList.add(new WeekCalendar(daysList.get(i), daysList1.get(i)));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // updateAvailable is static and shared. Once a check succeeds it stays true, so later
        // resumes skip the service until the UPDATE button sets it back to false.
        if (ConstantCode.isNetworkAvailable(GameScheduleActivity.this) && !ConstantCode.updateAvailable){
            startVersionService();
        }
        // Closes the footer list if it was left open, then sets the footer icons for this screen.
        if(footerListView.getVisibility()==View.VISIBLE) {
            footerListView.setVisibility(View.GONE);
        }
        gameScheduleImageView.setImageResource(R.drawable.icon_selected_match_up1);
        micImageView.setImageResource(R.drawable.icon_mic1);
        createContentView.setImageResource(R.drawable.icon_plus1);
        rankImageView.setImageResource(R.drawable.icon_star1);

    }


    @Override
    public void onBackPressed() {
        try {
            // A first press exits only when the fragment back stack is empty. Otherwise, or on a
            // second press within 2000 ms, every activity is cleared and this one finishes.
            if (!backPressedToExitOnce && getSupportFragmentManager().getBackStackEntryCount() == 0) {
                Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
                backPressedToExitOnce = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedToExitOnce = false;
                    }
                }, 2000);
            } else {
                clearActivities();
                super.onBackPressed();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class VersionResultReceiver extends ResultReceiver {
        public VersionResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Read before checking the result code; only SUCCESS_RESULT is acted on, and any other
            // code is ignored.
            String versionText = resultData.getString(ConstantCode.RESULT_DATA_KEY);

            if (resultCode == ConstantCode.SUCCESS_RESULT) {
                try {
                    PackageManager manager = GameScheduleActivity.this.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            GameScheduleActivity.this.getPackageName(), 0);
                    String currentVersionName = info.versionName;
                    // Set before the comparison, so a successful check with no newer version still
                    // stops further checks.
                    ConstantCode.updateAvailable = true;
                    // An empty reply never prompts. As an example, installed "1.2" gives 1002000
                    // and remote "1.10" gives 1010000, which is larger, so the dialog opens.
                    if (!TextUtils.isEmpty(versionText) && value(currentVersionName) < value(versionText)) {
                        showUpdateDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Turns a version name into one number, three digits for each dot-separated part. "1.2"
     * gives 1002000, "1.2.3" gives 1002003, "5" gives 5000000, "1.10" gives 1010000. Parts after
     * the third are dropped, and non-numeric parts throw NumberFormatException.
     */
    private long value(String string) {
        long val = 0;
        string = string.trim();
        Log.d("String", string);
        if (string.contains(".")) {
            final String[] valArray = string.split("\\.");

            // Two parts: the third slot is left at zero.
            if (valArray.length == 2) {
                val = Long.valueOf(valArray[0]) * 1000000 + Long.valueOf(valArray[1]) * 1000;
            } else {
                // Reached for three or more parts, and also for one part such as "2.", where split
                // drops the empty tail and index 1 then throws.
                val = Long.valueOf(valArray[0]) * 1000000 + Long.valueOf(valArray[1]) * 1000 + Long.valueOf(valArray[2]);
            }
        } else {
            val = Long.valueOf(string) * 1000000;
        }
        return val;
    }

    /**
     * setCancelable(false) means back or an outside tap cannot close the dialog, so one of the two
     * buttons must be chosen.
     */
    private void showUpdateDialog() {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(GameScheduleActivity.this)
                        .setMessage("App has been updated to newer version")
                        .setPositiveButton("UPDATE",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reset so the next onResume checks the version again,
                                        // then the Play Store page for ConstantCode.PACKAGE_NAME
                                        // opens.
                                        ConstantCode.updateAvailable = false;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri
                                                .parse("https://play.google.com/store/apps/details?id=" + ConstantCode.PACKAGE_NAME));
                                        startActivity(i);
                                    }
                                })
                        .setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the update closes every activity and finishes
                                        // this one.
                                        clearActivities();
                                        finish();
                                    }
                                })
                        .setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Has to match the seven entries of calendarList and of both title arrays, which are
         * indexed by the same position.
         */
        private int NUM_ITEMS = 7;
        private Context context;

        public MyPagerAdapter(FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment yet for the position.
            // Each day gets getDate1 first and getDate second, which ForthDayFragment treats as
            // the request date and the heading date.
            switch (position) {
                case 0:
                    return FirstDayFragment.newInstance(calendarList.get(0).getDate1(), calendarList.get(0).getDate());
                case 1:
                    return SecondDayFragment.newInstance(calendarList.get(1).getDate1(), calendarList.get(1).getDate());

                case 2:
                    return ThirdDayFragment.newInstance(calendarList.get(2).getDate1(), calendarList.get(2).getDate());

                case 3:
                    return ForthDayFragment.newInstance(calendarList.get(3).getDate1(), calendarList.get(3).getDate());

                case 4:
                    return FifthDayFragment.newInstance(calendarList.get(4).getDate1(), calendarList.get(4).getDate());

                case 5:
                    return SixthDayFragment.newInstance(calendarList.get(5).getDate1(), calendarList.get(5).getDate());

                case 6:
                    return SeventhDayFragment.newInstance(calendarList.get(6).getDate1(), calendarList.get(6).getDate());
            }
            // Out-of-range positions give null; getCount keeps positions from 0 to 6.
            return null;
        }

        public View getTabView(int position) {
            // Inflated with no parent, since TabLayout attaches it through setCustomView.
            View v = LayoutInflater.from(context).inflate(R.layout.custom_tab_view, null);
            TextView tv = (TextView) v.findViewById(R.id.dayTextView);
            tv.setText(titleList[position]);
            TextView tv1 = (TextView) v.findViewById(R.id.dateTextView);
            tv1.setText(titleList1[position]);
            return v;
        }
    }

    /**
     * apply writes in the background, and later reads from the same preferences object already see
     * the new value.
     */
    public void setIsShown(boolean shown) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("shown", shown);
        editor.apply();
    }

    public boolean getIsShown() {
        // Defaults to false, so the tutorial shows until setIsShown(true) has been stored.
        return sharedpreferences.getBoolean("shown", false);
    }
}
