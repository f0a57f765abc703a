/*
 * Switches visibility between a status overlay and an optional content view according to a UiScene
 * value. updateUIStatus is the single place that records the scene and sets the spinner, the retry
 * text and its top image, and both views. Messages and images are read only when a scene is
 * applied, so setters must run before the matching updateUIStatus call. Tapping the retry text
 * while in LOADING_FAILED, if allowed, moves to LOADING and then calls the registered listener. An
 * optional delay keeps the empty or failed overlay invisible and reveals it later only if the
 * scene is still the same.
 */
package com.taltevo.android.vendor.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;

public class UiSceneView  implements View.OnClickListener {

    public static enum UiScene {
        LOADING, LOADING_FAILED, INVALID, LOADING_SUCCESS, EMPTY, NETWORK_UNAVAILABLE, BLANK;
    }

    private TextView mTvRetry;
    private ProgressBar mLoadingProgress;
    /**
     * Also applied in the constructor, so a new instance starts with the spinner shown and the
     * content view hidden.
     */
    private UiScene mUiScene = UiScene.LOADING;
    private Context mContext;
    private View mView;
    private View mContentView;
    private String emptyMsg;

    public UiSceneView(Context c, View contentView) {
        mContext = c;
        mContentView = contentView;
        // Inflated without a parent; attachTo() or the caller must add it to a container.
        mView = LayoutInflater.from(c).inflate(Res.layout(mContext, "fragment_loading"), null);
        mLoadingProgress = (ProgressBar) mView.findViewById(Res.id(mContext, "progress_loading"));
        mTvRetry = (TextView) mView.findViewById(Res.id(mContext, "tv_retry"));
        mTvRetry.setOnClickListener(this);
        updateUIStatus(UiScene.LOADING);
    }

    public View getView() {
        return mView;
    }


    public void updateUIStatus(UiScene uiScene) {
        mUiScene = uiScene;
        switch (mUiScene) {
            case LOADING:
                mTvRetry.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.VISIBLE);
                mView.setVisibility(View.VISIBLE);
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                break;
            case LOADING_FAILED:
                mTvRetry.setVisibility(View.VISIBLE);
                mLoadingProgress.setVisibility(View.GONE);
                mView.setVisibility(View.VISIBLE);
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }

                // Falls back to the default error string when Utils.isNullString reports the
                // custom failed message as unset.
                mTvRetry.setText(Utils.isNullString(mFailedMsg) ? mContext.getString(Res.string(mContext, "load_data_error")) : mFailedMsg);
                showEmptyOrFailed(mFailedImage);
                break;

            // Uses a fixed no-network text, ignoring mFailedMsg, but shares the failed image.
            case NETWORK_UNAVAILABLE:
                mTvRetry.setVisibility(View.VISIBLE);
                mLoadingProgress.setVisibility(View.GONE);
                mView.setVisibility(View.VISIBLE);
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                mTvRetry.setText(mContext.getString(Res.string(mContext, "no_network_dialog")));
                showEmptyOrFailed(mFailedImage);
                break;

            // Both show the overlay with neither spinner nor text, so the area stays blank while
            // the content view is hidden.
            case BLANK:
            case INVALID:
                mTvRetry.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.GONE);
                mView.setVisibility(View.VISIBLE);
                if (mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }
                break;
            // The only scene that hides the overlay and shows the content view.
            case LOADING_SUCCESS:
                mTvRetry.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
                if(mContentView != null) {
                    mContentView.setVisibility(View.VISIBLE);
                }
                break;

            case EMPTY:
                // The text is shown here, but onClick reacts only in LOADING_FAILED, so tapping
                // the empty message does nothing.
                mTvRetry.setVisibility(View.VISIBLE);
                mLoadingProgress.setVisibility(View.GONE);
                mView.setVisibility(View.VISIBLE);
                if(mContentView != null) {
                    mContentView.setVisibility(View.GONE);
                }

                mTvRetry.setText(Utils.isNullString(emptyMsg) ? mContext.getString(Res.string(mContext, "load_data_empty_default")) : emptyMsg);
                showEmptyOrFailed(mEmptyImage);
                break;

            default:
                break;
        }
    }

    /**
     * Hides only the spinner; the recorded scene and the overlay stay as they are.
     */
    public void cancel() {
        mLoadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int tvRetryId = Res.id(mContext, "tv_retry");
        if (v.getId() == tvRetryId) {
            switch (mUiScene) {
                case LOADING_FAILED:
                    // With retry disabled, the tap is ignored and the scene stays LOADING_FAILED.
                    if (!mRetryOnFail) {
                        break;
                    }
                    // The scene switches to LOADING before the listener runs, so a listener that
                    // sets a new scene at once overrides it.
                    updateUIStatus(UiScene.LOADING);
                    retry();
                    break;
            }
        }
    }

    public void setOnRetryListener(OnUiSceneRetryListener retryListener) {
        this.onRetryListener = retryListener;
    }

    private OnUiSceneRetryListener onRetryListener;

    private void retry() {
        if (onRetryListener != null) {
            onRetryListener.onUiSceneRetry();
        }
    }

    public static interface OnUiSceneRetryListener {
        public void onUiSceneRetry();
    }

    public void setEmptyMsg(String msg) {
        emptyMsg = msg;
    }

    /**
     * Does nothing without a context; the string is resolved once here, not at display time.
     */
    public void setEmptyMsg(int id) {
        if (mContext != null) {
            setEmptyMsg(mContext.getString(id));
        }
    }

    public void setViewHeight(int height) {
        // Width matches the parent and the height is in pixels; this replaces any layout params
        // set earlier.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        mView.setLayoutParams(layoutParams);
    }

    private String mFailedMsg;
    /**
     * Zero means no image, because setCompoundDrawablesWithIntrinsicBounds treats 0 as no
     * drawable.
     */
    private int mEmptyImage;
    private int mFailedImage;
    private boolean mRetryOnFail = true;
    /**
     * Zero or less shows the empty or failed overlay at once; only a positive value delays it.
     */
    private long mEmptyOrFailedShowDelayMillis;

    public UiScene getCurrentUiScene() {
        return mUiScene;
    }

    public void setFailedMsg(String msg) {
        mFailedMsg = msg;
    }

    public void setFailedMsg(int id) {
        if (mContext != null) {
            setFailedMsg(mContext.getString(id));
        }
    }

    public void setEmptyImage(int resId) {
        mEmptyImage = resId;
    }

    public void setFailedImage(int resId) {
        mFailedImage = resId;
    }

    /**
     * False: a tap on the failed message does not retry.
     */
    public void setRetryOnFailEnable(boolean enable) {
        mRetryOnFail = enable;
    }

    /**
     * The empty and failed overlays show only after this delay, and not at all if the scene
     * changes meanwhile.
     */
    public void setEmptyOrFailedShowDelayMillis(long millis) {
        mEmptyOrFailedShowDelayMillis = millis;
    }

    public void hide() {
        mView.setVisibility(View.GONE);
    }

    public void attachTo(ViewGroup parent) {
        parent.addView(mView);
    }

    private void showEmptyOrFailed(int imageRes) {
        // The image goes above the text; the left, right and bottom slots are cleared.
        mTvRetry.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
        if (mEmptyOrFailedShowDelayMillis > 0) {
            // Captures the scene so the delayed task can tell whether it changed. Example: with a
            // 500 ms delay, if LOADING_FAILED turns into LOADING_SUCCESS after 200 ms, the task
            // finds a different scene and leaves the overlay alone.
            final UiScene scene = mUiScene;
            // INVISIBLE keeps the overlay's space in the layout while it waits, so the layout does
            // not jump when it appears.
            mView.setVisibility(View.INVISIBLE);
            mView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mUiScene == scene) {
                        mView.setVisibility(View.VISIBLE);
                    }
                }
            }, mEmptyOrFailedShowDelayMillis);
        }
    }
}
