package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.LongConsumer;

/**
 * The server's stand-in, /user/sendMessage: a message the logged-on user sends, kept with the
 * fields that were sent (body, bodyType, channels, meta) and its sender (a test reads them), and
 * stored in the inbox of each receiver: the user of a user channel, each active member of a
 * group channel's group, the sender left out. A message whose sender is not the logged-on user is
 * refused. The messages the server sends a user (deliver) wait in his inbox too, numbered in the
 * order sent, for the app to fetch those after the anchor it last saw
 * (/user/fetchPastToRecentMessages); the push gateway, when one is set (onStored), is told of each.
 */
public class MessagingApi {

    private final List<Map<String, String>> sent = new ArrayList<>();
    /** Each user's inbox, oldest first, with the fields of the app's MessageDTO. */
    private final Map<Long, List<Object>> inbox = new HashMap<>();
    private final Store store;
    private final StandInServer server;
    /** Told the user id of each message stored for him. */
    private LongConsumer stored = uid -> { };

    MessagingApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/user/sendMessage", this::send);
        server.on("/user/fetchPastToRecentMessages", this::fetch);
    }

    /** A message from the sender to the user's own channel, with its meta (metaAppId, meta-object...). */
    synchronized void deliver(long uid, long senderUid, String body, Map<String, String> meta) {
        Map<String, Object> channel = new HashMap<>();
        channel.put("channelType", "user");
        channel.put("channelToken", String.valueOf(uid));
        keep(uid, message(1L, senderUid, Collections.singletonList(channel), body, "TEXT", meta));
    }

    /** A message with the fields of the app's MessageDTO, numbered in the order stored. */
    private Map<String, Object> message(Long appId, long senderUid, List<?> channels, String body, String bodyType,
            Map<String, String> meta) {
        Map<String, Object> message = new HashMap<>();
        message.put("appId", appId);
        message.put("storeSequence", store.nextId());
        message.put("senderUid", senderUid);
        message.put("channels", channels);
        message.put("body", body);
        message.put("bodyType", bodyType);
        message.put("createTime", System.currentTimeMillis());
        message.put("meta", meta);
        return message;
    }

    /** Has the push gateway told of each message stored for a user. */
    public synchronized void onStored(LongConsumer stored) {
        this.stored = stored;
    }

    private void keep(long uid, Map<String, Object> message) {
        inbox.computeIfAbsent(uid, id -> new ArrayList<>()).add(message);
        stored.accept(uid);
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
        List<Object> channels = new ArrayList<>();
        Set<Long> receivers = new LinkedHashSet<>();
        for (int i = 0; call.param("channels[" + i + "].channelType") != null; i++) {
            Map<String, Object> channel = new HashMap<>();
            channel.put("channelType", call.param("channels[" + i + "].channelType"));
            channel.put("channelToken", call.param("channels[" + i + "].channelToken"));
            channels.add(channel);
            if ("user".equals(channel.get("channelType"))) {
                receivers.add(call.longParam("channels[" + i + "].channelToken"));
            } else if ("group".equals(channel.get("channelType"))) {
                receivers.addAll(server.club.activeMembers(call.longParam("channels[" + i + "].channelToken")));
            }
        }
        Map<String, String> meta = new HashMap<>();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            if (param.getKey().startsWith("meta.")) {
                meta.put(param.getKey().substring(5), param.getValue());
            }
        }
        Map<String, Object> dto = message(call.longParam("appId"), user.id, channels, call.param("body"), call.param("bodyType"), meta);
        dto.put("contextType", call.param("contextType"));
        dto.put("contextToken", call.param("contextToken"));
        receivers.remove(user.id);
        for (Long receiver : receivers) {
            if (receiver != null && store.userById(receiver) != null) {
                keep(receiver, dto);
            }
        }
        return dto.get("storeSequence");
    }

    /** The messages sent so far, oldest first. */
    public synchronized List<Map<String, String>> sent() {
        return new ArrayList<>(sent);
    }
}
