package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, /address/searchCommunities: the communities whose name holds the
 * keyword, of the type asked for (any type when none is), a page at a time (pageOffset from 1).
 */
class AddressApi {

    private static final int PAGE_SIZE = 20;

    private final Store store;

    AddressApi(StandInServer server) {
        store = server.store();
        server.on("/address/searchCommunities", this::searchCommunities);
    }

    private Object searchCommunities(StandInServer.Call call) {
        String keyword = call.param("keyword");
        if (keyword == null) {
            throw new StandInServer.Refusal(400, "no keyword");
        }
        String type = call.param("communityType");
        Long offset = call.longParam("pageOffset");
        long skip = (offset == null || offset < 1 ? 0 : offset - 1) * PAGE_SIZE;
        List<Object> page = new ArrayList<>();
        synchronized (store) {
            for (Store.Community community : store.communities.values()) {
                if (community.name.toLowerCase().contains(keyword.toLowerCase())
                        && (type == null || type.equals(String.valueOf(community.communityType)))
                        && skip-- <= 0 && page.size() < PAGE_SIZE) {
                    Map<String, Object> doc = community.dto();
                    page.add(doc);
                }
            }
        }
        return page;
    }
}
