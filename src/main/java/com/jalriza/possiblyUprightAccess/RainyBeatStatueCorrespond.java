/*
 * Receives Firebase Cloud Messaging pushes and turns each into a system notification.
 * onMessageReceived picks the title, body and image URL, and loadImageThenNotify fetches the image
 * with Glide when there is one. buildAndShowNotification then filters by language, builds a tap
 * intent carrying the push data, posts the notification and records the receipt. onNewToken stores
 * a changed push token and passes it to MainPresenter. The notification counter is the only state
 * shared between calls.
 */
package com.jalriza.possiblyUprightAccess;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.baidu.baselibrary.util.ChannelUtils;
import com.baidu.baselibrary.util.JsonUtils;
import com.baidu.baselibrary.util.UserUtil;
import com.jalriza.exitCarpenterUniversalActual.legal.MainPresenter;
import com.jalriza.reliefCaptive.EventTracker;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Institute1;
import com.github.bean.operation.PushDataBean;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.baidu.baselibrary.util.AppUtils;

import com.bumptech.glide.Glide;

import common.LanguageUtil;

import java.util.Map;

import log.Logger;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class RainyBeatStatueCorrespond extends FirebaseMessagingService {

    /**
     * Counter for both notification ids and PendingIntent request codes. It is pre-incremented, so
     * the first notification gets id 1. It belongs to the service instance, so it starts again at
     * 0 whenever the service is created anew.
     */
    private int notificationId = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();

    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    /**
     * Receive data from remote FCM server
     *
     * @param message
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        Logger.log("onMessageReceived------");
        // Logging only, and it runs only when the message has a notification payload.
        if (message.getNotification() != null) {
            Logger.log("onMessageReceived", "APP foreground message title: " + message.getNotification().getTitle());
            Logger.log("onMessageReceived", "APP foreground message content: " + message.getNotification().getBody());
            Logger.log("onMessageReceived", "APP foreground message bitmap: " + message.getNotification().getImageUrl());

            Logger.log("onMessageReceived", "Data message : " + message.getData());
            Logger.log("onMessageReceived", "Server : " + message.getFrom());
        }

        // A notification payload with a body wins; otherwise title and body come from the data
        // keys push_title and push_body. For example, a data-only message with push_title Sale and
        // push_body Today shows Sale and Today. Either way, the image URL can come only from the
        // notification payload.
        if (message.getNotification() != null && message.getNotification().getBody() != null) {
            loadImageThenNotify(getApplicationContext(), message.getNotification().getTitle(), message.getNotification().getBody(), message.getNotification().getImageUrl(), message.getData());
        } else {
            // A notification payload may exist without a body, so its image URL is still used here
            // when present.
            Uri imageUrl = message.getNotification() != null ? message.getNotification().getImageUrl() : null;
            loadImageThenNotify(getApplicationContext(), message.getData().get("push_title"), message.getData().get("push_body"), imageUrl, message.getData());
        }
    }


    /**
     * Loads the image if there is one, then shows the notification.
     *
     * @param context
     * @param title
     * @param body
     * @param coverUrl
     * @param extras
     */
    private void loadImageThenNotify(Context context, String title, String body, Uri coverUrl, final Map<String, String> extras) {
        try {
            // Without an image, the notification is built and shown right away on this thread.
            if (coverUrl == null) {
                buildAndShowNotification(title, body, null, extras);
            } else {
                // The callback runs when the image load finishes, so the notification appears
                // later than this call. onResourceReady gets the loaded bitmap; onLoadCleared shows the notification without
                // an image.
                Glide.with(context.getApplicationContext()).asBitmap().load(coverUrl).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        buildAndShowNotification(title, body, resource, extras);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        buildAndShowNotification(title, body, null, extras);
                    }
                });

            }
        } catch (Exception e) {
            // Any exception thrown while building the notification directly or while starting the
            // image load is printed and swallowed, so that message gets no notification.
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the notification unless it is meant for another language.
     *
     * @param title
     * @param body
     * @param bitmap
     * @param extras
     */
    private void buildAndShowNotification(String title, String body, Bitmap bitmap, final Map<String, String> extras) {
        // The counter goes up before the language check, so skipped messages still use up an id.
        // Image callbacks (main thread) and plain messages (messaging thread) may overlap, so the
        // id is taken under the lock.
        int id;
        synchronized (this) {
            id = ++notificationId;
        }
        // Skips only when the push names a non-empty language that differs from
        // LanguageUtil.getLanguage(). For example, language "en" against "fr" returns here, while
        // a missing or empty language is always shown.
        String language = extras.get("language");
        if (!TextUtils.equals(language, LanguageUtil.getLanguage()) && !TextUtils.isEmpty(language)) {
            return;
        }

        // Tapping opens Institute1 with all push extras serialized as JSON under the key pushData.
        final Intent pushIntent = new Intent(this, Institute1.class);
        pushIntent.putExtra("pushData", JsonUtils.toJson(extras));
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Using the id as request code keeps each notification's PendingIntent distinct, because
        // Android compares PendingIntents without their extras. With a single code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications. The hook calls
        // around getActivity let PushAutoTrackHelper record the intent.
        PushAutoTrackHelper.hookIntentGetActivity(this, id, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final PendingIntent pushPendingIntent = PendingIntent.getActivity(this, id, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pushPendingIntent, this, id, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String CHANNEL_ID = ChannelUtils.getChannelId();
        Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setTicker(title)
                .setSmallIcon(com.jalriza.romanfic.R.mipmap.ic_launcher)
                .setContentTitle(title)//下拉后的内容界面的标题
                .setContentText(body)//下面的内容
                .setAutoCancel(true)//在用户按下notification后自行消失
                .setSound(ring)
                .setGroupSummary(true)
                .setContentIntent(pushPendingIntent);

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android 8.0, a notification is dropped unless its channel exists, so the channel is
        // created every time. Creating an existing channel again does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        final Notification notification = builder.build();
        notificationManager.notify(id, notification);
        PushAutoTrackHelper.onNotify(notificationManager, id, notification);

        // Extras go through a JSON round trip to become a PushDataBean for the receipt event.
        // Language-filtered messages return earlier and are never tracked.
        PushDataBean bean = JsonUtils.fromJson(JsonUtils.toJson(extras), PushDataBean.class);
        EventTracker.trackPushReceived(AppUtils.getContext(), bean);
    }

    /**
     * Saves the new push token and sends it to the server when it changed.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);

        // The token is saved and sent only when it differs from the stored one. For example,
        // stored "abc" with new "abc" does nothing, while an empty stored token always triggers
        // the update.
        if (TextUtils.isEmpty(UserUtil.getPushToken()) || !TextUtils.equals(UserUtil.getPushToken(), s)) {
            UserUtil.savePushToken(s);
            sendTokenToServer(s);
        }
    }

    /**
     * Called when message failed to deliver to Server
     *
     * @param s
     * @param e
     */
    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        // Only prints the failure; nothing is retried.
        e.printStackTrace();
    }


    /**
     * Send the FCM instance token to the server
     */
    private void sendTokenToServer(String token) {
        new MainPresenter().setPushToken(token);
    }
}
