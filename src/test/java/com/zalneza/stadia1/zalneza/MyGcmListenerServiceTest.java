/*
 * Checks which screen a push notification opens, depending on the stored login token and the
 * resume flag. Each message goes straight into onMessageReceived of a newly created service. The
 * test then reads back the posted notification and the component of its content PendingIntent.
 */
package com.zalneza.stadia1.zalneza;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;
import com.zalneza.stadia1.zalneza.signup.model.model.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /** Delivers one message and returns the class the posted notification opens. */
    private String opens(String message) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("message", message);
        data.putString("image", "");
        // An empty image entry is sent along with the message. The call is direct, so no messaging
        // service is involved.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived("sender", data);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0. The content-text check confirms it belongs to
        // this message and not an earlier one.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(message, shadowOf(notification).getContentText());
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aMessageOpensSignUpProgressOrTheSchedule() {
        UserPreference preference = new UserPreference(RuntimeEnvironment.getApplication());
        // No token is stored yet, so the message leads to sign-up.
        assertEquals(SignUpActivity.class.getName(), opens("Join the game"));

        preference.setToken(RuntimeEnvironment.getApplication(), "tok-1");
        preference.setResume(true);
        assertEquals(ProgressActivity.class.getName(), opens("Your team is playing"));

        // The token is still set, and clearing resume switches the target from the game in
        // progress to the schedule.
        preference.setResume(false);
        assertEquals(GameScheduleActivity.class.getName(), opens("New matches today"));
    }
}
