/*
 * Runs the approval form against a local test server. A form opened from the "approval/create"
 * route builds its fields from the approval the server holds. Confirm files nothing while a
 * required field is empty; once filled, it files the typed text and the route's sourceId. The new
 * flow case then opens, and both its detail and the user's application list show the typed text.
 * An unknown approval id instead leaves the form empty, and back then closes it without a prompt.
 */
package com.taltevo.android.vendor.modual.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.taltevo.android.modual.StandInSession.await;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.router.Router;
import com.taltevo.android.vendor.modual.approval.activity.ApprovalActivity;
import com.taltevo.android.vendor.modual.workflow.FlowCaseDetailActivity;
import com.taltevo.android.vendor.modual.workflow.MyTaskApplyActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Filing an approval's form, as the "approval/create" route opens it: the form's fields come from
 * the server, a required field left empty files nothing, and the typed text and the source id
 * of the route are filed, after which the new flow case opens and stands among the user's
 * applications, its detail listing what was typed; an approval the server does not
 * know empties the screen, which then closes on back without asking to give up the edit.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalActivityTest {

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
     * Builds one form field as the server returns it. A field with no visibleType is required
     * (requiredFlag 1); any visibleType makes it optional. For example, field("reason", null)
     * gives requiredFlag 1, and field("SOURCE_ID", "HIDDEN") gives 0 with visibleType "HIDDEN".
     */
    private static Map<String, Object> field(String name, String visibleType) {
        Map<String, Object> field = new HashMap<>();
        field.put("fieldName", name);
        field.put("fieldDisplayName", name);
        field.put("fieldType", "SINGLE_LINE_TEXT");
        field.put("requiredFlag", visibleType == null ? 1 : 0);
        field.put("visibleType", visibleType);
        return field;
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none. The loop guard lets plain views end the search at once.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTypedFormIsFiledWithItsSourceAndItsFlowCaseOpens() throws Exception {
        StandInSession.logOn(server, "13800000031");
        List<Map<String, Object>> fields = Arrays.asList(field("reason", null), field("SOURCE_ID", "HIDDEN"));
        // Approval 9 gets one required visible field and one optional hidden field that carries
        // the source id.
        long approvalId = server.approval.addApproval(9L, fields);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the route must succeed and start the form. The route's sourceId=7 must end up in
        // the SOURCE_ID value.
        assertTrue(Router.open(home, "zl://approval/create?approvalId=" + approvalId + "&sourceId=7"));
        Intent open = shadowOf(home).getNextStartedActivity();
        ApprovalActivity form = Robolectric.buildActivity(ApprovalActivity.class, open).setup().get();
        ViewGroup content = form.findViewById(R.id.layout_content);
        // The form's fields arrive from the server asynchronously, so nothing can be typed until
        // an EditText appears.
        await(() -> editText(content) != null);

        form.findViewById(R.id.tv_confirm).performClick();
        // With the required reason still empty, the tap must leave the server with no filed forms.
        assertTrue(server.approval.forms().isEmpty());
        editText(content).setText("Need a desk");
        View confirm = form.findViewById(R.id.tv_confirm);
        await(() -> { // the button takes one tap in 300 ms; tapped again while no post is under way
            Dialog progress = ShadowDialog.getLatestDialog();
            // Taps again only while nothing is filed and no progress dialog is showing, so a post
            // already under way is never doubled.
            if (server.approval.forms().isEmpty() && (progress == null || !progress.isShowing())) {
                confirm.performClick();
            }
            return form.isFinishing();
        });
        Map<String, Object> filed = server.approval.forms().get(0);
        Map<?, ?> values = (Map<?, ?>) filed.get("values");
        // Only containment of the typed text and the source id is checked, not the values' exact
        // form.
        assertTrue(((String) values.get("reason")).contains("Need a desk"));
        assertTrue(((String) values.get("SOURCE_ID")).contains("7"));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(FlowCaseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started detail must carry the same flowCaseId the server recorded for the filed
        // form.
        assertEquals(filed.get("flowCaseId"), next.getLongExtra("flowCaseId", 0));
        StandInSession.awaitShown(Robolectric.buildActivity(FlowCaseDetailActivity.class, next).setup().get()
                .getWindow().getDecorView(), "Need a desk");

        // Opens the user's applications from the same home screen; the filed case must appear
        // there by its typed text.
        MyTaskApplyActivity.actionActivity(home);
        View mine = Robolectric.buildActivity(MyTaskApplyActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        StandInSession.awaitShown(mine, "Need a desk");
    }

    @Test
    public void anApprovalTheServerDoesNotKnowClosesOnBackWithoutAsking() throws Exception {
        StandInSession.logOn(server, "13800000032");
        // Id 404 was never added on the server, so loading it yields no approval.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovalActivity.class).putExtra("approvalId", 404L);
        ApprovalActivity form = Robolectric.buildActivity(ApprovalActivity.class, intent).setup().get();
        TextView retry = form.findViewById(R.id.tv_retry);
        await(() -> retry.getVisibility() == View.VISIBLE);
        // The retry view shows the empty-data text instead of a form.
        assertEquals(form.getString(R.string.load_data_empty_default), retry.getText().toString());
        // With no fields built, back finishes the screen directly, with no dialog offering to give
        // up the edit.
        form.onBackPressed();
        assertTrue(form.isFinishing());
    }
}
