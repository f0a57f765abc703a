/*
 * Grants access only when the user's cached entity list holds an entity in the namespace this
 * build is configured for; a null or empty cache, or no match, returns false without showing
 * anything.
 */
package com.taltevo.android.access.strategyImpl;

import android.app.Activity;

import com.taltevo.android.access.AccessStrategy;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.rest.user.UserCurrentEntity;

import java.util.List;

public class CommunityEntryAccessStrategy extends AccessStrategy {

    public CommunityEntryAccessStrategy(Activity context, String redundancy) {
        super(context, redundancy);
    }

    @Override
    public boolean verify() {
        boolean verify = false;
        List<UserCurrentEntity> entities = UserCacheSupport.get(context).getEntityList();
        if (entities != null && entities.size() != 0) {
            int namespaceId = TaltevoApp.getBuildConfigs().namespaceId;
            for (UserCurrentEntity entity : entities) {
                // The null check skips entities with no namespace id, since comparing the int to a
                // null Integer would unbox it and throw.
                if (entity.getNamespaceId() != null && namespaceId == entity.getNamespaceId()) {
                    verify = true;
                    break;
                }
            }
        }
        return verify;
    }

}
