/*
 * Builds the loading area used by LaunchPadBaseView: one inflated view holding a spinner and a
 * message text, shown as either the spinner, the message or nothing. A tap on the message calls
 * the registered OnRetryListener, which the base view uses to restart loading.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.modual.launchpad.indicator.IndicatorView;
import com.taltevo.android.sdk.widget.Res;

public class LoadingIndicatorView implements View.OnClickListener {
    private Context mContext;

    private View mLoadingIndicator;
    private IndicatorView mIndicatorView;
    private TextView mTvIndicatorMsg;

    private OnRetryListener mOnRetryListener;

    /**
     * Resource ids are looked up from the application context when the object is created, before
     * the constructor body inflates the layout.
     */
    private int launchpadLayoutLoading = Res.layout(TaltevoApp.getContext(), "launchpad_layout_loading");
    private int loadingIndicatorView = Res.id(TaltevoApp.getContext(), "loading_indicator_view");
    private int tvIndicatorMsg = Res.id(TaltevoApp.getContext(), "tv_indicator_msg");

    public LoadingIndicatorView(Context context) {
        mContext = context;
        initViews();
        initListener();
    }

    private void initViews() {
        mLoadingIndicator = LayoutInflater.from(mContext).inflate(launchpadLayoutLoading, null);
        mIndicatorView = (IndicatorView) mLoadingIndicator.findViewById(loadingIndicatorView);
        mTvIndicatorMsg = (TextView) mLoadingIndicator.findViewById(tvIndicatorMsg);
    }

    private void initListener() {
        mTvIndicatorMsg.setOnClickListener(this);
    }

    public View getView() {
        return mLoadingIndicator;
    }

    public void hide() {
        mLoadingIndicator.setVisibility(View.GONE);
    }

    public void showIndicator() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mIndicatorView.setVisibility(View.VISIBLE);
        mTvIndicatorMsg.setVisibility(View.GONE);
    }

    public void showMsg() {
        mLoadingIndicator.setVisibility(View.VISIBLE);
        mIndicatorView.setVisibility(View.GONE);
        mTvIndicatorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the message text has this listener; the id check ignores any other view, and
        // nothing happens when no listener is set.
        if (v.getId() == tvIndicatorMsg && mOnRetryListener != null) {
            mOnRetryListener.onRetry();
        }

    }

    public interface OnRetryListener {
        void onRetry();
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.mOnRetryListener = onRetryListener;
    }
}
