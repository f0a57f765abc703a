/*
 * Sends RestRequestBase calls through RestRequestManager to a loopback server under the /evh base
 * and records the callback sequence in events. The server logs each request's method, URI and body
 * in seen, and picks its envelope by how the path ends: /ok succeeds, /nocode has no errorCode,
 * /offline is a real 401, and anything else carries errorCode 10001. setUp turns on reconnect
 * support with an offline callback and stores the token tk1 before any request is made.
 */
package com.taltevo.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;
import com.taltevo.android.volley.vendor.tools.Preferences;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.StringRestResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * RestRequestBase through GsonRequest and RestRequestManager, as TaltevoApp sets them up, against a
 * loopback server that answers each path with a fixed envelope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestRequestBaseTest {

    public static class Command {
        /**
         * These fields are posted as the form body. The expected encoding writes the list as
         * ids[0] and ids[1] with the brackets escaped, and the space in name as a plus.
         */
        private Long groupId = 7L;
        private String name = "a b";
        private List<Long> ids = Arrays.asList(1L, 2L);
    }

    private HttpServer server;
    private final List<String> seen = new ArrayList<>();
    /**
     * Holds states, responses, errors and offline calls in the order they happen. Each run stops
     * on DONE or QUIT.
     */
    private final List<String> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            String path = exchange.getRequestURI().getPath();
            synchronized (seen) {
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            }
            String reply;
            int status = 200;
            if (path.endsWith("/ok")) {
                reply = "{\"errorCode\":200,\"response\":\"done\"}";
            } else if (path.endsWith("/nocode")) {
                reply = "{\"response\":\"done\"}";
            } else if (path.endsWith("/offline")) {
                status = 401;
                reply = "{\"errorCode\":401,\"errorDescription\":\"unauthorized\"}";
            } else {
                reply = "{\"errorCode\":10001,\"errorDescription\":\"no such group\"}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        VolleyTrigger.initialize(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/evh",
                "/cache/", new NetStateHelper(app));
        VolleyTrigger.getNetHelper().resume();
        VolleyTrigger.setSupportReconnect(true);
        // Reports the offline hook as an event, so its place in the sequence can be asserted.
        VolleyTrigger.setsOfflineCallback((Context context, RestRequestBase request) ->
                events.add("offline " + request.getApi()));
        // commit writes the token at once, so the first request already finds it.
        app.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(Preferences.KEY_TOKEN, "tk1").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private RestRequestBase run(String api) throws Exception {
        RestRequestBase request = new RestRequestBase(app, new Command());
        request.setApi(api);
        request.setRestCallback(new RestCallback() {
            @Override
            public void onRestStateChanged(RestRequestBase r, RestRequestBase.RestState state) {
                events.add(state.name());
            }

            @Override
            public boolean onRestComplete(RestRequestBase r, RestResponseBase response) {
                events.add("complete " + ((StringRestResponse) response).getResponse());
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase r, int errorCode, String errDesc) {
                events.add("error " + errorCode + " " + errDesc);
                return true;
            }
        });
        // The loop idles the main looper every 10 ms so that posted callbacks run. It stops on a
        // DONE or QUIT event or after 10 seconds.
        RestRequestManager.addRequest(request.call(), this);
        long end = System.currentTimeMillis() + 10000;
        while (!events.contains("DONE") && !events.contains("QUIT") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return request;
    }

    @Test
    public void postsCommandAndTokenAndDeliversParsedResponse() throws Exception {
        RestRequestBase request = run("/group/ok");
        assertEquals(Arrays.asList("RUNNING", "DONE", "complete done"), events);
        assertEquals("done", ((StringRestResponse) request.getRestResponse()).getResponse());
        // The token is added as a query parameter, the API path is appended to the /evh base, and
        // the command goes as a form body.
        assertEquals("POST /evh/group/ok?token=tk1 groupId=7&name=a+b&ids%5B0%5D=1&ids%5B1%5D=2", seen.get(0));
    }

    @Test
    public void errorCodeGoesToOnRestError() throws Exception {
        run("/group/get");
        // An errorCode other than 200 reaches onRestError with the server's description, and the
        // request still ends DONE.
        assertEquals(Arrays.asList("RUNNING", "error 10001 no such group", "DONE"), events);
    }

    @Test
    public void replyWithoutErrorCodeGoesToOnRestError() throws Exception {
        run("/group/nocode");
        // A reply with no errorCode is reported as a parse failure, code -100, and ends QUIT
        // rather than DONE.
        assertEquals(Arrays.asList("RUNNING", "error -100 结果解析错误", "QUIT"), events);
    }

    @Test
    public void unauthorizedGoesOfflineOnceThenToOnRestError() throws Exception {
        run("/user/offline");
        // The first 401 calls the offline callback instead of onRestError and switches reconnect
        // support off. The same 401 a second time therefore goes to onRestError.
        assertEquals(Arrays.asList("RUNNING", "offline /user/offline", "DONE"), events);
        assertFalse(VolleyTrigger.isSupportReconnect());

        events.clear();
        run("/user/offline");
        assertEquals(Arrays.asList("RUNNING", "error 401 unauthorized", "DONE"), events);
    }

    @Test
    public void refusedConnectionIsNetworkError() throws Exception {
        // With the server stopped, the connection is refused. This is reported as code -3 and ends
        // QUIT.
        server.stop(0);
        run("/group/ok");
        assertEquals(Arrays.asList("RUNNING", "error -3 网络连接错误", "QUIT"), events);
    }
}
