package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * One answer option of a question: its id, posted as option_id, and its text.
 */
public class Question_options implements Serializable {

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
