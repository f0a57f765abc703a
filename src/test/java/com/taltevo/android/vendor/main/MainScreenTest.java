/*
 * Follows a new user from sign-up to the home screen against a fresh StandInServer. The test seeds
 * a commercial community and its launch pad, then signs up through AccountScreensTest.signUp and
 * builds MainActivity. It waits for MainActivity to ask for a community and returns the seeded
 * community's id as the picker's result. Finally it expects a launch pad item and the account tab
 * label to be visible.
 */
package com.taltevo.android.vendor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.community.CommunityChoosenActivity;
import com.taltevo.android.modual.address.LocateActivity;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.start.StartApp;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.user.account.AccountScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;
import server.Store;

/**
 * The home of a newly signed-up user, against the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
     * A new user has no community: MainActivity loads the account, then asks for one; the one
     * picked is set on the server, and the home shows its tabs and the launch pad's items.
     */
    @Test
    public void afterSignUpLoadsAccountAsksForCommunityThenShowsTheHome() throws Exception {
        // The community and launch pad must exist before sign-up, so the home has something to
        // load once the community is picked.
        Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode());
        StartApp.seedLaunchPad(server.store(), park);
        AccountScreensTest.signUp(server, "13800138002", "secret");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // The array keeps the intent the lambda found; each poll also consumes the start it reads.
        AccountScreensTest.await(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null);

        assertEquals(1001, picker[0].requestCode);
        // Which picker opens depends on the platform: LocateActivity for Platform.RESIDENT,
        // CommunityChoosenActivity otherwise.
        assertEquals(TaltevoApp.getPlatform() == Platform.RESIDENT ? LocateActivity.class.getName()
                : CommunityChoosenActivity.class.getName(), picker[0].intent.getComponent().getClassName());
        // The cached user already holds the signed-up phone, so the account was loaded before the
        // picker opened.
        assertEquals("13800138002", UserCacheSupport.get(main).getPhones().get(0));
        // MainActivity stays open while it waits for the picker's result.
        assertFalse(main.isFinishing());

        shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().putExtra("key_community_id", park.id));
        // "Scan" is one of the seeded launch pad items, so seeing it shows the home loaded after
        // the community was set.
        AccountScreensTest.await(() -> main.getMainFragment() != null && shown(main.findViewById(android.R.id.content), "Scan"));
        // The account tab's label is visible as well, so the tabs were shown.
        assertTrue(shown(main.findViewById(android.R.id.content), main.getString(Res.string(main, "combo_account"))));
    }

    /** Whether a view under root shows the text. */
    private static boolean shown(View root, String text) {
        // isShown also requires visible ancestors, so text in hidden views does not count.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return true;
        }
        // Depth-first search that stops at the first match; leaves skip the loop because of the
        // ViewGroup check.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shown(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
