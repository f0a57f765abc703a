/*
 * Entrance animation that starts each row half the list's height lower and tipped 15 degrees about
 * its horizontal axis, then brings it to its place and level in 400 ms, with rows on the first
 * screen 30 ms apart.
 */
package com.taltevo.android.sdk.widget.listviewanimation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows come in like cards dealt from below: they rise from under the list while tilting upright.
 */
public class CardsAnimationAdapter extends AnimationAdapter {

    private static final float TRANSLATION_Y_FACTOR = 0.5f;
    private static final float ROTATION_X = 15f;

    public CardsAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    @Override
    protected long getAnimationDelayMillis() {
        return 30;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return 400;
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        // The drop depends on the parent's measured height: in a 1000 px list a row starts 500 px
        // down.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", parent.getMeasuredHeight() * TRANSLATION_Y_FACTOR, 0),
                ObjectAnimator.ofFloat(view, "rotationX", ROTATION_X, 0)};
    }
}
