package com.solrabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.solrabex.db.RoomDB;
import com.solrabex.until.MyMediaSessionService;
import com.solrabex.until.PlayerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * The host's part for the tests and the start: the content-server stand-in (on the port that the
 * settings solrabex.apiBaseUrl and solrabex.mp3BaseUrl, set by the build, point the app at), the
 * launch of MainActivity, the media service that Android would create and bind, an MP3 decoder for
 * Robolectric's MediaCodec, and a main looper (with its clock) that runs until a condition holds.
 */
public final class AppHost {
    /**
     * The same name registers the codec in the codec list and in ShadowMediaCodec, so a lookup for
     * audio/mpeg finds a decoder that the shadow can create.
     */
    private static final String MP3_DECODER = "host.mp3.decoder";
    private static ContentServer server;
    private static ServiceController<MyMediaSessionService> service;

    private AppHost() {
    }

    /**
     * Started once per JVM and kept across tests; reset() clears only its down and delay settings.
     */
    public static synchronized ContentServer server() throws Exception {
        if (server == null) {
            server = ContentServer.startDefault();
        }
        return server;
    }

    /**
     * The server starts first so the activity's first requests reach it. The service is hosted
     * before setup() so that a bindService during onCreate already gets its binder.
     */
    public static ActivityController<MainActivity> launch() throws Exception {
        server();
        hostMediaService();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The media-session service as Android creates it, and the binder it hands to bindService. */
    public static MyMediaSessionService mediaService() {
        // Valid only between launch() and destroyMediaService() or reset(); service is null
        // outside that span.
        return service.get();
    }

    private static void hostMediaService() {
        // Hosted once until destroyMediaService() or reset() clears it; the next launch() then
        // builds a new service.
        if (service != null) {
            return;
        }
        MediaFormat mp3 = new MediaFormat();
        mp3.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_MPEG);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(MP3_DECODER).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(mp3).build()).build());
        // Buffers of 16384 bytes hold one silent frame. A stereo frame of 1152 samples is 1152 × 2
        // × 2 = 4608 bytes.
        ShadowMediaCodec.addDecoder(MP3_DECODER, new ShadowMediaCodec.CodecConfig(16384, 16384, new SilentMp3Decoder()));

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MyMediaSessionService.class);
        service = Robolectric.buildService(MyMediaSessionService.class, intent).create();
        // bindService then hands over the binder of this same created service instead of creating
        // another.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MyMediaSessionService.class), service.get().onBind(intent));
    }

    /** The category page that the pager shows now (stories or opera tab). */
    public static View currentPage(MainActivity activity) {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        ViewPager2 pager = top.getView().findViewById(R.id.view_pager);
        // ViewPager2's FragmentStateAdapter tags each page "f" + item id, and this relies on the
        // id equalling the position.
        Fragment tab = top.getChildFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
        // Null until the pager has added the fragment for the current page.
        return tab == null ? null : tab.getView();
    }

    /** The texts of the rows that a list shows, top to bottom. */
    public static List<String> rows(View list, int textId) {
        List<String> rows = new ArrayList<>();
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        // Counts only the rows laid out as children, not all adapter items. A page without a list
        // gives an empty list.
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            rows.add(((TextView) recyclerView.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    public static View rowView(View list, int index) {
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(index);
    }

    /** Waits for the current category page's rows and returns them. */
    public static List<String> pageRows(MainActivity activity) throws InterruptedException {
        waitUntil("the rows of the category page", () -> currentPage(activity) != null && !rows(currentPage(activity), R.id.item_text).isEmpty());
        return rows(currentPage(activity), R.id.item_text);
    }

    /** Taps the row of the current category page that shows the text. */
    public static void tapRow(MainActivity activity, String text) throws InterruptedException {
        // Waits first, so the list exists and has rows before the search.
        pageRows(activity);
        RecyclerView list = currentPage(activity).findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.item_text);
            if (row.getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(currentPage(activity), R.id.item_text));
    }

    /** Taps a row of the current category page and waits for its detail page. */
    public static void openDetail(MainActivity activity, String row) throws InterruptedException {
        tapRow(activity, row);
        waitUntil("the detail page", () -> destination(activity) == R.id.detailFragment);
    }

    /** Taps a tab of the bottom bar and waits until it is the current destination. */
    public static void openTab(MainActivity activity, int tab) throws InterruptedException {
        activity.findViewById(tab).performClick();
        waitUntil("the tab", () -> destination(activity) == tab);
    }

    public static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main).getCurrentDestination().getId();
    }

    /** Shows the page that the last tap opened and closes the app after its worker posts, before that runs. */
    public static void closeBeforeThePageIsFilled(ActivityController<MainActivity> controller) throws InterruptedException {
        // Commits the navigation now, so the page is created without running the work that is
        // queued on the main looper.
        controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().executePendingTransactions();
        // Real time for the page's worker thread to finish and post its result to the main looper.
        Thread.sleep(1000);
        controller.pause().stop().destroy();
        // The posted result runs only now, after the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys the media service, as Android does once it is stopped. */
    public static void destroyMediaService() {
        service.destroy();
        service = null;
    }

    /** Taps the toolbar's navigation (back) arrow. */
    public static void tapBackArrow(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    /** Runs the main looper, its clock and the app's worker threads until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // A 15 s wall-clock limit. System.nanoTime is monotonic.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Each round moves the looper's clock 10 ms, so delayed posts and playback time
            // advance. The sleep below gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds in the last round still
            // passes.
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            Thread.sleep(10);
        }
    }

    /** Lets requests and the app's worker threads finish when nothing on screen tells that they have. */
    public static void settle() throws InterruptedException {
        // One wall-clock second. The looper's clock moves only 10 ms per round in that time.
        long end = System.nanoTime() + 1_000_000_000L;
        waitUntil("a second", () -> System.nanoTime() > end);
    }

    /** Each test gets a new application and data folder: forget the process-wide database and player. */
    public static void reset() throws Exception {
        // The database singleton is closed before it is cleared, so no open connection carries
        // into the next test's data folder.
        Field field = RoomDB.class.getDeclaredField("instance");
        field.setAccessible(true);
        RoomDB db = (RoomDB) field.get(null);
        if (db != null) {
            db.close();
            field.set(null, null);
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
        Field player = PlayerManager.class.getDeclaredField("instance");
        player.setAccessible(true);
        if (player.get(null) != null) {
            ((PlayerManager) player.get(null)).releasePlayer();
            player.set(null, null);
        }
        // The server outlives each test, so settings a test changed are undone here.
        server().setDown(false);
        server().setDelay(0);
    }

    /** Decodes each MP3 frame to as many samples of PCM silence, so that playback time runs as on a device. */
    private static final class SilentMp3Decoder implements ShadowMediaCodec.CodecConfig.Codec {
        private int bytesPerFrame;

        @Override
        public void onConfigured(MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
            // MPEG-1 Layer III frames hold 1152 samples, and MPEG-2/2.5 frames (rates below 32
            // kHz) hold 576. For example, 44100 Hz stereo gives 1152 × 2 ch × 2 bytes = 4608
            // bytes.
            int samples = format.getInteger(MediaFormat.KEY_SAMPLE_RATE) < 32000 ? 576 : 1152;
            bytesPerFrame = samples * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) * 2;
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            // Any non-empty input counts as one frame, whatever its size. An empty input buffer
            // produces no output.
            if (in.hasRemaining()) {
                in.position(in.limit());
                out.put(new byte[bytesPerFrame]);
            }
        }
    }
}
