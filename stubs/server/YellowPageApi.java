package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /yellowPage (the service alliance) with the custom requests of
 * /user: the services of a community under a parent and category, the request templates that a
 * service's apply form is built from (set up by the park's administration: a test's own calls), and
 * the requests that users send; and /yellowPage/getYellowPageTopic: the newest topic of a type that
 * an owner (a community) published about itself, such as its maker zone, null when it has none (the
 * topics published by the platform: a test's own call).
 */
public class YellowPageApi {

    private final Store store;
    private final List<Map<String, Object>> services = new ArrayList<>();
    private final Map<String, Map<String, Object>> templates = new HashMap<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();
    /** Each topic with the fields of YellowPageDTO and its owner, in the order published. */
    private final List<Map<String, Object>> topics = new ArrayList<>();
    /** 1 when a list of one service opens that service at once. */
    private byte skipType;

    YellowPageApi(StandInServer server) {
        store = server.store();
        server.on("/yellowPage/ListServiceAllianceEnterprise", this::listServices);
        server.on("/user/getCustomRequestTemplate", this::template);
        server.on("/user/addCustomRequest", this::addRequest);
        server.on("/yellowPage/getYellowPageTopic", this::getTopic);
    }

    /** Publishes an owner's topic of a type, with its place on the map; returns its id. */
    public synchronized long publish(long ownerId, byte type, String name, String description, String address,
            String contact, double latitude, double longitude) {
        Map<String, Object> topic = new HashMap<>();
        topic.put("id", store.nextId());
        topic.put("ownerId", ownerId);
        topic.put("type", type);
        topic.put("name", name);
        topic.put("description", description);
        topic.put("address", address);
        topic.put("contact", contact);
        topic.put("latitude", latitude);
        topic.put("longitude", longitude);
        topics.add(topic);
        return (Long) topic.get("id");
    }

    private synchronized Object getTopic(StandInServer.Call call) {
        Map<String, Object> found = null;
        for (Map<String, Object> topic : topics) {
            if (topic.get("ownerId").equals(call.longParam("ownerId"))
                    && String.valueOf(topic.get("type")).equals(call.param("type"))) {
                found = topic;
            }
        }
        if (found == null) {
            return null;
        }
        Map<String, Object> dto = new HashMap<>(found);
        dto.remove("ownerId");
        return dto;
    }

    /**
     * Adds a service (fields of ServiceAllianceDTO) to a community, under a parent and category,
     * applied for through the template of its type (jump type 1); returns its id.
     */
    public synchronized long addService(long communityId, long parentId, long categoryId, String name,
            String templateType) {
        Map<String, Object> service = new HashMap<>();
        service.put("id", store.nextId());
        service.put("ownerId", communityId);
        service.put("parentId", parentId);
        service.put("categoryId", categoryId);
        service.put("name", name);
        service.put("templateType", templateType);
        service.put("jumpType", 1L);
        Map<String, Object> template = templates.get(templateType);
        service.put("buttonTitle", template == null ? null : template.get("buttonTitle"));
        services.add(service);
        return (Long) service.get("id");
    }

    /** Sets up the template of a type: a button title and one required text field per name given. */
    public synchronized void addTemplate(String templateType, String buttonTitle, String... fieldNames) {
        List<Object> fields = new ArrayList<>();
        for (String name : fieldNames) {
            Map<String, Object> field = new HashMap<>();
            field.put("fieldName", name);
            field.put("fieldDisplayName", name);
            field.put("fieldContentType", "text");
            field.put("fieldType", "string");
            field.put("fieldDesc", name);
            field.put("requiredFlag", (byte) 1);
            field.put("dynamicFlag", (byte) 0);
            fields.add(field);
        }
        Map<String, Object> template = new HashMap<>();
        template.put("buttonTitle", buttonTitle);
        template.put("dtos", fields);
        templates.put(templateType, template);
    }

    public synchronized void setSkipType(byte skipType) {
        this.skipType = skipType;
    }

    /** The requests received so far, with the command's fields and the sender's id. */
    public synchronized List<Map<String, Object>> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized Object listServices(StandInServer.Call call) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> service : services) {
            if (service.get("ownerId").equals(call.longParam("ownerId"))
                    && service.get("parentId").equals(call.longParam("parentId"))
                    && (call.longParam("categoryId") == null || service.get("categoryId").equals(call.longParam("categoryId")))) {
                found.add(service);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("dtos", found);
        response.put("skipType", skipType);
        return response;
    }

    private synchronized Object template(StandInServer.Call call) {
        Map<String, Object> template = templates.get(call.param("templateType"));
        if (template == null) {
            throw new StandInServer.Refusal(404, "no such template");
        }
        return template;
    }

    private synchronized Object addRequest(StandInServer.Call call) {
        Map<String, Object> request = new HashMap<>(call.params);
        request.put("id", store.nextId());
        request.put("creatorUid", call.user().id);
        requests.add(request);
        return null;
    }
}
