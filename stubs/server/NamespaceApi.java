package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /namespace: the communities of a namespace, a page at a time after
 * the page anchor (the last id of the page before).
 */
class NamespaceApi {

    private static final int PAGE_SIZE = 20;

    private final Store store;

    NamespaceApi(StandInServer server) {
        store = server.store();
        server.on("/namespace/listCommunityByNamespace", this::listCommunityByNamespace);
    }

    private Object listCommunityByNamespace(StandInServer.Call call) {
        Long namespaceId = call.longParam("namespaceId");
        Long anchor = call.longParam("pageAnchor");
        List<Object> page = new ArrayList<>();
        Long next = null;
        synchronized (store) {
            for (Store.Community community : store.communities.values()) {
                if ((anchor != null && community.id <= anchor) || namespaceId == null
                        || community.namespaceId != namespaceId) {
                    continue;
                }
                if (page.size() == PAGE_SIZE) {
                    next = ((Long) ((Map<?, ?>) page.get(PAGE_SIZE - 1)).get("id"));
                    break;
                }
                page.add(community.dto());
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("communities", page);
        response.put("nextPageAnchor", next);
        return response;
    }
}
