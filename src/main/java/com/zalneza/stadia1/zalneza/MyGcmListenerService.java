/*
 * Turns each incoming push message into a system notification. It posts a plain text notification,
 * or a big-picture one when the payload names an image, whose picture is downloaded from that
 * address. Both paths read the saved login token and resume flag from UserPreference to pick the
 * screen a tap opens: sign-up when no token is stored, the progress screen when resume is set, and
 * otherwise the game schedule. Every notification is posted with id 0, so a new message replaces
 * the one still shown.
 */
package com.zalneza.stadia1.zalneza;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalneza.stadia1.R;
import com.zalneza.stadia1.zalneza.constants.UserPreference;
import com.zalneza.stadia1.zalneza.gameschedule.GameScheduleActivity;
import com.zalneza.stadia1.zalneza.pollQuiz.ProgressActivity;
import com.zalneza.stadia1.zalneza.signup.model.model.SignUpActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Text shown in either kind of notification; it is null when the payload has no message
        // key.
        String message= data.getString("message");
        try {
            String imageurl= data.getString("image");
            System.out.println(imageurl);
            // A missing image key gives null, so equalsIgnoreCase throws and the catch below falls
            // back to a plain notification. An empty string takes the same plain path without the
            // exception.
            if (imageurl.equalsIgnoreCase("")){
                generateNotification(MyGcmListenerService.this,message);
            }else {
                generateNotificationImage(MyGcmListenerService.this,imageurl,message);
            }

        }catch (Exception e){
            e.printStackTrace();
            // Any failure while building the picture notification ends here, not only a missing
            // key, so the user still gets the text.
            generateNotification(MyGcmListenerService.this,message);
        }

    }

    private void generateNotification(Context context, String message) {
        Intent intent;
        System.out.println(message);
        int requestCode = 0;
        UserPreference userPreference =new UserPreference(context);
        String token= userPreference.getToken(context);
        // An empty token is the default UserPreference returns when none was saved, so it stands
        // for a user who has not signed up or whose preferences were cleared.
        if(token.equals("")){
            intent = new Intent(context, SignUpActivity.class);
        }else {
            if(userPreference.getResume()){
                intent = new Intent(context, ProgressActivity.class);
            }else {
                intent = new Intent(context, GameScheduleActivity.class);
            }
        }
        // With FLAG_ONE_SHOT the pending intent can fire only once, so a second tap on a reused
        // intent does nothing.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Before Lollipop no accent color is set; the later branch adds notification_color and is
        // otherwise the same builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    context).setSmallIcon(R.drawable.app_notification_icon)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message).setAutoCancel(true).setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                    context).setSmallIcon(R.drawable.app_notification_icon).setColor(getResources().getColor(R.color.notification_color))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message).setAutoCancel(true).setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    public void generateNotificationImage(Context context, String imageurl, String Msg ) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, setBigPictureStyleNotification(context, imageurl, Msg));
    }
    /**
     * Downloads the image on the calling thread before building the notification. An IOException
     * leaves the picture null, so the summary text still shows.
     */
    private Notification setBigPictureStyleNotification(Context context, String imageurl, String Msg )
    {
        Bitmap remote_picture = null;
        NotificationCompat.Builder notificationBuilder;
        UserPreference userPreference =new UserPreference(this);
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        String title = context.getResources().getString(R.string.app_name);
        notiStyle.setBigContentTitle(title);
        notiStyle.setSummaryText(Msg);

        // Make Bitmap from mentioned URL
        try {
            // getContent is cast to an InputStream. If the connection yields some other object,
            // the ClassCastException reaches onMessageReceived's catch, and a plain notification
            // is posted instead.
            InputStream picture = (InputStream) new URL(imageurl).getContent();
            remote_picture = BitmapFactory.decodeStream(picture);
            picture.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        notiStyle.bigPicture(remote_picture);
        Intent resultIntent ;
         String token= userPreference.getToken(MyGcmListenerService.this);
        // The stack builder adds the target activity's declared parent activities, so Back from it
        // goes up through them instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(MyGcmListenerService.this);
        if(token.equals("")){
             resultIntent = new Intent(MyGcmListenerService.this, SignUpActivity.class);
             stackBuilder.addParentStack(SignUpActivity.class);
        }else {
            if(userPreference.getResume()){
                 resultIntent = new Intent(MyGcmListenerService.this, ProgressActivity.class);
                stackBuilder.addParentStack(ProgressActivity.class);
            }else {
                 resultIntent = new Intent(MyGcmListenerService.this, GameScheduleActivity.class);
                stackBuilder.addParentStack(GameScheduleActivity.class);
            }
        }
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new NotificationCompat.Builder(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                    .setAutoCancel(true).setSmallIcon(R.drawable.app_notification_icon)
                    .setContentIntent(resultPendingIntent)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(Msg).setStyle(notiStyle).build();
        }else {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon))
                    .setAutoCancel(true).setSmallIcon(R.drawable.app_notification_icon).setColor(getResources().getColor(R.color.notification_color))
                    .setContentIntent(resultPendingIntent)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(Msg).setStyle(notiStyle).build();
        }

        return notificationBuilder.build();
    }

}
