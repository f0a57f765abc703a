package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The server's stand-in, area /launchpad: the newest layout of a name in a namespace, and the
 * items of a launch pad's location and group for the user's community.
 */
class LaunchpadApi {

    private final Store store;

    LaunchpadApi(StandInServer server) {
        store = server.store();
        server.on("/launchpad/getLastLaunchPadLayoutByVersionCode", this::getLastLayout);
        server.on("/launchpad/getLaunchPadItems", this::getItems);
    }

    /** The newest layout of the name (null when the namespace has none), whatever version the app holds. */
    private Object getLastLayout(StandInServer.Call call) {
        Long namespaceId = call.longParam("namespaceId");
        String name = call.param("name");
        Map<String, Object> last = null;
        synchronized (store) {
            for (Map<String, Object> layout : store.launchPadLayouts) {
                if (namespaceId != null && namespaceId.intValue() == (Integer) layout.get("namespaceId")
                        && Objects.equals(name, layout.get("name"))) {
                    last = layout;
                }
            }
        }
        if (last == null) {
            return null;
        }
        Map<String, Object> dto = new HashMap<>(last);
        dto.remove("namespaceId");
        return dto;
    }

    private Object getItems(StandInServer.Call call) {
        Long namespaceId = call.longParam("namespaceId");
        Long communityId = call.longParam("communityId");
        List<Object> items = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> item : store.launchPadItems) {
                Object community = item.get("communityId");
                if (namespaceId != null && namespaceId.intValue() == (Integer) item.get("namespaceId")
                        && (community == null || community.equals(communityId))
                        && Objects.equals(call.param("itemLocation"), blank(item.get("itemLocation")))
                        && Objects.equals(call.param("itemGroup"), blank(item.get("itemGroup")))) {
                    Map<String, Object> dto = new HashMap<>(item);
                    dto.remove("namespaceId");
                    dto.remove("communityId");
                    items.add(dto);
                }
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("launchPadItems", items);
        return response;
    }

    private static Object blank(Object value) {
        return value == null || value.toString().trim().isEmpty() ? null : value.toString().trim();
    }
}
