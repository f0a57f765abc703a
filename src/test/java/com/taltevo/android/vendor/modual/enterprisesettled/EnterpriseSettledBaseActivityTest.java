package com.taltevo.android.vendor.modual.enterprisesettled;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.taltevo.android.R;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.SubmitTextView;
import com.taltevo.android.vendor.modual.settle.SettleApplyActivity;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The park's settlement screen as its route ("park-service/settle") opens it: the spaces for rent
 * are listed and applied for, their issuer sees the applications and marks one resided in, and a
 * company renews one of its lease contracts.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseSettledBaseActivityTest {

    /**
     * The Robolectric application, used to build intents and to hand the chosen community on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Id of the community created in setUp; the seeded spaces and the company JSON both point at
     * it.
     */
    private long community;
    /**
     * Server-side id of the logged-on user, whom the tests make the issuer of the seeded space.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000022");
        me = server.store().user("13800000022").id;
        // The community has to exist on the server first, because its id is what gets passed to
        // chooseCommunity.
        community = server.store().addCommunity(999999, "Park", (byte) 1).id;
        EnterprisesettledActivityTest.chooseCommunity(app, community);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EnterpriseSettledBaseActivity open() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger works it
        // The route's extras are put on the intent by hand, so the screen starts as the route
        // would open it.
        Intent route = new Intent(app, EnterpriseSettledBaseActivity.class);
        route.putExtra("rentType", "1");
        route.putExtra("displayName", "Settle in");
        return Robolectric.buildActivity(EnterpriseSettledBaseActivity.class, route).setup().get();
    }

    @Test
    public void aSpaceIsAppliedForAndItsIssuerMarksTheApplication() throws Exception {
        server.techpark.addForRent(community, me, "Floor 3 offices", "Tower B", "300");
        EnterpriseSettledBaseActivity settle = open();
        // The list view is looked up inside the poll as well, so a list that does not exist yet
        // simply fails the check instead of throwing.
        await(() -> settle.findViewById(R.id.list_shots) != null
                && ((ListView) settle.findViewById(R.id.list_shots)).getAdapter().getCount() == 2);
        ListView spaces = settle.findViewById(R.id.list_shots);
        // performItemClick with a null view at position 0 fires the list's item listener for the
        // first row, the seeded space.
        spaces.performItemClick(null, 0, 0);
        Intent next = shadowOf(settle).getNextStartedActivity();
        BuildingInfoSpaceActivity space = Robolectric.buildActivity(BuildingInfoSpaceActivity.class, next).setup().get();
        assertEquals("Floor 3 offices", ((TextView) space.findViewById(R.id.tv_building_name)).getText().toString());

        // clickMenuItem is true only when the menu item exists and its click was handled; the
        // apply screen is then built from the space screen's started intent.
        assertTrue(shadowOf(space).clickMenuItem(R.id.action_settle_apply));
        SettleApplyActivity apply = Robolectric.buildActivity(SettleApplyActivity.class,
                shadowOf(space).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.et_name)).setText("Zhao Liu");
        ((EditText) apply.findViewById(R.id.et_area_needs)).setText("80");
        apply.findViewById(R.id.btn_submit).performClick();
        // The screen finishing is taken as the sign that the submitted application has been
        // answered.
        await(apply::isFinishing);

        // The records are opened from the settlement screen's own menu, the way the issuer reaches
        // them.
        assertTrue(shadowOf(settle).clickMenuItem(R.id.action_record));
        ShowingsRecordActivity records = Robolectric.buildActivity(ShowingsRecordActivity.class,
                shadowOf(settle).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() == 2); // the application and the loading footer
        list.performItemClick(null, 0, 0);
        ShowingsRecordDetailActivity detail = Robolectric.buildActivity(ShowingsRecordDetailActivity.class,
                shadowOf(records).getNextStartedActivity()).setup().get();
        // The detail names the building, "Tower B", where the space screen showed the space name.
        assertEquals("Tower B", ((TextView) detail.findViewById(R.id.tv_building_name)).getText().toString());
        CheckBox resided = detail.findViewById(R.id.cb_status);
        resided.setChecked(true);
        // The test keeps this map and polls it, so it relies on the server updating the stored
        // entry in place.
        Map<String, Object> entry = server.techpark.entries().get(0);
        // Checking the box must move the stored status to 2.
        await(() -> Byte.valueOf((byte) 2).equals(entry.get("status")));
        assertEquals("Zhao Liu", entry.get("applyUserName"));
    }

    @Test
    public void theIssuerUnmarksTheApplicationHeMarked() throws Exception {
        server.techpark.addForRent(community, me, "Floor 3 offices", "Tower B", "300");
        EnterpriseSettledBaseActivity settle = open();
        await(() -> settle.findViewById(R.id.list_shots) != null
                && ((ListView) settle.findViewById(R.id.list_shots)).getAdapter().getCount() == 2);
        ((ListView) settle.findViewById(R.id.list_shots)).performItemClick(null, 0, 0);
        BuildingInfoSpaceActivity space = Robolectric.buildActivity(BuildingInfoSpaceActivity.class,
                shadowOf(settle).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf(space).clickMenuItem(R.id.action_settle_apply));
        SettleApplyActivity apply = Robolectric.buildActivity(SettleApplyActivity.class,
                shadowOf(space).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.et_name)).setText("Zhao Liu");
        ((EditText) apply.findViewById(R.id.et_area_needs)).setText("80");
        apply.findViewById(R.id.btn_submit).performClick();
        await(apply::isFinishing);
        Map<String, Object> entry = server.techpark.entries().get(0);
        // The detail is opened straight from a JSON extra with the stored entry's id and status 1,
        // which skips the records list. Using the real id means the status change reaches that
        // entry.
        Intent record = new Intent(app, ShowingsRecordDetailActivity.class).putExtra("json",
                "{\"id\":" + entry.get("id") + ",\"buildingName\":\"Tower B\",\"status\":1}");
        ShowingsRecordDetailActivity detail = Robolectric.buildActivity(ShowingsRecordDetailActivity.class, record).setup().get();
        CheckBox resided = detail.findViewById(R.id.cb_status);
        resided.setChecked(true);
        await(() -> Byte.valueOf((byte) 2).equals(entry.get("status")));
        long answered = System.currentTimeMillis() + 1000; // the reply comes back and is handled
        await(() -> System.currentTimeMillis() > answered);
        // Unchecking waits until the first reply has come, so the two changes do not overlap. The
        // second one-second wait then shows that the box and the status stay unchecked and 1,
        // instead of being flipped back by a late reply.
        resided.setChecked(false);
        await(() -> Byte.valueOf((byte) 1).equals(entry.get("status")));
        long settled = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > settled);
        assertEquals(Byte.valueOf((byte) 1), entry.get("status"));
        assertFalse(resided.isChecked());
    }

    @Test
    public void contractDataWithoutAResponseOpensTheChooserWithTheCompanysContracts() throws Exception {
        // Two contracts of company 3, the company the test puts in context below.
        server.techpark.addContract(3L, "HT-001", 1893456000000L, "Tower A", "1201");
        server.techpark.addContract(3L, "HT-002", 1893456000000L, "Tower A", "1202");
        // The company's JSON carries the community id, which ties it to the park chosen in setUp.
        Entity company = new Entity(3L, "Acme", null, null, 2,
                "{\"id\":3,\"name\":\"Acme\",\"displayName\":\"Acme\",\"communityId\":" + community + "}");
        // The company is cached and made the entity context before the chooser opens.
        EntityCache.updateAll(app, 2, Collections.singletonList(company));
        EntityHelper.setEntityContext(company);
        EnterpriseSettledBaseActivity settle = open();
        Bundle bundle = new Bundle();
        // An empty JSON object is passed as the contract data. The chooser must still fetch and
        // list the company's contracts.
        bundle.putString(ContractChooseActivity.CONTRACT_DATA, "{}");
        ContractChooseActivity.actionActivity(settle, bundle);
        ContractChooseActivity choose = Robolectric.buildActivity(ContractChooseActivity.class,
                shadowOf(settle).getNextStartedActivity()).setup().get();
        RecyclerView contracts = choose.findViewById(R.id.recycler_view);
        // Both seeded contracts of company 3 are expected in the list.
        await(() -> contracts.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRefusedApplicationCanBeSentAgain() throws Exception {
        // Every call to the apply route is refused with 500 "busy", so the submission fails.
        server.on("/techpark/entry/applyEntry", call -> {
            throw new StandInServer.Refusal(500, "busy");
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The fully qualified name picks the enterprisesettled SettleApplyActivity, not the
        // imported one from the settle package.
        com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity.actionActivity(host,
                ApplyEntryApplyType.EXPANSION, ApplyEntrySourceType.BUILDING, 7L);
        Activity apply = Robolectric.buildActivity(com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.et_name)).setText("Zhao Liu");
        ((EditText) apply.findViewById(R.id.et_contact_phone)).setText("13800000022");
        ((EditText) apply.findViewById(R.id.et_company_name)).setText("Acme");
        SubmitTextView submit = apply.findViewById(R.id.btn_submit);
        submit.performClick();
        // State 2 is read right after the click, before any reply. The poll then expects state 1
        // again after the refusal, and the screen must stay open so the user can send again.
        assertEquals(2, submit.getState());
        await(() -> submit.getState() == 1);
        assertFalse(apply.isFinishing());
    }

    @Test
    public void aCompanyRenewsTheContractItChooses() throws Exception {
        // The server config value is set before the screen opens and is read on the renew path.
        server.techpark.setConfig("renewFlag", (byte) 1);
        server.techpark.addContract(3L, "HT-001", 1893456000000L, "Tower A", "1201");
        server.techpark.addContract(3L, "HT-002", 1893456000000L, "Tower A", "1202");
        // This contract belongs to another company, 4, and must stay out of the chooser, which is
        // expected to list only 2 contracts.
        server.techpark.addContract(4L, "HT-900", 1893456000000L, "Tower C", "0101");

        EnterpriseSettledBaseActivity settle = open();
        // The user works for the company: it becomes the context, as the context switch sets it.
        Entity company = new Entity(3L, "Acme", null, null, 2,
                "{\"id\":3,\"name\":\"Acme\",\"displayName\":\"Acme\",\"communityId\":" + community + "}");
        EntityCache.updateAll(app, 2, Collections.singletonList(company));
        EntityHelper.setEntityContext(company);
        assertTrue(shadowOf(settle).clickMenuItem(R.id.action_settle_relet));
        // The chooser is started only after something asynchronous, so the test waits for a
        // started intent instead of reading it at once.
        await(() -> shadowOf(settle).peekNextStartedActivity() != null);
        ContractChooseActivity choose = Robolectric.buildActivity(ContractChooseActivity.class,
                shadowOf(settle).getNextStartedActivity()).setup().get();
        RecyclerView contracts = choose.findViewById(R.id.recycler_view);
        assertEquals(2, contracts.getAdapter().getItemCount());
        // A row is created with view type 0 and bound by hand to position 1, the second contract
        // HT-002, then clicked; this needs no layout pass.
        RecyclerView.ViewHolder row = contracts.getAdapter().createViewHolder(contracts, 0);
        contracts.getAdapter().bindViewHolder(row, 1);
        row.itemView.performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity.class.getName(),
                next.getComponent().getClassName());

        com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity renew = Robolectric.buildActivity(
                com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity.class, next).setup().get();
        // The title ends with HT-002, showing that the chosen row's contract was carried over.
        assertTrue(((TextView) renew.findViewById(R.id.tv_title)).getText().toString().endsWith("HT-002"));
        renew.findViewById(R.id.btn_submit).performClick();
        await(renew::isFinishing);
        Map<String, Object> entry = server.techpark.entries().get(0);
        // applyType is stored as the string "3". The test types nothing before submitting, yet the
        // company name and phone are still filled.
        assertEquals("3", entry.get("applyType"));
        assertEquals("Acme", entry.get("enterpriseName"));
        assertEquals("13800000022", entry.get("contactPhone"));
        assertTrue(entry.get("contractId") != null);
    }
}
