package server;

/**
 * The server's stand-in, area /community: a community by its id.
 */
class CommunityApi {

    private final Store store;

    CommunityApi(StandInServer server) {
        store = server.store();
        server.on("/community/get", this::get);
    }

    private Object get(StandInServer.Call call) {
        Store.Community community = store.community(call.longParam("id"));
        if (community == null) {
            throw new StandInServer.Refusal(404, "no such community");
        }
        return community.dto();
    }
}
