/*
 * Keeps an in-memory list of punch rules for one kind of source and routes every change through
 * one persistence hook. Subclasses supply the list loading, the saving, the UI strings and the
 * list adapter. The constructor calls initPunchRuleInfoList, and that call must fill
 * mPunchRuleInfoList. insert, update, delete and clear each change the list and then call save(),
 * so the stored copy follows every successful change. getAdapter creates its adapter lazily and
 * then reuses it.
 */
package com.taltevo.android.vendor.modual.punch.tools.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.taltevo.android.vendor.modual.punch.tools.PunchRuleInfo;

import java.util.List;

public abstract class PunchRuleModule {
    /**
     * State codes passed to getAddPunchRuleInfoText. They have the same values as the constants in
     * GetPunchRuleInfoListener, so a listener failure condition can be passed here directly.
     */
    public static final int SUCCESS = 0;
    public static final int NOT_OPEN = 1;
    public static final int REQUEST_ERROR = 2;
    public static final int LOADING = 3;

    protected Context mContext;
    protected List<PunchRuleInfo> mPunchRuleInfoList;
    protected RecyclerView.Adapter mBaseAdapter;

    public PunchRuleModule(Context context) {
        this.mContext = context;
        // This runs before the subclass constructor body and its field initializers. The returned
        // list is discarded, so the implementation must assign mPunchRuleInfoList itself, or every
        // list method below meets a null field.
        initPunchRuleInfoList();
    }


    /**
     * 获取规则的title
     *
     * @return
     */
    public abstract String getActionBarTitle();

    /**
     * 去蓝牙或是wifi打开界面
     */
    public abstract void enableDevice();

    /**
     * 默认的打卡规则列表内容
     *
     * @return
     */
    public abstract String getDefaultPunchRuleInfoText();

    /**
     * 获取模块的类型名称
     *
     * @return
     */
    public abstract String getModuleTypeName();

    /**
     * 从设备中获取规则信息
     */
    public abstract void getPunchRuleInfo(GetPunchRuleInfoListener listener);

    /**
     * 获取设备列表或是初始化时的规则列表
     *
     * @return
     */
    protected abstract List<PunchRuleInfo> initPunchRuleInfoList();

    /**
     * 获取添加规则时的标题
     *
     * @return
     */
    public abstract String getPunchRuleInfoTitle();

    /**
     * 获取添加规则界面的一些提示信息
     *
     * @return
     */
    public abstract String getPunchRuleInfoHint();

    /**
     * 自定义的规则的key1
     *
     * @return
     */
    public abstract String getPunchRuleInfoKey1();

    /**
     * 自定义的规则的key2
     *
     * @return
     */
    public abstract String getPunchRuleInfoKey2();

    /**
     * 蓝牙或是wifi未打开时的标题
     *
     * @return
     */
    public abstract String getPunchRuleInfoFunctionNotOpenTitle();

    /**
     * 蓝牙或是wifi未打卡时的提示内容
     *
     * @return
     */
    public abstract String getPunchRuleInfoFunctionNotOpenContent();

    /**
     * 打卡规则列表的标题
     *
     * @return
     */
    public abstract String getPunchRuleListTitle();

    /**
     * 获取打卡规则时出错的提示信息
     *
     * @return
     */
    public abstract String getPunchRuleInfoError();

    /**
     * 加载状态中的提示信息
     *
     * @return
     */
    public abstract String getPunchRuleInfoLoadingHint();

    /**
     * Save data
     */
    protected abstract void save();

    /**
     * 添加打卡规则界面的按钮 <br/>
     * 0 : 保存 <br/>
     * 1 : 前往连接 <br/>
     * 2 : 重试 <br/>
     *
     * @return
     */
    public abstract String getAddPunchRuleInfoText(int state);

    /**
     * 新建adapter
     */
    protected abstract RecyclerView.Adapter newAdapter();

    /**
     * 打卡规则列表为空时的提示信息
     *
     * @return
     */
    public abstract String getNonePunchRuleListHint();

    /**
     * 获取所有打卡规则列表
     */
    public List<PunchRuleInfo> getPunchRuleInfoList() {
        return mPunchRuleInfoList;
    }

    /**
     * 通过制定位置获取打卡规则
     *
     * @param position
     * @return
     */
    public PunchRuleInfo getPunchRuleInfoByPosition(int position) {
        // Any position at or past the end yields null: with 3 rules, position 3 returns null. A
        // negative position is not checked and reaches List.get.
        return mPunchRuleInfoList.size() <= position ? null : mPunchRuleInfoList.get(position);
    }

    /**
     * 传入打卡规则判断是否存在此打卡规则
     *
     * @param punchRuleInfo
     * @return
     */
    public boolean contains(PunchRuleInfo punchRuleInfo) {
        // Matching uses List.contains, so it follows PunchRuleInfo's equals.
        return mPunchRuleInfoList.contains(punchRuleInfo);
    }

    /**
     * 插入一条打卡规则
     *
     * @param punchRuleInfo 新的打卡规则
     * @return true 新添加的打卡规则, false 打卡规则已存在
     */
    public boolean insert(PunchRuleInfo punchRuleInfo) {
        // An entry already present is rejected without saving, so no duplicates are added through
        // this method.
        boolean isContains = mPunchRuleInfoList.contains(punchRuleInfo);
        if (isContains) {
            // Always false on this branch.
            return !isContains ? true : false;
        } else {
            // New rules go to index 0, so the list runs newest first and existing positions shift
            // up by one.
            mPunchRuleInfoList.add(0, punchRuleInfo);
            save();
            // Always true on this branch, after the list has been saved.
            return !isContains ? true : false;
        }
    }

    /**
     * 更新打卡地址信息
     *
     * @param position       位置
     * @param punchRuleInfo  打卡规则
     * @return               是否已更新
     */
    public boolean update(int position, String punchRuleInfo) {
        // Only the text of an existing entry is replaced, in place. A position out of range leaves
        // the list as it is, skips save and returns false.
        boolean isUpdate = false;
        PunchRuleInfo info = getPunchRuleInfoByPosition(position);
        if (null != info) {
            info.setPunchRuleInfoText(punchRuleInfo);
            save();
            isUpdate = true;
        }
        return isUpdate;
    }

    /**
     * 移除指定位置的打卡规则
     *
     * @param position 位置
     * @return 被移除的值
     */
    public PunchRuleInfo delete(int position) {
        PunchRuleInfo info = null;
        // A position at or past the end returns null without saving. A negative position is not
        // filtered here.
        if (mPunchRuleInfoList.size() > position) {
            info = mPunchRuleInfoList.remove(position);
            save();
        }
        return info;
    }

    /**
     * 清空打卡规则
     */
    public void clear() {
        mPunchRuleInfoList.clear();
        // Saves even when the list was already empty, so the stored copy is overwritten with an
        // empty list.
        save();
    }

    /**
     * 获取打卡规则数量
     *
     * @return
     */
    public int size() {
        return mPunchRuleInfoList.size();
    }

    /**
     * 获取适配器
     *
     * @return
     */
    public RecyclerView.Adapter getAdapter() {
        // newAdapter runs only on the first call. Later calls return the same instance, so list
        // changes must be shown through that adapter.
        if (mBaseAdapter != null) {
        } else {
            mBaseAdapter = newAdapter();
        }
        return mBaseAdapter;
    }

    /**
     * Callbacks for getPunchRuleInfo. In the WiFi module, each call ends with either failure or
     * success, followed by complete.
     */
    public interface GetPunchRuleInfoListener {
        public static final int SUCCESS = 0;
        public static final int NOT_OPEN = 1;
        public static final int REQUEST_ERROR = 2;
        public static final int LOADING = 3;

        public void failure(int condition, String errorMessage);

        public void success(PunchRuleInfo punchRuleInfo);

        public void complete();
    }

}
