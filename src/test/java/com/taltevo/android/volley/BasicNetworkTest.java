/*
 * Runs BasicNetwork over HurlStack against a local HttpServer on an ephemeral port, counting every
 * request the handler receives in hits. The handler sleeps 400 ms on /slow and answers /status/N
 * with status N. Each test picks a failure by its path, then checks which VolleyError subclass,
 * errorCode and number of attempts the network and its DefaultRetryPolicy produce.
 */
package com.taltevo.android.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.volley.framwork.AuthFailureError;
import com.taltevo.android.volley.framwork.DefaultRetryPolicy;
import com.taltevo.android.volley.framwork.NetworkResponse;
import com.taltevo.android.volley.framwork.NoConnectionError;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.ServerError;
import com.taltevo.android.volley.framwork.TimeoutError;
import com.taltevo.android.volley.framwork.VolleyError;
import com.taltevo.android.volley.framwork.toolbox.BasicNetwork;
import com.taltevo.android.volley.framwork.toolbox.HurlStack;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The fork's network: status and failure mapping to Volley errors, and the retry policy. */
public class BasicNetworkTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final BasicNetwork network = new BasicNetwork(new HurlStack());

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.equals("/slow")) {
                    Thread.sleep(400);
                }
            } catch (InterruptedException ignored) {
            }
            // The characters after the eighth, the end of /status/, are the status, so /status/500
            // answers 500. Every other path answers 200.
            int status = path.startsWith("/status/") ? Integer.parseInt(path.substring(8)) : 200;
            byte[] body = "{\"x\":1}".getBytes("UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A cached pool serves each exchange on its own thread. With the default executor, a
        // sleeping /slow handler would hold up the retry that follows it.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Request<String> request(String url, DefaultRetryPolicy policy) {
        // The body is returned as text with no cache entry. deliverResponse is empty because
        // performRequest is called directly and nothing goes through a queue.
        Request<String> request = new Request<String>(Request.Method.GET, url, null) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return Response.success(new String(response.data), null);
            }

            @Override
            protected void deliverResponse(String response) {
            }
        };
        request.setRetryPolicy(policy);
        return request;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private VolleyError fails(Request<?> request) {
        try {
            network.performRequest(request);
        } catch (VolleyError e) {
            return e;
        }
        fail("no error");
        return null;
    }

    @Test
    public void okReturnsBodyAndHeaders() throws Exception {
        NetworkResponse response = network.performRequest(request(url("/ok"), new DefaultRetryPolicy()));
        assertEquals(200, response.statusCode);
        assertEquals("{\"x\":1}", new String(response.data, "UTF-8"));
        // The seven-byte body {"x":1} comes back with content-length 7, looked up by the lowercase
        // key.
        assertEquals("7", response.headers.get("content-length"));
    }

    @Test
    public void timeoutIsRetriedWithLongerTimeoutThenFails() {
        // The policy is a 100 ms timeout, one retry and a multiplier of 1. The first attempt times
        // out, and the retry raises the timeout to 200 and the count to 1. The second attempt also
        // times out against the 400 ms sleep, raising the timeout to 400 and the count to 2. That
        // is past the limit, so the error is thrown after 2 hits.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(100, 1, 1f);
        VolleyError error = fails(request(url("/slow"), policy));
        assertTrue(error instanceof TimeoutError);
        assertEquals(-3, error.errorCode);
        assertEquals(2, hits.get());
        assertEquals(2, policy.getCurrentRetryCount());
        assertEquals(400, policy.getCurrentTimeout());
    }

    @Test
    public void statusAndConnectFailuresMapToErrors() throws Exception {
        // A 500 fails at once, with the response kept on the error. The single hit shows it is not
        // retried, even though the policy allows one retry.
        VolleyError server500 = fails(request(url("/status/500"), new DefaultRetryPolicy(2000, 1, 1f)));
        assertTrue(server500 instanceof ServerError);
        assertEquals(-2, server500.errorCode);
        assertEquals(500, server500.networkResponse.statusCode);
        assertEquals(1, hits.get());

        VolleyError auth = fails(request(url("/status/401"), new DefaultRetryPolicy(2000, 1, 1f)));
        assertTrue(auth instanceof AuthFailureError);
        // A 401, by contrast, is retried once, adding two hits to the earlier one.
        assertEquals(3, hits.get());

        int closedPort;
        // The socket is bound to a free port and closed again, and the port is then used as an
        // address where nothing is listening.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        VolleyError refused = fails(request("http://127.0.0.1:" + closedPort + "/", new DefaultRetryPolicy()));
        assertTrue(refused instanceof NoConnectionError);
        assertTrue(refused.getCause() instanceof ConnectException);
    }
}
