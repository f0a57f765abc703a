package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, /user/sendMessage: a message the logged-on user sends, kept with the
 * fields that were sent (body, bodyType, channels, meta) and its sender, for the receivers (a
 * test) to read. A message whose sender is not the logged-on user is refused. The messages the
 * server sends a user (deliver) wait in his inbox, numbered in the order sent, for the app to fetch
 * those after the anchor it last saw (/user/fetchPastToRecentMessages).
 */
public class MessagingApi {

    private final List<Map<String, String>> sent = new ArrayList<>();
    /** Each user's inbox, oldest first, with the fields of the app's MessageDTO. */
    private final Map<Long, List<Object>> inbox = new HashMap<>();
    private final Store store;

    MessagingApi(StandInServer server) {
        store = server.store();
        server.on("/user/sendMessage", this::send);
        server.on("/user/fetchPastToRecentMessages", this::fetch);
    }

    /** A message from the sender to the user's own channel, with its meta (metaAppId, meta-object...). */
    synchronized void deliver(long uid, long senderUid, String body, Map<String, String> meta) {
        Map<String, Object> channel = new HashMap<>();
        channel.put("channelType", "user");
        channel.put("channelToken", String.valueOf(uid));
        Map<String, Object> message = new HashMap<>();
        message.put("appId", 1L);
        message.put("storeSequence", store.nextId());
        message.put("senderUid", senderUid);
        message.put("channels", Collections.singletonList(channel));
        message.put("body", body);
        message.put("bodyType", "TEXT");
        message.put("createTime", System.currentTimeMillis());
        message.put("meta", meta);
        inbox.computeIfAbsent(uid, id -> new ArrayList<>()).add(message);
    }

    /** The caller's messages after the anchor, count at most; nextPageAnchor when more remain. */
    private synchronized Object fetch(StandInServer.Call call) {
        Long anchor = call.longParam("anchor");
        Long count = call.longParam("count");
        List<Object> messages = new ArrayList<>();
        boolean more = false;
        for (Object message : Store.of(inbox, call.user())) {
            if (anchor == null || (Long) ((Map<?, ?>) message).get("storeSequence") > anchor) {
                more = count != null && messages.size() == count;
                if (more) {
                    break;
                }
                messages.add(message);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("messages", messages);
        response.put("nextPageAnchor", more ? ((Map<?, ?>) messages.get(messages.size() - 1)).get("storeSequence") : null);
        return response;
    }

    private synchronized Object send(StandInServer.Call call) {
        Store.User user = call.user();
        if (call.param("body") == null) {
            throw new StandInServer.Refusal(400, "empty message");
        }
        if (call.longParam("senderUid") != null && call.longParam("senderUid") != user.id) {
            throw new StandInServer.Refusal(403, "not the sender");
        }
        Map<String, String> message = new LinkedHashMap<>(call.params);
        message.put("senderUid", String.valueOf(user.id));
        sent.add(message);
        return null;
    }

    /** The messages sent so far, oldest first. */
    public synchronized List<Map<String, String>> sent() {
        return new ArrayList<>(sent);
    }
}
