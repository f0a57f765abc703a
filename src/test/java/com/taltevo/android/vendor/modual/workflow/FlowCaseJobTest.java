package com.taltevo.android.vendor.modual.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.router.Router;
import com.taltevo.android.vendor.modual.propertyrepairflow.AcceptanceActivity;
import com.taltevo.rest.flow.FlowStepType;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Flow cases from "my applications" and the to-do list: a case is listed, its detail shows its
 * buttons, and each kind of button is pressed as its screen asks (a repair case's acceptance, a
 * note, the next handler, an evaluation).
 */
@RunWith(RobolectricTestRunner.class)
public class FlowCaseJobTest {

    private static final String PHONE = "13800000042";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View view, Class<V> kind) {
        if (kind.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of flow cases in a view, once loaded and laid out with the given number of rows. */
    private static RecyclerView rows(View in, int count) throws Exception {
        RecyclerView list = find(in, RecyclerView.class);
        StandInSession.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == count;
        });
        return list;
    }

    /** The one case a list of flow cases in a view shows, once loaded, with its module and content. */
    private static View onlyRow(View in, String moduleName, String content) throws Exception {
        View row = rows(in, 1).getChildAt(0);
        assertEquals(moduleName, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(content, ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        return row;
    }

    /** The user's applications, opened as the account page does. */
    private MyTaskApplyActivity openMyApplications() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MyTaskApplyActivity.actionActivity(home);
        return open(MyTaskApplyActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Opens a case's detail from its row, once its buttons are shown. */
    private static FlowCaseDetailActivity openDetail(Activity screen, View row) throws Exception {
        row.performClick();
        FlowCaseDetailActivity detail = open(FlowCaseDetailActivity.class, shadowOf(screen).getNextStartedActivity());
        ViewGroup buttons = detail.findViewById(R.id.button_container);
        StandInSession.await(() -> buttons.getChildCount() > 0);
        return detail;
    }

    private static String toast() {
        return find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
    }

    @Test
    public void repairCaseAcceptedWithTheChosenPriority() throws Exception {
        Map<String, Object> task = server.pmTask.addTask(7L, "The kitchen tap leaks");
        long caseId = server.flow.addCase(PHONE, 20100L, "Property repair", "The kitchen tap leaks",
                new Gson().toJson(task), "{\"nodeType\":\"ACCEPTING\"}");
        server.flow.addButton(caseId, "Accept", "approve_step", false, false);

        MyTaskApplyActivity mine = openMyApplications();
        FlowCaseDetailActivity detail = openDetail(mine, onlyRow(mine.findViewById(R.id.container), "Property repair", "The kitchen tap leaks"));
        ViewGroup buttons = detail.findViewById(R.id.button_container);
        assertEquals("Accept", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        Intent acceptIntent = shadowOf(detail).getNextStartedActivity();
        AcceptanceActivity accept = open(AcceptanceActivity.class, acceptIntent);

        accept.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择任务类型", toast());
        ListView types = accept.findViewById(R.id.list_type);
        types.performItemClick(null, 1, 1);
        // Taps closer than the button's gap are ignored, so it is tapped until one takes.
        StandInSession.await(() -> {
            accept.findViewById(R.id.btn_confirm).performClick();
            return accept.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(accept).getResultCode());
        assertEquals((byte) 2, server.pmTask.tasks().get(0).get("priority"));
        assertTrue(server.flow.fired(caseId).isEmpty());
    }

    /**
     * A button that asks for a note opens the note screen, which refuses an empty one and sends the
     * typed one; the case then logs the press, and the note opens from its log.
     */
    @Test
    public void rejectedWithTheReasonTyped() throws Exception {
        long caseId = server.flow.addCase(PHONE, 10000L, "Leave", "Two days off", null, null);
        long reject = server.flow.addButton(caseId, "Reject", "reject_step", false, true);

        MyTaskApplyActivity mine = openMyApplications();
        FlowCaseDetailActivity detail = openDetail(mine, onlyRow(mine.findViewById(R.id.container), "Leave", "Two days off"));
        ((ViewGroup) detail.findViewById(R.id.button_container)).getChildAt(0).performClick();
        FireButtonActivity note = open(FireButtonActivity.class, shadowOf(detail).peekNextStartedActivity());
        assertEquals("Reject", note.getTitle().toString());
        assertTrue(shadowOf(note).clickMenuItem(R.id.menu_action_submit));
        assertEquals("内容不能为空!", toast());
        ((EditText) note.findViewById(R.id.et_edit_text)).setText("Not a leave request");
        shadowOf(note).clickMenuItem(R.id.menu_action_submit);
        StandInSession.await(note::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        Map<String, String> fired = server.flow.fired(caseId).get(0);
        assertEquals(String.valueOf(reject), fired.get("buttonId"));
        assertEquals("Not a leave request", fired.get("content"));

        // The case, loaded again, logs the press; its note opens from the log.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewGroup log = detail.findViewById(R.id.flow_info);
        StandInSession.await(() -> logRow(log) != null);
        assertTrue(log.isShown());
        assertEquals("Reject", ((TextView) logRow(log).findViewById(R.id.content)).getText().toString());
        logRow(log).performClick();
        PostscriptDetailActivity postscript = open(PostscriptDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        TextView noteShown = postscript.findViewById(R.id.content);
        StandInSession.await(() -> noteShown.getText().toString().equals("Not a leave request"));
    }

    /** The log's title folds the log at its first tap. */
    @Test
    public void theLogFoldsAtTheFirstTapOnItsTitle() throws Exception {
        long caseId = server.flow.addCase(PHONE, 10000L, "Leave", "Two days off", null, null);
        server.flow.addButton(caseId, "Comment", "comment_step", false, false);
        MyTaskApplyActivity mine = openMyApplications();
        FlowCaseDetailActivity detail = openDetail(mine, onlyRow(mine.findViewById(R.id.container), "Leave", "Two days off"));
        ((ViewGroup) detail.findViewById(R.id.button_container)).getChildAt(0).performClick();
        ViewGroup log = detail.findViewById(R.id.flow_info);
        StandInSession.await(() -> log.findViewById(R.id.content) != null && log.findViewById(R.id.content).isShown());
        detail.findViewById(R.id.flow_title).performClick();
        assertFalse(log.findViewById(R.id.content).isShown());
    }

    /** A button that asks for nothing fires as its screen opens, which the reply closes with the case changed. */
    @Test
    public void aButtonAskingForNothingReportsTheCaseChanged() throws Exception {
        long caseId = server.flow.addCase(PHONE, 10000L, "Leave", "Two days off", null, null);
        long comment = server.flow.addButton(caseId, "Comment", "comment_step", false, false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FireButtonActivity.actionActivityForResult(host, "Comment", 1L, caseId, comment, FlowStepType.COMMENT_STEP, (byte) 0, (byte) 0, null);
        FireButtonActivity fire = Robolectric.buildActivity(FireButtonActivity.class, shadowOf(host).getNextStartedActivity()).create().get();
        StandInSession.await(fire::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(fire).getResultCode()); // as the host gets it when the screen finishes
        assertEquals(String.valueOf(comment), server.flow.fired(caseId).get(0).get("buttonId"));
    }

    /** The log row that can be tapped, a row of its own with its content. */
    private static View logRow(View view) {
        if (view.hasOnClickListeners() && view instanceof ViewGroup && view.findViewById(R.id.content) != null) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = logRow(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The approver's to-do list, opened through its route as a launch pad item does. */
    private static MyTaskActivity openMyTasks() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.open(home, "zl://workflow/tasks"));
        return open(MyTaskActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Approved (and confirmed) in its detail, a case leaves the approver's to-do list for his done list. */
    @Test
    public void approvedFromMyToDoMovesToDone() throws Exception {
        long caseId = server.flow.addCase(PHONE, 10000L, "Leave", "Two days off", null, null);
        server.flow.processBy(caseId, PHONE);
        server.flow.addButton(caseId, "Approve", "approve_step", false, false);
        MyTaskActivity tasks = openMyTasks();
        ViewPager tabs = tasks.findViewById(R.id.view_pager);

        FlowCaseDetailActivity detail = openDetail(tasks, onlyRow(tabs.getChildAt(0), "Leave", "Two days off"));
        ((ViewGroup) detail.findViewById(R.id.button_container)).getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String success = detail.getString(R.string.my_task_submit_success);
        StandInSession.await(() -> ShadowToast.getLatestToast() != null && success.equals(toast()));
        detail.onBackPressed();
        shadowOf(tasks).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        onlyRow(tabs.getChildAt(1), "Leave", "Two days off");
        rows(tabs.getChildAt(0), 0);
    }

    /** The approver's to-do lists the case; approving it asks who handles it next, picked from the button's groups. */
    @Test
    public void approvedFromMyToDoWithTheNextHandlerPicked() throws Exception {
        long caseId = server.flow.addCase(PHONE, 10000L, "Leave", "Two days off", null, null);
        server.flow.processBy(caseId, PHONE);
        long approve = server.flow.addButton(caseId, "Approve", "approve_step", true, false);
        long managers = server.flow.addSelection(caseId, approve, "Managers");
        MyTaskActivity tasks = openMyTasks();

        FlowCaseDetailActivity detail = openDetail(tasks, onlyRow(tasks.findViewById(R.id.container), "Leave", "Two days off"));
        ((ViewGroup) detail.findViewById(R.id.button_container)).getChildAt(0).performClick();
        FireButtonActivity approval = open(FireButtonActivity.class, shadowOf(detail).getNextStartedActivity());
        shadowOf(approval).clickMenuItem(R.id.menu_action_submit);
        assertEquals("未选中处理人!", toast());

        approval.findViewById(R.id.handler_container).performClick();
        NextSectionHandllerActivity next = open(NextSectionHandllerActivity.class, shadowOf(approval).getNextStartedActivity());
        ListView groups = next.findViewById(R.id.list_view);
        StandInSession.await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
        groups.performItemClick(groups.getChildAt(0), 0, 0);
        assertTrue(shadowOf(next).clickMenuItem(R.id.menu_action_submit));
        assertEquals("Managers", ((TextView) approval.findViewById(R.id.handler_name)).getText().toString());

        shadowOf(approval).clickMenuItem(R.id.menu_action_submit);
        StandInSession.await(approval::isFinishing);
        Map<String, String> fired = server.flow.fired(caseId).get(0);
        assertEquals(String.valueOf(approve), fired.get("buttonId"));
        assertEquals(String.valueOf(managers), fired.get("entitySel[0].entityId"));
        assertEquals("flow_selection", fired.get("entitySel[0].flowEntityType"));
    }

    /** A case waiting for its applicant's evaluation offers it on its row; every item needs its stars. */
    @Test
    public void evaluatedFromMyApplications() throws Exception {
        long caseId = server.flow.addCase(PHONE, 10000L, "Leave", "Two days off", null, null);
        server.flow.awaitEvaluation(caseId, "Speed", "Attitude");
        MyTaskApplyActivity mine = openMyApplications();
        View evaluate = ((ViewGroup) onlyRow(mine.findViewById(R.id.container), "Leave", "Two days off")).getChildAt(1);
        assertEquals(View.VISIBLE, evaluate.getVisibility());
        evaluate.performClick();
        EvaluateTaskActivity evaluation = open(EvaluateTaskActivity.class, shadowOf(mine).getNextStartedActivity());
        ViewGroup items = evaluation.findViewById(R.id.starbar_container);
        StandInSession.await(() -> items.getChildCount() == 2);

        find(items.getChildAt(0), RatingBar.class).setRating(4);
        evaluation.findViewById(R.id.submit).performClick();
        assertEquals(evaluation.getString(R.string.my_task_evaluate_incomplete), toast());
        find(items.getChildAt(1), RatingBar.class).setRating(5);
        // Taps closer than the button's gap are ignored, so it is tapped until one takes.
        StandInSession.await(() -> {
            evaluation.findViewById(R.id.submit).performClick();
            return evaluation.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(evaluation).getResultCode());
        assertEquals((byte) 4, server.flow.stars(caseId).get("Speed"));
        assertEquals((byte) 5, server.flow.stars(caseId).get("Attitude"));
        // The list, reloaded on the result, no longer offers the evaluation.
        shadowOf(mine).receiveResult(evaluation.getIntent(), shadowOf(evaluation).getResultCode(), null);
        RecyclerView list = rows(mine.findViewById(R.id.container), 1);
        StandInSession.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return ((ViewGroup) list.getChildAt(0)).getChildAt(1).getVisibility() == View.GONE;
        });
    }
}
