/*
 * Shows the active private groups from the local group cache in a list and, when one is tapped,
 * sends a request inviting a single user to that group. The invitee id is read from the hosting
 * activity's intent in onCreateView before the views are built. onViewCreated then fills the
 * shared groupList, which the adapter was already bound to, so the adapter shows the rows once it
 * is notified. The fragment is its own REST callback: state changes toggle the progress indicator,
 * success shows a toast and closes the activity, and an error shows a failure toast.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.contacts.groups.adapter.NCListAdapter;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.group.InviteToJoinRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupPrivacy;
import com.taltevo.rest.group.InviteToJoinGroupCommand;

import java.util.ArrayList;
import java.util.Collections;

public class GroupMemberInviteFragment extends BaseFragment implements AdapterView.OnItemClickListener, RestCallback {

    /**
     * Intent extra key for the id of the user to invite; actionActivity writes it and
     * parseArguments reads it.
     */
    private static final String KEY_USERID_TO_INVITE = "key_userid_to_invite";

    private ListView mListView;
    private NCListAdapter mAdapter;

    /**
     * Stays 0 when the extra is missing, because parseArguments uses 0 as the default, and that 0
     * is then sent as the invitee id.
     */
    private long mUserIdToInvite = 0;

    /**
     * Puts the invitee id in a bundle; a null userIdToInvite throws on unboxing in putLong.
     */
    public static void actionActivity(Context context, Long userIdToInvite) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_USERID_TO_INVITE, userIdToInvite);

        FragmentLaunch.launch(context, GroupMemberInviteFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_list_container"), container, false);
        setTitle("邀请加入圈");
        // parseArguments must run before any invite is sent. initViews must run before initData,
        // which notifies the adapter that initViews creates.
        parseArguments();
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The same list instance is handed to the adapter in initViews, so list positions map
     * one-to-one to its indices.
     */
    private ArrayList<GroupDTO> groupList = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against an out-of-range position. Such a tap, or a null entry, falls through to
        // the failure toast instead of sending a request.
        if (groupList != null && position >= 0 && position < groupList.size()) {
            GroupDTO groupDTO = groupList.get(position);
            if (groupDTO != null) {
                inviteToJoin(groupDTO.getId());
                return;
            }
        }
        ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_group_invite_fail"));
    }

    private void parseArguments() {
        // Reads from the activity intent, not getArguments(); an absent extra gives 0.
        mUserIdToInvite = getActivity().getIntent().getLongExtra(KEY_USERID_TO_INVITE, 0);
    }

    private void initViews(View view) {
        mListView = (ListView) view.findViewById(Res.id(getActivity(), "list"));
        mAdapter = new NCListAdapter(getActivity(), groupList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
        // Appends rather than replaces, so running initData a second time would duplicate every
        // row.
        groupList.addAll(GroupCacheSupport.getActiveGroup(getActivity(), GroupPrivacy.PRIVATE));
        mAdapter.notifyDataSetChanged();

        if (groupList != null && groupList.size() == 0) {
        }
    }

    public void inviteToJoin(long groupId) {
        InviteToJoinGroupCommand cmd = new InviteToJoinGroupCommand();
        cmd.setGroupId(groupId);
        // The invitation text comes from the ng_invite_join string resource.
        cmd.setInvitationText(getActivity().getString(Res.string(getActivity(), "ng_invite_join")));
        // The command takes a list, but here it always holds exactly the one invitee.
        cmd.setUserIds(Collections.singletonList(mUserIdToInvite));
        InviteToJoinRequest request = new InviteToJoinRequest(getActivity(), cmd);
        request.setRestCallback(this);
        // The result arrives later through the three RestCallback methods below.
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Every completion counts as success, whatever the response contains.
        ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_invite_success"));
        getActivity().finish();
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        ToastManager.showToastShort(getActivity(), Res.string(getActivity(), "toast_group_invite_fail"));
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows the progress indicator, DONE and QUIT both hide it, and other states are
        // ignored.
        switch (state){
            case RUNNING:
                showProgress();
                break;
            case DONE:
            case QUIT:
                hideProgress();
                break;
        }
    }
}
