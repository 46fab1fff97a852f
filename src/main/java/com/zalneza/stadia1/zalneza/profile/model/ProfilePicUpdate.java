package com.zalneza.stadia1.zalneza.profile.model;

import java.io.Serializable;

/**
 * Reply to Api.updatepicture and Api.saveAdId. No screen calls either or reads its contents.
 */
public class ProfilePicUpdate implements Serializable {
}
