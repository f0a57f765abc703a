/*
 * Shows the paged list of active members of the group whose id arrives in the launching intent,
 * and lets the user open a member's profile. loadMembers sends a ListMembersInStatusRequest that
 * carries nextPageAnchor, and onRestComplete appends or replaces rows in mUCMembers, which the
 * adapter reads directly. The LoadingFooter state acts as the shared gate: loadMembers sends only
 * when it is Idle, and the REST callbacks move it through Loading, Idle, TheEnd and Error. A
 * touch-driven scroll that reaches the end of the list asks for the next page.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.ListMembersInStatusRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListMembersInStatusRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;

import java.util.ArrayList;
import java.util.List;

public class PublicGroupMemberListFragment extends BaseFragment implements RestCallback {

    /**
     * Intent extra key that actionActivity writes and parseArguments reads.
     */
    private static final String KEY_UC_ID = "uc_id";
    private LoadingFooter mLoadingFooter;
    private UCMemberAdapter mAdapter;
    private ListView mListView;
    private TextView mTvTotalCount;

    /**
     * Group id from the intent; it is 0 when the extra is missing.
     */
    private long mUcId;
    /**
     * Cached group, or null when it is not in the cache; when present, its member count is used as
     * the total instead of counting the loaded rows.
     */
    private GroupDTO mGroupDTO;

    /**
     * The adapter holds this same list object, so it is only ever changed in place and then
     * followed by notifyDataSetChanged.
     */
    private ArrayList<GroupMemberDTO> mUCMembers = new ArrayList<>();

    /**
     * Cursor sent with the next request; null asks for the first page, and a null value after a
     * response means there are no more pages.
     */
    private Long nextPageAnchor = null;

    /**
     * Starts FragmentLaunch as a new activity with this fragment's class name and the group id as
     * intent extras.
     */
    public static void actionActivity(Context context, long ucId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PublicGroupMemberListFragment.class.getName());
        intent.putExtra(KEY_UC_ID, ucId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_uc_member_list"), null);

        mTvTotalCount = (TextView) view.findViewById(Res.id(getActivity(), "tv_total_count"));
        mListView = (ListView) view.findViewById(Res.id(getActivity(), "list_shots"));

        setTitle(getString(Res.string(getActivity(), "uc_member_list_title")));
        // Must run before initViews, because initViews reads mGroupDTO for the count and its
        // loadMembers call sends mUcId.
        parseArguments();
        initViews();

        return view;
    }

    private void parseArguments() {
        mUcId = getActivity().getIntent().getLongExtra(KEY_UC_ID, 0L);
        mGroupDTO = GroupCacheSupport.getByGroupId(getActivity(),mUcId);
    }

    private void initViews() {
        // Shows the cached member count, or 0 when the group is not cached, until the first
        // response arrives.
        mTvTotalCount.setText(String.format(getString(Res.string(getActivity(), "uc_member_total_count")),
                mGroupDTO == null ? 0L : mGroupDTO.getMemberCount()));

        // add FooterView
        mLoadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter, which older Android versions require, and is not
        // selectable, so tapping it does not fire an item click.
        mListView.addFooterView(mLoadingFooter.getView(), null, false);

        mAdapter = new UCMemberAdapter(getActivity(), mUCMembers);
        mListView.setAdapter(mAdapter);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Footer rows have null data, so m is null for them and the click is ignored.
                GroupMemberDTO m = (GroupMemberDTO) mListView.getItemAtPosition(position);
                if (m != null && m.getMemberId() != null) {
                    // A tap on the signed-in user's own row opens the profile editor; any other
                    // member opens the user info screen.
                    if (m.getMemberId() == LocalPreferences.getUid(getActivity())) {
                        startActivity(new Intent(getActivity(), MyProfileEditorActivity.class));
                    } else {
                        UserInfoFragment.actionActivity(getActivity(), m.getMemberId());
                    }

                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Set only while the finger drags the list and cleared when the list goes idle; a
            // fling keeps the value from the drag that started it.
            private boolean isUserOperation;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        isUserOperation = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isUserOperation = true;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Ignores onScroll calls that come from layout changes or programmatic scrolling
                // rather than from the user.
                if (!isUserOperation) {
                    return;
                }
                if (mLoadingFooter.getState() == LoadingFooter.State.Loading
                        || mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }

                // Loads when the last visible row reaches the end, skipping a list that holds only
                // header and footer rows. For example, 20 members plus 1 footer give
                // totalItemCount 21, and first 14 with 7 visible gives 21 ≥ 21, so the next page
                // loads.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0
                        && totalItemCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()
                        && mAdapter.getCount() > 0) {
                    loadMembers();
                }
            }
        });


        // Requests the first page, because nextPageAnchor is still null here.
        loadMembers();

    }

    /**
     * Sends only when the footer is Idle. Loading, TheEnd and Error make the call do nothing,
     * which prevents overlapping requests.
     */
    private void loadMembers() {
        if (mLoadingFooter.getState() == LoadingFooter.State.Idle) {
            ListMemberInStatusCommand cmd = new ListMemberInStatusCommand();
            cmd.setGroupId(mUcId);
            cmd.setStatus(GroupMemberStatus.ACTIVE.getCode());
            cmd.setPageAnchor(nextPageAnchor);
            ListMembersInStatusRequest request = new ListMembersInStatusRequest(getActivity(), cmd);
            request.setRestCallback(this);
            executeRequest(request.call());

        }
    }

    /**
     * Merges one page into the list, then sets the footer to TheEnd or Idle depending on whether
     * another page exists.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        List<GroupMemberDTO> groupMemberDTOList = new ArrayList<>();
        // Unexpected or null responses are dropped and leave the list and footer as they are.
        if (response == null || !(response instanceof ListMembersInStatusRestResponse)) {
            return true;
        }
        ListMembersInStatusRestResponse restResponse = (ListMembersInStatusRestResponse) response;
        ListMemberCommandResponse commandResponse = restResponse.getResponse();

        // Anchor of the request that produced this response; null marks a first-page load, which
        // replaces the list rather than appending to it.
        Long requestPageAnchor = null;
        if (request != null && request instanceof ListMembersInStatusRequest) {
            requestPageAnchor = ((ListMembersInStatusRequest) request).getRequestPageAnchor();
        }
        if (commandResponse != null) {
            // Updated even when the member list is null, so a null anchor here ends paging.
            nextPageAnchor = commandResponse.getNextPageAnchor();
            if (commandResponse.getMembers() != null) {
                groupMemberDTOList.addAll(commandResponse.getMembers());
                // Without a cached group, the total is the rows already loaded plus this page on
                // later pages, or this page alone on the first page. For example, 20 loaded plus
                // 15 new shows 35.
                mTvTotalCount.setText(String.format(getString(Res.string(getActivity(), "uc_member_total_count")),
                        mGroupDTO == null
                                ? (requestPageAnchor == null ? 0 : mUCMembers.size()) + groupMemberDTOList.size()
                                : mGroupDTO.getMemberCount()));
            }
        }

        if (requestPageAnchor == null) {
            // A first-page response discards any earlier rows before the new page is added.
            mUCMembers.clear();
            mAdapter.notifyDataSetChanged();
        }

        mUCMembers.addAll(groupMemberDTOList);
        mAdapter.notifyDataSetChanged();
        // A null next anchor marks the list as complete, which stops scroll loading; otherwise the
        // footer returns to Idle so the next page can load.
        if (nextPageAnchor == null) {
            mLoadingFooter.setState(LoadingFooter.State.TheEnd);

        } else {
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Error also blocks loadMembers, so no further page is requested from scrolling.
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // RUNNING shows the loading footer, and QUIT or DONE reset it to Idle; any other state
        // leaves it unchanged.
        switch (state) {
            case RUNNING:
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;

            case QUIT:
            case DONE:
                mLoadingFooter.setState(LoadingFooter.State.Idle);
                break;
        }
    }

    class UCMemberAdapter extends BaseAdapter {
        /**
         * The constructor replaces this initial list with the fragment's mUCMembers.
         */
        private ArrayList<GroupMemberDTO> ucMembers = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context mContext;

        public UCMemberAdapter(Context context, ArrayList<GroupMemberDTO> ucMembers) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
            this.ucMembers = ucMembers;
        }

        @Override
        public int getCount() {
            return ucMembers.size();
        }

        @Override
        public GroupMemberDTO getItem(int position) {
            return ucMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is given and inflates a new row only when there
                // is none.
                convertView = mInflater.inflate(Res.layout(getActivity(), "list_item_uc_member"), parent, false);
            }

            Holder holder = getHolder(convertView);

            GroupMemberDTO m = getItem(position);
            if (m != null) {
                RequestManager.applyPortrait(holder.imgAvatar, Res.drawable(mContext, "default_avatar_person"), m.getMemberAvatarUrl());
                holder.tvDisplaName.setText(m.getMemberNickName());
                // Clears the time when there is no approval time, so a recycled row does not keep
                // an earlier member's time.
                if (m.getApproveTime() == null) {
                    holder.tvTime.setText("");
                } else {
                    holder.tvTime.setText(DateUtils.formatTime(m.getApproveTime().getTime(), mContext));
                }

            }
            return convertView;

        }

        /**
         * Builds the view lookups once per row view and keeps them in the view's tag for later
         * reuse.
         */
        public Holder getHolder(View view) {
            Holder holder = (Holder) view.getTag();
            if (holder == null) {
                holder = new Holder(view);
                view.setTag(holder);
            }
            return holder;
        }


        public class Holder {
            private CircleImageView imgAvatar;
            private TextView tvDisplaName;
            private TextView tvTime;

            public Holder(View view) {
                imgAvatar = (CircleImageView) view.findViewById(Res.id(mContext, "img_avatar"));
                tvDisplaName = (TextView) view.findViewById(Res.id(mContext, "tv_display_name"));
                tvTime = (TextView) view.findViewById(Res.id(mContext, "tv_time"));
            }
        }
    }

}
