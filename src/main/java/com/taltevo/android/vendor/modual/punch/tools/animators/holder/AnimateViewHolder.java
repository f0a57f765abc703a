/*
 * Contract for a view holder that runs its own add and remove animations: the two pre methods take
 * only the holder, and the two animate methods also take a ViewPropertyAnimatorListener.
 */
package com.taltevo.android.vendor.modual.punch.tools.animators.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Simple interface to animate add and remove View types
 */
public interface AnimateViewHolder {

    void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
