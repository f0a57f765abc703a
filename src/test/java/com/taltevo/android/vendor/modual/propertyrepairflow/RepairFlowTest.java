package com.taltevo.android.vendor.modual.propertyrepairflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.router.Router;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The repair flow's task form from its route: its address is picked among the user's earlier ones
 * or typed anew on the chooser, and the task raised reaches the server at that address.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairFlowTest {

    /**
     * Logged on in setUp; history addresses are seeded under it, and the stored task's
     * requestorPhone must equal it.
     */
    private static final String PHONE = "13800000041";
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

    /**
     * Builds the screen for the given intent and runs it through its whole start-up.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the address row until the chooser opens: the row waits for the user's addresses, and
     * taps closer than its gap are ignored.
     */
    private static void openChooser(NewtaskActivity form) throws Exception {
        // Each poll taps again, so a tap that is ignored because it comes too early or too soon
        // after the last is retried until one starts an activity. peek leaves the intent in place
        // for the caller to take.
        StandInSession.await(() -> {
            form.findViewById(R.id.layout_address).performClick();
            return shadowOf(form).peekNextStartedActivity() != null;
        });
    }

    /** The form of the route, for the user's one category. */
    private NewtaskActivity openForm() {
        // The category is created in namespace 999999, and its id goes into the route's query.
        long category = server.pmTask.addCategory(999999, "Plumbing");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Router.open returns whether the route was handled; the form is then built from the
        // intent started on home.
        assertTrue(Router.open(home, "zl://propertyrepair/create?taskCategoryId=" + category));
        return open(NewtaskActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aNewIntentShowsTheTaskItNames() throws Exception {
        Map<String, Object> first = server.pmTask.addTask(7L, "The kitchen tap leaks");
        Map<String, Object> second = server.pmTask.addTask(7L, "Lobby light is out");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TaskDetailsActivity.actionActivity(home, (Long) first.get("id"), 7L, "community");
        ActivityController<TaskDetailsActivity> details = Robolectric.buildActivity(TaskDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Polls because the task's details arrive asynchronously.
        StandInSession.await(() -> text(details.get(), R.id.tv_content).equals("The kitchen tap leaks"));
        TaskDetailsActivity.actionActivity(home, (Long) second.get("id"), 7L, "community");
        // newIntent hands the second task's intent to the same running screen, which must then
        // show that task.
        details.newIntent(shadowOf(home).getNextStartedActivity());
        StandInSession.await(() -> text(details.get(), R.id.tv_content).equals("Lobby light is out"));
    }

    @Test
    public void subcategoryWithItsOwnChildrenOpensThem() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseActivity.actionActivity(home, ChooseActivity.TYPE_CATEGORY_CHILDREN, "{\"id\":1,\"name\":\"Plumbing\","
                + "\"childrens\":[{\"id\":2,\"name\":\"Taps\",\"childrens\":[{\"id\":3,\"name\":\"Kitchen tap\"}]}]}");
        ChooseActivity choose = open(ChooseActivity.class, shadowOf(home).getNextStartedActivity());

        // Taps has children of its own, so tapping it lists them on the same screen.
        ListView categories = (ListView) choose.findViewById(R.id.listView);
        // Position 0 is Taps, which has one child, so the same list is refilled with that child
        // instead of a screen being started.
        categories.performItemClick(null, 0, 0);
        assertEquals(1, categories.getAdapter().getCount());
        assertEquals("Kitchen tap", ((ChooseType) categories.getAdapter().getItem(0)).getType());
    }

    @Test
    public void twoHistoryAddressesDeletedOneAfterTheOther() throws Exception {
        server.pmTask.addHistoryAddress(PHONE, "Building 3, room 201");
        server.pmTask.addHistoryAddress(PHONE, "Building 5, room 102");
        NewtaskActivity form = openForm();
        openChooser(form);
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, shadowOf(form).getNextStartedActivity());
        ListView history = (ListView) choose.findViewById(R.id.list_history_address);
        assertEquals(2, history.getAdapter().getCount());

        // The second is deleted before the reply to the first has come.
        for (int row = 0; row < 2; row++) {
            // The long-click listener is called straight for row 0 and then row 1. Each call is
            // confirmed through the newest dialog's positive button.
            history.getOnItemLongClickListener().onItemLongClick(history, null, row, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The list only empties if both deletions land.
        StandInSession.await(() -> history.getAdapter().getCount() == 0);
    }

    @Test
    public void taskRaisedAtAnAddressTypedAnew() throws Exception {
        NewtaskActivity form = openForm();

        // An address typed anew on the chooser closes it, stands on the form and goes with the task.
        openChooser(form);
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, shadowOf(form).getNextStartedActivity());
        // The chooser's layout_address row leads to the new-address screen.
        choose.findViewById(R.id.layout_address).performClick();
        NewAddressActivity typed = open(NewAddressActivity.class, shadowOf(choose).getNextStartedActivity());
        ((EditText) typed.findViewById(R.id.et_address)).setText("Gate 2 lobby");
        assertTrue(shadowOf(typed).clickMenuItem(R.id.menu_action_submit));
        // Submitting finishes both the new-address screen and its chooser. The form shows the
        // address even though the test hands it no result.
        assertTrue(typed.isFinishing());
        assertTrue(choose.isFinishing());
        assertEquals("Gate 2 lobby", text(form, R.id.tv_address));

        ((EditText) form.findViewById(R.id.et_content)).setText("The kitchen tap leaks");
        assertTrue(shadowOf(form).clickMenuItem(R.id.menu_action_submit));
        StandInSession.await(form::isFinishing);
        // The first stored task carries the typed address.
        assertEquals("Gate 2 lobby", server.pmTask.tasks().get(0).get("address"));
    }

    @Test
    public void taskRaisedAtAnAddressPickedOnTheChooser() throws Exception {
        server.pmTask.addHistoryAddress(PHONE, "Building 3, room 201");
        NewtaskActivity form = openForm();

        // The earlier address is listed on the chooser, and the tapped one is the form's.
        openChooser(form);
        Intent chooseIntent = shadowOf(form).getNextStartedActivity();
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, chooseIntent);
        ListView history = (ListView) choose.findViewById(R.id.list_history_address);
        assertEquals(1, history.getAdapter().getCount());
        history.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        // Robolectric does not deliver activity results by itself, so the chooser's result intent
        // is handed to the form for the request that opened it.
        shadowOf(form).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("Building 3, room 201", text(form, R.id.tv_address));

        ((EditText) form.findViewById(R.id.et_content)).setText("The kitchen tap leaks");
        assertTrue(shadowOf(form).clickMenuItem(R.id.menu_action_submit));
        StandInSession.await(form::isFinishing);
        Map<String, Object> task = server.pmTask.tasks().get(0);
        assertEquals("The kitchen tap leaks", task.get("content"));
        assertEquals("Building 3, room 201", task.get("address"));
        assertEquals(PHONE, task.get("requestorPhone"));
        // The task goes to the server without a requestor name, only the phone.
        assertNull(task.get("requestorName"));
    }
}
