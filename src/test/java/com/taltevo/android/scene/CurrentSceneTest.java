/*
 * Starts a server through StandInSession, adds a commercial community named Park and logs a user
 * on. It then opens MainActivity and answers the community picker that MainActivity launches with
 * Park's id. Next it opens a WebViewActivity on a page, calls currentScene through the interface
 * registered as taltevoAndroidBridge, and checks the JavaScript the app evaluates in reply. That
 * reply must contain the token held by SceneHelper, the scene type and Park's id. find walks the
 * view tree to locate the page's WebView.
 */
package com.taltevo.android.scene;

import static com.taltevo.android.modual.StandInSession.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.features.Bridge;
import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.rest.community.CommunityType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import server.StandInServer;
import server.Store;

/**
 * The user's current scene: once he has picked his community on the home, it is that community's
 * scene, which a page reads through the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentSceneTest {

    private StandInServer server;

    @After
    public void tearDown() {
        // Stops the server this test started, whether the test passed or failed.
        server.stop();
    }

    @Test
    public void thePickedCommunityIsTheCurrentScene() throws Exception {
        server = StandInSession.start();
        Store.Community park = server.store().addCommunity(TaltevoApp.getBuildConfigs().namespaceId, "Park",
                CommunityType.COMMERCIAL.getCode());
        StandInSession.logOn(server, "13800138031");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // The picker is started asynchronously, so await keeps polling, and the first
        // started-for-result intent is kept in picker[0].
        await(() -> (picker[0] = shadow.getNextStartedActivityForResult()) != null);
        // Answering RESULT_OK with key_community_id set to Park's id picks the community;
        // MainActivity then builds its fragment, which the next await waits for.
        shadow.receiveResult(picker[0].intent, Activity.RESULT_OK, new Intent().putExtra("key_community_id", park.id));
        await(() -> main.getMainFragment() != null);

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(main, WebViewActivity.class).putExtra("key_url", "http://127.0.0.1:8089/park/index.html")).setup().get();
        // Idling the main looper lets the activity finish setting up its WebView before the view
        // tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(find(web.getWindow().getDecorView()));
        ((Bridge) page.getJavascriptInterface("taltevoAndroidBridge")).indirect(true, "jssdk.user", "currentScene", "{\"cbId\":1,\"arg\":{}}");
        // The reply is evaluated through the main looper, so the looper is idled again before the
        // last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastEvaluatedJavascript();
        // Backslashes are stripped so that escaped quotes in the script compare equal to the plain
        // quotes in the expected fragments.
        js = js.replace("\\", "");
        // The id is matched together with its trailing comma, so a longer id that begins with
        // Park's digits cannot pass.
        assertTrue(js, js.contains("\"sceneToken\":\"" + SceneHelper.getToken() + "\"") && js.contains("\"sceneType\":\"park_tourist\"")
                && js.contains("\"id\":" + park.id + ","));
    }

    /**
     * Depth-first search that returns the first WebView it meets, or null when the tree holds
     * none.
     */
    private static android.webkit.WebView find(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
