package com.zalneza.stadia1.zalneza.createcontent.model;

import java.io.Serializable;

/**
 * Reply to create/content: status code as text ("200" on success) and the server's message.
 */
public class CreateQuizModel implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
