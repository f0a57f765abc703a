package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's stand-in, area /group: the groups a user belongs to, the public ones among a user's
 * groups, and the posts in the forums of the logged-on user's groups. Each user's list starts
 * empty; the group jobs' own calls add to it.
 */
class GroupApi {

    /** Each user's groups, with the fields of the app's GroupDTO. */
    final Map<Long, List<Object>> byUser = new HashMap<>();

    GroupApi(StandInServer server) {
        Store store = server.store();
        server.on("/group/listUserRelatedGroups", call -> Store.of(byUser, call.user()));
        server.on("/group/listPublicGroups", call -> publicGroups(call, store));
        server.on("/group/listUserGroupPost", call -> {
            Set<Object> forums = new HashSet<>();
            for (Object group : Store.of(byUser, call.user())) {
                forums.add(((Map<?, ?>) group).get("owningForumId"));
            }
            return ForumApi.page(store, call, ForumApi.PAGE_SIZE, post -> forums.contains(post.get("forumId")));
        });
    }

    /** The groups of the user named by userId (the caller's own when none) whose privateFlag is 0. */
    private Object publicGroups(StandInServer.Call call, Store store) {
        Long userId = call.longParam("userId");
        Store.User caller = call.user();
        Store.User user = userId == null ? caller : store.userById(userId);
        List<Object> groups = new ArrayList<>();
        if (user != null) {
            for (Object group : Store.of(byUser, user)) {
                Object privateFlag = ((Map<?, ?>) group).get("privateFlag");
                if (privateFlag != null && ((Number) privateFlag).intValue() == 0) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }
}
