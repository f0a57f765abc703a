/*
 * Opens each launch ad screen the way the app does. A router action built from a route url goes
 * through ActionDispatcherActivity, and the intent it starts is checked for the expected screen
 * class. The screen is then built from that intent. The poster test taps the image. The video
 * tests drive the shadow VideoView's prepared and completion listeners, or send a touch.
 * assertOpensTheAdPage holds the shared rule for an ad's action: start WebViewActivity with the
 * page url, finish, and report RESULT_OK.
 */
package com.taltevo.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.taltevo.android.R;
import com.taltevo.android.browser.ui.WebViewActivity;
import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.rest.launchpad.ActionType;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The launch ads, opened by their route urls in a route action (as a launch pad item, a pushed
 * message or a scanned code carries them): a poster counts down and opens its action when tapped; a video plays, hides its
 * cover, opens its action when touched, and ends the ad when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {

    /**
     * JSON action data for a third-party url action. It is Uri-encoded when put in a route's
     * query, so its braces and quotes survive as a single parameter value.
     */
    private static final String AD_PAGE = "{\"url\":\"http://127.0.0.1:8089/promotion.html\"}";

    /** The screen that a route url opens, opened with the intent the router made. */
    private static <T extends Activity> T open(Class<T> screen, String url) {
        // a route action (of a launch pad item, a pushed message or a scanned code) carrying the url
        Activity host = Robolectric.buildActivity(ActionDispatcherActivity.class, ActionDispatcherActivity.getIntent(
                RuntimeEnvironment.getApplication(), ActionType.ROUTER.getCode(), "{\"url\":\"" + url + "\"}")).setup().get();
        // The dispatcher starts the target screen rather than showing it, so its intent is taken
        // from the started-activity queue.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails early if the route maps to a different screen, before the wrong class could be
        // built with the intent.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    /**
     * The started WebViewActivity must carry the url from AD_PAGE under key_url, which shows the
     * action data was decoded and passed on.
     */
    private static void assertOpensTheAdPage(Activity ad) {
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/promotion.html", next.getStringExtra("key_url"));
        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
    }

    @Test
    public void posterCountsDownAndATapOpensItsAction() {
        // timeout=5 with supportSkip=true gives a visible countdown; the action and actionData
        // parameters make the image tappable.
        PosterAdsActivity poster = open(PosterAdsActivity.class, "zl://internal/ads/poster?timeout=5&supportSkip=true&action="
                + ActionType.THIRDPART_URL.getCode() + "&actionData=" + Uri.encode(AD_PAGE));

        View timer = poster.findViewById(R.id.tv_timer);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // Only the fixed suffix is compared, because the number in front of it changes as the
        // countdown runs.
        assertTrue(((android.widget.TextView) timer).getText().toString().endsWith("秒跳过"));
        poster.findViewById(R.id.img).performClick();
        assertOpensTheAdPage(poster);
    }

    @Test
    public void videoPlaysAndEndsTheAdWhenItEnds() {
        VideoAdsActivity video = open(VideoAdsActivity.class, "zl://internal/ads/video?url=" + Uri.encode("file:///sdcard/ad.mp4") + "&timeout=15");
        VideoView player = video.findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals("file:///sdcard/ad.mp4", shadow.getVideoURIString());

        // Calling the prepared listener directly starts playback. Idling the main looper for 300
        // ms then runs the work it posts, such as hiding the cover.
        shadow.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, video.findViewById(R.id.layout_cover).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.tv_timer).getVisibility());
        // This route has no supportSkip, so the timer stays hidden and clicking it must leave the
        // screen open.
        video.findViewById(R.id.tv_timer).performClick(); // no skip for this ad
        assertTrue(!video.isFinishing());

        // Completion alone ends the ad; no action is opened, yet the result is still RESULT_OK.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
    }

    @Test
    public void touchingTheVideoOpensItsAction() {
        VideoAdsActivity video = open(VideoAdsActivity.class, "zl://internal/ads/video?url=" + Uri.encode("file:///sdcard/ad.mp4")
                + "&timeout=15&action=" + ActionType.THIRDPART_URL.getCode() + "&actionData=" + Uri.encode(AD_PAGE));
        // Both events share downTime now and the up comes 50 ms later at the same point, so the
        // view sees one short tap.
        long now = SystemClock.uptimeMillis();
        video.findViewById(R.id.videoview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.findViewById(R.id.videoview).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertOpensTheAdPage(video);
        assertNull(shadowOf(video).getNextStartedActivity()); // the tap opens the page once
    }
}
