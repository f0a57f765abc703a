package com.taltevo.android.plugin.propertyrepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.plugin.propertyrepair.common.ConstantPR;
import com.taltevo.rest.pmtask.PmTaskPrivilege;

import java.util.Arrays;
import java.util.Map;

import android.support.v7.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/**
 * Handling a repair task from the property's task list, by staff who may assign and complete
 * tasks: it is handed to a repairer, his report completes it, the task's track tells so, and the
 * report opens from the task.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHandlingTest {

    /**
     * Community id under which every task and repairer is added and which the intents and chooser
     * statics name.
     */
    private static final long COMMUNITY = 7L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800000043");
        // Only the assign and complete privileges; the close test replaces this list with close
        // alone.
        ConstantPR.permissionsList = Arrays.asList(PmTaskPrivilege.ASSIGNTASK.getCode(),
                PmTaskPrivilege.COMPLETETASK.getCode());
    }

    @After
    public void tearDown() {
        // Reset because the list is static and would otherwise carry over into the next test in
        // the same JVM.
        ConstantPR.permissionsList = null;
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // views can be touched at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void taskAssignedThenReportedShowsTheReport() throws Exception {
        server.pmTask.addTask(COMMUNITY, "The kitchen tap leaks");
        // The returned id is compared below with the operatorId stored on the task.
        long repairer = server.pmTask.addOperator(COMMUNITY, "Li Si");
        Intent manageIntent = new Intent().putExtra(TaskManageActivity.INTENT_COMMUNITY_ID, COMMUNITY)
                .putExtra(TaskManageActivity.INTENT_COMMUNITY_NAME, "Park");
        TaskManageActivity manage = open(TaskManageActivity.class,
                manageIntent.setClass(RuntimeEnvironment.getApplication(), TaskManageActivity.class));
        ListView list = (ListView) manage.findViewById(R.id.listView);
        StandInSession.await(() -> list.getAdapter().getCount() == 2); // the task and the list's footer
        // Position 0 is the task; the click only records a started intent, which the next line
        // opens as a real screen.
        list.performItemClick(null, 0, 0);
        TaskDetailsActivity details = open(TaskDetailsActivity.class, shadowOf(manage).getNextStartedActivity());
        View assign = details.findViewById(R.id.tv_assign);
        // The assign view becomes visible only after the details load, so the test waits before
        // clicking it.
        StandInSession.await(() -> assign.getVisibility() == View.VISIBLE);

        // Assigned to a repairer of the community, chosen on the chooser.
        assign.performClick();
        ChooseActivity choose = open(ChooseActivity.class, shadowOf(details).getNextStartedActivity());
        ListView repairers = (ListView) choose.findViewById(R.id.listView);
        StandInSession.await(() -> repairers.getAdapter().getCount() == 1);
        repairers.performItemClick(null, 0, 0);
        // clickMenuItem returns whether the confirm item was handled, so a false fails here rather
        // than at the stored-task check.
        assertTrue(shadowOf(choose).clickMenuItem(R.id.menu_confirm));
        // The chooser starting its next screen marks the end of the assignment, after which the
        // stored task can be checked.
        StandInSession.await(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Map<String, Object> task = server.pmTask.tasks().get(0);
        assertEquals(repairer, task.get("operatorId"));
        // A new details screen, built from the chooser's intent, stands in for the first one for
        // the rest of the test.
        details = open(TaskDetailsActivity.class, shadowOf(choose).getNextStartedActivity());

        // His report completes it.
        View complete = details.findViewById(R.id.tv_complete_task);
        StandInSession.await(() -> complete.getVisibility() == View.VISIBLE);
        complete.performClick();
        // Kept so this same intent can be handed back with receiveResult below.
        Intent reportIntent = shadowOf(details).getNextStartedActivity();
        ReportTaskActivity report = open(ReportTaskActivity.class, reportIntent);
        PropertyRepairJobTest.firstEditText(report.findViewById(R.id.layout_content)).setText("Washer replaced");
        report.findViewById(R.id.btn_report).performClick();
        StandInSession.await(report::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());

        // The task now offers its completion details, which show the report.
        shadowOf(details).receiveResult(reportIntent, Activity.RESULT_OK, null);
        // An effectively final copy, needed because details was reassigned and a lambda may
        // capture only effectively final locals.
        TaskDetailsActivity done = details;
        StandInSession.await(() -> text(done, R.id.tv_details_type).equals("查看完成详情"));
        ListView track = (ListView) done.findViewById(R.id.lv_track);
        // Row 0 of the track holds the completion entry: the status text followed by the report's
        // text.
        assertEquals("已完成：Washer replaced", ((TextView) track.getAdapter().getView(0, null, track)
                .findViewById(R.id.tv_content)).getText().toString());
        done.findViewById(R.id.tv_details_type).performClick();
        HandleDetailsActivity shown = open(HandleDetailsActivity.class, shadowOf(done).getNextStartedActivity());
        assertEquals("完成详情", text(shown, R.id.tv_title));
        assertEquals("Washer replaced", text(shown, R.id.tv_content));
    }

    @Test
    public void aNewIntentShowsTheTaskItNames() throws Exception {
        Map<String, Object> first = server.pmTask.addTask(COMMUNITY, "The kitchen tap leaks");
        Map<String, Object> second = server.pmTask.addTask(COMMUNITY, "Lobby light is out");
        // A plain Activity serves only as the context whose started intents can be read back.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TaskDetailsActivity.actionActivity(home, (Long) first.get("id"), COMMUNITY, "community");
        ActivityController<TaskDetailsActivity> details = Robolectric.buildActivity(TaskDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        StandInSession.await(() -> text(details.get(), R.id.tv_content).equals("The kitchen tap leaks"));
        TaskDetailsActivity.actionActivity(home, (Long) second.get("id"), COMMUNITY, "community");
        // The second intent goes to the same instance, so the content changing shows the screen
        // reloading for the named task.
        details.newIntent(shadowOf(home).getNextStartedActivity());
        StandInSession.await(() -> text(details.get(), R.id.tv_content).equals("Lobby light is out"));
    }

    @Test
    public void aDepartmentWithoutChildrenListsTheRepairersOfTheTaskCommunity() throws Exception {
        server.pmTask.addOperator(COMMUNITY, "Li Si");
        ConstantPR.chooseOwnerType = "community"; // as the task list's tap sets them
        ConstantPR.chooseOwerId = COMMUNITY;
        // TYPE_ASSIGN_NO_LOAD with intent_data gives the chooser one department, id 2, whose JSON
        // has no childrens of its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivity.class)
                .putExtra("intent_type", ChooseActivity.TYPE_ASSIGN_NO_LOAD)
                .putExtra("intent_data", "{\"id\":1,\"childrens\":[{\"id\":2,\"name\":\"Repairs\"}]}");
        ChooseActivity departments = open(ChooseActivity.class, intent);
        ((ListView) departments.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        ChooseActivity persons = open(ChooseActivity.class, shadowOf(departments).getNextStartedActivity());
        ListView repairers = (ListView) persons.findViewById(R.id.listView);
        StandInSession.await(() -> repairers.getAdapter().getCount() == 1);
    }

    @Test
    public void taskClosedWithTheReasonTypedInItsDialog() throws Exception {
        // Replaces setUp's list with the close privilege alone.
        ConstantPR.permissionsList = Arrays.asList(PmTaskPrivilege.CLOSETASK.getCode());
        server.pmTask.addTask(COMMUNITY, "Lobby light is out");
        Intent manageIntent = new Intent(RuntimeEnvironment.getApplication(), TaskManageActivity.class)
                .putExtra(TaskManageActivity.INTENT_COMMUNITY_ID, COMMUNITY);
        TaskManageActivity manage = open(TaskManageActivity.class, manageIntent);
        ListView list = (ListView) manage.findViewById(R.id.listView);
        StandInSession.await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 0, 0);
        TaskDetailsActivity details = open(TaskDetailsActivity.class, shadowOf(manage).getNextStartedActivity());
        View close = details.findViewById(R.id.tv_close_task);
        StandInSession.await(() -> close.getVisibility() == View.VISIBLE);
        close.performClick();
        // getLatestDialog returns the most recent dialog shown, here the one the close view
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        PropertyRepairJobTest.firstEditText(dialog.findViewById(R.id.text_input_layout)).setText("Bulb replaced by the owner");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // status is stored as a Byte, so it is compared with Byte.valueOf; an Integer 4 would
        // never equal it.
        StandInSession.await(() -> Byte.valueOf((byte) 4).equals(server.pmTask.tasks().get(0).get("status")));
    }
}
