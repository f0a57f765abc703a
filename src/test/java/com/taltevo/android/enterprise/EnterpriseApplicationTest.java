/*
 * Sets up a commercial park with two enterprises and a third in another community, logs a user on,
 * picks the park and opens the application screen, which every test starts from. The main test
 * walks through the chooser, the submission, the info screen's sync run by hand through
 * DataServiceUnit, and the withdrawal from a service prompt. Another test drives the chooser's
 * paging through its scroll callbacks, and the last checks the order of the submit checks.
 */
package com.taltevo.android.enterprise;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.enterprise.fragment.EnterpriseCertificateApplicationInReviewFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.services.DataServiceUnit;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * Applying to join an enterprise of the user's community, as the contacts tab opens the screen:
 * the company is picked by searching its name, the application reaches the server, the form gives
 * way to the in-review notice, the info screen's sync brings the enterprise into the cache, and
 * the info screen then shows it waiting for approval; certifying again from a service's prompt
 * takes the application back and opens the form.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseApplicationTest {

    private StandInServer server;
    private EnterpriseCertificateApplicationActivity apply;
    private long acme;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode());
        // Only this enterprise's id is kept, so the test can later check that its contact list is
        // empty after the withdrawal.
        acme = server.enterprise.addEnterprise(park.id, "Acme Tech");
        server.enterprise.addEnterprise(park.id, "Blue Sky");
        // The name shares its first word with the park's enterprise but belongs to another
        // community, so the search below finding exactly one match shows that results are limited
        // to the current community.
        server.enterprise.addEnterprise(server.store().addCommunity(1, "Other", CommunityType.COMMERCIAL.getCode()).id,
                "Acme Foods");
        StandInSession.logOn(server, "13800000031");
        StandInSession.pickCommunity(park.id);
        apply = Robolectric.buildActivity(EnterpriseCertificateApplicationActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pickedEnterpriseIsAppliedToAndShownWaiting() throws Exception {
        apply.findViewById(R.id.layout_company).performClick();
        // The chooser is started for a result, so its intent is kept in order to hand the result
        // back later.
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        Activity choose = Robolectric.buildActivity(EnterpriseChoosenActivity.class, pick.intent).setup().get();
        ((EditText) choose.findViewById(R.id.txt_search)).setText("acme");
        ListView results = choose.findViewById(R.id.list_search_result);
        // The adapter count includes footer views, so one result means a count of one plus the
        // footers.
        await(() -> results.getAdapter().getCount() == 1 + results.getFooterViewsCount());
        results.performItemClick(null, 0, 0);
        // The chooser's result is not delivered to the form on its own here; it is passed back by
        // hand with the intent that started the chooser.
        shadowOf(apply).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("Acme Tech", ((TextView) apply.findViewById(R.id.tv_company)).getText().toString());

        ((EditText) apply.findViewById(R.id.et_name)).setText("Lin");
        // The submit item must be in the options menu for clickMenuItem to reach it.
        assertNotNull(shadowOf(apply).getOptionsMenu().findItem(R.id.menu_action_submit)); // on the window's bar
        shadowOf(apply).clickMenuItem(R.id.menu_action_submit);
        // The form gives way to the in-review fragment, which is found by its class name used as
        // the tag.
        await(() -> apply.getSupportFragmentManager().findFragmentByTag(
                EnterpriseCertificateApplicationInReviewFragment.class.getName()) != null);

        // This first info screen is built only to start the sync service, so its instance is not
        // kept.
        Robolectric.buildActivity(EnterpriseInfoActivity.class).setup();
        Intent sync;
        // Services started earlier are skipped until DataServiceUnit's intent comes up; if it
        // never does, the loop fails on a null intent.
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!sync.getComponent().getClassName().equals(DataServiceUnit.class.getName()));
        // The sync is created and given one start command by hand, with start id 1; the wait below
        // holds until its result reaches the cache.
        Robolectric.buildService(DataServiceUnit.class, sync).create().startCommand(0, 1);
        await(() -> EntityHelper.getGroupMemberStatus() == GroupMemberStatus.WAITING_FOR_APPROVAL);

        // A fresh info screen reads the cache the sync filled, so the status and the company come
        // from it.
        Activity info = Robolectric.buildActivity(EnterpriseInfoActivity.class).setup().get();
        assertEquals(info.getString(R.string.enterprise_status_waiting),
                ((TextView) info.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("Acme Tech", ((TextView) info.findViewById(R.id.tv_company)).getText().toString());

        // a service item asks him to wait; certifying again takes his application back first
        DispachingController.forward(info, ActionType.PUNCH.getCode(), "");
        View certify = StandInSession.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                info.getString(R.string.menu_enterprise_certify));
        // The label found in the dialog may sit inside a clickable row, so the search climbs to
        // the first ancestor that has a click listener.
        while (!certify.hasOnClickListeners()) {
            certify = (View) certify.getParent();
        }
        certify.performClick();
        // The wait keeps draining started activities until the application form is among them.
        await(() -> {
            Intent started = shadowOf(info).getNextStartedActivity();
            return started != null && started.getComponent().getClassName()
                    .equals(EnterpriseCertificateApplicationActivity.class.getName());
        });
        // The withdrawal reached the server: the enterprise has no contacts left.
        assertTrue(server.enterprise.contactIds(acme).isEmpty());
    }

    /** The chooser's search pushed up at its end, twice before its next page arrives and once more after its last. */
    @Test
    public void searchPushedUpAtItsEndShowsEachCompanyOnce() throws Exception {
        // Eleven more matches plus the one added in setUp make twelve, so a first page of ten
        // leaves two for the next page.
        for (int i = 1; i <= 11; i++) {
            server.enterprise.addEnterprise(EntityHelper.getCurrentCommunityId(), "Acme " + i);
        }
        apply.findViewById(R.id.layout_company).performClick();
        EnterpriseChoosenActivity choose = Robolectric.buildActivity(EnterpriseChoosenActivity.class,
                shadowOf(apply).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) choose.findViewById(R.id.txt_search)).setText("acme");
        ListView results = choose.findViewById(R.id.list_search_result);
        await(() -> results.getAdapter().getCount() == 10 + results.getFooterViewsCount());

        // The scroll callbacks are called directly, beginning with the touch scroll state a user's
        // drag would report.
        choose.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Two scrolls at the end before the next page arrives must still load that page only once.
        choose.onScroll(results, 0, 11, 11);
        choose.onScroll(results, 0, 11, 11);
        await(() -> results.getAdapter().getCount() >= 12 + results.getFooterViewsCount());
        // A scroll at the end after the last page must add nothing more.
        choose.onScroll(results, 0, 13, 13);
        // About 300 ms of looper idling gives any extra load time to arrive before the count is
        // checked.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly twelve rows: no company was shown twice.
        assertEquals(12 + results.getFooterViewsCount(), results.getAdapter().getCount());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void submitAsksForTheCompanyThenTheName() {
        // With neither a company nor a name, the submit asks for the company first.
        shadowOf(apply).clickMenuItem(R.id.menu_action_submit);
        assertEquals(apply.getString(R.string.toast_enterprise_choose), toast());
        ((TextView) apply.findViewById(R.id.tv_company)).setText("Acme Tech");
        shadowOf(apply).clickMenuItem(R.id.menu_action_submit);
        assertEquals(apply.getString(R.string.toast_input_name), toast());
        // Neither failed submit brings up the in-review fragment.
        assertNull(apply.getSupportFragmentManager().findFragmentByTag(
                EnterpriseCertificateApplicationInReviewFragment.class.getName()));
    }
}
