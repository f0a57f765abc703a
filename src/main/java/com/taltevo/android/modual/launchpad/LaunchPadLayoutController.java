/*
 * Builds the launch pad screen from layout groups held in LaunchPadLayoutCache. update() sends the
 * cached layout version to the server, and a successful response is written to the cache on a
 * background task. Only when the cache reports a change does refreshUI() reread it and rebuild the
 * views. addView() maps each group's widget code to a LaunchPadBaseView class through
 * LaunchPadViewType and creates it by reflection. The view is then placed in the main or foot
 * container, or, for the action bar, kept aside for menu loading. Layout listeners are told when
 * building finishes, and failures are reported only while nothing is on screen.
 */
package com.taltevo.android.modual.launchpad;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.LaunchPadLayoutCache;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.modual.launchpad.view.ActionBar;
import com.taltevo.android.modual.launchpad.view.Divider;
import com.taltevo.android.modual.launchpad.view.LaunchPadBaseView;
import com.taltevo.android.rest.launchpad.GetLastLaunchPadLayoutByVersionCodeRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;
import com.taltevo.launchpad.GetLastLaunchPadLayoutByVersionCodeRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.GetLaunchPadLayoutByVersionCodeCommand;
import com.taltevo.rest.launchpad.LaunchPadLayoutDTO;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 按布局组生成主页各组件视图
 */
public class LaunchPadLayoutController  implements RestCallback {
    private static final String TAG = LaunchPadLayoutController.class.getName();
    private FragmentActivity mActivity;
    private Context mContext;
    private LinearLayout mView;
    private LinearLayout mFootView;
    private LinearLayout mHeadView;
    private RequestHandler mHandler;
    private String mLayoutName;
    private String mItemLocation;
    private OnLayoutListener mOnLayoutListener;
    private OnHandleListener mOnHandleListener;
    private OnDataListener mOnDataListener;

    private List<LaunchPadLayoutGroupDTO> layoutGroups;

    private ActionBar mActionBar;
    /**
     * Views placed in the main container. destroyViews() walks this list, and it is cleared with
     * the container on each rebuild.
     */
    private List<LaunchPadBaseView> views = new ArrayList<LaunchPadBaseView>();
    /**
     * Views placed in the foot container, for groups whose position is bottom.
     */
    private List<LaunchPadBaseView> footViews = new ArrayList<LaunchPadBaseView>();

    public LaunchPadLayoutController(FragmentActivity activity, RequestHandler handler, String name, String itemLocation, OnLayoutListener listener){
        mActivity = activity;
        mContext = activity;
        mHandler = handler;
        mLayoutName = name;
        mItemLocation = itemLocation;
        // Both containers are made here and kept for the controller's life. Callers can attach
        // them once, and later rebuilds only swap their children.
        mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFootView = new LinearLayout(mContext);
        mFootView.setOrientation(LinearLayout.VERTICAL);
        mFootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOnLayoutListener(listener);

    }

    /**
     * 获取布局
     */
    public void update(){
        GetLaunchPadLayoutByVersionCodeCommand cmd = new GetLaunchPadLayoutByVersionCodeCommand();
        // The cached version goes with the request. Whether the answer actually changes anything
        // is decided by LaunchPadLayoutCache.update in onRestComplete.
        cmd.setVersionCode(LaunchPadLayoutCache.getLaunchPadLayoutVersion(mContext, mLayoutName));
        cmd.setName(mLayoutName == null ? "" : mLayoutName);
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        GetLastLaunchPadLayoutByVersionCodeRequest request = new GetLastLaunchPadLayoutByVersionCodeRequest(mContext, cmd);
        request.setRestCallback(this);
        // The request is queued through RestRequestManager with this controller passed alongside
        // it, and the callback set above receives the result.
        RestRequestManager.addRequest(request.call(), this);
    }

    /**
     * Rebuilds from the cache alone, with no network call, so the stored layout can be shown
     * before update() returns. It is also what runs after a layout update is cached.
     */
    public void refreshUI(){
        List<LaunchPadLayoutGroupDTO> tempList = loadCache();

        addView(tempList);
    }

    public View getView(){
        return mView;
    }

    public LinearLayout getFootView() {
        return mFootView;
    }


    public ActionBar getActionBar() {
        return mActionBar;
    }

    private List<LaunchPadLayoutGroupDTO> loadCache(){
        return LaunchPadLayoutCache.getLayoutGroupByName(mContext, mLayoutName);
    }


    /**
     * Synchronized so two rebuilds cannot interleave their clearing and adding of children. A null
     * or empty group list returns at once, keeping the current views and calling no listener.
     */
    private synchronized void addView(List<LaunchPadLayoutGroupDTO> tempList) {

        layoutGroups = tempList;

        if (layoutGroups == null || layoutGroups.size() == 0){
            return;
        }

        //原先view集合必须置空，否则每次刷新会重复
        mView.removeAllViews();
        mFootView.removeAllViews();
        // Old views get onDestroy before their list is cleared, because after the clear they can
        // no longer be reached.
        destroyViews();
        views.clear();
        footViews.clear();
        ELog.e(TAG, "layoutGroups.size = " + layoutGroups.size());
        //bindData
        for (LaunchPadLayoutGroupDTO groupDTO : layoutGroups) {
            if (null != groupDTO) {

                Class<? extends LaunchPadBaseView> baseViewClass = null;
                LaunchPadBaseView launchPadView = null;
                // A null widget code gives a null class here, and the group is then skipped.
                // Unknown non-null codes map to UnSupport.
                baseViewClass = LaunchPadViewType.fromCode(groupDTO.getWidget());
                ELog.e(TAG, "clazz.getName = " + (baseViewClass == null ? null : baseViewClass.getName()));

                if (null != baseViewClass) {
                    //拿到构造方法
                    Constructor<? extends LaunchPadBaseView> constructor;
                    try {
                        // Every widget view class must have a public (FragmentActivity,
                        // RequestHandler) or (FragmentActivity, Handler, RequestHandler) constructor. If it fails, the group is logged and skipped
                        // instead of stopping the whole layout.
                        try {
                            constructor = baseViewClass.getConstructor(FragmentActivity.class, RequestHandler.class);
                            launchPadView = constructor.newInstance(mContext, mHandler);
                        } catch (NoSuchMethodException e) {
                            constructor = baseViewClass.getConstructor(FragmentActivity.class, Handler.class, RequestHandler.class);
                            launchPadView = constructor.newInstance(mContext, new Handler(), mHandler);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Covers a null class, a failed constructor lookup or call, and a view that
                // produced no content. The group is dropped and the loop goes on.
                if(launchPadView == null || launchPadView.getView() == null){
                    ELog.e(TAG, "null == " + (baseViewClass == null ? null : baseViewClass.getName()));
                    continue;
                }
                // The action bar is not added to either container. It is kept in mActionBar so
                // loadOptionMenus can fill the menu later, and a later action bar group replaces
                // an earlier one.
                if (launchPadView instanceof ActionBar) {
                    mActionBar = (ActionBar) launchPadView;
                    mActionBar.bindData(groupDTO, mItemLocation);
                    continue;
                }
                // Only an instanceConfig position equal to bottom sends a view to the foot
                // container. A missing config or position puts it in the main one.
                if (groupDTO.getInstanceConfig() != null && groupDTO.getInstanceConfig().getPosition() != null && groupDTO.getInstanceConfig().getPosition().equals("bottom")){
                    addViewToContainer(mFootView, footViews, groupDTO, launchPadView);
                }else{
                    addViewToContainer(mView, views, groupDTO, launchPadView);
                }
            }
        }

        // Runs once after every group is handled, even when no view was added.
        if(mOnLayoutListener != null)
            mOnLayoutListener.onLayoutFinished();
        if(mOnDataListener != null)
            mOnDataListener.onDataLoadFinished();
    }

    private void addViewToContainer(ViewGroup container, List<LaunchPadBaseView> cache, LaunchPadLayoutGroupDTO groupDTO, LaunchPadBaseView launchPadView) {
        if(container == null || groupDTO == null || launchPadView == null){
            return;
        }
        //addView
        launchPadView.bindData(groupDTO, mItemLocation);
        container.addView(launchPadView.getView());
        cache.add(launchPadView);
        //addDivider
        if (groupDTO.getSeparatorFlag() == 1 && null != groupDTO.getSeparatorHeight()) {
            int height = (int) groupDTO.getSeparatorHeight().doubleValue();
            // height / 2 is integer division done before the 0.5 is added, so the rounding has no
            // effect: both 11 and 10 give 5.
            int halfHeight = (int) (height / 2 + 0.5f);
            float density = mContext.getResources().getDisplayMetrics().density;
            // The half height is scaled by density / 2. For example, halfHeight 5 at density 3.0
            // gives (int)(5 * 1.5 + 0.5) = 8 pixels.
            int dividerHeight = (int) (halfHeight * (density / 2.0f) + 0.5f);
            Divider divider = new Divider(mContext, dividerHeight);
            container.addView(divider.getView());
        }
    }


    /**
     * 销毁已添加的组件视图
     */
    public void onDestroy() {
        if (views != null) {
            destroyViews();
        }
        // With mView null, a later background result skips refreshUI, and onLayoutFailed treats
        // the screen as empty.
        mView = null;
    }

    private void destroyViews() {
        for (LaunchPadBaseView view : views) {
            if (null != view) {
                view.onDestroy();
            }
        }
    }

    /**
     * 加载menuItem
     */
    public void loadOptionMenus(Menu menu){
        // Does nothing until a layout containing an action bar group has been built.
        if(mActionBar != null){
            mActionBar.loadOptionMenus(menu);
        }
    }


    @Override
    public boolean onRestComplete(final RestRequestBase request, final RestResponseBase response) {

        if (request != null && response !=null) {
            // The cache write runs off the main thread in a task given mContext, and its result is
            // handled in onPostExecute.
            ThreadUtil.executeAsyncTask(new WeakAsyncTask<Object, Object, Object, Object>(mContext) {
                @Override
                protected Object doInBackground(Object target, Object... params) {
                    boolean layoutUpdate = false;
                    if (response != null && response instanceof GetLastLaunchPadLayoutByVersionCodeRestResponse) {
                        GetLastLaunchPadLayoutByVersionCodeRestResponse restResponse =
                                (GetLastLaunchPadLayoutByVersionCodeRestResponse) response;
                        LaunchPadLayoutDTO dto = restResponse.getResponse();
                        //有更新，更新本地版本
                        layoutUpdate = LaunchPadLayoutCache.update(mContext, dto);
                    }
                    return layoutUpdate;
                }

                @Override
                protected void onPostExecute(Object target, Object result) {
                    super.onPostExecute(target, result);
                    // result is the Boolean returned by doInBackground.
                    if (result != null) {
                        boolean hasUpdate = (Boolean) result;
                        // A false result means the cache did not change, so the views built from
                        // it are left alone. A null mView means onDestroy has run.
                        if (hasUpdate && mView != null) {
                            refreshUI();
                        }
                    }

                }
            });
        }

        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // A network error is not reported while a layout is already on screen, so a cached layout
        // stays in place without a failure callback.
        onLayoutFailed();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // A QUIT state is handled the same as an error; other states are ignored.
            case QUIT:
                onLayoutFailed();
                break;
        }
    }

    /**
     * 发广播，更新小组件
     */
    public void updateWidget() {
        //发广播，小组件监听，更新widget
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.update_launchpad_items");
        // Sent through LocalBroadcastManager, so only receivers registered in this app process get
        // it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public OnLayoutListener getOnLayoutListener() {
        return mOnLayoutListener;
    }

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        this.mOnLayoutListener = onLayoutListener;
    }

    private void onLayoutFailed() {
        // Failure is reported only when the main container shows nothing or has been destroyed.
        if(mOnLayoutListener != null
                && (mView == null || mView.getChildCount() == 0)) {
            mOnLayoutListener.onLayoutFailed();
        }
    }

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.mOnHandleListener = onHandleListener;
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.mOnDataListener = onDataListener;
    }

    public interface OnHandleListener {
        void onHandleMessage(int what);
    }

    public interface OnDataListener {
        void onDataLoadFinished();
    }

    public interface OnLayoutListener {
        void onLayoutStart();
        void onLayoutFinished();
        void onLayoutFailed();
        default void onLayoutChanged() {}
        default void onLayoutEmpty() {}
    }
}
