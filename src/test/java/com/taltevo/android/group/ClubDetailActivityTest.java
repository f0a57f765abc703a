/*
 * Drives ClubDetailActivity through Robolectric against a StandInServer that is started and logged
 * on for each test, then checks both the screens and the membership the server stores. Each page
 * is started from a blank host Activity with actionActivity and built from the Intent the host
 * recorded, so opening the page again gives a new instance that loads afresh. await polls while
 * the asynchronous loads land. tearDown stops the server, so every test starts against an empty
 * one.
 */
package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.rest.group.GroupMemberStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Joining an open club from its page: the page shows the club from the server, and joining makes
 * the user a member there and marks the join button done; quitting it from the menu sheet of its page
 * opened again, once confirmed, makes him leave it there and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubDetailActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // logOn needs the server that start returns, so the two calls stay in this order.
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void joiningAnOpenClubMakesTheUserAMemberAndQuittingLeavesIt() throws Exception {
        long id = server.club.addClub("Runners", "Morning runs", null);
        Activity clubs = Robolectric.buildActivity(Activity.class).setup().get();
        ClubDetailActivity.actionActivity(clubs, id);
        // actionActivity only records the start on the host's shadow; building from
        // getNextStartedActivity carries the club id extra into a real page.
        ClubDetailActivity club = Robolectric.buildActivity(ClubDetailActivity.class,
                shadowOf(clubs).getNextStartedActivity()).setup().get();
        TextView name = club.findViewById(R.id.tv_name);
        TextView join = club.findViewById(R.id.tv_join);
        // The name fills in only after the club arrives from the server, so the button's label is
        // read after that.
        await(() -> "Runners".equals(name.getText().toString()));
        assertEquals(club.getString(R.string.subscribe), join.getText().toString());

        join.performClick();
        await(() -> club.getString(R.string.subscribed).equals(join.getText().toString()));
        assertFalse(join.isEnabled());
        // memberStatus is compared through assertEquals(Object, Object), so the expected code is
        // boxed as a Byte to be equal to what the server returns.
        assertEquals(Byte.valueOf(GroupMemberStatus.ACTIVE.getCode()),
                server.club.memberStatus(id, LocalPreferences.getUid(club)));

        // opened again, the page is a member's
        ClubDetailActivity.actionActivity(clubs, id);
        ClubDetailActivity again = Robolectric.buildActivity(ClubDetailActivity.class,
                shadowOf(clubs).getNextStartedActivity()).setup().get();
        await(() -> "Runners".equals(((TextView) again.findViewById(R.id.tv_name)).getText().toString()));
        // clickMenuItem reports whether the page handled the item, so a page without the menu
        // entry fails here.
        assertTrue(shadowOf(again).clickMenuItem(R.id.menu_more));
        // The menu sheet is a dialog, so its views are searched from the latest dialog's decor
        // view and not from the activity.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StandInSession.awaitShown(sheet, "退出");
        View quit = StandInSession.find(sheet, "退出");
        assertTrue(quit.getGlobalVisibleRect(new Rect())); // on the sheet, not pushed below it
        // find returns the text view of the entry; the walk climbs to the nearest ancestor with a
        // click listener, the row the sheet reacts to.
        while (!quit.hasOnClickListeners()) {
            quit = (View) quit.getParent();
        }
        // Clicking the row raises a confirmation AlertDialog, and only its positive button sends
        // the quit.
        quit.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The page closes once the server has answered, so finishing is polled; after that
        // memberStatus gives null, as no membership is left.
        await(again::isFinishing);
        assertNull(server.club.memberStatus(id, LocalPreferences.getUid(club)));
    }
}
