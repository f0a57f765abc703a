/*
 * Resets two process-wide singletons and installs a media info provider before TaltevoApp's own
 * startup runs, so that startup creates fresh instances.
 */
package com.taltevo.android.app;

import com.taltevo.android.cache.provider.CacheDBHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app as the tests run it (robolectric.properties): TaltevoApp itself, with the media info that
 * Robolectric's MediaPlayer asks for before the notification sound's data source is set. Each test's
 * app opens its own cache database, as a new install would, not the one an earlier test's app left open,
 * and has its own event bus, as a new process would, which the screens an earlier test left open do not hear.
 */
public class TestTaltevoApp extends TaltevoApp {

    @Override
    public void onCreate() {
        // Clearing the cached helper makes super.onCreate build a new one for this application.
        ReflectionHelpers.setStaticField(CacheDBHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Every data source gets an empty MediaInfo, so setting any source succeeds; this is also
        // what lets the voice files in the web view tests play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
    }
}
