/*
 * Owns the app's WebSocket push connection and routes each received frame to a chain of handlers
 * keyed by app id. The constructor builds the client and registers the system handler for app id 0
 * and the user handler for app id 1; connect and disconnect later start and stop listening. Once
 * the connection opens, it registers itself with the login token, or closes again if the user is
 * not logged in. Deferred disconnects go through mainHandler, so a connect inside the delay
 * cancels the pending stop.
 */
package com.taltevo.android.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.message.client.ClientMessageHandler;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.pushserver.AccessPointChecker;
import com.taltevo.android.pushserver.PushServer;
import com.taltevo.android.pushserver.WebSocketClient;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.rest.rpc.PduFrame;
import com.taltevo.rest.rpc.client.RegisterConnectionRequestPdu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientController {

    private static final String TAG = ClientController.class.getName();

    private static final int MSG_STOP_CONNECT = 1;
    /**
     * 30 000 ms, which is 30 seconds of grace before a deferred disconnect closes the socket.
     */
    private static final int DISCONNECT_DELAY = 30*1000;

    private final Context context;
    private WebSocketClient webSocketClient;
    /**
     * For each app id, the handlers in registration order; onMsg runs them as a chain.
     */
    private Map<Long, List<ClientMessageHandler>> messageHandlers;
    /**
     * Starts at 0, so the first access point error always passes the ten-minute throttle in
     * onAccessPointError.
     */
    private long lastCheckTime;

    // keep connection after app switch to background, and disconnect it if delay for a while
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STOP_CONNECT) {
                webSocketClient.stopListener();
            }
        }
    };

    private WebSocketClient.ClientListener clientListener = new WebSocketClient.ClientListener() {
        @Override
        public void onConnectInProgress(int count) {
        }

        @Override
        public void onConnectionOpen() {
            // Tells local receivers of this action that the app became active.
            Intent intent = new Intent("com.taltevo.pushserver.action");
            intent.putExtra("action_type", PushServer.ActionType.appActive);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            if (LocalPreferences.isLoggedIn(context)) {
                // Registration is sent from the open callback, so every reconnect sends a fresh
                // registration frame carrying the current token.
                RegisterConnectionRequestPdu req = new RegisterConnectionRequestPdu(LocalPreferences.getToken(context));

                PduFrame frame = new PduFrame();
                frame.setVersion("1.0");
                frame.setAppId(0L);
                frame.setPayload(req);
                webSocketClient.sendPduFrame(frame);
            } else {
                //Do not login, close the connection.
                webSocketClient.stopListener();
            }
        }

        @Override
        public void onConnectionClose() {
            Intent intent = new Intent("com.taltevo.pushserver.action");
            intent.putExtra("action_type", PushServer.ActionType.appInactive);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        @Override
        public void onMsg(String json) {
            try {
                PduFrame frame = PduFrame.fromJson(json);
                if (frame != null) {
                    // A frame without an app id is routed as app id 0, the system pipeline
                    // registered in the constructor.
                    long appId = 0L;
                    if (frame.getAppId() != null) {
                        appId = frame.getAppId();
                    }

                    List<ClientMessageHandler> handlerPipeline = messageHandlers.get(appId);
                    if (handlerPipeline != null) {
                        // Each handler receives the frame returned by the one before it, and a
                        // null return ends the chain. For example, if handler A returns null,
                        // handler B never sees the frame.
                        for (ClientMessageHandler handler : handlerPipeline) {
                            if (frame != null) {
                                frame = handler.onClientMessage(frame);
                            } else {
                                break;
                            }
                        }
                    } else {
                        ELog.w(TAG, "Unsupported json message: " + json);
                    }
                } else {
                    ELog.w(TAG, "Unrecoginized json message: " + json);
                }
            } catch (Throwable t) {
                ELog.e(TAG, "Unexpected exception", t);
            }
        }
    };

    public ClientController(Context context) {
        this.context = context;
        this.messageHandlers = new HashMap<>();

        // Must run before the handlers are registered, because SystemMessageHandler is given the
        // webSocketClient created here.
        initClient();

        // register message handlers
        registerMessageHandler(0L, new SystemMessageHandler(context, webSocketClient));
        registerMessageHandler(1L, new UserMessageHandler(context));
    }

    private void initClient() {
        webSocketClient = new WebSocketClient(context, "ClientController");
        webSocketClient.setClientListener(clientListener);
        webSocketClient.setAccessPointProvider(new WebSocketClient.AccessPointProvider() {
            @Override
            public String onGetAccessPoint() {
                String accessPoint = null;
                List<String> borderList = LocalPreferences.getAccessPoints(context);
                if (borderList != null && borderList.size() > 0) {
                    // Shuffling spreads connections randomly over the stored access points; only
                    // the first entry after the shuffle is used.
                    Collections.shuffle(borderList);//shuffle the order
                    accessPoint = StaticUtils.TLSAccess(borderList.get(0), 0);
                }
                return accessPoint;
            }

            @Override
            public void onAccessPointError(String accessPoint) {
                // Limits rechecks to one per 600 000 ms (ten minutes), and only while the network
                // reports connected. For example, errors at 0 s and at 5 min trigger one check,
                // and the next check can only happen from 10 min on.
                if ((System.currentTimeMillis() - lastCheckTime) >= 600000
                        && TaltevoApp.getNetHelper().isConnected()) {
                    lastCheckTime = System.currentTimeMillis();
                    // The check runs on the app thread pool, so the error callback returns without
                    // waiting for it.
                    TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Void>() {
                        public Void run(ThreadPool.JobContext jc) {
                            //detect all reachable ips when current accessPoint error
                            AccessPointChecker checker = new AccessPointChecker(context);
                            checker.startCheck();
                            return null;
                        }
                    });
                }
            }
        });
    }

    public void registerMessageHandler(long appId, ClientMessageHandler handler) {
        registerMessageHandler(new long[] { appId }, handler);
    }

    public void registerMessageHandler(long[] appIds, ClientMessageHandler handler) {
        // Only enforced when JVM assertions are enabled; otherwise a null array throws
        // NullPointerException in the loop.
        assert appIds != null;
        for (long appId : appIds) {
            List<ClientMessageHandler> handlerPipeline = messageHandlers.get(appId);
            if (handlerPipeline == null) {
                handlerPipeline = new ArrayList<>();
                messageHandlers.put(appId, handlerPipeline);
            }
            // There is no duplicate check, so registering the same handler twice for an app id
            // makes it run twice per frame.
            handlerPipeline.add(handler);
        }
    }

    public void connect() {
        // Cancels any pending deferred stop first, so a quick return keeps the existing connection
        // open.
        mainHandler.removeMessages(MSG_STOP_CONNECT);
        if (LocalPreferences.isLoggedIn(context) && !webSocketClient.isConnected()) {
            webSocketClient.startListener();
        }
    }

    public void disconnect(boolean immediately) {
        if (immediately) {
            webSocketClient.stopListener();
        } else {
            // Re-arms the timer, so repeated calls push the stop to 30 seconds after the latest
            // call.
            mainHandler.removeMessages(MSG_STOP_CONNECT);
            mainHandler.sendEmptyMessageDelayed(MSG_STOP_CONNECT, DISCONNECT_DELAY);
        }
    }
}
