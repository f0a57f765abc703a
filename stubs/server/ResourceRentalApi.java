package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /rental (resource reservation by resource type): a community's
 * resources of a type, booked by the day, each day open until a bill books it; the user's bills,
 * left to the pay flow (so unpaid) once their items are chosen, listed by status, cancelled on
 * request, which opens their days again.
 */
public class ResourceRentalApi {

    /** SiteRuleStatus. */
    private static final byte OPEN = 1;
    private static final byte CLOSE = 2;
    /** RentalType DAY. */
    private static final byte DAY = 3;
    /** SiteBillStatus: cancelled, and waiting for its payment. */
    private static final byte FAIL = 3;
    private static final byte PAYINGFINAL = 6;
    /** BillQueryStatus. */
    private static final byte UNPAY = 1;
    private static final byte CANCELED = 3;

    private final Store store;
    private final List<Map<String, Object>> sites = new ArrayList<>();
    private final Map<Long, List<Map<String, Object>>> items = new HashMap<>();
    /** Day rules by "siteId/dayStart", made when a month is first asked for. */
    private final Map<String, Map<String, Object>> rules = new HashMap<>();
    private final List<Map<String, Object>> bills = new ArrayList<>();

    ResourceRentalApi(StandInServer server) {
        store = server.store();
        server.on("/rental/findRentalSites", this::findSites);
        server.on("/rental/findRentalSiteMonthStatus", this::monthStatus);
        server.on("/rental/addRentalBill", this::addBill);
        server.on("/rental/findRentalSiteItemsAndAttachments", this::findItems);
        server.on("/rental/addRentalItemBill", this::addItems);
        server.on("/rental/findRentalBills", this::findBills);
        server.on("/rental/admin/getRentalBill", call -> bill(call.longParam("billId")));
        server.on("/rental/cancelRentalBill", this::cancel);
    }

    /**
     * Adds a resource of a type to a community, rented by the day at a price, as the property's
     * administration does; returns its id.
     */
    public synchronized long addResource(long communityId, long resourceTypeId, String name, double pricePerDay) {
        Map<String, Object> site = new HashMap<>();
        site.put("rentalSiteId", store.nextId());
        site.put("communityId", communityId);
        site.put("resourceTypeId", resourceTypeId);
        site.put("siteName", name);
        site.put("rentalType", DAY);
        site.put("autoAssign", (byte) 0);
        site.put("multiTimeInterval", (byte) 0);
        site.put("price", pricePerDay);
        sites.add(site);
        return (Long) site.get("rentalSiteId");
    }

    /** Adds an item that can be rented with a resource, at a price each. */
    public synchronized void addItem(long rentalSiteId, String name, double price) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", store.nextId());
        item.put("itemName", name);
        item.put("itemPrice", price);
        item.put("defaultOrder", items.computeIfAbsent(rentalSiteId, id -> new ArrayList<>()).size());
        items.get(rentalSiteId).add(item);
    }

    /** The bills made so far. */
    public synchronized List<Map<String, Object>> bills() {
        return new ArrayList<>(bills);
    }

    private Map<String, Object> site(Long id) {
        for (Map<String, Object> site : sites) {
            if (site.get("rentalSiteId").equals(id)) {
                return site;
            }
        }
        throw new StandInServer.Refusal(404, "no such resource");
    }

    private Map<String, Object> bill(Long id) {
        for (Map<String, Object> bill : bills) {
            if (bill.get("rentalBillId").equals(id)) {
                return bill;
            }
        }
        throw new StandInServer.Refusal(404, "no such bill");
    }

    private static Calendar dayOf(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private synchronized Object findSites(StandInServer.Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> site : sites) {
            if (site.get("communityId").equals(call.longParam("communityId"))
                    && site.get("resourceTypeId").equals(call.longParam("resourceTypeId"))) {
                found.add(site);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("rentalSites", found);
        return response;
    }

    /** Each day of the month of ruleDate, with its rule: open unless booked or past. */
    private synchronized Object monthStatus(StandInServer.Call call) {
        Map<String, Object> site = site(call.longParam("rentalSiteId"));
        long today = dayOf(System.currentTimeMillis()).getTimeInMillis();
        Calendar day = dayOf(call.longParam("ruleDate") == null ? System.currentTimeMillis() : call.longParam("ruleDate"));
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        List<Map<String, Object>> siteDays = new ArrayList<>();
        for (; day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
            String key = site.get("rentalSiteId") + "/" + day.getTimeInMillis();
            Map<String, Object> rule = rules.get(key);
            if (rule == null) {
                rule = new HashMap<>();
                rule.put("id", store.nextId());
                rule.put("rentalSiteId", site.get("rentalSiteId"));
                rule.put("ruleDate", day.getTimeInMillis());
                rule.put("status", day.getTimeInMillis() < today ? CLOSE : OPEN);
                rule.put("exclusiveFlag", (byte) 0);
                rule.put("counts", 1.0);
                rule.put("price", site.get("price"));
                rules.put(key, rule);
            }
            List<Object> siteRules = new ArrayList<>();
            siteRules.add(rule);
            Map<String, Object> siteDay = new HashMap<>();
            siteDay.put("rentalDate", day.getTimeInMillis());
            siteDay.put("siteRules", siteRules);
            siteDays.add(siteDay);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("siteDays", siteDays);
        return response;
    }

    /** Books the chosen open days of a resource for the user: a bill waiting for its payment. */
    private synchronized Object addBill(StandInServer.Call call) {
        long userId = call.user().id;
        Map<String, Object> site = site(call.longParam("rentalSiteId"));
        List<Map<String, Object>> booked = new ArrayList<>();
        for (int i = 0; call.param("rules[" + i + "].ruleId") != null; i++) {
            Map<String, Object> found = null;
            for (Map<String, Object> rule : rules.values()) {
                found = rule.get("id").equals(call.longParam("rules[" + i + "].ruleId"))
                        && rule.get("rentalSiteId").equals(site.get("rentalSiteId")) ? rule : found;
            }
            if (found == null || !found.get("status").equals(OPEN)) {
                throw new StandInServer.Refusal(400, "the time is not open");
            }
            booked.add(found);
        }
        if (booked.isEmpty()) {
            throw new StandInServer.Refusal(400, "no time chosen");
        }
        double total = 0;
        for (Map<String, Object> rule : booked) {
            rule.put("status", CLOSE);
            total += (Double) rule.get("price");
        }
        Map<String, Object> bill = new HashMap<>();
        bill.put("rentalBillId", store.nextId());
        bill.put("orderNo", String.valueOf(bill.get("rentalBillId")));
        bill.put("userId", userId);
        bill.put("resourceTypeId", site.get("resourceTypeId"));
        bill.put("rentalSiteId", site.get("rentalSiteId"));
        bill.put("siteName", site.get("siteName"));
        bill.put("rentalCount", (double) booked.size());
        bill.put("totalPrice", total);
        bill.put("status", PAYINGFINAL);
        bill.put("reserveTime", System.currentTimeMillis());
        bill.put("startTime", booked.get(0).get("ruleDate"));
        bill.put("rules", booked);
        bills.add(bill);
        return bill;
    }

    private synchronized Object findItems(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("siteItems", items.getOrDefault((Long) site(call.longParam("rentalSiteId")).get("rentalSiteId"), new ArrayList<>()));
        return response;
    }

    /** Adds the chosen items to the bill and hands its order to the pay flow. */
    private synchronized Object addItems(StandInServer.Call call) {
        Map<String, Object> bill = bill(call.longParam("rentalBillId"));
        if (!bill.get("userId").equals(call.user().id) || !bill.get("status").equals(PAYINGFINAL)) {
            throw new StandInServer.Refusal(403, "not an unpaid bill of the user");
        }
        double total = 0;
        for (Object rule : (List<?>) bill.get("rules")) {
            total += (Double) ((Map<?, ?>) rule).get("price");
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (int i = 0; call.param("rentalItems[" + i + "].id") != null; i++) {
            for (Map<String, Object> item : items.getOrDefault((Long) bill.get("rentalSiteId"), new ArrayList<>())) {
                int counts = call.longParam("rentalItems[" + i + "].counts") == null ? 0 : call.longParam("rentalItems[" + i + "].counts").intValue();
                if (item.get("id").equals(call.longParam("rentalItems[" + i + "].id")) && counts > 0) {
                    Map<String, Object> line = new HashMap<>(item);
                    line.put("counts", counts);
                    chosen.add(line);
                    total += (Double) item.get("itemPrice") * counts;
                }
            }
        }
        bill.put("siteItems", chosen);
        bill.put("totalPrice", total);
        Map<String, Object> order = new HashMap<>();
        order.put("orderType", "rental");
        order.put("orderNo", bill.get("orderNo"));
        order.put("name", bill.get("siteName"));
        order.put("description", bill.get("rentalCount") + " days");
        order.put("amount", total);
        order.put("timestamp", System.currentTimeMillis());
        return order;
    }

    /** The user's bills of a resource type, of the status asked for. */
    private synchronized Object findBills(StandInServer.Call call) {
        long userId = call.user().id;
        byte asked = call.longParam("billStatus") == null ? 0 : call.longParam("billStatus").byteValue();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            byte status = (Byte) bill.get("status");
            boolean of = asked == UNPAY ? status == PAYINGFINAL : asked == CANCELED && status == FAIL;
            if (bill.get("userId").equals(userId) && bill.get("resourceTypeId").equals(call.longParam("resourceTypeId")) && of) {
                found.add(bill);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("rentalBills", found);
        return response;
    }

    /** Cancels the user's bill and opens its days again. */
    private synchronized Object cancel(StandInServer.Call call) {
        Map<String, Object> bill = bill(call.longParam("rentalBillId"));
        if (!bill.get("userId").equals(call.user().id) || bill.get("status").equals(FAIL)) {
            throw new StandInServer.Refusal(403, "not a live bill of the user");
        }
        bill.put("status", FAIL);
        for (Object rule : (List<?>) bill.get("rules")) {
            ((Map<String, Object>) rule).put("status", OPEN);
        }
        return null;
    }
}
