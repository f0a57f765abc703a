/*
 * Builds ActionDispatcherActivity from an intent made by its own getIntent factory, always for the
 * third-party URL action, and varies only the JSON data. Each test checks that the dispatcher has
 * finished, then reads either the activity it started or the toast it showed.
 */
package com.taltevo.android.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.rest.launchpad.ActionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The action dispatcher routes an action (as a push or the launch pad hands it) to its screen and
 * closes; a third-party URL action opens the web view, and one without a URL says so instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs the full create, start and resume cycle, so the dispatcher has already routed and
     * finished when this returns.
     */
    private ActionDispatcherActivity dispatch(String data) {
        Intent intent = ActionDispatcherActivity.getIntent(app, ActionType.THIRDPART_URL.getCode(), data);
        return Robolectric.buildActivity(ActionDispatcherActivity.class, intent).setup().get();
    }

    @Test
    public void urlActionOpensTheWebView() {
        ActionDispatcherActivity activity = dispatch("{\"url\":\"http://127.0.0.1:8089/notice.html\"}");

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The URL from the data is handed on unchanged as the key_url extra.
        assertEquals("http://127.0.0.1:8089/notice.html", next.getStringExtra("key_url"));
    }

    @Test
    public void urlActionWithoutUrlSaysInvalid() {
        ActionDispatcherActivity activity = dispatch("{\"url\":\"\"}");

        assertTrue(activity.isFinishing());
        // An empty URL starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast uses a custom view, so its text is read from that view's toast_text child,
        // looked up through Res.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(Res.id(app, "toast_text"));
        assertEquals(app.getString(Res.string(app, "invalid_url")), toast.getText().toString());
    }
}
