package com.zalneza.stadia1.zalneza.location;

import java.io.Serializable;

/**
 * Reply of the country lookup: status ("success" when the address was found) and the country name.
 */
public class Country implements Serializable {

    private String status;
    private String country;

    public String getStatus() {
        return status;
    }

    public String getCountry() {
        return country;
    }
}
