package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /org: the organizations of a community, one of each type (the
 * service centre, the property management...), set up by the park's administration (a test's own
 * calls).
 */
public class OrganizationApi {

    private final Store store;
    private final List<Map<String, Object>> organizations = new ArrayList<>();

    OrganizationApi(StandInServer server) {
        store = server.store();
        server.on("/org/getOrganizationDetails", this::details);
    }

    /** Adds an organization (fields of OrganizationDTO) of a type to a community; returns its id. */
    public synchronized long addOrganization(long communityId, String type, String name) {
        Map<String, Object> organization = new HashMap<>();
        organization.put("id", store.nextId());
        organization.put("communityId", communityId);
        organization.put("organizationType", type);
        organization.put("name", name);
        organizations.add(organization);
        return (Long) organization.get("id");
    }

    private synchronized Object details(StandInServer.Call call) {
        for (Map<String, Object> organization : organizations) {
            if (organization.get("communityId").equals(call.longParam("communityId"))
                    && organization.get("organizationType").equals(call.param("organizationType"))) {
                return organization;
            }
        }
        throw new StandInServer.Refusal(404, "no such organization");
    }
}
