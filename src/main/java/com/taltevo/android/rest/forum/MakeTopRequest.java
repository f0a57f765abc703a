/*
 * Sends a MakeTopCommand to /forum/makeTop; no response class is set and no result handling is
 * added here.
 */
package com.taltevo.android.rest.forum;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.forum.MakeTopCommand;

public class MakeTopRequest extends RestRequestBase {

    public MakeTopRequest(Context context, MakeTopCommand cmd){
        super(context, cmd);
        
        setApi("/forum/makeTop");
    }
}
