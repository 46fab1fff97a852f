/*
 * Describes one poll or quiz event: its name, image, expiry, type, questions, genres, challenge
 * entries, attempt figures and the account and user linked to it. Most values are kept as strings,
 * even where they read as counts or flags. The only primitive field is event_type. That field
 * reads 0 until it is set, while each reference field stays null until set. Accessors read and
 * write single fields with no checks or copying, so callers share the stored lists and arrays.
 */
package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;
import java.util.List;

public class Data implements Serializable {


    /**
     * Rewards for the whole event, kept as text; Event_questions keeps its own per-question
     * rewards.
     */
    private String event_rewards;

    public String getEvent_rewards() {
        return event_rewards;
    }

    public void setEvent_rewards(String event_rewards) {
        this.event_rewards = event_rewards;
    }

    /**
     * Declared apart from the other fields but treated like them: plain get and set with no
     * checks.
     */
    private Return_genres return_genres;


    public Return_genres getReturn_genres() {
        return return_genres;
    }

    public void setReturn_genres(Return_genres return_genres) {
        this.return_genres = return_genres;
    }


    private String image_path;
    private String return_attempts;
    /**
     * A raw array, not a List. The getter hands back the same array, so a caller that changes an
     * element changes this model too.
     */
    private String[] event_challenge;
    /**
     * A flag kept as a String, so callers compare text and do not test a boolean.
     */
    private String is_user;
    /**
     * The only primitive here. An event that never had its type set reads as 0, not null.
     */
    private int event_type;
    /**
     * Questions in list order; each one carries its own options.
     */
    private List<Event_questions> event_questions;
    private String id;
    private String following;
    private String expire_at;
    private String name;
    private Account account;
    private String attempt_status;
    private User user;

    public String getIs_user() {
        return is_user;
    }

    public void setIs_user(String is_user) {
        this.is_user = is_user;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public List<Event_questions> getEvent_questions() {
        return event_questions;
    }

    public void setEvent_questions(List<Event_questions> event_questions) {
        this.event_questions = event_questions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getAttempt_status() {
        return attempt_status;
    }

    public void setAttempt_status(String attempt_status) {
        this.attempt_status = attempt_status;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getReturn_attempts() {
        return return_attempts;
    }

    public void setReturn_attempts(String return_attempts) {
        this.return_attempts = return_attempts;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getEvent_challenge() {
        return event_challenge;
    }

    public void setEvent_challenge(String[] event_challenge) {
        this.event_challenge = event_challenge;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Arrays do not override toString, so event_challenge prints as a type name and hash code,
        // not as its elements. All other fields print through String.valueOf, so a null shows as
        // "null".
        return "ClassPojo [event_rewards = " + event_rewards + ", return_genres = " + return_genres + ", is_user = " + is_user + ", event_type = " + event_type + ", event_questions = " + event_questions + ", id = " + id + ", following = " + following + ", expire_at = " + expire_at + ", name = " + name + ", account = " + account + ", attempt_status = " + attempt_status + ", image_path = " + image_path + ", return_attempts = " + return_attempts + ", event_challenge = " + event_challenge + ", user = " + user + "]";
    }
}
