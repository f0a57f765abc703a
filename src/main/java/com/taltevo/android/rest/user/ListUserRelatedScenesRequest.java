/*
 * Fetches the scenes related to the user, stores them with SceneCache.updateAll, and then lets
 * SceneHelper choose the current scene from that cache.
 */
package com.taltevo.android.rest.user;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.SceneCache;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.ui.user.UserListUserRelatedScenesRestResponse;

/**
 * Lists the user's scenes (his communities and organizations) into the scene cache and picks the
 * current one; the context's listeners are told when it changes.
 */
public class ListUserRelatedScenesRequest extends RestRequestBase {

    public ListUserRelatedScenesRequest(Context context) {
        super(context);
        setApi(ApiConstants.UI_USER_LISTUSERRELATEDSCENES_URL);
        setResponseClazz(UserListUserRelatedScenesRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        // The cache must be filled first: updateCurrentScene picks its scene from SceneCache, so
        // swapping these two steps would match against the old list.
        SceneCache.updateAll(getContext(), ((UserListUserRelatedScenesRestResponse) getRestResponse()).getResponse());
        // onContextChanged runs only when the newly chosen scene's token differs from the one
        // saved before.
        if (SceneHelper.updateCurrentScene(getContext())) {
            TaltevoApp.onContextChanged();
        }
    }
}
