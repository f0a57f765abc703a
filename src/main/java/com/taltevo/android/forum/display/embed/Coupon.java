/*
 * Coupon embeds get no content: newView returns null and bindView does nothing, so this post type
 * yields a null view.
 */
package com.taltevo.android.forum.display.embed;

import android.view.View;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;

public class Coupon extends PostView {

    public Coupon(android.app.Activity context, PostHandler handler, byte posttype) {
        super(context, handler, posttype);
    }

    @Override
    public View newView() {
        return null;
    }

    @Override
    public void bindView() {

    }
}
