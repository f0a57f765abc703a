/*
 * Checks a RequestQueue over DiskBasedCache against a local server that logs each request's path
 * and If-None-Match value into seen. The handler gives /fresh a one-minute max-age, tags every
 * reply with ETag v1, and answers 304 with no body when that tag comes back. The log therefore
 * shows exactly which gets reached the network and which ones carried a revalidation.
 */
package com.taltevo.android.volley;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.volley.framwork.ExecutorDelivery;
import com.taltevo.android.volley.framwork.NetworkResponse;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.volley.framwork.RequestQueue;
import com.taltevo.android.volley.framwork.Response;
import com.taltevo.android.volley.framwork.toolbox.BasicNetwork;
import com.taltevo.android.volley.framwork.toolbox.DiskBasedCache;
import com.taltevo.android.volley.framwork.toolbox.HttpHeaderParser;
import com.taltevo.android.volley.framwork.toolbox.HurlStack;
import com.taltevo.android.volley.framwork.toolbox.RequestFuture;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The queue's disk cache, as the image loader uses it: a fresh entry is served without the network,
 * also from a new cache over the same folder; a stale one is revalidated with its ETag (304).
 */
public class RequestQueueCacheTest {

    private HttpServer server;
    /**
     * Written from the server's thread, so additions are synchronized.
     */
    private final List<String> seen = new ArrayList<>();
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("volley").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String etag = exchange.getRequestHeaders().getFirst("If-None-Match");
            synchronized (seen) {
                seen.add(path + " " + etag);
            }
            if (path.equals("/fresh")) {
                // The stale one has no expiry at all, so it is stale even within the millisecond.
                exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            }
            exchange.getResponseHeaders().add("ETag", "v1");
            if ("v1".equals(etag)) {
                exchange.sendResponseHeaders(304, -1);
                exchange.close();
                return;
            }
            byte[] body = ("body of " + path).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String get(RequestQueue queue, String path) throws Exception {
        // The future is both the request's error listener and, through deliverResponse, its
        // result, so get blocks the test thread for up to 5 seconds.
        RequestFuture<String> future = RequestFuture.newFuture();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        queue.add(new Request<String>(Request.Method.GET, url, future) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // parseCacheHeaders builds the cache entry, with its expiry and ETag, from the
                // reply headers. Without it, nothing would be stored.
                return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                future.onResponse(response);
            }
        });
        return future.get(5, TimeUnit.SECONDS);
    }

    private RequestQueue newQueue() {
        // Every queue shares the one folder, 1 MB of cache and a single network thread. Delivering
        // with Runnable::run runs callbacks on the dispatcher thread, so no Android looper is
        // needed.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(dir, 1024 * 1024),
                new BasicNetwork(new HurlStack()), 1, new ExecutorDelivery(Runnable::run));
        queue.start();
        return queue;
    }

    @Test
    public void freshEntriesSkipTheNetworkAndStaleOnesAreRevalidated() throws Exception {
        RequestQueue queue = newQueue();
        assertEquals("body of /fresh", get(queue, "/fresh"));
        assertEquals("body of /fresh", get(queue, "/fresh"));
        assertEquals("body of /stale", get(queue, "/stale"));
        assertEquals("body of /stale", get(queue, "/stale"));
        assertEquals("body of /fresh", get(newQueue(), "/fresh"));
        // Traced: the first /fresh is fetched and the second comes from the cache. /stale is
        // fetched, then revalidated with v1 and served from the cache on the 304. The new queue
        // reads /fresh from the folder, for three hits in all.
        assertEquals(List.of("/fresh null", "/stale null", "/stale v1"), seen);
    }
}
