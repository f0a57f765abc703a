/*
 * Fills in and submits the monthly parking card application against a StandInServer. Instead of a
 * full sign-up, setUp writes the logon result, the cached user and a company entity with its
 * community into local storage and makes that company the current context. The form reads company
 * and user names from there, the plate typed is sent as an application, and the form finishes
 * after opening the result screen with the queue length ahead.
 */
package com.taltevo.android.vendor.modual.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.UserInfo;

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
 * The monthly parking card application against the server's stand-in: the form shows the
 * company and the user, a plate sent from it is filed for the user's community, and the result
 * screen opens with the number of applications waiting before it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyCardActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Requests from the app go to this server only because the base address is set before any
        // screen opens.
        StaticUtils.setServerBase(server.url());
        Application app = RuntimeEnvironment.getApplication();
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(1L);
        logon.setLoginToken("t");
        // Records a successful logon locally so requests go out as user 1 without a logon round
        // trip.
        LocalPreferences.logonSuccess(app, "13800000004", "secret", logon);
        UserInfo user = new UserInfo();
        user.setId(1L);
        user.setNickName("Li Si");
        // The form's user name comes from this cached nickname.
        UserCacheSupport.update(app, user);
        // The entity's JSON holds the community id 5, which the filed application must carry.
        Entity company = new Entity(3L, "Acme", null, null, 2,
                "{\"id\":3,\"name\":\"Acme\",\"displayName\":\"Acme\",\"communityId\":5}");
        EntityCache.updateAll(app, 2, Collections.singletonList(company));
        // Makes the company the current context, so the form shows its name and files the
        // application under it.
        EntityHelper.setEntityContext(company);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aPlateIsFiledAndTheQueueShown() throws Exception {
        ApplyCardActivity form = Robolectric.buildActivity(ApplyCardActivity.class).setup().get();
        // Res.id looks ids up by name at runtime, so a renamed layout id fails here rather than at
        // compile time.
        assertEquals("Acme", ((TextView) form.findViewById(Res.id(form, "tv_company_name"))).getText().toString());
        assertEquals("Li Si", ((TextView) form.findViewById(Res.id(form, "tv_user_name"))).getText().toString());
        ((EditText) form.findViewById(Res.id(form, "et_car_no"))).setText("a12345");
        form.findViewById(Res.id(form, "btn_apply")).performClick();
        // Sending is asynchronous; the form finishes on success, after which the server's record
        // is read.
        await(form::isFinishing);
        Map<String, Object> application = server.parking.applications().get(0);
        // The plate was typed in lower case and is filed in upper case; only its end is compared,
        // since the filed plate may carry a prefix before it.
        assertTrue(((String) application.get("plateNumber")).endsWith("A12345"));
        assertEquals("Acme", application.get("companyName"));
        // The community id comes back as the long 5 from the entity, not as text.
        assertEquals(5L, application.get("communityId"));
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(ParkApplyResultActivity.class.getName(), result.getComponent().getClassName());
        // No earlier application exists on a fresh server, so the queue ahead is "0".
        assertEquals("0", result.getStringExtra("waitingPeople"));
    }
}
