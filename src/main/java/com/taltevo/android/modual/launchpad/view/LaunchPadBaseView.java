/*
 * Base for a launchpad section. getView lazily builds the subclass view from newView and a
 * LoadingIndicatorView and stacks both in one FrameLayout. bindData stores the layout group and
 * location and then calls bindView. updateStatus switches between content, spinner, retry message
 * and a hidden root, and a retry tap sets LOADING and calls updateData. From the first getView it
 * listens for a local update broadcast and refreshes when the broadcast has no action data or
 * names this view's location and item group; onDestroy removes that listener.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.everhomes.compat.launchpad.InstanceConfig;
import com.android.everhomes.compat.launchpad.LaunchPadLayoutGroupDTO;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.tools.Utils;
import com.taltevo.rest.common.MoreActionData;

import java.io.Serializable;

public abstract class LaunchPadBaseView implements LoadingIndicatorView.OnRetryListener {
    private static final String TAG = LaunchPadBaseView.class.getName();
    /**
     * Extra key for a serialized MoreActionData that narrows an update broadcast to one location
     * and group.
     */
    public static final String KEY_BROADCAST_ACTION_DATA = "broadcast_action_data";
    public enum Status {
        IDLE,
        LOADING,
        LOAD_FINISHED,
        LOAD_FAILED,
        EMPTY,
    }
    protected LayoutInflater mLayoutInflater;
    protected LaunchPadLayoutGroupDTO mLayoutGroup;

    protected FrameLayout mRoot;
    protected View mView;

    protected LoadingIndicatorView mLoadingIndicatorView;

    protected FragmentActivity mContext;
    protected String mItemLocation;

    protected Handler mHandler;
    protected RequestHandler handler;
    protected RequestHandler mRequestHandler;
    /**
     * When true, LOADING hides the whole section instead of showing the spinner.
     */
    protected boolean mHiddenInitial;

    /**
     * Leaves mRequestHandler null; only the three-argument constructor sets it, and that
     * constructor also replaces the Handler made here.
     */
    public LaunchPadBaseView(FragmentActivity context, RequestHandler handler) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.handler = handler;
        mRoot = new FrameLayout(context);
        mHandler = new Handler();
    }

    public LaunchPadBaseView(FragmentActivity context, Handler uiHandler, RequestHandler requestHandler) {
        this(context, requestHandler);
        mHandler = uiHandler;
        mRequestHandler = requestHandler;
    }

    /**
     * Both are no-ops here; subclasses override them, and updateData is what retries and update
     * broadcasts call.
     */
    public void updateData() {}

    public void cancelUpdateData() {}

    public void onDestroy() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mUpdateBroadcastReceiver);
    }

    /**
     * Each part is created once; the receiver is registered together with the content view, so it
     * is registered at most once per instance.
     */
    public View getView() {
        if(mView == null) {
            mView = newView();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mUpdateBroadcastReceiver,
                    new IntentFilter("com.taltevo.park.xmtec.localaction.update_launchpad_items"));
            mRoot.addView(mView);
        }
        if(mLoadingIndicatorView == null) {
            mLoadingIndicatorView = new LoadingIndicatorView(mContext);
            mLoadingIndicatorView.setOnRetryListener(this);
            mRoot.addView(mLoadingIndicatorView.getView());
        }
        return mRoot;
    }

    public void bindData(LaunchPadLayoutGroupDTO layoutGroup, String itemLocation) {
        this.mLayoutGroup = layoutGroup;
        // A location that Utils.isNullString rejects falls back to "/home", the value broadcasts
        // are compared against.
        this.mItemLocation = Utils.isNullString(itemLocation) ? "/home" : itemLocation;
        getView();
        bindView();
    }

    public void show() {
        if(mRoot != null) {
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if(mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Returns "" when the group or its instance config is missing, otherwise the config's item
     * group, which may be null.
     */
    public String parseTargetGroup(LaunchPadLayoutGroupDTO group) {
        String itemGroup = "";
        if(group != null) {
            InstanceConfig config = group.getInstanceConfig();
            if(config != null) {
                itemGroup = config.getItemGroup();
            }
        }
        return itemGroup;
    }

    public abstract View newView();

    public abstract void bindView();

    /**
     * Needs getView to have run, since mView and mLoadingIndicatorView are used directly. Any
     * non-null status first makes the root visible, so EMPTY and hidden LOADING hide it again, and
     * IDLE leaves it visible with nothing else changed.
     */
    public void updateStatus(Status status) {
        if(status != null) {
            show();
            switch (status) {
                case LOADING:
                    if (mHiddenInitial) {
                        hide();
                        break;
                    }
                    mView.setVisibility(View.GONE);
                    mLoadingIndicatorView.showIndicator();
                    break;

                case LOAD_FAILED:
                    // The failure message appears 100 ms later on mHandler, so a LOADING or
                    // LOAD_FINISHED set within that time is overridden by it.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.setVisibility(View.GONE);
                            mLoadingIndicatorView.showMsg();
                        }
                    }, 100);

                    break;

                case LOAD_FINISHED:
                    mView.setVisibility(View.VISIBLE);
                    mLoadingIndicatorView.hide();
                    break;

                case EMPTY:
                    hide();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRetry() {
        updateStatus(Status.LOADING);
        updateData();
    }

    /**
     * 状态更新
     * */
    protected BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no extras or no action data, every registered view refreshes; otherwise the
            // location must equal mItemLocation and the group must equal this view's item group,
            // and a mismatch is ignored.
            if(intent != null && intent.getAction().equals("com.taltevo.park.xmtec.localaction.update_launchpad_items")) {
                Bundle bundle = intent.getExtras();
                Serializable actionData = bundle == null ? null : bundle.getSerializable(KEY_BROADCAST_ACTION_DATA);
                if(actionData == null) {
                    updateData();
                } else {
                    MoreActionData moreActionData = (MoreActionData) actionData;
                    String location = moreActionData.getItemLocation();
                    String group = moreActionData.getItemGroup();
                    String name = parseTargetGroup(mLayoutGroup);
                    ELog.d(TAG, "update launchPadBaseView by actionData -> " + moreActionData);
                    if(location != null && location.equals(mItemLocation)
                            && group != null && name != null && group.equals(name)) {
                        updateData();
                    }
                }
            }
        }
    };

}
