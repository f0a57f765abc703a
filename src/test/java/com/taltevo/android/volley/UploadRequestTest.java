/*
 * These tests check how UploadRequest sends a file. The first test runs a JDK HttpServer on a free
 * loopback port that records each request's URI and body and answers with a fixed JSON reply. It
 * points VolleyTrigger at that server, stores a token, and uploads an uncompressed temp file. It
 * pumps the main looper until a callback reports, then checks the delivered uri and url, the path
 * with its token, and the multipart part. The second test listens with a bare ServerSocket behind
 * an https base URL and reads only the first byte the client sends.
 */
package com.taltevo.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.volley.vendor.UploadRequest;
import com.taltevo.android.volley.vendor.UploadRestCallback;
import com.taltevo.android.volley.vendor.response.UploadRestResponse;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;
import com.taltevo.android.volley.vendor.tools.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** UploadRequest posts the file as multipart to the content server, with the token, and parses the reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadRequestTest {

    /**
     * Kept in a field so tearDown can stop it even after a failed assertion.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The second test never assigns this field, so it stays null there.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void uploadsFileAndDeliversUploadedUri() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when building the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // The handler runs on the server's own thread, while the test thread reads this list
            // after the loop.
            synchronized (seen) {
                seen.add(exchange.getRequestURI().toString());
                seen.add(body.toString("UTF-8"));
            }
            byte[] reply = "{\"errorCode\":200,\"response\":{\"uri\":\"cs://1/a\",\"url\":\"http://files/a\"}}"
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The base path is "/evh", yet the expected request path is "/upload/audio/mp3" without
        // it, so only the host and port matter here.
        VolleyTrigger.initialize(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/evh", "/cache/",
                new NetStateHelper(app));
        // commit writes before returning, so the token is stored before call() runs.
        app.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(Preferences.KEY_TOKEN, "tk1").commit();
        // The test expects the file's ".mp3" name to appear as "audio/mp3" in the path and as
        // filename "mp3".
        File file = new File(Files.createTempDirectory("up").toFile(), "voice.mp3");
        Files.write(file.toPath(), "ID3-audio-bytes".getBytes("UTF-8"));

        List<String> results = new ArrayList<>();
        UploadRequest request = new UploadRequest(app, file.getPath(), new UploadRestCallback() {
            @Override
            public void onUploadComplete(UploadRequest transfer, UploadRestResponse response) {
                results.add(response.getResponse().getUri() + " " + response.getResponse().getUrl());
            }

            @Override
            public void onUploadFailed(UploadRequest transfer, String errorMessage) {
                results.add("failed");
            }
        });
        // Compression is turned off so that the body must carry the written bytes unchanged, which
        // the last assertion looks for.
        request.setNeedCompress(false);
        request.call();
        // Callbacks arrive on the paused main looper, so it is idled on each pass; the 10-second
        // deadline makes a lost reply fail the assertions instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(List.of("cs://1/a http://files/a"), results);
        assertEquals("/upload/audio/mp3?token=tk1", seen.get(0));
        // The body is passed as the failure message so a mismatch prints what was sent.
        assertTrue(seen.get(1), seen.get(1).contains("name=\"upload_file\"; filename=\"mp3\""));
        assertTrue(seen.get(1).contains("ID3-audio-bytes"));
    }

    /** With an https REST server the upload opens with a TLS handshake, where plain http would send the token in clear. */
    @Test
    public void uploadTakesTheSchemeOfTheServer() throws Exception {
        try (ServerSocket port = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // A client that never connects makes accept time out after 10 seconds instead of
            // blocking the test.
            port.setSoTimeout(10000);
            Application app = RuntimeEnvironment.getApplication();
            VolleyTrigger.initialize(app, "https://127.0.0.1:" + port.getLocalPort() + "/evh", "/cache/",
                    new NetStateHelper(app));
            app.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putString(Preferences.KEY_TOKEN, "tk1").commit();
            File file = new File(Files.createTempDirectory("up").toFile(), "voice.mp3");
            Files.write(file.toPath(), "ID3-audio-bytes".getBytes("UTF-8"));
            // No callback is passed, because no reply is ever sent back.
            UploadRequest request = new UploadRequest(app, file.getPath(), null);
            request.setNeedCompress(false);
            request.call();

            try (Socket connection = port.accept()) {
                assertEquals(0x16, connection.getInputStream().read()); // a TLS handshake record, not "POST /upload..."
            }
        }
    }
}
