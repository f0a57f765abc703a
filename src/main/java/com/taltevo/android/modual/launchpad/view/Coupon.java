/*
 * Shows up to two launchpad items as image tiles side by side and, on a tap, forwards the tapped
 * tile's item action to DispachingController. bindView sets loading, appends cached items to
 * mItems, then requests fresh items; a matching server response clears mItems and refills it.
 * updateUI puts the first item on mItem1 and the second on mItem2 and stores each item as the
 * tile's tag for onClick. Tile sizes are computed once the container has a measured width.
 */
package com.taltevo.android.modual.launchpad.view;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.LaunchPadItemsCache;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.launchpad.GetLaunchPadItemsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.launchpad.GetLaunchPadItemsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommand;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import java.util.LinkedList;
import java.util.List;

/**
 * 卡券（特殊）
 */
public class Coupon extends LaunchPadBaseView implements RestCallback, View.OnClickListener {
    private static final String TAG = Navigator.class.getName();

    /**
     * Same activity as the base context, kept as an Activity for inflation and for building the
     * request.
     */
    private Activity context;
    private NetworkImageView mItem1, mItem2;
    /**
     * Typed as LinearLayout so the pre-draw listener can read its width and give the tiles
     * LinearLayout params.
     */
    private LinearLayout mView;

    private String restTag = "";
    /**
     * Only the first two entries are shown by updateUI; more are ignored.
     */
    private List<LaunchPadItemDTO> mItems = new LinkedList<LaunchPadItemDTO>();

    /**
     * Static, so it is read once from application resources when the class loads.
     */
    private static int paddingSmall = TaltevoApp.getContext().getResources().getDimensionPixelOffset(Res.dimen(TaltevoApp.getContext(), "padding_small"));

    public Coupon(FragmentActivity context, RequestHandler handler) {
        super(context, handler);
        this.context = context;
    }

    @Override
    public View newView() {
        mView = (LinearLayout) LayoutInflater.from(context).inflate(
                Res.layout(mContext, "launchpad_layout_coupon"), null);

        mItem1 = (NetworkImageView) mView.findViewById(Res.id(mContext, "item1"));
        mItem2 = (NetworkImageView) mView.findViewById(Res.id(mContext, "item2"));

        mItem1.setOnClickListener(this);
        mItem2.setOnClickListener(this);

        /** 把image的maxWidth和maxHeight调整为0 */
        mItem1.setImageMaxWidth(0);
        mItem1.setImageMaxHeight(0);
        mItem2.setImageMaxWidth(0);
        mItem2.setImageMaxHeight(0);

        ViewTreeObserver viewTreeObserver = mView.getViewTreeObserver();
        // Width is unknown until the layout is measured, so sizing waits for the first pre-draw.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                //获得容器的宽度
                int w = mView.getMeasuredWidth();
                // While width is still 0 the listener stays registered and retries on the next
                // pre-draw.
                if (w > 0) {
                    // Space left after three paddings is split 5:3; with paddingSmall 8 and w
                    // 1080, 1056 gives w1 660 and w2 396.
                    int w1 = (w - paddingSmall * 3) * 5 / 8;
                    int w2 = (w - paddingSmall * 3) * 3 / 8;
                    LinearLayout.LayoutParams params1 =
                            new LinearLayout.LayoutParams(w2, w2 / 2);
                    mItem1.setLayoutParams(params1);

                    LinearLayout.LayoutParams params2 =
                            new LinearLayout.LayoutParams(w1, w1 * 3 / 10);
                    // Left margin keeps a paddingSmall gap between the two tiles.
                    params2.setMargins(paddingSmall, 0, 0, 0);
                    mItem2.setLayoutParams(params2);

                    // Removed after the first sizing so the params are set once.
                    mView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

        return mView;
    }

    @Override
    public void bindView() {
        updateStatus(Status.LOADING);
        loadCache();
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public void updateData() {
        super.updateData();
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public void onClick(View v) {
        // Only tiles given an item by updateUI react; a tile with a null tag does nothing.
        if (v.getTag() != null && v.getTag() instanceof LaunchPadItemDTO) {
            LaunchPadItemDTO launchPadItem = (LaunchPadItemDTO) v.getTag();
            DispachingController.forward(mContext, launchPadItem.getActionType(), launchPadItem.getActionData());
        }
    }

    /**
     * load launchpad items
     */
    public void loadItems(LaunchPadLayoutGroupDTO layoutGroup, String location) {
        // Get launchpad items
        GetLaunchPadItemsCommand command = new GetLaunchPadItemsCommand();
        command.setCommunityId(EntityHelper.getCurrentCommunityId());
        command.setItemGroup(parseTargetGroup(layoutGroup));
        command.setItemLocation(location);
        command.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        synchronized (restTag) {
            // Set before the call so onRestComplete matches this request's response.
            restTag = command.toString();
            GetLaunchPadItemsRequest request = new GetLaunchPadItemsRequest(context, command);
            request.setRestCallback(this);
            handler.call(request.call());
        }
    }

    /**
     * 初始化访问本地缓存的数据
     */
    private void loadCache() {
        if (mLayoutGroup != null) {
            List<LaunchPadItemDTO> itemDTOs = LaunchPadItemsCache.get(context, EntityHelper.getCurrentCommunityId(), mItemLocation, parseTargetGroup(mLayoutGroup));
            if (itemDTOs != null && itemDTOs.size() > 0) {
                // Appends rather than replaces; a later matching server response clears the list.
                mItems.addAll(itemDTOs);
                updateUI();
                updateStatus(Status.LOAD_FINISHED);
            } else {
                // When mLayoutGroup is null neither branch runs and the status stays LOADING.
                updateStatus(Status.EMPTY);
            }
        }
    }

    private void updateUI() {
        if (mItems != null && mItems.size() > 0) {
            // With one item, mItem2's tag and image are cleared so a tile from an earlier list is
            // not left showing.
            if (mItems.size() == 1) {
                // With a single item, only mItem1 is filled; mItem2 is emptied.
                mItem2.setTag(null);
                mItem2.setImageDrawable(null);
                // A single null entry counts as empty.
                if (mItems.get(0) != null) {
                    updateStatus(Status.LOAD_FINISHED);
                    mItem1.setTag(mItems.get(0));

                    RequestManager.applyPortrait(mItem1, mItems.get(0).getIconUrl());
                } else {
                    updateStatus(Status.EMPTY);
                }
            } else if (mItems.size() > 1) {
                LaunchPadItemDTO itemDTO1 = mItems.get(0);
                LaunchPadItemDTO itemDTO2 = mItems.get(1);

                // At least one of the first two must be non-null; a null slot keeps whatever tag
                // and image it had before.
                if (itemDTO1 != null || itemDTO2 != null) {
                    updateStatus(Status.LOAD_FINISHED);

                    if(itemDTO1 != null) {
                        mItem1.setTag(itemDTO1);
                        RequestManager.applyPortrait(mItem1, itemDTO1.getIconUrl());
                    }

                    if(itemDTO2 != null) {
                        mItem2.setTag(itemDTO2);
                        RequestManager.applyPortrait(mItem2, itemDTO2.getIconUrl());
                    }

                } else {
                    updateStatus(Status.EMPTY);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request,
                                  RestResponseBase response) {
        // Only handle the response of the latest request
        if (request == null || request.getCommand() == null || restTag == null || request.getCommand().toString().equals(restTag)) {
            GetLaunchPadItemsRestResponse resp = (GetLaunchPadItemsRestResponse) response;
            if (resp != null && resp.getResponse() != null) {
                List<LaunchPadItemDTO> itemDTOs = resp.getResponse().getLaunchPadItems();

                // Cleared first so the server list replaces the cached one.
                mItems.clear();
                if (itemDTOs != null && itemDTOs.size() > 0 ) {
                    mItems.addAll(itemDTOs);

                    updateUI();
                    // Set after updateUI, so a non-empty list always ends as LOAD_FINISHED, even
                    // when updateUI set EMPTY for null entries.
                    updateStatus(Status.LOAD_FINISHED);

                } else {
                    updateStatus(Status.EMPTY);
                }
            } else {
                // A matching response with no body hides the whole view instead of marking it
                // empty.
                hide();
            }
        }
        // Returns true for every response, matched or not.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode,
                               String errorDescription) {
        // Marks failure even when tiles from cache are already shown.
        updateStatus(Status.LOAD_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case QUIT:
                // A request that quits is handled like an error.
                updateStatus(Status.LOAD_FAILED);
                break;
            default:
                break;
        }
    }
}
