/*
 * Overrides only the add animation; removals, moves and changes keep DefaultItemAnimator's
 * behaviour. The start state is set before dispatchAddStarting, and when the animation ends the
 * view is reset with ViewHelper.clear and dispatchAddFinished is called. endAnimation cancels the
 * view's running animation before the base class finishes the item.
 */
package com.taltevo.android.vendor.modual.punch.tools.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltevo.android.vendor.modual.punch.tools.internal.ViewHelper;

/**
 * Item animator whose added rows fade in while sliding down from a quarter of their height above;
 * removals, moves and changes run as in DefaultItemAnimator.
 */
public class FadeInDownAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        ViewHelper.clear(view);
        // For example, a 200 px row starts 50 px above its slot; a view not laid out yet has
        // height 0, so only the fade shows.
        view.setTranslationY(-view.getHeight() * .25f);
        view.setAlpha(0);
        dispatchAddStarting(holder);
        ViewCompat.animate(view).translationY(0).alpha(1).setDuration(getAddDuration())
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View v) {
                        // Clearing the listener stops this end callback from firing again for
                        // later animations on the same view.
                        ViewCompat.animate(v).setListener(null);
                        ViewHelper.clear(v);
                        dispatchAddFinished(holder);
                    }
                }).start();
        // Returning false tells RecyclerView that no later runPendingAnimations call is needed,
        // because the animation has already started.
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        super.endAnimation(item);
    }
}
