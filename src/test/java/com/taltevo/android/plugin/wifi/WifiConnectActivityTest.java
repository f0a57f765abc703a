/*
 * Tests the wifi connect screen and its success screen under Robolectric against a StandInServer
 * installed as StaticUtils' server base. The connect test first stores a logon and a cached user
 * of community 9 through LocalPreferences and UserCacheSupport, and adds that community's two
 * networks on the server. It then builds the screen and waits for the note to list them and for a
 * dialog to show. The success test needs no server and reads the account from an intent extra.
 */
package com.taltevo.android.plugin.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.UserInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Wifi connect against the server's stand-in: the screen names the networks of the user's
 * community, and with no carrier sign-in to be had it asks to try again rather than claiming a
 * connection. Its success screen names the account signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConnectActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Unlike the await of PropertyRepairJobTest, each round moves the main looper's clock on by
     * 200 ms, so delayed posts run as well as pending ones. It still fails after 10000 ms.
     */
    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(10);
        }
    }

    @Test
    public void listsTheCommunitysNetworksAndAsksAgainWithoutASignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(1L);
        logon.setLoginToken("t");
        // The password and token are arbitrary values; uid 1 matches the id of the cached user
        // below.
        LocalPreferences.logonSuccess(app, "13800000002", "secret", logon);
        UserInfo user = new UserInfo();
        user.setId(1L);
        user.setCommunityId(9L);
        user.setPhones(Collections.singletonList("13800000002"));
        // Community 9 in the cached user is the id the networks below are added under.
        UserCacheSupport.update(app, user);
        server.wifi.addWifi(9L, "Park-5G");
        server.wifi.addWifi(9L, "Park-Guest");

        WifiConnectActivity screen = Robolectric.buildActivity(WifiConnectActivity.class).setup().get();
        TextView note = (TextView) screen.findViewById(R.id.tv_note);
        // The names are expected in the order added, joined by an ideographic comma inside
        // parentheses at the end of the note.
        await(() -> note.getText().toString().endsWith("(Park-5G、Park-Guest)"));
        // A dialog showing while the screen is still open is the ask-again state this test
        // expects.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void theSuccessScreenNamesTheSignedInAccount() {
        Activity success = Robolectric.buildActivity(WifiConnectSuccessActivity.class,
                new Intent().putExtra("account", "13800000002")).setup().get();
        // The message is reached by position, as the first child under android.R.id.content.
        TextView message = (TextView) ((ViewGroup) success.findViewById(android.R.id.content)).getChildAt(0);
        // The account extra is appended after the fixed prefix.
        assertEquals("WiFi已连接：13800000002", message.getText().toString());
    }
}
