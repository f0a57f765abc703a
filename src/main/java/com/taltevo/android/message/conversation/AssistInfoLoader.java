/*
 * Fetches user, group-member and group snapshots over REST and writes their names and avatar URLs
 * into the shared AssistInfoProvider, under keys scoped to one session. The refresh methods send
 * requests tagged with a request-kind constant, and onRestComplete switches on that id to pick the
 * matching save method. Each save writes a name entry and an avatar entry, then calls the listener
 * once if either stored value changed. After destroy, pending requests are cancelled, new
 * refreshes are ignored and the listener is no longer called.
 */
package com.taltevo.android.message.conversation;

import android.content.Context;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.message.conversation.data.AssistInfo;
import com.taltevo.android.rest.RestConfigs;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.group.GetGroupMemberSnapshotRestResponse;
import com.taltevo.group.GetRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GetGroupCommand;
import com.taltevo.rest.group.GetGroupMemberSnapshotCommand;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.user.GetUserSnapshotInfoCommand;
import com.taltevo.rest.user.UserInfo;
import com.taltevo.user.GetUserSnapshotInfoRestResponse;

/**
 * 名称缓存管家
 */

public class AssistInfoLoader implements RestCallback {
    private Context context;
    private boolean isDestroy;
    private AssistInfoProvider assistInfoProvider;
    private OnAssistInfoListener listener;
    private String sessionIdentifier;
    /**
     * One shared object passed as the tag of every request this loader sends and to cancelAll in
     * destroy, so all of them are cancelled together.
     */
    private Byte[] requestTag = new Byte[1];

    /**
     * Request ids passed to executeCommand and read back through getId in onRestComplete to choose
     * the response type to cast to, so they must stay distinct.
     */
    private static final int USER = 1;
    private static final int USER_IN_GROUP = 2;

    private static final int GROUP = 3;

    public interface OnAssistInfoListener {
        void onChanged();
    }

    public AssistInfoLoader(Context context, String sessionIdentifier) {
        this.context = context;
        this.sessionIdentifier = sessionIdentifier;

        this.assistInfoProvider = TaltevoApp.getUserMessageApp().getAssistInfoProvider();
    }

    public void setListener(OnAssistInfoListener listener) {
        this.listener = listener;
    }


    /**
     * Does nothing after destroy, so a response that arrives late is still saved into the provider
     * but the listener is not called.
     */
    private void notifyChanged() {
        if (isDestroy) {
            return;
        }

        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Nothing clears this flag again, so once destroyed the loader ignores every later refresh.
     */
    public void destroy() {
        isDestroy = true;
        RestRequestManager.cancelAll(requestTag);
    }

    /**
     * With a group id the member's snapshot within that group is requested (USER_IN_GROUP),
     * otherwise the plain user snapshot (USER). Both are stored under the same user/name and
     * user/avatar keys, so the response that arrives last wins for this session.
     */
    public void refreshUserInfo(Long userID, Long groupID) {
        if (isDestroy) {
            return;
        }

        if (userID == null) {
            return;
        }

        if (groupID == null) {
            GetUserSnapshotInfoCommand _command = new GetUserSnapshotInfoCommand();
            _command.setUid(userID);
            RestConfigs.executeCommand(context, _command, this, USER, requestTag);
        } else {
            GetGroupMemberSnapshotCommand _command = new GetGroupMemberSnapshotCommand();
            _command.setGroupId(groupID);
            _command.setMemberId(userID);
            RestConfigs.executeCommand(context, _command, this, USER_IN_GROUP, requestTag);
        }
    }

    public void refreshGroupInfo(Long groupID) {
        if (isDestroy) {
            return;
        }

        if (groupID == null) {
            return;
        }

        GetGroupCommand _command = new GetGroupCommand();
        _command.setGroupId(groupID);
        RestConfigs.executeCommand(context, _command, this, GROUP, requestTag);
    }

    @Override
    public void onRestStateChanged(RestRequestBase restRequestBase, RestRequestBase.RestState restState) {

    }

    /**
     * Returns false only for a null response, and an unknown id is accepted and ignored. The casts
     * assume each id was sent with the matching command in the refresh methods.
     */
    @Override
    public boolean onRestComplete(RestRequestBase restRequestBase, RestResponseBase restResponseBase) {
        if (restResponseBase == null) {
            return false;
        }

        switch (restRequestBase.getId()) {
            case USER:
                saveUser((GetUserSnapshotInfoRestResponse) restResponseBase);
                break;
            case USER_IN_GROUP:
                saveUserInGroup((GetGroupMemberSnapshotRestResponse) restResponseBase);
                break;
            case GROUP:
                saveGroup((GetRestResponse) restResponseBase);
                break;
            default:
                break;
        }
        return true;
    }

    private void saveUserInGroup(GetGroupMemberSnapshotRestResponse restResponse) {
        if (restResponse.getResponse() == null) {
            return;
        }

        // The same AssistInfo is reused for both saves, with only tagKey and tagValue changed.
        // Because |= always evaluates its right side, both saveInfo calls run even after the first
        // reports a change, so the listener fires at most once per response. Example: member 42
        // gets the keys user/name/42 and user/avatar/42.
        boolean dirty = false;
        Long userID = restResponse.getResponse().getMemberId();
        AssistInfo assistInfo = new AssistInfo();
        assistInfo.sessionIdentifier = sessionIdentifier;

        assistInfo.tagKey = "user/name/" + userID;
        assistInfo.tagValue = restResponse.getResponse().getMemberNickName();
        dirty |= assistInfoProvider.saveInfo(assistInfo);

        assistInfo.tagKey = "user/avatar/" + userID;
        assistInfo.tagValue = restResponse.getResponse().getMemberAvatarUrl();
        dirty |= assistInfoProvider.saveInfo(assistInfo);
        if (dirty) {
            notifyChanged();
        }
    }

    private void saveGroup(GetRestResponse restResponse) {
        GroupDTO response = restResponse.getResponse();
        // Responses with no group or no group id are dropped before anything is saved.
        if (response == null || response.getId() == null) {
            return;
        }

        boolean dirty = false;
        AssistInfo assistInfo = new AssistInfo();
        assistInfo.sessionIdentifier = sessionIdentifier;

        assistInfo.tagKey = "group/name/" + response.getId();
        assistInfo.tagValue = response.getName();
        dirty |= assistInfoProvider.saveInfo(assistInfo);

        assistInfo.tagKey = "group/avatar/" + response.getId();
        assistInfo.tagValue = response.getAvatarUrl();
        dirty |= assistInfoProvider.saveInfo(assistInfo);

        if (dirty) {
            notifyChanged();
        }
    }

    private void saveUser(GetUserSnapshotInfoRestResponse restResponse) {
        UserInfo response = restResponse.getResponse();
        if (response == null) {
            return;
        }

        boolean dirty = false;
        AssistInfo assistInfo = new AssistInfo();
        assistInfo.sessionIdentifier = sessionIdentifier;

        assistInfo.tagKey = "user/name/" + response.getId();
        assistInfo.tagValue = response.getNickName();
        dirty |= assistInfoProvider.saveInfo(assistInfo);

        assistInfo.tagKey = "user/avatar/" + response.getId();
        assistInfo.tagValue = response.getAvatarUrl();
        dirty |= assistInfoProvider.saveInfo(assistInfo);

        if (dirty) {
            notifyChanged();
        }
    }

    /**
     * Errors are swallowed: cached values stay as they were and the listener is not called.
     */
    @Override
    public boolean onRestError(RestRequestBase restRequestBase, int errorCode, String errDesc) {
        return true;
    }
}
