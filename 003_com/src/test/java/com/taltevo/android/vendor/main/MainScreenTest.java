package com.taltevo.android.vendor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.community.CommunityChoosenActivity;
import com.taltevo.android.modual.address.LocateActivity;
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
     * A new user has no community: MainActivity loads the account, then asks for one. (Setting the
     * picked one then shows MainFragment, whose contacts tab casts its host to AppCompatActivity,
     * which MainActivity is not: left to the core part.)
     */
    @Test
    public void afterSignUpLoadsAccountThenAsksForCommunity() throws Exception {
        AccountScreensTest.signUp(server, "13800138002", "secret");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        AccountScreensTest.await(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null);

        assertEquals(1001, picker[0].requestCode);
        assertEquals(TaltevoApp.getPlatform() == Platform.RESIDENT ? LocateActivity.class.getName()
                : CommunityChoosenActivity.class.getName(), picker[0].intent.getComponent().getClassName());
        assertEquals("13800138002", UserCacheSupport.get(main).getPhones().get(0));
        assertFalse(main.isFinishing());
    }
}
