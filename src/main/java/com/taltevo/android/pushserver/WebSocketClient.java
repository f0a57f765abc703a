/*
 * Keeps one Jetty web socket to a push gateway open while the app wants it, and reconnects after a
 * random delay when it drops. Public calls, network changes and sends mostly queue work on a
 * one-thread scheduled executor. There, checkConnection decides whether to close, wait or connect
 * to the address that AccessPointProvider supplies. A fixed-rate timer repeats that check every
 * second while a connection is sought, and it is cancelled once the socket opens or the network
 * goes down. State changes pass through setConnectionState, which notifies ClientListener, and
 * incoming text is forwarded to ClientListener.onMsg.
 */
package com.taltevo.android.pushserver;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.support.utils.RandomGenerator;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.rpc.PduFrame;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;

/**
 * Web socket client for the push gateway.
 */
public class WebSocketClient {

    /**
     * Gates outLog; while true, every log line goes both to ELog and to Developer.writeLog.
     */
    private static final boolean DEBUG = true;

    /**
     * Creates a new Jetty client for each connect attempt; it is started in the constructor and
     * restarted by startListener after shutdown.
     */
    private WebSocketClientFactory factory;

    /**
     * May stay null; every callback site checks for null and skips the call.
     */
    private ClientListener listener;

    /**
     * Created on the first sendPduFrame call and reused afterwards.
     */
    private Gson gson;

    public void setClientListener(ClientListener listener) {
        // The assert runs only when assertions are enabled, so a null listener can still get
        // through; the callback sites tolerate it.
        assert listener != null;
        this.listener = listener;
    }

    private NetHelper netHelper;

    public void setAccessPointProvider(AccessPointProvider accessPointProvider) {
        this.accessPointProvider = accessPointProvider;
    }

    /**
     * Supplies the gateway address for each attempt; returning null halts retries until
     * startListener resets the backoff, and onAccessPointError receives the address whose connect
     * failed.
     */
    public interface AccessPointProvider {
        String onGetAccessPoint();

        void onAccessPointError(String host);
    }

    private AccessPointProvider accessPointProvider;

    /**
     * All code inside the connectionExecutor thread is thread safe. All states
     * change to the connection should go through this executor thread to make
     * sure only one thread is changing the connection states and corresponding
     * states here.
     */
    private ScheduledExecutorService connectionExecutor;

    /**
     * Keeps timing triggered checks regarding web socket connection status.
     */
    private ScheduledFuture timingFuture;

    /**
     * Represent the current connection.
     */
    private WebSocket.Connection connection;

    /**
     * Log prefix, e.g. "WebSocketClient->push" for the tag "push".
     */
    private String tag;

    /**
     * True when we expect the client to be connected.
     */
    private boolean expectConnected;

    /**
     * Volatile because caller threads read it through isConnected, startListener and stopListener
     * while other threads change it.
     */
    private volatile ConnectionState connectionState = ConnectionState.disconnected;

    /**
     * Incremented before each attempt, passed to onConnectInProgress, and reset to 0 once the
     * state becomes connected.
     */
    private int connectAttemptCount = 0;

    /**
     * Wall-clock time in ms before which checkConnection starts no new attempt.
     */
    private long backoffExpirationTick;

    /**
     * Bounds of the random delay chosen after a disconnect while a connection is still expected.
     */
    private int backoffMinMs = 1000;

    private int backoffMaxMs = 5000;

    private Developer developer;

    /**
     * The executor is created only if factory.start() does not throw, and the network listener is
     * registered last.
     */
    public WebSocketClient(Context context, String tag) {
        this.tag = getClass().getSimpleName() + "->" + tag;
        developer = new Developer(context);
        outLog("set up");

        netHelper = TaltevoApp.getNetHelper();
        factory = new WebSocketClientFactory();
        try {
            factory.start();
            connectionExecutor = Executors.newScheduledThreadPool(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        netHelper.addListener(netStateListener);
    }

    private void outLog(String msg) {
        if (DEBUG) {
            ELog.d(4, tag, msg);
            developer.writeLog(tag + ": " + msg);
        }
    }


    /**
     * When activity exit, this function should be called to release web socket changes.
     */
    public void shutdown() {

        outLog("Shutdown is called, forcely switch to offline and perform shutdown");
        // Cleared first, so any check that runs after this point closes the socket instead of
        // reconnecting.
        expectConnected = false;
        if (getConnectionState() == ConnectionState.connected) {
            connectionExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    outLog("WebSocketClient went to offline state. close connection");
                    closeConnection();
                }
            });
        }

        // Tasks already queued, such as the close above, still run; by default the periodic timer
        // does not run again.
        connectionExecutor.shutdown();
        outLog("Shutting down connection executor");
        try {
            // Waits at most 5 s; an interrupt ends the wait early and is ignored.
            connectionExecutor.awaitTermination(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
        outLog("Connection executor stopped");
        try {
            factory.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isConnected() {
        return getConnectionState() == ConnectionState.connected;
    }


    /**
     * Call this function when user has logged in successfully.
     */
    public void startListener() {
        expectConnected = true;
        if (getConnectionState() != ConnectionState.connected) {
            // A shut-down executor rejects new tasks, so a fresh one is built, the stale timer
            // reference is dropped and the factory is restarted.
            if (connectionExecutor.isShutdown()) {
                connectionExecutor = Executors.newScheduledThreadPool(1);
                timingFuture = null;
                try {
                    factory.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (timingFuture == null) {
                // First check runs at once (delay 0), then every 1000 ms.
                timingFuture = connectionExecutor.scheduleAtFixedRate(timingChecker, 0, 1000, TimeUnit.MILLISECONDS);
            }
            // Clears any pending wait, including the Integer.MAX_VALUE one set when no access
            // point was available.
            setBackoff(0);
            kickConnectionCheck();
        }
    }

    /**
     * Call this function when user has logged out so that we no long need to maintain the connection.
     */
    public void stopListener() {
        expectConnected = false;
        if (timingFuture != null) {
            // cancel(false) lets a check that is already running finish.
            timingFuture.cancel(false);
            timingFuture = null;
        }

        // Only an open connection needs the queued check, which sees expectConnected false and
        // closes it.
        if (getConnectionState() == ConnectionState.connected) {
            kickConnectionCheck();
        }
    }


    private NetHelper.NetStateListener netStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean isConnected) {
            // Every network change triggers a check while the executor runs; it reconnects when
            // the network is up and stops the timer when it is down.
            if (!connectionExecutor.isShutdown()) {
                kickConnectionCheck();
            }
        }
    };


    /**
     * Runs the check on the executor thread, so it never overlaps the timer or other queued work;
     * after shutdown, execute throws RejectedExecutionException unless startListener has rebuilt
     * the executor.
     */
    public void kickConnectionCheck() {
        connectionExecutor.execute(new Runnable() {
            @Override
            public void run() {
                checkConnection();
            }
        });
    }

    /**
     * Periodically run a check over the connection status. The check involves
     * examining the connection health, and trying to establish the connection
     * if necessary.
     */
    private Runnable timingChecker = new Runnable() {


        @Override
        public void run() {
            checkConnection();
        }


    };


    /**
     * Runs only on the executor thread. When no connection is expected, an open socket is closed.
     * With the network up, the timer is revived if needed and a connect is tried once the backoff
     * has passed. With the network down, the timer stops until the network listener triggers a
     * check.
     */
    private void checkConnection() {
        if (!expectConnected) {
            if (getConnectionState() == ConnectionState.connected) {
                outLog("WebSocketClient went to offline state. close connection");
                closeConnection();
            }
        } else {
            if (netHelper.isConnected()) {

                // Revives the timer, e.g. after the network-down branch cancelled it and the
                // network has come back.
                if (timingFuture == null && getConnectionState() == ConnectionState.disconnected) {
                    timingFuture = connectionExecutor.scheduleAtFixedRate(timingChecker, 0, 1000, TimeUnit.MILLISECONDS);
                }

                // Example: a disconnect at t=10000 with a random backoff of 3000 blocks attempts
                // until t>=13000.
                if (getConnectionState() == ConnectionState.disconnected && System.currentTimeMillis() >= backoffExpirationTick) {
                    String borderUri = null;
                    if (accessPointProvider != null) {
                        borderUri = accessPointProvider.onGetAccessPoint();
                    }

                    if (borderUri != null) {

                        outLog("Create web socket connection to border " + borderUri);
                        // Counted before the state change, so onConnectInProgress reports 1 on the
                        // first attempt.
                        connectAttemptCount++;
                        setConnectionState(ConnectionState.connecting);

                        try {
                            // Blocks this executor thread for up to 10 s, and queued sends wait
                            // behind it.
                            this.connect(new URI(borderUri));
                        } catch (Exception e) {
                            String err = e.getMessage();
                            outLog("Unable to establish notification connection, error = " + err);
                            // Because expectConnected is true here, going back to disconnected
                            // sets a 1000–5000 ms random backoff, and the timer retries after it.
                            setConnectionState(ConnectionState.disconnected);
                            if (accessPointProvider != null) {
                                accessPointProvider.onAccessPointError(borderUri);
                            }
                        }
                    } else {
                        //If borders are not configured, this server is not initialized yet. No need to check.
                        outLog("Server is not configured with access borders. We will cease connect retry until your next login");
                        // Adds about 24.8 days, which stops attempts in practice until
                        // startListener calls setBackoff(0).
                        setBackoff(Integer.MAX_VALUE);
                    }
                }
            } else {
                if (timingFuture != null) {
                    timingFuture.cancel(false);
                    timingFuture = null;
                }
            }
        }
    }


    /**
     * Set a fixed backoff before the next connection attempt.
     */
    private void setBackoff(int backoffMS) {
        // The sum is computed as a long, so even Integer.MAX_VALUE does not overflow.
        backoffExpirationTick = System.currentTimeMillis() + backoffMS;
    }

    private void setRandomBackoff() {
        // The delay comes from RandomGenerator between backoffMinMs and backoffMaxMs, 1000 and
        // 5000 by default.
        backoffExpirationTick = System.currentTimeMillis()
                + RandomGenerator.getRandomNumberBetween(backoffMinMs, backoffMaxMs);
    }

    /**
     * Connect to the endpoint.
     */
    private void connect(URI endpoint) throws Exception {

        org.eclipse.jetty.websocket.WebSocketClient client = factory.newWebSocketClient();

        // Each attempt gets a new listener instance, which receives that socket's open, close and
        // message callbacks.
        Future<WebSocket.Connection> future = client.open(endpoint, new WebSocketListener());

        try {
            // On timeout the pending open is cancelled and the TimeoutException is rethrown, so
            // checkConnection treats it like any other failure.
            connection = future.get(10, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            future.cancel(true);
            throw e;
        }
    }

    public void sendPduFrame(PduFrame pduFrame) {
        // Null frames are ignored; others are serialized to JSON by Gson and queued like plain
        // messages.
        if (pduFrame != null) {
            if (gson == null) {
                gson = GsonHelper.newGson();
            }
            String json = gson.toJson(pduFrame);
            sendWebSocketMessage(json);
        }
    }

    public void sendWebSocketMessage(final String message) {
        outLog("sendWebSocketMessage " + message);
        // Queued so that writes never overlap connect or close; the message is dropped when
        // connection is null, and an IOException is only logged.
        connectionExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    try {
                        connection.sendMessage(message);
                    } catch (IOException e) {
                        outLog("sendMessage() encountered IO exception. message: " + message);
                    }
                }
            }
        });
    }


    enum ConnectionState {
        disconnected, connecting, connected
    }


    private ConnectionState getConnectionState() {
        return connectionState;
    }


    private void setConnectionState(ConnectionState state) {

        ConnectionState oldState = getConnectionState();

        // Repeating the same state does nothing, so there is no second notification and no new
        // backoff.
        if (oldState != state) {
            connectionState = state;
            switch (state) {
                case disconnected:
                    outLog("Connection state -> disconnected");

                    if (listener != null) {
                        listener.onConnectionClose();
                    }

                    // Only a disconnect while a connection is still expected schedules the random
                    // retry delay.
                    if (expectConnected) {
                        //If expects to keep connected, retry connection after we get disconnected
                        setRandomBackoff();
                    }
                    break;
                case connecting:
                    outLog("Connection state -> connecting, attempt count: " + connectAttemptCount);
                    if (listener != null) {
                        listener.onConnectInProgress(connectAttemptCount);
                    }
                    break;
                case connected:
                    outLog("Connection state -> connected");

                    if (listener != null) {
                        listener.onConnectionOpen();
                    }
                    // Reset after onConnectionOpen, so the next failure sequence counts from 1
                    // again.
                    connectAttemptCount = 0;
                    break;
                default:
                    assert false;
                    break;
            }
        }
    }


    private void closeConnection() {
        if (connection != null) {
            connection.close();
            // Nulling the field makes later sends drop silently and makes a repeat call harmless.
            connection = null;
        }
    }


    public interface ClientListener {
        void onConnectInProgress(int retryCount);

        void onMsg(String msg);

        void onConnectionOpen();

        void onConnectionClose();
    }


    private class WebSocketListener implements WebSocket.OnTextMessage {
        @Override
        public void onOpen(WebSocket.Connection connection) {
            outLog("Connection is open");

            // Opening cancels the timer because the connection needs no periodic checks until it
            // closes.
            setConnectionState(ConnectionState.connected);

            // The periodic check is not needed while connected; the timer may already be stopped.
            if (timingFuture != null) {
                timingFuture.cancel(false);
                timingFuture = null;
            }
            // If stopListener ran during the attempt, the queued check closes the socket that just
            // opened.
            if (!expectConnected) {
                kickConnectionCheck();
            }
        }

        @Override
        public void onClose(int closeCode, String message) {
            outLog("Connection is closed. close code: " + closeCode + ", message: " + message);
            closeConnection();
            setConnectionState(ConnectionState.disconnected);

            // Because onOpen cancelled the timer, this kick is the usual path to reconnect: the
            // check revives the timer, and the timer connects once the backoff expires.
            if (expectConnected && timingFuture == null) {
                kickConnectionCheck();
            }
        }

        @Override
        public void onMessage(String msg) {
            outLog("onMessage: " + msg);

            if (listener != null) {
                // The raw text frame is handed over unparsed.
                listener.onMsg(msg);
            }
        }
    }

}
