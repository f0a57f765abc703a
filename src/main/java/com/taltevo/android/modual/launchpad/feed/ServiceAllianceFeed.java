/*
 * Fetches service-alliance enterprises for the current community and hands them to a launchpad
 * card as promotion entries, along with a display mode that is used when the full category screen
 * is opened. Construction parses the launchpad item's action data and immediately asks for the
 * display mode. loadData stores the UI callback and asks for the enterprise list. Both requests
 * report back to this object, and onRestComplete tells them apart by request id. When a request
 * quits while the device is offline, enterprises cached under the last list request's api key are
 * shown instead, trimmed to the same size limit.
 */
package com.taltevo.android.modual.launchpad.feed;

import android.app.Activity;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.ServiceAllianceCache;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceCategoryFragment;
import com.taltevo.android.vendor.modual.servicealliance.ServiceAllianceDetailFragment;
import com.taltevo.android.vendor.modual.servicealliance.rest.GetServiceAllianceDisplayModeRequest;
import com.taltevo.android.vendor.modual.servicealliance.rest.ListServiceAllianceEnterpriseRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.ServiceAllianceActionData2;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.promotion.ModulePromotionEntityDTO;
import com.taltevo.rest.widget.OPPushInstanceConfig;
import com.taltevo.rest.yellowPage.GetServiceAllianceDisplayModeCommand;
import com.taltevo.rest.yellowPage.GetServiceAllianceDisplayModeRestResponse;
import com.taltevo.rest.yellowPage.GetServiceAllianceEnterpriseListCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceEnterpriseRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDisplayMode;
import com.taltevo.rest.yellowPage.ServiceAllianceDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceDisplayModeDTO;
import com.taltevo.rest.yellowPage.ServiceAllianceListResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ServiceAllianceFeed extends BaseFeed implements RestCallback {
    /**
     * Replaced by each list response or cache read; can be null when the response or cache holds
     * nothing.
     */
    private List<ServiceAllianceDTO> dtos;
    /**
     * Entries last sent to the UI; when a response yields no entries this keeps its earlier value,
     * which is sent again.
     */
    private List<ModulePromotionEntityDTO> datas;
    private ServiceAllianceActionData2 serviceAllianceActionData2;
    /**
     * Set only by listServiceAllianceEnterprise, and read as the cache key for the offline
     * fallback in onRestStateChanged.
     */
    private String mApiKey;
    /**
     * Null until loadData runs; the offline path checks for null before using it.
     */
    private OnUpdateUI onUpdateUI;
    /**
     * Display mode code passed to the category screen; LIST until a display-mode response arrives.
     */
    private byte displayMode;

    public ServiceAllianceFeed(Activity activity, OPPushInstanceConfig opPushInstanceConfig, LaunchPadItemDTO launchPadItemDTO) {
        super(activity, opPushInstanceConfig, launchPadItemDTO);
        // Set before init because the display-mode request answers asynchronously, so a clickMore
        // before the reply opens the LIST mode.
        displayMode = ServiceAllianceCategoryDisplayMode.LIST.getCode();
        dtos = new ArrayList<>();
        datas = new ArrayList<>();
        // Must run after super, because init reads mLaunchPadItemDTO.
        init();
    }

    private void init(){
        // parentId and type from this action data feed every later request and both click
        // handlers.
        serviceAllianceActionData2 = GsonHelper.fromJson(mLaunchPadItemDTO.getActionData(), ServiceAllianceActionData2.class);
        getServiceAllianceDisplayMode(serviceAllianceActionData2.parentId);
    }

    @Override
    public void clickMore() {
        // Uses whatever displayMode holds at click time.
        ServiceAllianceCategoryFragment.actionActivity(mActivity, 0L, serviceAllianceActionData2.parentId, serviceAllianceActionData2.type, "", displayMode);
    }

    @Override
    public void itemClick(String data) {
        ServiceAllianceDTO serviceAllianceDTO = GsonHelper.fromJson(data, ServiceAllianceDTO.class);
        ServiceAllianceDetailFragment.actionActivity(mActivity, data, serviceAllianceActionData2.type);

    }

    @Override
    public void loadData(OnUpdateUI onUpdateUI) {
        // The callback is stored before the request goes out, because the list branch of
        // onRestComplete calls it. Example: newsSize 3 requests a page of 4; a null newsSize sends
        // a null page size.
        this.onUpdateUI = onUpdateUI;
        // One extra item is requested so it can be told whether there are more than shown
        listServiceAllianceEnterprise(serviceAllianceActionData2.parentId, null, serviceAllianceActionData2.type, mInstanceConfig.getNewsSize() != null ? (mInstanceConfig.getNewsSize()+ 1) : null, null);
    }

    private final static int LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID = 999;
    /**
     * The request id routes the reply to the list branch of onRestComplete. The api key is saved
     * before sending so the offline fallback reads the cache entry for this same request.
     */
    protected void listServiceAllianceEnterprise(Long parentId, Long categoryId, Long type, Integer pageSize, Long pageAnchor){
        GetServiceAllianceEnterpriseListCommand command = new GetServiceAllianceEnterpriseListCommand();
        command.setOwnerId(EntityHelper.getCurrentCommunityId());
        command.setOwnerType("community");
        command.setParentId(parentId);
        command.setCategoryId(categoryId);
        command.setPageSize(pageSize);
        command.setType(type);
        command.setNextPageAnchor(pageAnchor);
        ListServiceAllianceEnterpriseRequest request = new ListServiceAllianceEnterpriseRequest(mActivity, command);
        mApiKey = request.getApiKey();
        request.setRestCallback(this);
        request.setId(LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID);
        RestRequestManager.addRequest(request.call(), this);
    }
    private final static int GET_SERVICE_ALLIANCE_DISPLAY_MODE_REQUEST_ID = 1000;
    /**
     * Unlike the list request, this records no api key, so an offline quit here reads the cache
     * with the key of the last list request, or with null if there was none.
     */
    private void getServiceAllianceDisplayMode(Long parentId){
        GetServiceAllianceDisplayModeCommand cmd = new GetServiceAllianceDisplayModeCommand();
        cmd.setParentId(parentId);
        GetServiceAllianceDisplayModeRequest request = new GetServiceAllianceDisplayModeRequest(mActivity, cmd);
        request.setRestCallback(this);
        request.setId(GET_SERVICE_ALLIANCE_DISPLAY_MODE_REQUEST_ID);
        RestRequestManager.addRequest(request.call(), this);

    }


    @Override
    public boolean onRestError(RestRequestBase request, int error, String errorDescription) {

        // Returns false and changes no state; the offline fallback is handled in
        // onRestStateChanged on QUIT instead.
        return false;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Both requests share this callback; the id set before sending chooses the branch.
        switch (request.getId()){
            case LIST_SERVICE_ALLIANCE_ENTERPRISE_REQUEST_ID:
                ServiceAllianceListResponse serviceAllianceListResponse = ((ListServiceAllianceEnterpriseRestResponse)response).getResponse();
                dtos = serviceAllianceListResponse.getDtos();
                boolean isHiddenMore;
                // Each enterprise becomes one entry: name as subject, poster URL, and the whole
                // DTO as JSON metadata.
                if(CollectionUtils.isNotEmpty(dtos)){
                    List<ModulePromotionEntityDTO> modulePromotionEntityDTOS = new ArrayList<>();
                    for (ServiceAllianceDTO serviceAllianceDTO : dtos){
                        ModulePromotionEntityDTO modulePromotionEntityDTO = new ModulePromotionEntityDTO();
                        modulePromotionEntityDTO.setSubject(serviceAllianceDTO.getName());
                        modulePromotionEntityDTO.setPosterUrl(serviceAllianceDTO.getPosterUrl());
                        modulePromotionEntityDTO.setMetadata(GsonHelper.toJson(serviceAllianceDTO));
                        modulePromotionEntityDTOS.add(modulePromotionEntityDTO);
                    }
                    if(CollectionUtils.isNotEmpty(modulePromotionEntityDTOS)){
                        // Example: newsSize null shows every entry and hides more. With newsSize
                        // 3, 3 returned shows all and hides more, while 4 returned keeps the first
                        // 3 and shows more, because loadData asked for one extra.
                        if(mInstanceConfig.getNewsSize() == null){
                            datas = modulePromotionEntityDTOS;
                            isHiddenMore = true;
                        }else {
                            if(mInstanceConfig.getNewsSize() != null && modulePromotionEntityDTOS.size() <= mInstanceConfig.getNewsSize()){
                                datas = modulePromotionEntityDTOS;
                                isHiddenMore = true;
                            }else{
                                if(mInstanceConfig.getNewsSize() == null){
                                    isHiddenMore = true;
                                }else if(modulePromotionEntityDTOS.size() <= mInstanceConfig.getNewsSize()){
                                    isHiddenMore = true;
                                }else {
                                    // subList is a view on the freshly built list, which nothing
                                    // else holds.
                                    datas = modulePromotionEntityDTOS.subList(0, mInstanceConfig.getNewsSize());
                                    isHiddenMore = false;
                                }

                            }
                        }
                    }else {
                        isHiddenMore = true;
                    }
                }else {
                    isHiddenMore = true;
                }
                // When dtos is empty or null, isHiddenMore is true and datas stays as it was.
                onUpdateUI.updateUI(datas, isHiddenMore);
                break;
            case GET_SERVICE_ALLIANCE_DISPLAY_MODE_REQUEST_ID:
                ServiceAllianceDisplayModeDTO serviceAllianceDisplayModeDTO = ((GetServiceAllianceDisplayModeRestResponse)response).getResponse();
                // Both a missing DTO and a missing mode fall back to LIST, so displayMode is
                // always a usable code after the reply.
                if(serviceAllianceDisplayModeDTO == null){
                    displayMode = ServiceAllianceCategoryDisplayMode.LIST.getCode();
                }else if(serviceAllianceDisplayModeDTO.getDisplayMode() != null){
                    displayMode = serviceAllianceDisplayModeDTO.getDisplayMode();
                }else {
                    displayMode = ServiceAllianceCategoryDisplayMode.LIST.getCode();
                }
                break;
        }

        // Returns false for both request types.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Only QUIT leads to any action; RUNNING and DONE are ignored.
        switch (state){
            case RUNNING:
                break;
            case DONE:

                break;
            case QUIT:
                // While connected, a quit changes nothing and the card keeps its current data.
                if(TaltevoApp.getNetHelper().isConnected()){

                }else {
                    // Without a connection, show the cached enterprises instead
                    dtos = ServiceAllianceCache.get(mActivity, mApiKey);
                    // Same mapping and trimming as the list branch of onRestComplete, applied to
                    // the cached enterprises.
                    boolean isHiddenMore;
                    if(CollectionUtils.isNotEmpty(dtos)){
                        List<ModulePromotionEntityDTO> modulePromotionEntityDTOS = new ArrayList<>();
                        for (ServiceAllianceDTO serviceAllianceDTO : dtos){
                            ModulePromotionEntityDTO modulePromotionEntityDTO = new ModulePromotionEntityDTO();
                            modulePromotionEntityDTO.setSubject(serviceAllianceDTO.getName());
                            modulePromotionEntityDTO.setPosterUrl(serviceAllianceDTO.getPosterUrl());
                            modulePromotionEntityDTO.setMetadata(GsonHelper.toJson(serviceAllianceDTO));
                            modulePromotionEntityDTOS.add(modulePromotionEntityDTO);
                        }
                        if(CollectionUtils.isNotEmpty(modulePromotionEntityDTOS)){
                            if(mInstanceConfig.getNewsSize() == null){
                                datas = modulePromotionEntityDTOS;
                                isHiddenMore = true;
                            }else {
                                if(mInstanceConfig.getNewsSize() != null && modulePromotionEntityDTOS.size() <= mInstanceConfig.getNewsSize()){
                                    datas = modulePromotionEntityDTOS;
                                    isHiddenMore = true;
                                }else{
                                    if(mInstanceConfig.getNewsSize() == null){
                                        isHiddenMore = true;
                                    }else if(modulePromotionEntityDTOS.size() <= mInstanceConfig.getNewsSize()){
                                        isHiddenMore = true;
                                    }else {
                                        datas = modulePromotionEntityDTOS.subList(0, mInstanceConfig.getNewsSize());
                                        isHiddenMore = false;
                                    }

                                }
                            }
                        }else {
                            isHiddenMore = true;
                        }
                    }else {
                        isHiddenMore = true;
                    }
                    // A quit can also come from the display-mode request sent during construction,
                    // before loadData has stored a callback.
                    if(onUpdateUI != null){
                        onUpdateUI.updateUI(datas, isHiddenMore);
                    }

                }
                break;
        }
    }
}
