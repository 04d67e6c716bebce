package com.solrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.solrabex.ui.common.TabAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Category lists, search, back to top and the detail page. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void storiesTabListsTheFirstCategory() throws Exception {
        MainActivity activity = AppHost.launch().get();

        assertEquals(List.of("三国演义_王一鸣", "水浒传_李春华"), AppHost.pageRows(activity).subList(0, 2));
        // The adapter holds 20 items while only the laid-out rows appear in AppHost.rows, so the
        // count is read from the adapter.
        assertEquals(20, list(activity).getAdapter().getItemCount());
        assertTrue(list(activity).getLayoutManager() instanceof FlexboxLayoutManager);
    }

    @Test
    public void otherCategoriesShowTheirRowsNoDataOrNetError() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.pageRows(activity);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);

        tabs.getTabAt(1).select();
        assertEquals(List.of("长夜行_周海", "山河故人_吴雨", "远方的灯_郑晴"), waitForRows(activity, "长夜行_周海"));
        tabs.getTabAt(2).select();
        assertEquals(List.of("No Data_"), waitForRows(activity, "No Data_"));
        tabs.getTabAt(3).select();
        assertEquals(List.of("Net error_"), waitForRows(activity, "Net error_"));
        tabs.getTabAt(4).select();
        assertEquals(List.of("雪夜_林默", "风_雨_谣_苏青"), waitForRows(activity, "雪夜_林默"));
    }

    @Test
    public void pullToRefreshLoadsTheListAgain() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.pageRows(activity);
        // The server is taken down after the first load, so the refresh can only show the error
        // row, which proves the list was fetched again.
        AppHost.server().setDown(true);

        SwipeRefreshLayout swipe = AppHost.currentPage(activity).findViewById(R.id.swipe_refresh_layout);
        // The listener is read from the private mListener field and called directly, as a
        // completed pull gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        assertEquals(List.of("Net error_"), waitForRows(activity, "Net error_"));
        // The spinner must be stopped even when the reload fails.
        assertEquals(false, swipe.isRefreshing());
    }

    @Test
    public void operaTabListsTheSubChannel() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.openTab(activity, R.id.navigation_tingxi);

        assertEquals("霸王别姬_梅园剧团", waitForRows(activity, "霸王别姬_梅园剧团").get(0));
        assertEquals(4, list(activity).getAdapter().getItemCount());
        // The opera tab replaces the stories tabs with 56 sub-channel tabs, and its toolbar title
        // names the first of them.
        assertEquals(56, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("京剧", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchFiltersByTitleOrAuthorAndTheBoxClears() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.pageRows(activity);
        EditText searchBox = AppHost.currentPage(activity).findViewById(R.id.search_box);

        // Each text change filters the list; the row wait confirms that the filter has run before
        // the clear icon is checked.
        searchBox.setText("水浒");
        assertEquals(List.of("水浒传_李春华"), waitForRows(activity, "水浒传_李春华"));
        // Index 2 of getCompoundDrawables is the right-hand drawable, used here as the clear icon;
        // it is present while the box has text.
        assertNotNull(searchBox.getCompoundDrawables()[2]);
        searchBox.setText("赵长松");
        // The author search matches 5 items, more than may be laid out, so the count comes from
        // the adapter.
        AppHost.waitUntil("the author's rows", () -> list(activity).getAdapter().getItemCount() == 5);
        assertEquals("岳飞传_赵长松", waitForRows(activity, "岳飞传_赵长松").get(0));
        assertTrue(AppHost.rows(AppHost.currentPage(activity), R.id.item_text).stream().allMatch(row -> row.endsWith("_赵长松")));

        searchBox.requestFocus();
        // A tap in the middle of the box must not clear it; only a tap over the right-hand icon
        // does.
        tap(searchBox, searchBox.getWidth() / 2f);
        assertEquals("赵长松", searchBox.getText().toString());
        // Five pixels inside the right padding lands on the clear icon.
        tap(searchBox, searchBox.getWidth() - searchBox.getPaddingRight() - 5);
        // Clearing restores all 20 items; more than one child confirms the list was laid out
        // again, not just its adapter updated.
        AppHost.waitUntil("the whole list", () -> list(activity).getAdapter().getItemCount() == 20 && list(activity).getChildCount() > 1);
        assertEquals("", searchBox.getText().toString());
        assertNull(searchBox.getCompoundDrawables()[2]);
        assertEquals("水浒传_李春华", AppHost.pageRows(activity).get(1));
    }

    @Test
    public void listChangesShowAtTheNextLayout() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.pageRows(activity);
        RecyclerView list = list(activity);
        TabAdapter adapter = (TabAdapter) list.getAdapter();

        // Starting from [三国演义_王一鸣, 水浒传_李春华, 岳飞传_赵长松, …], removing position 0 moves 水浒传_李春华 to the
        // top.
        adapter.removeData(0);
        assertEquals("水浒传_李春华", rowAfterLayout(list, 0));
        // After the removal, subList(1, 3) is [岳飞传_赵长松, the next row], so position 0 shows 岳飞传_赵长松
        // and position 2 is empty. subList is a view of the adapter's own list, so it is copied
        // into a new ArrayList.
        adapter.updateAllData(new ArrayList<>(adapter.getMList().subList(1, 3)));
        assertEquals("岳飞传_赵长松", rowAfterLayout(list, 0));
        assertNull(rowAfterLayout(list, 2));
        // After removeAllData no holder is left at position 0.
        adapter.removeAllData(0);
        assertNull(rowAfterLayout(list, 0));
    }

    @Test
    public void backToTopShowsPastItemFiveAndScrollsUp() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.pageRows(activity);
        RecyclerView list = list(activity);
        View fab = AppHost.currentPage(activity).findViewById(R.id.fab_scroll_to_top);
        FlexboxLayoutManager layout = (FlexboxLayoutManager) list.getLayoutManager();

        // One 300-pixel scroll moves the first visible item past 0 but not far enough to show the
        // button.
        list.scrollBy(0, 300);
        AppHost.waitUntil("a short swipe", () -> layout.findFirstVisibleItemPosition() > 0);
        assertEquals(View.GONE, fab.getVisibility());
        for (int swipe = 0; swipe < 4; swipe++) {
            list.scrollBy(0, 300);
            // A condition that is already true runs the looper for one 10 ms step, which lets the
            // scroll listener react to each scroll.
            AppHost.waitUntil("the swipe", () -> true);
        }
        AppHost.waitUntil("the button", () -> fab.getVisibility() == View.VISIBLE);

        fab.performClick();
        // Reaching position 0 alone is not enough; canScrollVertically(-1) being false confirms
        // the smooth scroll has finished at the very top.
        AppHost.waitUntil("the top of the list", () -> layout.findFirstVisibleItemPosition() == 0 && !list.canScrollVertically(-1));
        AppHost.waitUntil("the button to hide", () -> fab.getVisibility() != View.VISIBLE);
    }

    @Test
    public void rowOpensTheDetailPageAndTheArrowReturns() throws Exception {
        MainActivity activity = AppHost.launch().get();
        AppHost.tapRow(activity, "三国演义_王一鸣");
        AppHost.waitUntil("the overview", () -> AppHost.destination(activity) == R.id.detailFragment
                && ((TextView) activity.findViewById(R.id.over_view)).getText().length() > 0);

        assertEquals("三国演义", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // A navigation icon on the toolbar means the detail page shows the back arrow that
        // tapBackArrow taps later.
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
        assertEquals("三国演义", ((TextView) activity.findViewById(R.id.item_title)).getText().toString());
        assertEquals("王一鸣", ((TextView) activity.findViewById(R.id.item_author)).getText().toString());
        assertEquals("共 3 回", ((TextView) activity.findViewById(R.id.item_count)).getText().toString());
        assertEquals("《三国演义》，王一鸣播讲，共3回。（内容服务器替身的示例简介）\n",
                ((TextView) activity.findViewById(R.id.over_view)).getText().toString());
        ViewGroup episodes = activity.findViewById(R.id.play_list_container);
        // The episode container holds one child per episode, so its count matches the "共 3 回"
        // text.
        assertEquals(3, episodes.getChildCount());
        assertEquals("第3回", ((TextView) episodes.getChildAt(2)).getText().toString());
        AppHost.waitUntil("the cover", () -> ((android.widget.ImageView) activity.findViewById(R.id.item_image)).getDrawable() != null);

        AppHost.tapBackArrow(activity);
        AppHost.waitUntil("the list", () -> AppHost.destination(activity) == R.id.navigation_tingshu);
        AppHost.pageRows(activity);
    }

    @Test
    public void operaCoverOpensTheDetailPageFromTheSubChannel() throws Exception {
        MainActivity activity = AppHost.launch().get();
        activity.findViewById(R.id.navigation_tingxi).performClick();
        waitForRows(activity, "霸王别姬_梅园剧团");
        // The cover image of the second row opens the detail page, not only the row text.
        list(activity).getChildAt(1).findViewById(R.id.item_image).performClick();

        AppHost.waitUntil("the overview", () -> AppHost.destination(activity) == R.id.detailFragment
                && ((TextView) activity.findViewById(R.id.over_view)).getText().length() > 0);
        assertEquals("空城计", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("《空城计》，春秋剧社播讲，共2回。（内容服务器替身的示例简介）\n",
                ((TextView) activity.findViewById(R.id.over_view)).getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.play_list_container)).getChildCount());
    }

    /** Taps the view at x, halfway down, and lets the click run. */
    private static void tap(View view, float x) throws InterruptedException {
        // DOWN and UP at the same point, 10 ms apart, make one click; the vertical coordinate is
        // the middle of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        // The click's effects, such as clearing the text and refiltering, finish off the main
        // thread, so settle waits for them.
        AppHost.settle();
    }

    /** Lays the list out at once, as a frame would before any posted work, and returns a row's text. */
    private static String rowAfterLayout(RecyclerView list, int position) {
        // EXACTLY specs at the current size repeat the list's last measure, so the layout pass
        // only rebinds rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Returns null when no holder is laid out at that position, which the adapter tests use to
        // show that a row is gone.
        return row == null ? null : ((TabAdapter.ViewHolder) row).textView.getText().toString();
    }

    private static RecyclerView list(MainActivity activity) {
        return AppHost.currentPage(activity).findViewById(R.id.recycler_view);
    }

    private static List<String> waitForRows(MainActivity activity, String first) throws InterruptedException {
        // indexOf(first) == 0 means the first row equals the given text, so rows left from the
        // previous tab or an unfiltered list are not accepted.
        AppHost.waitUntil("row " + first, () -> AppHost.currentPage(activity) != null
                && AppHost.rows(AppHost.currentPage(activity), R.id.item_text).indexOf(first) == 0);
        return AppHost.rows(AppHost.currentPage(activity), R.id.item_text);
    }
}
