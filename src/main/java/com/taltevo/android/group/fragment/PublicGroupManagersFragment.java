/*
 * Shows every manager of one public group by fetching the members-in-role list one page at a time
 * until no next anchor comes back. onCreateView reads the group id from the hosting activity's
 * intent, builds an inline adapter over mManagers and requests the first page with a null anchor.
 * Each answer in onRestComplete clears the list when it is a first page, appends the page,
 * refreshes the total and, when a next anchor comes back, asks for that page. Loading therefore
 * runs as a chain of requests with no user action.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.group.ListMembersInRoleRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListMembersInRoleRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInRoleCommand;

import java.util.ArrayList;

/**
 * Shows the managers (member role 5) of one public group; every page is loaded in turn.
 */
public class PublicGroupManagersFragment extends BaseFragment implements RestCallback {

    /**
     * Written by actionActivity as an intent extra and read back from the activity's intent, not
     * from fragment arguments.
     */
    private static final String KEY_GROUP_ID = "group_id";
    /** The member role of a group's managers, as the member lists compare it. */
    private static final long ROLE_MANAGER = 5L;

    private long mGroupId;
    private TextView mTvTotalCount;
    /**
     * Shared with the adapter; it grows across pages and is cleared only when a first-page answer
     * arrives.
     */
    private ArrayList<GroupMemberDTO> mManagers = new ArrayList<>();
    private ArrayAdapter<GroupMemberDTO> mAdapter;

    public static void actionActivity(Context context, long groupId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PublicGroupManagersFragment.class.getName());
        intent.putExtra(KEY_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_uc_member_list"), null);
        setTitle(getString(Res.string(getActivity(), "public_group_managers_title")));
        // A missing extra gives group id 0.
        mGroupId = getActivity().getIntent().getLongExtra(KEY_GROUP_ID, 0L);
        mTvTotalCount = (TextView) view.findViewById(Res.id(getActivity(), "tv_total_count"));
        ListView listView = (ListView) view.findViewById(Res.id(getActivity(), "list_shots"));
        // Resource 0 is passed because getView inflates its own row layout.
        mAdapter = new ArrayAdapter<GroupMemberDTO>(getActivity(), 0, mManagers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are inflated only when no view can be reused; every field is set below,
                    // so a reused row keeps nothing from its last item.
                    convertView = LayoutInflater.from(getContext()).inflate(Res.layout(getContext(), "list_item_uc_member"), parent, false);
                }
                // tv_time is set to empty text on every row, which clears any value a reused row
                // held.
                GroupMemberDTO m = getItem(position);
                RequestManager.applyPortrait((CircleImageView) convertView.findViewById(Res.id(getContext(), "img_avatar")),
                        Res.drawable(getContext(), "default_avatar_person"), m.getMemberAvatarUrl());
                ((TextView) convertView.findViewById(Res.id(getContext(), "tv_display_name"))).setText(m.getMemberNickName());
                ((TextView) convertView.findViewById(Res.id(getContext(), "tv_time"))).setText("");
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GroupMemberDTO m = mAdapter.getItem(position);
                // Rows without a member id do not open a profile.
                if (m != null && m.getMemberId() != null) {
                    UserInfoFragment.actionActivity(getActivity(), m.getMemberId());
                }
            }
        });
        // A null anchor asks for the first page; onRestComplete requests the later pages.
        loadManagers(null);
        return view;
    }

    /**
     * A null pageAnchor means the first page; each call sends exactly one request, answered in
     * onRestComplete.
     */
    private void loadManagers(Long pageAnchor) {
        ListMemberInRoleCommand cmd = new ListMemberInRoleCommand();
        cmd.setGroupId(mGroupId);
        cmd.setRole(ROLE_MANAGER);
        cmd.setPageAnchor(pageAnchor);
        ListMembersInRoleRequest request = new ListMembersInRoleRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Other response types, and answers that arrive after the activity is gone, are dropped;
        // returning here also stops the page chain.
        if (!(response instanceof ListMembersInRoleRestResponse) || getActivity() == null) {
            return true;
        }
        ListMemberCommandResponse commandResponse = ((ListMembersInRoleRestResponse) response).getResponse();
        // The anchor of the request that produced this answer decides whether to start over; only
        // a first-page answer clears the list, so a reload does not duplicate rows.
        if (((ListMembersInRoleRequest) request).getRequestPageAnchor() == null) {
            mManagers.clear();
        }
        if (commandResponse != null && commandResponse.getMembers() != null) {
            mManagers.addAll(commandResponse.getMembers());
        }
        mAdapter.notifyDataSetChanged();
        // The count is updated after each page, so it grows while loading; for pages of 20 and 7
        // it shows 20, then 27.
        mTvTotalCount.setText(String.format(getString(Res.string(getActivity(), "uc_member_total_count")), mManagers.size()));
        // The next page is requested only after this one is answered, so pages arrive and are
        // appended in order.
        if (commandResponse != null && commandResponse.getNextPageAnchor() != null) {
            loadManagers(commandResponse.getNextPageAnchor());
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Returns false for every error; a failed page ends the chain and keeps the rows already
        // loaded.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
