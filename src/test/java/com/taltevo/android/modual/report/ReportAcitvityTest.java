/*
 * Checks ReportAcitvity for a club target against a StandInServer. The screen starts from the
 * intent that actionActivity fires with the report feedback type, the forum target type and id 77.
 * The test checks the notice text and picks a reason. It then confirms with empty content, which
 * must only show a toast, and again with text, which must reach the server's feedback record.
 * Pressing confirm on the final dialog must finish the screen.
 */
package com.taltevo.android.modual.report;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.modual.StandInSession;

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
 * Reporting a club from its info page: the notice names the app; with no words typed nothing is sent; the reason picked and
 * the words reach the server with the club and the user's phone, and confirming closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportAcitvityTest {

    /**
     * Started before each test and stopped after it; it records every feedback form it receives.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        StandInSession.logOn(server, "13800138014");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clubReportReachesTheServer() throws Exception {
        Activity club = Robolectric.buildActivity(Activity.class).setup().get();
        ReportAcitvity.actionActivity(club, ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_FORUM, 77L);
        ReportAcitvity report = Robolectric.buildActivity(ReportAcitvity.class, shadowOf(club).getNextStartedActivity())
                .setup().get();
        // The notice is the report_notice format filled with the app name.
        assertEquals(report.getString(R.string.report_notice, report.getString(R.string.app_name)),
                ((TextView) report.findViewById(R.id.textView1)).getText().toString());
        ListView reasons = report.findViewById(R.id.report_lv);
        // Clicks row 3, passing its child view and 3 as both position and id; the server later
        // expects contentCategory 14 for this choice.
        reasons.performItemClick(reasons.getChildAt(3), 3, 3);
        report.findViewById(R.id.report_button_confirm).performClick();
        // The toast text is read from the app's own toast layout, through its toast_text view.
        assertEquals(report.getString(R.string.toast_input_null_report),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // With empty content, nothing reaches the server.
        assertTrue(server.feedback.received().isEmpty());

        ((EditText) report.findViewById(R.id.report_et_content)).setText("Fraud");
        report.findViewById(R.id.report_button_confirm).performClick();
        // Waits for both the server record and the done dialog. The dialog must also have
        // btn_confirm, so a dialog without that button is not taken for it.
        await(() -> !server.feedback.received().isEmpty() && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        // The first received form is this report, because the empty attempt sent nothing.
        Map<String, String> sent = server.feedback.received().get(0);
        assertEquals("1", sent.get("feedbackType"));
        // TARGET_TYPE_FORUM arrives as "3", and the target id as the text "77".
        assertEquals("3", sent.get("targetType"));
        assertEquals("77", sent.get("targetId"));
        assertEquals("14", sent.get("contentCategory"));
        assertEquals("Fraud", sent.get("content"));
        // The contact is the logged-on user's phone, which the screen fills in; the test never
        // types it.
        assertEquals("13800138014", sent.get("contact"));

        Dialog done = ShadowDialog.getLatestDialog();
        // Pressing confirm on the done dialog is what finishes the screen.
        done.findViewById(R.id.btn_confirm).performClick();
        assertTrue(report.isFinishing());
    }
}
