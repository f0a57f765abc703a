/*
 * Shows a post's text content in a TextView. Outside the detail screen, the text is limited to a
 * configured number of lines and ends with an ellipsis.
 */
package com.taltevo.android.forum.display.content;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.forum.display.PostView;
import com.taltevo.android.sdk.widget.Res;

public class Txt extends PostView{
    private TextView tvPostContent;

    public Txt(Activity context, PostHandler handler, byte type) {
        super(context, handler, type);
    }

    @Override
    public View newView() {
        View v = View.inflate(context, Res.layout(context,"post_item_txt"), null);
        // The root of the inflated layout is itself the TextView.
        tvPostContent = (TextView)v;
        // inDetail is read only here, when the view is created; since the view is created once,
        // the first bindData fixes the line limit.
        if(!inDetail) {
            tvPostContent.setMaxLines(context.getResources().getInteger(Res.integer(context,"post_content_lines_limit")));
            tvPostContent.setEllipsize(TextUtils.TruncateAt.END);
        }

        return v;
    }

    @Override
    public void bindView() {
        // The raw content is set as it is, without HTML parsing.
        tvPostContent.setText(post.getPostDTO().getContent());
    }
}
