/*
 * Receives push messages and turns them into system notifications. onMessageReceived reads body,
 * title, user_id, article_id and notification_type_id from the data payload, and drops the message
 * unless both body and title are present. Type "2" goes to the chat path and anything else to the
 * general path. The chat path posts a notification that opens ChatActivity, but only while that
 * activity is not live, and also sends a local broadcast carrying the message. The general path
 * picks its tap target in getIntent from the user_id and article_id fields that onMessageReceived
 * last stored, so the two must run in that order.
 */
package com.cyralor.mktabty.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyralor.mktabty.R;
import com.cyralor.mktabty.activities.articles.CommentDetails;
import com.cyralor.mktabty.activities.chat.ChatActivity;
import com.cyralor.mktabty.activities.chat.ChatNotificationBean;
import com.cyralor.mktabty.activities.general.SplashScreen;
import com.cyralor.mktabty.activities.user.Profile;
import com.cyralor.mktabty.utilities.constants.Constants;

import java.util.Random;

public class FirebaseMessaging extends FirebaseMessagingService {
    private static final String
            NOTIFICATION_CHANNEL_NAME = "notification_firebase_channel_id";
    private static final String NOTIFICATION_CHANNEL_DES =
            "notification_firebase_channel_desc";
    private static final String TAG = FirebaseMessaging.class.getSimpleName();
    /**
     * This is the action of the local chat broadcast and also the notification_type_id value that
     * selects the chat path.
     */
    public static final String
            chatting_type = "2";
    private int notificationCount;
    /**
     * Every message that has data sets these, to null where a key is absent, and getIntent reads
     * them later, so they hold only the latest message's values.
     */
    private String user_id = null, article_id = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String body = null, title = null, notificationType = null;
        if (remoteMessage == null) {
            return;
        }
        if (remoteMessage.getData() != null) {
            body = remoteMessage.getData().get("body");
            title = remoteMessage.getData().get("title");
            user_id = remoteMessage.getData().get("user_id");
            article_id = remoteMessage.getData().get("article_id");
            notificationType = remoteMessage.getData().get("notification_type_id");
            Log.d(TAG, "onMessageReceived article id: " + article_id);
            Log.d(TAG, "onMessageReceived user id: " + user_id);
        }

        // If either body or title is missing, nothing is posted on either path.
        if (body != null && title != null) {
            if (notificationType != null) {
                // The constant is the receiver of equals, so any other type, such as "5" or "2 ",
                // falls to the general notification.
                if (chatting_type.equals(notificationType)) {
                    onChattingNotification(remoteMessage);
                } else {
                    normalNotification(body, title);
                }
            } else {
                normalNotification(body, title);
            }
        }

    }

    private void onChattingNotification(RemoteMessage remoteMessage) {
        notificationCount++;
        String
                body;
        String
                userId;
        String
                title;
        body = remoteMessage.getData().get("body");
        title = remoteMessage.getData().get("title");
        userId = remoteMessage.getData().get("user_id");
        if (body != null && userId != null) {
            // While the chat screen is live, no notification is posted and no broadcast is sent.
            if (!ChatActivity.isActivityLive()) {
                if (title == null) {
                    title = getResources().getString(R.string.app_name);
                }
                buildNotificationChat(title, body, userId,
                        getPendingIntent(userId));
            }
        }

    }

    /**
     * A random request code per push, so an earlier untapped notification keeps its own extras.
     */
    PendingIntent getPendingIntent(String userId) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("user_id", userId);
        return PendingIntent.getActivity(this, new Random().nextInt() /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);
    }

    private void normalNotification(String body, String title) {
        buildNormalNotification(title, body);
    }

    private void buildNormalNotification(String title, String body) {
        buildNotification(title, body, getIntent());

    }

    private void buildNotification(String title, String body,
                                   @Nullable PendingIntent pendingIntent) {
         NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // All notifications share one channel, whose id is the app name plus "_1".
        String channelId =
                getResources().getString(R.string.app_name) + "_1";
        // Channels exist only from Android O. Creating one again with an existing id leaves a
        // single channel, so this can run on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId,
                            NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            notificationChannel.setDescription(NOTIFICATION_CHANNEL_DES);

            notificationManager.createNotificationChannel(notificationChannel);

        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, channelId);
        // Below Android N the compat priority is LOW rather than HIGH. The vibration pattern
        // starts at once, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
        builder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_logo)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setPriority(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        NotificationCompat.PRIORITY_HIGH :
                        NotificationCompat.PRIORITY_LOW)
                .setContentTitle(title)
                .setContentText(body)

                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))

                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(new long[]{0, 1000, 500, 1000})
                .setContentIntent(pendingIntent);
        // A random id gives each push its own notification instead of replacing the previous one,
        // but two pushes that draw the same id replace each other.
        notificationManager.notify(new Random().nextInt(), builder.build());
    }

    private void buildNotificationChat(String title, String body,
                                       String userId,
                                       @Nullable PendingIntent pendingIntent) {
        buildNotification(title, body, pendingIntent);
        Intent intent = new Intent(chatting_type);
        // The bean is stored under its simple class name as the extra key, so a receiver must read
        // it with that same key.
        intent.putExtra(ChatNotificationBean.class.getSimpleName(),
                ChatNotificationBean.ChatNotificationBeanBuilder.aChatNotificationBean().setTitle(title)
                        .setBody(body)
                        .setUser_id(userId)
                        .build());
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    /**
     * The tap target goes by precedence: user_id opens Profile, otherwise article_id opens
     * CommentDetails with position -1, otherwise SplashScreen. For example, a message carrying
     * both ids opens the profile.
     */
    PendingIntent getIntent() {
        Intent intent;
        if (user_id != null) {
            intent = new Intent(this, Profile.class);
            intent.putExtra(Constants.SharedPrefKeys.USERID, user_id);
        } else {
            if (article_id != null) {
                intent = new Intent(this, CommentDetails.class);
                intent.putExtra("position", -1);
                intent.putExtra(Constants.ArticleData.article_id, article_id);
            } else {
                intent = new Intent(this, SplashScreen.class);
            }
        }

        // FLAG_ONE_SHOT lets this pending intent fire only once, and the random request code keeps
        // it apart from earlier intents that differ only in their extras.
        return PendingIntent.getActivity(this, new Random().nextInt() /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);
    }

}
