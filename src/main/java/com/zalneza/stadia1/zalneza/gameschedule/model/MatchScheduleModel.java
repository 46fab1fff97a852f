package com.zalneza.stadia1.zalneza.gameschedule.model;

import java.io.Serializable;

/**
 * Reply to matchlistdatewise: status code as text ("200" on success), the server's message and the
 * day's matches.
 */
public class MatchScheduleModel implements Serializable {

    private String code;
    private String msg;
    private Data[] data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data[] getData() {
        return data;
    }
}
