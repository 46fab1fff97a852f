/*
 * Keeps one static partial wake lock. acquire lets go of any lock still held before it creates and
 * takes a new one, so calls never stack, and release frees the lock and clears the field, so a
 * second release does nothing.
 */
package com.zalneza.stadia1.zalneza.utilities;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock (CPU on, screen free) while a broadcast is handled.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "zalneza:WakeLocker");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
