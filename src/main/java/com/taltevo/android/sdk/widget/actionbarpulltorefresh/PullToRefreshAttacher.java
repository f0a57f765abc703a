/*
 * Turns a downward pull from the top of a registered view into a refresh. onTouch follows one
 * gesture at a time in shared fields (start Y and dragging flag), feeds the pulled fraction to the
 * header, and on release either starts a refresh or hides the header. The refreshing flag blocks
 * new gestures until setRefreshing(false) or setRefreshComplete clears it. Options are read on
 * every gesture, so changes to the passed object affect later pulls.
 */
package com.taltevo.android.sdk.widget.actionbarpulltorefresh;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.sdk.widget.R;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.viewdelegates.ScrollViewDelegate;

import java.util.WeakHashMap;

/**
 * Pull-to-refresh for any scrolling view of an activity: when the view is at its top and is pulled
 * down further than refreshScrollDistance of its height, the attacher shows a header at the top
 * of the activity's content with a progress bar and tells the view's listener to refresh, until
 * setRefreshComplete.
 */
public class PullToRefreshAttacher implements View.OnTouchListener {

    private static final float DEFAULT_REFRESH_SCROLL_DISTANCE = 0.5f;

    private final Activity mActivity;
    private final Options mOptions;
    private final View mHeaderView;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    /**
     * Weak keys let registered views be collected with their activity, and each listener goes with
     * its view.
     */
    private final WeakHashMap<View, OnRefreshListener> mRefreshableViews = new WeakHashMap<>();

    private boolean mIsRefreshing;
    private boolean mIsBeingDragged;
    /**
     * The Y where the current pull started, or -1 when no pull is possible yet because the view
     * was not at its top.
     */
    private float mInitialMotionY = -1;

    public PullToRefreshAttacher(Activity activity) {
        this(activity, new Options());
    }

    public PullToRefreshAttacher(Activity activity, Options options) {
        mActivity = activity;
        mOptions = options == null ? new Options() : options;
        int layout = mOptions.headerLayout != 0 ? mOptions.headerLayout : R.layout.pull_to_refresh_header;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Inflating with the content view as parent, but without attaching, lets the layout's
        // params resolve. Added last, the header draws above the activity's views at the top edge
        // and stays hidden until a pull.
        mHeaderView = LayoutInflater.from(activity).inflate(layout, content, false);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.ptr_text);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.ptr_progress);
        mHeaderView.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(mHeaderView, lp);
    }

    /** Makes view pullable; listener is told when a pull on it starts a refresh. */
    public void setRefreshableView(View view, OnRefreshListener listener) {
        mRefreshableViews.put(view, listener);
        view.setOnTouchListener(this);
    }

    public boolean isRefreshing() {
        return mIsRefreshing;
    }

    /** Shows or hides the refreshing header without telling any listener. */
    public void setRefreshing(boolean refreshing) {
        // Repeating the current state does nothing, so a second setRefreshing(true) does not reset
        // the header.
        if (mIsRefreshing == refreshing) {
            return;
        }
        mIsRefreshing = refreshing;
        if (refreshing) {
            showRefreshingHeader();
        } else {
            hideHeader();
        }
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While a refresh runs, touches pass straight through and no new pull starts. Returning
        // false everywhere lets the view keep scrolling on its own.
        if (mIsRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts as a pull start only when the view is at its top; otherwise -1
                // marks that no pull is possible.
                mInitialMotionY = isScrolledToTop(view) ? event.getY() : -1;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInitialMotionY < 0) {
                    // If the gesture began below the top, the pull starts from wherever the view
                    // first reaches its top during the same move.
                    mInitialMotionY = isScrolledToTop(view) ? event.getY() : -1;
                    break;
                }
                float pulled = event.getY() - mInitialMotionY;
                // Moving back to or above the start ends the drag and hides the header. The start
                // point is kept, so moving down again resumes the same pull.
                if (pulled <= 0) {
                    if (mIsBeingDragged) {
                        mIsBeingDragged = false;
                        hideHeader();
                    }
                    break;
                }
                mIsBeingDragged = true;
                // For example, a view 800 px high with the default fraction needs 400 px; a 200 px
                // pull shows 50 % progress.
                showPullProgress(pulled / pullDistance(view));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a cancelled gesture that went far enough also
                // starts a refresh.
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    float distance = event.getY() - mInitialMotionY;
                    if (distance >= pullDistance(view)) {
                        startRefresh(view);
                    } else {
                        hideHeader();
                    }
                }
                mInitialMotionY = -1;
                break;
        }
        return false;
    }

    private float pullDistance(View view) {
        // A fraction of 0 or below falls back to half the height. The result is at least 1 px, so
        // the progress division never divides by zero for a view of height 0.
        float fraction = mOptions.refreshScrollDistance > 0 ? mOptions.refreshScrollDistance : DEFAULT_REFRESH_SCROLL_DISTANCE;
        return Math.max(1f, view.getHeight() * fraction);
    }

    private void startRefresh(View view) {
        // The flag is set before the listener runs, so the listener sees isRefreshing true and may
        // end the refresh at once with setRefreshComplete.
        mIsRefreshing = true;
        showRefreshingHeader();
        OnRefreshListener listener = mRefreshableViews.get(view);
        if (listener != null) {
            listener.onRefreshStarted(view);
        }
    }

    private void showPullProgress(float fraction) {
        // The in-animation plays only when the header goes from hidden to shown, not on every
        // move.
        if (mHeaderView.getVisibility() != View.VISIBLE) {
            mHeaderView.setVisibility(View.VISIBLE);
            if (mOptions.headerInAnimation != 0) {
                mHeaderView.startAnimation(AnimationUtils.loadAnimation(mActivity, mOptions.headerInAnimation));
            }
        }
        if (mHeaderText != null) {
            // The label switches to release once the pull reaches the threshold, and progress is
            // capped at 100 however far the pull goes.
            mHeaderText.setText(fraction >= 1f ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
        }
        if (mHeaderProgress != null) {
            mHeaderProgress.setIndeterminate(false);
            mHeaderProgress.setMax(100);
            mHeaderProgress.setProgress((int) (Math.min(1f, fraction) * 100));
        }
    }

    private void showRefreshingHeader() {
        // Reuses the pull path to show the header at full progress, then swaps in the refreshing
        // label and an indeterminate bar.
        showPullProgress(1f);
        if (mHeaderText != null) {
            mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
        }
        if (mHeaderProgress != null) {
            mHeaderProgress.setIndeterminate(true);
        }
    }

    private void hideHeader() {
        if (mHeaderView.getVisibility() == View.VISIBLE) {
            if (mOptions.headerOutAnimation != 0) {
                mHeaderView.startAnimation(AnimationUtils.loadAnimation(mActivity, mOptions.headerOutAnimation));
            }
            mHeaderView.setVisibility(View.GONE);
        }
    }

    private boolean isScrolledToTop(View view) {
        // A delegate in the options overrides the built-in checks for every view.
        if (mOptions.delegate != null) {
            return mOptions.delegate.isScrolledToTop(view);
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            // A list is at its top when it is empty, or when its first item is shown and that row
            // does not start above the list's top padding.
            return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
                    && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
        }
        if (view instanceof ScrollView) {
            return new ScrollViewDelegate().isScrolledToTop(view);
        }
        if (view instanceof WebView) {
            return view.getScrollY() <= 0;
        }
        // Any other view counts as at its top when it is not scrolled down.
        return view.getScrollY() <= 0;
    }

    /** How the attacher looks and when a pull starts a refresh. */
    public static class Options {
        /** Tells whether views are at their top; null picks one by the view's class. */
        public ViewDelegate delegate = null;
        /** The header layout; it may hold ptr_text (TextView) and ptr_progress (ProgressBar). */
        public int headerLayout = 0;
        public int headerInAnimation = 0;
        public int headerOutAnimation = 0;
        /** How far, as a fraction of the view's height, a pull must go to start a refresh. */
        public float refreshScrollDistance = DEFAULT_REFRESH_SCROLL_DISTANCE;
    }

    /** Tells whether a view is scrolled to its top, where a pull down starts a refresh. */
    public static abstract class ViewDelegate {
        public abstract boolean isScrolledToTop(View view);
    }

    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }
}
