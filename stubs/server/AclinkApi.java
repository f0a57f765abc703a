package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /aclink (access control): the door keys handed out, listed for the
 * key screen, and the remote opens asked for with a key's authorization.
 */
public class AclinkApi {

    private final Store store;
    private final List<Map<String, Object>> keys = new ArrayList<>();
    private final List<Long> opened = new ArrayList<>();

    AclinkApi(StandInServer server) {
        store = server.store();
        server.on("/aclink/listAdminAesUserKey", this::listKeys);
        server.on("/aclink/remoteOpen", this::remoteOpen);
    }

    /** Hands out a key to a door, as the property's administration does; returns its auth id. */
    public synchronized long addKey(String doorName) {
        Map<String, Object> key = new HashMap<>();
        key.put("id", store.nextId());
        key.put("doorId", store.nextId());
        key.put("doorName", doorName);
        key.put("authId", store.nextId());
        key.put("status", (byte) 1);
        keys.add(key);
        return (Long) key.get("authId");
    }

    /** The doors opened remotely so far, by the auth id that opened them. */
    public synchronized List<Long> opened() {
        return new ArrayList<>(opened);
    }

    private synchronized Object listKeys(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("aesUserKeys", new ArrayList<>(keys));
        return response;
    }

    private synchronized Object remoteOpen(StandInServer.Call call) {
        Long authId = call.longParam("authId");
        for (Map<String, Object> key : keys) {
            if (key.get("authId").equals(authId)) {
                opened.add(authId);
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such key");
    }
}
