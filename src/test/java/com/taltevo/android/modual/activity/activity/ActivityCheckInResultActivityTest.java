/*
 * Builds the check-in result screen twice from JSON responses parsed into the response type, each
 * launched through actionActivity from a plain activity as the scan screen would. A 200 response
 * shows a dialog whose positive button must open the details with the response's activity JSON and
 * finish the screen. A 400 response must finish the screen without starting anything.
 */
package com.taltevo.android.modual.activity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.taltevo.activity.CheckinRestResponse;
import com.taltevo.android.volley.vendor.tools.GsonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The check-in result: a check-in the server took is confirmed and opens the activity; one it
 * refused only closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCheckInResultActivityTest {

    /**
     * Shared by both cases: parses the response with the app's Gson helper, lets actionActivity
     * start its intent from a fresh host, and builds the result screen from that intent.
     */
    private static ActivityCheckInResultActivity open(String response) {
        Activity scan = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCheckInResultActivity.actionActivity(scan, GsonHelper.fromJson(response, CheckinRestResponse.class));
        return Robolectric.buildActivity(ActivityCheckInResultActivity.class, shadowOf(scan).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void takenCheckInOpensTheActivityRefusedOneCloses() {
        ActivityCheckInResultActivity taken = open("{\"errorCode\":200,\"response\":{\"activityId\":9,\"subject\":\"Team hike\"}}");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(taken).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The response's activity id 9 must be passed on inside the extra's JSON.
        assertTrue(detail.getStringExtra("activity_json").contains("\"activityId\":9"));
        assertTrue(taken.isFinishing());

        ActivityCheckInResultActivity refused = open("{\"errorCode\":400,\"errorDescription\":\"not signed up\"}");
        // The refused screen is already finishing right after setup, with no dialog tapped.
        assertTrue(refused.isFinishing());
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
    }
}
