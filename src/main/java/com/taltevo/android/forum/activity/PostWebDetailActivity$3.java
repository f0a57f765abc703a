/*
 * Reply box for PostWebDetailActivity. Both send paths first clear the collection from access$500.
 * Text is sent via access$700 with the TEXT code, after access$600(false), and only if it is
 * non-empty. A recording goes straight to access$800 with the AUDIO code and its file path.
 */
package com.taltevo.android.forum.activity;

import android.content.Context;
import android.text.TextUtils;

import com.taltevo.android.forum.widget.ForumInputView;
import com.taltevo.rest.forum.PostContentType;

class PostWebDetailActivity$3 extends ForumInputView {
    final /* synthetic */ PostWebDetailActivity this$0;

    PostWebDetailActivity$3(PostWebDetailActivity postWebDetailActivity, Context context) {
        super(context);

        this.this$0 = postWebDetailActivity;
    }

    @Override
    public void sendText() {
        PostWebDetailActivity.access$500(this.this$0).clear();
        String content = this.mEtContent.getText().toString();
        // Empty input returns here, but only after the clear above has already run.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        PostWebDetailActivity.access$600(this.this$0, false);
        PostWebDetailActivity.access$700(this.this$0, PostContentType.TEXT.getCode(), content);
    }

    @Override
    public void sendRecord(String voicePath, int duration) {
        PostWebDetailActivity.access$500(this.this$0).clear();
        PostWebDetailActivity.access$800(this.this$0, PostContentType.AUDIO.getCode(), voicePath);
    }
}
