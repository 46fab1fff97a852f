/*
 * Holds the app's custom permission name used for cloud-to-device messages.
 */
package com.zalneza.stadia1;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalneza.stadia1.permission.C2D_MESSAGE";
    }
}
