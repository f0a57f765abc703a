/*
 * Checks ReportActivity for a topic target. Unlike the club report test, it starts StandInServer
 * itself and points StaticUtils at the server's URL. It also caches a UserInfo with one phone, and
 * the screen sends that phone as the contact. Its own await polls a condition while idling the
 * main looper. The test picks a reason, types text, confirms, waits for an AlertDialog, checks the
 * received form, then presses the dialog's positive button to close the screen.
 */
package com.taltevo.android.modual.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.UserInfo;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
 * Reporting a post as a topic's menu opens it: the chosen reason and the words typed reach the
 * server with the post and the user's phone, and the screen closes once the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Started in setUp and stopped in tearDown; its feedback record is checked after the report is
     * sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start();
        // Points every request at this server, so it must run before any screen sends.
        StaticUtils.setServerBase(server.url());
        UserInfo user = new UserInfo();
        user.setId(0L);
        user.setPhones(Collections.singletonList("13800138000"));
        // Caches a user with id 0 and one phone; that phone reaches the report as its contact.
        UserCacheSupport.update(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls done for up to ten seconds, idling the main looper and sleeping 10 ms between tries so
     * posted callbacks and server answers can arrive. For example, a condition that turns true
     * after about 35 ms passes on roughly the fourth check.
     */
    static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked before each idle, so a condition that is never met fails
            // after 10000 ms instead of hanging.
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void reportReachesTheServerAndTheScreenCloses() throws Exception {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.actionActivity(post, ReportConstant.FEEDBACK_TYPE_REPORT, ReportConstant.TARGET_TYPE_TOPIC, 42L);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(post).getNextStartedActivity())
                .setup().get();
        ListView reasons = report.findViewById(R.id.report_lv);
        // Exactly five reasons are listed.
        assertEquals(5, reasons.getAdapter().getCount());
        // Picking row 1 gives contentCategory 12 in the form checked below.
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        ((EditText) report.findViewById(R.id.report_et_content)).setText("Spam links");
        report.findViewById(R.id.report_button_confirm).performClick();

        // The AlertDialog shows only after the request completes, so the server's record is read
        // after this wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Map<String, String> sent = server.feedback.received().get(0);
        assertEquals("1", sent.get("feedbackType"));
        // TARGET_TYPE_TOPIC arrives as "1", with target 42 sent as text.
        assertEquals("1", sent.get("targetType"));
        assertEquals("42", sent.get("targetId"));
        assertEquals("12", sent.get("contentCategory"));
        assertEquals("Spam links", sent.get("content"));
        assertEquals("13800138000", sent.get("contact"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted, before checking that the screen is
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
    }
}
