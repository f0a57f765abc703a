/*
 * Decorator adapter: every data and view-type call goes to the wrapped BaseAdapter, and getView
 * adds an entrance animation to the wrapped row. mLastAnimatedPosition records the last position
 * animated, so only rows further down animate and rows scrolled back into view show plainly. The
 * first animation fixes mAnimationStartMillis, and rows on the first screen get delays staggered
 * from it; subclasses supply the stagger step, the duration and the animators. Nothing animates
 * until setListView has been called.
 */
package com.taltevo.android.sdk.widget.listviewanimation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Wraps a BaseAdapter and plays an animation on each row the first time it scrolls into view
 * below the rows already shown; rows shown on the first screen start one after another.
 */
public abstract class AnimationAdapter extends BaseAdapter {

    /**
     * Base delay before the first row of the opening stagger.
     */
    private static final long INITIAL_DELAY_MILLIS = 150;

    private final BaseAdapter mDecoratedBaseAdapter;
    private ListView mListView;
    /**
     * -1 so that position 0 passes the greater-than test in shouldAnimate.
     */
    private int mLastAnimatedPosition = -1;
    /**
     * -1 marks that no animation has started yet; animate sets it once.
     */
    private long mAnimationStartMillis = -1;

    public AnimationAdapter(BaseAdapter baseAdapter) {
        mDecoratedBaseAdapter = baseAdapter;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public BaseAdapter getDecoratedBaseAdapter() {
        return mDecoratedBaseAdapter;
    }

    /** Forgets which rows have run, so the rows animate again. */
    public void reset() {
        mLastAnimatedPosition = -1;
        mAnimationStartMillis = -1;
    }

    /** Whether the row at position animates now: only rows past the last one animated do. */
    public boolean shouldAnimate(int position) {
        return position > mLastAnimatedPosition;
    }

    @Override
    public int getCount() {
        return mDecoratedBaseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mDecoratedBaseAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecoratedBaseAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDecoratedBaseAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecoratedBaseAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mDecoratedBaseAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDecoratedBaseAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mDecoratedBaseAdapter.isEnabled(position);
    }

    /**
     * Observers go on both adapters, so a change announced by the wrapped adapter reaches the
     * ListView that watches this one.
     */
    @Override
    public void registerDataSetObserver(android.database.DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        mDecoratedBaseAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        mDecoratedBaseAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // The wrapped adapter sends the notice; its observers include the ListView's, registered
        // above.
        mDecoratedBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The wrapped adapter builds or recycles the row; this adapter only adds motion to it.
        View view = mDecoratedBaseAdapter.getView(position, convertView, parent);
        if (mListView != null && shouldAnimate(position)) {
            animate(parent, view, position);
            // Recorded after animating, so another getView for the same position, as in a
            // relayout, does not start it again.
            mLastAnimatedPosition = position;
        }
        return view;
    }

    private void animate(ViewGroup parent, View view, int position) {
        if (mAnimationStartMillis == -1) {
            mAnimationStartMillis = System.currentTimeMillis();
        }
        long delay = 0;
        // Rows laid out together on the first screen follow one another.
        if (mListView.getLastVisiblePosition() < position || mListView.getChildCount() == 0) {
            // Example with a 30 ms step: row 3 asked 50 ms after the first start waits 150 + 90 -
            // 50 = 190 ms; once the elapsed time passes a row's slot, the row starts at once.
            long since = System.currentTimeMillis() - mAnimationStartMillis;
            delay = Math.max(0, INITIAL_DELAY_MILLIS + position * getAnimationDelayMillis() - since);
            // Once the list has scrolled past its first two rows the stagger is dropped, so rows
            // revealed by scrolling start without delay.
            if (mListView.getFirstVisiblePosition() > 1) {
                delay = 0;
            }
        }
        AnimatorSet set = new AnimatorSet();
        // The subclass's animators run together under the set's shared delay and duration, which
        // replaces their own durations.
        set.playTogether(getAnimators(parent, view));
        set.setStartDelay(delay);
        set.setDuration(getAnimationDurationMillis());
        set.start();
    }

    protected abstract long getAnimationDelayMillis();

    protected abstract long getAnimationDurationMillis();

    public abstract Animator[] getAnimators(ViewGroup parent, View view);
}
