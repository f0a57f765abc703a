/*
 * A status overlay that switches between a loading spinner, the real content and an image, text
 * and button panel for empty, error and offline states. attach inflates the overlay and adds it to
 * a FrameLayout next to the content view; it must be called first, because update uses the views
 * found there. Each public state method calls update, and update shows either the overlay or the
 * content view. For the three panel states, configurate first stores the image, description and
 * button text, and display then reads them. The button sends a click to the Callback method that
 * matches the state current at click time.
 */
package com.taltevo.android.nirvana.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.R;

/**
 * 加载状态视图
 * 1.加载中进度条
 * 2.网络异常提示
 * 3.无内容提示
 * 4.加载失败提示
 * 默认提示
 * 1.提供默认图片并允许开发人员传入图片资源ID
 * 2.提供默认desc并允许开发人员传入desc
 * 3.允许开发人员传入导航按钮文字
 */
public class Progress {
    /**
     * These are the values stored in mProgress; update treats any other value like IDLE.
     */
    public static final int IDLE = 0;// 默认
    public static final int LOADING = 1;// 加载中
    public static final int LOADING_SUCCESS = 2;// 加载完成
    public static final int LOADING_SUCCESS_BUT_EMPTY = 3;// 加载完成但无内容
    public static final int ERROR = 4;// 加载出错
    public static final int NETWORK_BLOCKED = 5;// 网络异常

    private Context mContext;
    private View mView;
    private View mContentView;
    private ProgressBar mProgressBar;
    private LinearLayout mLayoutDesc;
    private ImageView mImg;
    private TextView mTvDesc;
    private Button mBtnNavigator;

    private Callback mActionCallback;
    private int mProgress = IDLE;

    /**
     * IMG_NULL and IMG_DEFAULT are sentinel values for mImgResId: 0 hides the image and -1 uses
     * the current state's default drawable. Any other value is used as a drawable resource id.
     */
    public static final int IMG_NULL = 0;// 无图片
    public static final int IMG_DEFAULT = -1;// 默认图片
    private int mImgResId;// 图片ID
    private String mDesc;// 描述
    private String mNavigatorDesc;// 导航描述

    public Progress(Context context, Callback actionCallback) {
        mContext = context;
        mActionCallback = actionCallback;
    }

    public Progress attach(FrameLayout parentView, View contentView) {
        // The layout is inflated with no parent, so the parent's layout params are supplied later
        // by parentView.addView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_progress, null);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
        mLayoutDesc = (LinearLayout) mView.findViewById(R.id.layout_desc);
        mImg = (ImageView) mView.findViewById(R.id.img);
        mTvDesc = (TextView) mView.findViewById(R.id.tv_desc);
        mBtnNavigator = (Button) mView.findViewById(R.id.btn_navigator);
        // mContentView is still null at this point, so only the overlay is hidden; the content
        // view's visibility is first touched on the next state change.
        update(IDLE);
        mBtnNavigator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only triggers a callback in the three panel states. In LOADING,
                // LOADING_SUCCESS or IDLE a click does nothing.
                switch (mProgress) {
                    case ERROR:
                        mActionCallback.todoAfterError();
                        break;
                    case NETWORK_BLOCKED:
                        mActionCallback.todoAfterNetworkBlocked();
                        break;
                    case LOADING_SUCCESS_BUT_EMPTY:
                        mActionCallback.todoAfterEmpty();
                        break;
                }
            }
        });
        mContentView = contentView;
        // addView puts the overlay after the earlier children, so the FrameLayout draws it on top
        // of them.
        parentView.addView(getView());
        return this;
    }

    public View getView() {
        return mView;
    }

    public int getProgress() {
        return mProgress;
    }

    public void loading() {
        update(LOADING);
    }

    public void loadingSuccess() {
        update(LOADING_SUCCESS);
    }

    public void loadingSuccessButEmpty() {
        configurate(IMG_DEFAULT, "暂无内容", null).update(Progress.LOADING_SUCCESS_BUT_EMPTY);
    }

    public void loadingSuccessButEmpty(int imgResId, String desc, String navigatorDesc) {
        configurate(imgResId, desc, navigatorDesc).update(LOADING_SUCCESS_BUT_EMPTY);
    }

    public void error() {
        configurate(IMG_DEFAULT, "出错了", null).update(Progress.ERROR);
    }

    public void error(int imgResId, String desc, String navigatorDesc) {
        configurate(imgResId, desc, navigatorDesc).update(Progress.ERROR);
    }

    public void networkblocked() {
        configurate(IMG_DEFAULT, mContext.getString(R.string.no_network_dialog), "再试一次").update(Progress.NETWORK_BLOCKED);
    }

    public void networkblocked(int imgResId, String desc, String navigatorDesc) {
        configurate(imgResId, desc, navigatorDesc).update(Progress.NETWORK_BLOCKED);
    }

    /**
     * The values persist until the next configurate call. loading and loadingSuccess leave them
     * unchanged, and only display reads them.
     */
    private Progress configurate(int imgResId, String desc, String navigatorDesc) {
        mImgResId = imgResId;
        mDesc = desc;
        mNavigatorDesc = navigatorDesc;
        return this;
    }

    private void update(int progress) {
        mProgress = progress;

        // Example: error() stores -1, "出错了" and null, and then
        // display(R.drawable.img_loading_error_default) shows that drawable and the text but no
        // button.
        switch (mProgress) {
            case IDLE:// 默认
                onIdle();
                break;
            case LOADING:// 加载中
                onLoading();
                break;
            case LOADING_SUCCESS:// 加载完成
                onLoadingSuccess();
                break;
            case LOADING_SUCCESS_BUT_EMPTY:// 暂无内容
                display(R.drawable.img_loading_success_but_empty);
                break;
            case ERROR:// 加载失败
                display(R.drawable.img_loading_error_default);
                break;
            case NETWORK_BLOCKED:// 网络异常
                display(R.drawable.img_loading_network_blocked);
                break;
            default:// 默认
                onIdle();
                break;
        }
    }

    private void onIdle() {
        mView.setVisibility(View.GONE);
        if (null != mContentView) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    private void onLoading() {
        mLayoutDesc.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        if (null != mContentView) {
            mContentView.setVisibility(View.GONE);
        }
    }

    private void onLoadingSuccess() {
        mView.setVisibility(View.GONE);
        if (null != mContentView) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    private void display(int resDefaultId) {
        mLayoutDesc.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mView.setVisibility(View.VISIBLE);
        if (null != mContentView) {
            mContentView.setVisibility(View.GONE);
        }
        // Example: error(IMG_NULL, "x", null) hides the image, shows "x" and hides the button.
        switch (mImgResId) {
            case IMG_NULL:
                mImg.setVisibility(View.GONE);
                break;
            case IMG_DEFAULT:
                mImg.setImageResource(resDefaultId);
                mImg.setVisibility(View.VISIBLE);
                break;
            default:
                mImg.setImageResource(mImgResId);
                mImg.setVisibility(View.VISIBLE);
                break;
        }
        // Only null hides the text; an empty string still shows an empty TextView.
        if (null == mDesc) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setText(mDesc);
            mTvDesc.setVisibility(View.VISIBLE);
        }
        if (null == mNavigatorDesc) {
            mBtnNavigator.setVisibility(View.GONE);
        } else {
            mBtnNavigator.setText(mNavigatorDesc);
            mBtnNavigator.setVisibility(View.VISIBLE);
        }
    }

    public interface Callback {
        void todoAfterError();

        void todoAfterNetworkBlocked();

        void todoAfterEmpty();
    }


}
