package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /enterprise: the enterprises a user belongs to in a community.
 * Each user's list starts empty; the enterprise jobs' own calls add to it.
 */
class EnterpriseApi {

    /** Each user's enterprises, with the fields of the app's EnterpriseDTO. */
    final Map<Long, List<Object>> byUser = new HashMap<>();

    EnterpriseApi(StandInServer server) {
        server.on("/enterprise/listUserRelatedEnterprises", this::listUserRelatedEnterprises);
    }

    private Object listUserRelatedEnterprises(StandInServer.Call call) {
        Long communityId = call.longParam("communityId");
        List<Object> related = new ArrayList<>();
        for (Object enterprise : Store.of(byUser, call.user())) {
            if (communityId == null || communityId.equals(((Map<?, ?>) enterprise).get("communityId"))) {
                related.add(enterprise);
            }
        }
        return related;
    }
}
