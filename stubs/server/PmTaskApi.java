package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /pmtask (property repair tasks) and /pm/searchOrganizationOwners:
 * the task categories of a namespace, the owners of a community that a task may be raised for,
 * tasks created by the property's staff, listed by community and status, shown and closed.
 */
public class PmTaskApi {

    private static final byte UNPROCESSED = 1;
    private static final byte PROCESSING = 2;
    private static final byte PROCESSED = 3;
    private static final byte CLOSED = 4;

    private final Store store;
    /** Categories by namespace id; each is a CategoryDTO's fields, its children under "childrens". */
    private final Map<Integer, List<Map<String, Object>>> categories = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> owners = new HashMap<>();
    private final Map<Long, Map<String, Object>> tasks = new LinkedHashMap<>();
    /** The addresses each user raised tasks at before, by user id, as PmTaskHistoryAddressDTO's fields. */
    private final Map<Long, List<Object>> historyAddresses = new HashMap<>();
    /** The property staff who repair at each community, as OrganizationMemberDTO's fields. */
    private final Map<Long, List<Map<String, Object>>> operators = new HashMap<>();
    /** The privileges each user holds at the communities whose tasks he may manage, by user id and community id. */
    private final Map<Long, Map<Long, List<String>>> authorizations = new HashMap<>();

    PmTaskApi(StandInServer server) {
        store = server.store();
        server.on("/pmtask/listTaskCategories", this::listCategories);
        server.on("/pm/searchOrganizationOwners", this::searchOwners);
        server.on("/pmtask/createTaskByOrg", this::create);
        server.on("/pmtask/listUserTasks", this::list);
        server.on("/pmtask/getTaskDetail", this::detail);
        server.on("/pmtask/closeTask", this::close);
        server.on("/pmtask/getUserRelatedAddressesByCommunity", this::addresses);
        server.on("/pmtask/deleteTaskHistoryAddress", this::deleteAddress);
        server.on("/pmtask/createTaskByUser", this::createByUser);
        server.on("/pmtask/updateTaskByOrg", this::update);
        server.on("/pmtask/listOperatePersonnels", this::operators);
        server.on("/pmtask/assignTask", this::assign);
        server.on("/pmtask/completeTask", this::complete);
        server.on("/pmtask/listAuthorizationCommunityByUser", this::authorizedCommunities);
        server.on("/pmtask/getPrivileges", this::privileges);
    }

    /** Adds a top-level task category to a namespace, as the platform's administration does. */
    public synchronized long addCategory(int namespaceId, String name) {
        Map<String, Object> category = new HashMap<>();
        category.put("id", store.nextId());
        category.put("name", name);
        category.put("childrens", new ArrayList<>());
        categories.computeIfAbsent(namespaceId, id -> new ArrayList<>()).add(category);
        return (Long) category.get("id");
    }

    /** Registers an owner (a contact name and phone) of a community. */
    public synchronized void addOwner(long communityId, String name, String phone) {
        Map<String, Object> owner = new HashMap<>();
        owner.put("contactName", name);
        owner.put("contactToken", phone);
        owner.put("addresses", new ArrayList<>());
        owners.computeIfAbsent(communityId, id -> new ArrayList<>()).add(owner);
    }

    /** Adds an address that the user of the phone raised a task at before; returns its id. */
    public synchronized long addHistoryAddress(String phone, String address) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("id", store.nextId());
        entry.put("address", address);
        Store.of(historyAddresses, store.user(phone)).add(entry);
        return (Long) entry.get("id");
    }

    /** A task raised at a community, as the user's form does; returns its fields. */
    public synchronized Map<String, Object> addTask(long communityId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("taskCategoryId", String.valueOf(addCategory(999999, "Repair")));
        params.put("ownerType", "community");
        params.put("ownerId", String.valueOf(communityId));
        params.put("content", content);
        params.put("requestorPhone", "0");
        create(new StandInServer.Call("/pmtask/createTaskByUser", params, null, store));
        return tasks().get(tasks.size() - 1);
    }

    /** Adds a member of the property's staff who repairs at a community; returns his user id. */
    public synchronized long addOperator(long communityId, String name) {
        Map<String, Object> operator = new HashMap<>();
        operator.put("targetId", store.nextId());
        operator.put("contactName", name);
        operator.put("proccesingTaskCount", 0);
        operators.computeIfAbsent(communityId, id -> new ArrayList<>()).add(operator);
        return (Long) operator.get("targetId");
    }

    /** Lets the user of the phone manage the tasks of a community with these privileges (PmTaskPrivilege codes). */
    public synchronized void authorize(String phone, long communityId, String... privileges) {
        authorizations.computeIfAbsent(store.user(phone).id, id -> new LinkedHashMap<>())
                .put(communityId, Arrays.asList(privileges));
    }

    /** The stored communities the user is authorized at, those whose name holds the keyword if one is sent. */
    private synchronized Object authorizedCommunities(StandInServer.Call call) {
        String keyword = call.param("keyword");
        List<Object> communities = new ArrayList<>();
        for (Long id : authorizations.getOrDefault(call.user().id, new HashMap<>()).keySet()) {
            Store.Community community = store.community(id);
            if (community != null && (keyword == null || community.name.contains(keyword))) {
                communities.add(community.dto());
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("communities", communities);
        return response;
    }

    /** The user's privileges at a community: none where he is not authorized. */
    private synchronized Object privileges(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("privileges", authorizations.getOrDefault(call.user().id, new HashMap<>())
                .getOrDefault(call.longParam("communityId"), new ArrayList<>()));
        return response;
    }

    /** The tasks created so far, each with the fields of the app's PmTaskDTO. */
    public synchronized List<Map<String, Object>> tasks() {
        return new ArrayList<>(tasks.values());
    }

    private synchronized Object listCategories(StandInServer.Call call) {
        Long namespaceId = call.longParam("namespaceId");
        List<Map<String, Object>> requests = namespaceId == null ? null : categories.get(namespaceId.intValue());
        Map<String, Object> response = new HashMap<>();
        response.put("requests", requests == null ? new ArrayList<>() : requests);
        return response;
    }

    private synchronized Object searchOwners(StandInServer.Call call) {
        List<Map<String, Object>> list = owners.get(call.longParam("communityId"));
        return list == null ? new ArrayList<>() : list;
    }

    private Map<String, Object> category(Long id) {
        for (List<Map<String, Object>> list : categories.values()) {
            for (Map<String, Object> category : list) {
                if (category.get("id").equals(id)) {
                    return category;
                }
            }
        }
        return null;
    }

    /** The user's addresses: no family or company ones here, the history of his tasks' addresses. */
    private synchronized Object addresses(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("familyList", new ArrayList<>());
        response.put("organizationList", new ArrayList<>());
        response.put("historyAddresses", Store.of(historyAddresses, call.user()));
        return response;
    }

    private synchronized Object deleteAddress(StandInServer.Call call) {
        Long id = call.longParam("id");
        if (!Store.of(historyAddresses, call.user()).removeIf(entry -> ((Map<?, ?>) entry).get("id").equals(id))) {
            throw new StandInServer.Refusal(404, "no such address");
        }
        return null;
    }

    /** A task a user raises himself: he asks unless the form names someone, at an address of his history or the one typed. */
    private synchronized Object createByUser(StandInServer.Call call) {
        Store.User user = call.user();
        if (call.param("requestorPhone") == null) {
            call.params.put("requestorPhone", user.phone);
        }
        create(call);
        Map<String, Object> task = tasks().get(tasks.size() - 1);
        Long addressId = call.longParam("addressId");
        for (Object entry : Store.of(historyAddresses, user)) {
            if (((Map<?, ?>) entry).get("id").equals(addressId)) {
                task.put("address", ((Map<?, ?>) entry).get("address"));
            }
        }
        return null;
    }

    /** The property's staff sets a task's priority. */
    private synchronized Object update(StandInServer.Call call) {
        Map<String, Object> task = tasks.get(call.longParam("taskId"));
        if (task == null || !task.get("ownerId").equals(call.longParam("ownerId"))) {
            throw new StandInServer.Refusal(404, "no such task");
        }
        task.put("priority", call.longParam("priority").byteValue());
        return null;
    }

    private synchronized Object operators(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("members", operators.getOrDefault(call.longParam("ownerId"), new ArrayList<>()));
        return response;
    }

    /** Hands a task to a repairer of its community, who then has one more task in hand. */
    private synchronized Object assign(StandInServer.Call call) {
        Map<String, Object> task = task(call);
        for (Map<String, Object> operator : operators.getOrDefault(task.get("ownerId"), new ArrayList<>())) {
            if (operator.get("targetId").equals(call.longParam("targetId"))) {
                operator.put("proccesingTaskCount", (Integer) operator.get("proccesingTaskCount") + 1);
                task.put("status", PROCESSING);
                task.put("processingTime", System.currentTimeMillis());
                task.put("operatorId", operator.get("targetId"));
                log(task, PROCESSING, null, "已派单给" + operator.get("contactName"));
                return null;
            }
        }
        throw new StandInServer.Refusal(400, "no such repairer at the task's community");
    }

    /** The repairer's report ends the task: its content is the processed log's. */
    private synchronized Object complete(StandInServer.Call call) {
        Map<String, Object> task = task(call);
        if (call.param("content") == null) {
            throw new StandInServer.Refusal(400, "a report is required");
        }
        task.put("status", PROCESSED);
        task.put("processedTime", System.currentTimeMillis());
        log(task, PROCESSED, call.param("content"), "已完成：" + call.param("content"));
        return null;
    }

    /** Adds an entry to the task's track, as PmTaskLogDTO's fields: its text tells what happened. */
    @SuppressWarnings("unchecked")
    private static void log(Map<String, Object> task, byte status, String content, String text) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("status", status);
        entry.put("content", content);
        entry.put("text", text);
        entry.put("operatorTime", System.currentTimeMillis());
        ((List<Object>) task.computeIfAbsent("taskLogs", key -> new ArrayList<>())).add(0, entry);
    }

    private synchronized Object create(StandInServer.Call call) {
        Map<String, Object> category = category(call.longParam("taskCategoryId"));
        if (category == null) {
            throw new StandInServer.Refusal(400, "no such task category");
        }
        if (call.param("content") == null || call.param("requestorPhone") == null) {
            throw new StandInServer.Refusal(400, "content and requestor are required");
        }
        Map<String, Object> task = new HashMap<>();
        task.put("id", store.nextId());
        task.put("ownerType", call.param("ownerType"));
        task.put("ownerId", call.longParam("ownerId"));
        task.put("taskCategoryName", category.get("name"));
        task.put("content", call.param("content"));
        task.put("requestorName", call.param("requestorName"));
        task.put("requestorPhone", call.param("requestorPhone"));
        task.put("address", call.param("address"));
        task.put("status", UNPROCESSED);
        task.put("unprocessedTime", System.currentTimeMillis());
        log(task, UNPROCESSED, null, "已提交，发起人：" + (call.param("requestorName") == null ? "" : call.param("requestorName") + " ")
                + call.param("requestorPhone"));
        tasks.put((Long) task.get("id"), task);
        return null;
    }

    /** A community's tasks of one status, newest first, without paging. */
    private synchronized Object list(StandInServer.Call call) {
        Long ownerId = call.longParam("ownerId");
        Long status = call.longParam("status");
        List<Map<String, Object>> requests = new ArrayList<>();
        for (Map<String, Object> task : tasks.values()) {
            if (task.get("ownerId").equals(ownerId) && (status == null || status == ((Byte) task.get("status")).longValue())) {
                requests.add(0, task);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("requests", requests);
        return response;
    }

    private Map<String, Object> task(StandInServer.Call call) {
        Map<String, Object> task = tasks.get(call.longParam("id"));
        if (task == null || !task.get("ownerId").equals(call.longParam("ownerId"))) {
            throw new StandInServer.Refusal(404, "no such task");
        }
        return task;
    }

    private synchronized Object detail(StandInServer.Call call) {
        return task(call);
    }

    private synchronized Object close(StandInServer.Call call) {
        Map<String, Object> task = task(call);
        if (call.param("content") == null) {
            throw new StandInServer.Refusal(400, "a reason is required");
        }
        task.put("status", CLOSED);
        task.put("closedTime", System.currentTimeMillis());
        log(task, CLOSED, call.param("content"), "已关闭：" + call.param("content"));
        return null;
    }
}
