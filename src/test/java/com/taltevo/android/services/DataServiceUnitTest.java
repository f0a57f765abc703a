/*
 * Checks that DataServiceUnit, handed type 4, fills the user cache from the server after a
 * sign-up. Each test starts a StandInServer, points the app's server base at it, and signs the
 * phone number up through AccountScreensTest.signUp before the service runs.
 */
package com.taltevo.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.AccountScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The data sync service brings the cached user up to date from the server for a logged-on user.
 */
@RunWith(RobolectricTestRunner.class)
public class DataServiceUnitTest {

    private static final String PHONE = "13800138006";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
        // Runs before every test, so the service always runs for a signed-up user.
        AccountScreensTest.signUp(server, PHONE, "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void sync(int type) {
        Intent intent = new Intent(app, DataServiceUnit.class).putExtra("type", type);
        // Calls onHandleIntent directly on the created service, on the test thread, rather than
        // going through a start command. The cache may still fill in later, hence the await.
        Robolectric.buildService(DataServiceUnit.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void syncsTheUserInfoIntoTheCache() throws Exception {
        // Guards against a cache that already held this account, which would let the test pass
        // without any sync.
        assertNotEquals(PHONE, UserCacheSupport.get(app).getAccountName());
        sync(4);
        // Polls until the cache shows the account, because the data arrives asynchronously.
        AccountScreensTest.await(() -> PHONE.equals(UserCacheSupport.get(app).getAccountName()));
        assertEquals(LocalPreferences.getUid(app), (long) UserCacheSupport.get(app).getId());
        assertEquals(PHONE, UserCacheSupport.get(app).getAccountName());
    }
}
