package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /hotline: a community's service hotlines, each under the subject
 * (tab) of its service type. The community's administration adds both (a test's own calls).
 */
public class HotlineApi {

    private final List<Map<String, Object>> subjects = new ArrayList<>();
    private final List<Map<String, Object>> hotlines = new ArrayList<>();

    HotlineApi(StandInServer server) {
        server.on("/hotline/getHotlineSubject", call -> answer("subjects", subjects, call.longParam("ownerId"), null));
        server.on("/hotline/getHotlineList", call -> answer("hotlines", hotlines, call.longParam("ownerId"),
                call.param("serviceType")));
    }

    /** Adds a subject (with the fields of HotlineSubject) to a community. */
    public synchronized void addSubject(long communityId, String title, byte serviceType, byte layoutType) {
        Map<String, Object> subject = new HashMap<>();
        subject.put("ownerId", communityId);
        subject.put("title", title);
        subject.put("serviceType", serviceType);
        subject.put("layoutType", layoutType);
        subjects.add(subject);
    }

    /** Adds a hotline (with the fields of HotlineDTO) of a service type to a community. */
    public synchronized void addHotline(long communityId, byte serviceType, String name, String contact) {
        Map<String, Object> hotline = new HashMap<>();
        hotline.put("id", (long) hotlines.size() + 1);
        hotline.put("ownerId", communityId);
        hotline.put("serviceType", serviceType);
        hotline.put("name", name);
        hotline.put("contact", contact);
        hotlines.add(hotline);
    }

    /** The items of the community, of the service type when one is given, under the key. */
    private synchronized Object answer(String key, List<Map<String, Object>> items, Long ownerId, String serviceType) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (item.get("ownerId").equals(ownerId)
                    && (serviceType == null || String.valueOf(item.get("serviceType")).equals(serviceType))) {
                found.add(item);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put(key, found);
        return response;
    }
}
