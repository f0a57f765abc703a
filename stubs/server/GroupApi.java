package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's stand-in, area /group: a group (a club) that the logged-on user creates, which the
 * clubs' area keeps with him as its creator; the groups a user belongs to, the public ones among
 * a user's groups, the public groups near a point, and the posts in the forums of the logged-on
 * user's groups; joining a group by the QR code a member of it handed on (its inviterId), and the
 * group parameters of a namespace.
 */
class GroupApi {

    GroupApi(StandInServer server) {
        Store store = server.store();
        server.on("/group/create", call -> create(call, server.club));
        server.on("/group/listUserRelatedGroups", call -> server.club.clubsOf(call.user()));
        server.on("/group/listPublicGroups", call -> publicGroups(call, store, server.club));
        server.on("/group/listNearbyGroups", call -> nearby(call, server.club));
        server.on("/group/listUserGroupPost", call -> {
            Set<Object> forums = new HashSet<>();
            for (Object group : server.club.clubsOf(call.user())) {
                forums.add(((Map<?, ?>) group).get("owningForumId"));
            }
            return ForumApi.page(store, call, ForumApi.PAGE_SIZE, post -> forums.contains(post.get("forumId")));
        });
        server.on("/group/requestToJoinGroupByQRCode", call -> server.club.joinByInvitation(
                call.longParam("groupId"), call.longParam("inviterId"), call.user()));
        server.on("/group/getGroupParameters", call -> {
            Long namespaceId = call.longParam("namespaceId");
            if (namespaceId == null) {
                throw new StandInServer.Refusal(400, "no namespace");
            }
            return server.club.parameters(namespaceId.intValue());
        });
    }

    /**
     * The public groups around the point sent (the stand-in keeps no place of a group, so all are
     * near), in the categoryId sent when there is one: a page of pageSize at pageOffset (from 1),
     * with the next offset while more are left. A call with no point is refused.
     */
    @SuppressWarnings("unchecked")
    private static Object nearby(StandInServer.Call call, ClubApi clubs) {
        if (call.param("latitude") == null || call.param("longitude") == null) {
            throw new StandInServer.Refusal(400, "no location");
        }
        Long categoryId = call.longParam("categoryId");
        List<Object> near = new ArrayList<>();
        for (Object group : (List<Object>) ((Map<String, Object>) clubs.publicClubs(call, "keywords")).get("groups")) {
            if (categoryId == null || categoryId.equals(((Map<?, ?>) group).get("categoryId"))) {
                near.add(group);
            }
        }
        Long offset = call.longParam("pageOffset");
        Long pageSize = call.longParam("pageSize");
        int size = pageSize == null || pageSize <= 0 ? ForumApi.PAGE_SIZE : pageSize.intValue();
        int page = offset == null || offset < 1 ? 1 : offset.intValue();
        int from = Math.min((page - 1) * size, near.size());
        int to = Math.min(from + size, near.size());
        Map<String, Object> response = new HashMap<>();
        response.put("groups", new ArrayList<>(near.subList(from, to)));
        response.put("nextPageOffset", to < near.size() ? page + 1 : null);
        return response;
    }

    /** A group with the fields of the CreateGroupCommand sent; a group with no name is refused. */
    private static Object create(StandInServer.Call call, ClubApi clubs) {
        Store.User user = call.user();
        if (call.param("name") == null) {
            throw new StandInServer.Refusal(400, "the group has no name");
        }
        Map<String, Object> group = new HashMap<>();
        for (String field : new String[] {"name", "avatar", "description", "tag"}) {
            group.put(field, call.param(field));
        }
        group.put("categoryId", call.longParam("categoryId"));
        group.put("privateFlag", call.param("privateFlag") == null ? null : Byte.valueOf(call.param("privateFlag")));
        group.put("joinPolicy", call.param("joinPolicy") == null ? 0 : Integer.valueOf(call.param("joinPolicy")));
        return clubs.create(group, user);
    }

    /** The groups of the user named by userId (the caller's own when none) whose privateFlag is 0. */
    private static Object publicGroups(StandInServer.Call call, Store store, ClubApi clubs) {
        Long userId = call.longParam("userId");
        Store.User caller = call.user();
        Store.User user = userId == null ? caller : store.userById(userId);
        List<Object> groups = new ArrayList<>();
        if (user != null) {
            for (Object group : clubs.clubsOf(user)) {
                Object privateFlag = ((Map<?, ?>) group).get("privateFlag");
                if (privateFlag != null && ((Number) privateFlag).intValue() == 0) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }
}
