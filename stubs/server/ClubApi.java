package server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's stand-in, clubs (area /group): a club as the logged-on user sees it (his
 * memberStatus, 3 for a member; the number of members), and joining an open club, which makes
 * the user a member at once (a club that needs approval leaves him waiting, status 1). Clubs are
 * made by the platform (a test's own call).
 */
public class ClubApi {

    private static final byte WAITING = 1;
    private static final byte ACTIVE = 3;
    private static final int NEED_APPROVE = 1;

    private final Map<Long, Map<String, Object>> clubs = new LinkedHashMap<>();
    /** Each club's members: user id to member status. */
    private final Map<Long, Map<Long, Byte>> members = new HashMap<>();
    private final Store store;

    ClubApi(StandInServer server) {
        store = server.store();
        server.on("/group/get", call -> dto(club(call), call.user()));
        server.on("/group/requestToJoin", this::requestToJoin);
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
        return id;
    }

    /** A user's member status in a club, null when he never asked to join. */
    public synchronized Byte memberStatus(long clubId, long userId) {
        return members.get(clubId).get(userId);
    }

    private synchronized Map<String, Object> club(StandInServer.Call call) {
        Map<String, Object> club = clubs.get(call.longParam("groupId"));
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

    private synchronized Object requestToJoin(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> club = club(call);
        Object policy = club.get("joinPolicy");
        members.get(club.get("id")).put(user.id,
                policy != null && ((Integer) policy) == NEED_APPROVE ? WAITING : ACTIVE);
        return null;
    }
}
