package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, clubs (area /group): a club as the logged-on user sees it (his
 * memberStatus, 3 for a member, and memberRole; the number of members), and joining an open club,
 * which makes the user a member at once (a club that needs approval leaves him waiting, status 1).
 * Clubs are made by the platform (a test's own call) or by a user (/group/create, through
 * GroupApi), who is then their creator: he alone changes or dissolves it, hands his role to a
 * member (staying a member), or leaves it, handing his role on to the earliest member; a member
 * who is not its creator leaves it. The public clubs are listed, or searched, those whose name holds the words sent,
 * and a club's members in a status, or one of them. A club's members send it broadcasts, at most DAILY_BROADCASTS
 * a day for each club, which its members read and their senders delete, by the broadcast's token.
 * A user who scans the QR code that an active member of a club handed on joins it at once. Each
 * namespace has its club parameters (whether users may create clubs, members post, administrators
 * broadcast), all allowed until its administration (a test's own call) sets one.
 */
public class ClubApi {

    private static final byte WAITING = 1;
    private static final byte WAITING_FOR_ACCEPTANCE = 2;
    private static final byte ACTIVE = 3;
    private static final int FREE = 0;
    private static final int NEED_APPROVE = 1;
    private static final long CREATOR = 4L;
    private static final long MEMBER = 7L;
    private static final int DAILY_BROADCASTS = 3;
    private static final long DAY = 24L * 3600 * 1000;

    private final Map<Long, Map<String, Object>> clubs = new LinkedHashMap<>();
    /** Each club's members: user id to member status. */
    private final Map<Long, Map<Long, Byte>> members = new HashMap<>();
    /** Each club's members' roles: user id to member role. */
    private final Map<Long, Map<Long, Long>> roles = new HashMap<>();
    /** Each club's broadcasts, oldest first, with the fields of BroadcastDTO. */
    private final Map<Long, List<Map<String, Object>>> broadcasts = new HashMap<>();
    /** Each namespace's club parameters, with the fields of GroupParametersResponse. */
    private final Map<Integer, Map<String, Object>> parameters = new HashMap<>();
    private final Store store;
    private final StandInServer server;

    ClubApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/group/get", call -> dto(club(call), call.user()));
        server.on("/group/requestToJoin", this::requestToJoin);
        server.on("/group/inviteToJoin", this::inviteToJoin);
        server.on("/group/acceptJoinInvitation", call -> answerInvitation(call, true));
        server.on("/group/rejectJoinInvitation", call -> answerInvitation(call, false));
        server.on("/group/getRemainBroadcastCount", call -> {
            Map<String, Object> response = new HashMap<>();
            response.put("count", DAILY_BROADCASTS - today(club(call, "groupId")));
            return response;
        });
        server.on("/group/createBroadcast", this::createBroadcast);
        server.on("/group/listGroupsByNamespaceId", call -> publicClubs(call, "keywords"));
        server.on("/group/search", call -> publicClubs(call, "queryString"));
        server.on("/group/listMembersInStatus", this::membersInStatus);
        server.on("/group/getGroupMemberSnapshot", call -> {
            call.user();
            Map<String, Object> club = club(call);
            Long memberId = call.longParam("memberId");
            if (!members.get(club.get("id")).containsKey(memberId)) {
                throw new StandInServer.Refusal(404, "no such member");
            }
            return memberDto(club, memberId);
        });
        server.on("/group/listBroadcasts", call -> {
            Map<String, Object> response = new HashMap<>();
            // an open club's broadcasts are read by its visitors too, as its page shows them
            Map<String, Object> club = club(call, "ownerId");
            response.put("broadcasts", newestFirst(broadcasts.get(
                    (Integer.valueOf(FREE).equals(club.get("joinPolicy")) ? club : member(call, "ownerId")).get("id"))));
            return response;
        });
        server.on("/group/getBroadcastByToken", call -> {
            Map<String, Object> response = new HashMap<>();
            response.put("broadcast", broadcast(call));
            return response;
        });
        server.on("/group/deleteBroadcastByToken", call -> {
            Map<String, Object> broadcast = broadcast(call);
            if (!broadcast.get("creatorUid").equals(call.user().id)) {
                throw new StandInServer.Refusal(403, "not the sender");
            }
            synchronized (this) {
                broadcasts.get(broadcast.get("ownerId")).remove(broadcast);
            }
            return null;
        });
        server.on("/group/update", this::update);
        server.on("/group/deleteById", call -> {
            synchronized (this) {
                Object id = creatorOf(call).get("id");
                clubs.remove(id);
                members.get(id).clear();
            }
            return null;
        });
        server.on("/group/quitAndTransferPrivilege", this::quitAndTransfer);
        server.on("/group/leave", this::leave);
        server.on("/group/transferCreatorPrivilege", this::transfer);
    }

    /** Makes a club; joinPolicy is the app's GroupJoinPolicy code, null for an open club (FREE). */
    public synchronized long addClub(String name, String description, Integer joinPolicy) {
        long id = store.nextId();
        Map<String, Object> club = new HashMap<>();
        club.put("id", id);
        club.put("name", name);
        club.put("description", description);
        club.put("joinPolicy", joinPolicy == null ? FREE : joinPolicy);
        club.put("privateFlag", (byte) 0);
        return add(club);
    }

    /** Adds a club with the fields of GroupDTO given; its id and forum are new. */
    private synchronized long add(Map<String, Object> club) {
        long id = store.nextId();
        club.put("id", id);
        club.put("owningForumId", store.nextId());
        club.put("createTime", System.currentTimeMillis());
        clubs.put(id, club);
        members.put(id, new LinkedHashMap<>());
        roles.put(id, new HashMap<>());
        broadcasts.put(id, new ArrayList<>());
        return id;
    }

    /** A club that the user makes and is the creator of, as the user sees it. */
    synchronized Object create(Map<String, Object> club, Store.User creator) {
        club.put("creatorUid", creator.id);
        long id = add(club);
        members.get(id).put(creator.id, ACTIVE);
        roles.get(id).put(creator.id, CREATOR);
        return dto(club, creator);
    }

    /** The clubs that a user is a member of, as he sees them. */
    public synchronized List<Object> clubsOf(Store.User user) {
        List<Object> of = new ArrayList<>();
        for (Map<String, Object> club : clubs.values()) {
            if (Byte.valueOf(ACTIVE).equals(members.get(club.get("id")).get(user.id))) {
                of.add(dto(club, user));
            }
        }
        return of;
    }

    /** Makes a user a member of a club, as its creator's approval does. */
    public synchronized void addMember(long clubId, long userId) {
        members.get(clubId).put(userId, ACTIVE);
        roles.get(clubId).put(userId, MEMBER);
    }

    /** The club parameters of a namespace; a flag is 1 (TrueOrFalseFlag.TRUE) unless its administration set it. */
    synchronized Map<String, Object> parameters(int namespaceId) {
        return parameters.computeIfAbsent(namespaceId, id -> {
            Map<String, Object> flags = new HashMap<>();
            for (String flag : new String[] {"createFlag", "memberPostFlag", "adminBroadcastFlag"}) {
                flags.put(flag, (byte) 1);
            }
            return flags;
        });
    }

    /** Sets one club parameter of a namespace (createFlag, memberPostFlag, adminBroadcastFlag) to 1 or 0. */
    public synchronized void setParameter(int namespaceId, String flag, byte value) {
        parameters(namespaceId).put(flag, value);
    }

    /** The user joins the club at once, when the inviter named by its QR code is an active member of it. */
    synchronized Object joinByInvitation(Long clubId, Long inviterId, Store.User user) {
        Map<Long, Byte> of = clubId == null ? null : members.get(clubId);
        if (of == null || !clubs.containsKey(clubId)) {
            throw new StandInServer.Refusal(400, "no such group");
        }
        if (inviterId == null || !Byte.valueOf(ACTIVE).equals(of.get(inviterId))) {
            throw new StandInServer.Refusal(403, "the inviter is not a member");
        }
        if (!Byte.valueOf(ACTIVE).equals(of.get(user.id))) {
            addMember(clubId, user.id);
        }
        return "OK";
    }

    /** A club's fields as the platform keeps them, null when there is none (any more). */
    public synchronized Map<String, Object> club(long clubId) {
        return clubs.containsKey(clubId) ? new HashMap<>(clubs.get(clubId)) : null;
    }

    /** A user's member status in a club, null when he never asked to join. */
    public synchronized Byte memberStatus(long clubId, long userId) {
        return members.get(clubId).get(userId);
    }

    /** The user ids of a club's active members, none when there is no such club. */
    synchronized List<Long> activeMembers(Long clubId) {
        List<Long> active = new ArrayList<>();
        for (Map.Entry<Long, Byte> member : members.getOrDefault(clubId, Collections.emptyMap()).entrySet()) {
            if (Byte.valueOf(ACTIVE).equals(member.getValue())) {
                active.add(member.getKey());
            }
        }
        return active;
    }

    /** A club's broadcasts so far, oldest first. */
    public synchronized List<Map<String, Object>> broadcasts(long clubId) {
        return new ArrayList<>(broadcasts.get(clubId));
    }

    private synchronized Map<String, Object> club(StandInServer.Call call) {
        return club(call, "groupId");
    }

    private synchronized Map<String, Object> club(StandInServer.Call call, String idParam) {
        Map<String, Object> club = clubs.get(call.longParam(idParam));
        if (club == null) {
            throw new StandInServer.Refusal(400, "no such group");
        }
        return club;
    }

    private synchronized Object dto(Map<String, Object> club, Store.User user) {
        Map<Long, Byte> of = members.get(club.get("id"));
        Map<String, Object> dto = new HashMap<>(club);
        dto.put("memberStatus", of.get(user.id));
        dto.put("memberRole", roles.get(club.get("id")).get(user.id));
        dto.put("memberCount", of.values().stream().filter(status -> status == ACTIVE).count());
        dto.put("categoryName", store.interestCategoryName(club.get("categoryId")));
        return dto;
    }

    /** The broadcasts sent to the club in the last day. */
    private synchronized int today(Map<String, Object> club) {
        int count = 0;
        for (Map<String, Object> broadcast : broadcasts.get(club.get("id"))) {
            count += System.currentTimeMillis() - (Long) broadcast.get("createTime") < DAY ? 1 : 0;
        }
        return count;
    }

    private synchronized Object createBroadcast(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> club = club(call, "ownerId");
        if (!Byte.valueOf(ACTIVE).equals(members.get(club.get("id")).get(user.id))) {
            throw new StandInServer.Refusal(403, "not a member");
        }
        if (today(club) >= DAILY_BROADCASTS) {
            throw new StandInServer.Refusal(400, "no broadcasts left today");
        }
        Map<String, Object> broadcast = new HashMap<>();
        broadcast.put("id", store.nextId());
        broadcast.put("broadcastToken", Store.newToken());
        broadcast.put("creatorName", user.name());
        broadcast.put("ownerType", call.param("ownerType"));
        broadcast.put("ownerId", club.get("id"));
        broadcast.put("creatorUid", user.id);
        broadcast.put("title", call.param("title"));
        broadcast.put("contentType", call.param("contentType"));
        broadcast.put("content", call.param("content"));
        broadcast.put("createTime", System.currentTimeMillis());
        broadcasts.get(club.get("id")).add(broadcast);
        return broadcast;
    }

    /**
     * An active member invites users (userIds[i]): each who is no member yet waits to accept, told
     * by a message (group.inviteToJoin) that his app lists as an invitation.
     */
    private synchronized Object inviteToJoin(StandInServer.Call call) {
        Map<Long, Byte> of = members.get(call.longParam("groupId"));
        if (of == null || !Byte.valueOf(ACTIVE).equals(of.get(call.user().id))) {
            throw new StandInServer.Refusal(403, "not a member of the group");
        }
        Store.User inviter = call.user();
        String name = inviter.name();
        for (int i = 0; call.longParam("userIds[" + i + "]") != null; i++) {
            if (of.putIfAbsent(call.longParam("userIds[" + i + "]"), WAITING_FOR_ACCEPTANCE) == null) {
                Map<String, String> meta = new HashMap<>();
                meta.put("metaAppId", "12");
                meta.put("meta-object-type", "group.inviteToJoin");
                meta.put("meta-object", "{\"resourceId\":" + call.longParam("groupId") + ",\"requestorUid\":" + inviter.id
                        + ",\"requestorNickName\":\"" + name + "\"}");
                server.messaging.deliver(call.longParam("userIds[" + i + "]"), inviter.id,
                        name + " invites you to join " + club(call).get("name"), meta);
            }
        }
        return "OK";
    }

    /** The invited user accepts (an active member from now on) or refuses the group's (groupId) invitation. */
    private synchronized Object answerInvitation(StandInServer.Call call, boolean accept) {
        Map<Long, Byte> of = members.get(call.longParam("groupId"));
        if (of == null || !Byte.valueOf(WAITING_FOR_ACCEPTANCE).equals(of.get(call.user().id))) {
            throw new StandInServer.Refusal(404, "not invited to the group");
        }
        if (accept) {
            of.put(call.user().id, ACTIVE);
            roles.get(call.longParam("groupId")).put(call.user().id, MEMBER);
        } else {
            of.remove(call.user().id);
        }
        return null;
    }

    private synchronized Object requestToJoin(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> club = club(call);
        Object policy = club.get("joinPolicy");
        members.get(club.get("id")).put(user.id,
                policy != null && ((Integer) policy) == NEED_APPROVE ? WAITING : ACTIVE);
        roles.get(club.get("id")).put(user.id, MEMBER);
        return null;
    }

    /** The club of the idParam sent, when the logged-on user is an active member of it. */
    private synchronized Map<String, Object> member(StandInServer.Call call, String idParam) {
        Map<String, Object> club = club(call, idParam);
        if (!Byte.valueOf(ACTIVE).equals(members.get(club.get("id")).get(call.user().id))) {
            throw new StandInServer.Refusal(403, "not a member");
        }
        return club;
    }

    /** The club of the groupId sent, when the logged-on user created it. */
    private synchronized Map<String, Object> creatorOf(StandInServer.Call call) {
        Map<String, Object> club = member(call, "groupId");
        if (!Long.valueOf(CREATOR).equals(roles.get(club.get("id")).get(call.user().id))) {
            throw new StandInServer.Refusal(403, "not the creator");
        }
        return club;
    }

    /** The public clubs (privateFlag sent, 0 when none) whose name holds the words sent under keywordParam. */
    synchronized Object publicClubs(StandInServer.Call call, String keywordParam) {
        Store.User user = call.user();
        String privateFlag = call.param("privateFlag") == null ? "0" : call.param("privateFlag");
        String keywords = call.param(keywordParam) == null ? "" : call.param(keywordParam);
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> club : clubs.values()) {
            if (privateFlag.equals(String.valueOf(club.get("privateFlag")))
                    && String.valueOf(club.get("name")).contains(keywords)) {
                groups.add(dto(club, user));
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("groups", groups);
        response.put("nextPageAnchor", null);
        return response;
    }

    /**
     * The members of the club of the groupId sent, in the status sent (all when none), with its
     * creator only when includeCreator is 1, whose nick name holds the keyword sent.
     */
    private synchronized Object membersInStatus(StandInServer.Call call) {
        call.user();
        Map<String, Object> club = club(call, "groupId");
        Long status = call.longParam("status");
        boolean withCreator = "1".equals(call.param("includeCreator"));
        String keyword = call.param("keyword") == null ? "" : call.param("keyword");
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Byte> member : members.get(club.get("id")).entrySet()) {
            Map<String, Object> dto = memberDto(club, member.getKey());
            Object name = dto.get("memberNickName");
            if ((status != null && status.longValue() != member.getValue())
                    || (!withCreator && Long.valueOf(CREATOR).equals(dto.get("memberRole")))
                    || name == null || !((String) name).contains(keyword)) {
                continue;
            }
            list.add(dto);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("members", list);
        response.put("nextPageAnchor", null);
        return response;
    }

    /** A member of the club, with the fields of GroupMemberDTO: his nick name, or his phone when he has none. */
    private synchronized Map<String, Object> memberDto(Map<String, Object> club, Long userId) {
        Store.User user = store.userById(userId);
        Map<String, Object> dto = new HashMap<>();
        dto.put("id", userId);
        dto.put("groupId", club.get("id"));
        dto.put("groupName", club.get("name"));
        dto.put("memberId", userId);
        dto.put("memberRole", roles.get(club.get("id")).get(userId));
        dto.put("memberNickName", user == null ? null : user.name());
        dto.put("memberStatus", members.get(club.get("id")).get(userId));
        return dto;
    }

    private synchronized Map<String, Object> broadcast(StandInServer.Call call) {
        String token = call.param("broadcastToken");
        for (List<Map<String, Object>> of : broadcasts.values()) {
            for (Map<String, Object> broadcast : of) {
                if (broadcast.get("broadcastToken").equals(token)) {
                    if (!Byte.valueOf(ACTIVE).equals(members.get(broadcast.get("ownerId")).get(call.user().id))) {
                        throw new StandInServer.Refusal(403, "not a member");
                    }
                    return broadcast;
                }
            }
        }
        throw new StandInServer.Refusal(404, "no such broadcast");
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        List<Map<String, Object>> newest = new ArrayList<>(list);
        Collections.reverse(newest);
        return newest;
    }

    /** The creator's change of his club: the fields that are sent replace the club's. */
    private synchronized Object update(StandInServer.Call call) {
        Map<String, Object> club = creatorOf(call);
        for (String field : new String[] {"name", "description", "avatar", "tag"}) {
            if (call.param(field) != null) {
                club.put(field, call.param(field));
            }
        }
        if (call.longParam("categoryId") != null) {
            club.put("categoryId", call.longParam("categoryId"));
        }
        if (call.longParam("joinPolicy") != null) {
            club.put("joinPolicy", call.longParam("joinPolicy").intValue());
        }
        return dto(club, call.user());
    }

    /** The creator hands his role to the active member of the userId sent and stays a member. */
    private synchronized Object transfer(StandInServer.Call call) {
        Map<String, Object> club = creatorOf(call);
        Long id = (Long) club.get("id");
        Long to = call.longParam("userId");
        if (to == null || !Byte.valueOf(ACTIVE).equals(members.get(id).get(to))) {
            throw new StandInServer.Refusal(400, "not a member");
        }
        roles.get(id).put(call.user().id, MEMBER);
        roles.get(id).put(to, CREATOR);
        club.put("creatorUid", to);
        return "OK";
    }

    /** The creator leaves his club and its earliest other active member becomes its creator. */
    private synchronized Object quitAndTransfer(StandInServer.Call call) {
        Map<String, Object> club = creatorOf(call);
        Long id = (Long) club.get("id");
        members.get(id).remove(call.user().id);
        roles.get(id).remove(call.user().id);
        for (Map.Entry<Long, Byte> member : members.get(id).entrySet()) {
            if (member.getValue() == ACTIVE) {
                roles.get(id).put(member.getKey(), CREATOR);
                club.put("creatorUid", member.getKey());
                break;
            }
        }
        return "OK";
    }

    /** A member who is not the club's creator leaves it. */
    private synchronized Object leave(StandInServer.Call call) {
        Map<String, Object> club = member(call, "groupId");
        Long id = (Long) club.get("id");
        if (Long.valueOf(CREATOR).equals(roles.get(id).get(call.user().id))) {
            throw new StandInServer.Refusal(403, "the creator hands the club on first");
        }
        members.get(id).remove(call.user().id);
        roles.get(id).remove(call.user().id);
        return "OK";
    }
}
