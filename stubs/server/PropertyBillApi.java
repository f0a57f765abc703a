package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's stand-in, property payment (area /pm): a family's bills and pays, as the property
 * office enters them (a test's own call), listed newest first to a logged-on user, with the fields
 * of the app's PmBillItem.
 */
public class PropertyBillApi {

    /** Each family's bills and pays, oldest first. */
    private final Map<Long, List<Map<String, Object>>> byFamily = new HashMap<>();

    PropertyBillApi(StandInServer server) {
        server.on("/pm/listFamilyBillsAndPaysByFamilyId", call -> {
            call.user();
            Long familyId = call.longParam("familyId");
            List<Object> newestFirst = new ArrayList<>();
            synchronized (this) {
                for (Map<String, Object> item : byFamily.getOrDefault(familyId, new ArrayList<>())) {
                    newestFirst.add(0, item);
                }
            }
            return newestFirst;
        });
    }

    /** Enters a bill or a pay of a family, dated today. */
    public synchronized void add(long familyId, String itemName, String amount) {
        Map<String, Object> item = new HashMap<>();
        item.put("itemName", itemName);
        item.put("amount", amount);
        item.put("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        byFamily.computeIfAbsent(familyId, f -> new ArrayList<>()).add(item);
    }
}
