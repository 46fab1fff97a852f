package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * The user an event or a CurrentUser entry belongs to. No screen reads its contents.
 */
public class User implements Serializable {
}
