/*
 * Formats milliseconds as minutes and seconds, without wrapping into hours: 3,725,000 ms is 3,725
 * s, which gives 62 minutes and 5 seconds, or "62:05".
 */
package com.solrabex.until;

public class StringUntil {

    public static String formatDuration(long durationMs) {
        long minutes = durationMs / 1000 / 60;
        long seconds = durationMs / 1000 % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

}
