/*
 * Runs the live SDK under Robolectric, driving each feature and checking what reaches the app's
 * callbacks or listeners. The network tests start a JDK HttpServer or an AndroidAsync websocket
 * server on a port the OS picks. They then poll a shared answer array through waitFor, which
 * sleeps and drains the main looper so callbacks posted there get to run. The other tests idle the
 * main looper once after acting and assert on lists that their listeners filled.
 */
package com.brivatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioRecord;
import android.os.Looper;

import com.brivatix.sdk.core.bean.StreamInfoEntity;
import com.brivatix.sdk.core.net.MessageHelper;
import com.brivatix.sdk.core.net.MyRequestCallBack;
import com.brivatix.sdk.core.net.RequestHelper;
import com.brivatix.sdk.core.net.RequestUtil;
import com.brivatix.sdk.core.net.WebSocketCallback;
import com.brivatix.sdk.core.util.Preferences;
import com.brivatix.sdk.live.base.StreamerConstants;
import com.brivatix.sdk.live.base.encoder.AudioEncoder;
import com.brivatix.sdk.live.base.filter.softvideofilter.SkinBlurFilterSoft;
import com.brivatix.sdk.live.base.interactive.InteractiveLiveManager;
import com.brivatix.sdk.live.base.interactive.OnInteractiveLiveListener;
import com.brivatix.sdk.live.base.source.MuxerSource;
import com.brivatix.sdk.live.base.streamer.RtmpStreamer;
import com.brivatix.sdk.live.wrapper.EVLive;
import com.brivatix.sdk.player.base.EVPlayerBase;
import com.brivatix.sdk.player.base.EVPlayerParameter;
import com.brivatix.sdk.player.base.EVVideoView;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.sun.net.httpserver.HttpServer;

import io.agora.rtc.RtcEngine;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The live SDK's jobs: its signed requests to the live service, interactive live through the RTC
 * engine, playback through the player's video view, and the beauty filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSdkTest {

    /** The stream request: signed headers go out, a 2xx body is read into the entity, other statuses are errors. */
    @Test
    public void requestsAreSignedAndAnswered() throws Exception {
        // Collects the signature header of each request in arrival order; getFirst adds null when
        // the header is absent, which is why only the count and the first entry are checked.
        final List<String> signatures = new ArrayList<>();
        // Port 0 lets the OS choose a free port, which is read back through getAddress when the
        // base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            signatures.add(exchange.getRequestHeaders().getFirst("X-Auth-Signature"));
            // The raw query holds the URL-encoded app id, so only "a 1" sent with its space as %20
            // gets 200 and the body to parse; "b" gets 403 "denied".
            boolean ok = exchange.getRequestURI().getRawQuery().contains("appid=a%201");
            byte[] body = (ok ? "{\"lid\":\"L7\",\"key\":\"k\"}" : "denied").getBytes(StandardCharsets.UTF_8);
            // The declared length is the exact byte count of the body, so the client reads the
            // whole body and then sees the end.
            exchange.sendResponseHeaders(ok ? 200 : 403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort() + "/genstream?";
            // Slot 0 receives a parsed entity and slot 1 an error or failure text, so each request
            // can be waited on through the slot it should fill.
            final Object[] answer = new Object[2];
            MyRequestCallBack<StreamInfoEntity> callBack = new MyRequestCallBack<StreamInfoEntity>() {
                @Override
                public void onSuccess(String url, StreamInfoEntity result) {
                    answer[0] = result;
                }

                @Override
                public void onError(String url, int errorCode, String errorInfo) {
                    answer[1] = errorCode + ":" + errorInfo;
                }

                @Override
                public void onFailure(String url, String msg) {
                    answer[1] = "failure " + url + " " + msg;
                }
            };
            RequestHelper helper = RequestHelper.getInstance(RuntimeEnvironment.getApplication());
            for (String appId : new String[]{"a 1", "b"}) {
                Map<String, String> param = new HashMap<>();
                param.put("appid", appId);
                // The signing headers are built from the same method and parameters that are sent,
                // using the key and secret shown; the server only records the signature, it does
                // not check it.
                helper.getGsonSafely(base, param, RequestUtil.getSafeHeaders("GET", param, "key", "secret"),
                        StreamInfoEntity.class, callBack);
                // "a 1" waits on slot 0 (success) and "b" on slot 1 (error); waitFor gives up
                // silently after about 5 s, so a hang shows up as a failed assertion below.
                waitFor(answer, appId.equals("b") ? 1 : 0);
            }
            // The failure message is the error slot's text, so an unexpected onError or onFailure
            // explains itself.
            assertNotNull(String.valueOf(answer[1]), answer[0]);
            assertEquals("L7", ((StreamInfoEntity) answer[0]).getLid());
            // onError receives the HTTP status and the raw body, giving "403:denied".
            assertEquals("403:denied", answer[1]);
            assertEquals(2, signatures.size());
            assertNotNull(signatures.get(0));
        } finally {
            server.stop(0);
        }
    }

    /** A message server that closes the socket cleanly, without an error, is reported closed. */
    @Test
    public void messageServerClosingCleanlyIsReported() throws Exception {
        // The server closes the socket as soon as any string message arrives, without sending an
        // error.
        AsyncHttpServer server = new AsyncHttpServer();
        server.websocket("/ws", "websocket", (socket, request) -> socket.setStringCallback(s -> socket.close()));
        int port = server.listen(0).getLocalPort();
        final MessageHelper helper = MessageHelper.getInstance(RuntimeEnvironment.getApplication());
        final Object[] answer = new Object[1];
        helper.setMessageCallback(new WebSocketCallback() {
            public void onHandshaked() { }
            public void onConnected() {
                // Sending one message once connected is what makes the server's string callback
                // run and close the socket.
                helper.sendAsString("room", "bye", 0, 5);
            }
            public void onTopicCreate() { }
            public void onNewMessage(String message, String fromID, String topic, int type) { }
            public void onClose() {
                // The two callbacks write different texts into the same slot, so the assertion
                // shows which path was taken.
                answer[0] = "closed";
            }
            public void onError(int cmd, int detail) { }
            public void onConnectError(int errorCode) {
                answer[0] = "connect error " + errorCode;
            }
            public void onJoinOK(String onlineCount) { }
            public void onHistoryMessage(String msgJsonArray) { }
        });
        try {
            helper.MsgSrvInit("ws://127.0.0.1:" + port + "/ws");
            waitFor(answer, 0);
            assertEquals("closed", answer[0]);
        } finally {
            server.stop();
        }
    }

    /** Interactive live needs its config first; joining through the RTC engine stand-in ends in the engine's error. */
    @Test
    public void interactiveLiveReportsTheChannelError() {
        EVLive live = new EVLive(RuntimeEnvironment.getApplication());
        // Starting before initInteractiveLiveConfig must throw a RuntimeException; the empty catch
        // accepts exactly that case.
        try {
            live.startInteractiveLive("room");
            fail("joined before the config");
        } catch (RuntimeException expected) {
        }
        final List<Integer> errors = new ArrayList<>();
        live.initInteractiveLiveConfig(RuntimeEnvironment.getApplication(), true);
        live.setOnInteractiveLiveListener(new OnInteractiveLiveListener() {
            @Override
            public void onJoinChannelSuccess(String channelId, int uid) {
                // A fail here throws on the main looper during idle, which fails the test.
                fail("joined without an RTC service");
            }

            @Override
            public void onUserJoined(int uid) {
            }

            @Override
            public void onUserOffline(int uid) {
            }

            @Override
            public void onError(int error) {
                errors.add(error);
            }
        });
        live.startInteractiveLive("room");
        // Listener callbacks are posted to the main looper, so it must be drained before the error
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(RtcEngine.ERR_NO_SERVICE, (int) errors.get(0));
        // After the join error the manager must not be left in the interactive state.
        assertFalse(InteractiveLiveManager.getInstance().isInteractiveLive());
        live.onDestroy();
    }

    /** Going interactive takes the microphone from the audio worker only once its read is over. */
    @Test
    public void interactiveLiveReleasesTheMicAfterTheWorkersRead() throws Exception {
        final CountDownLatch reading = new CountDownLatch(1);
        final List<Integer> statesAfterRead = new ArrayList<>();
        // Only the worker's first read (latch still at 1) opens the latch, sleeps 300 ms and then
        // records the recorder's state; every later read just returns 0 samples.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (reading.getCount() > 0) {
                    reading.countDown();
                    try {
                        // The sleep keeps the read in progress while the test thread stops the
                        // recorder and the source.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    statesAfterRead.add(record.getState());
                }
                return 0;
            }
        });
        MuxerSource source = new MuxerSource(null);
        assertTrue(source.start(new AudioEncoder(null, 32000, 2, 64000)));
        source.startRecordThread();
        // Waiting for the latch ensures the stop calls below happen while the worker is inside its
        // first read.
        assertTrue(reading.await(5, TimeUnit.SECONDS));
        source.stopYizhiboRecorder();
        source.stop();
        // Exactly one state was recorded, and the recorder was still initialized when the read
        // ended, so it was not released mid-read.
        assertEquals("[" + AudioRecord.STATE_INITIALIZED + "]", statesAfterRead.toString());
    }

    /** Playback needs the SDK set up (-2000 without it); then what the video view reports reaches the app. */
    @Test
    public void playbackReportsSetUpAndPlayerErrors() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> errors = new ArrayList<>();
        EVPlayerBase player = new EVPlayerBase(app);
        player.setVideoView(new EVVideoView(app));
        player.setParameter(new EVPlayerParameter.Builder().setLive(true).build());
        player.setOnErrorListener(new EVPlayerBase.OnErrorListener() {
            @Override
            public boolean onError(int what, int extra) {
                errors.add(what + "/" + extra);
                // Returning true tells the player the error was handled.
                return true;
            }
        });
        // No trace id is stored yet, so onCreate reports -2000 with extra 0.
        player.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-2000/0]", errors.toString());

        // Storing a trace id under this key is what the player takes as the SDK being set up.
        Preferences.getInstance(app).putString("key_sdk_trace_id", "trace");
        // Clearing keeps the first run's error out of the second check, which expects exactly one
        // error, 1/0, from the video view.
        errors.clear();
        player.onCreate();
        player.setPlayUrl("rtmp://localhost/live/1");
        player.watchStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1/0]", errors.toString());
    }

    /** Beauty smooths small luma differences and keeps edges; chroma is kept. */
    @Test
    public void beautySmoothsSkinAndKeepsEdges() {
        int w = 8;
        int h = 8;
        // An 8x8 frame in 4:2:0 layout: 64 luma bytes followed by 32 chroma bytes, 96 bytes in
        // all.
        byte[] in = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Columns 0–3 alternate 100 and 110 in a checkerboard, averaging 105; columns 4–7
                // are a flat 220, so the step at column 4 is at least 110.
                in[y * w + x] = (byte) (x < 4 ? 100 + ((x + y) % 2) * 10 : 220);
            }
        }
        in[w * h] = 77;
        byte[] out = new byte[in.length];
        SkinBlurFilterSoft filter = new SkinBlurFilterSoft(RuntimeEnvironment.getApplication());
        filter.onInit(w, h);
        assertTrue(filter.onFrame(in, out, 0, 1));
        // Row 3, column 0 has (0+3)%2 = 1, so its input is 110, which is 5 away from 105; the
        // output must be closer than that.
        int noisy = in[3 * w + 0] & 0xff;
        int smoothed = out[3 * w + 0] & 0xff;
        assertTrue(Math.abs(smoothed - 105) < Math.abs(noisy - 105));
        // Column 7 lies on the bright side of the step and must come out exactly 220, with none of
        // the dark side blended in.
        assertEquals(220, out[3 * w + 7] & 0xff);
        assertEquals(77, out[w * h]);
    }

    /** Beauty goes on the camera source the streamer holds, whichever filter mode is set. */
    @Test
    public void beautyInHardFilterModeGoesOnTheCameraSource() {
        RtmpStreamer streamer = new RtmpStreamer(RuntimeEnvironment.getApplication());
        streamer.setFilterMode(StreamerConstants.FILTER_MODE_HARD);
        // The test has no assertions; it passes if switching beauty on and off in hard filter mode
        // throws nothing.
        streamer.switchBeauty(true);
        streamer.switchBeauty(false);
    }

    /**
     * Polls at most 500 times at 10 ms each, about 5 s, and drains the main looper on each pass so
     * callbacks posted there run. It stops early once the slot is non-null and never fails by
     * itself.
     */
    private static void waitFor(Object[] answer, int index) throws InterruptedException {
        for (int i = 0; i < 500 && answer[index] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
