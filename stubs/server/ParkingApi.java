package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /parking and its vehicle clearance (/clearance): the parking lots
 * of a community, the visitor cars that the staff let through a lot's gate, and the monthly card
 * applications of the park (/techpark/park), each told how many wait before it, and the
 * recharge orders of a card, billed for the amount chosen and left to the pay flow.
 */
public class ParkingApi {

    private final Store store;
    private final Map<Long, List<Map<String, Object>>> lots = new HashMap<>();
    private final List<Map<String, Object>> clearances = new ArrayList<>();
    private final List<Map<String, Object>> applications = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();

    ParkingApi(StandInServer server) {
        store = server.store();
        server.on("/parking/listParkingLots", this::listLots);
        server.on("/clearance/createClearanceLog", this::createClearance);
        server.on("/techpark/park/applyParkingCard", this::applyCard);
        server.on("/techpark/park/recharge", this::recharge);
    }

    /** Adds a parking lot to a community, as the property's administration does; returns its id. */
    public synchronized long addLot(long communityId, String name) {
        Map<String, Object> lot = new HashMap<>();
        lot.put("id", store.nextId());
        lot.put("name", name);
        lots.computeIfAbsent(communityId, id -> new ArrayList<>()).add(lot);
        return (Long) lot.get("id");
    }

    /** The clearances asked for so far, each with the fields that were sent. */
    public synchronized List<Map<String, Object>> clearances() {
        return new ArrayList<>(clearances);
    }

    /** The card applications so far, each with the fields that were sent. */
    public synchronized List<Map<String, Object>> applications() {
        return new ArrayList<>(applications);
    }

    /** The recharge orders so far, each with the fields that were sent and its bill id. */
    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    private synchronized Object listLots(StandInServer.Call call) {
        List<Map<String, Object>> list = "community".equals(call.param("ownerType"))
                ? lots.get(call.longParam("ownerId")) : null;
        return list == null ? new ArrayList<>() : list;
    }

    private synchronized Object createClearance(StandInServer.Call call) {
        Long communityId = call.longParam("communityId");
        Long lotId = call.longParam("parkingLotId");
        boolean known = false;
        for (Map<String, Object> lot : lots.getOrDefault(communityId, new ArrayList<>())) {
            known |= lot.get("id").equals(lotId);
        }
        if (!known || call.param("plateNumber") == null) {
            throw new StandInServer.Refusal(400, "no such parking lot or no plate number");
        }
        Map<String, Object> log = new HashMap<>();
        log.put("id", store.nextId());
        log.put("parkingLotId", lotId);
        log.put("plateNumber", call.param("plateNumber"));
        log.put("clearanceTime", call.longParam("clearanceTime"));
        log.put("remarks", call.param("remarks"));
        clearances.add(log);
        return log;
    }

    private synchronized Object applyCard(StandInServer.Call call) {
        if (call.param("plateNumber") == null) {
            throw new StandInServer.Refusal(400, "no plate number");
        }
        Long communityId = call.longParam("communityId");
        int waiting = 0;
        for (Map<String, Object> application : applications) {
            waiting += application.get("communityId").equals(communityId) ? 1 : 0;
        }
        Map<String, Object> application = new HashMap<>(call.params);
        application.put("communityId", communityId);
        applications.add(application);
        Map<String, Object> line = new HashMap<>();
        line.put("waitingPeople", String.valueOf(waiting));
        return line;
    }

    private synchronized Object recharge(StandInServer.Call call) {
        if (call.param("plateNumber") == null || call.param("amount") == null || call.longParam("months") == null) {
            throw new StandInServer.Refusal(400, "plate number, amount and months are required");
        }
        Map<String, Object> order = new HashMap<>(call.params);
        order.put("billId", store.nextId());
        orders.add(order);
        Map<String, Object> bill = new HashMap<>();
        bill.put("billId", order.get("billId"));
        bill.put("orderType", "parking");
        bill.put("name", call.param("plateNumber"));
        bill.put("description", call.param("months") + " months from " + call.param("validityPeriod"));
        bill.put("amount", call.param("amount"));
        bill.put("timestamp", System.currentTimeMillis());
        return bill;
    }
}
