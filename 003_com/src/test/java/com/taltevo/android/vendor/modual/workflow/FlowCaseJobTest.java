package com.taltevo.android.vendor.modual.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.propertyrepairflow.AcceptanceActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Flow cases from "my applications": a case is listed, its detail shows its buttons, and a repair
 * case waiting for acceptance takes its approve button to the acceptance screen, whose chosen
 * priority reaches the repair task.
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

    /** Opens the case's detail from the user's applications, as the account page does. */
    private FlowCaseDetailActivity openFromMyApplications(String moduleName) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MyTaskApplyActivity.actionActivity(home);
        MyTaskApplyActivity mine = open(MyTaskApplyActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView list = find(mine.findViewById(R.id.container), RecyclerView.class);
        StandInSession.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        });
        View row = list.getChildAt(0);
        assertEquals(moduleName, ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("The kitchen tap leaks", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        row.performClick();
        FlowCaseDetailActivity detail = open(FlowCaseDetailActivity.class, shadowOf(mine).getNextStartedActivity());
        ViewGroup buttons = detail.findViewById(R.id.button_container);
        StandInSession.await(() -> buttons.getChildCount() > 0);
        return detail;
    }

    @Test
    public void repairCaseAcceptedWithTheChosenPriority() throws Exception {
        Map<String, Object> task = server.pmTask.addTask(7L, "The kitchen tap leaks");
        long caseId = server.flow.addCase(PHONE, 20100L, "Property repair", "The kitchen tap leaks",
                new Gson().toJson(task), "{\"nodeType\":\"ACCEPTING\"}");
        server.flow.addButton(caseId, "Accept", "approve_step", false, false);

        FlowCaseDetailActivity detail = openFromMyApplications("Property repair");
        ViewGroup buttons = detail.findViewById(R.id.button_container);
        assertEquals("Accept", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        Intent acceptIntent = shadowOf(detail).getNextStartedActivity();
        AcceptanceActivity accept = open(AcceptanceActivity.class, acceptIntent);

        ListView types = accept.findViewById(R.id.list_type);
        types.performItemClick(null, 1, 1);
        accept.findViewById(R.id.btn_confirm).performClick();
        StandInSession.await(accept::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(accept).getResultCode());
        assertEquals((byte) 2, server.pmTask.tasks().get(0).get("priority"));
        assertTrue(server.flow.fired(caseId).isEmpty());
    }

    /** A button that asks for a note opens the note screen, which refuses an empty one and sends the typed one. */
    @Test
    public void rejectedWithTheReasonTyped() throws Exception {
        long caseId = server.flow.addCase(PHONE, 10000L, "Leave", "The kitchen tap leaks", null, null);
        long reject = server.flow.addButton(caseId, "Reject", "reject_step", false, true);

        FlowCaseDetailActivity detail = openFromMyApplications("Leave");
        ((ViewGroup) detail.findViewById(R.id.button_container)).getChildAt(0).performClick();
        FireButtonActivity note = open(FireButtonActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("Reject", note.getTitle().toString());
        assertTrue(shadowOf(note).clickMenuItem(R.id.menu_action_submit));
        assertEquals("内容不能为空!", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(Res.id(note, "toast_text"))).getText().toString());
        ((EditText) note.findViewById(R.id.et_edit_text)).setText("Not a leave request");
        shadowOf(note).clickMenuItem(R.id.menu_action_submit);
        StandInSession.await(note::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        Map<String, String> fired = server.flow.fired(caseId).get(0);
        assertEquals(String.valueOf(reject), fired.get("buttonId"));
        assertEquals("Not a leave request", fired.get("content"));
    }
}
