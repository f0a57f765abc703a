/*
 * Holds plain settable values that the list reads once, when it builds a row's button: the
 * background drawable, the width in pixels, the title, the title size in sp and the title colour
 * as a colour int. Unset numbers stay 0 and unset objects stay null.
 */
package com.taltevo.android.plugin.accesscontrol.view.listview.common;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: its background, width and title. */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    /**
     * Pixels. This width is also added into the menu width that decides how far a row opens.
     */
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
