/*
 * Checks the property bill list reached through the launch pad's pay action. An entity is cached
 * and made the current context, and bills are seeded for it and for another entity. The pay action
 * is then forwarded from a plain activity, and the FragmentLaunch it starts is built from that
 * intent. The fragment's root view is the list, which must hold only entity 31's two rows, with
 * the later-added pay first.
 */
package com.taltevo.android.modual.bill;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.launchpad.ActionType;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The property bill, as the launch pad's pay item opens it: the bills and pays of the address the
 * user is in come from the server, newest first, one row each.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyBillFragmentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138023");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void billsOfTheUsersAddressAreListed() throws Exception {
        // The last argument is the entity's JSON. It is cached under the same 2 it was built with
        // and then set as the context, and the fragment lists bills for that entity.
        Entity company = new Entity(31L, "Acme", null, null, 2,
                "{\"id\":31,\"name\":\"Acme\",\"displayName\":\"Acme\",\"communityId\":5}");
        EntityCache.updateAll(RuntimeEnvironment.getApplication(), 2, Collections.singletonList(company));
        EntityHelper.setEntityContext(company);
        server.propertyBill.add(31L, "Property fee, November", "320.00");
        server.propertyBill.add(31L, "Paid", "-320.00");
        // Entity 32's bill must stay out of the list, so the count of two proves the rows are
        // filtered by the current entity.
        server.propertyBill.add(32L, "Property fee, November", "150.00");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Forwarding the pay code only starts an intent. Its fragment-name extra names the
        // fragment that FragmentLaunch will host.
        DispachingController.forward(home, ActionType.PAY.getCode(), "");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PropertyBillFragment.class.getName(), next.getStringExtra("fragment-name"));
        FragmentLaunch bill = Robolectric.buildActivity(FragmentLaunch.class, next).setup().get();
        ListView rows = (ListView) bill.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        await(() -> rows.getAdapter().getCount() == 2);
        // Row 0 is the pay added last, so the list runs newest first. A null convert view makes
        // getView inflate a fresh row whose texts can be read.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Paid", ((TextView) first.findViewById(Res.id(bill, "tv_current_sum_hint"))).getText().toString());
        assertEquals("-320.00", ((TextView) first.findViewById(Res.id(bill, "tv_current_sum"))).getText().toString());
    }
}
