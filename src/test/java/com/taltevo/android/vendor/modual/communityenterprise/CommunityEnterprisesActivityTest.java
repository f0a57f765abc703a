/*
 * Drives the enterprises list of the current community against a StandInServer, together with its
 * building filter, the details screen and the dial action. setUp starts the server and caches a
 * user whose community is 5, so the activity built in the test treats community 5 as current. The
 * test then seeds two buildings and their enterprises in community 5 and one enterprise in
 * community 6. Every load is asynchronous, so each step waits with await before it asserts.
 */
package com.taltevo.android.vendor.modual.communityenterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.user.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The enterprises settled in the current community, as the launch pad's enterprises action opens
 * them: the community's enterprises are listed, picking a building lists only its enterprises, one
 * opens its details, and its phone opens the dialer with its number.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityEnterprisesActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // The cached user carries community 5, the community that the buildings and enterprises
        // are added to below.
        UserInfo user = new UserInfo();
        user.setId(0L);
        user.setCommunityId(5L);
        UserCacheSupport.update(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(Res.id(activity, id))).getText().toString();
    }

    @Test
    public void aBuildingsEnterpriseOpensItsDetailsAndDialsItsPhone() throws Exception {
        // Tower 1 is added first; after building row 0 is picked, the filter label must read Tower
        // 1.
        long tower = server.techpark.addBuilding(5L, "Tower 1", "1 Park Road", null, null, null);
        long annex = server.techpark.addBuilding(5L, "Annex", "3 Park Road", null, null, null);
        // The annex's enterprise is added before the tower's, so when the filtered list shows only
        // the tower's enterprise, the filter is shown to work by building, not by position.
        server.techpark.addEnterprise(5L, annex, "Bakery", "Annex, floor 1", "0592-5550003");
        server.techpark.addEnterprise(5L, tower, "Acme", "Tower 1, floor 3", "0592-5550001");
        // This enterprise is in community 6 and must never be listed, which is why the first wait
        // expects 2 enterprises, not 3.
        server.techpark.addEnterprise(6L, 61L, "Elsewhere", "Far away", "0592-5550002");
        CommunityEnterprisesActivity list = Robolectric.buildActivity(CommunityEnterprisesActivity.class).setup().get();
        ListView enterprises = list.findViewById(Res.id(list, "list_enterprise"));
        ListView buildings = list.findViewById(Res.id(list, "list_building"));
        // The enterprise and building lists fill from separate replies, so one wait covers both
        // counts.
        await(() -> enterprises.getAdapter().getCount() == 2 && buildings.getAdapter().getCount() == 2);

        // tv_building is clicked before a building row is picked, as a user opens the building
        // choice first; after the pick it shows the chosen building's name.
        list.findViewById(Res.id(list, "tv_building")).performClick();
        buildings.performItemClick(null, 0, 0);
        await(() -> enterprises.getAdapter().getCount() == 1);
        assertEquals("Tower 1", text(list, "tv_building"));
        // The row is built from the adapter, so the name is checked as it is displayed, not just
        // as data.
        TextView name = enterprises.getAdapter().getView(0, null, enterprises).findViewById(Res.id(list, "showEnterpriseName"));
        assertEquals("Acme", name.getText().toString());

        enterprises.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        EnterpriseDetailsActivity details = Robolectric.buildActivity(EnterpriseDetailsActivity.class, open).setup().get();
        assertEquals("Tower 1, floor 3", text(details, "showBuildingAddress"));
        assertEquals("0592-5550001", text(details, "showPhoneNum"));
        // The call row must start ACTION_DIAL with a tel: URI holding the stored phone number
        // unchanged, dashes included.
        details.findViewById(Res.id(details, "call_linear")).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0592-5550001", dial.getDataString());
    }
}
