/*
 * Opens the clubs screen the way the launch pad does, through ActionDispatcherActivity with
 * LIST_GROUPS, against a StandInServer that is started and logged on per test. shown() returns the
 * fragment the clubs tab ends up placing in its child container: AllClubFragment for a user in no
 * club, ClubFragment for a member. Other tests check that a club answer arriving while the screen
 * is stopped shows when the screen comes back. They also check that the create item of
 * MyClubActivity follows the createFlag parameter, which reaches the app through the static
 * ClubConstant.createFlag.
 */
package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.event.ClubLaunchpadShowEvent;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.vendor.main.fragment.AllClubFragment;
import com.taltevo.android.vendor.main.fragment.ClubFragment;
import com.taltevo.rest.launchpad.ActionType;

import java.util.Collections;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import server.StandInServer;

/**
 * The clubs item of the launch pad opens the clubs screen: a user in no club is shown all clubs
 * to join, a member his own clubs, whose list offers to create one where the namespace lets
 * users create clubs.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138013");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call builds a new dispatcher and ClubActivity, so a test can call it twice and see the
     * server's changed answer.
     */
    private static Fragment shown() throws Exception {
        Intent intent = ActionDispatcherActivity.getIntent(RuntimeEnvironment.getApplication(),
                ActionType.LIST_GROUPS.getCode(), "{\"displayName\":\"Clubs\"}");
        ActionDispatcherActivity dispatcher = Robolectric.buildActivity(ActionDispatcherActivity.class, intent).setup().get();
        Intent open = shadowOf(dispatcher).getNextStartedActivity();
        // The displayName in the action's JSON is passed on as an extra of the intent the
        // dispatcher starts.
        assertEquals("Clubs", open.getStringExtra("displayName"));
        ClubActivity clubs = Robolectric.buildActivity(ClubActivity.class, open).setup().get();
        Fragment tab = clubs.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The tab adds its child fragment only after the server answers, so the test polls until
        // one is present.
        await(() -> tab.getChildFragmentManager().findFragmentById(R.id.content) != null);
        return tab.getChildFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void aMemberSeesHisClubsAndOthersAllClubs() throws Exception {
        assertEquals(AllClubFragment.class, shown().getClass());
        long club = server.club.addClub("Runners", "Morning runs", null);
        // Adding the logged-on user as a member changes what the next shown() call gets.
        server.club.addMember(club, LocalPreferences.getUid(RuntimeEnvironment.getApplication()));
        assertEquals(ClubFragment.class, shown().getClass());
    }

    @Test
    public void clubsAnsweredWhileTheScreenIsAwayShowOnItsReturn() throws Exception {
        // The semaphore starts with no permits, so the handler blocks until the test releases one.
        // It hands the permit back after taking it, so any later call to this path passes too.
        Semaphore answer = new Semaphore(0);
        server.on("/group/listPublicGroups", call -> {
            answer.acquireUninterruptibly(); // held until the user has left the screen
            answer.release();
            return Collections.emptyList();
        });
        ActivityController<ClubActivity> screen = Robolectric.buildActivity(ClubActivity.class).setup();
        Fragment tab = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Pause, save state, then stop, so the screen is away before the answer is let through.
        screen.pause().saveInstanceState(new Bundle()).stop();
        answer.release();
        // The tab still places its fragment while the screen is stopped.
        await(() -> tab.getChildFragmentManager().findFragmentById(R.id.content) != null);
        EventBus.getDefault().post(new ClubLaunchpadShowEvent(1)); // as the answer to joining a first club does
        // After restart and resume, the tab must show ClubFragment, following the event posted
        // while it was away.
        screen.restart().resume();
        assertEquals(ClubFragment.class, tab.getChildFragmentManager().findFragmentById(R.id.content).getClass());
    }

    /** "My clubs" of a member's clubs tab, opened once the tab has the namespace's club parameters. */
    private static MyClubActivity myClubs(boolean createFlag) throws Exception {
        // Setting the opposite value first means the await below passes only once this tab's
        // answer has set the flag.
        ClubConstant.createFlag = !createFlag; // static: it holds what an earlier tab set until the answer
        Fragment clubs = shown();
        await(() -> ClubConstant.createFlag == createFlag);
        ListView list = clubs.getView().findViewById(R.id.list_shots);
        // The tv_my_club view in the first row of the list opens MyClubActivity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_my_club).performClick();
        Intent open = shadowOf(clubs.getActivity()).getNextStartedActivity();
        assertEquals(MyClubActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyClubActivity.class, open).setup().get();
    }

    private static MenuItem createItem(MyClubActivity mine) {
        // A RoboMenu stands for the activity's options menu, so a null result of findItem means
        // the activity did not add the create item.
        Menu menu = new RoboMenu(mine);
        mine.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.menu_action_create_club);
    }

    @Test
    public void myClubsOfferCreatingOneWhereTheNamespaceLetsUsers() throws Exception {
        long club = server.club.addClub("Runners", "Morning runs", null);
        server.club.addMember(club, LocalPreferences.getUid(RuntimeEnvironment.getApplication()));
        // A createFlag of 0 gives no create item; the same namespace's flag is then set to 1.
        server.club.setParameter(999999, "createFlag", (byte) 0);
        assertNull(createItem(myClubs(false)));

        server.club.setParameter(999999, "createFlag", (byte) 1);
        MyClubActivity mine = myClubs(true);
        MenuItem create = createItem(mine);
        assertTrue(create.isVisible());
        // the user's company, as the address screen picks it: the create item's service access needs it
        Entity company = new Entity(3L, "Acme", null, null, 2, "{\"id\":3,\"name\":\"Acme\",\"contactStatus\":3}");
        // The company is cached and set as the entity context before the item is selected, as the
        // comment above requires.
        EntityCache.updateAll(RuntimeEnvironment.getApplication(), 2, Collections.singletonList(company));
        EntityHelper.setEntityContext(company);
        // Selecting the item must start CreateClubActivity.
        mine.onOptionsItemSelected(create);
        assertEquals(CreateClubActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNamespaceThatSetsNoCreateFlagLetsNoOneCreate() throws Exception {
        long club = server.club.addClub("Runners", "Morning runs", null);
        server.club.addMember(club, LocalPreferences.getUid(RuntimeEnvironment.getApplication()));
        // The parameters answer is replaced with a map holding only memberPostFlag, so the answer
        // carries no createFlag at all.
        server.on("/group/getGroupParameters", call -> Collections.singletonMap("memberPostFlag", (byte) 1));
        // myClubs(false) waits for the flag to turn false, so an answer without createFlag is read
        // as false, and no create item is offered.
        assertNull(createItem(myClubs(false)));
    }
}
