/*
 * Builds each live video screen under Robolectric and waits for it to close by itself. A local
 * await idles the main looper while it polls. The streaming and playback screens get the same
 * extras, and their title must show before they close. Each test then checks how the screen ended:
 * a cancelled result for auth, and a particular toast for the other two.
 */
package com.taltevo.android.plugin.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.plugin.live.auth.LiveAuthActivity;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The live video screens with neither the video service nor the native streamer and player at
 * hand: each opens from its extras and fails cleanly, the auth step closing cancelled, the
 * streamer closing with the camera's toast, the player closing with its
 * toast.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {

    /**
     * Polls for up to 20 seconds, running queued main-thread work each round; the assertion fails
     * the test once the deadline has passed.
     */
    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The liveTitle extra is the text each screen must show in tv_title.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("vid", "v1")
                .putExtra("uri", "pushlocate?lid=v1").putExtra("liveTitle", "Opening");
    }

    @Test
    public void authClosesCancelledWithoutTheVideoService() throws Exception {
        // Built with no extras at all.
        LiveAuthActivity auth = Robolectric.buildActivity(LiveAuthActivity.class).setup().get();
        await(auth::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
    }

    @Test
    public void streamingWithoutCameraAndStreamerClosesWithItsToast() throws Exception {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent(LiveActivity.class)).setup().get();
        assertEquals("Opening", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
        await(live::isFinishing);
        assertEquals(live.getString(R.string.title_call_camera_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackWithoutThePlayerClosesWithItsToast() throws Exception {
        PlaybackActivity playback = Robolectric.buildActivity(PlaybackActivity.class,
                intent(PlaybackActivity.class)).setup().get();
        assertEquals("Opening", ((TextView) playback.findViewById(R.id.tv_title)).getText().toString());
        await(playback::isFinishing);
        // showedToast matches any toast shown, not just the latest one, so a later toast cannot
        // hide this one.
        assertTrue(ShadowToast.showedToast(playback.getString(R.string.msg_init_error)));
    }
}
