/*
 * Stands in for text-with-video posts. It inflates a generic unsupported-content layout, and a tap
 * asks the handler to report the content as unsupported. bindView is empty because the layout
 * shows nothing from the post.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.view.View;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.sdk.widget.Res;

public class TxtVideo extends PostView {

    public TxtVideo(Activity context, PostHandler handler, byte posttype) {
        super(context, handler, posttype);
    }

    @Override
    public View newView() {

        View view = View.inflate(context, Res.layout(context, "post_item_unsupport"), null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no handler the tap is ignored.
                if (handler != null) {
                    handler.unsupport();
                }
            }
        });

        return view;
    }

    @Override
    public void bindView() {

    }
}
