/*
 * Checks the screen listing attendance requests that wait for the logged-on user's approval,
 * against a local test server. firstRow lays out the screen's pager, waits for its RecyclerView to
 * hold a set number of rows and binds the first. A row starts AttendanceApprovalDetailActivity.
 * Agreeing there changes the server status and returns RESULT_OK, which the list must receive to
 * drop the row. Rejecting opens a FragmentLaunch reason screen whose result goes back to the
 * detail. Lifecycle steps are driven by hand through ActivityController, so each started screen is
 * paused and stopped, and each returning one restarted, resumed and handed its result in that
 * order.
 */
package com.taltevo.android.vendor.modual.attendanceapproval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.vendor.modual.punch.AskingForJobTest;
import com.taltevo.android.vendor.modual.punch.AskingForLeavesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * The attendance requests waiting for the user's approval, as the "attendance/approval" route
 * opens them: the leave request waiting for him is listed, its row opens its detail with its
 * reason, and agreeing there approves it on the server and, back on the list, it waits there no
 * more, or rejecting it there with a reason rejects it and the detail shows it rejected; a
 * leave filed through the punch screens is listed for the applicant's approver.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAttendanceApprovalActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search returning the first RecyclerView in child order, or null if the tree has
     * none.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the list out, waits for its rows and binds the first. */
    private static RecyclerView.ViewHolder firstRow(MyAttendanceApprovalActivity list, int rows) throws Exception {
        View pager = list.findViewById(R.id.view_pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        await(() -> recycler(pager) != null && recycler(pager).getAdapter().getItemCount() == rows);
        RecyclerView recycler = recycler(pager);
        RecyclerView.ViewHolder row = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(row, 0);
        return row;
    }

    @Test
    public void aWaitingLeaveIsListedAndAgreedFromItsDetail() throws Exception {
        StandInSession.logOn(server, "13800000021");
        long me = server.store().user("13800000021").id;
        String token = server.approval.addRequest(me, (byte) 1, "Sick leave", 1577880000000L);
        // A request belonging to another user must not be listed, so exactly one row is expected.
        server.approval.addRequest(me + 1000, (byte) 3, "Not mine", 1577880000000L);

        ActivityController<MyAttendanceApprovalActivity> shown = Robolectric.buildActivity(MyAttendanceApprovalActivity.class).setup();
        MyAttendanceApprovalActivity list = shown.get();
        RecyclerView.ViewHolder row = firstRow(list, 1);
        assertEquals(list.getString(R.string.punch_asking_for_leaves_table),
                ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
        row.itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AttendanceApprovalDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is about to take over, so the list is paused and stopped as the platform
        // would do.
        shown.pause().stop();

        AttendanceApprovalDetailActivity detail = Robolectric.buildActivity(AttendanceApprovalDetailActivity.class, open).setup().get();
        TextView reason = detail.findViewById(R.id.tv_reason);
        await(() -> "Sick leave".equals(reason.getText().toString()));
        ViewGroup actions = detail.findViewById(R.id.eav_approve);
        assertEquals(View.VISIBLE, actions.getVisibility());
        // Child 2 of the action bar agrees. The server status must turn 1, the detail must set
        // RESULT_OK, and the actions must hide.
        actions.getChildAt(2).performClick();
        await(() -> server.approval.status(token) == 1);
        await(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals(View.GONE, actions.getVisibility());

        shown.restart(); // the detail closed: the list shows again with its result
        // Hands the detail's result to the list, as onActivityResult would. The list must then
        // drop the agreed request and end with no rows.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shown.resume();
        await(() -> recycler(list.findViewById(R.id.view_pager)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aLeaveAgreedWhileTheListWasMadeAgainLeavesIt() throws Exception {
        StandInSession.logOn(server, "13800000025");
        String token = server.approval.addRequest(server.store().user("13800000025").id, (byte) 1, "Fever", 1577880000000L);
        ActivityController<MyAttendanceApprovalActivity> shown = Robolectric.buildActivity(MyAttendanceApprovalActivity.class).setup();
        firstRow(shown.get(), 1).itemView.performClick();
        Intent open = shadowOf(shown.get()).getNextStartedActivity();
        shown.pause().stop();
        shown.recreate(); // the phone turned while the detail was shown
        MyAttendanceApprovalActivity list = shown.get();
        // The recreated list reloads its one row before the agreement. The later emptying must
        // therefore come from the delivered result and not from a stale list.
        firstRow(list, 1);

        AttendanceApprovalDetailActivity detail = Robolectric.buildActivity(AttendanceApprovalDetailActivity.class, open).setup().get();
        TextView reason = detail.findViewById(R.id.tv_reason);
        await(() -> "Fever".equals(reason.getText().toString()));
        ((ViewGroup) detail.findViewById(R.id.eav_approve)).getChildAt(2).performClick();
        await(() -> server.approval.status(token) == 1 && shadowOf(detail).getResultCode() == Activity.RESULT_OK);

        shown.restart();
        // The result goes to the recreated instance taken from the controller, not to the one that
        // started the detail.
        shadowOf(list).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shown.resume();
        await(() -> recycler(list.findViewById(R.id.view_pager)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aWaitingLeaveIsRejectedWithAReason() throws Exception {
        StandInSession.logOn(server, "13800000024");
        String token = server.approval.addRequest(server.store().user("13800000024").id, (byte) 1, "Trip", 1577880000000L);
        MyAttendanceApprovalActivity list = Robolectric.buildActivity(MyAttendanceApprovalActivity.class).setup().get();
        firstRow(list, 1).itemView.performClick();
        ActivityController<AttendanceApprovalDetailActivity> shown = Robolectric.buildActivity(AttendanceApprovalDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AttendanceApprovalDetailActivity detail = shown.get();
        TextView reason = detail.findViewById(R.id.tv_reason);
        await(() -> "Trip".equals(reason.getText().toString()));
        ((ViewGroup) detail.findViewById(R.id.eav_approve)).getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        shown.pause().stop();
        FragmentLaunch reject = Robolectric.buildActivity(FragmentLaunch.class, open).setup().get();
        ((EditText) reject.findViewById(R.id.et_edit_text)).setText("Busy week");
        // The reject menu item files the typed reason and finishes the screen. The server status
        // must be 2 once it finishes.
        shadowOf(reject).clickMenuItem(R.id.menu_option_reject);
        await(reject::isFinishing);
        assertEquals(2, server.approval.status(token));

        shown.restart(); // the reject screen closed: the detail shows again with its result
        // The reject screen's result code and intent are handed back to the detail that started
        // it.
        shadowOf(detail).receiveResult(open, shadowOf(reject).getResultCode(), shadowOf(reject).getResultIntent());
        shown.resume();
        TextView status = detail.findViewById(R.id.tv_status);
        // The detail must show the rejected status text and make the status view visible.
        await(() -> "驳回".equals(status.getText().toString()) && status.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLeaveFiledThroughThePunchFormIsListedForTheApprover() throws Exception {
        StandInSession.logOn(server, "13800000022");
        long applicant = server.store().user("13800000022").id;
        AskingForLeavesActivity form = Robolectric.buildActivity(AskingForLeavesActivity.class).setup().get();
        // The start and end pickers are filled through AskingForJobTest.pick before the reason is
        // typed and submitted.
        AskingForJobTest.pick(form, R.id.start_time_container, 15, 9);
        AskingForJobTest.pick(form, R.id.end_time_container, 15, 18);
        ((EditText) form.findViewById(R.id.et_edit_text)).setText("Dentist");
        shadowOf(form).clickMenuItem(R.id.menu_action_submit);
        await(form::isFinishing);

        LocalPreferences.offLine(form); // the approver signs up on this phone next
        StandInSession.logOn(server, "13800000023");
        // The approver link is set after the approver logs on. The list must then hold the
        // applicant's leave as its one row.
        server.approval.setApprover(applicant, server.store().user("13800000023").id);
        MyAttendanceApprovalActivity list = Robolectric.buildActivity(MyAttendanceApprovalActivity.class).setup().get();
        RecyclerView.ViewHolder row = firstRow(list, 1);
        assertEquals(list.getString(R.string.punch_asking_for_leaves_table),
                ((TextView) row.itemView.findViewById(android.R.id.text1)).getText().toString());
    }
}
