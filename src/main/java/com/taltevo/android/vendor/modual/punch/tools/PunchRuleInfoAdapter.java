/*
 * Shows the punch rules held by a PunchRuleModule in a RecyclerView, with a fixed header at
 * position 0 and below it either one row per rule or a single placeholder row when the list is
 * null or empty. getItemCount, getItemViewType and getItem all read the module's list on each
 * call, and adapter position p maps to list index p - 1. Each rule row's setting area opens a
 * bottom dialog: its edit choice writes through the module's update, and its delete choice goes
 * through remove. add and remove change the module first, then send item notifications, then post
 * a full refresh to the main thread 300 ms later.
 */
package com.taltevo.android.vendor.modual.punch.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.BottomDialog;
import com.taltevo.android.sdk.widget.dialog.BottomDialogItem;
import com.taltevo.android.sdk.widget.dialog.ZlInputDialog;
import com.taltevo.android.vendor.modual.punch.tools.module.PunchRuleModule;

import java.util.ArrayList;
import java.util.List;

public class PunchRuleInfoAdapter extends RecyclerView.Adapter {

    /**
     * Ids given to the two bottom dialog entries and matched again in the dialog's switch, so each
     * value must stay unique.
     */
    private static final int BOTTOM_DIALOG_ITEM_ID_EDIT = 0x01;
    private static final int BOTTOM_DIALOG_ITEM_ID_DELETE = 0x02;

    /**
     * The only data store; the adapter keeps no copy of the list, so every count and lookup
     * reflects the module as it is at that moment.
     */
    PunchRuleModule mPunchRuleModule;
    Context mContext;

    private View mHeaderView;

    public PunchRuleInfoAdapter(PunchRuleModule module, Context context) {
        this.mPunchRuleModule = module;
        this.mContext = context;

        // The header view is inflated once, with no parent, and every HeaderViewHolder reuses this
        // same instance.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.item_punch_rule_info_card, null);
    }

    /**
     * Common binding contract that lets onBindViewHolder call bindData on any holder this adapter
     * creates, whatever its view type.
     */
    private interface ViewHolder {
        void bindData(PunchRuleModule module, PunchRuleInfo punchRuleInfo);
    }

    private static class PunchRuleInfoViewHolder extends RecyclerView.ViewHolder implements ViewHolder {

        private View mView;
        private RelativeLayout mRelativePunchRuleInfo;
        private TextView mTvPunchRuleInfoText;
        private TextView mTvPunchRuleInfo1;
        private TextView mTvPunchRuleInfo2;
        private RelativeLayout mRelativePunchRuleInfoSetting;
        private TextView mTvPunchRuleInfoSetting;
        private View mVDivider;

        public PunchRuleInfoViewHolder(View view) {
            super(view);

            mView = view;

            mRelativePunchRuleInfo = (RelativeLayout) mView.findViewById(R.id.relative_punch_rule_info);
            mTvPunchRuleInfoText = (TextView) mView.findViewById(R.id.tv_punch_rule_info_text);
            mTvPunchRuleInfo1 = (TextView) mView.findViewById(R.id.tv_punch_rule_info_1);
            mTvPunchRuleInfo2 = (TextView) mView.findViewById(R.id.tv_punch_rule_info_2);

            mRelativePunchRuleInfoSetting = (RelativeLayout) mView.findViewById(R.id.relative_punch_rule_info_setting);
            mTvPunchRuleInfoSetting = (TextView) mView.findViewById(R.id.tv_punch_rule_info_setting);
            mVDivider = mView.findViewById(R.id.v_divider);

        }

        @Override
        public void bindData(PunchRuleModule module, PunchRuleInfo punchRuleInfo) {
            // Passing a null item leaves the previous texts in place instead of clearing them.
            if (punchRuleInfo == null) {
                return;
            }

            // String concatenation turns a null text into the word "null" rather than throwing.
            mTvPunchRuleInfoText.setText("" + punchRuleInfo.getPunchRuleInfoText());
            // Each line is built as key, colon, value from the module's label and the rule's
            // field, e.g. key "Start" and value "9:00" give "Start: 9:00".
            mTvPunchRuleInfo1.setText(module.getPunchRuleInfoKey1() + ": " + punchRuleInfo.getPunchRuleInfo1());
            mTvPunchRuleInfo2.setText(module.getPunchRuleInfoKey2() + ": " + punchRuleInfo.getPunchRuleInfo2());

        }
    }

    private static class NoneListViewHolder extends RecyclerView.ViewHolder implements ViewHolder {

        private View mView;
        private TextView mTvNoneRuleListHint;

        public NoneListViewHolder(View view) {
            super(view);
            mView = view;

            mTvNoneRuleListHint = (TextView) mView.findViewById(R.id.tv_none_rule_list_hint);
        }

        @Override
        public void bindData(PunchRuleModule module, PunchRuleInfo punchRuleInfo) {
            mTvNoneRuleListHint.setText(module.getNonePunchRuleListHint());
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder implements ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }

        /**
         * The header's content comes from the shared view, which getHeaderView exposes, so binding
         * has nothing to do here.
         */
        @Override
        public void bindData(PunchRuleModule module, PunchRuleInfo punchRuleInfo) {

        }
    }

    /**
     * Takes a list index, not an adapter position, and returns null when the list is null or the
     * index is at or past its end.
     */
    public PunchRuleInfo getItem(int position) {
        List<PunchRuleInfo> punchRuleInfoList = mPunchRuleModule.getPunchRuleInfoList();
        if (punchRuleInfoList == null) {
            return null;
        }

        //保护
        int size = punchRuleInfoList.size();
        if (size <= position) {
            return null;
        }

        return punchRuleInfoList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //列表为空
        RecyclerView.ViewHolder result = null;

        // View types are 1 for the empty-list placeholder, 3 for the header, and anything else (2
        // in practice) for a rule row.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_punch_rule_info_list_none, null);
            result = new NoneListViewHolder(view);
        } else if (viewType == 3) {
            //头部
            result = new HeaderViewHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_punch_rule_info, null);
            result = new PunchRuleInfoViewHolder(view);
        }

        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final int itemViewType = getItemViewType(position);
        // Safe for every holder made by onCreateViewHolder, since all three holder classes
        // implement the ViewHolder interface.
        ViewHolder vh = (ViewHolder) holder;

        if (itemViewType == 2) {

            // Subtracts one to skip the header, e.g. adapter position 3 reads list index 2.
            final PunchRuleInfo punchRuleInfo = getItem(position - 1);

            ((PunchRuleInfoViewHolder) holder).mRelativePunchRuleInfoSetting
                    .setOnClickListener(new MildClickListener() {
                        @Override
                        public void onMildClick(View v) {

                            ArrayList<BottomDialogItem> bottomDialogItems = new ArrayList<>();
                            bottomDialogItems.add(new BottomDialogItem(BOTTOM_DIALOG_ITEM_ID_EDIT, "修改备注"));
                            bottomDialogItems.add(new BottomDialogItem(BOTTOM_DIALOG_ITEM_ID_DELETE, "删除"));

                            BottomDialog bottomDialog = new BottomDialog(mContext, bottomDialogItems, new BottomDialog.OnBottomDialogClickListener() {
                                @Override
                                public void onClick(BottomDialogItem bottomDialogItem) {
                                    switch (bottomDialogItem.getId()) {

                                        case BOTTOM_DIALOG_ITEM_ID_EDIT:
                                            // Opens an input dialog pre-filled with the rule's
                                            // current text.
                                            final ZlInputDialog zlInputDialog = new ZlInputDialog(mContext,
                                                    "修改备注",
                                                    "请输入备注",
                                                    punchRuleInfo.getPunchRuleInfoText());

                                            zlInputDialog.setPositiveButton("确定", new ZlInputDialog.OnButtonClickListener() {
                                                @Override
                                                public void onClick(ZlInputDialog dialog, int button) {
                                                    String inputContent = zlInputDialog.getContent();
                                                    // The index is the position captured when this row
                                                    // was last bound, not looked up again at click time.
                                                    mPunchRuleModule.update(position - 1, inputContent);
                                                    ToastManager.show(mContext, "修改成功");
                                                    notifyDataSetChanged();
                                                }
                                            });
                                            zlInputDialog.show();
                                            break;


                                        case BOTTOM_DIALOG_ITEM_ID_DELETE:
                                            // Goes through remove so the header offset and the
                                            // delayed refresh are applied, instead of deleting
                                            // from the module directly.
                                            remove(position - 1);
                                            ToastManager.show(mContext, "删除成功");
                                            break;

                                    }
                                }
                            });

                            bottomDialog.show();
                        }
                    });

            vh.bindData(mPunchRuleModule, punchRuleInfo);

        } else {
            // Header and placeholder holders ignore the item argument.
            vh.bindData(mPunchRuleModule, null);
        }

    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so a rule's id changes whenever rows above it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        List<PunchRuleInfo> punchRuleInfoList = mPunchRuleModule.getPunchRuleInfoList();
        if (punchRuleInfoList == null) {
            // A null list still yields two rows: the header and the placeholder.
            return 2;
        }

        int ret = punchRuleInfoList.size() + 1;
        // ret is greater than 1 only when the list has items, e.g. 3 rules give 4 rows; an empty
        // list gives 1 and falls through to 2 so the placeholder row exists.
        if (ret > 1) {
            return ret;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        //头部
        if (position == 0) {
            return 3;
        }

        //为 1 是默认列表
        List<PunchRuleInfo> punchRuleInfoList = mPunchRuleModule.getPunchRuleInfoList();
        // Matches getItemCount, so with a null or empty list position 1 is the placeholder.
        if (punchRuleInfoList == null || punchRuleInfoList.size() == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * Takes a list index; returns the removed rule, or null when the module deletes nothing, in
     * which case no notification is sent.
     */
    public PunchRuleInfo remove(int position) {
        PunchRuleInfo remove = mPunchRuleModule.delete(position);
        if (remove == null) {
            return null;
        }

        // List index i sits at adapter position i + 1, e.g. index 0 is row 1.
        notifyItemRemoved(position + 1); //补上头部

        // After 300 ms a full refresh rebinds every visible row. This re-creates the click
        // listeners with current positions and brings view types in line with the list, such as
        // the placeholder after the last rule goes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 300);
        return remove;
    }


    /**
     * Returns the module's insert result unchanged; on false nothing is notified.
     */
    public boolean add(PunchRuleInfo punchRuleInfo) {
        boolean insert = mPunchRuleModule.insert(punchRuleInfo);
        if (!insert) {
            return insert;
        }

        // A count of 2 after a successful insert means the list now holds one rule, so row 1 has
        // changed from the placeholder to a rule row and needs a full rebind.
        if (getItemCount() == 2) {
            notifyDataSetChanged();
        }
        // Announces the new row at adapter position 1, the first slot after the header.
        notifyItemInserted(1); //位置 0 是头部
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 300);

        return insert;
    }

    /**
     * Returns the single header instance built in the constructor, so callers can fill in the
     * header content that HeaderViewHolder never binds.
     */
    public View getHeaderView() {
        return mHeaderView;
    }

}
