/*
 * Opens EngineActivity in url mode, finds its MyWebView and checks that the page was loaded. It
 * calls the JS bridge as the page would to ask for the native camera, then captures the Camera
 * intent that the engine starts for a result. One Camera instance is cancelled to check the
 * back-out path. A second instance, built from the same intent, gets a written picture file and
 * succeeds. Its result is fed back to the engine, and the test waits for the callback script that
 * names the picture file.
 */
package com.taltevo.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.browser.app.Camera;
import com.taltevo.android.browser.features.Bridge;
import com.taltevo.android.modual.StandInSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web engine screen, opened for a page as the web view opens it, loads the page; the page's
 * call for the native camera opens the camera screen, and the picture taken goes back to the
 * page's callback with its url.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineActivityTest {

    private static final String PAGE = "http://127.0.0.1:8089/park/repair.html";

    /**
     * A depth-first search in child order for the first MyWebView, or null; the loop condition
     * also stops at leaf views.
     */
    private static MyWebView find(View view) {
        if (view instanceof MyWebView) {
            return (MyWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MyWebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pageTakesAPictureThroughTheCamera() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EngineActivity.class)
                .putExtra("start_mode", MyWebView.START_MODE_URL).putExtra("content", PAGE);
        EngineActivity engine = Robolectric.buildActivity(EngineActivity.class, intent).setup().get();
        // Lets the posted load run before the last loaded url is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(find(engine.getWindow().getDecorView()));
        assertEquals(PAGE, page.getLastLoadedUrl());

        Bridge bridge = (Bridge) page.getJavascriptInterface(MyWebView.JS_NAMESPACE);
        // The cbId 5 in the JSON is the id that the callback script must echo later; the arg names
        // the camera page to open.
        bridge.indirect(true, "android.common", "startPageForResult",
                "{\"cbId\":5,\"arg\":{\"namespace\":\"native/camera\",\"object\":{\"withThumbnail\":false}}}");
        // The start happens off the call's thread, so the test polls with peek. Peek leaves the
        // intent queued for the getNext call that follows.
        StandInSession.await(() -> shadowOf(engine).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forCamera = shadowOf(engine).getNextStartedActivityForResult();
        assertEquals(Camera.class.getName(), forCamera.intent.getComponent().getClassName());

        // On setup, Camera starts its own capture activity for a result; feeding that request
        // RESULT_CANCELED must finish Camera with the same code.
        Camera cancelled = Robolectric.buildActivity(Camera.class, forCamera.intent).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing()); // the user who backs out of the camera is back on the page
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        Camera camera = Robolectric.buildActivity(Camera.class, forCamera.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture app would write the picture to the EXTRA_OUTPUT path, so the test writes a
        // few bytes there, creating the folder first in case it is missing.
        File picture = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        // The data intent is null, as from a capture app that only writes the output file, so
        // Camera must take the picture from that path.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Camera handles the picture asynchronously before it finishes, so the test polls.
        StandInSession.await(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());

        // Camera's result intent goes to the engine under the original request, as the platform
        // would deliver it.
        shadowOf(engine).receiveResult(forCamera.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        StandInSession.await(() -> page.getLastEvaluatedJavascript() != null);
        String js = page.getLastEvaluatedJavascript();
        // The callback must target id 5 and name the written file.
        assertTrue(js, js.startsWith("taltevo$callback.on('5',") && js.contains(picture.getName()));
    }
}
