/*
 * Resolves the default and feedback forum ids for the current context, and opens post detail
 * screens. Both id lookups read the entity context first. When it is absent, they parse the cached
 * current-community entity as a CommunityDTO. When it exists, they parse the same entity JSON as a
 * FamilyDTO or an EnterpriseDTO, depending on the build's platform. Each lookup keeps its own
 * hard-coded fallback when no branch assigns a value.
 */
package com.taltevo.android.forum;

import android.content.Context;

import com.taltevo.android.Platform;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.EntityCache;
import com.taltevo.android.entity.Entity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.entity.EntityType;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.enterprise.EnterpriseDTO;
import com.taltevo.rest.family.FamilyDTO;
import com.taltevo.rest.forum.PostDTO;

public class ForumHelper {

    private static final String TAG = ForumHelper.class.getName();

    /**
     * Starts from 1, used when neither an entity context nor a cached community exists.
     */
    public static long getDefaultForumId() {
        long defaultForumId = 1;
        Entity entity = EntityHelper.getEntityContext();
        if (entity == null) {
            // With no entity context, falls back to the cached entry of the current community.
            entity = EntityCache.get(getContext(), EntityType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId());
            if (entity != null) {
                CommunityDTO communityDTO = GsonHelper.fromJson(entity.getEntityJson(), CommunityDTO.class);
                // Example: if the cached community JSON carries defaultForumId 5, the method
                // returns 5 instead of 1; with no cached entry it returns 1.
                defaultForumId = communityDTO.getDefaultForumId();
            }
        } else {
            // Platforms other than RESIDENT and ENTERPRISE keep the value 1 even when an entity
            // context exists.
            switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
                case RESIDENT:
                    // The context entity's JSON is read as a FamilyDTO on RESIDENT builds and as
                    // an EnterpriseDTO on ENTERPRISE builds, so the entity must hold data of the
                    // matching shape.
                    FamilyDTO familyDTO = GsonHelper.fromJson(entity.getEntityJson(), FamilyDTO.class);
                    defaultForumId = familyDTO.getDefaultForumId();
                    break;
                case ENTERPRISE:
                    EnterpriseDTO enterpriseDTO = GsonHelper.fromJson(entity.getEntityJson(), EnterpriseDTO.class);
                    defaultForumId = enterpriseDTO.getDefaultForumId();
                    break;
            }
        }
        return defaultForumId;
    }

    public static long getFeedbackForumId() {
        // Same lookup as getDefaultForumId but for the feedback forum, falling back to 2.
        long defaultForumId = 2;
        Entity entity = EntityHelper.getEntityContext();
        if (entity == null) {
            // Both lookups use the same cache key, the COMMUNITY entity type code with the current
            // community id, so they read the same entry.
            entity = EntityCache.get(getContext(), EntityType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId());
            if (entity != null) {
                CommunityDTO communityDTO = GsonHelper.fromJson(entity.getEntityJson(), CommunityDTO.class);
                defaultForumId = communityDTO.getFeedbackForumId();
            }
        } else {
            switch (Platform.fromCode(TaltevoApp.getBuildConfigs().platform)) {
                case RESIDENT:
                    FamilyDTO familyDTO = GsonHelper.fromJson(entity.getEntityJson(), FamilyDTO.class);
                    defaultForumId = familyDTO.getFeedbackForumId();
                    break;
                case ENTERPRISE:
                    EnterpriseDTO enterpriseDTO = GsonHelper.fromJson(entity.getEntityJson(), EnterpriseDTO.class);
                    defaultForumId = enterpriseDTO.getFeedbackForumId();
                    break;
            }
        }
        // Example: a RESIDENT build whose family entity has feedbackForumId 8 returns 8, while any
        // other platform with a context entity returns 2.
        return defaultForumId;
    }

    /** Opens the detail screen of the given post. */
    public static void gotoDetail(Context context, PostDTO postDTO) {
        PostDetailActivity.actionActivity(context, postDTO.getForumId(), postDTO.getId());
    }

    /**
     * Uses the application context from TaltevoApp, so the cache lookups need no Activity and can
     * run from static code.
     */
    private static Context getContext() {
        return TaltevoApp.getContext();
    }
}
