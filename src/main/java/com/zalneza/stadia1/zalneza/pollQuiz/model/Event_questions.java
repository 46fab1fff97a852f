/*
 * Holds one question of an event: its id, its text, an optional image path, its rewards, an
 * attempt total and the answer options to show. Every value except the option list is a string.
 */
package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;
import java.util.List;

public class Event_questions implements Serializable {

    private String id;
    private String rewards;
    private String display_text;
    /**
     * A count kept as text; parse it before doing any arithmetic.
     */
    private String total_attempts;
    /**
     * Options in the order they are stored; this class does nothing to sort or filter them.
     */
    private List<Question_options> question_options;

    /**
     * Separate from display_text, so a question can carry both text and an image.
     */
    private String image_path;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
    }

    public String getDisplay_text() {
        return display_text;
    }

    public void setDisplay_text(String display_text) {
        this.display_text = display_text;
    }

    public String getTotal_attempts() {
        return total_attempts;
    }

    public void setTotal_attempts(String total_attempts) {
        this.total_attempts = total_attempts;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }


    public List<Question_options> getQuestion_options() {
        return question_options;
    }

    public void setQuestion_options(List<Question_options> question_options) {
        this.question_options = question_options;
    }

    @Override
    public String toString() {
        // Options print through each Question_options toString, so long option lists make long log
        // lines.
        return "ClassPojo [id = " + id + ", rewards = " + rewards + ", display_text = " + display_text + ", total_attempts = " + total_attempts + ", image_path = " + image_path + ", question_options = " + question_options + "]";
    }
}
