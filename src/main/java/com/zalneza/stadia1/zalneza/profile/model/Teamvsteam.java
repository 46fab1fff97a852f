package com.zalneza.stadia1.zalneza.profile.model;

import java.io.Serializable;

/**
 * The team-versus-team record in a profile Data. No screen reads its contents.
 */
public class Teamvsteam implements Serializable {
}
