/*
 * Fetches activity promotion entities for a launch pad item and hands them to a UI callback,
 * falling back to a local cache when offline. loadData stores the callback, reads the scene,
 * privilege and category filters from the item's JSON action data, and sends one request. The
 * request then reports back through onRestComplete or onRestStateChanged, and both push the
 * current list to the callback. The last request's api key is kept so the offline path reads the
 * cache under that same key. A tap on more forwards to the item's own action, and a tapped entity
 * opens the activity detail screen.
 */
package com.taltevo.android.modual.launchpad.feed;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.ActivityPromotionEntityCache;
import com.taltevo.android.dispatcher.DispatchingController;
import com.taltevo.android.modual.activity.activity.ActivityDetailActivity;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.vendor.modual.feed.rest.ListActivityPromotionEntitiesBySceneRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.ActivityActionData;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.ui.activity.ActivityListActivityPromotionEntitiesBySceneRestResponse;
import com.taltevo.rest.ui.activity.ListActivityPromotionEntitiesBySceneCommand;
import com.taltevo.rest.ui.activity.ListActivityPromotionEntitiesBySceneReponse;
import com.taltevo.rest.widget.OPPushInstanceConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ActivityFeed extends BaseFeed implements RestCallback {

    /**
     * Last list given to the UI. It starts empty and is replaced only by a non-empty server or
     * cache result, so an empty reply shows the previous entities again.
     */
    private List<ModulePromotionEntityDTO> dtos;
    /**
     * Set by loadData. The response and state callbacks call it without a null check, so loadData
     * must run before any request reports back.
     */
    private BaseFeed.OnUpdateUI onUpdateUI;
    /**
     * Key of the most recent request, used as the cache lookup key when that request quits while
     * offline.
     */
    private String mApiKey;

    /**
     * 构造
     * @param activity
     * @param instanceConfig
     * @param launchPadItemDTO
     * */
    public ActivityFeed(Activity activity, OPPushInstanceConfig instanceConfig, LaunchPadItemDTO launchPadItemDTO) {
        super(activity, instanceConfig, launchPadItemDTO);
        dtos = new ArrayList<ModulePromotionEntityDTO>();
    }

    @Override
    public void clickMore() {
        // Without a launch pad item there is no action to forward, so the tap is ignored.
        if(mLaunchPadItemDTO == null)
            return ;
        DispatchingController.forward(mActivity, mLaunchPadItemDTO.getActionType(), mLaunchPadItemDTO.getItemLabel(), mLaunchPadItemDTO.getActionData());
    }

    @Override
    public void itemClick(String jsonActionData) {
        // The entity's JSON action data is passed to the detail screen unparsed.
        ActivityDetailActivity.actionActivity(mActivity, jsonActionData);
    }

    @Override
    public void loadData(BaseFeed.OnUpdateUI onUpdateUI) {
        // Stored before the request is sent so the callbacks it triggers can reach the UI.
        this.onUpdateUI = onUpdateUI;
        // Unlike clickMore, this has no null check, so the launch pad item and its action data are
        // required here.
        ActivityActionData data = GsonHelper.fromJson(mLaunchPadItemDTO.getActionData(), ActivityActionData.class) ;
        // The entity count from the instance config becomes the page size (null when unset), and
        // the page anchor is null, so one request is made per load.
        listActivityPromotionEntitiesByScene(
                SceneHelper.getToken(),
                data.getPublishPrivilege(),
                data.getLivePrivilege(),
                data.getCategoryId(),
                mInstanceConfig.getEntityCount() != null ? mInstanceConfig.getEntityCount() : null,
                null
        );
    }

    protected void listActivityPromotionEntitiesByScene(String token, Byte publishPrivilege, Byte livePrivilege, Long categoryId, Integer pageSize, Long pageAnchor) {
        ListActivityPromotionEntitiesBySceneCommand command = new ListActivityPromotionEntitiesBySceneCommand();
        command.setSceneToken(token);
        command.setPublishPrivilege(publishPrivilege);
        command.setLivePrivilege(livePrivilege);
        command.setCategoryId(categoryId);
        command.setPageSize(pageSize);
        command.setPageAnchor(pageAnchor);
        ListActivityPromotionEntitiesBySceneRequest request = new ListActivityPromotionEntitiesBySceneRequest(mActivity, command);
        // Captured before the call so onRestStateChanged can look up the cache entry for this
        // exact request.
        mApiKey = request.getApiKey();
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast assumes this callback only receives responses to the scene-list request sent
        // above.
        ListActivityPromotionEntitiesBySceneReponse data = ((ActivityListActivityPromotionEntitiesBySceneRestResponse) response).getResponse();
        // A null or empty entity list keeps the previous dtos. For example, a first load that
        // returns no entities passes the initial empty list.
        if(CollectionUtils.isNotEmpty(data.getEntities())) {
            dtos = data.getEntities();
        }
        // hasMore is always false because no further page is ever requested.
        onUpdateUI.updateUI(dtos, false);
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Nothing reaches the UI on error. Cached data is supplied only when the request quits
        // while offline.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                break;
            case DONE:
                break;
            case QUIT: {
                // Offline: fall back to cached entities
                if(!TaltevoApp.getNetHelper().isConnected()) {
                    // The cache is read with the last request's key. A missing or empty entry
                    // keeps the current dtos, and they are still sent, so the UI is updated even
                    // when nothing is cached.
                    List<ModulePromotionEntityDTO> res = ActivityPromotionEntityCache.get(mActivity, mApiKey);
                    if(CollectionUtils.isNotEmpty(res)) {
                        dtos = res;
                    }
                    onUpdateUI.updateUI(dtos, false);
                }
                break;
            }
            default:
                break;
        }
    }

}
