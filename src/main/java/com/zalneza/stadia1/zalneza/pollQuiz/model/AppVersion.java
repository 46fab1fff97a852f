package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * Reply to appversion. Unlike most replies here, code is a number (200 on success).
 */
public class AppVersion implements Serializable {

    private int code;
    private String version;

    public int getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }
}
