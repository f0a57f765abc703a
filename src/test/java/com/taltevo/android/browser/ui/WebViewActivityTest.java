/*
 * Opens WebViewActivity on a fixed local page and reaches its MyWebView through Robolectric's
 * ShadowWebView, which records the last loaded URL, the last evaluated JavaScript and the
 * registered JS interfaces. Most tests fetch the object named taltevoAndroidBridge and call
 * indirect with a module, a method and a JSON payload carrying cbId and arg. They then drain the
 * main looper and read the JavaScript sent back, which begins with taltevo$callback.on and the
 * call's cbId. Other checks cover which pages get device details injected, what a pay call starts
 * and how the page hears its end, repeated voice playback, and that receivers registered through
 * bridge calls are gone once the activity is destroyed.
 */
package com.taltevo.android.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.taltevo.android.browser.JsCallbackStatus;
import com.taltevo.android.browser.MyWebView;
import com.taltevo.android.browser.features.Bridge;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.pay.zuolin.ZLPayActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.user.LogonCommandResponse;
import com.taltevo.rest.user.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web view screen loads the page it is opened with, and a call the page makes through the JS
 * bridge runs its handler, whose answer goes back to the page's callback; a pay call opens the pay
 * screen (whose payment stand-ins answer unpaid) and the page hears how it ended.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Passed through the key_url extra. The device-details test sets the server base to this same
     * host and port, so the page counts as the server's own.
     */
    private static final String PAGE = "http://127.0.0.1:8089/park/index.html";

    /**
     * Depth-first search of the view tree that returns the first MyWebView found, or null if the
     * tree holds none.
     */
    private static MyWebView find(View view) {
        if (view instanceof MyWebView) {
            return (MyWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MyWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draining the main looper runs the tasks posted during setup, so the shadow's state is
     * complete before a test reads it.
     */
    private static WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("key_url", PAGE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void loadsThePageAndAnswersABridgeCall() {
        // A user with uid 5 is logged on and cached with community 240 before the activity opens,
        // so currentCommunity has a community to answer with.
        Application app = RuntimeEnvironment.getApplication();
        LogonCommandResponse logon = new LogonCommandResponse();
        logon.setUid(5L);
        logon.setLoginToken("t");
        LocalPreferences.logonSuccess(app, "13800138003", "", logon);
        UserInfo user = new UserInfo();
        user.setId(5L);
        user.setCommunityId(240L);
        UserCacheSupport.update(app, user);

        // The decor view is the root of the whole window, so find reaches the web view wherever
        // the layout places it.
        ShadowWebView shadow = shadowOf(find(open().getWindow().getDecorView()));
        assertEquals(PAGE, shadow.getLastLoadedUrl());

        // The interface is looked up by the name the activity registers it under; a different name
        // yields null and the bridge call throws.
        Bridge bridge = (Bridge) shadow.getJavascriptInterface("taltevoAndroidBridge");
        // cbId 3 comes back inside the callback string, which is how the answer is matched to this
        // call.
        bridge.indirect(true, "jssdk.user", "currentCommunity", "{\"cbId\":3,\"arg\":{}}");
        // Draining the looper runs any answer queued on the main thread before the JavaScript is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadow.getLastEvaluatedJavascript();
        // The evaluated JavaScript doubles as the assertion message, so a failure shows what was
        // sent.
        assertTrue(js, js.startsWith("taltevo$callback.on('3',"));
        // 240 is the community id cached in the setup above.
        assertTrue(js, js.contains("240"));
    }

    /** The device and app details go to a page of the app's own server, not to an outside page it links to. */
    @Test
    public void deviceDetailsGoOnlyToTheServersOwnPages() {
        StaticUtils.setServerBase("http://127.0.0.1:8089");
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication()); // as a device's web view does
        MyWebView view = find(open().getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(view);
        // The test calls the client's page callbacks itself, because the shadow's loadUrl only
        // records the URL.
        shadow.getWebViewClient().onPageStarted(view, PAGE, null);
        shadow.getWebViewClient().onPageFinished(view, PAGE);
        // For the server's own page, the injected script sets taltevo.os.
        assertTrue(shadow.getLastEvaluatedJavascript().contains("taltevo.os="));

        String outside = "http://outside.example/page.html";
        // Loading the URL first makes it the web view's current page before its callbacks run.
        view.loadUrl(outside);
        shadow.getWebViewClient().onPageStarted(view, outside, null);
        shadow.getWebViewClient().onPageFinished(view, outside);
        String js = shadow.getLastEvaluatedJavascript();
        // The outside page still gets script that mentions onTaltevoReady, but none that sets
        // taltevo.os.
        assertTrue(js, js.contains("onTaltevoReady") && !js.contains("taltevo.os="));
    }

    /** The page's pay call opens the pay screen for its order; left unpaid, the page hears "cancel". */
    @Test
    public void pageCallOpensPaymentAndHearsItsOutcome() {
        WebViewActivity activity = open();
        ShadowWebView shadow = shadowOf(find(activity.getWindow().getDecorView()));
        Bridge bridge = (Bridge) shadow.getJavascriptInterface("taltevoAndroidBridge");
        // The arg carries every order field, timestamp included. The next test sends the same call
        // without timestamp.
        bridge.indirect(true, "jssdk.payment", "pay", "{\"cbId\":4,\"arg\":{\"subject\":\"Parking\",\"body\":\"One month\","
                + "\"total_fee\":\"1.50\",\"out_trade_no\":\"W7\",\"order_type\":\"wuyelanmu\",\"signature\":\"s\","
                + "\"app_key\":\"k\",\"timestamp\":1700000000,\"random_num\":42}}");
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes and returns the earliest intent the activity started,
        // here the pay screen's.
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZLPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals("W7", payIntent.getStringExtra(ZLPayActivity.KEY_ORDER_NO));
        // The pay screen is built from the intent the web page started, so it reads the order from
        // the same extras.
        ZLPayActivity pay = Robolectric.buildActivity(ZLPayActivity.class, payIntent).setup().get();
        // A total_fee of 1.50 is shown with a yuan sign in front.
        assertEquals("￥1.50", ((TextView) pay.findViewById(Res.id(pay, "tv_total"))).getText().toString());
        // Leaving with back, without paying, ends the payment, and the answer to callback 4
        // follows.
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadow.getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("taltevo$callback.on('4',"));
        // The STATUS key must be present and CANCEL must be the last value of the object, right
        // before the closing brace.
        assertTrue(js, js.contains(JsCallbackStatus.STATUS) && js.contains(":" + JsCallbackStatus.CANCEL + "}"));
    }

    /** A pay call that lacks its order's time opens no pay screen, and the page hears the failure. */
    @Test
    public void payCallLackingAFieldFailsToThePage() {
        WebViewActivity activity = open();
        ShadowWebView shadow = shadowOf(find(activity.getWindow().getDecorView()));
        Bridge bridge = (Bridge) shadow.getJavascriptInterface("taltevoAndroidBridge");
        bridge.indirect(true, "jssdk.payment", "pay", "{\"cbId\":5,\"arg\":{\"subject\":\"Parking\",\"body\":\"One month\","
                + "\"total_fee\":\"1.50\",\"out_trade_no\":\"W8\",\"order_type\":\"wuyelanmu\",\"signature\":\"s\","
                + "\"app_key\":\"k\",\"random_num\":42}}");
        shadowOf(Looper.getMainLooper()).idle();

        // A null result means the activity started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        String js = shadow.getLastEvaluatedJavascript();
        // Callback 5 is sent with the literal undefined as its second argument.
        assertTrue(js, js != null && js.startsWith("taltevo$callback.on('5',undefined,"));
    }

    /** A second voice played while the first plays stops the first and plays, its page hearing it start. */
    @Test
    public void secondVoicePlaysOverTheFirst() throws Exception {
        WebViewActivity activity = open();
        ShadowWebView shadow = shadowOf(find(activity.getWindow().getDecorView()));
        Bridge bridge = (Bridge) shadow.getJavascriptInterface("taltevoAndroidBridge");
        // The loop index is both the cbId and part of the file name, so each play has its own file
        // and its own callback. The second play begins while the first is still set.
        for (int i = 6; i <= 7; i++) {
            File voice = new File(activity.getCacheDir(), "voice" + i + ".amr");
            try (FileOutputStream out = new FileOutputStream(voice)) {
                // The file holds four bytes; the test checks only the callback, not the sound.
                out.write(new byte[] {1, 2, 3, 4});
            }
            // The url is the file's path under the cache directory.
            bridge.indirect(false, "android.audioPlayer", "play", "{\"cbId\":" + i + ",\"arg\":{\"url\":\"" + voice + "\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadow.getLastEvaluatedJavascript();
            // The check runs inside the loop, so each play's callback is seen before the next play
            // starts.
            assertTrue(js, js != null && js.startsWith("taltevo$callback.on('" + i + "',"));
        }
    }

    /** How many receivers hear the action among the app's local broadcasts. */
    private static int listening(String action) throws Exception {
        // Reads LocalBroadcastManager's private mActions field by reflection. It maps an action to
        // its receiver records, and an action never registered has no entry, hence the null check
        // that returns 0.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        // The cast is unchecked; only the list's size is used, so the record type does not matter.
        List<?> records = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        return records == null ? 0 : records.size();
    }

    /** A page that heard back presses and shared, once closed, leaves none of its receivers behind. */
    @Test
    public void closedPageLeavesNoReceiver() throws Exception {
        // The back-pressed and share actions that the two bridge calls below register receivers
        // for.
        String back = "com.taltevo.park.xmtec.localaction.webview_back_pressed", share = "com.taltevo.park.xmtec.localaction.wx_share";
        // The counts are taken first, so receivers left by earlier tests sharing the same manager
        // do not skew the checks.
        int backs = listening(back), shares = listening(share);
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("key_url", PAGE)).setup();
        Bridge bridge = (Bridge) shadowOf(find(page.get().getWindow().getDecorView())).getJavascriptInterface("taltevoAndroidBridge");
        // Each of the two calls adds exactly one receiver for its action, as the +1 checks show.
        bridge.indirect(true, "jssdk.device", "onBackPressed", "{\"cbId\":8,\"arg\":{}}");
        bridge.indirect(true, "jssdk.share", "share", "{\"cbId\":9,\"arg\":{\"title\":\"Park news\",\"link\":\"http://park/news\"}}");
        // Draining the looper lets any registration queued by the bridge calls run before the
        // counts are taken.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(backs + 1, listening(back));
        assertEquals(shares + 1, listening(share));

        // Taking the activity through pause, stop and destroy must unregister both receivers,
        // bringing the counts back to their starting values.
        page.pause().stop().destroy();
        assertEquals(backs, listening(back));
        assertEquals(shares, listening(share));
    }
}
