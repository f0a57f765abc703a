/*
 * Each test starts a server through StandInSession and adds a commercial community Park with an
 * enterprise in it. It then logs WU on and makes WU the enterprise's admin, looking the user up in
 * the store after the logon. openHome builds MainActivity, answers with Park if the activity asks
 * for a community, and waits for the main fragment's view. addresses opens the Me tab's address
 * list in a FragmentLaunch screen. The tests read that list, the company chooser of
 * AddActivityActivity, and what remains after logging off.
 */
package com.taltevo.android.scene;

import static com.taltevo.android.modual.StandInSession.await;
import static com.taltevo.android.modual.StandInSession.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.modual.activity.activity.AddActivityActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.fragment.SettingsFragment;
import com.taltevo.rest.community.CommunityType;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import server.Store;

/**
 * The user's scenes as the app fetches them after logon: Wu, an active member of Acme, opens the home
 * on Park, Acme's community (a new user picks it); his addresses list both, Acme is a company his
 * new activity can be credited to, and once he logs off the next user's app holds none of his scenes.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScenesTest {

    /**
     * The phone number WU logs on with, also the key for store().user.
     */
    private static final String WU = "13800000071";

    private StandInServer server;
    private Store.Community park;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode());
        // addEnterprise returns the new enterprise's id, which addAdmin uses below.
        long acme = server.enterprise.addEnterprise(park.id, "Acme Tech");
        StandInSession.logOn(server, WU);
        // The user record is read after logOn, by the same number the logon used.
        server.enterprise.addAdmin(acme, server.store().user(WU));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the home, where a new user picks Park; the app has then fetched the user's scenes. */
    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // Either the picker starts (a user with no community yet) or the main fragment appears
        // directly. The await stops at whichever comes first, and picker[0] stays null in the
        // second case, so no result is sent.
        await(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null || main.getMainFragment() != null);
        if (picker[0] != null) {
            shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().putExtra("key_community_id", park.id));
        }
        // Waits for the fragment's view as well as the fragment itself, because the helpers then
        // click views inside the activity.
        await(() -> main.getMainFragment() != null && main.getMainFragment().getView() != null);
    }

    /** The Me tab's "my addresses" row, which opens the list of the user's addresses. */
    private View addresses() {
        ((ViewGroup) main.findViewById(R.id.left_main_tabs)).getChildAt(4).performClick();
        // The tab at index 4 is clicked first so layout_family_info is found. Clicking that row
        // only records a FragmentLaunch intent, which is then built by hand.
        main.findViewById(R.id.layout_family_info).performClick();
        Activity screen = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Running the looper for 20 ms lets the screen fill its list before the content view is
        // returned for searching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return screen.findViewById(android.R.id.content);
    }

    @Test
    public void myAddressesListTheUsersScenes() throws Exception {
        openHome();
        View list = addresses();
        assertNotNull(find(list, "Park"));
        assertNotNull(find(list, "Acme Tech"));
    }

    @Test
    public void aNewActivityIsCreditedToTheUsersEnterprise() throws Exception {
        openHome();
        // actionActivity only records the start; Robolectric does not launch it, so the form is
        // built from the recorded intent.
        AddActivityActivity.actionActivity(main, park.defaultForumId);
        AddActivityActivity form = Robolectric.buildActivity(AddActivityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.tv_company).performClick();
        // The company chooser is the latest dialog, an AlertDialog whose list rows appear only
        // after the looper runs for 20 ms.
        ListView companies = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View acme = find(companies, "Acme Tech");
        // performItemClick needs the row's position, which is taken from the view found by its
        // text.
        companies.performItemClick(acme, companies.getPositionForView(acme), 0);
        assertEquals("Acme Tech", ((TextView) form.findViewById(R.id.tv_company)).getText().toString());
    }

    @Test
    public void theNextUserHasNoneOfTheScenesOfTheOneWhoLoggedOff() throws Exception {
        openHome();
        // A token exists after opening home, so the null checked later can only come from logging
        // off.
        assertNotNull(SceneHelper.getToken());
        Intent intent = new Intent(main, FragmentLaunch.class).putExtra("fragment-name", SettingsFragment.class.getName());
        Activity settings = Robolectric.buildActivity(FragmentLaunch.class, intent).setup().get();
        // Res.id looks the ids up by name. Clicking tv_exit opens a dialog, and the first child of
        // its item_layout is clicked to log off.
        settings.findViewById(Res.id(settings, "tv_exit")).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(Res.id(settings, "item_layout"))).getChildAt(0).performClick();

        // A second user with no enterprise logs on; the scene token must already be null before
        // this user opens home.
        StandInSession.logOn(server, "13800000072");
        assertNull(SceneHelper.getToken());
        openHome();
        View list = addresses();
        // Park appears again as the community this user picks in openHome, but the previous user's
        // enterprise must not.
        assertNotNull(find(list, "Park"));
        assertNull(find(list, "Acme Tech"));
    }
}
