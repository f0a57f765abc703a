/*
 * Fetches business promotion entities for a launch pad item and passes them to a UI callback,
 * falling back to a local cache when the request quits offline. loadData stores the callback and
 * sends one request, sized by the instance config's entity count. The response and state callbacks
 * then push the current list to the callback. The last request's api key is kept as the cache key.
 * A tapped entity's JSON action data is parsed for a url, which the url handler opens, while a tap
 * on more forwards to the item's own action.
 */
package com.taltevo.android.modual.launchpad.feed;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.cache.BizPromotionEntityCache;
import com.taltevo.android.dispatcher.DispatchingController;
import com.taltevo.android.vendor.modual.feed.rest.ListBusinessPromotionEntitiesRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.business.ListBusinessPromotionEntitiesCommand;
import com.taltevo.rest.business.ListBusinessPromotionEntitiesReponse;
import com.taltevo.rest.business.ListBusinessPromotionEntitiesRestResponse;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.widget.OPPushInstanceConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class BizFeed extends BaseFeed implements RestCallback {

    /**
     * Current list shown. It starts empty and is replaced only by a non-empty server or cache
     * result.
     */
    private List<ModulePromotionEntityDTO> dtos;
    /**
     * Assigned in loadData and used by the callbacks without a null check, so loadData must come
     * first.
     */
    private BaseFeed.OnUpdateUI onUpdateUI;
    private String mApiKey;

    /**
     * 构造
     * @param activity
     * @param instanceConfig
     * @param launchPadItemDTO
     * */
    public BizFeed(Activity activity, OPPushInstanceConfig instanceConfig, LaunchPadItemDTO launchPadItemDTO) {
        super(activity, instanceConfig, launchPadItemDTO);
        dtos = new ArrayList<ModulePromotionEntityDTO>();
    }

    @Override
    public void clickMore() {
        // With no item there is no action to forward, so the tap does nothing.
        if(mLaunchPadItemDTO == null)
            return ;
        DispatchingController.forward(mActivity, mLaunchPadItemDTO.getActionType(), mLaunchPadItemDTO.getItemLabel(), mLaunchPadItemDTO.getActionData());
    }

    @Override
    public void itemClick(String jsonActionData) {
        // Only the url field of the action JSON is read. Any other fields are dropped by the
        // parse.
        ActionData data = GsonHelper.fromJson(jsonActionData, ActionData.class);
        UrlHandler.redirect(mActivity, data.url);
    }

    @Override
    public void loadData(BaseFeed.OnUpdateUI onUpdateUI) {
        this.onUpdateUI = onUpdateUI;
        // The page size is the entity count or null, and there is no anchor, so a single page is
        // requested.
        listBusinessPromotionEntities(
                mInstanceConfig.getEntityCount() != null ? mInstanceConfig.getEntityCount() : null,
                null
        );
    }

    protected void listBusinessPromotionEntities(Integer pageSize, Long pageAnchor) {
        ListBusinessPromotionEntitiesCommand command = new ListBusinessPromotionEntitiesCommand();
        command.setPageSize(pageSize);
        command.setPageAnchor(pageAnchor);
        ListBusinessPromotionEntitiesRequest request = new ListBusinessPromotionEntitiesRequest(mActivity, command);
        // Kept before the call so the offline path reads the cache entry of this request.
        mApiKey = request.getApiKey();
        request.setRestCallback(this);
        RestRequestManager.addRequest(request.call(), this);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        ListBusinessPromotionEntitiesReponse data = ((ListBusinessPromotionEntitiesRestResponse) response).getResponse();
        // A null or empty list leaves dtos as it was. For example, a first load with no entities
        // passes the initial empty list.
        if(CollectionUtils.isNotEmpty(data.getEntities())) {
            dtos = data.getEntities();
        }
        // hasMore is always false because no further page is fetched.
        onUpdateUI.updateUI(dtos, false);
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Nothing reaches the UI on error. Only the offline quit path below supplies cached data.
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
                    // A missing or empty cache entry keeps the current dtos, and they are still
                    // pushed, so the UI refreshes either way.
                    List<ModulePromotionEntityDTO> res = BizPromotionEntityCache.get(mActivity, mApiKey);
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

    /**
     * Target type for parsing an entity's action JSON. Gson fills url by matching the field name.
     */
    private class ActionData {
        String url;
    }

}
