/*
 * Drives the task-management module end to end under Robolectric against a StandInServer that each
 * test starts through StandInSession and seeds through its store and orgAdmin helpers. A bare
 * Activity forwards the launch-pad action, and every following FragmentLaunch is built from the
 * intent the screen before it started. The row helpers ask the adapter for a fresh row view
 * instead of relying on laid-out children, and page() reaches a fragment's list through the pager
 * adapter. Loads are asynchronous, so each check first polls with await, and tearDown stops
 * whichever server the test assigned to the shared field.
 */
package com.taltevo.android.vendor.modual.taskmanage;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.android.vendor.modual.taskmanage.adapter.TaskManageFragmentPagerAdapter;
import com.taltevo.rest.launchpad.ActionType;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * Task management, opened from the launch pad: the manager chooses his community, sees its
 * pending task, hands it to a colleague as done, and back on the lists finds it among the completed
 * tasks and no more among the pending ones; a
 * user without the module's privilege is told he has no access.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManageJobTest {

    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the row from the adapter with no convertView, so it works on a list that has never
     * been measured or laid out; the position must be below the adapter's count.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Passes a freshly built row, the position and the adapter's id for that position, which is
     * what the list's item listener gets on a real tap, without the row being on screen.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /**
     * Takes the fragment at the given pager position and returns its list; the fragment's view
     * must already exist, because Fragment.getView() returns null before then. The first test uses
     * page 0 for pending tasks and page 2 for completed ones.
     */
    private static ListView page(FragmentLaunch tasks, int position) {
        ViewPager pager = tasks.findViewById(R.id.view_pager);
        return ((TaskManageFragmentPagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.list_view);
    }

    @Test
    public void aManagerChoosesHisCommunitySeesItsTaskAndHandsItOnAsDone() throws Exception {
        server = StandInSession.start();
        // The community is created in the app's own namespace so that the chooser lists it.
        Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park", (byte) 1);
        StandInSession.logOn(server, "13800000061");
        // Making the user a manager of the community and granting the task entrance are both
        // needed here; the second test leaves out the grant and gets the no-access layout.
        server.orgAdmin.manage("13800000061", park.id);
        server.orgAdmin.grantEntrance("13800000061", "task", "SUPER");
        // The task id is kept so the server's record can be read back after it is handed on.
        long task = server.orgAdmin.addTask(park.id, "Leaking pipe", "Second floor kitchen");
        Store.User colleague = server.store().addUser("13800000062", "secret");

        // A plain Activity serves as the origin; whatever forward starts from it is taken from
        // shadowOf(home).
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON payload names the module whose privilege the chooser checks.
        DispachingController.forward(home, ActionType.ORG_TASK_MANAGERMENT.getCode(), "{\"module\":\"task\"}");
        FragmentLaunch choose = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView communities = choose.findViewById(R.id.listview);
        // The chooser fills its list only after the server replies; a count of exactly 1 means
        // only the seeded community came back.
        await(() -> communities.getAdapter().getCount() == 1);
        assertEquals("Park", rowText(communities, 0, R.id.tv_display_name));
        tapRow(communities, 0);
        // Picking a community finishes the chooser and starts the task lists.
        assertTrue(choose.isFinishing());

        Intent open = shadowOf(choose).getNextStartedActivity();
        ActivityController<FragmentLaunch> shown = Robolectric.buildActivity(FragmentLaunch.class, open).setup();
        FragmentLaunch tasks = shown.get();
        ListView pending = page(tasks, 0);
        await(() -> pending.getAdapter().getCount() == 1);
        assertEquals("Leaking pipe", rowText(pending, 0, android.R.id.text1));
        tapRow(pending, 0);
        // Pausing and stopping the lists puts them in the background while the process screen is
        // on top, so that the later restart and resume can reload them.
        shown.pause().stop();

        // This is the screen that tapping the pending row started.
        FragmentLaunch process = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(tasks).getNextStartedActivity()).setup().get();
        // This opens the contact picker; the picker is not run, and its started intent is answered
        // with receiveResult instead.
        process.findViewById(R.id.layout_personnel_selection).performClick();
        Contact chosen = new Contact();
        chosen.setId(colleague.id);
        chosen.setDisplayName("Wang");
        chosen.setPhone(colleague.phone);
        // The result carries the chosen contacts as a JSON list under the key the process screen
        // reads.
        Intent picked = new Intent().putExtra("key_contact_choose_list", GsonHelper.toJson(Collections.singletonList(chosen)));
        // getNextStartedActivity hands back the picker's own intent, so the result is matched to
        // that request.
        shadowOf(process).receiveResult(shadowOf(process).getNextStartedActivity(), Activity.RESULT_OK, picked);
        assertEquals("Wang", ((TextView) process.findViewById(R.id.tv_process_person_name)).getText().toString());

        process.findViewById(R.id.layout_status_change).performClick();
        // The status picker's intent is kept so that its result can be returned against the same
        // request.
        Intent statusPicker = shadowOf(process).getNextStartedActivity();
        FragmentLaunch statuses = Robolectric.buildActivity(FragmentLaunch.class, statusPicker).setup().get();
        ListView values = statuses.findViewById(R.id.listview);
        String complete = process.getString(R.string.task_manage_status_complete);
        // The complete status is expected as the third row of the picker.
        assertEquals(complete, rowText(values, 2, R.id.tv_display_name));
        tapRow(values, 2);
        // The picker's result code and intent, set when its row was tapped, are delivered as the
        // framework would deliver them when it finishes.
        shadowOf(process).receiveResult(statusPicker, shadowOf(statuses).getResultCode(), shadowOf(statuses).getResultIntent());
        assertEquals(complete, ((TextView) process.findViewById(R.id.tv_process_status)).getText().toString());

        // clickMenuItem returns true only when the screen handled the done item.
        assertTrue(shadowOf(process).clickMenuItem(R.id.menu_action_done));
        // The process screen finishes only once the server has answered the submit.
        await(process::isFinishing);
        assertEquals(process.getString(R.string.toast_do_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertEquals("3", server.orgAdmin.task(task).get("taskStatus"));
        // The server record holds the target as a string, so the colleague's numeric id is
        // compared through String.valueOf.
        assertEquals(String.valueOf(colleague.id), server.orgAdmin.task(task).get("targetId"));

        // Back on the lists, the task stands among the completed ones only.
        shown.restart().resume();
        // The completed tasks live on the pager's third page.
        ListView completed = page(tasks, 2);
        // Both lists reload on resume and can finish in either order, so one await checks that the
        // completed list has gained the task and the pending list has lost it.
        await(() -> completed.getAdapter().getCount() == 1 && pending.getAdapter().getCount() == 0);
        assertEquals("Leaking pipe", rowText(completed, 0, android.R.id.text1));
    }

    @Test
    public void aUserWithoutTheModulesPrivilegeIsToldHeHasNoAccess() throws Exception {
        server = StandInSession.start();
        Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park", (byte) 1);
        StandInSession.logOn(server, "13800000063");
        // This user manages the community but is never granted the task entrance.
        server.orgAdmin.manage("13800000063", park.id);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DispachingController.forward(home, ActionType.ORG_TASK_MANAGERMENT.getCode(), "{\"module\":\"task\"}");
        FragmentLaunch choose = Robolectric.buildActivity(FragmentLaunch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View noAccess = choose.findViewById(R.id.layout_authority_limit);
        // The chooser shows the authority-limit layout once the privilege check has answered.
        await(() -> noAccess.getVisibility() == View.VISIBLE);
        // No community is listed to a user without the privilege.
        assertEquals(0, ((ListView) choose.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
