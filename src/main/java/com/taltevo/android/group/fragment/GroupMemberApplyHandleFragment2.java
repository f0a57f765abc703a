/*
 * Shows one applicant's request to join a group and lets a manager approve or reject it, reading
 * the current state from the server rather than from a cache. onViewCreated binds the views, reads
 * the group and member ids from the arguments and fires a snapshot request. The snapshot answer
 * fills in the portrait, name and outcome text and decides whether the two buttons appear. Clicks
 * go through the nested ApplyClickListener, which reaches back into the fragment through static
 * accessors. The approve or reject request reports to the same RestCallback, which tells it apart
 * from the snapshot by REST id. SwitchTables turns enum ordinals into the case numbers that both
 * switches use.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.RestConfigs;
import com.taltevo.android.rest.group.ApproveJoinRequest;
import com.taltevo.android.rest.group.RejectJoinRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.user.profile.UserInfoActivity;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.GetGroupMemberSnapshotRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.ApproveJoinGroupRequestCommand;
import com.taltevo.rest.group.GetGroupMemberSnapshotCommand;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.RejectJoinGroupRequestCommand;

/**
 * Shows one user's request to join a group (route "group/member-apply", with the extras groupId
 * and memberId) and lets the group's manager approve or reject it. The click listener is
 * ApplyClickListener and the switch tables are SwitchTables.
 */
public class GroupMemberApplyHandleFragment2 extends BaseFragment implements RestCallback {

    /**
     * Argument keys; the values may arrive as strings or as longs, and getLong accepts both.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_MEMBER_ID = "memberId";
    /**
     * Distinct ids let onRestComplete tell the snapshot answer, which updates the screen, apart
     * from approve and reject, which close it.
     */
    private static final int REST_ID_SNAPSHOT = 1;
    private static final int REST_ID_APPROVE = 2;
    private static final int REST_ID_REJECT = 3;

    private NetworkImageView mIvUserPortrait;
    private TextView mTvUserName;
    private TextView mTvApplyContent;
    private Button mBtnAgree;
    private Button mBtnRefuse;
    /**
     * Parsed once in onViewCreated and sent with every request; each is 0 when its key is absent.
     */
    private long mGroupId;
    private long mMemberId;

    public static void actionActivity(Context context, Bundle bundle) {
        FragmentLaunch.launch(context, GroupMemberApplyHandleFragment2.class.getName(), bundle);
    }

    /** The applicant's uid, read by the portrait click. */
    static long memberIdOf(GroupMemberApplyHandleFragment2 fragment) {
        return fragment.mMemberId;
    }

    /** Approves (true) or rejects (false) the request. */
    static void handleApply(GroupMemberApplyHandleFragment2 fragment, boolean agree) {
        fragment.handle(agree);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enterprise_member_apply_handle, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("申请");
        mBtnAgree = (Button) findViewById(R.id.notice_apply_btn_agree);
        mBtnRefuse = (Button) findViewById(R.id.notice_apply_btn_refuse);
        mTvUserName = (TextView) findViewById(R.id.apply_item_user_name);
        mIvUserPortrait = (NetworkImageView) findViewById(R.id.apply_item_portrait);
        mTvApplyContent = (TextView) findViewById(R.id.apply_item_content);
        // One listener serves all three views and tells them apart by view id.
        View.OnClickListener listener = new ApplyClickListener(this);
        mBtnAgree.setOnClickListener(listener);
        mBtnRefuse.setOnClickListener(listener);
        mIvUserPortrait.setOnClickListener(listener);

        // Must be read before the snapshot command is built and before any click, because handle
        // sends these same fields.
        mGroupId = getLong(getArguments(), KEY_GROUP_ID);
        mMemberId = getLong(getArguments(), KEY_MEMBER_ID);
        // Asks the server for this member's snapshot under REST_ID_SNAPSHOT with this fragment as
        // callback; the button visibility is decided only when the answer returns.
        GetGroupMemberSnapshotCommand cmd = new GetGroupMemberSnapshotCommand();
        cmd.setGroupId(mGroupId);
        cmd.setMemberId(mMemberId);
        // Tagged with this fragment, so BaseFragment cancels it when the view goes.
        RestConfigs.executeCommand(getActivity(), cmd, this, REST_ID_SNAPSHOT, this);
    }

    /** Route extras come as strings, extras put by code as longs. */
    private static long getLong(Bundle args, String key) {
        // String.valueOf turns a String or a Long extra into the same text, so "42" and 42L both
        // give 42. A null bundle or missing key gives 0, and text that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        Object value = args == null ? null : args.get(key);
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }

    /**
     * Both branches fill their command with the same group and user ids, so approve and reject
     * differ only in command, request class and REST id.
     */
    private void handle(boolean agree) {
        RestRequestBase request;
        if (agree) {
            ApproveJoinGroupRequestCommand cmd = new ApproveJoinGroupRequestCommand();
            cmd.setGroupId(mGroupId);
            cmd.setUserId(mMemberId);
            request = new ApproveJoinRequest(getActivity(), cmd);
            request.setId(REST_ID_APPROVE);
        } else {
            RejectJoinGroupRequestCommand cmd = new RejectJoinGroupRequestCommand();
            cmd.setGroupId(mGroupId);
            cmd.setUserId(mMemberId);
            request = new RejectJoinRequest(getActivity(), cmd);
            request.setId(REST_ID_REJECT);
        }
        // Set after the branch so that either request reports to this fragment.
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /** Buttons only while the request waits for approval; a handled one shows its outcome. */
    private void updateUI(GroupMemberDTO member) {
        RequestManager.applyPortrait(mIvUserPortrait, R.color.bg_transparent, R.drawable.default_avatar_person, member.getMemberAvatarUrl());
        mTvUserName.setText(member.getMemberNickName());
        // A null status skips the switch, which leaves the content text empty and both buttons
        // hidden.
        GroupMemberStatus status = GroupMemberStatus.fromCode(member.getMemberStatus());
        int outcome = 0;
        boolean waiting = false;
        if (status != null) {
            // Case numbers come from SwitchTables: 1 ACTIVE, 2 REJECT, 3 WAITING_FOR_APPROVAL, 4
            // WAITING_FOR_ACCEPTANCE, and an unmapped status reads 0 and takes the default. For
            // example, WAITING_FOR_APPROVAL maps to 3, which sets waiting and keeps outcome at 0,
            // so the content is empty and both buttons show.
            switch (SwitchTables.$SwitchMap$com$taltevo$rest$group$GroupMemberStatus[status.ordinal()]) {
                case 1:
                    outcome = R.string.notice_apply_agree_done;
                    break;
                case 2:
                    outcome = R.string.notice_apply_refuse_done;
                    break;
                case 3:
                    waiting = true;
                    break;
                case 4:
                    outcome = R.string.notice_apply_unhandle;
                    break;
                default:
                    break;
            }
        }
        // outcome 0 stands for no text, so it is tested before getString is called.
        mTvApplyContent.setText(outcome == 0 ? "" : getString(outcome));
        mBtnAgree.setVisibility(waiting ? View.VISIBLE : View.GONE);
        mBtnRefuse.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The snapshot answer only refreshes the screen; isAdded drops an answer that arrives
        // after the fragment has left its activity.
        if (request.getId() == REST_ID_SNAPSHOT) {
            GroupMemberDTO member = ((GetGroupMemberSnapshotRestResponse) response).getResponse();
            if (member != null && isAdded()) {
                updateUI(member);
            }
            return true;
        }
        // Any other id is approve or reject: the user gets a success toast, then the activity
        // closes.
        ToastManager.toast(getActivity(), R.string.toast_do_success);
        getActivity().finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Returns false for every request, the snapshot included, and leaves the screen as it was.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The table maps RUNNING to 1, DONE to 2 and QUIT to 3, so DONE and QUIT both hide
        // progress and any other state does nothing.
        switch (SwitchTables.$SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[state.ordinal()]) {
            case 1:
                showProgress();
                break;
            case 2:
            case 3:
                hideProgress();
                break;
            default:
                break;
        }
    }

    /**
     * Portrait click opens the applicant's profile; agree and refuse both go through the same
     * handleApply call with a flag.
     */
    static class ApplyClickListener extends MildClickListener {
        /**
         * Set once in the constructor; every click reads the fragment's activity and member id
         * through it.
         */
        final GroupMemberApplyHandleFragment2 fragment;

        /**
         * Holds the fragment so its activity and helpers can be reached from clicks.
         */
        ApplyClickListener(GroupMemberApplyHandleFragment2 fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onMildClick(View v) {
            // Only the three views registered in onViewCreated are matched; any other id is
            // ignored.
            int id = v.getId();
            if (id == R.id.apply_item_portrait) {
                UserInfoActivity.actionActivity(fragment.getActivity(), GroupMemberApplyHandleFragment2.memberIdOf(fragment));
            } else if (id == R.id.notice_apply_btn_agree) {
                GroupMemberApplyHandleFragment2.handleApply(fragment, true);
            } else if (id == R.id.notice_apply_btn_refuse) {
                GroupMemberApplyHandleFragment2.handleApply(fragment, false);
            }
        }
    }

    /**
     * Maps enum ordinals to small switch case numbers, so switches keep working when the enums gain or
     * reorder constants.
     */
    static class SwitchTables {
        /**
         * Both arrays are indexed by ordinal; slots left at 0 match no case label and fall to the
         * default branch.
         */
        static final int[] $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState;
        static final int[] $SwitchMap$com$taltevo$rest$group$GroupMemberStatus;

        static {
            // Enum constants missing at runtime are simply left unmapped
            $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState = new int[RestRequestBase.RestState.values().length];
            // NoSuchFieldError is caught so a constant missing from the enum leaves only that slot
            // unmapped instead of failing class loading.
            try {
                // The numbers set here are the case labels that onRestStateChanged switches on.
                $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.RUNNING.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.DONE.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$taltevo$android$volley$vendor$RestRequestBase$RestState[RestRequestBase.RestState.QUIT.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }

            // Member status cases are 1 to 4; these numbers must match the case labels in the switch
            // that reads this table.
            $SwitchMap$com$taltevo$rest$group$GroupMemberStatus = new int[GroupMemberStatus.values().length];
            // The table is sized from values(), so every status has a slot, and constants not set
            // below keep 0.
            try {
                $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.ACTIVE.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.REJECT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.WAITING_FOR_APPROVAL.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                $SwitchMap$com$taltevo$rest$group$GroupMemberStatus[GroupMemberStatus.WAITING_FOR_ACCEPTANCE.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
        }
    }
}
