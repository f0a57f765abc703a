package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's stand-in, area /parking and its vehicle clearance (/clearance): the parking lots
 * of a community, the visitor cars that the staff let through a lot's gate, and the monthly card
 * applications of the park (/techpark/park), each told how many wait before it, and the
 * recharge orders of a card, billed for the amount chosen and left to the pay flow; the plates
 * that a user recharged and his recharge records come from those orders. The monthly cards that
 * the administration opened answer the check of a plate. A lot's rule for opening a card (the
 * monthly price, the months paid in advance) prices an approved request, whose order is unpaid
 * until a test pays it; a paid order's card runs for its months from the day it was paid.
 * The clearance rights that the administration gave users in a community answer the check before
 * a release; a release asked by a logged-on user is a case of the clearance flow, filed under its
 * lot, listing the lot, plate, time and note, handled by the first user given the right to handle
 * releases there, who lets the car through (放行).
 */
public class ParkingApi {

    private static final long CLEARANCE_MODULE_ID = 41700L;
    private static final byte RELEASE_TASK = 57;

    private final StandInServer server;
    private final Store store;
    /** The phones of the users given a clearance right, by community id and action type. */
    private final Map<String, List<String>> rights = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> lots = new HashMap<>();
    private final List<Map<String, Object>> clearances = new ArrayList<>();
    private final List<Map<String, Object>> applications = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final Map<String, Map<String, Object>> cards = new HashMap<>();
    private final Map<Long, Map<String, Object>> cardRules = new HashMap<>();
    private final List<Map<String, Object>> cardOrders = new ArrayList<>();

    ParkingApi(StandInServer server) {
        this.server = server;
        store = server.store();
        server.on("/parking/listParkingLots", this::listLots);
        server.on("/clearance/createClearanceLog", this::createClearance);
        server.on("/clearance/checkAuthority", this::checkAuthority);
        server.on("/techpark/park/applyParkingCard", this::applyCard);
        server.on("/techpark/park/recharge", this::recharge);
        server.on("/techpark/park/getRechargedPlate", this::rechargedPlates);
        server.on("/techpark/park/verifyRechargedPlate", this::verifyPlate);
        server.on("/techpark/park/listRechargeRecord", this::rechargeRecords);
        server.on("/parking/getParkingRequestCardConfig", this::cardConfig);
        server.on("/parking/getOpenCardInfo", this::openCardInfo);
        server.on("/parking/createParkingRechargeOrder", this::createCardOrder);
        server.on("/parking/getRechargeResult", this::rechargeResult);
    }

    /** Opens a monthly card for a plate, valid until the given time, charged monthlyAmount a month. */
    public synchronized void openCard(String plateNumber, String ownerName, long validityPeriod, int monthlyAmount) {
        Map<String, Object> charge = new HashMap<>();
        charge.put("amount", monthlyAmount);
        charge.put("months", 1);
        charge.put("cardType", "Monthly");
        Map<String, Object> card = new HashMap<>();
        card.put("plateNumber", plateNumber);
        card.put("ownerName", ownerName);
        card.put("cardType", "Monthly");
        card.put("validityPeriod", validityPeriod);
        card.put("parkingCharge", List.of(charge));
        cards.put(plateNumber, card);
    }

    /** Sets a lot's rule for opening a card: its type, monthly price, months paid in advance, recharge type. */
    public synchronized void setCardRule(long lotId, String cardType, int monthlyPrice, int requestMonths, byte rechargeType) {
        Map<String, Object> rule = new HashMap<>();
        rule.put("cardType", cardType);
        rule.put("price", new BigDecimal(monthlyPrice));
        rule.put("requestMonthCount", requestMonths);
        rule.put("requestRechargeType", rechargeType);
        cardRules.put(lotId, rule);
    }

    /** The orders for opening a card so far, each with the fields that were sent and its order number. */
    public synchronized List<Map<String, Object>> cardOrders() {
        return new ArrayList<>(cardOrders);
    }

    /** Marks an order for opening a card paid, as the payment service would; only a test calls it. */
    public synchronized void pay(String orderNo) {
        for (Map<String, Object> order : cardOrders) {
            if (order.get("orderNo").equals(orderNo)) {
                order.put("paidTime", System.currentTimeMillis());
            }
        }
    }

    /** Adds a parking lot to a community, as the property's administration does; returns its id. */
    public synchronized long addLot(long communityId, String name) {
        Map<String, Object> lot = new HashMap<>();
        lot.put("id", store.nextId());
        lot.put("name", name);
        lots.computeIfAbsent(communityId, id -> new ArrayList<>()).add(lot);
        return (Long) lot.get("id");
    }

    /**
     * Gives the user of the phone a clearance right in a community, as the administration does: the
     * launch pad's action type 56 lets him ask for releases, 57 handle them.
     */
    public synchronized void grant(long communityId, String phone, byte actionType) {
        rights.computeIfAbsent(communityId + "/" + actionType, key -> new ArrayList<>()).add(phone);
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
        String lotName = null;
        for (Map<String, Object> lot : lots.getOrDefault(communityId, new ArrayList<>())) {
            lotName = lot.get("id").equals(lotId) ? (String) lot.get("name") : lotName;
        }
        if (lotName == null || call.param("plateNumber") == null) {
            throw new StandInServer.Refusal(400, "no such parking lot or no plate number");
        }
        Map<String, Object> log = new HashMap<>();
        log.put("id", store.nextId());
        log.put("parkingLotId", lotId);
        log.put("plateNumber", call.param("plateNumber"));
        log.put("clearanceTime", call.longParam("clearanceTime"));
        log.put("remarks", call.param("remarks"));
        clearances.add(log);
        Store.User user = store.sessionUser(call.token);
        if (user != null) {
            long caseId = server.flow.addCase(user.phone, CLEARANCE_MODULE_ID, "Vehicle release",
                    call.param("plateNumber") + " " + call.param("remarks"), null, null);
            server.flow.setOwner(caseId, "parking", lotId);
            server.flow.setEntities(caseId, List.of(entity("停车场", lotName), entity("车牌号", call.param("plateNumber")),
                    entity("来访时间", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(call.longParam("clearanceTime")))),
                    entity("来访人信息", call.param("remarks"))));
            server.flow.addButton(caseId, "放行", "approve_step", false, false);
            List<String> handlers = rights.getOrDefault(communityId + "/" + RELEASE_TASK, new ArrayList<>());
            if (!handlers.isEmpty()) {
                server.flow.processBy(caseId, handlers.get(0));
            }
        }
        return log;
    }

    /** A row of a case's detail, as FlowCaseEntity's fields. */
    private static Map<String, String> entity(String key, String value) {
        return Map.of("entityType", "list", "key", key, "value", value == null ? "" : value);
    }

    /** Status 1 when the caller holds the right of the action type in the community, else 0. */
    private synchronized Object checkAuthority(StandInServer.Call call) {
        String phone = call.user().phone;
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", rights.getOrDefault(call.longParam("communityId") + "/" + call.param("actionType"),
                new ArrayList<>()).contains(phone) ? 1 : 0);
        return answer;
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
        order.put("time", System.currentTimeMillis());
        Store.User user = store.sessionUser(call.token);
        if (user != null) {
            order.put("uid", user.id);
        }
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

    private synchronized Object rechargedPlates(StandInServer.Call call) {
        Set<String> plates = new LinkedHashSet<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (Long.valueOf(call.user().id).equals(orders.get(i).get("uid"))) {
                plates.add((String) orders.get(i).get("plateNumber"));
            }
        }
        return new ArrayList<>(plates);
    }

    private synchronized Object verifyPlate(StandInServer.Call call) {
        Map<String, Object> card = cards.get(call.param("plateNumber"));
        if (card == null) {
            return new HashMap<>();
        }
        Map<String, Object> info = new HashMap<>(card);
        info.put("isValid", String.valueOf((Long) card.get("validityPeriod") > System.currentTimeMillis()));
        return info;
    }

    private synchronized Object rechargeRecords(StandInServer.Call call) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if (Long.valueOf(call.user().id).equals(order.get("uid"))
                    && String.valueOf(call.longParam("communityId")).equals(String.valueOf(order.get("communityId")))) {
                Map<String, Object> record = new HashMap<>();
                record.put("plateNumber", order.get("plateNumber"));
                record.put("rechargeStatus", 1); // handling: the pay flow has not reported it paid
                record.put("rechargeAmount", order.get("amount"));
                record.put("rechargeMonth", order.get("months"));
                record.put("rechargeTime", order.get("time"));
                records.add(record);
            }
        }
        Map<String, Object> list = new HashMap<>();
        list.put("rechargeRecord", records);
        return list;
    }

    private Map<String, Object> rule(StandInServer.Call call) {
        Map<String, Object> rule = cardRules.get(call.longParam("parkingLotId"));
        if (rule == null) {
            throw new StandInServer.Refusal(400, "no card rule for this parking lot");
        }
        return rule;
    }

    private synchronized Object cardConfig(StandInServer.Call call) {
        Map<String, Object> rule = rule(call);
        Map<String, Object> config = new HashMap<>();
        config.put("requestMonthCount", rule.get("requestMonthCount"));
        config.put("requestRechargeType", rule.get("requestRechargeType"));
        return config;
    }

    private synchronized Object openCardInfo(StandInServer.Call call) {
        Map<String, Object> rule = rule(call);
        int months = (Integer) rule.get("requestMonthCount");
        Map<String, Object> info = new HashMap<>();
        info.put("ownerType", call.param("ownerType"));
        info.put("ownerId", call.longParam("ownerId"));
        info.put("parkingLotId", call.longParam("parkingLotId"));
        info.put("plateNumber", call.param("plateNumber"));
        info.put("cardNumber", "C" + call.longParam("parkingRequestId"));
        info.put("cardType", rule.get("cardType"));
        info.put("rateToken", "rate-" + call.longParam("parkingLotId"));
        info.put("rateName", rule.get("cardType"));
        info.put("price", rule.get("price"));
        info.put("payMoney", ((BigDecimal) rule.get("price")).multiply(new BigDecimal(months)));
        info.put("openDate", System.currentTimeMillis());
        info.put("expireDate", monthsFrom(System.currentTimeMillis(), months));
        return info;
    }

    private synchronized Object createCardOrder(StandInServer.Call call) {
        if (call.param("plateNumber") == null || call.param("price") == null || call.longParam("parkingLotId") == null) {
            throw new StandInServer.Refusal(400, "parking lot, plate number and price are required");
        }
        Map<String, Object> order = new HashMap<>(call.params);
        order.put("orderNo", String.valueOf(store.nextId()));
        cardOrders.add(order);
        Map<String, Object> dto = new HashMap<>();
        dto.put("orderType", "parking");
        dto.put("subject", call.param("plateNumber"));
        dto.put("body", call.param("rateName") + ", " + call.param("monthCount") + " months");
        dto.put("totalFee", new BigDecimal(call.param("price")));
        dto.put("orderNo", order.get("orderNo"));
        dto.put("timestamp", System.currentTimeMillis());
        return dto;
    }

    private synchronized Object rechargeResult(StandInServer.Call call) {
        for (Map<String, Object> order : cardOrders) {
            if (order.get("orderNo").equals(call.param("orderId")) && order.get("paidTime") != null) {
                Map<String, Object> card = new HashMap<>();
                card.put("ownerType", order.get("ownerType"));
                card.put("ownerId", Long.valueOf((String) order.get("ownerId")));
                card.put("parkingLotId", Long.valueOf((String) order.get("parkingLotId")));
                card.put("plateNumber", order.get("plateNumber"));
                card.put("plateOwnerName", order.get("plateOwnerName"));
                int months = order.get("monthCount") == null ? 0 : Integer.parseInt((String) order.get("monthCount"));
                card.put("endTime", monthsFrom((Long) order.get("paidTime"), months));
                return card;
            }
        }
        return null;
    }

    private static long monthsFrom(long time, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }
}
