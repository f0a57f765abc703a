package com.taltevo.android.plugin.accesscontrol;

import static org.junit.Assert.assertEquals;
import static com.taltevo.android.modual.StandInSession.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.launchpad.ActionType;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The keys screen against the server's stand-in: it lists the door keys handed out, and a key's
 * unlock sends the remote open for its authorization; the access screen that the door item opens
 * lists the user's QR keys.
 */
@RunWith(RobolectricTestRunner.class)
public class MykeyActivityTest {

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
    public void keysAreListedAndOneOpensItsDoorRemotely() throws Exception {
        long authId = server.aclink.addKey("North gate", "North entrance, Park");
        MykeyActivity keys = Robolectric.buildActivity(MykeyActivity.class).setup().get();
        ListView list = (ListView) keys.findViewById(R.id.listView);
        // getChildAt needs a laid-out row, so the wait covers the adapter being set, holding rows,
        // and the list having children.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        assertEquals("North gate", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The key's authorization id goes in directly rather than through a tap on the row.
        keys.remoteOpenDoor(0, authId);
        await(() -> !server.aclink.opened().isEmpty());
        // Exactly one open is recorded, for the listed key's id.
        assertEquals(Collections.singletonList(authId), server.aclink.opened());
    }

    @Test
    public void qrKeysAreListed() throws Exception {
        StandInSession.logOn(server, "13800000041");
        server.aclink.addKey("South gate", "South entrance, Park");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON turns QR keys on and smart keys off; the dispatcher answers by starting the
        // access screen from the bare home activity.
        DispachingController.forward(home, ActionType.ACLINK.getCode(), "{\"isSupportQR\":1,\"isSupportSmart\":0}");
        AccesscontrolActivity access = Robolectric.buildActivity(AccesscontrolActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // StandInSession.find searches the window's view tree for the key's name, polling until
        // the QR list has loaded.
        await(() -> StandInSession.find(access.getWindow().getDecorView(), "South gate") != null);
    }
}
