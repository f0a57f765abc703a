/*
 * Checks the launch ad's preload from route to disk. setUp starts the session's REST server and a
 * local HTTP host that serves a one-entry zip archive. The test publishes an image ad whose
 * content url points at that host, then sends a router action through ActionDispatcherActivity to
 * get the service intent it starts. It runs AdsPreloadService with that intent and waits for the
 * kept ad and the unpacked file. tearDown stops both servers, so each test gets fresh ports.
 */
package com.taltevo.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.dispatcher.ActionDispatcherActivity;
import com.taltevo.android.modual.StandInSession;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.pushserver.PushServer;
import com.taltevo.rest.launchad.LaunchAdType;
import com.taltevo.rest.launchpad.ActionType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * The launch ad's preload, started by its route in a route action: it fetches the published ad, downloads its
 * content archive and unpacks it in the ads folder, and keeps the ad it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsPreloadServiceTest {

    /**
     * Shared by the test, the preferences lookup and the ads folder lookup, so all of them see the
     * same application's storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private HttpServer contentHost;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
        // The archive is built once in memory and served unchanged on every request, so a repeat
        // download gets the same bytes.
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            zip.putNextEntry(new ZipEntry("poster.png"));
            zip.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
            zip.closeEntry();
        }
        // Port 0 lets the system pick a free port; the test reads it back from getAddress() to
        // build the content url.
        contentHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        contentHost.createContext("/ads/spring-1.zip", exchange -> {
            // The declared length equals the archive's size, so the client reads exactly the zip
            // bytes and then sees the body end.
            exchange.sendResponseHeaders(200, archive.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(archive.toByteArray());
            }
        });
        contentHost.start();
    }

    @After
    public void tearDown() {
        contentHost.stop(0);
        server.stop();
    }

    @Test
    public void preloadKeepsThePublishedAdAndItsContent() throws Exception {
        String content = "http://127.0.0.1:" + contentHost.getAddress().getPort() + "/ads/spring-1.zip";
        server.launchAd.publish(LaunchAdType.IMAGE.getCode(), content, 5, (byte) 1);

        Activity host = Robolectric.buildActivity(ActionDispatcherActivity.class, ActionDispatcherActivity.getIntent(
                app, ActionType.ROUTER.getCode(), "{\"url\":\"zl://internal/ads/preload\"}")).setup().get();
        Intent start = shadowOf(host).getNextStartedService();
        // The app's own start can queue PushServer starts ahead of the preload's; they are
        // skipped, and the first other started service ends the loop.
        while (PushServer.class.getName().equals(start.getComponent() == null ? null : start.getComponent().getClassName())) {
            start = shadowOf(host).getNextStartedService(); // the app's start
        }
        assertEquals("com.taltevo.park.xmtec.service.adsPreload", start.getAction());

        // Flags 0 and start id 1 deliver the router's intent as the service's first command.
        Robolectric.buildService(AdsPreloadService.class, start).create().startCommand(0, 1);
        // The download and unpack run asynchronously, so the test polls until the kept ad in
        // preferences names the content url before it checks the file.
        StandInSession.await(() -> LocalPreferences.getString(app, "adsPreload", "").contains(content));
        assertTrue(new File(Ads.getTargetDir(app), "poster.png").exists());
    }
}
