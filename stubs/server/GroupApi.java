package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /group: the groups a user belongs to. Each user's list starts
 * empty; the group jobs' own calls add to it.
 */
class GroupApi {

    /** Each user's groups, with the fields of the app's GroupDTO. */
    final Map<Long, List<Object>> byUser = new HashMap<>();

    GroupApi(StandInServer server) {
        server.on("/group/listUserRelatedGroups", call -> Store.of(byUser, call.user()));
    }
}
