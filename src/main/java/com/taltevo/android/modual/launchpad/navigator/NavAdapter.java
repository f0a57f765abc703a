/*
 * Binds launchpad items to grid cells whose layout depends on the navigator style, with the label
 * taken from the NavItem and the icon loaded from the DTO's URL. The adapter installs the grid's
 * item-click listener itself and forwards clicks to OnNavItemDelete, which also receives taps on
 * the delete badge. The badge shows only when deletion is supported, delete mode is on and the
 * item is deletable. The flags and removeItem take effect only after the owner calls
 * notifyDataSetChanged. The item list belongs to the caller and is changed in place.
 */
package com.taltevo.android.modual.launchpad.navigator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;

import java.util.List;

/**
 * 导航器格子的适配器：按样式选格子布局，删除模式下可删除的格子显示删除角标。
 */
public class NavAdapter extends BaseAdapter {

    /**
     * Receives both ordinary cell clicks and delete-badge taps.
     */
    public interface OnNavItemDelete {
        void onItemClicked(int position);

        void onDeleteItem(LaunchpadItem item, View view);
    }

    private final Context mContext;
    private final DragAndDropGridView mGridView;
    private final List<LaunchpadItem> mItems;
    private final NavSupportType mType;
    private final OnNavItemDelete mOnNavItemDelete;
    private boolean mDeleteSupport = true;
    private boolean mDeleteActive = false;

    public NavAdapter(Context context, DragAndDropGridView gridView, List<LaunchpadItem> items,
            NavSupportType type, OnNavItemDelete onNavItemDelete) {
        mContext = context;
        mGridView = gridView;
        mItems = items;
        mType = type;
        mOnNavItemDelete = onNavItemDelete;
        // With a null grid no click listener is installed, so onItemClicked is never called.
        if (gridView != null) {
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOnNavItemDelete != null) {
                        mOnNavItemDelete.onItemClicked(position);
                    }
                }
            });
        }
    }

    public void setDeleteSupport(boolean deleteSupport) {
        mDeleteSupport = deleteSupport;
    }

    /**
     * Does not redraw the grid. Badges appear or vanish only after notifyDataSetChanged.
     */
    public void setDeleteActive(boolean deleteActive) {
        mDeleteActive = deleteActive;
    }

    public void removeItem(LaunchpadItem item) {
        // Removes the item from the caller's list without notifying anyone, so the caller must
        // refresh the grid.
        mItems.remove(item);
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public LaunchpadItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The layout is chosen only when a new view is inflated. mType is final, so every recycled
        // view already has the matching layout. DEFAULT and UNSUPPORT both get the default layout.
        if (convertView == null) {
            String layout;
            switch (mType) {
                case METRO:
                    layout = "navigator_item_metro";
                    break;
                case LIGHT:
                    layout = "navigator_item_light";
                    break;
                case GALLERY:
                    layout = "navigator_item_gallery";
                    break;
                default:
                    layout = "navigator_item_default";
                    break;
            }
            convertView = LayoutInflater.from(mContext).inflate(Res.layout(mContext, layout), parent, false);
        }
        final LaunchpadItem item = getItem(position);
        NetworkImageView icon = (NetworkImageView) convertView.findViewById(Res.id(mContext, "ic_navigator"));
        TextView label = (TextView) convertView.findViewById(Res.id(mContext, "nav_label"));
        final View delete = convertView.findViewById(Res.id(mContext, "nav_delete"));

        label.setText(item.navItem.desc);
        // A null DTO passes a null URL instead of failing.
        RequestManager.applyPortrait(icon, Res.drawable(mContext, "img_default_biz"),
                item.launchPadItemDTO == null ? null : item.launchPadItemDTO.getIconUrl());

        // For example, with deletion supported and delete mode on, an item whose deletable flag is
        // false still shows no badge.
        boolean showDelete = mDeleteSupport && mDeleteActive && item.navItem.deletable;
        delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        final View itemView = convertView;
        // The listener is rebound on every bind so a recycled cell reports its current item,
        // together with the cell's own view.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNavItemDelete != null) {
                    mOnNavItemDelete.onDeleteItem(item, itemView);
                }
            }
        });
        return convertView;
    }
}
