package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * Event counts sent with a poll or quiz reply. No screen reads its contents.
 */
public class Event_count implements Serializable {
}
