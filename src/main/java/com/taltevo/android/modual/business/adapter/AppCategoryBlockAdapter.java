/*
 * Shows a vertical list of category blocks, each row pairing a title view with a drag-and-drop
 * grid of launchpad items driven by its own AppItemAdapter. One adapter-wide manage flag is shared
 * by every row: a long press on any grid cell turns it on, and a tap while it is on turns it off.
 * Each switch rebinds all rows through notifyDataSetChanged, so every grid receives the flag in
 * bindData. Taps outside manage mode forward the item's action through DispatchingController, and
 * an optional OnManageListener hears each switch.
 */
package com.taltevo.android.modual.business.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.taltevo.android.R;
import com.taltevo.android.dispatcher.DispatchingController;
import com.taltevo.android.modual.business.modual.AppCategoryBlock;
import com.taltevo.android.modual.business.utils.AppManageUtils;
import com.taltevo.android.modual.launchpad.modual.LaunchpadItem;
import com.taltevo.android.modual.launchpad.navigator.DragAndDropGridView;
import com.taltevo.android.modual.launchpad.view.LaunchPadWidgetTitleView;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;
    private List<AppCategoryBlock> mDatas;
    private Vibrator mVibrator;
    private OnManageListener mOnManageListener;
    private boolean mManageEnable;

    public AppCategoryBlockAdapter(Activity context, List<AppCategoryBlock> datas) {
        this.mDatas = new ArrayList<>();
        this.mManageEnable = false;
        this.mContext = context;
        this.mDatas = datas;
        // The vibrator may be null, which is why the long-press handler checks it before
        // vibrating.
        this.mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_app_category_block, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public boolean ismanageEnable() {
        return mManageEnable;
    }

    //通知盒子和内容都需要关闭删除按钮
    public void setManageEnable(boolean manageEnable) {
        // Rebinding every row lets bindData push the new flag into each row's grid adapter, so all
        // blocks enter or leave manage mode together, not only the row that was touched.
        this.mManageEnable = manageEnable;
        this.notifyDataSetChanged();
    }

    public void setOnManageListener (OnManageListener listener) {
        this.mOnManageListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemLongClickListener, AppItemAdapter.OnItemListener{

        private LaunchPadWidgetTitleView launchPadWidgetTitleView;
        private DragAndDropGridView gridView;
        private List<LaunchpadItem> plugins;
        private AppItemAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            plugins = new ArrayList<>();
            launchPadWidgetTitleView = (LaunchPadWidgetTitleView) itemView.findViewById(R.id.launchpad_widget_title_view);
            gridView = (DragAndDropGridView) itemView.findViewById(R.id.grid_view);
            // The grid adapter reads this holder's plugins list object, so bindData refills the
            // list in place instead of replacing it.
            adapter = new AppItemAdapter(mContext, gridView, plugins);
            gridView.setAdapter(adapter);
            initListeners();
        }

        private void initListeners () {
            //长按监听
            gridView.setOnItemLongClickListener(this);
            adapter.setOnItemListener(this);
        }

        public void bindData(AppCategoryBlock datas) {
            launchPadWidgetTitleView.setData(datas.getCategryName(),    //标题
                    datas.getCategryIconUrl(),  //图片的url
                    AppManageUtils.transformTitleGravity(datas.getCategryAlign())); //位置

            //给小盒子里面各item赋值
            synchronized (this.plugins) {
                plugins.clear();
                // With no items the list stays cleared, and the grid shows nothing rather than the
                // cells of a previously bound block.
                if(datas.getLaunchpadItems() == null) {
                    //do nothing
                } else {
                    plugins.addAll(datas.getLaunchpadItems());
                }
                adapter.setManageEnable(mManageEnable);
                adapter.notifyDataSetChanged();
                gridView.invalidateViews(); // the grid on screen rebinds its cells, toggles included
            }
        }

        @Override
        public void onItemClick(int position, LaunchpadItem item) {
            // In manage mode a tap only leaves manage mode; no navigation happens on that tap.
            if(mManageEnable) {
                setManageEnable(false);
                // The tapped row's grid adapter gets the flag at once, before the full rebind
                // reaches it.
                adapter.setManageEnable(mManageEnable);
                if(mOnManageListener != null) {
                    mOnManageListener.onManage(false);
                }
            } else {
                //进行路由
                LaunchPadItemDTO launchpadItem = item.launchPadItemDTO;
                // Items without a DTO are ignored on tap.
                if (launchpadItem != null) {
                    DispatchingController.forward(mContext,
                            launchpadItem.getActionType(),
                            launchpadItem.getItemLabel(),
                            launchpadItem.getActionData());
                }
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if(mVibrator != null) {
                // A 5 ms pulse gives feedback that manage mode has started.
                mVibrator.vibrate(5);
            }
            setManageEnable(true);
            adapter.setManageEnable(mManageEnable);
            if(mOnManageListener != null) {
                mOnManageListener.onManage(true);
            }
            // Returning true marks the long press as consumed.
            return true;
        }
    }

    /**
     * Called with true when a long press starts manage mode and with false when a tap ends it.
     */
    public interface OnManageListener {
        void onManage(boolean manageEnable);
    }
}
