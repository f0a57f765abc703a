/*
 * Shows the user's door-access QR keys: cached keys appear first, then every resume asks the
 * server for the key list, converts each entry into a DoorAccessQRKey, caches the result and
 * refreshes the layout controller. The mData list is shared with QrLayoutController, which
 * receives it in initViews, so the fragment only clears and refills that list and then calls
 * notifySetDataChanged. A UiSceneView in the top layout shows loading, empty, failed or no-network
 * states, chosen mostly by whether mData is empty. The display type arrives as JSON in the
 * arguments and must be parsed before initViews builds the controller.
 */
package com.taltevo.android.plugin.accesscontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.plugin.accesscontrol.common.AccessControlQrDisplayType;
import com.taltevo.android.plugin.accesscontrol.controller.QrLayoutController;
import com.taltevo.android.plugin.accesscontrol.model.DoorAccessQRKey;
import com.taltevo.android.plugin.accesscontrol.model.QrKeyExtra;
import com.taltevo.android.plugin.accesscontrol.rest.ListDoorAccessQRKeyRequest;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.DoorAccessDriverType;
import com.taltevo.rest.aclink.DoorAccessQRKeyDTO;
import com.taltevo.rest.aclink.ListDoorAccessQRKeyResponse;
import com.taltevo.rest.aclink.ListDoorAccessQRKeyRestResponse;

import java.util.ArrayList;
import java.util.List;

public class QrAccessFragment  extends BaseFragment implements RestCallback {

    private static final String TAG = QrAccessFragment.class.getName();

    private RelativeLayout containerLayout;

    private QrLayoutController mLayoutController;

    /**
     * Held by reference inside mLayoutController, so it is cleared and refilled in place;
     * assigning a new list after initViews would leave the controller showing the old one.
     */
    private ArrayList<DoorAccessQRKey> mData;
    private final int REQUEST_LIST_KEY = 1;
    private UiSceneView mUiSceneView;
    private FrameLayout mTopLayout;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qraccess, container, false);
        // Must run before initViews, because the controller takes mViewType when it is
        // constructed.
        parseArguments();
        initViews(view);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached keys are shown before the request that onResume starts, so the screen has content
        // while the network call is pending.
        loadCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The controller is null until initViews has run, hence the check before reinitialising it
        // on becoming visible.
        if(!hidden && mLayoutController != null){
            mLayoutController.initConfig();
        }
    }
    
    private void initViews(View view) {
        initCommonView(view);
        containerLayout = (RelativeLayout) view.findViewById(R.id.layout_container);
        mData = new ArrayList<>();
        mLayoutController = new QrLayoutController(getContext(),mData, verifyQrType());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.addView(mLayoutController.layout(), layoutParams);
    }

    private void initCommonView(View view) {
        mTopLayout = (FrameLayout) view.findViewById(R.id.top_layout);
        mUiSceneView = new UiSceneView(getActivity(), containerLayout );
        mUiSceneView.setRetryOnFailEnable(false);
        mUiSceneView.setEmptyMsg("对不起，您没有相关门禁的二维码钥匙；如需使用，请联系管理员授权");
        mUiSceneView.setFailedMsg("数据加载失败");
        // Starts in the success state so no overlay is shown until loadData or a callback picks
        // another state.
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        mUiSceneView.setFailedImage(R.drawable.img_loading_success_but_empty);
        mUiSceneView.setEmptyImage(R.drawable.img_loading_success_but_empty);
        mTopLayout.addView(mUiSceneView.getView());
    }
    

    /**
     * Keeps the QR_DISPLAY_ZUOLIN default when there are no arguments or no stored type; otherwise
     * reads back, with Gson, the JSON that newInstance wrote.
     */
    private void parseArguments() {
        if (getArguments() != null) {
            String type = getArguments().getString(INTENT_VIEW_TYPE);
            if (type != null)
                mViewType = GsonHelper.fromJson(type, AccessControlQrDisplayType.class);
        }
    }

    private AccessControlQrDisplayType verifyQrType(){
        return this.mViewType;
    }
    public static final String INTENT_VIEW_TYPE = "view_type";

    private AccessControlQrDisplayType mViewType = AccessControlQrDisplayType.QR_DISPLAY_ZUOLIN;
    public static QrAccessFragment newInstance(){
        return newInstance(AccessControlQrDisplayType.QR_DISPLAY_ZUOLIN);
    }

    public static QrAccessFragment newInstance(AccessControlQrDisplayType type) {
        QrAccessFragment qr = new QrAccessFragment();
        // A null type stores no arguments, so parseArguments leaves the default display type in
        // place.
        if (type != null) {
            String json = GsonHelper.toJson(type);
            Bundle arguments = new Bundle();
            arguments.putString(INTENT_VIEW_TYPE, json);
            qr.setArguments(arguments);
        }
        return qr;
    }

    private void loadCache(){
        List<DoorAccessQRKey> cache = CacheDoorKey.loadCacheQrkey(getContext());
        // A missing or empty cache leaves the list and the view untouched.
        if (cache!= null && cache.size() > 0) {
            mData.clear();
            mData.addAll(cache);
            mLayoutController.notifySetDataChanged();
        }
    }

    public void loadData(){
        // Logged-out users get the empty message and no request is sent.
        if(! LocalPreferences.isLoggedIn(getActivity())){
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
            return;
        }
        // The loading state appears only when nothing, cached or loaded, is already on screen.
        if(mData.size()==0)
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
        ListDoorAccessQRKeyRequest request = new ListDoorAccessQRKeyRequest(getActivity());
        request.setId(REQUEST_LIST_KEY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Rebuilds mData from the response, one DoorAccessQRKey per returned entry, including entries
     * that are null or have no driver, which are added blank; for example three keys with one null
     * give three items, one of them empty. LINGLING keys take the timeout from the response and
     * the rest of their fields only when both extra and QR code key are present and extra parses;
     * other drivers keep just type, code and door name.
     */
    private void parseData(ListDoorAccessQRKeyResponse listDoor) {
        if (null != listDoor) {
            mData.clear();
            List<DoorAccessQRKeyDTO> qrKeys = listDoor.getKeys();
            for (int i = 0; i < qrKeys.size(); i++) {
                DoorAccessQRKey key  = new DoorAccessQRKey();
                DoorAccessQRKeyDTO qrKeyDTO = qrKeys.get(i);
                if(qrKeyDTO!= null && qrKeyDTO.getQrDriver()!= null) {
                    if (qrKeyDTO.getQrDriver().equalsIgnoreCase(DoorAccessDriverType.LINGLING.getCode())) {
                        // A missing timeout in the response is stored as 0.
                        key.setQrTimeout(listDoor.getQrTimeout() == null ? 0 : listDoor.getQrTimeout());
                        if (qrKeyDTO.getExtra() != null && qrKeyDTO.getQrCodeKey() != null) {
                            QrKeyExtra extra = GsonHelper.fromJson(qrKeyDTO.getExtra(), QrKeyExtra.class);
                            if (extra != null) {
                                key.setAuthId(qrKeyDTO.getId());
                                key.setQrType(qrKeyDTO.getQrDriver());
                                key.setDoorName(qrKeyDTO.getDoorName());
                                key.setQrCode(qrKeyDTO.getQrCodeKey());
                                key.setKeys(extra.getKeys());
                                key.setFloors(extra.getStoreyAuthList());
                                key.setChoosenFloor(extra.getAuthStorey());
                                key.setAuthLevel(extra.getAuthLevel());
                                key.setLinglingId(extra.getLinglingId());
                            }
                        }
                    }else{
                        key.setQrType(qrKeyDTO.getQrDriver());
                        key.setQrCode(qrKeyDTO.getQrCodeKey());
                        key.setDoorName(qrKeyDTO.getDoorName());
                    }
                }
                mData.add(key);
            }
            // Written after each parse so that loadCache shows these keys the next time the view
            // is created.
            CacheDoorKey.cacheQrkey(getContext(), mData);
            mLayoutController.notifySetDataChanged();
        }
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment always refreshes the keys from the
        // server.
        loadData();
        mLayoutController.onResume();
        
    }

    @Override
    public void onPause() {
        super.onPause();
        mLayoutController.onPause();
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        boolean handled = false;
        // Only REQUEST_LIST_KEY is handled here; any other id returns false.
        switch (request.getId()) {
            case REQUEST_LIST_KEY:
                if (request != null && response != null) {
                    // When the inner response is null, parsing is skipped and whatever mData
                    // already holds, such as cached keys, decides between the empty and success
                    // states.
                    if(((ListDoorAccessQRKeyRestResponse)response).getResponse()!= null) {
                        ListDoorAccessQRKeyResponse listDoor = ((ListDoorAccessQRKeyRestResponse) response).getResponse();
                        parseData(listDoor);
                    }
                    if(mData.size()==0)
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                    else{
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                    }
                    handled = true;
                }
                break;
        }
        return handled;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Cached keys stay visible on error; the failed state is shown only when there is nothing
        // to display.
        if(mData.size()==0)
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case QUIT:
                // On QUIT the no-network state is used only when offline with no keys to show;
                // otherwise the success state replaces the LOADING state that loadData may have
                // set.
                if (!TaltevoApp.getNetHelper().isConnected() && mData.size() == 0) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.NETWORK_UNAVAILABLE);
                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                }
                break;
        }
    }
}
