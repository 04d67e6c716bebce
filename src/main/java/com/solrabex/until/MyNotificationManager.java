/*
 * Supplies notification content for the shared player. The constructor builds its own
 * PlayerNotificationManager, points it at the player and the session token, and asynchronously
 * connects a MediaController to the session. The inner MediaDescriptionAdapter reads title,
 * subtitle, artwork and session activity from that controller. Until the connection completes, or
 * if it fails, the adapter returns empty text and null. The service calls release when it is
 * destroyed.
 */
package com.solrabex.until;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaController;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerNotificationManager;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

public class MyNotificationManager {
    /**
     * The channel ID and notification ID 1 are shared with the service's own builder and its
     * foreground notification.
     */
    public static final String CHANNEL_ID = "media_playback_channel";
    public static final int NOTIFICATION_ID = 1;
    private final PlayerNotificationManager playerNotificationManager;
    private final Context context;
    private final MediaSession mediaSession;
    /**
     * Set only by the future's listener below, so it stays null before the controller connects or
     * after a failed connection.
     */
    private MediaController mediaController;
    private final ListenableFuture<MediaController> mediaControllerFuture;

    public MyNotificationManager(Context context, MediaSession mediaSession, ExoPlayer player) {
        this.context = context;
        this.mediaSession = mediaSession;

        // 创建 MediaDescriptionAdapter 来提供通知中的媒体信息
        PlayerNotificationManager.MediaDescriptionAdapter mediaDescriptionAdapter = new MediaDescriptionAdapter();

        // 初始化 PlayerNotificationManager
        playerNotificationManager = new PlayerNotificationManager.Builder(this.context, NOTIFICATION_ID, CHANNEL_ID)
                .setMediaDescriptionAdapter(mediaDescriptionAdapter)
                .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                    // Both notification callbacks are empty, so this manager's posts have no
                    // effect on the service's foreground state.
                    @Override
                    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {

                    }

                    @Override
                    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {

                    }
                })
                .build();

        // 将 ExoPlayer 实例设置到 PlayerNotificationManager 中
        playerNotificationManager.setPlayer(player);

        // 将 MediaSession 的令牌设置到 PlayerNotificationManager 中
        playerNotificationManager.setMediaSessionToken(mediaSession.getPlatformToken());


        // Connects using the media3 session token, not the platform token passed to the
        // notification manager above.
        mediaControllerFuture = new MediaController.Builder(context, mediaSession.getToken()).buildAsync();
        // With directExecutor the listener runs on whichever thread completes the future.
        mediaControllerFuture.addListener(() -> {
            try {
                // get() returns at once because the listener runs only after completion; on an
                // exception mediaController stays null.
                mediaController = mediaControllerFuture.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, MoreExecutors.directExecutor());

    }

    /**
     * Detaches the notification manager from the shared player and releases the controller (or
     * its pending connection); the service calls this when it is destroyed.
     */
    public void release() {
        playerNotificationManager.setPlayer(null);
        MediaController.releaseFuture(mediaControllerFuture);
    }

    // 添加公共方法来获取媒体描述适配器
    public PlayerNotificationManager.MediaDescriptionAdapter getMediaDescriptionAdapter() {
        // Each call returns a new adapter, but all of them read the same outer mediaController, so
        // they give the same answers.
        return new MediaDescriptionAdapter();
    }

    private class MediaDescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
        @Override
        public CharSequence getCurrentContentTitle(@NonNull Player player) {
            // 返回通知中显示的媒体标题
            return mediaController != null ? mediaController.getMediaMetadata().title : "";
        }

        @Nullable
        @Override
        public PendingIntent createCurrentContentIntent(@NonNull Player player) {
            // 返回一个PendingIntent，用于启动播放器Activity
            return mediaController != null ? mediaController.getSessionActivity() : null;
        }

        @Nullable
        @Override
        public CharSequence getCurrentContentText(@NonNull Player player) {
            // 返回通知中显示的媒体描述
            return mediaController != null ? mediaController.getMediaMetadata().subtitle : "";
        }

        @Nullable
        @Override
        public Bitmap getCurrentLargeIcon(@NonNull Player player, @NonNull PlayerNotificationManager.BitmapCallback callback) {
            // 返回通知中显示的媒体封面
            if (mediaController != null) {
                // The artwork bytes are decoded synchronously on every call and the callback is
                // left unused; decodeByteArray returns null for bytes it cannot decode.
                MediaMetadata metadata = mediaController.getMediaMetadata();
                if (metadata != null && metadata.artworkData != null) {
                    // 从 MediaMetadata 中获取 Bitmap 数据
                    return BitmapFactory.decodeByteArray(metadata.artworkData, 0, metadata.artworkData.length);
                }
            }
            return null;
        }
    }
}
