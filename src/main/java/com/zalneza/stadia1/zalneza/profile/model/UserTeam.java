package com.zalneza.stadia1.zalneza.profile.model;

import java.io.Serializable;

/**
 * The user's team in a profile Data. No screen reads its contents.
 */
public class UserTeam implements Serializable {
}
