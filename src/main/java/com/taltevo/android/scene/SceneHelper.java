/*
 * Keeps the current scene as a JSON SceneDTO in LocalPreferences and serves its fields.
 * updateCurrentScene picks the scene in SceneCache that matches the current entity and saves it.
 * The getters reread and reparse the preference on every call, with no copy kept in memory. Ids
 * are read from the scene's entity content JSON through getContentLong.
 */
package com.taltevo.android.scene;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.SceneCache;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.ui.user.SceneDTO;
import com.taltevo.rest.ui.user.SceneType;

import java.util.Objects;

/**
 * The user's current scene (the community or organization the user acts in), as kept in the
 * local preferences under "pref_current_scene". Requests name it by its token. An organization
 * scene's content holds the organization's id and its default group's id.
 */
public class SceneHelper {

    private static final String PREF_CURRENT_SCENE = "pref_current_scene";

    /**
     * Missing, empty or unparsable JSON all give null, so every getter returns null, or 0, when no
     * scene is saved.
     */
    private static SceneDTO getCurrentScene() {
        String json = LocalPreferences.getString(TaltevoApp.getContext(), PREF_CURRENT_SCENE, "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SceneDTO.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Saves as the current scene the cached scene of the current entity: its organization's (or
     * family's) when the user is an active member of it, else its community's; the scene stays while
     * the cached scenes hold none of the entity (they are fetched after it changes). Returns whether
     * the scene's token changed.
     */
    public static boolean updateCurrentScene(Context context) {
        boolean member = EntityHelper.isCurrentMemberActive();
        // An active member is matched by the entity context id; anyone else is matched by the
        // current community id.
        long id = member ? EntityHelper.getEntityContextId() : EntityHelper.getCurrentCommunityId();
        SceneDTO current = null;
        for (SceneDTO scene : SceneCache.getAll(context)) {
            SceneType type = SceneType.fromCode(scene.getSceneType());
            Long sceneId = getContentLong(scene.getEntityContent(), "id");
            // A scene matches when it is ENTERPRISE or FAMILY exactly when the user is a member,
            // and its content id equals id; for example, a member with context id 12 skips a
            // community scene whose id is 12.
            if ((type == SceneType.ENTERPRISE || type == SceneType.FAMILY) == member && sceneId != null && sceneId == id) {
                current = scene;
                break;
            }
        }
        // With no match, the saved scene is left as it was.
        if (current == null) {
            return false;
        }
        // The old token is read before the save so that the return value compares old with new; a
        // scene with the same token is still saved but reports false.
        String token = getToken();
        LocalPreferences.saveString(context, PREF_CURRENT_SCENE, GsonHelper.toJson(current));
        // Objects.equals covers a null old token: when no scene was saved before, any non-null new
        // token counts as a change.
        return !Objects.equals(token, current.getSceneToken());
    }

    public static String getToken() {
        SceneDTO scene = getCurrentScene();
        return scene == null ? null : scene.getSceneToken();
    }

    public static String getSceneType() {
        SceneDTO scene = getCurrentScene();
        return scene == null ? null : scene.getSceneType();
    }

    /** The scene's name as the user sees it: its alias when it has one. */
    public static String getDisplay() {
        SceneDTO scene = getCurrentScene();
        if (scene == null) {
            return null;
        }
        String alias = scene.getAliasName();
        // An empty alias also falls back to the name.
        return alias == null || alias.isEmpty() ? scene.getName() : alias;
    }

    public static String getEntityContent() {
        SceneDTO scene = getCurrentScene();
        return scene == null ? null : scene.getEntityContent();
    }

    /** The default group of the scene's organization, or 0 when it has none. */
    public static long getDefaultGroupId() {
        Long groupId = getContentLong(getEntityContent(), "groupId");
        // Also 0 when no scene is saved or its content has no readable groupId.
        return groupId == null ? 0L : groupId;
    }

    /** The id of the scene's organization when groupId is its group, else null. */
    public static Long getContextIdByGroupId(long groupId) {
        // With content {"id":7,"groupId":3}, groupId 3 gives 7 and groupId 4 gives null; the
        // preference is read and parsed twice.
        Long ownGroupId = getContentLong(getEntityContent(), "groupId");
        if (ownGroupId == null || ownGroupId != groupId) {
            return null;
        }
        return getContentLong(getEntityContent(), "id");
    }

    /**
     * Returns null for empty content, for content that is not a JSON object, for a missing or
     * JSON-null field, or for a value getAsLong cannot read, whose RuntimeException is caught.
     */
    private static Long getContentLong(String content, String name) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(content);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsLong() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
