package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /techpark/entry enterprise details: the enterprises settled in a
 * community, each in a building, with their address, phone and description (set up by the
 * park's administration: a test's own calls), listed for the community or one building of it.
 */
public class EnterpriseDetailApi {

    private final List<Map<String, Object>> enterprises = new ArrayList<>();

    EnterpriseDetailApi(StandInServer server) {
        server.on("/techpark/entry/listEnterpriseDetails", this::list);
    }

    /** Settles an enterprise (fields of EnterpriseDetailDTO) in a building of a community. */
    public synchronized void addEnterprise(long communityId, long buildingId, String name, String address, String phone) {
        Map<String, Object> enterprise = new HashMap<>();
        enterprise.put("communityId", communityId);
        enterprise.put("buildingId", buildingId);
        enterprise.put("enterpriseName", name);
        enterprise.put("address", address);
        enterprise.put("contactPhone", phone);
        enterprise.put("description", name + ", " + address);
        enterprises.add(enterprise);
    }

    private synchronized Object list(StandInServer.Call call) {
        Long buildingId = call.longParam("buildingId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> enterprise : enterprises) {
            if (enterprise.get("communityId").equals(call.longParam("communityId"))
                    && (buildingId == null || enterprise.get("buildingId").equals(buildingId))) {
                found.add(enterprise);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("details", found);
        return response;
    }
}
