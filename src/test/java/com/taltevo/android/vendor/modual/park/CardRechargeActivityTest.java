/*
 * Builds the monthly card recharge screen from a card passed as a JSON extra and checks the order
 * it sends to a StandInServer. The card lists two charges, and confirming without choosing one
 * orders the first. The order must carry the card's plate, the charge's amount and months, and the
 * card's current end time as a day string, after which the pay screen is started.
 */
package com.taltevo.android.vendor.modual.park;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.content.Intent;
import android.widget.TextView;

import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;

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
 * The monthly card recharge against the server's stand-in: the card's owner shows masked, the
 * first charge is chosen, and confirming orders it for the card's current end date and hands the
 * bill to the pay flow.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRechargeActivityTest {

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

    @Test
    public void confirmingOrdersTheFirstChargeAndOpensThePayFlow() throws Exception {
        // The card's end time is in epoch milliseconds; the order below must carry it as an
        // eight-digit day.
        String card = "{\"plateNumber\":\"B12345\",\"ownerName\":\"Wang Li\",\"cardType\":\"Monthly\","
                + "\"validityPeriod\":1577880000000,\"parkingCharge\":[{\"amount\":120,\"months\":1,\"cardType\":\"Monthly\"},"
                + "{\"amount\":330,\"months\":3,\"cardType\":\"Monthly\"}]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardRechargeActivity.class).putExtra("json", card);
        CardRechargeActivity screen = Robolectric.buildActivity(CardRechargeActivity.class, intent).setup().get();
        // The owner name is masked by replacing its first character with a single asterisk; the
        // rest is shown as is.
        assertEquals("*ang Li", ((TextView) screen.findViewById(Res.id(screen, "tv_owner_name"))).getText().toString());

        screen.findViewById(Res.id(screen, "btn_confirm")).performClick();
        // peekNextStartedActivity leaves the intent in place, so the wait can poll until the pay
        // screen has been started.
        await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ZLPayActivity.class.getName());
        });
        Map<String, Object> order = server.parking.orders().get(0);
        assertEquals("B12345", order.get("plateNumber"));
        // The first charge, 120 for 1 month, is ordered without being chosen, so it is the
        // default, and its values arrive on the order as text.
        assertEquals("120", order.get("amount"));
        assertEquals("1", order.get("months"));
        assertEquals("20200101", order.get("validityPeriod"));
    }
}
