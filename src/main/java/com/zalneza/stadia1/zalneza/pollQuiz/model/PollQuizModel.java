/*
 * Wraps a poll or quiz response: a code and message, a list of event Data, the correct-answer id
 * and an event count. It also carries the details of an advertisement: whether to show one, a
 * video URL, a brand name, a duration in seconds, an ad id, an image path, an event type and an
 * image flag. Fields that were never set stay null, or false and 0 for the primitives.
 */
package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;
import java.util.List;

public class PollQuizModel implements Serializable {


    private String message;
    private Right_ans_id right_ans_id;
    private List<Data> data;
    private String code;
    private Event_count event_count;

    /**
     * Defaults to false, so no advertisement is shown unless a value sets it to true.
     */
    private boolean showadvertisement;
    private String videoUrl;
    private String brandname;
    /**
     * The duration is text, e.g. "15", and must be parsed before it is used as a number.
     */
    private String timeinsec;
    /**
     * Defaults to 0 when no ad id is set.
     */
    private int add_id;
    private String image_path;
    private String eventtype;
    /**
     * Has two getters, getIsimage and isimage, and both return this same String.
     */
    private String isimage;

    public String getIsimage() {
        return isimage;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public int getAdd_id() {
        return add_id;
    }

    public void setAdd_id(int add_id) {
        this.add_id = add_id;
    }

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getTimeinsec() {
        return timeinsec;
    }

    public void setTimeinsec(String timeinsec) {
        this.timeinsec = timeinsec;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Same value as getIsimage. Despite the "is" prefix it returns a String, not a boolean.
     */
    public String isimage() {
        return isimage;
    }

    public void setIsimage(String isimage) {
        this.isimage = isimage;
    }

    public boolean isShowadvertisement() {
        return showadvertisement;
    }

    public void setShowadvertisement(boolean showadvertisement) {
        this.showadvertisement = showadvertisement;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Right_ans_id getRight_ans_id() {
        return right_ans_id;
    }

    public void setRight_ans_id(Right_ans_id right_ans_id) {
        this.right_ans_id = right_ans_id;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Event_count getEvent_count() {
        return event_count;
    }

    public void setEvent_count(Event_count event_count) {
        this.event_count = event_count;
    }

    @Override
    public String toString() {
        // Shows only message, right_ans_id, data, code and event_count. The advertisement fields
        // do not appear in this string.
        return "ClassPojo [message = " + message + ", right_ans_id = " + right_ans_id + ", data = " + data + ", code = " + code + ", event_count = " + event_count + "]";
    }
}
