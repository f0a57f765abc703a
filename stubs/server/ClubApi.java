package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, clubs (area /group): a club as the logged-on user sees it (his
 * memberStatus, 3 for a member; the number of members), and joining an open club, which makes
 * the user a member at once (a club that needs approval leaves him waiting, status 1). Clubs are
 * made by the platform (a test's own call). A club's members send it broadcasts, at most
 * DAILY_BROADCASTS a day for each club.
 */
public class ClubApi {

    private static final byte WAITING = 1;
    private static final byte ACTIVE = 3;
    private static final int NEED_APPROVE = 1;
    private static final int DAILY_BROADCASTS = 3;
    private static final long DAY = 24L * 3600 * 1000;

    private final Map<Long, Map<String, Object>> clubs = new LinkedHashMap<>();
    /** Each club's members: user id to member status. */
    private final Map<Long, Map<Long, Byte>> members = new HashMap<>();
    /** Each club's broadcasts, oldest first, with the fields of BroadcastDTO. */
    private final Map<Long, List<Map<String, Object>>> broadcasts = new HashMap<>();
    private final Store store;

    ClubApi(StandInServer server) {
        store = server.store();
        server.on("/group/get", call -> dto(club(call), call.user()));
        server.on("/group/requestToJoin", this::requestToJoin);
        server.on("/group/getRemainBroadcastCount", call -> {
            Map<String, Object> response = new HashMap<>();
            response.put("count", DAILY_BROADCASTS - today(club(call, "groupId")));
            return response;
        });
        server.on("/group/createBroadcast", this::createBroadcast);
    }

    /** Makes a club; joinPolicy is the app's GroupJoinPolicy code, null for an open club. */
    public synchronized long addClub(String name, String description, Integer joinPolicy) {
        long id = store.nextId();
        Map<String, Object> club = new HashMap<>();
        club.put("id", id);
        club.put("name", name);
        club.put("description", description);
        club.put("joinPolicy", joinPolicy);
        clubs.put(id, club);
        members.put(id, new LinkedHashMap<>());
        broadcasts.put(id, new ArrayList<>());
        return id;
    }

    /** Makes a user a member of a club, as its creator's approval does. */
    public synchronized void addMember(long clubId, long userId) {
        members.get(clubId).put(userId, ACTIVE);
    }

    /** A user's member status in a club, null when he never asked to join. */
    public synchronized Byte memberStatus(long clubId, long userId) {
        return members.get(clubId).get(userId);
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
        dto.put("memberCount", of.values().stream().filter(status -> status == ACTIVE).count());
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

    private synchronized Object requestToJoin(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> club = club(call);
        Object policy = club.get("joinPolicy");
        members.get(club.get("id")).put(user.id,
                policy != null && ((Integer) policy) == NEED_APPROVE ? WAITING : ACTIVE);
        return null;
    }
}
