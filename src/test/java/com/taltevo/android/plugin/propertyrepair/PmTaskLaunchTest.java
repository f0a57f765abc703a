package com.taltevo.android.plugin.propertyrepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.plugin.propertyrepair.common.ConstantPR;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.rest.community.CommunityType;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.pmtask.PmTaskPrivilege;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.Store;

/**
 * Property repair from the launch pad's item: the communities the user is authorized at are offered
 * and searched, the picked one's task management opens with the privileges he holds there, and a task raised from
 * it is the picked community's; a user authorized at one community without a listing privilege
 * skips the choice and is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PmTaskLaunchTest {

    private static final String PHONE = "13800000044";
    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, PHONE);
        // Building the home screen needs the signed-in user from the line before.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // once his info is in, the home asks a user with no community for one: not the job under test
        StandInSession.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The loop body is empty: each call already removes one started intent, so the loop stops
        // when none is left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home opened by itself
        }
    }

    @After
    public void tearDown() {
        // The chosen community and its privileges live in static fields, which would otherwise
        // carry into the next test.
        ConstantPR.permissionsList = null;
        ConstantPR.chooseCommunityId = 0;
        server.stop();
    }

    private Store.Community community(String name) {
        // Communities are created in the app's own namespace so that the app's requests find them.
        return server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, name,
                CommunityType.RESIDENTIAL.getCode());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The screen is built only if the intent really names it, so a wrong launch fails here
        // rather than later.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedCommunitysTaskManagementRaisesItsTask() throws Exception {
        // The user can list all tasks in North and only his own in South; West is his in neither,
        // and South has one owner to raise a task for.
        long north = community("North Park").id;
        long south = community("South Park").id;
        community("West Park"); // not his
        server.pmTask.authorize(PHONE, north, PmTaskPrivilege.LISTALLTASK.getCode());
        server.pmTask.authorize(PHONE, south, PmTaskPrivilege.LISTUSERTASK.getCode());
        server.pmTask.addCategory(999999, "Plumbing");
        server.pmTask.addOwner(south, "Zhang San", "13800000001");

        DispachingController.forward(main, ActionType.PM_TASK.getCode(), "");
        StandInSession.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ChooseCommunityActivity choose = open(ChooseCommunityActivity.class, shadowOf(main).getNextStartedActivity());
        ListView communities = (ListView) choose.findViewById(R.id.listView);
        // Only the two communities he is authorized at are offered.
        assertEquals(2, communities.getAdapter().getCount());
        // Searched for, the one found is the row tapped.
        EditText search = (EditText) choose.findViewById(R.id.search_src_text);
        shadowOf(choose).setCurrentFocus(search); // the field typed in
        search.setText("South");
        // The search action filters the list on the server's answer, so the test waits for it to
        // shrink to one row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInSession.await(() -> communities.getAdapter().getCount() == 1);
        communities.performItemClick(null, 0, 0);
        StandInSession.await(() -> shadowOf(choose).peekNextStartedActivity() != null);
        // Picking the row sets the chosen id and the privileges held there before task management
        // starts.
        assertEquals(south, ConstantPR.chooseCommunityId);
        assertEquals(PmTaskPrivilege.LISTUSERTASK.getCode(), ConstantPR.permissionsList.get(0));
        Intent manageIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals("South Park", manageIntent.getStringExtra(TaskManageActivity.INTENT_COMMUNITY_NAME));
        TaskManageActivity manage = open(TaskManageActivity.class, manageIntent);

        // A task raised from it, for an owner of the community, is the community's and is listed.
        manage.findViewById(R.id.floating_add).performClick();
        Intent newIntent = shadowOf(manage).getNextStartedActivity();
        NewtaskActivity form = open(NewtaskActivity.class, newIntent);
        // A nonzero mChooseTypeId shows that the task categories have loaded and one has been
        // chosen.
        StandInSession.await(() -> form.mChooseTypeId != 0);
        form.findViewById(R.id.layout_author).performClick();
        Intent chooseIntent = shadowOf(form).getNextStartedActivity();
        ChooseContactsActivity contacts = open(ChooseContactsActivity.class, chooseIntent);
        ListView owners = (ListView) contacts.findViewById(R.id.listView);
        StandInSession.await(() -> owners.getAdapter().getCount() == 1);
        owners.performItemClick(null, 0, 0);
        // The chosen owner comes back as the contacts screen's result, handed to the form by hand.
        shadowOf(form).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        PropertyRepairJobTest.firstEditText(form.findViewById(R.id.layout_input)).setText("The gate squeaks");
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_commit));
        StandInSession.await(form::isFinishing);
        Map<String, Object> task = server.pmTask.tasks().get(0);
        // The task is filed under the picked community's id.
        assertEquals(south, task.get("ownerId"));
        // RESULT_OK makes task management reload its list.
        shadowOf(manage).receiveResult(newIntent, Activity.RESULT_OK, null);
        ListView list = (ListView) manage.findViewById(R.id.listView);
        StandInSession.await(() -> list.getAdapter().getCount() == 2); // the task and the list's footer
        // The first row is the new task, and tapping it opens its details.
        list.performItemClick(null, 0, 0);
        TaskDetailsActivity details = open(TaskDetailsActivity.class, shadowOf(manage).getNextStartedActivity());
        StandInSession.await(() -> text(details, R.id.tv_content).equals("The gate squeaks"));
    }

    @Test
    public void aSingleCommunityWithoutAListingPrivilegeIsRefused() throws Exception {
        long park = community("North Park").id;
        server.pmTask.authorize(PHONE, park, PmTaskPrivilege.ASSIGNTASK.getCode());

        // Another toast was already shown, so the test waits for the count to grow rather than for
        // any toast at all.
        int toasts = ShadowToast.shownToastCount(); // the sign-up's
        DispachingController.forward(main, ActionType.PM_TASK.getCode(), "");
        StandInSession.await(() -> ShadowToast.shownToastCount() > toasts);
        // The toast's text view is looked up by its resource name through Res.id.
        TextView shown = (TextView) ShadowToast.getLatestToast().getView().findViewById(Res.id(main, "toast_text"));
        assertEquals("您没有该权限!", shown.getText().toString());
        // The single community is still recorded as chosen, even though access is refused.
        assertEquals(park, ConstantPR.chooseCommunityId);
        // No screen is started after the refusal.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
