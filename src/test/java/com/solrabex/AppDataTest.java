/*
 * Robolectric tests of how launching the app fills the app-data row with id 1 and the matching
 * fields of QApp. AppHost launches the app against a test server that can be delayed or taken
 * down, waitUntil waits on a named condition, and tearDown resets AppHost after each test. The
 * cases cover a first launch with the server answering, a first launch with the server down, a
 * stored row with the server down, and a stored row updated by the server.
 */
package com.solrabex;

import static org.junit.Assert.assertEquals;

import com.solrabex.bean.QApp;
import com.solrabex.db.RoomDB;
import com.solrabex.db.dao.AppDataDao;
import com.solrabex.db.tbl.AppDataTbl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity.iniAppData and getAppData. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    /**
     * This is the QApp the test runner created, so its getters show what the launched app wrote
     * into it.
     */
    private final QApp app = (QApp) RuntimeEnvironment.getApplication();
    /**
     * getInstance returns the one shared database, so rows inserted here before launch are the
     * rows the app reads.
     */
    private final AppDataDao dao = RoomDB.getInstance(app).appDataDao();

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void firstLaunchSeedsRowOneThenStoresTheServersAppData() throws Exception {
        // The server answers after the seeding, as a distant one does.
        AppHost.server().setDelay(1000);
        AppHost.launch();
        AppHost.waitUntil("the seeded row", () -> dao.getOneById(1) != null);
        // These checks run before the delayed answer arrives: the seeded row has an empty adCode,
        // and the app still shows its "0" default.
        assertEquals("", dao.getOneById(1).getAdCode());
        assertEquals("0", app.getShowAd());
        AppHost.waitUntil("app data from the server", () -> "stub-banner-unit".equals(app.getAdCode())
                && dao.getOneById(1) != null && "stub-banner-unit".equals(dao.getOneById(1).getAdCode()));

        AppDataTbl row = dao.getOneById(1);
        // A single row shows that the server's data was written into row 1 instead of a second
        // row.
        assertEquals(1, dao.getAll().size());
        assertEquals("1", row.getShowAd());
        assertEquals("1.1", row.getApVersion());
        assertEquals("1", app.getShowAd());
        assertEquals("0", app.getAboutAd());
        assertEquals("1.1", app.getApVersion());
        assertEquals("0", app.getStopOldVersion());
    }

    @Test
    public void failedRequestLeavesTheSeededDefaults() throws Exception {
        AppHost.server().setDown(true);
        AppHost.launch();
        AppHost.waitUntil("the seeded row", () -> dao.getOneById(1) != null);
        AppHost.settle();

        AppDataTbl row = dao.getOneById(1);
        assertEquals("0", row.getShowAd());
        assertEquals("", row.getAdCode());
        assertEquals("0", app.getShowAd());
        assertEquals("", app.getAdCode());
    }

    @Test
    public void storedRowReachesTheAppWhenTheRequestFails() throws Exception {
        // The stored values all differ from the seeded ones, so each getter below proves the app
        // took them from this row.
        dao.insert(new AppDataTbl(1, "1", "1", "stored-unit", "0.9", "1"));
        AppHost.server().setDown(true);
        AppHost.launch();
        AppHost.waitUntil("the stored values", () -> "stored-unit".equals(app.getAdCode()));
        AppHost.settle();

        assertEquals("stored-unit", app.getAdCode());
        assertEquals("1", app.getAboutAd());
        assertEquals("0.9", app.getApVersion());
        assertEquals("1", app.getStopOldVersion());
        assertEquals(1, dao.getAll().size());
    }

    @Test
    public void serverDataUpdatesTheStoredRowInPlace() throws Exception {
        dao.insert(new AppDataTbl(1, "0", "1", "stored-unit", "0.9", "1"));
        AppHost.launch();
        // The wait ends only when row 1's adCode changes from "stored-unit" to the server's value,
        // and the size check below shows the row was updated rather than duplicated.
        AppHost.waitUntil("the updated row", () -> "stub-banner-unit".equals(dao.getOneById(1).getAdCode()));

        assertEquals(1, dao.getAll().size());
        assertEquals("1", dao.getOneById(1).getShowAd());
        assertEquals("0", dao.getOneById(1).getStopOldVersion());
    }
}
