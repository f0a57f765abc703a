package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /ui/user scenes: the scenes a user acts in, with the fields of the
 * app's SceneDTO: his current community, and each enterprise he is an active member of as an
 * organization (its content: its id, name, community's name and default group). Each scene keeps
 * its token, and each organization its default group's id, from the first listing on.
 */
class SceneApi {

    private final Store store;
    private final StandInServer server;
    /** Each scene's token, by its entity type and id. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Each organization's default group's id. */
    private final Map<Object, Long> groups = new HashMap<>();

    SceneApi(StandInServer server) {
        store = server.store();
        this.server = server;
        server.on("/ui/user/listUserRelatedScenes", this::listUserRelatedScenes);
    }

    private synchronized Object listUserRelatedScenes(StandInServer.Call call) {
        Store.User user = call.user();
        List<Object> scenes = new ArrayList<>();
        Store.Community community = store.community(user.communityId);
        if (community != null) {
            boolean residential = community.communityType == 0;
            scenes.add(scene(residential ? "community_residential" : "community_commercial", community.id,
                    community.name, residential ? "default" : "park_tourist", community.dto()));
        }
        for (Map<?, ?> enterprise : server.enterprise.activeOf(user)) {
            Map<String, Object> content = new HashMap<>();
            content.put("id", enterprise.get("id"));
            content.put("name", enterprise.get("name"));
            Store.Community of = store.community((Long) enterprise.get("communityId"));
            content.put("communityName", of == null ? null : of.name);
            content.put("groupId", groups.computeIfAbsent(enterprise.get("id"), id -> store.nextId()));
            scenes.add(scene("organization", enterprise.get("id"), (String) enterprise.get("name"), "enterprise", content));
        }
        return scenes;
    }

    private Map<String, Object> scene(String entityType, Object id, String name, String sceneType, Map<String, Object> content) {
        Map<String, Object> scene = new HashMap<>();
        scene.put("sceneToken", tokens.computeIfAbsent(entityType + id, key -> Store.newToken()));
        scene.put("sceneType", sceneType);
        scene.put("entityType", entityType);
        scene.put("name", name);
        scene.put("entityContent", new Gson().toJson(content));
        return scene;
    }
}
