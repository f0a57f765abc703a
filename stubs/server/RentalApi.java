package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The server's stand-in, areas /techpark/rental (reservation by site type, VIP parking and
 * service reservation among them) and /rental (resource reservation by resource type): the
 * sites of a community or other owner by type, each day's morning and afternoon of a site, and
 * a community's resources of a type with their items, each day of a resource; a time is open
 * until a bill books it, and a cancelled bill gives its times back. A site's bill is to be paid
 * before its first day is over and is listed with the owner's bills of its type; a resource's
 * bill is left to the pay flow (so unpaid) once its items are chosen, or taken off as its user backs
 * out of its order, and listed with the user's bills by status.
 */
public class RentalApi {

    private static final byte OPEN = 1;
    private static final byte CLOSE = 2;
    /**
     * A site's bill (techpark SiteBillStatus): its status until it is paid (its times are held for
     * it), once confirmed, and cancelled (FAIL).
     */
    private static final byte LOCKED = 0;
    private static final byte CONFIRMED = 1;
    private static final byte CANCELED = 4;
    /** A resource's RentalType DAY. */
    private static final byte DAY = 3;
    /** A resource's bill (rentalv2 SiteBillStatus): cancelled, and waiting for its payment. */
    private static final byte FAIL = 3;
    private static final byte PAYINGFINAL = 6;
    /** BillQueryStatus. */
    private static final byte UNPAY = 1;
    private static final byte CANCELED_BILLS = 3;

    private final Store store;
    private final List<Map<String, Object>> sites = new ArrayList<>();
    /** A resource's items, by its id. */
    private final Map<Long, List<Map<String, Object>>> items = new HashMap<>();
    /**
     * Rules made when a day is first asked for: a site's half-days by "siteId/dayStart/amorpm",
     * a resource's days by "siteId/dayStart".
     */
    private final Map<String, Map<String, Object>> rules = new HashMap<>();
    private final List<Map<String, Object>> bills = new ArrayList<>();

    RentalApi(StandInServer server) {
        store = server.store();
        server.on("/techpark/rental/addRentalItemBill", this::addItemBill);
        server.on("/techpark/rental/findRentalSites", this::findSites);
        server.on("/techpark/rental/findRentalSitesStatus", this::findStatus);
        server.on("/techpark/rental/findRentalSiteItems", this::findItems);
        server.on("/techpark/rental/addRentalBill", this::addBill);
        server.on("/techpark/rental/findRentalBills", this::findBills);
        server.on("/techpark/rental/cancelRentalBill", this::cancelBill);
        server.on("/techpark/rental/deleteRentalBill", this::deleteBill);
        server.on("/techpark/rental/findRentalSiteWeekStatus", this::findWeekStatus);
        server.on("/techpark/rental/verifyServiceRentalBill", this::verifyServiceBill);
        server.on("/techpark/rental/confirmBill", this::confirmBill);
        server.on("/rental/findRentalSites", this::findResources);
        server.on("/rental/findRentalSiteMonthStatus", this::monthStatus);
        server.on("/rental/addRentalBill", this::addResourceBill);
        server.on("/rental/findRentalSiteItemsAndAttachments", this::findItems);
        server.on("/rental/addRentalItemBill", this::addItems);
        server.on("/rental/findRentalBills", this::findResourceBills);
        server.on("/rental/admin/getRentalBill", call -> bill(call.longParam("billId")));
        server.on("/rental/cancelRentalBill", this::cancelResourceBill);
        server.on("/rental/deleteRentalBill", this::deleteResourceBill);
    }

    /**
     * Adds a site of a type to a community, in a building at an address, at a price per half-day, as the
     * property's administration does; returns its id.
     */
    public synchronized long addSite(long communityId, String siteType, String name, String buildingName,
            String address, double price) {
        Map<String, Object> site = new HashMap<>();
        site.put("rentalSiteId", store.nextId());
        site.put("ownerType", "community");
        site.put("ownerId", communityId);
        site.put("siteType", siteType);
        site.put("siteName", name);
        site.put("buildingName", buildingName);
        site.put("address", address);
        site.put("price", price);
        sites.add(site);
        return (Long) site.get("rentalSiteId");
    }

    /** Adds a site of a type to an organization (or other owner) at a price per half-day; returns its id. */
    public synchronized long addSite(String ownerType, long ownerId, String siteType, String name, double price) {
        long id = addSite(ownerId, siteType, name, null, null, price);
        site(id).put("ownerType", ownerType);
        return id;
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
        site.put("avgPriceStr", "￥" + BigDecimal.valueOf(pricePerDay).stripTrailingZeros().toPlainString() + "/天"); // as the list shows it
        sites.add(site);
        return (Long) site.get("rentalSiteId");
    }

    /** Adds an item that can be rented with a resource, at a price each, of which counts are in stock. */
    public synchronized void addItem(long rentalSiteId, String name, double price, int counts) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", store.nextId());
        item.put("itemName", name);
        item.put("itemPrice", price);
        item.put("counts", counts);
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
        throw new StandInServer.Refusal(404, "no such site");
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

    /** A find's answer: under its name, the sites or bills that match. */
    private static Map<String, Object> found(String name, List<Map<String, Object>> all, Predicate<Map<String, Object>> match) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> one : all) {
            if (match.test(one)) {
                found.add(one);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put(name, found);
        return response;
    }

    /** Closes the open times of the site that the call chose (rules[i].ruleId) and returns them. */
    private List<Map<String, Object>> book(StandInServer.Call call, Map<String, Object> site) {
        List<Map<String, Object>> booked = new ArrayList<>();
        for (int i = 0; call.param("rules[" + i + "].ruleId") != null; i++) {
            Long ruleId = call.longParam("rules[" + i + "].ruleId");
            Map<String, Object> found = null;
            for (Map<String, Object> rule : rules.values()) {
                found = rule.get("id").equals(ruleId) && rule.get("rentalSiteId").equals(site.get("rentalSiteId")) ? rule : found;
            }
            if (found == null || !found.get("status").equals(OPEN)) {
                throw new StandInServer.Refusal(400, "the time is not open");
            }
            booked.add(found);
        }
        if (booked.isEmpty()) {
            throw new StandInServer.Refusal(400, "no time chosen");
        }
        for (Map<String, Object> rule : booked) {
            rule.put("status", CLOSE);
        }
        return booked;
    }

    /** Opens a cancelled bill's times again. */
    @SuppressWarnings("unchecked")
    private static void reopen(List<?> booked) {
        for (Object rule : booked) {
            ((Map<String, Object>) rule).put("status", OPEN);
        }
    }

    /** The bill handed to the pay flow as an order, for its count of units at an amount. */
    private static Map<String, Object> order(Map<String, Object> bill, String units, Object amount) {
        Map<String, Object> order = new HashMap<>();
        order.put("orderType", "rental");
        order.put("orderNo", String.valueOf(bill.get("rentalBillId")));
        order.put("name", bill.get("siteName"));
        order.put("description", bill.get("rentalCount") + " " + units);
        order.put("amount", amount);
        order.put("timestamp", System.currentTimeMillis());
        return order;
    }

    /** The unpaid bill of the id sent, with its invoice choice, handed to the pay flow as an order. */
    private synchronized Object addItemBill(StandInServer.Call call) {
        for (Map<String, Object> bill : bills) {
            if (bill.get("rentalBillId").equals(call.longParam("rentalBillId")) && bill.get("status").equals(LOCKED)) {
                bill.put("invoiceFlag", call.param("invoiceFlag") == null ? (byte) 0 : Byte.valueOf(call.param("invoiceFlag")));
                return order(bill, "half-days", bill.get("totalPrice"));
            }
        }
        throw new StandInServer.Refusal(404, "no unpaid bill of that id");
    }

    private synchronized Object findSites(StandInServer.Call call) {
        return found("rentalSites", sites, site -> Objects.equals(site.get("ownerType"), call.param("ownerType"))
                && Objects.equals(site.get("ownerId"), call.longParam("ownerId"))
                && (call.param("siteType") == null || call.param("siteType").equals(site.get("siteType"))));
    }

    private synchronized Object findStatus(StandInServer.Call call) {
        Long siteId = (Long) site(call.longParam("rentalSiteId")).get("rentalSiteId");
        Calendar day = dayOf(call.longParam("ruleDate") == null ? System.currentTimeMillis() : call.longParam("ruleDate"));
        List<Map<String, Object>> halfDays = new ArrayList<>();
        for (byte amorpm = 0; amorpm < 2; amorpm++) {
            String key = siteId + "/" + day.getTimeInMillis() + "/" + amorpm;
            Map<String, Object> rule = rules.get(key);
            if (rule == null) {
                rule = new HashMap<>();
                rule.put("id", store.nextId());
                rule.put("rentalSiteId", siteId);
                rule.put("ruleDate", day.getTimeInMillis());
                rule.put("amorpm", amorpm);
                rule.put("status", OPEN);
                rule.put("price", site(siteId).get("price"));
                rules.put(key, rule);
            }
            halfDays.add(rule);
        }
        return halfDays;
    }

    private synchronized Object addBill(StandInServer.Call call) {
        Map<String, Object> site = site(call.longParam("rentalSiteId"));
        List<Map<String, Object>> booked = book(call, site);
        Map<String, Object> bill = new HashMap<>();
        bill.put("rentalBillId", store.nextId());
        bill.put("siteName", site.get("siteName"));
        bill.put("buildingName", site.get("buildingName"));
        bill.put("address", site.get("address"));
        bill.put("siteType", site.get("siteType"));
        bill.put("ownerId", site.get("ownerId"));
        bill.put("rentalCount", (double) booked.size());
        bill.put("status", LOCKED);
        bill.put("rentalSiteRules", booked);
        bill.put("siteItems", new ArrayList<>());
        double total = price(booked);
        bill.put("totalPrice", total);
        bill.put("sitePrice", total);
        bill.put("reservePrice", total); // all of it is paid on booking
        bill.put("reserveTime", System.currentTimeMillis());
        bill.put("startTime", booked.get(0).get("ruleDate"));
        bill.put("ownerType", site.get("ownerType"));
        bill.put("communityId", site.get("ownerId"));
        bill.put("invoiceFlag", (byte) 0); // no invoice until one is asked for
        bill.put("paidPrice", 0.0);
        bill.put("unPayPrice", total);
        bill.put("payStartTime", bill.get("reserveTime"));
        bill.put("payDeadLineTime", (Long) bill.get("startTime") + 24L * 3600 * 1000);
        bills.add(bill);
        return bill;
    }

    /** What the booked rules cost together. */
    private static double price(List<?> rules) {
        double total = 0;
        for (Object rule : rules) {
            total += (Double) ((Map<?, ?>) rule).get("price");
        }
        return total;
    }

    private synchronized Object findBills(StandInServer.Call call) {
        return found("rentalBills", bills, bill -> Objects.equals(bill.get("ownerId"), call.longParam("ownerId"))
                && Objects.equals(bill.get("siteType"), call.param("siteType")));
    }

    private synchronized Object cancelBill(StandInServer.Call call) {
        for (Map<String, Object> bill : bills) {
            if (bill.get("rentalBillId").equals(call.longParam("rentalBillId")) && !bill.get("status").equals(CANCELED)) {
                bill.put("status", CANCELED);
                reopen((List<?>) bill.get("rentalSiteRules"));
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such bill to cancel");
    }

    /** Takes a bill off the records, giving back the half-days that it still holds. */
    private synchronized Object deleteBill(StandInServer.Call call) {
        for (Map<String, Object> bill : bills) {
            if (bill.get("rentalBillId").equals(call.longParam("rentalBillId"))) {
                if (!bill.get("status").equals(CANCELED)) {
                    reopen((List<?>) bill.get("rentalSiteRules"));
                }
                bills.remove(bill);
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such bill to delete");
    }

    /** The seven days from the day asked for, each with its morning (8:00-12:00) and afternoon (13:00-17:00). */
    private synchronized Object findWeekStatus(StandInServer.Call call) {
        site(call.longParam("rentalSiteId"));
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Map<String, String> ask = new HashMap<>(call.params);
            ask.put("ruleDate", String.valueOf(call.longParam("ruleDate") + i * 86400000L));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> halfDays = (List<Map<String, Object>>) findStatus(
                    new StandInServer.Call(call.path, ask, call.token, store));
            for (Map<String, Object> rule : halfDays) {
                long start = (Long) rule.get("ruleDate") + ((Byte) rule.get("amorpm") == 0 ? 8 : 13) * 3600000L;
                rule.put("beginTime", start);
                rule.put("endTime", start + 4 * 3600000L);
            }
            Map<String, Object> day = new HashMap<>();
            day.put("rentalDate", halfDays.get(0).get("ruleDate"));
            day.put("siteRules", halfDays);
            days.add(day);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("siteDays", days);
        return response;
    }

    /** Books the half-days chosen and answers the bill with the site's owner and the times booked. */
    @SuppressWarnings("unchecked")
    private synchronized Object verifyServiceBill(StandInServer.Call call) {
        Map<String, Object> site = site(call.longParam("rentalSiteId"));
        Map<String, Object> bill = (Map<String, Object>) addBill(call);
        List<Map<String, Object>> booked = (List<Map<String, Object>>) bill.get("rentalSiteRules");
        bill.put("ownerType", site.get("ownerType"));
        bill.put("startTime", booked.get(0).get("beginTime"));
        bill.put("endTime", booked.get(booked.size() - 1).get("endTime"));
        bill.put("contactPhonenum", call.user().phone);
        return bill;
    }

    /** Confirms a bill: its half-days stay booked. */
    private synchronized Object confirmBill(StandInServer.Call call) {
        Map<String, Object> bill = bill(call.longParam("rentalBillId"));
        bill.put("status", CONFIRMED);
        return bill;
    }

    private synchronized Object findResources(StandInServer.Call call) {
        return found("rentalSites", sites, site -> Objects.equals(site.get("communityId"), call.longParam("communityId"))
                && Objects.equals(site.get("resourceTypeId"), call.longParam("resourceTypeId")));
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
    private synchronized Object addResourceBill(StandInServer.Call call) {
        long userId = call.user().id;
        Map<String, Object> site = site(call.longParam("rentalSiteId"));
        List<Map<String, Object>> booked = book(call, site);
        double total = price(booked);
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
        StringBuilder use = new StringBuilder(); // the booked days, one a line, as the schedule names them
        SimpleDateFormat day = new SimpleDateFormat("MM-dd EEEE", Locale.CHINA);
        for (Map<String, Object> rule : booked) {
            use.append(day.format(rule.get("ruleDate"))).append('\n');
        }
        bill.put("useDetail", use.toString());
        bills.add(bill);
        return bill;
    }

    private synchronized Object findItems(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("siteItems", items.getOrDefault((Long) site(call.longParam("rentalSiteId")).get("rentalSiteId"), new ArrayList<>()));
        return response;
    }

    /** Adds the chosen items to the resource's bill and hands its order to the pay flow. */
    private synchronized Object addItems(StandInServer.Call call) {
        Map<String, Object> bill = bill(call.longParam("rentalBillId"));
        if (!Long.valueOf(call.user().id).equals(bill.get("userId")) || !bill.get("status").equals(PAYINGFINAL)) {
            throw new StandInServer.Refusal(403, "not an unpaid bill of the user");
        }
        double total = price((List<?>) bill.get("rules"));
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
        return order(bill, "days", total);
    }

    /** The user's bills of a resource type, of the status asked for. */
    private synchronized Object findResourceBills(StandInServer.Call call) {
        Long userId = call.user().id;
        byte asked = call.longParam("billStatus") == null ? 0 : call.longParam("billStatus").byteValue();
        return found("rentalBills", bills, bill -> userId.equals(bill.get("userId"))
                && bill.get("resourceTypeId").equals(call.longParam("resourceTypeId"))
                && (asked == UNPAY ? bill.get("status").equals(PAYINGFINAL) : asked == CANCELED_BILLS && bill.get("status").equals(FAIL)));
    }

    /** Cancels the user's resource bill and opens its days again. */
    private synchronized Object cancelResourceBill(StandInServer.Call call) {
        Map<String, Object> bill = bill(call.longParam("rentalBillId"));
        if (!Long.valueOf(call.user().id).equals(bill.get("userId")) || bill.get("status").equals(FAIL)) {
            throw new StandInServer.Refusal(403, "not a live bill of the user");
        }
        bill.put("status", FAIL);
        reopen((List<?>) bill.get("rules"));
        return null;
    }

    /** Takes the user's unpaid resource bill off the records, as he backs out of its order, and opens its days again. */
    private synchronized Object deleteResourceBill(StandInServer.Call call) {
        Map<String, Object> bill = bill(call.longParam("rentalBillId"));
        if (!Long.valueOf(call.user().id).equals(bill.get("userId")) || !bill.get("status").equals(PAYINGFINAL)) {
            throw new StandInServer.Refusal(403, "not an unpaid bill of the user");
        }
        reopen((List<?>) bill.get("rules"));
        bills.remove(bill);
        return null;
    }
}
