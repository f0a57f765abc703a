/*
 * Logs on under a uid, writes YellowPageDTO lists through YellowPageCache's updateAll and
 * incrementUpdate, and reads them back through YellowPageCache or directly through the
 * ContentResolver. The first test interleaves two type codes and two users to check which rows
 * each write removes and who sees them. The second inserts three rows and queries by table URI, by
 * a row URI built from one row's key, and with a "limit" parameter. Rows stay in the provider
 * between steps, so the order of calls within each test decides the expected results.
 */
package com.taltevo.android.cache.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.taltevo.android.cache.YellowPageCache;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.yellowPage.YellowPageDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cache provider, reached through the ContentResolver at its authority as the caches reach it:
 * a replace (the "function_cache" call) swaps the rows of one kind only, an append adds to them,
 * each user sees only the rows stored while logged on as them, and a row URI and the "limit"
 * parameter narrow a query.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheProviderTest {

    /**
     * Two type codes that only need to differ from each other.
     */
    private static final byte SHOPS = 1;
    private static final byte HOTLINES = 2;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The token and account name are derived from the uid, so switching users is just another
     * logonSuccess with a different uid.
     */
    private void logOnAs(long uid) {
        LogonCommandResponse response = new LogonCommandResponse();
        response.setUid(uid);
        response.setLoginToken("token" + uid);
        LocalPreferences.logonSuccess(app, "user" + uid, "", response);
    }

    /**
     * Builds one DTO per id, all of the given type, named "page" plus the id so a single lookup
     * can be checked by its name.
     */
    private static List<YellowPageDTO> pages(byte type, long... ids) {
        List<YellowPageDTO> pages = new ArrayList<>();
        for (long id : ids) {
            YellowPageDTO dto = new YellowPageDTO();
            dto.setId(id);
            dto.setType(type);
            dto.setName("page " + id);
            pages.add(dto);
        }
        return pages;
    }

    /**
     * The assertions compare these lists element by element, so they also check the order in which
     * getItems returns the rows.
     */
    private List<Long> ids(byte type) {
        List<Long> ids = new ArrayList<>();
        for (YellowPageDTO dto : YellowPageCache.getItems(app, type)) {
            ids.add(dto.getId());
        }
        return ids;
    }

    @Test
    public void replaceAndAppendKeepKindsAndUsersApart() {
        logOnAs(7);
        YellowPageCache.updateAll(app, SHOPS, pages(SHOPS, 1, 2));
        YellowPageCache.incrementUpdate(app, HOTLINES, pages(HOTLINES, 3));
        // Replacing SHOPS drops ids 1 and 2, while HOTLINES' row 3 from the append above stays.
        YellowPageCache.updateAll(app, SHOPS, pages(SHOPS, 4));
        YellowPageCache.incrementUpdate(app, HOTLINES, pages(HOTLINES, 5));

        assertEquals(Arrays.asList(4L), ids(SHOPS));
        assertEquals(Arrays.asList(3L, 5L), ids(HOTLINES));
        // getItem finds the row by DTO id and type code; here id 5 among the hotlines.
        assertEquals("page 5", YellowPageCache.getItem(app, 5, HOTLINES).getName());

        logOnAs(8);
        // Uid 8 sees none of the hotlines stored under uid 7.
        assertTrue(ids(HOTLINES).isEmpty());
        // This replace, done as uid 8 with null, must clear nothing of uid 7's rows, as the read
        // after logging back on shows.
        YellowPageCache.updateAll(app, HOTLINES, null);
        logOnAs(7);
        assertEquals(Arrays.asList(3L, 5L), ids(HOTLINES));
    }

    @Test
    public void rowUriAndLimitNarrowTheQuery() {
        logOnAs(9);
        YellowPageCache.incrementUpdate(app, SHOPS, pages(SHOPS, 10, 11, 12));
        ContentResolver resolver = app.getContentResolver();
        Uri table = CacheProvider.CacheUri.YELLOW_PAGE;

        long secondRow;
        // Sorted by "_id", so position 1 is the second row inserted, the one holding DTO id 11.
        try (Cursor all = resolver.query(table, YellowPageCache.PROJECTION, null, null, "_id")) {
            assertEquals(3, all.getCount());
            all.moveToPosition(1);
            // _MAIN_ID and _ID are column indexes into PROJECTION; the value read here is the one
            // the row URI's last segment selects, while _ID holds the DTO id checked below.
            secondRow = all.getLong(YellowPageCache._MAIN_ID);
        }
        try (Cursor row = resolver.query(Uri.withAppendedPath(table, String.valueOf(secondRow)),
                YellowPageCache.PROJECTION, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(11L, row.getLong(YellowPageCache._ID));
        }
        // The "limit" query parameter caps the result at 2 of the 3 stored rows.
        try (Cursor limited = resolver.query(table.buildUpon().appendQueryParameter("limit", "2").build(),
                YellowPageCache.PROJECTION, null, null, null)) {
            assertEquals(2, limited.getCount());
        }
    }
}
