/*
 * Runs an embedded Jetty WebSocket server on a free loopback port. Its per-device and per-user
 * state is touched both by socket callbacks and by test calls, so every access to the maps is
 * synchronized on the gateway. Devices are keyed by the deviceId from their handshake, and message
 * connections by the user the Store's session resolves from their login token. push fills kept and
 * notifies the device, and a REQUEST drains kept. Registrations succeed only after tellsOf,
 * because registerConnectionRequest is ignored while store is null.
 */
package com.taltevo.android.pushserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevo.rest.rpc.PduFrame;
import com.taltevo.rest.rpc.client.StoredMessageIndicationPdu;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketHandler;

import server.StandInServer;
import server.Store;

/**
 * Stand-in for the server's push gateway, which is not rebuilt: a WebSocket server on 127.0.0.1.
 * A device says who it is in its handshake frame; a message pushed to it is kept and the device
 * told ("notify"); its request for recent messages is answered with what is kept for it, newest
 * last, as the recent messages response, and those are then delivered. Beside the REST stand-in
 * (tellsOf), the app's message connection registers with the user's logon token, and each message
 * stored in a user's inbox is indicated on his connections (storedMessageIndication, app 1), or on
 * the next one he registers when none is open, so that his app fetches its new messages.
 */
public class PushGateway {

    /**
     * Port 0 lets the system pick a free port, which url reads back once the server has started.
     */
    private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
    /**
     * Maps deviceId to its open connection; handshakes fill it and closes empty it.
     */
    private final Map<String, WebSocket.Connection> devices = new HashMap<>();
    /**
     * Messages per deviceId, oldest first, waiting for a REQUEST.
     */
    private final Map<String, List<Map<String, Object>>> kept = new HashMap<>();
    private final Gson gson = new Gson();
    /** The users of the registered message connections. */
    private final Map<WebSocket.Connection, Long> users = new HashMap<>();
    /** The users with messages stored while no connection of theirs was open. */
    private final Set<Long> pending = new HashSet<>();
    /**
     * Null until tellsOf supplies the REST server's store.
     */
    private Store store;

    public PushGateway start() throws Exception {
        server.setHandler(new WebSocketHandler() {
            @Override
            public WebSocket doWebSocketConnect(HttpServletRequest request, String protocol) {
                return new Device();
            }
        });
        server.start();
        return this;
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** The access point to give the app. */
    public String url() {
        // The connector's local port is only known after start has bound it.
        return "ws://127.0.0.1:" + server.getConnectors()[0].getLocalPort() + "/pusher";
    }

    /** Tells the users' connections of the messages that the REST stand-in stores for them. */
    public PushGateway tellsOf(StandInServer server) {
        store = server.store();
        server.messaging.onStored(this::stored);
        return this;
    }

    /**
     * Runs when a message is stored for uid. Every registered connection of that user gets an
     * indication; if he has none, uid is kept in pending and indicated on his next registration.
     */
    private synchronized void stored(long uid) {
        boolean told = false;
        for (Map.Entry<WebSocket.Connection, Long> user : users.entrySet()) {
            if (user.getValue() == uid) {
                indicate(user.getKey());
                told = true;
            }
        }
        if (!told) {
            pending.add(uid);
        }
    }

    private void indicate(WebSocket.Connection connection) {
        PduFrame frame = new PduFrame();
        frame.setVersion("1.0");
        frame.setAppId(1L);
        frame.setPayload(new StoredMessageIndicationPdu());
        try {
            // A failed send closes the connection. Its onClose then drops it from devices and
            // users.
            connection.sendMessage(frame.toJson());
        } catch (IOException e) {
            connection.close();
        }
    }

    /** Whether a message connection of the user is registered. */
    public synchronized boolean isRegistered(long uid) {
        // uid is boxed to a Long, so containsValue compares by equals.
        return users.containsValue(uid);
    }

    public synchronized boolean isConnected(String deviceId) {
        return devices.containsKey(deviceId);
    }

    /** Keeps a message (the fields of DeviceMessage) for a device and tells it. */
    public synchronized void push(String deviceId, Map<String, Object> message) throws IOException {
        // The message is kept before the notify is sent, so a REQUEST answered after the notify
        // finds it. The device must already have shaken hands, because devices.get returns null
        // for an unknown id.
        kept.computeIfAbsent(deviceId, id -> new ArrayList<>()).add(message);
        // The payload is itself a JSON string, the same shape onMessage expects of incoming
        // frames.
        devices.get(deviceId).sendMessage("{\"name\":\"notify\",\"payload\":\"{}\"}");
    }

    private class Device implements WebSocket.OnTextMessage {
        private WebSocket.Connection connection;
        private String deviceId;

        @Override
        public void onOpen(WebSocket.Connection connection) {
            // Kept so that replies and indications can be sent on this connection.
            this.connection = connection;
        }

        @Override
        public void onClose(int code, String message) {
            synchronized (PushGateway.this) {
                // deviceId is null if no handshake came; removing a null key from a HashMap does
                // nothing.
                devices.remove(deviceId);
                users.remove(connection);
            }
        }

        @Override
        public void onMessage(String text) {
            // Frames are parsed twice: once as the outer object, then its payload string as an
            // object of its own.
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            // A frame without a name becomes the empty string and matches no branch.
            String name = frame.has("name") ? frame.get("name").getAsString() : "";
            JsonObject payload = JsonParser.parseString(frame.get("payload").getAsString()).getAsJsonObject();
            synchronized (PushGateway.this) {
                if ("pusherHandshakeMessage".equals(name)) {
                    deviceId = payload.get("deviceId").getAsString();
                    devices.put(deviceId, connection);
                } else if ("registerConnectionRequest".equals(name) && store != null) {
                    Store.User user = store.sessionUser(payload.has("loginToken") ? payload.get("loginToken").getAsString() : null);
                    if (user != null) {
                        users.put(connection, user.id);
                        // pending.remove returns true only if the user was waiting, so he gets one
                        // indication and the flag is cleared.
                        if (pending.remove(user.id)) {
                            indicate(connection);
                        }
                    }
                } else if ("REQUEST".equals(name) && deviceId != null) {
                    // For an unknown device, getOrDefault gives a new empty list, so the page is
                    // empty and nothing is stored.
                    List<Map<String, Object>> messages = kept.getOrDefault(deviceId, new ArrayList<>());
                    // count limits the page. For example, with 3 kept and count 2, the two oldest
                    // are sent and one stays; without count all are sent.
                    int count = payload.has("count") ? payload.get("count").getAsInt() : messages.size();
                    List<Map<String, Object>> page = new ArrayList<>(messages.subList(0, Math.min(count, messages.size())));
                    // The page is copied before removeAll, so removing from kept does not change
                    // what is sent.
                    messages.removeAll(page);
                    Map<String, Object> response = new HashMap<>();
                    response.put("messages", page);
                    Map<String, Object> envelope = new HashMap<>();
                    // The reply goes out with errorCode 200 and the page under response.messages.
                    envelope.put("errorCode", 200);
                    envelope.put("response", response);
                    try {
                        connection.sendMessage(gson.toJson(envelope));
                    } catch (IOException e) {
                        connection.close();
                    }
                }
            }
        }
    }
}
