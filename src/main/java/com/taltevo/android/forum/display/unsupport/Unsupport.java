/*
 * Shows a placeholder post item for content that cannot be displayed. Tapping it calls the
 * handler's unsupport callback, and binding does nothing because the inflated layout has no post
 * data to fill.
 */
package com.taltevo.android.forum.display.unsupport;

import android.app.Activity;
import android.view.View;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.sdk.widget.Res;

public class Unsupport extends PostView {

    public Unsupport(Activity context, PostHandler handler, byte showMode) {
        super(context, handler, showMode);
    }

    @Override
    public View newView() {
        View view = View.inflate(context, Res.layout(context, "post_item_unsupport"), null);
        // The click listener reads the inherited handler when the tap happens, so a null handler
        // makes the tap do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) handler.unsupport();
            }
        });
        return view;
    }

    /**
     * Intentionally empty, since the placeholder view shows the same thing for every post.
     */
    @Override
    public void bindView() {
    }
}
