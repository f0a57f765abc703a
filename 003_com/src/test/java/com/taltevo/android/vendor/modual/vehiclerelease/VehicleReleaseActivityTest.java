package com.taltevo.android.vendor.modual.vehiclerelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.UserInfo;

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
 * Vehicle release against the server's stand-in: the screen takes the community's parking lot,
 * and a visitor's plate and note sent from it are let through that lot, after which the release
 * records open; a release without a plate or a note is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleReleaseActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
        Application app = RuntimeEnvironment.getApplication();
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(1L);
        logon.setLoginToken("t");
        LocalPreferences.logonSuccess(app, "13800000003", "secret", logon);
        UserInfo user = new UserInfo();
        user.setId(1L);
        user.setCommunityId(5L);
        UserCacheSupport.update(app, user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aVisitorsCarIsLetThroughTheCommunitysLot() throws Exception {
        long lot = server.parking.addLot(5L, "East lot");
        VehicleReleaseActivity screen = Robolectric.buildActivity(VehicleReleaseActivity.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.text_title);
        await(() -> "East lot".equals(title.getText().toString()));

        ((EditText) screen.findViewById(R.id.et_car_no)).setText("12345");
        ((EditText) screen.findViewById(R.id.et_note)).setText("Delivery van");
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> !server.parking.clearances().isEmpty());
        Map<String, Object> clearance = server.parking.clearances().get(0);
        assertEquals(lot, clearance.get("parkingLotId"));
        assertTrue(((String) clearance.get("plateNumber")).endsWith("12345"));
        assertEquals("Delivery van", clearance.get("remarks"));
        await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ReleaseRecordActivity.class.getName());
        });
    }

    /** A plate and a note are both needed: each missing one is named and nothing is sent. */
    @Test
    public void aReleaseWithoutPlateOrNoteIsRefused() throws Exception {
        server.parking.addLot(5L, "East lot");
        VehicleReleaseActivity screen = Robolectric.buildActivity(VehicleReleaseActivity.class).setup().get();
        TextView title = (TextView) screen.findViewById(R.id.text_title);
        await(() -> "East lot".equals(title.getText().toString()));
        View submit = screen.findViewById(R.id.btn_submit);
        submit.performClick();
        assertEquals("车牌号不能为空", toast(screen));
        ((EditText) screen.findViewById(R.id.et_car_no)).setText("12345");
        Thread.sleep(350); // the submit button takes one click each 300 ms
        submit.performClick();
        assertEquals("请描述来访人信息", toast(screen));
        assertTrue(server.parking.clearances().isEmpty());
    }

    /** The text of the last toast, which ToastManager shows in its own view. */
    private static String toast(Activity activity) {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(Res.id(activity, "toast_text"))).getText().toString();
    }
}
