/*
 * Runs the conference booking scenario on the electronic screen list and checks that the email
 * screen survives a mailto that no app answers. setUp starts the server and caches a user in
 * community 5, the community where bookAHalfDay seeds its sites.
 */
package com.taltevo.android.vendor.modual.elecscreen;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.conference.ConferenceActivityTest;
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
 * The electronic screens of the current community, as the launch pad's screen action opens them:
 * only the community's screens are listed; a screen's morning booked on its material screen goes to
 * the pay screen, and the menu's screen booking records list it (the meeting room list's test run on
 * this list).
 */
@RunWith(RobolectricTestRunner.class)
public class EScreenActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        UserInfo user = new UserInfo();
        user.setId(0L);
        user.setCommunityId(5L);
        UserCacheSupport.update(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aScreenBookedForAHalfDayGoesToPayAndIsInTheRecords() throws Exception {
        // The screen classes and ELECSCREEN make the shared scenario expect Screen 1 as the only
        // listed site and a record row showing just its name.
        ConferenceActivityTest.bookAHalfDay(server, EScreenActivity.class, ElecScreenMaterialActivity.class, "ELECSCREEN", "Screen 1");
    }

    @Test
    public void theEmailLinkOnAPhoneWithoutMailKeepsTheScreen() throws Exception {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the click reaches the screen's handling of that failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no email app answers mailto
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
        email.findViewById(Res.id(email, "tv_send_email")).performClick();
        // The email screen must stay open rather than finish when the send cannot start.
        assertFalse(email.isFinishing());
    }
}
