package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, /user/sendMessage: a message the logged-on user sends, kept with the
 * fields that were sent (body, bodyType, channels, meta) and its sender, for the receivers (a
 * test) to read. A message whose sender is not the logged-on user is refused.
 */
public class MessagingApi {

    private final List<Map<String, String>> sent = new ArrayList<>();

    MessagingApi(StandInServer server) {
        server.on("/user/sendMessage", this::send);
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
