/*
 * Wraps one private SharedPreferences file named Stadia1 with typed getters and setters for the
 * signed-in user's token, profile fields and game choices. Each setter commits at once, and each
 * getter returns a fixed default when the key is absent: an empty string, 0 or false. The
 * notification service reads the token and resume flag from here to pick its target screen, so
 * clearing or changing them changes where a notification tap leads.
 */
package com.zalneza.stadia1.zalneza.constants;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UserPreference {

    private final SharedPreferences sharedpreferences;
    public static final String PREFERENCE_NAME = "Stadia1";

    /**
     * All three constructors open the same file, so any instance sees values written through
     * another.
     */
    public UserPreference(Activity context) {
        sharedpreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }
    public UserPreference(Context context) {
        sharedpreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Formats the current time in the default time zone as year/month/day with zero padding, then
     * swaps the slashes for dashes. The result is a four-digit year, a two-digit month and a
     * two-digit day joined by dashes.
     */
    public String getDate() {
        long timeInMillis = System.currentTimeMillis();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timeInMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String todayDate = dateFormat.format(cal1.getTime());
        todayDate= todayDate.replace("/", "-");
        return todayDate;
    }
    public UserPreference(FragmentActivity context) {

        sharedpreferences = context.getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }


    /**
     * Removes every key, including the token, so afterwards the user counts as signed out.
     */
    public void clearCache() {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.commit();
    }

    public void setToken(Context mContext, String token) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("token", token);
        // commit blocks until the write finishes, so a read made right after sees the new token.
        editor.commit();
    }
    public String getToken(Context mContext) {
        return sharedpreferences.getString("token", "");
    }


    public void setEmail(Context mContext, String email) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("email", email);
        editor.commit();
    }
    public String getEmail(Context mContext) {
        return sharedpreferences.getString("email", "");
    }

    public void setResultDeclared(boolean resultDeclared) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("results", resultDeclared);
        editor.commit();
    }
    public boolean getResultDeclared() {
        return sharedpreferences.getBoolean("results", false);
    }


    public String getDisplayname(Context mContext) {
        // The stored key names differ from the method names, as with getdisplayname here, and
        // renaming a key would strand values already saved on devices.
        return sharedpreferences.getString("getdisplayname" ,"");
    }
    public void setDisplayname(Context mContext, String displayname) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("getdisplayname",displayname);
        editor.commit();
    }

    public String getUserid(Context mContext) {
        return sharedpreferences.getString("userid" ,"");
    }
    public void setUserid(Context mContext, String userid) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("userid",userid);
        editor.commit();
    }

    public String getProfile_pic(Context mContext) {
        return sharedpreferences.getString("getprofile_pic","");
    }

    public void setProfile_pic(Context mContext, String profile_pic) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("getprofile_pic",profile_pic);
        editor.commit();
    }

    public void setTeamDate(String teamDate) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("setTeamDate",teamDate);
        editor.commit();
    }

    public String getTeamDate() {
        return sharedpreferences.getString("setTeamDate" ,"");
    }

    public void setChosenTeamId(int chosenTeamId) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("TeamChosenId",chosenTeamId);
        editor.commit();
    }

    public int getChosenTeamId() {
        // 0 is returned when no team was chosen, so a real team id of 0 cannot be told apart from
        // no choice.
        return sharedpreferences.getInt("TeamChosenId" ,0);
    }

    public void setVersusTeamId(int versusTeamId) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("VersusTeamId",versusTeamId);
        editor.commit();
    }

    public int getVersusTeamId() {
        return sharedpreferences.getInt("VersusTeamId" ,0);
    }

    public void setResume(boolean resume) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("resume",resume);
        editor.commit();
    }

    public boolean getResume() {
        // Defaults to false, which sends notification taps to the game schedule rather than the
        // progress screen.
        return sharedpreferences.getBoolean("resume" ,false);
    }


}
