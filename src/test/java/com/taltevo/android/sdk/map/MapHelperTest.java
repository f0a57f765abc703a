/*
 * Calls MapHelper.locate, waits for its LocateResultListener and checks the LocationMsg it
 * delivered. With both location permissions denied, the result type must be 167, which
 * JsLocateErrorCode maps to PERMISSION_ERROR. With a position set by standAt, the type must be 61,
 * with that latitude and longitude and a time.
 */
package com.taltevo.android.sdk.map;

import static com.taltevo.android.modual.StandInSession.standAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.taltevo.android.browser.JsLocateErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Locating: the screens read the result type as the map SDK's codes (61 a GPS fix, 161 a network
 * fix, 167 no location allowed), and the web pages turn the failure codes into their errors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapHelperTest {

    /**
     * Written by the listener and read by the test. JUnit makes a new instance per test, so null
     * means no result yet.
     */
    private LocationMsg mResult;

    private void locate(Context context) throws InterruptedException {
        new MapHelper(context).locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {
                mResult = locationMsg;
            }
        });
        // The fix is described off the main thread and handed back through it.
        for (int i = 0; i < 50 && mResult == null; i++) {
            // Polls up to 50 times, sleeping 20 ms and idling the main looper each time, about one
            // second in all; if it times out, mResult stays null and assertNotNull fails.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withoutPermissionTheResultIsAPermissionError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both fine and coarse location are denied, so no location permission is left.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locate(app);
        assertNotNull(mResult);
        assertEquals(167, mResult.getLocateType());
        assertEquals(JsLocateErrorCode.PERMISSION_ERROR, JsLocateErrorCode.generateErrorCode(mResult.getLocateType()));
    }

    @Test
    public void aFreshGpsFixIsGivenWithItsPointAndTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // standAt sets the position the fix reports; the 1e-9 tolerance means the coordinates must
        // come back unchanged.
        standAt(24.48, 118.09);
        locate(app);
        assertNotNull(mResult);
        assertEquals(61, mResult.getLocateType());
        assertEquals(24.48, mResult.getLatitude(), 1e-9);
        assertEquals(118.09, mResult.getLongitude(), 1e-9);
        assertNotNull(mResult.getLocateTime());
    }
}
