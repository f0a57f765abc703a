/*
 * Requests one page of a topic's comments from /forum/listTopicComments and parses the reply as
 * ListTopicCommentsRestResponse. The reply is not cached here, and getCurrentPageAnchor echoes
 * back the anchor the command carried.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.forum.ListTopicCommentsRestResponse;
import com.taltevo.rest.forum.ListTopicCommentCommand;

public class ListTopicCommentsRequest extends RestRequestBase {

    public ListTopicCommentsRequest(Context context, ListTopicCommentCommand cmd){
        super(context, cmd);
        
        setApi("/forum/listTopicComments");
        
        // 下面设置返回值类型，用于解析返回的json用
        setResponseClazz(ListTopicCommentsRestResponse.class);
    }

    /** The page anchor this request was sent with; null for the first page. */
    public Long getCurrentPageAnchor() {
        // Casts the stored command, so this relies on the constructor having received a
        // ListTopicCommentCommand; the value is the anchor that was sent, not the reply's next
        // anchor.
        return ((ListTopicCommentCommand) getCommand()).getPageAnchor();
    }
}
