/*
 * Opens WebViewActivity on a local page, finds its MyWebView in the window's view tree, and hands
 * a url in the app's scheme straight to the view's WebViewClient. The test then reads the activity
 * that the client started and checks the id taken from the link.
 */
package com.taltevo.android.app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's link in the app's scheme, such as an activity's detail link, opens that screen. */
@RunWith(RobolectricTestRunner.class)
public class SchemeLinkTest {

    /**
     * A depth-first search in child order that returns the first MyWebView, or null. The loop
     * condition doubles as the ViewGroup guard, so a leaf view ends the search at once.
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
    public void activityLinkOpensTheActivityDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("key_url", "http://127.0.0.1:8089/park/index.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main looper, so the web view and its client are
        // in place before the search.
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = find(page.getWindow().getDecorView());

        // A true answer means the client handled the link itself instead of letting the web view
        // load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "zl://activity/detail/42"));

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());
        // The 42 comes from the link's last path segment; a missing extra would give the default 0
        // and fail.
        assertEquals(42L, next.getLongExtra("activityId", 0));
    }
}
