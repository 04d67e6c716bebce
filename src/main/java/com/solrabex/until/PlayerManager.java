/*
 * Keeps one process-wide ExoPlayer behind a synchronized lazy singleton built from the application
 * context, so it holds no Activity. releasePlayer frees the player and clears the field, and the
 * next getInstance call builds a new one.
 */
package com.solrabex.until;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

public class PlayerManager {
    private static PlayerManager instance;
    private ExoPlayer player;

    private PlayerManager(Context context) {
        // 初始化ExoPlayer实例
        player = new ExoPlayer.Builder(context).build();
    }

    public static synchronized PlayerManager getInstance(Context context) {
        // The else-branch rebuilds the player after releasePlayer, so getPlayer is non-null right
        // after any getInstance call.
        if (instance == null) {
            instance = new PlayerManager(context.getApplicationContext());
        } else if (instance.player == null) {
            // 如果 player 实例已经为空，重新初始化
            instance.player = new ExoPlayer.Builder(context.getApplicationContext()).build();
        }
        return instance;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    // 释放播放器资源
    public void releasePlayer() {
        // Clearing the field is what tells getInstance to rebuild the player; calling this twice
        // does nothing the second time.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
