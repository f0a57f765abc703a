package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The server's stand-in, area /launchpad: the newest layout of a name in a namespace, and the
 * items of a launch pad's location and group for the user's community, less those the user hid;
 * on the app store (/ui/launchpad), all the items of a location and group by their category, each
 * shown or hidden as the user chose (shown unless the platform or he hid it), and his choices.
 */
public class LaunchpadApi {

    private final Store store;
    /** Each user's choices: item id to shown (true) or hidden (false). */
    private final Map<Long, Map<Long, Boolean>> choices = new HashMap<>();

    LaunchpadApi(StandInServer server) {
        store = server.store();
        server.on("/launchpad/getLastLaunchPadLayoutByVersionCode", this::getLastLayout);
        server.on("/launchpad/getLaunchPadItems", this::getItems);
        server.on("/ui/launchpad/getAllCategryItemsByScene", this::getAllCategryItems);
        server.on("/ui/launchpad/addLaunchPadItemByScene", call -> choose(call, true));
        server.on("/ui/launchpad/deleteLaunchPadItemByScene", call -> choose(call, false));
    }

    /** Puts the items of a label in a category of the app store, as the platform does. */
    public void categorize(String itemLabel, String categryName) {
        synchronized (store) {
            for (Map<String, Object> item : store.launchPadItems) {
                if (itemLabel.equals(item.get("itemLabel"))) {
                    item.put("categryName", categryName);
                }
            }
        }
    }

    /** Whether an item is shown to a user on his launch pad. */
    public boolean shownTo(long userId, String itemLabel) {
        synchronized (store) {
            for (Map<String, Object> item : store.launchPadItems) {
                if (itemLabel.equals(item.get("itemLabel"))) {
                    return shown(userId, item);
                }
            }
        }
        throw new IllegalArgumentException("no item " + itemLabel);
    }

    private synchronized boolean shown(Long userId, Map<String, Object> item) {
        Boolean choice = userId == null ? null : choices.getOrDefault(userId, new HashMap<>()).get(item.get("id"));
        return choice != null ? choice : Byte.valueOf((byte) 1).equals(item.get("displayFlag"));
    }

    private Object choose(StandInServer.Call call, boolean shown) {
        Store.User user = call.user();
        Long id = call.longParam("id");
        synchronized (store) {
            if (store.launchPadItems.stream().noneMatch(item -> item.get("id").equals(id))) {
                throw new StandInServer.Refusal(400, "no such item");
            }
        }
        synchronized (this) {
            choices.computeIfAbsent(user.id, u -> new HashMap<>()).put(id, shown);
        }
        return null;
    }

    /** The items of the location and group sent for the user's community, in blocks by category. */
    private Object getAllCategryItems(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Map<String, Object>> blocks = new java.util.LinkedHashMap<>();
        synchronized (store) {
            for (Map<String, Object> item : store.launchPadItems) {
                Object community = item.get("communityId");
                if ((community == null || community.equals(user.communityId))
                        && Objects.equals(call.param("itemLocation"), blank(item.get("itemLocation")))
                        && Objects.equals(call.param("itemGroup"), blank(item.get("itemGroup")))) {
                    String name = (String) item.get("categryName");
                    Map<String, Object> block = blocks.computeIfAbsent(String.valueOf(name), n -> new HashMap<>());
                    block.put("categryName", name);
                    Map<String, Object> dto = new HashMap<>(item);
                    dto.remove("namespaceId");
                    dto.remove("communityId");
                    dto.remove("categryName");
                    dto.put("displayFlag", (byte) (shown(user.id, item) ? 1 : 0));
                    ((List<Object>) block.computeIfAbsent("launchPadItems", l -> new ArrayList<>())).add(dto);
                }
            }
        }
        return new ArrayList<>(blocks.values());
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
        Store.User user = store.sessionUser(call.token);
        synchronized (store) {
            for (Map<String, Object> item : store.launchPadItems) {
                Object community = item.get("communityId");
                if (namespaceId != null && namespaceId.intValue() == (Integer) item.get("namespaceId")
                        && (community == null || community.equals(communityId))
                        && Objects.equals(call.param("itemLocation"), blank(item.get("itemLocation")))
                        && Objects.equals(call.param("itemGroup"), blank(item.get("itemGroup")))
                        && shown(user == null ? null : user.id, item)) {
                    Map<String, Object> dto = new HashMap<>(item);
                    dto.remove("namespaceId");
                    dto.remove("communityId");
                    dto.remove("categryName");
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
