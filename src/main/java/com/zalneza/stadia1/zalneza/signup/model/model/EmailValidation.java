package com.zalneza.stadia1.zalneza.signup.model.model;

import java.io.Serializable;

/**
 * Reply of the e-mail check: whether the address is well formed and whether its mail server
 * accepts it.
 */
public class EmailValidation implements Serializable {

    private boolean format_valid;
    private boolean smtp_check;

    public boolean isFormat_valid() {
        return format_valid;
    }

    public boolean isSmtp_check() {
        return smtp_check;
    }
}
