package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The server's stand-in, /yellowPage/getYellowPageTopic: the newest topic of a type that an owner
 * (a community) published about itself, such as its maker zone; null when it has none. The
 * topics are published by the platform (a test's own call).
 */
public class YellowPageApi {

    /** Each topic with the fields of YellowPageDTO and its owner, in the order published. */
    private final List<Map<String, Object>> topics = new ArrayList<>();
    private final Store store;

    YellowPageApi(StandInServer server) {
        store = server.store();
        server.on("/yellowPage/getYellowPageTopic", this::getTopic);
    }

    /** Publishes an owner's topic of a type, with its place on the map; returns its id. */
    public synchronized long publish(long ownerId, byte type, String name, String description, String address,
            String contact, double latitude, double longitude) {
        Map<String, Object> topic = new HashMap<>();
        topic.put("id", store.nextId());
        topic.put("ownerId", ownerId);
        topic.put("type", type);
        topic.put("name", name);
        topic.put("description", description);
        topic.put("address", address);
        topic.put("contact", contact);
        topic.put("latitude", latitude);
        topic.put("longitude", longitude);
        topics.add(topic);
        return (Long) topic.get("id");
    }

    private synchronized Object getTopic(StandInServer.Call call) {
        Map<String, Object> found = null;
        for (Map<String, Object> topic : topics) {
            if (topic.get("ownerId").equals(call.longParam("ownerId"))
                    && Objects.equals(String.valueOf(topic.get("type")), call.param("type"))) {
                found = topic;
            }
        }
        if (found == null) {
            return null;
        }
        Map<String, Object> dto = new HashMap<>(found);
        dto.remove("ownerId");
        return dto;
    }
}
