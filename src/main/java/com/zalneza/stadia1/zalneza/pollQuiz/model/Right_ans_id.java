package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * The right option of a quiz question, compared with Question_options ids.
 */
public class Right_ans_id implements Serializable {

    private int right_answer_id;

    public int getRight_answer_id() {
        return right_answer_id;
    }
}
