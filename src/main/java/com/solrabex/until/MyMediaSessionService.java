/*
 * Runs playback as a media3 MediaSessionService around the single ExoPlayer from PlayerManager.
 * onCreate builds the session, a MyNotificationManager (which connects its own controller), and a
 * PlayerNotificationManager that takes its title, text and artwork from that helper's adapter. The
 * PlayerNotificationManager is told to skip the stock seek and skip buttons and to list three
 * custom action names instead. Before onCreate returns, the service goes foreground with a
 * notification of its own under the shared notification ID. From then on the player notification
 * manager's posts call startForeground again, and a cancelled notification stops the service.
 * onBind and onGetSession serve both media3 controllers and in-process callers.
 */
package com.solrabex.until;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.R;
import androidx.media3.ui.PlayerNotificationManager;

import com.solrabex.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MyMediaSessionService extends MediaSessionService {
    /**
     * These strings are both the intent actions of the three service PendingIntents and the names
     * returned by getCustomActions; onStartCommand compares incoming actions against them.
     */
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_NEXT = "ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "ACTION_PREVIOUS";
    /**
     * Built in onCreate and handed to every controller through onGetSession; it is null until
     * onCreate runs.
     */
    private MediaSession mediaSession;
    private PlayerNotificationManager playerNotificationManager;
    private MyNotificationManager myNotificationManager;


    @Override
    public void onCreate() {
        super.onCreate();


        // The player belongs to the PlayerManager singleton and is shared with the rest of the app
        // rather than created per service.
        ExoPlayer player = PlayerManager.getInstance(this).getPlayer();

        Intent intent = new Intent(this, MainActivity.class);
        // Request code 0 with FLAG_IMMUTABLE, which Android 12 and later require on every
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes the extras of a matching existing intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The session activity is what system media controls and connected controllers open when
        // the user taps the session.
        mediaSession = new MediaSession.Builder(this, player)
                .setSessionActivity(pendingIntent)
                .build();

        // The helper builds its own MediaController on this session, so the session must exist
        // before this line.
        myNotificationManager = new MyNotificationManager(this, mediaSession, player);

        // The channel must exist before posting on Android 8 and later.
        playerNotificationManager = new PlayerNotificationManager.Builder(this, MyNotificationManager.NOTIFICATION_ID, MyNotificationManager.CHANNEL_ID)
                .setMediaDescriptionAdapter(myNotificationManager.getMediaDescriptionAdapter()) // 设置媒体元数据适配器
                .setCustomActionReceiver(new PlayerNotificationManager.CustomActionReceiver() {
                    // No custom Action objects are created here, so the three names from
                    // getCustomActions have no entry in this map.
                    @Override
                    public Map<String, NotificationCompat.Action> createCustomActions(Context context, int instanceId) {
                        return Collections.emptyMap();
                    }

                    @Override
                    public List<String> getCustomActions(Player player) {
                        System.out.println("1111111111111111111111111111111 getCustomActions");
                        List<String> buttons = new ArrayList<>();
                        buttons.add(ACTION_PREVIOUS); // 上一曲
                        buttons.add(ACTION_PAUSE); // 暂停/播放
                        buttons.add(ACTION_NEXT); // 下一曲
                        return buttons;
                    }

                    @Override
                    public void onCustomAction(Player player, String action, Intent intent) {

                    }
                })
                .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                    // Stops the service whenever the player notification goes away, whether the
                    // user dismissed it or not.
                    @Override
                    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                        stopSelf();
                    }

                    // Each post is passed to startForeground under the posted ID, which keeps the
                    // service in the foreground while the notification stays up.
                    @Override
                    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
                        startForeground(notificationId, notification);
                    }
                })
                .build();

        // Fast-forward and rewind are turned off in both the expanded and the compact layout.
        playerNotificationManager.setUseFastForwardAction(false);
        playerNotificationManager.setUseFastForwardActionInCompactView(false);
        playerNotificationManager.setUseRewindAction(false);
        playerNotificationManager.setUseRewindActionInCompactView(false);

        // 隐藏下一曲和上一曲按钮
        playerNotificationManager.setUseNextAction(false);
        playerNotificationManager.setUseNextActionInCompactView(false);
        playerNotificationManager.setUsePreviousAction(false);
        playerNotificationManager.setUsePreviousActionInCompactView(false);

        // Setting the player is what lets the manager start posting, so it comes after all the
        // options above.
        playerNotificationManager.setPlayer(player);
        // The platform token ties the notification to the session for system media controls.
        playerNotificationManager.setMediaSessionToken(mediaSession.getPlatformToken());

        // 创建 PendingIntent 对象
        Intent pauseIntent = new Intent(this, MyMediaSessionService.class);
        pauseIntent.setAction(ACTION_PAUSE);
        // Each of the three service intents has its own request code (1, 2, 3) and action, so
        // FLAG_UPDATE_CURRENT never folds one into another.
        PendingIntent pausePendingIntent = PendingIntent.getService(this, 1, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent nextIntent = new Intent(this, MyMediaSessionService.class);
        nextIntent.setAction(ACTION_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent previousIntent = new Intent(this, MyMediaSessionService.class);
        previousIntent.setAction(ACTION_PREVIOUS);
        PendingIntent previousPendingIntent = PendingIntent.getService(this, 3, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Calls the private overload below, which takes three PendingIntents, not the Context
        // method that takes an Intent; it puts the service in the foreground before onCreate
        // returns.
        startForegroundService(pausePendingIntent, nextPendingIntent, previousPendingIntent);

    }

    /**
     * media3's own session intents go to media3; the player page's plain intent gets a MyBinder.
     */
    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        IBinder binder = super.onBind(intent);
        // Each plain bind gets a new MyBinder, and every one of them returns this same service.
        return binder != null ? binder : new MyBinder();
    }

    @Nullable
    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        // Every controller gets the same session; media3 treats a null return as a rejected
        // connection.
        return mediaSession;
    }

    @Override
    public void onDestroy() {
        // Releases the helper's controller and the session before detaching the notification
        // manager; the shared ExoPlayer itself is left alive for PlayerManager.
        myNotificationManager.release();
        mediaSession.release();
        playerNotificationManager.setPlayer(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, hence the check before
        // reading its action.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_PAUSE.equals(action)) {
            } else if (ACTION_NEXT.equals(action)) {
            } else if (ACTION_PREVIOUS.equals(action)) {
            }
        }

        // Delegating to super lets media3 handle its own media button intents.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startForegroundService(PendingIntent pausePendingIntent, PendingIntent nextPendingIntent, PendingIntent previousPendingIntent) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Posted on the shared channel, with its buttons in the order Pause, Next, Previous. It
        // uses MyNotificationManager.NOTIFICATION_ID, the same ID the player notification manager
        // posts under, so a later post from that manager replaces this one.
        Notification notification = new NotificationCompat.Builder(this, MyNotificationManager.CHANNEL_ID)
                .setContentTitle("Media Playing")
                .setContentText("Your media is playing")
                .setSmallIcon(R.drawable.media3_notification_small_icon)
                .setContentIntent(pendingIntent) // 设置点击通知时打开的 Activity
                .addAction(R.drawable.media3_icon_pause, "Pause", pausePendingIntent)
                .addAction(R.drawable.media3_icon_next, "Next", nextPendingIntent)
                .addAction(R.drawable.media3_icon_previous, "Previous", previousPendingIntent)
                .setPriority(Notification.PRIORITY_LOW) // 将优先级设置为低
                .build();

        // 启动前台服务
        startForeground(MyNotificationManager.NOTIFICATION_ID, notification);
    }

    // 公开 getMediaDescriptionAdapter() 方法
    public PlayerNotificationManager.MediaDescriptionAdapter getMediaDescriptionAdapter() {
        // Returns a new adapter on each call, and is valid only after onCreate has built
        // myNotificationManager.
        return myNotificationManager.getMediaDescriptionAdapter();
    }

    public PlayerNotificationManager getPlayerNotificationManager() {
        // Null until onCreate has run.
        return playerNotificationManager;
    }

    /**
     * Gives in-process clients a direct reference to the service; it works only for callers in the
     * same process.
     */
    public class MyBinder extends Binder {
        public MyMediaSessionService getService() {
            return MyMediaSessionService.this;
        }
    }
}
