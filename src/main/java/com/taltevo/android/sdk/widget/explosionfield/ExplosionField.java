/*
 * Draws explode animations on a full-size view laid over the activity's content. explode snapshots
 * the target into a bitmap, builds an Explosion of particles from it, and drives its progress from
 * 0 to 1 with a ValueAnimator; each update redraws, and onDraw paints every live Explosion. When
 * the animator ends, the Explosion is removed and the callback runs. Several explosions can run at
 * the same time.
 */
package com.taltevo.android.sdk.widget.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent layer over the activity's content. explode(view, callback) hides the view and
 * scatters a grid of particles coloured from its pixels outward while they fade, then calls back.
 */
public class ExplosionField extends View {

    private static final long DURATION = 600;
    private static final int PARTICLE_GRID = 15;

    private final List<Explosion> mExplosions = new ArrayList<>();
    private final Paint mPaint = new Paint();
    private final Random mRandom = new Random();

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField explosionField = new ExplosionField(activity);
        // Added last to the content frame at full size, so the field draws above the other views
        // without taking part in their layout.
        rootView.addView(explosionField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return explosionField;
    }

    public void explode(final View view, final ExplosionCallback callback) {
        Rect r = new Rect();
        // The view's visible area, shifted by the field's screen position, gives where to draw the
        // particles in this field's coordinates.
        view.getGlobalVisibleRect(r);
        int[] location = new int[2];
        getLocationOnScreen(location);
        r.offset(-location[0], -location[1]);

        final Explosion explosion = new Explosion(snapshot(view), r);
        mExplosions.add(explosion);
        // The view is hidden as soon as particles appear and stays invisible after the animation;
        // nothing in this class shows it again.
        view.setVisibility(View.INVISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExplosions.remove(explosion);
                invalidate();
                if (callback != null) {
                    callback.onExplosionEnd();
                }
            }
        });
        animator.start();
    }

    private Bitmap snapshot(View view) {
        // A view not yet laid out has size 0, so the snapshot is at least 1x1, because
        // createBitmap rejects a size of 0.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : mExplosions) {
            explosion.draw(canvas);
        }
    }

    private class Explosion {
        final Rect bound;
        final int[] colors;
        /**
         * Each particle's total travel, reached at progress 1.
         */
        final float[] dx;
        final float[] dy;
        float progress;

        Explosion(Bitmap bitmap, Rect bound) {
            this.bound = bound;
            int n = PARTICLE_GRID * PARTICLE_GRID;
            colors = new int[n];
            dx = new float[n];
            dy = new float[n];
            for (int i = 0; i < PARTICLE_GRID; i++) {
                for (int j = 0; j < PARTICLE_GRID; j++) {
                    int k = i * PARTICLE_GRID + j;
                    // Samples the colour at the centre of cell (i, j). For a 300 px wide bitmap,
                    // column 0 reads x 10 and column 14 reads x 290.
                    colors[k] = bitmap.getPixel((j * 2 + 1) * bitmap.getWidth() / (PARTICLE_GRID * 2),
                            (i * 2 + 1) * bitmap.getHeight() / (PARTICLE_GRID * 2));
                    // Travel is random within [-width, width) and [-height, height) of the view's
                    // bounds.
                    dx[k] = (mRandom.nextFloat() - 0.5f) * bound.width() * 2;
                    dy[k] = (mRandom.nextFloat() - 0.5f) * bound.height() * 2;
                }
            }
        }

        void draw(Canvas canvas) {
            float cellW = bound.width() / (float) PARTICLE_GRID;
            float cellH = bound.height() / (float) PARTICLE_GRID;
            // Particles shrink from half a cell down to 1 px. For example, a 150 px square gives
            // 10 px cells, with radius 5 at the start and 2.5 halfway through.
            float radius = Math.max(1f, Math.min(cellW, cellH) / 2 * (1 - progress));
            for (int i = 0; i < PARTICLE_GRID; i++) {
                for (int j = 0; j < PARTICLE_GRID; j++) {
                    int k = i * PARTICLE_GRID + j;
                    mPaint.setColor(colors[k]);
                    // Fades from the pixel's own alpha to transparent as progress grows. setColor
                    // comes first because it also sets alpha.
                    mPaint.setAlpha((int) (Math.min(255, android.graphics.Color.alpha(colors[k])) * (1 - progress)));
                    float x = bound.left + cellW * (j + 0.5f) + dx[k] * progress;
                    float y = bound.top + cellH * (i + 0.5f) + dy[k] * progress;
                    canvas.drawCircle(x, y, radius, mPaint);
                }
            }
        }
    }
}
