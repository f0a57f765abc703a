package com.taltevo.android.app;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as the tests run it (robolectric.properties): TaltevoApp itself, with the media info that
 * Robolectric's MediaPlayer asks for before the notification sound's data source is set.
 */
public class TestTaltevoApp extends TaltevoApp {

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        super.onCreate();
    }
}
