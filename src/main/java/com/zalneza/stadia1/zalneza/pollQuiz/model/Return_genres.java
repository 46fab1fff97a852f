package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * An event's genres. No screen reads its contents.
 */
public class Return_genres implements Serializable {
}
