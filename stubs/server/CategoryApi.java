package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /category: the business categories (of the shops found through the
 * "More" item), in the order the platform's administration (a test's own call) adds them, and the
 * interest categories that a club is filed under, a few the platform starts with.
 */
public class CategoryApi {

    /** The business categories, with the fields of CategoryDTO. */
    private final List<Map<String, Object>> business = new ArrayList<>();
    private final Store store;

    CategoryApi(StandInServer server) {
        store = server.store();
        server.on("/category/listBusinessCategories", call -> {
            call.user();
            synchronized (this) {
                return new ArrayList<>(business);
            }
        });
        for (String name : new String[] {"运动", "音乐", "读书"}) {
            Map<String, Object> category = new HashMap<>();
            category.put("id", store.nextId());
            category.put("name", name);
            category.put("defaultOrder", store.interestCategories.size());
            store.interestCategories.add(category);
        }
        server.on("/category/listInterestCategories", call -> {
            call.user();
            synchronized (store) {
                return new ArrayList<>(store.interestCategories);
            }
        });
    }

    /** Adds a business category; returns its id. */
    public synchronized long addBusinessCategory(String name, String description) {
        Map<String, Object> category = new HashMap<>();
        category.put("id", store.nextId());
        category.put("name", name);
        category.put("description", description);
        category.put("defaultOrder", business.size());
        business.add(category);
        return (Long) category.get("id");
    }
}
