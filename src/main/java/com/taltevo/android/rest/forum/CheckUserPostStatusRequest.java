/*
 * Posts a CheckUserPostCommand to /forum/checkUserPostStatus and parses the reply as
 * CheckUserPostStatusRestResponse; the class adds no result handling or caching of its own.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.forum.CheckUserPostStatusRestResponse;
import com.taltevo.rest.forum.CheckUserPostCommand;

public class CheckUserPostStatusRequest extends RestRequestBase {

    public CheckUserPostStatusRequest(Context context, CheckUserPostCommand cmd){
        super(context, cmd);
        
        setApi("/forum/checkUserPostStatus");
        // 下面设置返回值类型，用于解析返回的json用
        setResponseClazz(CheckUserPostStatusRestResponse.class);
    }
}
