package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The server's stand-in, area /banner: the banners of a launch pad's location and group in a
 * namespace, for the community sent (or all communities), in the order published. The banners
 * themselves are published by the platform (a test's own call).
 */
public class BannerApi {

    /** Each banner with the fields of BannerDTO and its namespace and community. */
    private final List<Map<String, Object>> banners = new ArrayList<>();

    BannerApi(StandInServer server) {
        server.on("/banner/getBanners", this::getBanners);
    }

    /** Publishes a banner for a community, or for all of them when communityId is null. */
    public synchronized void publish(int namespaceId, Long communityId, String location, String group,
            String posterPath, byte actionType, String actionData) {
        Map<String, Object> banner = new HashMap<>();
        banner.put("namespaceId", namespaceId);
        banner.put("communityId", communityId);
        banner.put("bannerLocation", location);
        banner.put("bannerGroup", group);
        banner.put("posterPath", posterPath);
        banner.put("actionType", actionType);
        banner.put("actionData", actionData);
        banners.add(banner);
    }

    private synchronized Object getBanners(StandInServer.Call call) {
        Long namespaceId = call.longParam("namespaceId");
        Long communityId = call.longParam("communityId");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> banner : banners) {
            Object community = banner.get("communityId");
            if (namespaceId != null && namespaceId.intValue() == (Integer) banner.get("namespaceId")
                    && (community == null || community.equals(communityId))
                    && Objects.equals(call.param("bannerLocation"), banner.get("bannerLocation"))
                    && Objects.equals(call.param("bannerGroup"), banner.get("bannerGroup"))) {
                Map<String, Object> dto = new HashMap<>(banner);
                dto.remove("namespaceId");
                dto.remove("communityId");
                found.add(dto);
            }
        }
        return found;
    }
}
