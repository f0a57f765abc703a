/*
 * Drives the property-repair screens under Robolectric against a local StandInServer, whose
 * address is installed with StaticUtils.setServerBase before each test; the server is stopped
 * after it. Each step takes the intent that the previous screen started from its shadow and builds
 * the next screen from it, and results go back to a screen by hand with receiveResult. The await
 * helper waits out asynchronous loads by pumping the main looper, and firstEditText and toast
 * reach views the screens build themselves. await and firstEditText are package-private, so
 * TaskHandlingTest reuses firstEditText.
 */
package com.taltevo.android.plugin.propertyrepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Property repair through its screens against the server's stand-in: from the task list a new
 * task is raised for an owner chosen among the community's contacts, the list then shows it and
 * its details open from the list; an incomplete form is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyRepairJobTest {

    /**
     * Community id passed in the screens' intents and to server fixtures; the created task's
     * ownerId is asserted against it.
     */
    private static final long COMMUNITY = 7L;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps categories, owners and tasks from one test out of the next.
        // The server base is set before any activity is built, so those activities' requests go to
        // this server.
        server = new StandInServer().start();
        StaticUtils.setServerBase(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls done until it holds, and fails the test once 10000 ms have passed. Each round idles
     * the main looper so that posted callbacks and response handlers run, then sleeps 10 ms so
     * background request threads can progress. A condition that never holds fails after about ten
     * seconds rather than hanging.
     */
    static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the given intent in place and points it at screen, so the built
        // activity is always of that class. setup() takes the activity through create, start and
        // resume, so its views exist when it is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order. It returns the view itself if it is an EditText,
     * otherwise the first match among its descendants, or null when there is none.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast, which ToastManager shows in its own view. */
    private static String toast(Activity activity) {
        Toast toast = ShadowToast.getLatestToast();
        // The toast's text view is looked up by the resource name toast_text through Res.id,
        // because the toast carries its own view.
        return ((TextView) toast.getView().findViewById(Res.id(activity, "toast_text"))).getText().toString();
    }

    @Test
    public void newTaskForAChosenContactIsListedAndShown() throws Exception {
        // One category means the form takes it without asking. One owner gives the contact chooser
        // exactly one row.
        server.pmTask.addCategory(999999, "Plumbing");
        server.pmTask.addOwner(COMMUNITY, "Zhang San", "13800000001");
        Intent manageIntent = new Intent().putExtra(TaskManageActivity.INTENT_COMMUNITY_ID, COMMUNITY)
                .putExtra(TaskManageActivity.INTENT_COMMUNITY_NAME, "Park");
        TaskManageActivity manage = open(TaskManageActivity.class, manageIntent);
        manage.findViewById(R.id.floating_add).performClick();
        // The add button only starts the form. The form is built from the intent the list actually
        // started, so it gets that intent's extras.
        Intent newIntent = shadowOf(manage).getNextStartedActivity();
        NewtaskActivity form = open(NewtaskActivity.class, newIntent);
        // The namespace's only category is taken as the type, so its row is hidden.
        await(() -> form.mChooseTypeId != 0);
        assertEquals(View.GONE, form.findViewById(R.id.layout_type).getVisibility());

        form.findViewById(R.id.layout_author).performClick();
        Intent chooseIntent = shadowOf(form).getNextStartedActivity();
        ChooseContactsActivity choose = open(ChooseContactsActivity.class, chooseIntent);
        ListView owners = (ListView) choose.findViewById(R.id.listView);
        await(() -> owners.getAdapter().getCount() == 1);
        // A click at position 0 with a null view picks the only owner, and the chooser then
        // finishes with its result.
        owners.performItemClick(null, 0, 0);
        assertTrue(choose.isFinishing());
        // Robolectric does not pass results between activities built separately. The chooser's
        // result intent is therefore handed to the form, together with the intent the form used to
        // start the chooser.
        shadowOf(form).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("Zhang San", text(form, R.id.tv_contact));
        assertEquals("13800000001", text(form, R.id.tv_phone));

        firstEditText(form.findViewById(R.id.layout_input)).setText("The kitchen tap leaks");
        // clickMenuItem returns true only if the menu item was handled.
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_commit));
        await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The server started empty, so index 0 is the task this form sent.
        Map<String, Object> task = server.pmTask.tasks().get(0);
        assertEquals("The kitchen tap leaks", task.get("content"));
        assertEquals("Zhang San", task.get("requestorName"));
        assertEquals(COMMUNITY, task.get("ownerId"));

        // Only the result code is passed back, with null data. After that the list is expected to
        // hold the new task.
        shadowOf(manage).receiveResult(newIntent, Activity.RESULT_OK, null);
        ListView list = (ListView) manage.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() == 2); // the task and the list's footer
        list.performItemClick(null, 0, 0);
        TaskDetailsActivity details = open(TaskDetailsActivity.class, shadowOf(manage).getNextStartedActivity());
        await(() -> text(details, R.id.tv_content).equals("The kitchen tap leaks"));
        // The title shows the task's category, not its content.
        assertEquals("Plumbing", text(details, R.id.tv_title));
    }

    /** A leaf picked in the category list opens the form holding that category. */
    @Test
    public void aPickedCategoryOpensTheFormWithIt() throws Exception {
        long plumbing = server.pmTask.addCategory(999999, "Plumbing");
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        // ChooseActivity is started for a result from a plain host activity with request code 1,
        // in category mode, using the id that addCategory returned.
        ChooseActivity.actionActivityForResult(form, 1, ChooseActivity.TYPE_CATEGORY, plumbing);
        ChooseActivity choose = open(ChooseActivity.class, shadowOf(form).getNextStartedActivity());
        ListView categories = (ListView) choose.findViewById(R.id.listView);
        await(() -> categories.getAdapter().getCount() == 1);
        categories.performItemClick(null, 0, 0);
        // Picking a leaf starts the form from the chooser instead of returning a result, so the
        // form's intent is the chooser's next started activity.
        NewtaskActivity next = open(NewtaskActivity.class, shadowOf(choose).getNextStartedActivity());
        assertEquals("Plumbing", text(next, R.id.tv_category));
    }

    /** A task list the server cannot be reached for says so, rather than showing a blank list. */
    @Test
    public void aListThatCannotLoadSaysSo() throws Exception {
        // Nothing listens on port 1 of the loopback address, so every request fails and the list
        // takes its failure path.
        StaticUtils.setServerBase("http://127.0.0.1:1");
        TaskManageActivity manage = open(TaskManageActivity.class, new Intent().putExtra(TaskManageActivity.INTENT_COMMUNITY_ID, COMMUNITY));
        TextView retry = (TextView) manage.findViewById(R.id.tv_retry);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("数据加载失败", retry.getText().toString());
    }

    /** The form's checks run in order, type, content, then requester, and a refused form sends nothing. */
    @Test
    public void anIncompleteFormIsRefusedWithItsFirstGap() throws Exception {
        // An empty intent and no categories leave mChooseTypeId unset, so the type check is the
        // first one to refuse.
        NewtaskActivity form = open(NewtaskActivity.class, new Intent());
        shadowOf(form).clickMenuItem(R.id.action_commit);
        assertEquals("服务类型不能为空", toast(form));
        // The field is set directly, which skips the chooser. The id comes from addCategory, so
        // the server knows it.
        form.mChooseTypeId = server.pmTask.addCategory(999999, "Plumbing");
        shadowOf(form).clickMenuItem(R.id.action_commit);
        assertEquals("服务内容不能为空", toast(form));
        firstEditText(form.findViewById(R.id.layout_input)).setText("The kitchen tap leaks");
        shadowOf(form).clickMenuItem(R.id.action_commit);
        assertEquals("发起人信息不能为空", toast(form));
        // No refused commit reached the server, and the form stays open.
        assertTrue(server.pmTask.tasks().isEmpty());
        assertFalse(form.isFinishing());
    }
}
