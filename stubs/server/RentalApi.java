package server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /techpark/rental (resource reservation, VIP parking among them):
 * the sites of a community by type, each day's morning and afternoon of a site, open until
 * booked, the bills that book them, and the bills of a community's sites of a type. A bill is
 * to be paid before its first day is over, and a cancelled one gives its times back.
 */
public class RentalApi {

    private static final byte OPEN = 1;
    private static final byte CLOSE = 2;
    /** A bill's status until it is paid: its times are held for it. */
    private static final byte LOCKED = 0;
    /** A cancelled bill's status. */
    private static final byte CANCELED = 4;

    private final Store store;
    private final List<Map<String, Object>> sites = new ArrayList<>();
    /** Half-day rules by "siteId/dayStart/amorpm", made when a day is first asked for. */
    private final Map<String, Map<String, Object>> rules = new HashMap<>();
    private final List<Map<String, Object>> bills = new ArrayList<>();

    RentalApi(StandInServer server) {
        store = server.store();
        server.on("/techpark/rental/addRentalItemBill", this::addItemBill);
        server.on("/techpark/rental/findRentalSites", this::findSites);
        server.on("/techpark/rental/findRentalSitesStatus", this::findStatus);
        server.on("/techpark/rental/addRentalBill", this::addBill);
        server.on("/techpark/rental/findRentalBills", this::findBills);
        server.on("/techpark/rental/cancelRentalBill", this::cancelBill);
        server.on("/techpark/rental/findRentalSiteWeekStatus", this::findWeekStatus);
        server.on("/techpark/rental/verifyServiceRentalBill", this::verifyServiceBill);
        server.on("/techpark/rental/confirmBill", this::confirmBill);
    }

    /**
     * Adds a site of a type to a community at a price per half-day, as the property's
     * administration does; returns its id.
     */
    public synchronized long addSite(long communityId, String siteType, String name, double price) {
        Map<String, Object> site = new HashMap<>();
        site.put("rentalSiteId", store.nextId());
        site.put("ownerType", "community");
        site.put("ownerId", communityId);
        site.put("siteType", siteType);
        site.put("siteName", name);
        site.put("price", price);
        sites.add(site);
        return (Long) site.get("rentalSiteId");
    }

    /** The bills made so far. */
    public synchronized List<Map<String, Object>> bills() {
        return new ArrayList<>(bills);
    }

    /** The unpaid bill of the id sent, with its invoice choice, handed to the pay flow as an order. */
    private synchronized Object addItemBill(StandInServer.Call call) {
        for (Map<String, Object> bill : bills) {
            if (bill.get("rentalBillId").equals(call.longParam("rentalBillId")) && bill.get("status").equals(LOCKED)) {
                bill.put("invoiceFlag", call.param("invoiceFlag") == null ? (byte) 0 : Byte.valueOf(call.param("invoiceFlag")));
                Map<String, Object> order = new HashMap<>();
                order.put("orderType", "rental");
                order.put("orderNo", String.valueOf(bill.get("rentalBillId")));
                order.put("name", bill.get("siteName"));
                order.put("description", bill.get("rentalCount") + " half-days");
                order.put("amount", bill.get("totalPrice"));
                order.put("timestamp", System.currentTimeMillis());
                return order;
            }
        }
        throw new StandInServer.Refusal(404, "no unpaid bill of that id");
    }

    private Map<String, Object> site(Long id) {
        for (Map<String, Object> site : sites) {
            if (site.get("rentalSiteId").equals(id)) {
                return site;
            }
        }
        throw new StandInServer.Refusal(404, "no such site");
    }

    private synchronized Object findSites(StandInServer.Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> site : sites) {
            if (site.get("ownerType").equals(call.param("ownerType")) && site.get("ownerId").equals(call.longParam("ownerId"))
                    && (call.param("siteType") == null || site.get("siteType").equals(call.param("siteType")))) {
                found.add(site);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("rentalSites", found);
        return response;
    }

    private synchronized Object findStatus(StandInServer.Call call) {
        Long siteId = (Long) site(call.longParam("rentalSiteId")).get("rentalSiteId");
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(call.longParam("ruleDate") == null ? System.currentTimeMillis() : call.longParam("ruleDate"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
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
        Map<String, Object> bill = new HashMap<>();
        bill.put("rentalBillId", store.nextId());
        bill.put("siteName", site.get("siteName"));
        bill.put("siteType", site.get("siteType"));
        bill.put("ownerId", site.get("ownerId"));
        bill.put("rentalCount", (double) booked.size());
        bill.put("status", LOCKED);
        bill.put("rentalSiteRules", booked);
        bill.put("siteItems", new ArrayList<>());
        double total = 0;
        for (Map<String, Object> rule : booked) {
            total += (Double) rule.get("price");
        }
        bill.put("totalPrice", total);
        bill.put("sitePrice", total);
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

    private synchronized Object findBills(StandInServer.Call call) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> bill : bills) {
            if (bill.get("ownerId").equals(call.longParam("ownerId")) && bill.get("siteType").equals(call.param("siteType"))) {
                found.add(bill);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("rentalBills", found);
        return response;
    }

    private synchronized Object cancelBill(StandInServer.Call call) {
        for (Map<String, Object> bill : bills) {
            if (bill.get("rentalBillId").equals(call.longParam("rentalBillId")) && !bill.get("status").equals(CANCELED)) {
                bill.put("status", CANCELED);
                for (Object rule : (List<?>) bill.get("rentalSiteRules")) {
                    ((Map<String, Object>) rule).put("status", OPEN);
                }
                return null;
            }
        }
        throw new StandInServer.Refusal(404, "no such bill to cancel");
    }

    // Service reservation: an organization's sites, booked by the half day for the week ahead.
    private static final byte CONFIRMED = 1;

    /** Adds a site of a type to an organization (or other owner) at a price per half-day; returns its id. */
    public synchronized long addSite(String ownerType, long ownerId, String siteType, String name, double price) {
        long id = addSite(ownerId, siteType, name, price);
        site(id).put("ownerType", ownerType);
        return id;
    }

    /** The seven days from the day asked for, each with its morning (8:00-12:00) and afternoon (13:00-17:00). */
    private synchronized Object findWeekStatus(StandInServer.Call call) {
        Map<String, Object> site = site(call.longParam("rentalSiteId"));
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
        for (Map<String, Object> bill : bills) {
            if (bill.get("rentalBillId").equals(call.longParam("rentalBillId"))) {
                bill.put("status", CONFIRMED);
                return bill;
            }
        }
        throw new StandInServer.Refusal(404, "no such bill");
    }
}
