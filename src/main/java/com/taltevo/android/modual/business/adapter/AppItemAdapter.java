/*
 * Binds launchpad items into a variable-span drag-and-drop grid, showing each item's description,
 * icon and, in manage mode, a checked or unchecked toggle. Tapping the item container passes the
 * position and item to an OnItemListener. Tapping the toggle sends an add or delete request for
 * that item, chosen by AppManageUtils.isAppChecked. The adapter is its own RestCallback: a
 * completed request sets the item's display flag to DISPLAY or HIDE and calls
 * notifyDataSetChanged, so getView redraws the toggle.
 */
package com.taltevo.android.modual.business.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.business.utils.AppManageUtils;
import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.android.modual.launchpad.navigator.DragAndDropGridView;
import com.taltevo.android.modual.launchpad.navigator.SpanVariableGridView;
import com.taltevo.android.rest.launchpad.AddLaunchPadItemBySceneRequest;
import com.taltevo.android.rest.launchpad.DeleteLaunchPadItemBySceneRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.RoundRectangleImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.ItemDisplayFlag;
import com.taltevo.rest.launchpad.ScaleType;
import com.taltevo.rest.ui.launchpad.AddLaunchPadItemBySceneCommand;
import com.taltevo.rest.ui.launchpad.DeleteLaunchPadItemBySceneCommand;

import java.util.List;

/**
 * 业务类型适配器
 *
 */

public class AppItemAdapter extends ArrayAdapter<LaunchpadItem> implements RestCallback {

    /**
     * Passed as the tag when add and delete requests are queued with RestRequestManager.
     */
    private static final String TAG = AppItemAdapter.class.getName();

    /**
     * These ids are set on outgoing requests and switched on in onRestComplete, so the two values
     * must stay distinct.
     */
    private static final int REST_ID_ADD_LAUNCHPAD_ITEM = 1;
    private static final int REST_ID_DELETE_LAUNCHPAD_ITEM = 2;

    private LayoutInflater mLayoutInflater = null;
    private Activity mContext;
    private DragAndDropGridView mGridView;
    /**
     * Read only in getView, so a change through setManageEnable shows up only after the grid is
     * rebound, for example by notifyDataSetChanged.
     */
    private boolean mManageEnable = false;
    /**
     * May be null; container taps are then ignored.
     */
    OnItemListener mOnItemListener;

    /**
     * The row layout goes to the superclass, and one inflater is kept for inflating rows in
     * getView.
     */
    public AppItemAdapter(Activity context, DragAndDropGridView gridView, List<LaunchpadItem> objects) {
        super(context, R.layout.grid_item_app, objects);
        this.mContext = context;
        this.mLayoutInflater =  LayoutInflater.from(context);
        this.mGridView = gridView;
    }

    public void setManageEnable(boolean enable){
        mManageEnable = enable;
    }

    public OnItemListener getOnItemListener() {
        return mOnItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; only a null convertView is inflated.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.grid_item_app, parent, false);
        }

        LaunchpadItem item = getItem(position);
        // New span params are built from the view's current params on every bind, so a recycled
        // view that showed a 2-span item takes this item's span instead of keeping 2.
        SpanVariableGridView.LayoutParams layoutParams = new SpanVariableGridView.LayoutParams(convertView.getLayoutParams());
        layoutParams.span = item.navItem.spans;
        convertView.setLayoutParams(layoutParams);

        // The holder's item and position are refreshed here, so its click listener acts on the
        // item now shown rather than the one the view was created for.
        ItemViewHolder itemViewHolder = getHolder(convertView, item, position);

        itemViewHolder.itemDescription.setText(item.navItem.desc);

        //当为裁剪时，设置的比较大
        itemViewHolder.itemIcon.setCorner(item.navItem.iconScaleType == ScaleType.TAILOR.getCode()? Integer.MAX_VALUE: 0);
        // With no DTO the URL is null, and the default business image resource is the one passed
        // to the loader.
        RequestManager.applyPortrait(itemViewHolder.itemIcon, R.drawable.img_default_biz, null == item.launchPadItemDTO ? null : item.launchPadItemDTO.getIconUrl());




        // The toggle takes up no space outside manage mode.
        itemViewHolder.imgAddable.setVisibility(mManageEnable? View.VISIBLE: View.GONE);

        // The toggle image follows the item's checked state, which changes locally once an add or
        // delete request completes.
        if (AppManageUtils.isAppChecked(item)) {
            itemViewHolder.imgAddable.setBackgroundResource(R.drawable.ic_launchpad_app_checked);
        } else {
            itemViewHolder.imgAddable.setBackgroundResource(R.drawable.ic_launchpad_app_unchecked);
        }

        return convertView;
    }

    /**
     * Creates a holder only on the first bind of a view and caches it as the view's tag, so later
     * binds skip the findViewById lookups.
     */
    public ItemViewHolder getHolder(View convertView, LaunchpadItem item, int position) {
        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
        if(holder == null) {
            holder = new ItemViewHolder(convertView, item, position);
            convertView.setTag(holder);
        }
        holder.item = item;
        holder.position = position;

        return holder;
    }

    /**
     * Caches the row's child views and tracks the item and position currently bound to the row.
     */
    class ItemViewHolder {

        TextView itemDescription;
        RoundRectangleImageView itemIcon;
        RelativeLayout layoutContainer;
        LinearLayout layoutAddable;
        ImageView imgAddable;
        public View view;
        public LaunchpadItem item;
        public int position;

        ItemViewHolder(View convertView, LaunchpadItem item, int position) {
            itemDescription = (TextView)convertView.findViewById(R.id.tv_desc);
            itemIcon = (RoundRectangleImageView)convertView.findViewById(R.id.img);
            layoutContainer = (RelativeLayout)convertView.findViewById(R.id.layout_container);
            layoutAddable = (LinearLayout) convertView.findViewById(R.id.layout_addable);
            imgAddable = (ImageView)convertView.findViewById(R.id.img_addable);

            // Description, toggle image and toggle layout are null-checked, but layout_container
            // is not, so the row layout must contain it.
            if(null != itemDescription) {
                itemDescription.setGravity(Gravity.CENTER);
            }

            this.view = convertView;
            this.item = item;
            this.position = position;

            if(null != imgAddable) {
                imgAddable.setOnClickListener(onClickListener);
            }

            if(null != layoutAddable) {
                layoutAddable.setOnClickListener(onClickListener);
            }

            layoutContainer.setOnClickListener(onClickListener);
        }

        /**
         * One listener per holder, shared by the container and both toggle views; it reads the
         * holder's item and position when a tap happens, not when the holder is built.
         */
        public MildClickListener onClickListener = new MildClickListener() {

            @Override
            public void onMildClick(View v) {

                switch (v.getId()) {

                    case R.id.layout_container:
                        // Without a listener the container tap has no effect.
                        if(null == mOnItemListener) return;
                        mOnItemListener.onItemClick(position, item);
                        break;
                    case R.id.img_addable:
                    case R.id.layout_addable:

                        // A checked item is removed from the scene and an unchecked one is added,
                        // so each tap flips the state once the request completes.
                        if (AppManageUtils.isAppChecked(item)) {
                            deleteItem(item);
                        } else {
                            addItem(item);
                        }

                        break;
                }

            }
        };

    };

    /**
     * Sends a delete request for the item's DTO id under the current scene token and passes the
     * item along, so onRestComplete can find it again. A null item or DTO only shows a failure
     * toast.
     */
    final void deleteItem(LaunchpadItem item) {
        if (null == item || null == item.launchPadItemDTO) {
            ToastManager.showToastShort(mContext, R.string.toast_do_failure);
            return;
        }

        DeleteLaunchPadItemBySceneCommand cmd = new DeleteLaunchPadItemBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setId(item.launchPadItemDTO.getId());
        DeleteLaunchPadItemBySceneRequest request = new DeleteLaunchPadItemBySceneRequest(mContext, cmd, item);
        request.setRestCallback(this);
        request.setId(REST_ID_DELETE_LAUNCHPAD_ITEM);
        // The request is queued under this adapter's TAG.
        RestRequestManager.addRequest(request.call(), TAG);
    }

    /**
     * Mirror of deleteItem, except that it builds an add command and uses the add request id.
     */
    final void addItem(LaunchpadItem item) {
        if (null == item || null == item.launchPadItemDTO) {
            ToastManager.showToastShort(mContext, R.string.toast_do_failure);
            return;
        }

        AddLaunchPadItemBySceneCommand cmd = new AddLaunchPadItemBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setId(item.launchPadItemDTO.getId());
        AddLaunchPadItemBySceneRequest request = new AddLaunchPadItemBySceneRequest(mContext, cmd, item);
        request.setRestCallback(this);
        request.setId(REST_ID_ADD_LAUNCHPAD_ITEM);
        RestRequestManager.addRequest(request.call(), TAG);
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Stays false for any id other than the two request ids, reporting that response as
        // unhandled.
        boolean handle = false;
        switch (request.getId()) {
            case REST_ID_ADD_LAUNCHPAD_ITEM:
                handle = true;
                AddLaunchPadItemBySceneRequest addRequest = (AddLaunchPadItemBySceneRequest) request;
                LaunchpadItem addItem = addRequest.getLaunchpadItem();
                // Nothing changes locally when the request carries no item.
                if (addItem == null) {
                    break;
                }
                // Marks the item as displayed on its DTO, then refreshes the grid so its toggle
                // shows as checked.
                addItem.launchPadItemDTO.setDisplayFlag(ItemDisplayFlag.DISPLAY.getCode());
                notifyDataSetChanged();
                break;
            case REST_ID_DELETE_LAUNCHPAD_ITEM:
                handle = true;
                DeleteLaunchPadItemBySceneRequest deleteRequest = (DeleteLaunchPadItemBySceneRequest) request;
                LaunchpadItem removeItem = deleteRequest.getLaunchpadItem();
                if (removeItem == null) {
                    break;
                }
                // Marks the item as hidden, then refreshes the grid so its toggle shows as
                // unchecked.
                removeItem.launchPadItemDTO.setDisplayFlag(ItemDisplayFlag.HIDE.getCode());
                notifyDataSetChanged();
                break;
        }
        return handle;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Errors are reported as unhandled, and the item's display flag is left unchanged.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) { }

    /**
     * Receives the position and item of a tapped row container.
     */
    public interface OnItemListener {
        void onItemClick(int position, LaunchpadItem item);
    }
}
