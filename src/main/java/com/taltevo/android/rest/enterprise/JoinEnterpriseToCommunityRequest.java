/*
 * Sends a JoinEnterpriseToCommunityCommand to the join-enterprise-to-community path. Unlike most
 * sibling requests, it names no response class of its own.
 */
package com.taltevo.android.rest.enterprise;

import android.content.Context;

import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.enterprise.JoinEnterpriseToCommunityCommand;

public class JoinEnterpriseToCommunityRequest extends RestRequestBase {

    public JoinEnterpriseToCommunityRequest(Context context, JoinEnterpriseToCommunityCommand joinEnterpriseToCommunityComm) {
        super(context, joinEnterpriseToCommunityComm);

        setApi("/enterprise/joinEnterpriseToCommunity");
    }

}
