/*
 * Checks the main activity's first screen and its top-level navigation under Robolectric. Each
 * test launches through AppHost and waits on its helpers, and AppHost.reset runs after every test.
 * One test checks the toolbar, the four-item bottom menu, the start destination and the eight
 * category tabs. Another checks that tapping the already selected item leaves the back stack as it
 * was. A third checks that the exit button finishes the activity from each of the four top-level
 * tabs.
 */
package com.solrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.solrabex.bean.QApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit runs this after every test, failing ones included, so the next launch does not meet
     * state left behind by this one.
     */
    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void startShowsToolbarTabsAndTheStoriesTab() throws Exception {
        MainActivity activity = AppHost.launch().get();
        // The category tabs are filled after launch, so the checks below wait until at least one
        // tab exists.
        AppHost.waitUntil("category tabs", () -> ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount() > 0);

        assertTrue(activity.getApplication() instanceof QApp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals("评书", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exit_button).getVisibility());
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        assertEquals(4, navView.getMenu().size());
        // Checks both the bottom bar's selection and the nav controller's destination, which must
        // agree on the start tab.
        assertEquals(R.id.navigation_tingshu, navView.getSelectedItemId());
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
        assertEquals(R.id.navigation_tingshu, navController.getCurrentDestination().getId());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(8, tabs.getTabCount());
        assertEquals("评书", tabs.getTabAt(0).getText().toString());
        assertTrue(activity.findViewById(R.id.view_pager) instanceof ViewPager2);
    }

    @Test
    public void retappingTheCurrentTabDoesNothing() throws Exception {
        MainActivity activity = AppHost.launch().get();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_main);
        // Keeps the entry object itself, so the equality below tells whether a new entry, even for
        // the same destination, replaced it.
        Object page = navController.getCurrentBackStackEntry();

        activity.findViewById(R.id.navigation_tingshu).performClick();
        // Settles the host after the click so that work the click posted has run before the back
        // stack is compared.
        AppHost.settle();
        assertEquals(page, navController.getCurrentBackStackEntry());
        // A null previous entry shows nothing was stacked beneath the current one by the tap.
        assertEquals(null, navController.getPreviousBackStackEntry());
    }

    @Test
    public void exitFinishesTheActivityFromEachTopLevelTab() throws Exception {
        // Each pass launches a fresh activity, so finishing it from one tab does not affect the
        // next pass.
        for (int tab : new int[] {R.id.navigation_tingshu, R.id.navigation_tingxi, R.id.navigation_bookmark, R.id.navigation_setting}) {
            MainActivity activity = AppHost.launch().get();
            activity.findViewById(tab).performClick();
            // Waits on the destination because the click navigates asynchronously; the lambda can
            // capture tab because each loop variable is effectively final.
            AppHost.waitUntil("the tab", () -> AppHost.destination(activity) == tab);
            AppHost.settle();

            activity.findViewById(R.id.exit_button).performClick();
            // isFinishing is true as soon as finish() has been called, so the check needs no
            // settling after the tap.
            assertTrue(activity.isFinishing());
        }
    }
}
