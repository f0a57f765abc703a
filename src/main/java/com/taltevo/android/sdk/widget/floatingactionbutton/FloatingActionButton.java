/*
 * An ImageButton that draws as a coloured circle by default and toggles visibility with optional
 * animations. show and hide act only when the state actually changes, so repeated calls do not
 * replay an animation.
 */
package com.taltevo.android.sdk.widget.floatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * Round floating button; show and hide can play the set animations.
 */
public class FloatingActionButton extends ImageButton {

    private Animation mShowAnimation;
    private Animation mHideAnimation;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A round theme-coloured background unless the layout gives one.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The colour is looked up by name in the host app. When it is not defined, the id is 0
            // and a fixed colour is used instead.
            int colorId = com.taltevo.android.sdk.widget.Res.color(context, "sdk_color_theme");
            circle.setColor(colorId != 0 ? context.getResources().getColor(colorId) : Color.rgb(0x00, 0x96, 0x88));
            setBackgroundDrawable(circle);
        }
    }

    public void setShowAnimation(Animation showAnimation) {
        mShowAnimation = showAnimation;
    }

    public void setHideAnimation(Animation hideAnimation) {
        mHideAnimation = hideAnimation;
    }

    public boolean isHidden() {
        // GONE and INVISIBLE both count as hidden.
        return getVisibility() != VISIBLE;
    }

    public void show(boolean animate) {
        if (isHidden()) {
            if (animate && mShowAnimation != null) {
                startAnimation(mShowAnimation);
            }
            setVisibility(VISIBLE);
        }
    }

    public void hide(boolean animate) {
        if (!isHidden()) {
            if (animate && mHideAnimation != null) {
                startAnimation(mHideAnimation);
            }
            // INVISIBLE keeps the button's space in the layout, so hiding it does not move
            // neighbouring views.
            setVisibility(INVISIBLE);
        }
    }
}
