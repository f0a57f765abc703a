package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /business: the shops of each business category, a page at a time by
 * offset, as the platform's administration (a test's own call) adds them, each as the user sees it
 * (favoriteStatus 1 for those he keeps on his home); the user marks the shops he keeps.
 */
public class BusinessApi {

    private static final int PAGE_SIZE = 20;

    /** The shops, with the fields of BusinessDTO and their categoryId, in the order added. */
    private final List<Map<String, Object>> businesses = new ArrayList<>();
    /** Each user's kept shops' ids. */
    private final Map<Long, List<Object>> favorites = new HashMap<>();
    private final Store store;

    BusinessApi(StandInServer server) {
        store = server.store();
        server.on("/business/getBusinessesByCategory", this::byCategory);
        server.on("/business/findBusinessById", call -> {
            for (Map<String, Object> business : businesses(call)) {
                if (business.get("id").equals(call.longParam("id"))) {
                    return business;
                }
            }
            throw new StandInServer.Refusal(404, "no such business");
        });
        server.on("/business/favoriteBusinesses", this::favorite);
    }

    /** Adds a shop of a business category, whose page is at the url; returns its id. */
    public synchronized long addBusiness(long categoryId, String name, String description, String url) {
        Map<String, Object> business = new HashMap<>();
        business.put("id", store.nextId());
        business.put("categoryId", categoryId);
        business.put("name", name);
        business.put("description", description);
        business.put("url", url);
        businesses.add(business);
        return (Long) business.get("id");
    }

    /** The shops as the logged-on user sees them. */
    private synchronized List<Map<String, Object>> businesses(StandInServer.Call call) {
        List<Object> kept = Store.of(favorites, call.user());
        List<Map<String, Object>> seen = new ArrayList<>();
        for (Map<String, Object> business : businesses) {
            Map<String, Object> dto = new HashMap<>(business);
            dto.put("favoriteStatus", (byte) (kept.contains(business.get("id")) ? 1 : 0));
            seen.add(dto);
        }
        return seen;
    }

    /** A page of the shops of the categoryId sent, from the pageOffset sent, and how many shops the user keeps. */
    private synchronized Object byCategory(StandInServer.Call call) {
        List<Map<String, Object>> of = businesses(call);
        of.removeIf(business -> !business.get("categoryId").equals(call.longParam("categoryId")));
        int from = Math.min(call.longParam("pageOffset") == null ? 0 : call.longParam("pageOffset").intValue(), of.size());
        int to = Math.min(from + PAGE_SIZE, of.size());
        Map<String, Object> response = new HashMap<>();
        response.put("requests", new ArrayList<>(of.subList(from, to)));
        response.put("nextPageOffset", to < of.size() ? to : null);
        response.put("favoriteCount", Store.of(favorites, call.user()).size());
        return response;
    }

    /** The shops sent (bizs[i].id) are kept or not by the user as each one's favoriteFlag (1 or 0) says. */
    private synchronized Object favorite(StandInServer.Call call) {
        List<Object> kept = Store.of(favorites, call.user());
        for (int i = 0; call.longParam("bizs[" + i + "].id") != null; i++) {
            Long id = call.longParam("bizs[" + i + "].id");
            Store.mark(kept, id, "1".equals(call.param("bizs[" + i + "].favoriteFlag")));
        }
        return null;
    }
}
