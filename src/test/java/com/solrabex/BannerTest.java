/*
 * Checks that the ad banner shows on each screen and comes back when a screen returns from the
 * back stack, and that it stays empty when ads are off. Each test stores the app-data row before
 * AppHost.launch(), then waits until QApp reports the stored ad code or flag, so no banner is
 * checked before the app has read its settings. Tab pages are found through AppHost.currentPage;
 * the other screens are checked inside the activity's container view. assertBanner and
 * assertNoBanner together define the two states: a visible container holding a loading AdView, or
 * an invisible, empty container.
 */
package com.solrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.solrabex.bean.QApp;
import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.AppDataDao;
import com.solrabex.db.tbl.AppDataTbl;
import com.solrabex.db.tbl.BookmarkTbl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The banner on the tab, detail, player, bookmarks and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /**
     * JUnit builds a new instance for each test, so these fields are set up again each time;
     * AppHost.reset in tearDown closes the RoomDB singleton, so the next test opens a fresh
     * database for its new application.
     */
    private final QApp app = (QApp) RuntimeEnvironment.getApplication();
    private final AppDataDao dao = RoomDB.getInstance(app).appDataDao();

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void everyScreenShowsTheBannerWhenAdsAreOn() throws Exception {
        dao.insert(new AppDataTbl(1, "1", "0", "stub-banner-unit", "1.1", "0"));
        MainActivity activity = AppHost.launch().get();
        // The code must reach QApp before a banner can carry it, so every later check depends on
        // this wait.
        AppHost.waitUntil("the ad code", () -> "stub-banner-unit".equals(app.getAdCode()));

        // The pager's tab fragment and its banner appear after the first layout passes, so the
        // visibility is polled instead of read once.
        AppHost.waitUntil("the tab page's banner", () -> AppHost.currentPage(activity) != null
                && AppHost.currentPage(activity).findViewById(R.id.ad_view_container).getVisibility() == View.VISIBLE);
        assertBanner(AppHost.currentPage(activity));
        AppHost.openDetail(activity, "三国演义_王一鸣");
        assertBanner(activity.findViewById(R.id.container));
        ((ViewGroup) activity.findViewById(R.id.play_list_container)).getChildAt(0).performClick();
        // Tapping the first episode row navigates asynchronously, so the destination is polled.
        AppHost.waitUntil("the player", () -> AppHost.destination(activity) == R.id.playFragment);
        assertBanner(activity.findViewById(R.id.container));
        AppHost.openTab(activity, R.id.navigation_bookmark);
        assertBanner(activity.findViewById(R.id.container));
        AppHost.openTab(activity, R.id.navigation_setting);
        assertBanner(activity.findViewById(R.id.container));
    }

    @Test
    public void screensShownAgainFromTheBackStackGetTheirBanner() throws Exception {
        dao.insert(new AppDataTbl(1, "1", "0", "stub-banner-unit", "1.1", "0"));
        // Gives the bookmarks tab a row to open later, so the detail page can also be reached from
        // bookmarks.
        RoomDB.getInstance(app).bookmarkDao().insert(new BookmarkTbl("评书", "1001", "1", new Date(), 0, null, "三国演义", "王一鸣", 3));
        MainActivity activity = AppHost.launch().get();
        AppHost.waitUntil("the ad code", () -> "stub-banner-unit".equals(app.getAdCode()));

        AppHost.openDetail(activity, "三国演义_王一鸣");
        ((ViewGroup) activity.findViewById(R.id.play_list_container)).getChildAt(0).performClick();
        AppHost.waitUntil("the player", () -> AppHost.destination(activity) == R.id.playFragment);
        AppHost.tapBackArrow(activity);
        AppHost.waitUntil("the detail page", () -> AppHost.destination(activity) == R.id.detailFragment);
        assertBanner(activity.findViewById(R.id.container));
        AppHost.tapBackArrow(activity);
        // Back on the tab, the page's views can be rebuilt, so this waits until the banner
        // container holds a child again, not just until the destination changes.
        AppHost.waitUntil("the tab page's banner", () -> AppHost.destination(activity) == R.id.navigation_tingshu
                && AppHost.currentPage(activity) != null && ((ViewGroup) AppHost.currentPage(activity).findViewById(R.id.ad_view_container)).getChildCount() > 0);
        assertBanner(AppHost.currentPage(activity));

        // Settings is opened before bookmarks so that the system back press at the end returns to
        // settings through the back stack.
        AppHost.openTab(activity, R.id.navigation_setting);
        AppHost.openTab(activity, R.id.navigation_bookmark);
        AppHost.waitUntil("the stored row", () -> AppHost.rowView(activity.findViewById(R.id.container), 0) != null);
        AppHost.rowView(activity.findViewById(R.id.container), 0).performClick();
        AppHost.waitUntil("the detail page", () -> AppHost.destination(activity) == R.id.detailFragment);
        AppHost.tapBackArrow(activity);
        AppHost.waitUntil("the bookmarks", () -> AppHost.destination(activity) == R.id.navigation_bookmark);
        assertBanner(activity.findViewById(R.id.container));
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppHost.waitUntil("the settings", () -> AppHost.destination(activity) == R.id.navigation_setting);
        assertBanner(activity.findViewById(R.id.container));
    }

    @Test
    public void bannerStaysInvisibleWithoutTheFlagOrAnAdCode() throws Exception {
        // With the server down and no stored row, the app gets no ad settings at startup.
        AppHost.server().setDown(true);
        MainActivity activity = AppHost.launch().get();
        AppHost.pageRows(activity);
        // Nothing on screen signals that the failed request has finished, so settle gives it a
        // second before asserting.
        AppHost.settle();
        assertNoBanner(AppHost.currentPage(activity));

        // The stored row now has an empty ad code; the wait below for getShowAd() to be "1" shows
        // that the flag is on, so only the missing code keeps the banner hidden.
        dao.update(new AppDataTbl(1, "1", "0", "", "1.1", "0"));
        MainActivity again = AppHost.launch().get();
        AppHost.waitUntil("the stored flag", () -> "1".equals(app.getShowAd()));
        AppHost.openTab(again, R.id.navigation_setting);
        assertNoBanner(again.findViewById(R.id.container));
    }

    private static void assertBanner(View screen) {
        ViewGroup container = screen.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The AdView must be the container's first child; the unit id ties it to the stored code.
        AdView ad = (AdView) container.getChildAt(0);
        assertEquals("stub-banner-unit", ad.getAdUnitId());
        assertTrue(ad.isLoading());
    }

    private static void assertNoBanner(View screen) {
        ViewGroup container = screen.findViewById(R.id.ad_view_container);
        // INVISIBLE rather than GONE, and no child at all, so no AdView was ever added.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }
}
