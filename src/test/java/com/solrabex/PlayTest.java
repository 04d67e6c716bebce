/*
 * Drives the player page, background play and the sleep timers end to end. Each test launches the
 * main activity through AppHost and opens the first story's detail page and an episode with
 * openPlayer or playEpisode. It then taps buttons and checks PlayerManager's ExoPlayer and the
 * Room tables for bookmarks and timers. The countdown helper empties every table and stores the
 * given timers before it starts play, so timer rows seeded earlier in a test do not survive it.
 * AppHost.reset runs after each test.
 */
package com.solrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.BookmarkDao;
import com.solrabex.db.dao.TimerDao;
import com.solrabex.db.tbl.BookmarkTbl;
import com.solrabex.db.tbl.TimerTbl;
import com.solrabex.until.PlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalTime;
import java.util.Date;

/** The player page, background play and the sleep timers. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * The DAOs below come from this database, so tests can seed rows before launch and read back
     * what the app wrote.
     */
    private final RoomDB db = RoomDB.getInstance(RuntimeEnvironment.getApplication());
    private final BookmarkDao bookmarks = db.bookmarkDao();
    private final TimerDao timers = db.timerDao();

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void episodePlaysPausesAndStopsWhenThePageIsLeft() throws Exception {
        // Episode 1 shows a total time of 00:03, so the tests that play to the end reach it within
        // a short wait.
        MainActivity activity = openPlayer(AppHost.launch().get(), 1);
        assertEquals("第 1 回", text(activity, R.id.track_title));
        assertEquals("00:03", text(activity, R.id.total_time));
        // The last-read row, keyed by category and story id, is written after the player opens, so
        // the test waits for it before checking the index and the unmarked value.
        AppHost.waitUntil("the last-read record", () -> bookmarks.getOneByKey("评书", "1001") != null);
        assertEquals(1, bookmarks.getOneByKey("评书", "1001").getLastReadIndex());
        assertEquals("0", bookmarks.getOneByKey("评书", "1001").getMark());

        activity.findViewById(R.id.play_pause_button).performClick();
        assertEquals("播放中", text(activity, R.id.loaded_text));
        // The current time leaves 00:00 only once the player has advanced, so this shows play
        // actually started and not only that the label changed.
        AppHost.waitUntil("the time to run", () -> !text(activity, R.id.current_time).equals("00:00"));
        assertTrue(player().isPlaying());
        // Cover and background load asynchronously; the rotation check after them expects the
        // album art to have turned while playing.
        AppHost.waitUntil("the covers", () -> ((ImageView) activity.findViewById(R.id.album_art)).getDrawable() != null
                && activity.findViewById(R.id.play_container).getBackground() != null);
        assertTrue(activity.findViewById(R.id.album_art).getRotation() > 0);
        activity.findViewById(R.id.play_pause_button).performClick();
        assertEquals("已暂停", text(activity, R.id.loaded_text));
        assertFalse(player().isPlaying());

        // Play is resumed before leaving so the checks below show that leaving the page stops a
        // playing player, not an already paused one.
        activity.findViewById(R.id.play_pause_button).performClick();
        AppHost.tapBackArrow(activity);
        AppHost.waitUntil("the detail page", () -> AppHost.destination(activity) == R.id.detailFragment);
        assertFalse(player().isPlaying());
        // STATE_IDLE shows the player was stopped rather than paused, and the empty list shows the
        // page's service binding was dropped.
        assertEquals(ExoPlayer.STATE_IDLE, player().getPlaybackState());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void returningAfterHomeBringsTheEpisodeBackAndItsClockRuns() throws Exception {
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity activity = openPlayer(controller.get(), 2);
        activity.findViewById(R.id.play_pause_button).performClick();
        assertTrue(player().isPlaying());

        // Stopping the activity pauses the player; after resuming, the same episode must show as
        // loaded again and play.
        controller.pause().stop();
        assertFalse(player().isPlaying());
        controller.start().resume();
        AppHost.waitUntil("the episode again", () -> text(activity, R.id.loaded_text).equals("已加载"));
        // The media URI ends with the story id and a zero-padded episode number, e.g. episode 2 of
        // story 1001 ends in /1001/002.mp3.
        assertTrue(player().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/1001/002.mp3"));
        activity.findViewById(R.id.play_pause_button).performClick();
        AppHost.waitUntil("the clock to run", () -> !text(activity, R.id.current_time).equals("00:00"));
    }

    @Test
    public void aPlayerPageThatWasLeftNoLongerActsOnThePlayer() throws Exception {
        MainActivity activity = openPlayer(AppHost.launch().get(), 1);
        AppHost.tapBackArrow(activity);
        AppHost.waitUntil("the detail page", () -> AppHost.destination(activity) == R.id.detailFragment);
        // Episode 3 is opened from a fresh player page after the first was left; unchecking
        // autoplay lets it end without moving on.
        playEpisode(activity, 3);
        activity.findViewById(R.id.autoplay_checkbox).performClick();

        activity.findViewById(R.id.play_pause_button).performClick();
        AppHost.waitUntil("the end of the episode", () -> text(activity, R.id.loaded_text).equals("播放完毕"));
        AppHost.settle();
        // Item and title must both stay on episode 3 after the end, so the left page must not have
        // acted on the end event.
        assertTrue(player().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/1001/003.mp3"));
        assertEquals("第 3 回", text(activity, R.id.track_title));
    }

    @Test
    public void aDestroyedMediaServiceLeavesNoNotificationOnThePlayer() throws Exception {
        MainActivity activity = openPlayer(AppHost.launch().get(), 1);
        AppHost.destroyMediaService();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Clears notifications posted before, so the count below covers only what starting play
        // posts without the service.
        notifications.cancelAll();

        activity.findViewById(R.id.play_pause_button).performClick();
        // 500 ms of position means play ran long enough that a notification, if one were posted,
        // would already show.
        AppHost.waitUntil("play", () -> player().getCurrentPosition() > 500);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void previousAndNextStayWithinOneAndTheItemCount() throws Exception {
        MainActivity activity = openPlayer(AppHost.launch().get(), 1);
        // On episode 1 the previous button is not clickable, and on the last of three episodes the
        // next button is not, keeping the index within 1 and the item count.
        assertFalse(activity.findViewById(R.id.previous_button).isClickable());
        assertTrue(activity.findViewById(R.id.next_button).isClickable());

        activity.findViewById(R.id.next_button).performClick();
        assertEquals("第 2 回", text(activity, R.id.track_title));
        assertTrue(activity.findViewById(R.id.previous_button).isClickable());
        assertTrue(player().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/audio/pingshu/1001/002.mp3"));
        activity.findViewById(R.id.next_button).performClick();
        assertEquals("第 3 回", text(activity, R.id.track_title));
        assertFalse(activity.findViewById(R.id.next_button).isClickable());
        activity.findViewById(R.id.previous_button).performClick();
        assertEquals("第 2 回", text(activity, R.id.track_title));
        assertTrue(activity.findViewById(R.id.next_button).isClickable());
    }

    @Test
    public void endOfEpisodeAutoplaysTheNextOrReturnsToTheStart() throws Exception {
        MainActivity activity = openPlayer(AppHost.launch().get(), 1);
        activity.findViewById(R.id.play_pause_button).performClick();
        // Autoplay is on by default, so the end of episode 1 loads and plays episode 2.
        AppHost.waitUntil("the next episode", () -> text(activity, R.id.track_title).equals("第 2 回") && player().isPlaying());
        assertTrue(player().getCurrentMediaItem().localConfiguration.uri.toString().endsWith("/1001/002.mp3"));

        // Unchecking autoplay makes episode 2 stop at its end, show the end text, keep its title
        // and return to position 0 in STATE_READY without playing.
        activity.findViewById(R.id.autoplay_checkbox).performClick();
        AppHost.waitUntil("the end of the episode", () -> text(activity, R.id.loaded_text).equals("播放完毕"));
        assertEquals("第 2 回", text(activity, R.id.track_title));
        AppHost.waitUntil("the return to the start", () -> player().getPlaybackState() == ExoPlayer.STATE_READY);
        assertEquals(0, player().getCurrentPosition());
        assertFalse(player().isPlaying());
    }

    @Test
    public void playingAStoredItemKeepsItsMark() throws Exception {
        // A fixed mark time lets the assertion compare it exactly after the app rewrites the row.
        Date marked = new Date(1_700_000_000_000L);
        // Seeds a marked row for the same category and story so the test can see which fields
        // opening episode 2 changes.
        bookmarks.insert(new BookmarkTbl("评书", "1001", "1", marked, 1, null, "三国演义", "王一鸣", 3));
        openPlayer(AppHost.launch().get(), 2);

        // Opening episode 2 updates the last-read index and time, while the mark and its time stay
        // as seeded.
        AppHost.waitUntil("the new last-read episode", () -> bookmarks.getOneByKey("评书", "1001").getLastReadIndex() == 2);
        BookmarkTbl row = bookmarks.getOneByKey("评书", "1001");
        assertEquals("1", row.getMark());
        assertEquals(marked, row.getMarkTime());
        assertNotNull(row.getLastReadTime());
    }

    @Test
    public void invisibleButtonMovesTheTaskBackAndPlayGoesOn() throws Exception {
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity activity = openPlayer(controller.get(), 1);
        activity.findViewById(R.id.play_pause_button).performClick();

        activity.findViewById(R.id.invisible_button).performClick();
        // The invisible button moves the task to the back instead of finishing the activity, and
        // play continues after the activity stops.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        controller.pause().stop();
        AppHost.waitUntil("play in the background", () -> player().getCurrentPosition() > 500);
        assertTrue(player().isPlaying());
        assertNotNull(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)
                .getNotificationChannel("media_playback_channel"));
        // The service's foreground notification must use the channel that was created above.
        assertEquals("media_playback_channel", shadowOf(AppHost.mediaService()).getLastForegroundNotification().getChannelId());
    }

    @Test
    public void settingsStoreBothTimersAndShowThemAgain() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.openTab(activity, R.id.navigation_setting);
        AppHost.settle();

        // Checking the playback timer box stores timer 1 as 00:00 with last field "1", matching
        // the checked box checked again later.
        activity.findViewById(R.id.checkbox_playback_timer).performClick();
        AppHost.waitUntil("timer 1", () -> timers.getOneById(1) != null);
        assertEquals(new TimerTbl(1, "00", "00", "1"), timers.getOneById(1));
        pickTime(activity, R.id.button_settings_playback_timer, 1, 30);
        AppHost.waitUntil("timer 1's time", () -> "30".equals(timers.getOneById(1).getTimeM()));
        // Picked values are stored as two-digit strings, e.g. 1 and 30 become "01" and "30".
        assertEquals("播放 01 小时 30 分钟后停止", text(activity, R.id.checkbox_playback_timer));
        assertEquals(new TimerTbl(1, "01", "30", "1"), timers.getOneById(1));
        // Picking the auto-exit time stores timer 2 with last field "0", and its box stays
        // unchecked.
        pickTime(activity, R.id.button_settings_auto_exit, 23, 5);
        AppHost.waitUntil("timer 2", () -> timers.getOneById(2) != null);
        assertEquals(new TimerTbl(2, "23", "05", "0"), timers.getOneById(2));

        // Switching away and back makes the settings page show both timers read back from the
        // table.
        activity.findViewById(R.id.navigation_tingshu).performClick();
        activity.findViewById(R.id.navigation_setting).performClick();
        AppHost.waitUntil("the stored timers", () -> text(activity, R.id.checkbox_auto_exit).equals("在 23:05 停止播放"));
        assertEquals("播放 01 小时 30 分钟后停止", text(activity, R.id.checkbox_playback_timer));
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_playback_timer)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_auto_exit)).isChecked());
    }

    @Test
    public void playerCountsDownToTheNearerCheckedTimer() throws Exception {
        MainActivity activity = AppHost.launch().get();
        // With no timer stored the countdown shows only its placeholder.
        assertEquals("定时停止：-", countdown(activity, null, null));
        // Timer 1 counts a duration from play and timer 2 a clock time; the nearer checked one
        // wins, e.g. a checked hour against a clock time two hours ahead gives 3600 s, an
        // unchecked timer is ignored.
        assertCountdown(3600, countdown(activity, new TimerTbl(1, "01", "00", "1"), null));
        assertCountdown(3600, countdown(activity, new TimerTbl(1, "01", "00", "1"), clockTime(2)));
        assertCountdown(3600, countdown(activity, new TimerTbl(1, "01", "00", "1"), new TimerTbl(2, "00", "00", "0")));
        assertCountdown(7200, countdown(activity, new TimerTbl(1, "00", "30", "0"), clockTime(2)));
        // A checked three hours loses to the clock time two hours ahead, giving 7200 s.
        assertCountdown(7200, countdown(activity, new TimerTbl(1, "03", "00", "1"), clockTime(2)));
        // A clock time one hour ago counts to the same time the next day, 23 hours ahead.
        assertCountdown(23 * 3600, countdown(activity, null, clockTime(-1)));
    }

    @Test
    public void countdownAlsoRunsWhenPlayStartsWithoutThePlayButton() throws Exception {
        timers.insert(new TimerTbl(1, "01", "00", "1"));
        MainActivity activity = openPlayer(AppHost.launch().get(), 1);
        AppHost.settle();

        // Starts play on the player directly, not through the play button, so the countdown must
        // start from the player's own state change.
        player().play();
        // Stops waiting after 1.5 s of position or when the player stops early, so a failed start
        // reaches the assertion instead of timing out.
        AppHost.waitUntil("a second and a half", () -> player().getCurrentPosition() >= 1500 || !player().isPlaying());
        assertTrue(player().isPlaying());
        assertCountdown(3600, text(activity, R.id.countdown_text));
    }

    @Test
    public void leavingSettingsBeforeTheTimersAreReadIsSafe() throws Exception {
        timers.insert(new TimerTbl(1, "01", "30", "1"));
        ActivityController<MainActivity> controller = AppHost.launch();
        controller.get().findViewById(R.id.navigation_setting).performClick();
        // Closes the activity before the settings page is filled from the seeded timer; the test
        // passes if nothing throws.
        AppHost.closeBeforeThePageIsFilled(controller);
    }

    @Test
    public void playerPausesWhenTheCountdownReachesZero() throws Exception {
        // A checked timer of 00:00 expires at once, so play pauses within the first 1.5 s and the
        // countdown goes back to its placeholder.
        timers.insert(new TimerTbl(1, "00", "00", "1"));
        MainActivity activity = openPlayer(AppHost.launch().get(), 1);
        activity.findViewById(R.id.play_pause_button).performClick();
        assertTrue(player().isPlaying());

        AppHost.waitUntil("the pause", () -> !player().isPlaying());
        assertEquals("定时停止：-", text(activity, R.id.countdown_text));
        assertTrue(player().getCurrentPosition() < 1500);
    }

    /** Opens the first story's detail page and the given episode's player, and waits until it has loaded. */
    private static MainActivity openPlayer(MainActivity activity, int episode) throws InterruptedException {
        AppHost.openDetail(activity, "三国演义_王一鸣");
        playEpisode(activity, episode);
        return activity;
    }

    /** Taps an episode button of the detail page and waits until the player has loaded it. */
    private static void playEpisode(MainActivity activity, int episode) throws InterruptedException {
        ((ViewGroup) activity.findViewById(R.id.play_list_container)).getChildAt(episode - 1).performClick();
        // Both conditions are needed because the player page shows before its episode has loaded.
        AppHost.waitUntil("the loaded episode", () -> AppHost.destination(activity) == R.id.playFragment
                && text(activity, R.id.loaded_text).equals("已加载"));
    }

    /** Stores the timers, plays episode 1 from the detail page and returns the countdown after the first second. */
    private String countdown(MainActivity activity, TimerTbl timer1, TimerTbl timer2) throws InterruptedException {
        // clearAllTables empties every table, bookmarks included, so each call sees only the
        // timers passed here; null timers are skipped.
        db.clearAllTables();
        for (TimerTbl timer : new TimerTbl[] {timer1, timer2}) {
            if (timer != null) {
                timers.insert(timer);
            }
        }
        // The player is reopened after storing the timers, leaving an open player page first
        // through the detail page.
        if (AppHost.destination(activity) == R.id.playFragment) {
            AppHost.tapBackArrow(activity);
            AppHost.waitUntil("the detail page", () -> AppHost.destination(activity) == R.id.detailFragment);
            playEpisode(activity, 1);
        } else {
            openPlayer(activity, 1);
        }
        AppHost.settle();
        activity.findViewById(R.id.play_pause_button).performClick();
        // Returns at the first shown countdown, or after 1.5 s of play when no timer applies and
        // the placeholder never changes.
        AppHost.waitUntil("the first second", () -> !text(activity, R.id.countdown_text).equals("定时停止：-")
                || player().getCurrentPosition() >= 1500);
        String countdown = text(activity, R.id.countdown_text);
        // Pauses again so the next call starts from a paused player.
        activity.findViewById(R.id.play_pause_button).performClick();
        return countdown;
    }

    private static TimerTbl clockTime(int hoursFromNow) {
        // plusHours wraps past midnight, e.g. -1 at 00:30 gives 23:30; seconds are dropped by the
        // two-field format.
        LocalTime time = LocalTime.now().plusHours(hoursFromNow);
        return new TimerTbl(2, String.format("%02d", time.getHour()), String.format("%02d", time.getMinute()), "1");
    }

    /**
     * The countdown drops a second each tick of playing; under the host the clock may run some
     * seconds ahead before the first reading, and a clock-time timer drops the current seconds.
     */
    private static void assertCountdown(int seconds, String countdown) {
        String[] parts = countdown.split(" ");
        // Index 0 is read as minutes and index 2 as seconds, e.g. parts 59, x, 50 give 3590 s.
        int shown = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[2]);
        // Accepts values strictly below the expected total and within 300 s of it, e.g. for 3600
        // any value from 3301 to 3599.
        assertTrue(countdown, shown < seconds && shown > seconds - 300);
    }

    private static void pickTime(MainActivity activity, int button, int hour, int minute) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker[] found = new NumberPicker[2];
        // Finds the pickers under the dialog's custom view; the first found in depth-first order
        // is set as hours and the second as minutes.
        collectPickers(dialog.findViewById(android.R.id.custom), found, 0);
        found[0].setValue(hour);
        found[1].setValue(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Walks depth first and returns the updated count, so each nested call goes on filling where
     * its parent stopped.
     */
    private static int collectPickers(ViewGroup group, NumberPicker[] found, int count) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof NumberPicker) {
                found[count++] = (NumberPicker) group.getChildAt(i);
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                count = collectPickers((ViewGroup) group.getChildAt(i), found, count);
            }
        }
        return count;
    }

    private static ExoPlayer player() {
        // Fetched on every call rather than kept in a field, so each check sees the manager's
        // current player.
        return PlayerManager.getInstance(RuntimeEnvironment.getApplication()).getPlayer();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
