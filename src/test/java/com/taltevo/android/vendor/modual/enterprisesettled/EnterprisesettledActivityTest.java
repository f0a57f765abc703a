/*
 * Drives the enterprise settlement screens under Robolectric against a StandInServer that setUp
 * starts and logs a user onto for each test. A community is added on that server and made the
 * user's current one before any screen opens, because both the building list and the filed
 * application depend on it. The main test follows one intent chain: the building list, the
 * building's details, its map, and the settle-in form, whose submission is then read back from the
 * server's recorded entries. The second test stays on the form and checks that its checks stop a
 * submission before anything is sent.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.map.MyMapView;
import com.taltevo.android.vendor.modual.settle.SettleApplyActivity;
import com.taltevo.android.rest.user.GetUserInfoRequest;
import com.taltevo.android.rest.user.SetCurrentCommunityRequest;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.user.SetCurrentCommunityCommand;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Enterprise settlement as the launch pad opens it: the community's buildings are listed, one
 * opens its details and its place on the map, and the application to settle in it reaches the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterprisesettledActivityTest {

    /**
     * The Robolectric application, shared by the caches, the requests and the string lookups in
     * this class.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * The id the server gave the added community; it filters the buildings and must come back on
     * the filed entry.
     */
    private long community;

    @Before
    public void setUp() throws Exception {
        // The server must be running and the user logged on before the community is chosen,
        // because chooseCommunity sends requests that need both.
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000021");
        community = server.store().addCommunity(999999, "Park", (byte) 1).id;
        chooseCommunity(app, community);
    }

    @After
    public void tearDown() {
        // Stops the server each test started, so every test begins with an empty one.
        server.stop();
    }

    /**
     * The user chooses the community, as the community chooser sends it, and his info is loaded
     * again (after the sign-up's own load, which knew no community).
     */
    public static void chooseCommunity(Application app, long community) throws Exception {
        // Builds the same request the community chooser sends; the bundle copies the id under the
        // key that chooser attaches.
        SetCurrentCommunityCommand choice = new SetCurrentCommunityCommand();
        choice.setCommunityId(community);
        SetCurrentCommunityRequest request = new SetCurrentCommunityRequest(app, choice);
        Bundle bundle = new Bundle();
        bundle.putLong("key_community_id", community);
        request.setBundle(bundle);
        RestRequestManager.addRequest(request.call(), app);
        // The first wait holds until the choice is stored in the user cache.
        await(() -> Long.valueOf(community).equals(UserCacheSupport.get(app).getCommunityId()));
        // The user info is then fetched again, and the second wait confirms the reloaded info
        // still carries the chosen community rather than none.
        send(new GetUserInfoRequest(app));
        await(() -> Long.valueOf(community).equals(UserCacheSupport.get(app).getCommunityId()));
    }

    @Test
    public void aBuildingIsChosenSeenAndAppliedFor() throws Exception {
        server.techpark.addBuilding(community, "Tower A", "1 Harbour Road", "0592-1000", 24.5, 118.1);
        // The second building is given a different community id, so a list that ignored the user's
        // community would show one more row and fail the wait below.
        server.techpark.addBuilding(community + 100, "Elsewhere", "2 Road", null, null, null);

        EnterprisesettledActivity settle = Robolectric.buildActivity(EnterprisesettledActivity.class).setup().get();
        ListView buildings = settle.findViewById(R.id.list_shots);
        await(() -> buildings.getAdapter().getCount() == 2); // the building and the loading footer
        TextView title = buildings.getAdapter().getView(0, null, buildings).findViewById(R.id.showEnterpriseName);
        assertEquals("Tower A", title.getText().toString());
        // Position 0 is the building, not the footer, so the click must start the details screen.
        buildings.performItemClick(null, 0, 0);
        Intent next = shadowOf(settle).getNextStartedActivity();
        assertEquals(BuildingInfoActivity.class.getName(), next.getComponent().getClassName());

        // Each later screen is built from the intent its predecessor started, so extras pass along
        // the chain as they would on a device.
        BuildingInfoActivity info = Robolectric.buildActivity(BuildingInfoActivity.class, next).setup().get();
        TextView address = info.findViewById(R.id.showBuildingAddress);
        // Details load asynchronously, so the test waits on the address before reading the phone.
        await(() -> "1 Harbour Road".equals(address.getText().toString()));
        assertEquals("0592-1000", ((TextView) info.findViewById(R.id.showPhoneNum)).getText().toString());
        // Tapping the address starts the map screen; its centre must equal the building's stored
        // coordinates, compared within 1e-9.
        address.performClick();
        ShowLocationActivity location = Robolectric.buildActivity(ShowLocationActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        MyMapView map = location.findViewById(R.id.map_view);
        assertEquals(24.5, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(118.1, map.getMap().getMapStatus().target.longitude, 1e-9);

        // clickMenuItem returns true only if the details screen handled the settle-apply item.
        assertTrue(shadowOf(info).clickMenuItem(R.id.action_settle_apply));
        next = shadowOf(info).getNextStartedActivity();
        assertEquals(SettleApplyActivity.class.getName(), next.getComponent().getClassName());
        SettleApplyActivity apply = Robolectric.buildActivity(SettleApplyActivity.class, next).setup().get();
        // The form fills the phone from the logged-on account, so only name, area and company are
        // typed.
        assertEquals("13800000021", ((TextView) apply.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) apply.findViewById(R.id.et_name)).setText("Zhang San");
        ((EditText) apply.findViewById(R.id.et_area_needs)).setText("120");
        ((EditText) apply.findViewById(R.id.et_company)).setText("Acme");
        apply.findViewById(R.id.btn_submit).performClick();
        // Submission is asynchronous and the form finishes on success, so the server's entries are
        // read only after that.
        await(apply::isFinishing);

        Map<String, Object> entry = server.techpark.entries().get(0);
        assertEquals("Zhang San", entry.get("applyUserName"));
        assertEquals("Acme", entry.get("enterpriseName"));
        // The area typed as "120" is stored as "120.0", so the form sends it as a decimal number,
        // not as the typed text.
        assertEquals("120.0", entry.get("areaSize"));
        assertEquals("Tower A", entry.get("buildingName"));
        assertEquals(String.valueOf(community), entry.get("communityId"));
    }

    @Test
    public void theSettleInFormAsksForTheNameThenTheArea() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // actionActivity only starts an intent from the bare host; the form is then built from
        // that intent with building id 7.
        SettleApplyActivity.actionActivity(host, ApplyEntryApplyType.APPLY, ApplyEntrySourceType.BUILDING, 7L);
        SettleApplyActivity apply = Robolectric.buildActivity(SettleApplyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // With every field empty, the first check reached is the name; once a name is typed, the
        // next submit fails on the area.
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.please_enter_your_name), toast());
        ((EditText) apply.findViewById(R.id.et_name)).setText("Zhang San");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals(app.getString(R.string.please_enter_the_area_requirements), toast());
        // Neither failed submit finishes the form or files an entry on the server.
        assertFalse(apply.isFinishing());
        assertTrue(server.techpark.entries().isEmpty());
    }

    private String toast() {
        // Reads the text of the app's own toast layout; it throws if no toast was shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
