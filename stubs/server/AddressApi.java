/*
 * Registers the community search and service-address handlers on the given server. Addresses sit
 * in one map reached through Store.of with the calling user and change only under that map's lock.
 * Search reads the store's communities under the store's lock and skips earlier pages by counting
 * matches.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, /address/searchCommunities: the communities whose name holds the
 * keyword, of the type asked for (any type when none is), a page at a time (pageOffset from 1);
 * and each user's service addresses, which he adds and deletes.
 */
class AddressApi {

    private static final int PAGE_SIZE = 20;

    private final Store store;
    /** Each user's service addresses, with the fields of UserServiceAddressDTO. */
    private final Map<Long, List<Object>> serviceAddresses = new HashMap<>();

    AddressApi(StandInServer server) {
        store = server.store();
        server.on("/address/searchCommunities", this::searchCommunities);
        server.on("/user/getUserRelateServiceAddress", call -> {
            synchronized (serviceAddresses) {
                return new ArrayList<>(Store.of(serviceAddresses, call.user()));
            }
        });
        server.on("/address/createServiceAddress", this::createServiceAddress);
        server.on("/address/deleteServiceAddress", this::deleteServiceAddress);
    }

    private Object deleteServiceAddress(StandInServer.Call call) {
        Long id = call.longParam("id");
        synchronized (serviceAddresses) {
            if (!Store.of(serviceAddresses, call.user()).removeIf(address -> ((Map<?, ?>) address).get("id").equals(id))) {
                throw new StandInServer.Refusal(404, "no such service address");
            }
        }
        return null;
    }

    private Object createServiceAddress(StandInServer.Call call) {
        if (call.param("address") == null) {
            throw new StandInServer.Refusal(400, "no address");
        }
        Map<String, Object> address = new HashMap<>();
        address.put("id", store.nextId());
        address.put("userName", call.param("userName"));
        address.put("contactToken", call.param("contactToken"));
        address.put("address", call.param("address"));
        synchronized (serviceAddresses) {
            Store.of(serviceAddresses, call.user()).add(address);
        }
        return null;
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
