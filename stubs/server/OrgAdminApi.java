package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's stand-in for an organization's management of its communities: the communities a
 * user manages (/ui/community/listCommunitiesByScene), his entrance privilege of a module
 * (/ui/privilege) and his privilege ids in a module (/acl), the organization's topics of a content
 * category such as its bulletins (/org/queryOrgTopicsByCategory), and the task posts of a
 * community (/ui/org): a task is a forum post embedding the OrganizationTaskDTO (app 27), listed by
 * its status, grabbed by a member or processed (handed to a person, given a status and category).
 */
public class OrgAdminApi {

    /** The embedded app of a task post. */
    private static final long TASK_APP = 27L;
    private static final int UNPROCESSED = 1;
    private static final int PROCESSING = 2;
    /** The app's code for "no privilege". */
    private static final int NO_PRIVILEGE = 100001;

    private final Store store;
    private final Map<Long, Set<Long>> communities = new HashMap<>();
    /** Entrance privileges (EntrancePrivilege's code) by user id, then module. */
    private final Map<Long, Map<String, String>> entrances = new HashMap<>();
    /** Privilege ids by user id, then module id. */
    private final Map<Long, Map<Long, List<Long>>> privileges = new HashMap<>();

    OrgAdminApi(StandInServer server) {
        store = server.store();
        server.on("/ui/community/listCommunitiesByScene", this::listCommunities);
        server.on("/ui/privilege/getEntranceByPrivilege", this::entrance);
        server.on("/acl/listUserRelatedPrivilegeByModuleId", this::privileges);
        server.on("/org/queryOrgTopicsByCategory", this::topics);
        server.on("/ui/org/listTaskPostsByScene", call -> tasks(call, false));
        server.on("/ui/org/listMyTaskPostsByScene", call -> tasks(call, true));
        server.on("/ui/org/listGrabTaskTopics", this::grabPool);
        server.on("/ui/org/grabTask", this::grab);
        server.on("/ui/org/processingTask", this::process);
    }

    /** Makes the user of the phone a manager of the community, as the platform's administration does. */
    public synchronized void manage(String phone, long communityId) {
        communities.computeIfAbsent(store.user(phone).id, id -> new LinkedHashSet<>()).add(communityId);
    }

    /** Gives the user of the phone an entrance privilege (COMMON, SUPER...) of a module. */
    public synchronized void grantEntrance(String phone, String module, String privilege) {
        entrances.computeIfAbsent(store.user(phone).id, id -> new HashMap<>()).put(module, privilege);
    }

    /** Gives the user of the phone a privilege id in a module. */
    public synchronized void grant(String phone, long moduleId, long privilegeId) {
        privileges.computeIfAbsent(store.user(phone).id, id -> new HashMap<>())
                .computeIfAbsent(moduleId, id -> new ArrayList<>()).add(privilegeId);
    }

    /** A topic of the organization in a community's forum, of a content category; returns its id. */
    public long addTopic(long communityId, long contentCategory, String subject, String content) {
        Map<String, Object> post = post(communityId, subject, content);
        post.put("contentCategory", contentCategory);
        return (Long) post.get("id");
    }

    /** A task raised by a resident in a community, as its post embeds it; returns the task's id. */
    public long addTask(long communityId, String subject, String content) {
        Map<String, Object> post = post(communityId, subject, content);
        JsonObject task = new JsonObject();
        task.addProperty("description", subject);
        task.addProperty("taskStatus", UNPROCESSED);
        post.put("embeddedAppId", TASK_APP);
        post.put("embeddedId", store.nextId());
        post.put("embeddedJson", task.toString());
        return (Long) post.get("embeddedId");
    }

    /** A task's fields (OrganizationTaskDTO's, as strings) and its post's privateFlag, as they stand now. */
    public synchronized Map<String, Object> task(long taskId) {
        Map<String, Object> post = taskPost(taskId);
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> field : taskOf(post).entrySet()) {
            fields.put(field.getKey(), field.getValue().getAsString());
        }
        fields.put("privateFlag", post.get("privateFlag"));
        return fields;
    }

    private Map<String, Object> post(long communityId, String subject, String content) {
        Store.Community community = store.community(communityId);
        Map<String, Object> post = new HashMap<>();
        post.put("id", store.nextId());
        post.put("forumId", community.defaultForumId);
        post.put("communityId", communityId);
        post.put("subject", subject);
        post.put("content", content);
        return ForumApi.file(store, post);
    }

    private synchronized Object listCommunities(StandInServer.Call call) {
        List<Object> dtos = new ArrayList<>();
        for (Long id : communities.getOrDefault(call.user().id, new LinkedHashSet<>())) {
            dtos.add(store.community(id).dto());
        }
        Map<String, Object> response = new HashMap<>();
        response.put("dtos", dtos);
        return response;
    }

    private synchronized Object entrance(StandInServer.Call call) {
        String privilege = entrances.getOrDefault(call.user().id, new HashMap<>()).get(call.param("module"));
        if (privilege == null) {
            throw new StandInServer.Refusal(NO_PRIVILEGE, "no privilege");
        }
        Map<String, Object> response = new HashMap<>();
        response.put("entrancePrivilege", privilege);
        return response;
    }

    private synchronized Object privileges(StandInServer.Call call) {
        return privileges.getOrDefault(call.user().id, new HashMap<>())
                .getOrDefault(call.longParam("moduleId"), new ArrayList<>());
    }

    /** The topics of the category in the community sent, or in all that the user manages. */
    private Object topics(StandInServer.Call call) {
        Set<Long> managed;
        synchronized (this) {
            managed = new LinkedHashSet<>(communities.getOrDefault(call.user().id, new LinkedHashSet<>()));
        }
        Long category = call.longParam("contentCategory");
        Long communityId = call.longParam("communityId");
        return ForumApi.page(store, call, ForumApi.PAGE_SIZE, post -> post.get("contentCategory") != null
                && post.get("contentCategory").equals(category)
                && (communityId == null ? managed.contains(post.get("communityId")) : communityId.equals(post.get("communityId"))));
    }

    private static JsonObject taskOf(Map<String, Object> post) {
        return JsonParser.parseString((String) post.get("embeddedJson")).getAsJsonObject();
    }

    private static boolean isTask(Map<String, Object> post) {
        return Long.valueOf(TASK_APP).equals(post.get("embeddedAppId"));
    }

    /** A community's tasks of the status sent (all when none), only the user's own when mine. */
    private Object tasks(StandInServer.Call call, boolean mine) {
        long user = call.user().id;
        Long communityId = call.longParam("communityId");
        Long status = call.longParam("taskStatus");
        return ForumApi.page(store, call, ForumApi.PAGE_SIZE, post -> isTask(post) && post.get("communityId").equals(communityId)
                && (status == null || taskOf(post).get("taskStatus").getAsLong() == status)
                && (!mine || (taskOf(post).has("targetId") && taskOf(post).get("targetId").getAsLong() == user)));
    }

    /** A community's tasks that nobody has taken yet. */
    private Object grabPool(StandInServer.Call call) {
        call.user();
        Long communityId = call.longParam("communityId");
        return ForumApi.page(store, call, ForumApi.PAGE_SIZE, post -> isTask(post)
                && post.get("communityId").equals(communityId) && !taskOf(post).has("targetId"));
    }

    private Map<String, Object> taskPost(Long taskId) {
        synchronized (store) {
            for (Map<String, Object> post : store.posts) {
                if (isTask(post) && post.get("embeddedId").equals(taskId)) {
                    return post;
                }
            }
        }
        throw new StandInServer.Refusal(404, "no such task");
    }

    /** Hands the task to the user, who is then processing it. */
    private Object grab(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> post = taskPost(call.longParam("taskId"));
        JsonObject task = taskOf(post);
        if (task.has("targetId")) {
            throw new StandInServer.Refusal(400, "the task is taken");
        }
        assign(task, user);
        task.addProperty("taskStatus", PROCESSING);
        post.put("embeddedJson", task.toString());
        return null;
    }

    /** Hands the task to the person sent, with the status, category and privacy sent. */
    private Object process(StandInServer.Call call) {
        call.user();
        Map<String, Object> post = taskPost(call.longParam("taskId"));
        Store.User person = store.userById(call.longParam("userId"));
        if (person == null) {
            throw new StandInServer.Refusal(400, "no such person");
        }
        JsonObject task = taskOf(post);
        assign(task, person);
        task.addProperty("taskStatus", call.longParam("taskStatus"));
        task.addProperty("taskCategory", call.param("taskCategory"));
        post.put("embeddedJson", task.toString());
        post.put("privateFlag", call.longParam("privateFlag").byteValue());
        return null;
    }

    private static void assign(JsonObject task, Store.User user) {
        task.addProperty("targetId", user.id);
        task.addProperty("targetName", user.name());
        task.addProperty("targetToken", user.phone);
    }
}
