/*
 * Registers a ChangeNotifier on two cache URIs with a listener that records each Uri it reports.
 * It then fires a change on a child of one watched URI and drains the main looper so the callback
 * runs. After unregister it fires a change again and checks that nothing further is recorded.
 */
package com.taltevo.android.cache.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A screen hears of changes to the cache URIs it watches, with the very Uri object it named (the
 * screens compare by reference), and hears nothing once unregistered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeNotifierTest {

    /**
     * These are two distinct watched URIs, and the first notification names only a child of
     * ENTITY, so POST must not be reported then.
     */
    private static final Uri POST = Uri.parse("content://com.taltevo.park.xmtec.phoenix.cacheprovider/post");
    private static final Uri ENTITY = Uri.parse("content://com.taltevo.park.xmtec.phoenix.cacheprovider/entity");

    @Test
    public void tellsTheWatchedUriUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Uri> dirty = new ArrayList<>();
        ChangeNotifier notifier = new ChangeNotifier(app, new Uri[]{POST,
                ENTITY}, new ChangeNotifier.ContentListener() {
            @Override
            public void onContentDirty(Uri uri) {
                dirty.add(uri);
            }
        }).register();

        // The changed URI is ENTITY with "3" appended, a child rather than ENTITY itself, yet the
        // listener is expected to receive the registered ENTITY object.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(ENTITY, "3"), null);
        // Idling the paused main looper runs the callbacks posted to it; without this the list
        // would still be empty when its size is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dirty.size());
        assertSame(ENTITY, dirty.get(0));

        notifier.unregister();
        app.getContentResolver().notifyChange(POST, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry: the POST change made after unregister added nothing.
        assertEquals(1, dirty.size());
    }
}
