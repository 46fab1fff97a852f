package com.zalneza.stadia1.zalneza.login.model.model;

import java.io.Serializable;

/**
 * The profile object of a login reply. No screen reads its contents.
 */
public class Profile implements Serializable {
}
