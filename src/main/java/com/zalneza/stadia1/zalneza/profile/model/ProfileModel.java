package com.zalneza.stadia1.zalneza.profile.model;

import java.io.Serializable;

/**
 * Reply to Api.userProfile. No screen calls it or reads its contents.
 */
public class ProfileModel implements Serializable {
}
