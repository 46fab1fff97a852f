package com.zalneza.stadia1.zalneza.forgotpassword.model;

import java.io.Serializable;

/**
 * Reply to the OTP request. code and otp are numbers (code 200 on success); the token and message
 * are text.
 */
public class OtpGenerate implements Serializable {

    private int code;
    private int otp;
    private String token;
    private String message;

    public int getCode() {
        return code;
    }

    public int getOtp() {
        return otp;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }
}
