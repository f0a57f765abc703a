/*
 * Fetches launchpad items for the current community, layout group and location and shows them as
 * entries in the host activity's action bar, not inside the launchpad view itself. bindView fills
 * itemDTOs from LaunchPadItemsCache and then requests fresh items; each load replaces itemDTOs and
 * calls invalidateOptionsMenu so the activity's menu can be rebuilt through loadOptionMenus. One
 * item becomes a direct menu entry, while several become a "more" entry that toggles a popup list.
 * Choosing an entry forwards its action type and data to DispachingController, and server replies
 * for commands other than the latest one are dropped.
 */
package com.taltevo.android.modual.launchpad.view;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.LaunchPadItemsCache;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.launchpad.GetLaunchPadItemsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.optionmenu.IconOptionItem;
import com.taltevo.android.sdk.widget.optionmenu.OptionMenuView;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.launchpad.GetLaunchPadItemsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommandResponse;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends LaunchPadBaseView implements RestCallback {
    private static final String TAG = ActionBar.class.getName();

    private LayoutInflater mLayoutInflater;

    private PopupWindow optionPopup;
    private OptionMenuView optionMenuView;

    /**
     * String form of the most recently sent command, compared against each reply's command in
     * onRestComplete.
     */
    private String restTag = "";
    /**
     * Replaced wholesale by every cache or server load and may become null, which loadOptionMenus
     * and callOptions check before use.
     */
    private List<LaunchPadItemDTO> itemDTOs = new ArrayList<>();

    /**
     * Menu id of the overflow entry; the single-item entry uses id 1 instead.
     */
    private static final int MENU_ID_MORE = 1001;

    /**
     * The popup is dismissed before any checks, so it closes even when the chosen option is
     * ignored; only options carrying a LaunchPadItemDTO with a non-null action type are forwarded.
     */
    private OptionMenuView.OnOptionClickListener onOptionClickListener = new OptionMenuView.OnOptionClickListener() {
        @Override
        public void onOptionClick(IconOptionItem optionItem) {
            hideOptionMenu();
            if (optionItem == null) {
                return;
            }
            if (optionItem.object == null || !(optionItem.object instanceof LaunchPadItemDTO)) {
                return;
            }
            LaunchPadItemDTO itemDTO = (LaunchPadItemDTO) optionItem.object;
            if (itemDTO.getActionType() == null) {
                return;
            }
            DispachingController.forward(mContext, itemDTO.getActionType(), itemDTO.getActionData());
        }
    };

    public ActionBar(FragmentActivity context, RequestHandler handler) {
        super(context, handler);
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public View newView() {
        // Returns an empty placeholder, since the items are rendered in the action bar.
        return new android.view.View(mContext);
    }

    @Override
    public void bindView() {
        // Cache first, so stored items appear at once; the network reply then replaces them.
        loadCache();
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public void updateData() {
        super.updateData();
        // Unlike bindView, a refresh skips the cache and goes straight to the server.
        loadItems(mLayoutGroup, mItemLocation);
    }

    @Override
    public void onDestroy() {

    }

    private void loadItems(LaunchPadLayoutGroupDTO layoutGroupDTO, String itemLocation) {
        // The reply arrives in onRestComplete through the callback set below.
        GetLaunchPadItemsCommand cmd = new GetLaunchPadItemsCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setItemGroup(parseTargetGroup(layoutGroupDTO));
        cmd.setItemLocation(itemLocation);
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        // remember the latest command so that responses to older requests are ignored
        synchronized (restTag) {
            restTag = cmd.toString();
            GetLaunchPadItemsRequest request = new GetLaunchPadItemsRequest(mContext, cmd);
            request.setRestCallback(this);
            handler.call(request.call());
        }
    }

    private void loadCache() {
        // With no layout group the cache is not read, although loadItems still sends a request.
        if (mLayoutGroup != null) {
            itemDTOs = LaunchPadItemsCache.get(mContext, EntityHelper.getCurrentCommunityId(), mItemLocation, parseTargetGroup(mLayoutGroup));
            notifyDataLoad();
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (request != null && response != null) {
            // A reply whose command string differs from restTag is stale; it returns true without
            // touching itemDTOs.
            if (request.getCommand() != null && restTag != null && !request.getCommand().toString().equals(restTag)) {
                return true;
            }
            // A null inner response leaves the current items and menu unchanged.
            GetLaunchPadItemsCommandResponse cmdResponse = ((GetLaunchPadItemsRestResponse) response).getResponse();
            if (cmdResponse != null) {
                itemDTOs = cmdResponse.getLaunchPadItems();
                notifyDataLoad();
            }
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String desc) {

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {

        }
    }

    private void notifyDataLoad() {
        // Invalidating makes the activity recreate its options menu from the current itemDTOs.
        if (mContext != null) {
            mContext.invalidateOptionsMenu();
        }
    }

    public void loadOptionMenus(Menu menu) {
        // Returning before clear() leaves any existing menu entries as they were when there are no
        // items.
        if (menu == null || itemDTOs == null || itemDTOs.size() <= 0) {
            return;
        }
        menu.clear();
        final View view = mLayoutInflater.inflate(Res.layout(mContext,"action_bar_menu"),null);
        // Example: a list of one item gets a direct entry, while a list of three gets the "more"
        // entry whose tap opens the popup.
        if(itemDTOs.size() == 1 && itemDTOs.get(0) != null) {
            final LaunchPadItemDTO itemDTO = itemDTOs.get(0);
            menu.add(0, 1, 1, itemDTO.getItemLabel() == null ? "" : itemDTO.getItemLabel());
            MenuItem item = menu.findItem(1);
            item.setActionView(view);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            NetworkImageView icon = (NetworkImageView) view.findViewById(Res.id(mContext, "icon"));
            // Without an icon URL the label is shown as text and the icon hidden; otherwise the
            // icon is loaded from the URL.
            if(Utils.isNullString(itemDTO.getIconUrl())) {
                TextView title = (TextView) view.findViewById(Res.id(mContext, "title"));
                title.setText(itemDTO.getItemLabel());
                icon.setVisibility(View.GONE);
            } else {
                RequestManager.applyPortrait(icon, itemDTO.getIconUrl());
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDTO.getActionType() == null) {
                        return;
                    }
                    DispachingController.forward(mContext, itemDTO.getActionType(), itemDTO.getActionData());
                }
            });
        } else {
            menu.add(0, MENU_ID_MORE, 1, Res.string(mContext, "dialog_more"));
            MenuItem item = menu.findItem(MENU_ID_MORE);
            item.setActionView(view);
            NetworkImageView icon = (NetworkImageView) view.findViewById(Res.id(mContext, "icon"));
            // The overflow glyph is applied as the icon's background rather than as a loaded
            // image.
            icon.setBackgroundDrawable(mContext.getResources().getDrawable(Res.drawable(mContext, "ic_option_overflow")));

            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the itemDTOs field at tap time, so the popup lists whatever the latest
                    // load stored.
                    callOptions(v,itemDTOs);
                }
            });
        }
    }

    /**
     * Acts as a toggle: a tap while the popup is showing closes it instead of showing it again.
     */
    private void callOptions(View anchor,List<LaunchPadItemDTO> itemDTOs) {
        if (anchor == null || itemDTOs == null) {
            return;
        }
        if(itemDTOs.size() == 0) {
            return;
        }
        if (optionPopup != null && optionPopup.isShowing()) {
            hideOptionMenu();
            return;
        }
        showOptionMenu(anchor,itemDTOs);
    }

    private void showOptionMenu(View anchor, List<LaunchPadItemDTO> itemDTOs) {
        // The popup and its OptionMenuView are built once and reused; it is focusable and
        // outside-touchable, and a background drawable is set so touches outside it dismiss it.
        if (optionPopup == null) {
            optionMenuView = new OptionMenuView(mContext, onOptionClickListener);
            optionPopup = new PopupWindow(optionMenuView.getView(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            optionPopup.setTouchable(true);
            optionPopup.setOutsideTouchable(true);
            optionPopup.setAnimationStyle(Res.style(mContext, "Animation_Dialog"));
            optionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        ArrayList<IconOptionItem> iconOptionItems = new ArrayList<IconOptionItem>();
        // Only non-null items with a non-empty label become options, each keeping its DTO as the
        // object that onOptionClickListener reads back.
        for(LaunchPadItemDTO dto : itemDTOs) {
            if(dto != null && !Utils.isNullString(dto.getItemLabel())) {
                iconOptionItems.add(new IconOptionItem(1, 0, dto.getItemLabel(), dto));
            }
        }
        View view = optionMenuView.getView();
        int measuredWidth;
        // The content is measured within the display bounds, but the popup width is then fixed at
        // half the display width, e.g. 540 pixels on a 1080-pixel-wide screen.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayWidth(), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(StaticUtils.getDisplayHeight(), View.MeasureSpec.AT_MOST);
        optionMenuView.bindData(iconOptionItems);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = StaticUtils.getDisplayWidth() / 2;
        optionPopup.setWidth(measuredWidth);
        optionPopup.showAsDropDown(anchor);
    }

    private void hideOptionMenu() {
        if (optionPopup != null) {
            optionPopup.dismiss();
        }
    }
}
