/*
 * Covers the detail page's add and cancel bookmark buttons, the resume button for a stored
 * episode, and the bookmarks tab list. Most tests insert BookmarkTbl rows through the DAO before
 * launching, open a detail page, and then poll the button states until the page has read its row,
 * because that read runs off the main thread. Rows are looked up by the pair that getOneByKey
 * takes. From the asserts, the fifth and sixth constructor arguments are the last-read index and
 * time, and the last three are title, author and episode count.
 */
package com.solrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.BookmarkDao;
import com.solrabex.db.tbl.BookmarkTbl;
import com.solrabex.ui.bookmark.BookmarkAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Bookmark buttons, resume, and the bookmarks tab. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * A new instance per test reads the RoomDB singleton that the previous test's AppHost.reset
     * cleared.
     */
    private final BookmarkDao dao = RoomDB.getInstance(RuntimeEnvironment.getApplication()).bookmarkDao();

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void addAndCancelStoreTheMarkAndReopeningShowsIt() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.openDetail(activity, "水浒传_李春华");
        // Both buttons start in their default state until the stored state is loaded; the waits
        // after each reopen check that the state comes from the database, not from the previous
        // page.
        AppHost.waitUntil("the stored state", () -> add(activity).isEnabled() && !cancel(activity).isEnabled());

        add(activity).performClick();
        // The click writes at once, so the DAO can be asserted without waiting.
        assertEquals("1", dao.getOneByKey("评书", "1002").getMark());
        assertEquals("水浒传", dao.getOneByKey("评书", "1002").getTitle());
        assertFalse(add(activity).isEnabled());
        AppHost.tapBackArrow(activity);
        AppHost.openDetail(activity, "水浒传_李春华");
        AppHost.waitUntil("the stored mark", () -> !add(activity).isEnabled() && cancel(activity).isEnabled());

        cancel(activity).performClick();
        assertEquals("0", dao.getOneByKey("评书", "1002").getMark());
        // Cancelling sets the mark to "0" but keeps the row, so exactly one row remains.
        assertEquals(1, dao.getAll().size());
        AppHost.tapBackArrow(activity);
        AppHost.openDetail(activity, "水浒传_李春华");
        AppHost.waitUntil("the cancelled mark", () -> add(activity).isEnabled() && !cancel(activity).isEnabled());
    }

    @Test
    public void markButtonsKeepTheLastReadEpisode() throws Exception {
        Date lastRead = new Date(1_700_000_000_000L);
        // The mark is "0" but the row already holds last-read episode 2 and a time; adding and
        // cancelling must leave both unchanged.
        dao.insert(new BookmarkTbl("评书", "1001", "0", null, 2, lastRead, "三国演义", "王一鸣", 3));
        MainActivity activity = AppHost.launch().get();
        AppHost.openDetail(activity, "三国演义_王一鸣");
        AppHost.waitUntil("the stored state", () -> add(activity).isEnabled());

        add(activity).performClick();
        assertEquals(2, dao.getOneByKey("评书", "1001").getLastReadIndex());
        cancel(activity).performClick();
        BookmarkTbl row = dao.getOneByKey("评书", "1001");
        assertEquals("0", row.getMark());
        assertEquals(2, row.getLastReadIndex());
        assertEquals(lastRead, row.getLastReadTime());
    }

    @Test
    public void storedEpisodeOffersResumeThatOpensThePlayerThere() throws Exception {
        // Stored index 2 is shown on the resume button as "第 2 回". Because the mark is "1", the
        // add button is disabled.
        dao.insert(new BookmarkTbl("评书", "1001", "1", new Date(), 2, new Date(), "三国演义", "王一鸣", 3));
        MainActivity activity = AppHost.launch().get();
        AppHost.openDetail(activity, "三国演义_王一鸣");
        AppHost.waitUntil("the resume button", () -> activity.findViewById(R.id.old_record_container).getVisibility() == View.VISIBLE);
        assertEquals("第 2 回", text(activity, R.id.start_old));
        assertFalse(add(activity).isEnabled());

        activity.findViewById(R.id.start_old).performClick();
        // The player's track title shows the same episode, so the resume button opened the player
        // at index 2, not at the first episode.
        AppHost.waitUntil("the player", () -> AppHost.destination(activity) == R.id.playFragment);
        assertEquals("第 2 回", text(activity, R.id.track_title));
    }

    @Test
    public void noStoredEpisodeHidesResume() throws Exception {
        // Last-read index 0 counts as no stored episode, so resume stays INVISIBLE while the mark
        // still enables cancel.
        dao.insert(new BookmarkTbl("评书", "1001", "1", new Date(), 0, null, "三国演义", "王一鸣", 3));
        MainActivity activity = AppHost.launch().get();
        AppHost.openDetail(activity, "三国演义_王一鸣");
        AppHost.waitUntil("the stored mark", () -> cancel(activity).isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.old_record_container).getVisibility());
    }

    @Test
    public void bookmarksTabListsStoredRowsAndOpensTheirDetailPage() throws Exception {
        dao.insert(new BookmarkTbl("评书", "1003", "1", new Date(), 0, null, "岳飞传", "赵长松", 2));
        dao.insert(new BookmarkTbl("京剧", "3002", "0", null, 1, new Date(1_700_000_000_000L), "空城计", "春秋剧社", 2));
        MainActivity activity = AppHost.launch().get();
        activity.findViewById(R.id.navigation_bookmark).performClick();
        // The tab is tapped directly here and the test waits for both rows, since the list fills
        // only after its query returns.
        AppHost.waitUntil("the stored rows", () -> AppHost.rows(activity.findViewById(R.id.container), R.id.item_title).size() == 2);

        View list = activity.findViewById(R.id.container);
        assertEquals(List.of("岳飞传", "空城计"), AppHost.rows(list, R.id.item_title));
        assertEquals(List.of("赵长松", "春秋剧社"), AppHost.rows(list, R.id.item_author));
        assertEquals(List.of("共 2 回", "共 2 回"), AppHost.rows(list, R.id.item_count));
        // A row with no last-read time shows "-". The second row's text starts with the stored
        // episode number followed by its date.
        assertEquals("-", AppHost.rows(list, R.id.item_last_record).get(0));
        assertTrue(AppHost.rows(list, R.id.item_last_record).get(1).startsWith("上次播放：第 1 回 2023/11/1"));

        // Opening the second row's detail must load that bookmark's item; the overview prefix
        // checks that the content came from the server for it.
        AppHost.rowView(list, 1).performClick();
        AppHost.waitUntil("the overview", () -> AppHost.destination(activity) == R.id.detailFragment
                && text(activity, R.id.over_view).startsWith("《空城计》"));
        assertEquals("空城计", text(activity, R.id.title));
    }

    @Test
    public void bookmarksTabWithoutRowsShowsNoData() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.openTab(activity, R.id.navigation_bookmark);
        // An empty table gives no visible signal that the query has finished, so settle waits a
        // second before checking for the single "No data" placeholder.
        AppHost.settle();

        assertEquals(List.of("No data"), AppHost.rows(activity.findViewById(R.id.container), R.id.item_title));
    }

    @Test
    public void placeholderRowKeepsNothingOfTheBookmarkItReplaces() throws Exception {
        dao.insert(new BookmarkTbl("京剧", "3002", "0", null, 1, new Date(1_700_000_000_000L), "空城计", "春秋剧社", 2));
        MainActivity activity = AppHost.launch().get();
        AppHost.openTab(activity, R.id.navigation_bookmark);
        View list = activity.findViewById(R.id.container);
        // Waiting for the real row first makes sure its view holder has been bound with bookmark
        // data before it is rebound.
        AppHost.waitUntil("the stored row", () -> AppHost.rows(list, R.id.item_title).equals(List.of("空城计")));

        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        ((BookmarkAdapter) recyclerView.getAdapter()).updateData(new ArrayList<>(List.of(new BookmarkTbl(null, null, null, null, 0, null, "", null, 0))));
        AppHost.waitUntil("the placeholder", () -> AppHost.rows(list, R.id.item_title).equals(List.of("No data")));
        assertEquals(List.of(""), AppHost.rows(list, R.id.item_author));
        assertEquals(List.of(""), AppHost.rows(list, R.id.item_count));
        assertEquals(List.of(""), AppHost.rows(list, R.id.item_last_record));
        assertFalse(AppHost.rowView(list, 0).hasOnClickListeners());
    }

    @Test
    public void leavingTheDetailPageBeforeItsBookmarkIsReadIsSafe() throws Exception {
        dao.insert(new BookmarkTbl("评书", "1001", "1", new Date(), 2, new Date(), "三国演义", "王一鸣", 3));
        ActivityController<MainActivity> controller = AppHost.launch();
        AppHost.tapRow(controller.get(), "三国演义_王一鸣");
        // Shows the detail page, lets its worker post, then destroys the activity and idles the
        // looper so that the posted work runs last.
        AppHost.closeBeforeThePageIsFilled(controller);
    }

    private static View add(MainActivity activity) {
        return activity.findViewById(R.id.add_bookmark_button);
    }

    private static View cancel(MainActivity activity) {
        return activity.findViewById(R.id.cancel_bookmark_button);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
