/*
 * Runs GetBizSignatureRequest against a local HttpServer that answers /evh/user/getBizSignature
 * with a fixed JSON body, then checks the query string the request builds from that body.
 * signatureFor starts the server on a free port and points VolleyTrigger at it. It then sends the
 * request and pumps the main looper until the callback reports DONE or QUIT, or ten seconds pass,
 * and finally reads getQueryParameters. Each call of signatureFor creates a new server, and
 * tearDown stops it.
 */
package com.taltevo.android.rest.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;
import com.taltevo.rest.RestResponseBase;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web view signs a business page's url with the query string that GetBizSignatureRequest
 * builds from the server's signature: only the fields the server sent, name and signature
 * url-encoded, no trailing "&".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetBizSignatureRequestTest {

    /**
     * Assigned in signatureFor and stopped in tearDown, so every test must call signatureFor once,
     * because tearDown dereferences it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String signatureFor(String reply) throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from getAddress when
        // the base url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/evh/user/getBizSignature", exchange -> {
            byte[] bytes = reply.getBytes("UTF-8");
            // The length passed is the number of UTF-8 bytes, not the number of string characters,
            // because the body can hold non-ASCII text such as the shop name in the first test.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The base url ends in /evh, the prefix of the path the server context answers on.
        VolleyTrigger.initialize(app, "http://127.0.0.1:" + server.getAddress().getPort() + "/evh",
                "/cache/", new NetStateHelper(app));
        VolleyTrigger.getNetHelper().resume();

        // A one-element array lets the anonymous callback set the flag. The |= keeps it true once
        // DONE or QUIT has been seen, even if another state follows.
        final boolean[] done = new boolean[1];
        GetBizSignatureRequest request = new GetBizSignatureRequest(app);
        request.setRestCallback(new RestCallback() {
            @Override
            public void onRestStateChanged(RestRequestBase r, RestRequestBase.RestState state) {
                done[0] |= state == RestRequestBase.RestState.DONE || state == RestRequestBase.RestState.QUIT;
            }

            @Override
            public boolean onRestComplete(RestRequestBase r, RestResponseBase response) {
                // Both hooks only return true; the outcome is judged solely through
                // getQueryParameters.
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase r, int errorCode, String errDesc) {
                return true;
            }
        });
        RestRequestManager.addRequest(request.call(), this);
        // Callbacks are posted to the main looper, which Robolectric does not run by itself, so
        // the loop idles it every 10 ms until done or ten seconds pass. On timeout the method
        // still returns whatever query string the request holds, and the assertion then fails.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return request.getQueryParameters();
    }

    @Test
    public void sentFieldsBecomeTheEncodedQueryString() throws Exception {
        // Worked example: the space becomes "+", "店" becomes its UTF-8 bytes %E5%BA%97, and "a+b="
        // becomes a%2Bb%3D. Numbers are written as they are, and the fields keep the order id,
        // name, signature, appKey, timeStamp, randomNum.
        assertEquals("id=5&name=Shop+%E5%BA%97&signature=a%2Bb%3D&appKey=k1&timeStamp=1700000000000&randomNum=42",
                signatureFor("{\"errorCode\":200,\"response\":{\"id\":5,\"name\":\"Shop 店\",\"signature\":\"a+b=\","
                        + "\"appKey\":\"k1\",\"timeStamp\":1700000000000,\"randomNum\":42}}"));
    }

    @Test
    public void missingFieldsAreLeftOut() throws Exception {
        // With only appKey in the response, the string is just "appKey=k1", with no "&" on either
        // side.
        assertEquals("appKey=k1", signatureFor("{\"errorCode\":200,\"response\":{\"appKey\":\"k1\"}}"));
    }
}
