package server;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's stand-in, /user/createInvitationCode: each user's own invitation code, made at
 * his first call and the same at each call after, whatever way he shares it.
 */
public class InvitationApi {

    private final Map<Long, String> codes = new HashMap<>();

    InvitationApi(StandInServer server) {
        server.on("/user/createInvitationCode", this::create);
    }

    private synchronized Object create(StandInServer.Call call) {
        Store.User user = call.user();
        if (call.param("inviteType") == null) {
            throw new StandInServer.Refusal(400, "no invite type");
        }
        String code = codes.computeIfAbsent(user.id, id -> Long.toString(36L * 36 * 36 * 36 + id * 7919L, 36).toUpperCase());
        Map<String, Object> response = new HashMap<>();
        response.put("inviteCode", code);
        return response;
    }

    /** The code given to a user, null when he has none. */
    public synchronized String codeOf(long userId) {
        return codes.get(userId);
    }
}
