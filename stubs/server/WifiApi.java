package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /wifi: the wifi networks that a community offers, and whether the
 * network a phone is on is one of them (status 1) or not (0).
 */
public class WifiApi {

    private final Map<Long, List<String>> ssids = new HashMap<>();

    WifiApi(StandInServer server) {
        server.on("/wifi/listWifiSetting", this::list);
        server.on("/wifi/verifyWifi", this::verify);
    }

    /** Adds a network to a community, as the property's administration does. */
    public synchronized void addWifi(long communityId, String ssid) {
        ssids.computeIfAbsent(communityId, id -> new ArrayList<>()).add(ssid);
    }

    private List<String> of(StandInServer.Call call) {
        List<String> list = "community".equals(call.param("ownerType")) ? ssids.get(call.longParam("ownerId")) : null;
        return list == null ? new ArrayList<>() : list;
    }

    private synchronized Object list(StandInServer.Call call) {
        List<Map<String, Object>> requests = new ArrayList<>();
        for (String ssid : of(call)) {
            Map<String, Object> setting = new HashMap<>();
            setting.put("ssid", ssid);
            requests.add(setting);
        }
        Map<String, Object> response = new HashMap<>();
        response.put("requests", requests);
        return response;
    }

    private synchronized Object verify(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("status", of(call).contains(call.param("ssid")) ? 1 : 0);
        return response;
    }
}
