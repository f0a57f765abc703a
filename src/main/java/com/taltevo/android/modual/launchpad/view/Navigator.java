/*
 * Renders one launchpad layout group as a grid of items, picking a grid layout from the group's
 * style code, filling it first from the local item cache and then from a server request, and
 * letting users open, reorder and delete items. bindView needs the frame made by newView, and it
 * starts both loads. Server replies come back through onRestComplete, which keeps only the reply
 * to the latest load command and rebuilds the wrapped item list that the adapter shares. Long
 * presses switch on delete mode or start dragging, drops rewrite item order into the cache, and
 * confirmed deletes animate, remove the item locally, then send a delete request whose success
 * also prunes the cache.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.LaunchPadItemsCache;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.android.modual.launchpad.navigator.DragAndDropGridView;
import com.taltevo.android.modual.launchpad.navigator.NavAdapter;
import com.taltevo.android.modual.launchpad.navigator.NavSupportType;
import com.taltevo.android.rest.launchpad.DeleteLaunchPadByIdRequest;
import com.taltevo.android.rest.launchpad.GetLaunchPadItemsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.sdk.widget.explosionfield.ExplosionCallback;
import com.taltevo.android.sdk.widget.explosionfield.ExplosionField;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.launchpad.GetLaunchPadItemsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.DeleteLaunchPadByIdCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommandResponse;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;
import com.taltevo.rest.launchpad.Style;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 导航器布局
 * 1.目前提供的四套样式：default白板样式/metro/light彩板样式/gallery画廊样式；根据传进来的Style样式控制
 * 2.layoutGroup.columnCount 有下发且大于0时，按其设置每行的个数
 */
public class Navigator extends LaunchPadBaseView implements
        DragAndDropGridView.DragAndDropListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, RestCallback {

    private static final String TAG = Navigator.class.getName();

    /**
     * Ids set on outgoing requests so the shared callbacks can tell an item load from a delete.
     */
    private static final int REST_GET_LAUNCHPAD_ITEMS = 1;
    private static final int REST_DELETE_LAUNCHPAD_ITEM = 2;

    private FragmentActivity context;

    /**
     * Raw DTOs from the cache or the last accepted server reply; updateListViewData wraps them
     * into items, and a completed delete removes an entry here before writing the list back to the
     * cache.
     */
    private List<LaunchPadItemDTO> itemDTOs = new ArrayList<LaunchPadItemDTO>();
    // datas
    private List<LaunchpadItem> items = new LinkedList<LaunchpadItem>();

    // view
    private FrameLayout view;
    /**
     * Inflated in bindView for the chosen style; stays null when the style is unsupported.
     */
    private DragAndDropGridView gridView;

    // adapter
    private NavAdapter adapter;

    /**
     * Holds the toString of the newest item-load command; replies whose command text differs are
     * dropped in onRestComplete, so an older, slower reply cannot overwrite a newer one.
     */
    private String restTag = "";
    /**
     * Gates delete mode as a whole; mDeletableActive says whether delete mode is currently on, and
     * mHasDeletableItem keeps the last hasDeletableItems result.
     */
    private boolean mDeletableSupport = true;
    private boolean mDeletableActive = false;
    private boolean mHasDeletableItem = false;
    /**
     * Cleared for the gallery style, which turns long-press dragging off.
     */
    private boolean mDragAndDropEnable = true;

    private NavAdapter.OnNavItemDelete onNavItemDelete;
    private NavSupportType type;
    private Vibrator vibrator;
    private ExplosionField explosionField;

    /**
     * Keeps the activity for inflation and strings, takes the vibrator used for long-press
     * feedback and attaches the explosion overlay used by the delete animation.
     */
    public Navigator(FragmentActivity context, RequestHandler handler) {
        super(context, handler);
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        explosionField = ExplosionField.attach2Window(context);
    }

    @Override
    public View newView() {
        // Inflated without a parent; bindView later adds either the grid or an unsupported-style
        // notice into this frame.
        view = (FrameLayout) LayoutInflater.from(context).inflate(Res
                .layout(context, "navigator_view"), null);
        return view;
    }

    @Override
    public void bindView() {

        // Without the frame from newView there is nothing to add the grid to, so the view hides
        // itself instead.
        if (view == null) {

            hide();
            return ;

        }
        // A code with no Style, or a Style other than the four handled ones, ends up as UNSUPPORT.
        Style style = Style.fromCode(mLayoutGroup.getStyle());
        if (style == null) {
            type = NavSupportType.UNSUPPORT;
        } else {
            switch (style) {
                case DEFAULT:
                    type = NavSupportType.DEFAULT;
                    break;
                case METRO:
                    type = NavSupportType.METRO;
                    break;
                case LIGHT:
                    type = NavSupportType.LIGHT;
                    break;
                case GALLERY:
                    type = NavSupportType.GALLERY;
                    break;
                default:
                    type = NavSupportType.UNSUPPORT;
                    break;
            }
        }
        // Each child fills the frame's width and wraps its own height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        switch (type) {
            case DEFAULT:
                mView.setBackgroundResource(Res.color(context, "bg_white"));
                gridView = (DragAndDropGridView) View.inflate(context, Res.layout(context, "navigator_grid_default"), null);
                gridView.setItemMargin(0);
                view.addView(gridView, lp);
                break;

            case METRO:
                mView.setBackgroundResource(Res.color(context, "bg_white"));                gridView = (DragAndDropGridView) View.inflate(context, Res.layout(context, "navigator_grid_metro"), null);
                gridView.setItemMargin(context.getResources().getDimensionPixelSize(Res.dimen(context, "navigator_metro_item_margin")));
                view.addView(gridView, lp);
                break;

            case LIGHT:
                gridView = (DragAndDropGridView) View.inflate(context, Res.layout(context, "navigator_grid_light"), null);
                gridView.setItemMargin(context.getResources().getDimensionPixelSize(Res.dimen(context, "navigator_light_item_margin")));
                view.addView(gridView, lp);
                break;

            case GALLERY:
                mDragAndDropEnable = false;
                gridView = (DragAndDropGridView) View.inflate(context, Res.layout(context, "navigator_grid_gallery"), null);
                view.setBackgroundColor(context.getResources().getColor(Res.color(context, "bg_white")));
                // Padding scales 12 units of a 640-wide reference to the screen; a 1080-pixel-wide
                // screen gives 1080 / 640 * 12 = 20.25, truncated to 20 pixels on every side.
                int padding = (int) (DensityUtils.getScreenWidth(context) / 640.0 * 12.0);
                view.setPadding(padding, padding, padding, padding);
                view.addView(gridView, lp);
                break;

            // Returns after showing the notice, before any adapter, listener or load is set up, so
            // adapter stays null for this style.
            case UNSUPPORT:
                TextView notSupport = new TextView(context);
                notSupport.setBackgroundResource(Res.color(mContext, "bg_grey_light"));
                notSupport.setGravity(Gravity.CENTER);
                notSupport.setPadding(20, 20, 20, 20);
                notSupport.setText(context.getString(Res.string(mContext, "notice_media_no_support")));
                notSupport.setMinHeight(context.getResources().getDimensionPixelOffset(Res.dimen(mContext, "default_textview_height")));
                view.addView(notSupport, lp);
                return ;

            default:
                return ;
        }

        // A tap while delete mode is on only leaves delete mode; otherwise the item's action type
        // and data go to the dispatcher. A delete tap goes through the confirmation dialog.
        onNavItemDelete = new NavAdapter.OnNavItemDelete() {

            public void onItemClicked(int position) {

                if (mDeletableActive) {
                    deletable(false);
                } else {
                    // The position indexes items, the same list the adapter was built with.
                    LaunchpadItem item = items.get(position);
                    LaunchPadItemDTO itemDTO = item.launchPadItemDTO;
                    if (itemDTO != null) {
                        DispachingController.forward(context, itemDTO.getActionType(),
                                itemDTO.getActionData());
                    }
                }
            }

            public void onDeleteItem(LaunchpadItem item, View view) {
                comfirmToDeleteItem(view, item);
            }
        };

        // The adapter receives the items list itself, so changing items in place and then calling
        // notifyDataSetChanged refreshes the grid.
        adapter = new NavAdapter(context, gridView, items, type, onNavItemDelete);
        adapter.setDeleteSupport(mDeletableSupport);
        gridView.setAdapter(adapter);
        gridView.setDragAndDropListener(this);
        gridView.setOnItemLongClickListener(this);

        // The column count is applied only when sent and positive; otherwise the grid keeps its
        // own default.
        if(mLayoutGroup != null && mLayoutGroup.getColumnCount() != null && mLayoutGroup.getColumnCount() > 0 ){
            gridView.setColCount(mLayoutGroup.getColumnCount());
        }

        // Cache is shown first so the grid has content while the request runs; the server reply
        // then replaces it.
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
    public void onClick(View view) {

    }

    /**
     * Builds the command from the current community, the group's target, the location and the
     * build namespace, records its text as restTag, then sends it with this view as callback.
     */
    public void loadItems(LaunchPadLayoutGroupDTO layoutGroup, String location) {

        GetLaunchPadItemsCommand cmd = new GetLaunchPadItemsCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setItemGroup(parseTargetGroup(layoutGroup));
        cmd.setItemLocation(location);
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);

        synchronized (restTag) {
            restTag = cmd.toString();

            GetLaunchPadItemsRequest request = new GetLaunchPadItemsRequest(context, cmd);
            request.setId(REST_GET_LAUNCHPAD_ITEMS);
            request.setRestCallback(this);
            handler.call(request.call());
        }

    }


    /**
     * Replaces itemDTOs with the cached list for the current community, location and group; does
     * nothing without a layout group.
     */
    private void loadCache(){
        if(mLayoutGroup != null) {
            itemDTOs = LaunchPadItemsCache.get(context, EntityHelper.getCurrentCommunityId(),
                    mItemLocation, parseTargetGroup(mLayoutGroup));
            updateListViewData();
        }
    }

    /**
     * Rebuilds items from itemDTOs. LOAD_FINISHED is set only for a non-empty list, leaving the
     * empty case to the caller, while the adapter is refreshed either way so stale tiles
     * disappear.
     */
    private void updateListViewData() {
        synchronized (items) {
            items.clear();
            if (itemDTOs != null && itemDTOs.size() > 0) {
                items.addAll(LaunchpadItem.wrap(itemDTOs));
                updateStatus(Status.LOAD_FINISHED);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops the frame reference; a later bindView would then hide the view.
     */
    @Override
    public void onDestroy() {

        if(view != null) {
            view = null;
        }
    }

    /**
     * Gives a 5 ms vibration. When deletes are supported and some item is deletable, the first
     * long press turns delete mode on and a further one while it is on starts dragging; otherwise
     * dragging starts at once. Returns false so the event is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (vibrator != null) {
            vibrator.vibrate(5);
        }
        if (mDeletableSupport && hasDeletableItems()) {
            if (mDeletableActive && adapter != null) {
                startDragAndDrop();
            } else {
                deletable(true);
            }
        } else {
            startDragAndDrop();
        }
        return false;
    }

    /**
     * Dragging is skipped when disabled, as for the gallery style.
     */
    private void startDragAndDrop(){
        if (mDragAndDropEnable) {
            gridView.startDragAndDrop();
        }
    }

    @Override
    public void onDragItem(int position) {

    }

    @Override
    public void onDraggingItem(int position, int target) {

    }

    /**
     * Moves the dropped item and persists the new order to the cache only, with no server request.
     * For example dropping from 0 to 2 in [A, B, C, D] gives [B, C, A, D].
     */
    @Override
    public void onDropItem(int from, int to) {

        if (from != to) {

            // Removing first means the target index is taken in the list without the moved item.
            items.add(to, items.remove(from));

            // Delete mode is set to whether any item is deletable, so it is switched on after a
            // drop if one is.
            deletable(hasDeletableItems());

            List<LaunchPadItemDTO> itemDTOs = new ArrayList<LaunchPadItemDTO>();
            // Orders are renumbered 0, 1, 2 in list order, skipping items that carry no DTO.
            int defaultOrder = 0;
            for (LaunchpadItem item : items) {
                LaunchPadItemDTO itemDTO = item.launchPadItemDTO;
                if (itemDTO != null) {
                    itemDTO.setDefaultOrder(defaultOrder++);
                    itemDTOs.add(itemDTO);
                }
            }

            LaunchPadItemsCache.update(context, EntityHelper.getCurrentCommunityId(),
                    mItemLocation, parseTargetGroup(mLayoutGroup), itemDTOs);

        }

    }

    @Override
    public boolean isDragAndDropEnabled(int position) {
        return true;
    }

    /**
     * Returns true for both handled request ids, even for dropped or empty replies, and false for
     * other ids or a null request.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if(request != null){
            switch (request.getId()) {
                case REST_GET_LAUNCHPAD_ITEMS:
                    // A reply to an older load command is ignored; only the command matching
                    // restTag updates the grid.
                    if(request != null && request.getCommand() != null
                            && restTag != null && !request.getCommand().toString().equals(restTag)){
                        return true;
                    }
                    if(response == null){
                        return true;
                    }
                    // The load request's response is read as GetLaunchPadItemsRestResponse.
                    GetLaunchPadItemsCommandResponse restResponse = ((GetLaunchPadItemsRestResponse)response).getResponse();
                    if(restResponse == null){
                        return true;
                    }
                    // A null or empty list clears the grid through updateListViewData and then
                    // marks the view EMPTY.
                    itemDTOs = restResponse.getLaunchPadItems();
                    updateListViewData();

                    if(itemDTOs == null || itemDTOs.size() == 0){
                        updateStatus(Status.EMPTY);
                    }
                    return true;
                // The tile was already removed in onExplosionEnd; here, on a background task, the
                // DTO whose id equals the deleted one by long value is dropped from itemDTOs and
                // the cache is rewritten.
                case REST_DELETE_LAUNCHPAD_ITEM:
                    if(request instanceof DeleteLaunchPadByIdRequest){
                        final LaunchPadItemDTO deletingDTO = ((DeleteLaunchPadByIdRequest) request).getDeletingDTO();
                        if(deletingDTO != null && deletingDTO.getId() != null && itemDTOs != null){
                            ThreadUtil.executeAsyncTask(
                                    new WeakAsyncTask<Object, Object, Object, Object>(mContext) {
                                        @Override
                                        protected Object doInBackground(Object o, Object... objects) {
                                            for (LaunchPadItemDTO item : itemDTOs) {
                                                if(item != null && item.getId() != null
                                                        && item.getId().longValue() == deletingDTO.getId().longValue()){
                                                    itemDTOs.remove(item);
                                                    LaunchPadItemsCache.update(mContext, EntityHelper.getCurrentCommunityId(),
                                                            mItemLocation, parseTargetGroup(mLayoutGroup), itemDTOs);
                                                    // Iteration stops right after the removal, so the
                                                    // loop does not go on over the changed list.
                                                    break;
                                                }
                                            }
                                            return null;
                                        }
                                    }
                            );
                        }
                    }
                    return true;

                default:
                    break;
            }
        }

        return false;
    }

    /**
     * A load failure shows LOAD_FAILED only when the grid is empty, keeping cached items visible.
     * A failed delete reloads the cache, which still holds the item, so the tile removed locally
     * comes back.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {

        switch (request.getId()) {
            case REST_GET_LAUNCHPAD_ITEMS:
                if(adapter == null || adapter.getCount() == 0){
                    updateStatus(Status.LOAD_FAILED);
                }
                break;
            case REST_DELETE_LAUNCHPAD_ITEM:
                loadCache();
            default:
                break;
        }

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

        // A request that quits is treated like a load failure: LOAD_FAILED only when nothing is
        // shown.
        switch (state) {
            case QUIT:
                if(adapter == null || adapter.getCount() == 0){
                    updateStatus(Status.LOAD_FAILED);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Does nothing when deletes are not supported; otherwise stores the mode and redraws the
     * adapter with it.
     */
    private void deletable(boolean active) {
        if (mDeletableSupport) {
            mDeletableActive = active;
            if (adapter != null) {
                adapter.setDeleteActive(active);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Scans for the first item whose nav item is flagged deletable and stores the answer; an empty
     * list gives false.
     */
    private boolean hasDeletableItems() {
        mHasDeletableItem = false;
        if (items != null) {
            for (LaunchpadItem item : items) {
                if (item != null && item.navItem != null) {
                    if (item.navItem.deletable) {
                        mHasDeletableItem = true;
                        break;
                    }
                }
            }
        }
        return mHasDeletableItem;
    }

    /**
     * Uses a default name when the label is null or empty and formats it into the dialog title and
     * body. Cancel does nothing; confirm plays the explosion on the tile and acts only when it
     * ends.
     */
    private void comfirmToDeleteItem(final View view, final LaunchpadItem item) {
        if (item != null && item.launchPadItemDTO != null) {
            final LaunchPadItemDTO itemDTO = item.launchPadItemDTO;

            String itemLabel;
            if (Utils.isNullString(itemDTO.getItemLabel())) {
                itemLabel = mContext.getString(Res.string(mContext, "launchpad_default_item_name"));
            } else {
                itemLabel = itemDTO.getItemLabel();
            }
            String title = String.format(mContext.getString(Res.string(mContext, "launchpad_dialog_title_delete_item")), itemLabel);
            String content = String.format(mContext.getString(Res.string(mContext, "launchpad_dialog_content_delete_item")), itemLabel);

            ConfirmDialog dialog = new ConfirmDialog(mContext, title, content, new ConfirmDialog.OnConfirmClickedListener() {
                @Override
                public void onCancelClicked() {

                }

                @Override
                public void onConfirmClicked() {
                    explosionField.explode(view, new ExplosionCallback() {
                        @Override
                        public void onExplosionEnd() {
                            // The item leaves the adapter and items before the request is sent, so
                            // the tile is gone at animation end whatever the server answers;
                            // delete mode ends if no deletable item is left.
                            adapter.removeItem(item);
                            items.remove(item);
                            if (!hasDeletableItems()) {
                                mDeletableActive = false;
                            }
                            adapter.setDeleteActive(mDeletableActive);
                            adapter.notifyDataSetChanged();

                            deleteItem(itemDTO);
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * The request carries the DTO so onRestComplete can read it back through getDeletingDTO and
     * prune the cache by its id.
     */
    private void deleteItem(LaunchPadItemDTO itemDTO) {
        if (itemDTO != null) {
            DeleteLaunchPadByIdCommand cmd = new DeleteLaunchPadByIdCommand();
            cmd.setId(itemDTO.getId());

            DeleteLaunchPadByIdRequest request = new DeleteLaunchPadByIdRequest(mContext, cmd, itemDTO);
            request.setId(REST_DELETE_LAUNCHPAD_ITEM);
            request.setRestCallback(this);
            handler.call(request.call());
        }
    }

}
