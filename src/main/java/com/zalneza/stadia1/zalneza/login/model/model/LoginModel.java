/*
 * Holds the login reply that GsonConverterFactory builds from JSON, with each field filled from
 * the key of the same name. LoginActivity reads code, msg, email, token, teamId, team_vs_team_id
 * and the match-end flag. Codes and ids arrive as strings, and callers parse them where numbers
 * are needed. The class implements Serializable.
 */
package com.zalneza.stadia1.zalneza.login.model.model;

import java.io.Serializable;

public class LoginModel implements Serializable {
    /**
     * Kept as a string, and LoginActivity parses it as an integer where 200 means success.
     */
    private String code;
    /**
     * When the key is absent from the JSON, this keeps Java's default of false.
     */
    private boolean ismatchend;

    /**
     * LoginActivity treats an empty value here, or in team_vs_team_id, as no chosen match and
     * sends the user to the schedule.
     */
    private String teamId;

    private String team_vs_team_id;

    private String msg;

    private String countryid;

    private String is_verify;

    private String email;

    private String token;

    private String is_register;

    private String languageid;

    private String is_subscribed;

    /**
     * Holds a nested Profile object filled from the profile key.
     */
    private Profile profile;

    private String mobile;

    public String getCode() {
        return code;
    }

    /**
     * Named ismatchend rather than following the isX getter form, so callers must use this exact
     * name.
     */
    public boolean ismatchend() {
        return ismatchend;
    }

    public void setIsmatchend(boolean ismatchend) {
        this.ismatchend = ismatchend;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeam_vs_team_id() {
        return team_vs_team_id;
    }

    public void setTeam_vs_team_id(String team_vs_team_id) {
        this.team_vs_team_id = team_vs_team_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCountryid() {
        return countryid;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public String getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(String is_verify) {
        this.is_verify = is_verify;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIs_register() {
        return is_register;
    }

    public void setIs_register(String is_register) {
        this.is_register = is_register;
    }

    public String getLanguageid() {
        return languageid;
    }

    public void setLanguageid(String languageid) {
        this.languageid = languageid;
    }

    public String getIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(String is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        // Lists every field except ismatchend, in declaration order.
        return "ClassPojo [code = " + code + ", teamId = " + teamId + ", team_vs_team_id = " + team_vs_team_id + ", msg = " + msg + ", countryid = " + countryid + ", is_verify = " + is_verify + ", email = " + email + ", token = " + token + ", is_register = " + is_register + ", languageid = " + languageid + ", is_subscribed = " + is_subscribed + ", profile = " + profile + ", mobile = " + mobile + "]";
    }
}
