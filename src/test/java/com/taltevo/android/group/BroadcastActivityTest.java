/*
 * Logs on, creates a club the user belongs to, and sends two broadcasts through the app's REST
 * request path. It waits on the server after each send so they are stored in order. It opens the
 * broadcast list, checks the newest row comes first, taps it to start the detail screen for a
 * result, and deletes it through the more menu and the confirm dialog. After handing the detail's
 * result back to the list, it checks that the server and the list both keep only the older
 * broadcast.
 */
package com.taltevo.android.group;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.CreateBroadcastRequest;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.group.CreateBroadcastCommand;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * A club's broadcasts, newest first: a tapped one opens with its title and content, and its
 * sender deleting it takes it off the club and off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastActivityTest {

    /**
     * A fresh server for each test, started in setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138009");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a group-owned broadcast whose content is the title plus a suffix, so "Sunday run"
     * gives "Sunday run at the gate", and queues it; the call returns before the server stores it.
     */
    private static void send(Activity owner, long club, String title) throws Exception {
        CreateBroadcastCommand cmd = new CreateBroadcastCommand();
        cmd.setOwnerType("group");
        cmd.setOwnerId(club);
        cmd.setTitle(title);
        cmd.setContent(title + " at the gate");
        RestRequestManager.addRequest(new CreateBroadcastRequest(owner, cmd).call(), owner);
    }

    /**
     * Taps through the list's own touch dispatch, a down and an up 10 ms apart at x 5 and one
     * pixel below the row's top, so the list's touch handling sees a tap inside that row.
     */
    private static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        float y = row.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void broadcastOpensAndItsSenderDeletesIt() throws Exception {
        long club = server.club.addClub("Runners", "Morning runs", null);
        server.club.addMember(club, LocalPreferences.getUid(RuntimeEnvironment.getApplication()));
        // A bare activity gives the requests and actionActivity a context.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        send(detail, club, "Sunday run");
        // Waiting before the second send keeps the two in order, so "Monday swim" is the newest.
        await(() -> server.club.broadcasts(club).size() == 1);
        send(detail, club, "Monday swim");
        await(() -> server.club.broadcasts(club).size() == 2);

        BroadcastActivity.actionActivity(detail, club, true);
        BroadcastActivity list = Robolectric.buildActivity(BroadcastActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Reuses the clubs test's helper to lay the list out and wait for the row.
        View newest = AllClubActivityTest.row(rows, 0);
        assertEquals("Monday swim", ((TextView) newest.findViewById(R.id.title)).getText().toString());
        tap(rows, newest);
        // Kept so receiveResult can route the detail's answer back to this request.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        BroadcastDetailActivity broadcast = Robolectric.buildActivity(BroadcastDetailActivity.class, open).setup().get();
        TextView content = broadcast.findViewById(R.id.tv_content);
        // The content arrives asynchronously, so it is awaited; the title is checked after it.
        await(() -> "Monday swim at the gate".equals(content.getText().toString()));
        assertEquals("Monday swim", ((TextView) broadcast.findViewById(R.id.tv_title)).getText().toString());

        // The more item opens a dialog whose first child in item_layout is the delete entry, which
        // in turn brings up an AlertDialog to confirm.
        assertTrue(shadowOf(broadcast).clickMenuItem(R.id.menu_more));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.item_layout)).getChildAt(0).performClick();
        // Waits until the latest dialog is the confirm AlertDialog, not the item dialog before it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(broadcast::isFinishing);
        // The server goes from 2 broadcasts to 1.
        assertEquals(1, server.club.broadcasts(club).size());
        // The list drops the row only once the detail's result is handed back to it.
        shadowOf(list).receiveResult(open, shadowOf(broadcast).getResultCode(), shadowOf(broadcast).getResultIntent());
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Sunday run", ((TextView) AllClubActivityTest.row(rows, 0).findViewById(R.id.title)).getText().toString());
    }
}
