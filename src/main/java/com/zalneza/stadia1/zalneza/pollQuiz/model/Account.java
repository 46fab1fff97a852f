package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * The account that owns an event. No screen reads its contents.
 */
public class Account implements Serializable {
}
