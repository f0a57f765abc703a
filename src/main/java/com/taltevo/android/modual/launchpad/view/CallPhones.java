/*
 * Shows one phone number taken from launchpad items and opens the dialer with it when the view is
 * tapped. bindView sets the loading status, fills the number from cached items, then requests
 * fresh items. Any response whose command string differs from restTag, the latest request's
 * command, is ignored. The number is kept as the text view's tag, and the EMPTY and LOAD_FAILED
 * statuses are set only while the text is still blank, so a number already shown from cache stays
 * through a failed or empty refresh.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.LaunchPadItemsCache;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.rest.launchpad.GetLaunchPadItemsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.launchpad.GetLaunchPadItemsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.common.PhoneCallActionData;
import com.taltevo.rest.launchpad.ActionType;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommandResponse;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class CallPhones extends LaunchPadBaseView implements
        View.OnClickListener, RestCallback {
    private static final String TAG = CallPhones.class.getName();

    /**
     * Holds toString() of the latest command sent by loadItems; onRestComplete compares each
     * response's command against it so answers to earlier loads are dropped.
     */
    private String restTag = "";
    private TextView tvPhone;
    /**
     * Latest item list, from the cache or from the server; updateUI reads it.
     */
    private List<LaunchPadItemDTO> itemDTOs;

    public CallPhones(FragmentActivity context, RequestHandler handler) {
        super(context, handler);
    }

    @Override
    public View newView() {
        // The whole inflated view is the click target, not only the text view.
        mView = LayoutInflater.from(mContext).inflate(
                 Res.layout(mContext, "launchpad_layout_callphones"), null);
        mView.setOnClickListener(this);

        tvPhone = (TextView) mView.findViewById(Res.id(mContext, "tv_phone"));
        return mView;
    }

    @Override
    public void bindView() {
        // Order matters: loading first, then the cache may show a number at once, then the network
        // request can replace it.
        updateStatus(Status.LOADING);
        loadCache();
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public void updateData() {
        // A refresh requests items again but does not re-read the cache.
        super.updateData();
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void onClick(View view) {
        // The tag is set only in updateUI when a non-blank phone is found, so until then a tap
        // does nothing.
        if(tvPhone!=null && tvPhone.getTag()!=null && !Utils.isNullString(tvPhone.getTag().toString())){
            String uri = "tel:" + tvPhone.getTag().toString();
            // ACTION_DIAL opens the dialer with the number filled in rather than calling; a tag of
            // "12345" gives the URI "tel:12345".
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
            mContext.startActivity(intent);
        }
    }

    /**
     * load launchpad items
     */
    public void loadItems(LaunchPadLayoutGroupDTO layoutGroup, String location) {
        // Get launchpad items
        GetLaunchPadItemsCommand command = new GetLaunchPadItemsCommand();
        // These four fields identify the request; loadCache reads the cache by the same community,
        // location and group.
        command.setCommunityId(EntityHelper.getCurrentCommunityId());
        command.setItemGroup(parseTargetGroup(layoutGroup));
        command.setItemLocation(location);
        command.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        synchronized (restTag) {
            // The tag is replaced before the call is made, so the response to this request is the
            // one matched.
            restTag = command.toString();
            GetLaunchPadItemsRequest request = new GetLaunchPadItemsRequest(mContext, command);
            request.setRestCallback(this);
            handler.call(request.call());
        }
    }

    private void loadCache(){
        if (mLayoutGroup != null) {
            itemDTOs = LaunchPadItemsCache.get(mContext, EntityHelper.getCurrentCommunityId(), mItemLocation, parseTargetGroup(mLayoutGroup));
            updateUI();
        }
        // Runs even after a cache hit, but changes the status only while the text is blank; it
        // also runs when mLayoutGroup is null.
        setEmpty();
    }

    private void updateUI(){
        // Items are scanned in order; the first PHONE_CALL item whose action data yields a
        // non-blank phone wins.
        if (itemDTOs != null && itemDTOs.size()!=0) {
            for (LaunchPadItemDTO itemDTO : itemDTOs) {
                if (itemDTO != null && itemDTO.getActionType().byteValue() == ActionType.PHONE_CALL.getCode() && !Utils.isNullString(itemDTO.getActionData())) {
                    try {
                        // Malformed JSON is caught below and the scan moves on to the next item.
                        PhoneCallActionData actionData = GsonHelper.fromJson(itemDTO.getActionData(), PhoneCallActionData.class);
                        if (actionData != null && actionData.getCallPhones() != null){
                            for (String phone : actionData.getCallPhones()) {
                                if(!Utils.isNullString(phone)){
                                    // The phone is passed as the format argument of the prefix
                                    // string resource.
                                    tvPhone.setText(mContext.getResources().getString(Res.string(mContext,"launchpad_consult_phone_prefix"), phone));
                                    tvPhone.setTag(phone);

                                    updateStatus(Status.LOAD_FINISHED);
                                    // Returns after the first phone; if none is found, the text,
                                    // tag and status keep their earlier values.
                                    return;
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request,
                               RestResponseBase response) {
        // Only handle the response of the latest request
        if (request == null || request.getCommand() == null || restTag == null || request.getCommand().toString().equals(restTag)) {
            // A matching response with a null body sets EMPTY (only if blank) and returns false.
            GetLaunchPadItemsRestResponse resp = (GetLaunchPadItemsRestResponse) response;
            GetLaunchPadItemsCommandResponse cmdResp = resp.getResponse();
            if (cmdResp == null) {
                setEmpty();
                return false;
            }

            // Replaces the list; if the new items hold no phone, the number shown earlier stays.
            itemDTOs = cmdResp.getLaunchPadItems();
            updateUI();
            return true;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode,
                            String errorDescription) {
        // Failure is shown only when no number is displayed yet.
        if(Utils.isNullString(tvPhone.getText().toString())){
            updateStatus(Status.LOAD_FAILED);
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // A request that quits is treated like an error, again only when no number is shown.
            case QUIT:
                if(Utils.isNullString(tvPhone.getText().toString())){
                    updateStatus(Status.LOAD_FAILED);
                }
                break;
            default:
                break;
        }
    }

    private void setEmpty(){
        if(Utils.isNullString(tvPhone.getText().toString())){
            updateStatus(Status.EMPTY);
        }
    }
}
