package com.taltevo.android.group;

import android.app.Activity;

import com.taltevo.android.rest.RequestHandler;
import com.taltevo.android.rest.group.RequestToJoinRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

/**
 * Group actions of a list screen: the screen sends the requests (call) and shows the progress;
 * each request goes out with a REST_ id that onComplete switches on.
 */
public abstract class GroupHandler extends RequestHandler implements RestCallback {

    public static final int REST_REQUEST_TO_JOIN = 1;

    public GroupHandler(Activity context) {
        super(context);
    }

    public void requestToJoin(GroupDTO group) {
        RequestToJoinGroupCommand cmd = new RequestToJoinGroupCommand();
        cmd.setGroupId(group.getId());
        cmd.setRequestText("");
        RequestToJoinRequest request = new RequestToJoinRequest(context, cmd, group);
        request.setId(REST_REQUEST_TO_JOIN);
        request.setRestCallback(this);
        call(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        onComplete(request, response);
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        return onError(request, errCode, errDesc);
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                progressShow();
                break;
            case QUIT:
            case DONE:
                progressHide();
                break;
            default:
                break;
        }
    }
}
