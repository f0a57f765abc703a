/*
 * Posts a join-group command to "/group/requestToJoin" and parses a string response. After the
 * background result arrives, any group passed in gets a member status chosen by whether it needs
 * verification, and is written to the group cache.
 */
package com.taltevo.android.rest.group;

import android.content.Context;

import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.group.utils.ClubHelper;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.StringRestResponse;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.RequestToJoinGroupCommand;

/**
 * 用户申请加入群组，成功后将本地缓存的群组标记为已加入；需审核的群组标记为等待审核.
 */
public class RequestToJoinRequest extends RestRequestBase {

    /**
     * Null when built with the two-argument constructor, which makes onBackgroundResult skip the
     * status change and the cache write.
     */
    private GroupDTO groupDTO;

    /** Without the group: the caller refreshes it itself, no cache is marked. */
    public RequestToJoinRequest(Context context, RequestToJoinGroupCommand command) {
        this(context, command, null);
    }

    public RequestToJoinRequest(Context context, RequestToJoinGroupCommand command, GroupDTO groupDTO) {
        super(context, command);
        this.groupDTO = groupDTO;
        setApi("/group/requestToJoin");
        setResponseClazz(StringRestResponse.class);
    }

    @Override
    protected void onBackgroundResult() {
        super.onBackgroundResult();
        if (groupDTO == null) {
            return;
        }
        // This mutates the caller's own GroupDTO object, so the caller sees the new status too.
        groupDTO.setMemberStatus(ClubHelper.isNeedVerify(groupDTO)
                ? GroupMemberStatus.WAITING_FOR_APPROVAL.getCode() : GroupMemberStatus.ACTIVE.getCode());
        GroupCacheSupport.update(getContext(), groupDTO);
    }
}
