package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server's stand-in, area /conf (video conference): the conference accounts that an
 * enterprise gives its users, the meetings started on them (each gets a meeting number, the host's
 * id and a token for the conference app), found and joined by their number or their host's phone
 * (the namespaces, by name, holding such a meeting), and the meetings a user books ahead, listed a page at a time, changed and deleted.
 */
public class VideoConfApi {

    private final Store store;
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    private final List<Map<String, Object>> meetings = new ArrayList<>();
    private final List<Map<String, Object>> reservations = new ArrayList<>();
    private final Map<Integer, String> namespaceNames = new HashMap<>();

    VideoConfApi(StandInServer server) {
        store = server.store();
        server.on("/conf/verifyVideoConfAccount", this::verify);
        server.on("/conf/startVideoConf", this::start);
        server.on("/conf/getConferenceNamespaceIdList", this::namespaces);
        server.on("/conf/joinVideoConf", this::join);
        server.on("/conf/reserveVideoConf", this::reserve);
        server.on("/conf/listReservationConf", this::listReservations);
        server.on("/conf/deleteReservationConf", this::deleteReservation);
    }

    /** Gives a user a conference account in a namespace (of the given name), as his enterprise does; returns its id. */
    public synchronized long addAccount(String phone, int namespaceId, String namespaceName) {
        namespaceNames.put(namespaceId, namespaceName);
        Map<String, Object> account = new HashMap<>();
        account.put("accountId", store.nextId());
        account.put("userId", store.user(phone).id);
        account.put("phone", phone);
        account.put("namespaceId", namespaceId);
        account.put("status", (byte) 1);
        account.put("occupyFlag", (byte) 1);
        accounts.add(account);
        return (Long) account.get("accountId");
    }

    /** The meetings started so far, as stored. */
    public synchronized List<Map<String, Object>> meetings() {
        return new ArrayList<>(meetings);
    }

    /** The meetings booked ahead so far, as stored. */
    public synchronized List<Map<String, Object>> reservations() {
        return new ArrayList<>(reservations);
    }

    private Map<String, Object> account(Object key, Object value) {
        for (Map<String, Object> account : accounts) {
            if (account.get(key).equals(value)) {
                return account;
            }
        }
        return null;
    }

    private synchronized Object verify(StandInServer.Call call) {
        // A user with no account gets an account with nothing set.
        Map<String, Object> account = account("userId", call.longParam("userId"));
        return account == null ? new HashMap<>() : new HashMap<>(account);
    }

    private synchronized Object start(StandInServer.Call call) {
        call.user();
        return startMeeting(call.longParam("accountId"), call.param("confName"), call.param("password"));
    }

    /** Starts a meeting on an account, as its holder does from any of his devices; returns it as stored. */
    public synchronized Map<String, Object> startMeeting(Long accountId, String confName, String password) {
        Map<String, Object> account = account("accountId", accountId);
        if (account == null) {
            throw new StandInServer.Refusal(404, "no such account");
        }
        Map<String, Object> meeting = new HashMap<>();
        long id = store.nextId();
        meeting.put("meetingNo", String.valueOf(100000000L + id));
        meeting.put("confHostId", "host" + account.get("accountId"));
        meeting.put("token", UUID.randomUUID().toString());
        meeting.put("namespaceId", account.get("namespaceId"));
        meeting.put("hostPhone", account.get("phone"));
        meeting.put("confName", confName);
        meeting.put("password", password);
        meetings.add(meeting);
        return meeting;
    }

    /** The meetings that a meeting number or a host's phone names. */
    private List<Map<String, Object>> named(String identifier) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> meeting : meetings) {
            if (meeting.get("meetingNo").equals(identifier) || meeting.get("hostPhone").equals(identifier)) {
                found.add(meeting);
            }
        }
        return found;
    }

    /** The namespaces holding a meeting so named, once each, with their names. */
    private synchronized Object namespaces(StandInServer.Call call) {
        Map<Object, Map<String, Object>> found = new LinkedHashMap<>();
        for (Map<String, Object> meeting : named(call.param("userIdentifier"))) {
            Map<String, Object> namespace = new HashMap<>();
            namespace.put("namespaceId", String.valueOf(meeting.get("namespaceId")));
            namespace.put("name", namespaceNames.get(meeting.get("namespaceId")));
            found.putIfAbsent(meeting.get("namespaceId"), namespace);
        }
        return new ArrayList<>(found.values());
    }

    private synchronized Object join(StandInServer.Call call) {
        for (Map<String, Object> meeting : named(call.param("confId"))) {
            if (String.valueOf(meeting.get("namespaceId")).equals(call.param("namespaceId"))) {
                Map<String, Object> response = new HashMap<>();
                response.put("condId", meeting.get("meetingNo"));
                response.put("password", meeting.get("password"));
                return response;
            }
        }
        return null;
    }

    private synchronized Object reserve(StandInServer.Call call) {
        long user = call.user().id;
        Map<String, Object> reservation = null;
        for (Map<String, Object> booked : reservations) {
            if (booked.get("id").equals(call.longParam("id")) && booked.get("userId").equals(user)) {
                reservation = booked;
            }
        }
        if (reservation == null) {
            if (call.param("id") != null) {
                throw new StandInServer.Refusal(404, "no such reservation");
            }
            reservation = new HashMap<>();
            reservation.put("id", store.nextId());
            reservation.put("userId", user);
            reservations.add(reservation);
        }
        long start = call.longParam("startTime");
        reservation.put("subject", call.param("subject"));
        reservation.put("timeZone", call.param("timeZone"));
        reservation.put("startTime", start);
        reservation.put("duration", (call.longParam("endTime") - start) / 60000);
        reservation.put("confHostKey", call.param("hostKey"));
        reservation.put("description", call.param("description"));
        return null;
    }

    /** The user's bookings in the order made, pageSize of them after the anchor (the last id before). */
    private synchronized Object listReservations(StandInServer.Call call) {
        long user = call.user().id;
        Long anchor = call.longParam("pageAnchor");
        int size = call.longParam("pageSize") == null ? 15 : call.longParam("pageSize").intValue();
        List<Map<String, Object>> page = new ArrayList<>();
        Long next = null;
        for (Map<String, Object> booked : reservations) {
            if (!booked.get("userId").equals(user) || (anchor != null && (Long) booked.get("id") <= anchor)) {
                continue;
            }
            if (page.size() == size) {
                next = (Long) page.get(size - 1).get("id");
                break;
            }
            page.add(booked);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("reserveConf", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    private synchronized Object deleteReservation(StandInServer.Call call) {
        long user = call.user().id;
        if (!reservations.removeIf(booked -> booked.get("id").equals(call.longParam("id")) && booked.get("userId").equals(user))) {
            throw new StandInServer.Refusal(404, "no such reservation");
        }
        return null;
    }
}
