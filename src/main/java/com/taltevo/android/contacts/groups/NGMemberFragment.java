/*
 * Shows the active members of one group in a paged list, lets the group's creator remove members,
 * and opens profiles, the dialer or the member chooser. Pages are requested by queryMember, and
 * their results arrive in onRestComplete. There they are added to memberList, which the inner
 * adapter reads directly. mNextPageAnchor carries the position of the next page between requests
 * and is set to null to reload from the start. A touch scroll that reaches the bottom asks for the
 * next page, unless the footer's state says a load is running or the end was reached. Delete mode
 * is one flag, read both by the item click handler and by each row as it binds.
 */
package com.taltevo.android.contacts.groups;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.ListMembersInStatusRequest;
import com.taltevo.android.rest.group.RevokeMemberRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoFragment;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListMembersInStatusRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;
import com.taltevo.rest.group.RevokeGroupMemberCommand;

import java.util.ArrayList;

/**
 * The fragment is its own listener for buttons, row clicks, REST callbacks and scrolling, so the
 * REST callbacks tell requests apart by the id set on each one before it is sent.
 */
public class NGMemberFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RestCallback, AbsListView.OnScrollListener {
    private ListView listView;
    private MyNGMemberAdapter adapter;
    private Button delButton;
    private Button addButton;
    /**
     * Members loaded so far, in the order the pages arrived; the adapter reads this list directly,
     * so each change is followed by notifyDataSetChanged.
     */
    private ArrayList<GroupMemberDTO> memberList = new ArrayList<>();
    /**
     * While true, rows show delete icons and an item click asks to remove the member instead of
     * opening a profile.
     */
    private boolean delMode;
    private static final String KEY_TARGET_GROUP_ID = "key_target_group_id";
    private long mGroupId;
    /**
     * Request ids, matched in onRestComplete, onRestError and onRestStateChanged to route each
     * result.
     */
    private static final int NET_JOB_ID_NC_MEMBER_DELETE = 1;
    private static final int NET_JOB_ID_NC_QUERY_MEMBER = 2;
    /**
     * Anchor taken from the last query response; null before a request means load the first page,
     * and null after a response means no further pages.
     */
    private Long mNextPageAnchor;
    /**
     * Set only by a touch drag, so onScroll calls that come from layout or data changes alone do
     * not load pages.
     */
    boolean isUserOperation = false;
    private GroupDTO mGroupDTO;
    private LoadingFooter mLoadingFooter;

    /**
     * Starts the generic FragmentLaunch host with this class's name; the group id is read back
     * from getArguments under the same key in onActivityCreated.
     */
    public static void action(Context context, long groupId){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", NGMemberFragment.class.getName());
        intent.putExtra(KEY_TARGET_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(Res.layout(getActivity(), "fragment_ng_member"), container, false);
        mLoadingFooter = new LoadingFooter(getActivity());
        listView = (ListView) root.findViewById(Res.id(getActivity(), "fragment_ng_member_list"));
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        delButton = (Button) root.findViewById(Res.id(getActivity(), "fragment_ng_member_del"));
        delButton.setOnClickListener(this);
        addButton = (Button) root.findViewById(Res.id(getActivity(), "fragment_ng_member_add"));
        addButton.setOnClickListener(this);
        adapter = new MyNGMemberAdapter();
        // The footer is added before setAdapter, which older platform versions require for footer
        // views; it sits one position past the last member.
        listView.addFooterView(mLoadingFooter.getView());
        listView.setAdapter(adapter);
        setTitle(getString(Res.string(getActivity(), "ng_all_members")));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getLong yields 0 when the argument is missing; mGroupId is set here, after onCreateView,
        // and is used by every request.
        mGroupId = getArguments().getLong(KEY_TARGET_GROUP_ID);
        mGroupDTO = GroupCacheSupport.getByGroupId(getActivity(), mGroupId);
        // The delete button stays visible only when the cached group names the current user as
        // creator; a missing cache entry or creator hides it.
        if(null == mGroupDTO || null == mGroupDTO.getCreatorUid() || (mGroupDTO.getCreatorUid().longValue() != LocalPreferences.getUid(getActivity()))){
            delButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again after returning from the chooser or a
        // profile screen. The request starts again from the first page.
        mNextPageAnchor = null;
        queryMember();
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up by resource name at run time, so they are compared with if
        // statements rather than used as switch cases.
        int mFragmentNgMemberDel = Res.id(TaltevoApp.getContext(), "fragment_ng_member_del");
        int mFragmentNgMemberAdd = Res.id(TaltevoApp.getContext(), "fragment_ng_member_add");
        if(v.getId() == mFragmentNgMemberDel){
            // Toggles delete mode and the button label, hides the add button while deleting, and
            // rebinds the rows so they show or hide their delete and call controls.
            if(delMode){
                delMode = false;
                delButton.setText("删除成员");
                addButton.setVisibility(View.VISIBLE);
            }else{
                delMode = true;
                delButton.setText("取消");
                addButton.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        }else if(v.getId() == mFragmentNgMemberAdd){
            // Passes the ids of members loaded so far; members on pages not yet fetched are not
            // included.
            ContactsMultiChoosenActivity.actionActivity(getActivity(), mGroupId, ContactsMultiChoosenActivity.ACTION_ADD_MEMBER, getAttachMemberIds());
        }
    }

    /**
     * Turns member ids into strings, skipping null entries and null ids; an empty or null list
     * gives an empty result, and members with ids 7 and 9 give "7" and "9".
     */
    private ArrayList<String> getAttachMemberIds(){
        ArrayList<String> ids = new ArrayList<>();
        if(null == memberList || 0 == memberList.size()){
            return ids;
        }

        for(GroupMemberDTO bean : memberList){
            if(null != bean && null != bean.getMemberId()){
                ids.add(bean.getMemberId().toString());
            }
        }

        return ids;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the loading footer lies past the member list and yields null here
        GroupMemberDTO member = (GroupMemberDTO) adapter.getItem(position);
        // Stops on the footer row and on members without an id.
        if(null == member || null == member.getMemberId()){
            return;
        }

        if(delMode){
            // The current user's own row does nothing in delete mode, matching the row binding
            // that hides its delete icon.
            if(member.getMemberId().longValue() != LocalPreferences.getUid(getActivity())){
                deleteMember(member);
            }
        }else{
            // Outside delete mode, the own row opens the profile editor and any other row opens
            // that member's info screen.
            if(member.getMemberId().longValue() == LocalPreferences.getUid(getActivity())){
                MyProfileEditorActivity.actionActivity(getActivity());
            }else{
                UserInfoFragment.actionActivity(getActivity(), member.getMemberId());
            }
        }
    }

    private void deleteMember(final GroupMemberDTO member){
        // Removal waits for confirmation; cancel only closes the dialog.
        ConfirmDialog dlg = new ConfirmDialog(getActivity(), Res.string(getActivity(), "button_delete"), Res.string(getActivity(),
                "dialog_delete_member_introduce"), new ConfirmDialog.OnConfirmClickedListener() {
            @Override
            public void onCancelClicked() {

            }

            @Override
            public void onConfirmClicked() {
                // The Long id is unboxed into delMember's long parameter; onItemClick has already
                // returned on a null id.
                delMember(member.getMemberId());
            }
        });
        dlg.show();
    }

    /**
     * Sends the revoke request with the DELETE id; on success onRestComplete reloads the list from
     * the first page instead of removing the row locally.
     */
    private void delMember(long memberId){
        RevokeGroupMemberCommand cmd = new RevokeGroupMemberCommand();
        cmd.setGroupId(mGroupId);
        cmd.setUserId(memberId);
        RevokeMemberRequest request = new RevokeMemberRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_NC_MEMBER_DELETE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Counts only memberList; the loading footer is managed by the ListView and is not one of
     * these items.
     */
    private class MyNGMemberAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return memberList == null ? 0 : memberList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null rather than throwing; with three members the
            // footer sits at position 3, so a click on it gets null.
            if(position < 0 || position >= memberList.size()){
                return null;
            }

            return memberList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change whenever the list reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new holder is inflated and stored in the tag only for new rows; recycled rows
            // reuse the holder from their tag.
            if(null == convertView){
                convertView = LayoutInflater.from(getActivity()).inflate(Res.layout(getActivity(), "fragment_ng_member_hor_avatar_name"), parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            GroupMemberDTO memberDTO = memberList.get(position);
            holder.setData(memberDTO);
            return convertView;
        }
    }

    /**
     * Caches a row's views and the member bound last, which the call click reads.
     */
    private class ViewHolder implements View.OnClickListener{
        View admin;
        NetworkImageView avatar;
        TextView phone;
        TextView dispaly;
        ImageView delete;
        RelativeLayout callLayout;
        ImageView imgCall;
        GroupMemberDTO bean;

        public ViewHolder(View itemView) {
            avatar = (NetworkImageView) itemView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_iv_avatar"));
            phone = (TextView) itemView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_tv_address"));
            dispaly = (TextView) itemView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_tv_display_name"));
            delete = (ImageView) itemView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_iv_delete_member"));
            admin = itemView.findViewById(Res.id(getActivity(), "fragment_ng_member_hor_iv_admin"));
            callLayout = (RelativeLayout) itemView.findViewById(Res.id(getActivity(), "icon_call"));
            imgCall = (ImageView) itemView.findViewById(Res.id(getActivity(), "img_call"));
        }

        public void setData(GroupMemberDTO memberDTO){
            // bean is replaced on every bind, so a click on a recycled row acts on the member it
            // currently shows.
            bean = memberDTO;
            if(null == bean){
                dispaly.setText("");
            }else{
                RequestManager.applyPortrait(avatar, Res.drawable(getActivity(), "default_avatar_person"), memberDTO.getMemberAvatarUrl());

                // An empty nickname hides the name line instead of showing blank text.
                if(Utils.isNullString(memberDTO.getMemberNickName())) {
                    dispaly.setVisibility(View.GONE);
                } else {
                    dispaly.setText(memberDTO.getMemberNickName());
                    dispaly.setVisibility(View.VISIBLE);
                }

                // In delete mode the call area is hidden and the delete icon appears on every row
                // but the current user's own.
                if(delMode){
                    callLayout.setVisibility(View.GONE);
                    if(memberDTO.getMemberId().longValue() == LocalPreferences.getUid(getActivity())){
                        delete.setVisibility(View.GONE);
                    }else{
                        delete.setVisibility(View.VISIBLE);
                    }
                }else{
                    delete.setVisibility(View.GONE);
                    callLayout.setVisibility(View.VISIBLE);
                }

                // The number is shown and dialing is enabled only when the private flag is present
                // and equals 0 and a phone number exists; a null flag is treated like a private
                // one. The enabled state of imgCall is what onClick checks later.
                if(null != memberDTO.getPhonePrivateFlag() && 0 == memberDTO.getPhonePrivateFlag().intValue() && !Utils.isNullString(memberDTO.getCellPhone())){
                    phone.setText(memberDTO.getCellPhone());
                    phone.setVisibility(View.VISIBLE);
                    imgCall.setEnabled(true);
                } else {
                    phone.setVisibility(View.GONE);
                    imgCall.setEnabled(false);
                }

                // The admin mark shows only on the row whose member id equals the creator id of
                // the cached group loaded in onActivityCreated; any null along the way hides it.
                admin.setVisibility((memberDTO.getMemberId() != null && mGroupDTO != null && mGroupDTO.getCreatorUid() != null && memberDTO.getMemberId().longValue() == mGroupDTO.getCreatorUid().longValue()) ? View.VISIBLE: View.GONE);
                setListener();
            }
        }

        private void setListener(){
            // Only the call area gets a listener here; clicks elsewhere on the row go to the
            // ListView's item listener.
            callLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int mIconCall = Res.id(TaltevoApp.getContext(), "icon_call");
            // A disabled call icon means the number is hidden, so a toast is shown instead of
            // dialing.
            if(v.getId() == mIconCall){
                if(bean != null){
                    if (imgCall.isEnabled()){
                        String tel = "tel:" + bean.getCellPhone();
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse(tel));
                        startActivity(intent);
                    } else {
                        ToastManager.showToastShort(NGMemberFragment.this.getContext(), Res.string(getActivity(), "toast_private_group_unopen_phone"));
                    }
                }
            }
        }
    }

    /**
     * Requests one page of ACTIVE members starting at mNextPageAnchor; a null anchor asks for the
     * first page.
     */
    private void queryMember(){
        ListMemberInStatusCommand cmd = new ListMemberInStatusCommand();
        cmd.setGroupId(mGroupId);
        cmd.setPageAnchor(mNextPageAnchor);
        cmd.setStatus(GroupMemberStatus.ACTIVE.getCode());
        ListMembersInStatusRequest request = new ListMembersInStatusRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_NC_QUERY_MEMBER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if(null == request){
            return false;
        }

        switch (request.getId()) {
            case NET_JOB_ID_NC_MEMBER_DELETE: {
                //刷新数据
                mNextPageAnchor = null;
                queryMember();
                return true;
            }

            case NET_JOB_ID_NC_QUERY_MEMBER:{
                // A null response leaves the list, the anchor and the footer as they were.
                if(null == response){
                    return true;
                }

                // The anchor the request was sent with decides whether this is a first page, not
                // the current field. For example, a reload after a delete was sent with null, so
                // the old rows are cleared before the new first page is added and the list is
                // replaced rather than extended.
                Long requestPageAnchor = ((ListMembersInStatusRequest) request).getRequestPageAnchor();
                if(null == requestPageAnchor){
                    memberList.clear();
                    adapter.notifyDataSetChanged();
                }

                ListMemberCommandResponse commandResponse = ((ListMembersInStatusRestResponse)response).getResponse();
                if(commandResponse != null && commandResponse.getMembers() != null) {
                    memberList.addAll(commandResponse.getMembers());
                    adapter.notifyDataSetChanged();
                }

                // A null response body or a null next anchor sets TheEnd, which stops onScroll
                // from asking for more; otherwise Idle allows the next page.
                mNextPageAnchor = commandResponse != null ? commandResponse.getNextPageAnchor() : null;
                if (mNextPageAnchor == null){
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }

                return true;
            }

            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Only query failures are handled here, by putting the footer into its error state; a
        // delete failure returns false.
        switch (request.getId()) {
            case NET_JOB_ID_NC_QUERY_MEMBER:{
                mLoadingFooter.setState(LoadingFooter.State.Error);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Query progress appears in the footer, while other requests such as a delete use the
        // fragment's progress display.
        switch (state) {
            case RUNNING:
                if(request.getId() == NET_JOB_ID_NC_QUERY_MEMBER){
                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                }else {
                    showProgress();
                }
                break;
            case DONE:
            case QUIT:
                if(request.getId() == NET_JOB_ID_NC_QUERY_MEMBER){
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                } else {
                    hideProgress();
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // States not listed here, such as fling, leave the flag as it was.
        switch (scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more only after a drag, when no load is running, the end has not been reached and
        // the last visible row reaches the end. totalItemCount includes the footer, so with 20
        // members it is 21, and a first visible row of 12 with 9 rows visible gives 21 and passes.
        if(isUserOperation && mLoadingFooter.getState() != LoadingFooter.State.Loading
                && mLoadingFooter.getState() != LoadingFooter.State.TheEnd
                && (firstVisibleItem+visibleItemCount >= totalItemCount)
                && totalItemCount != 0){
            // A null anchor means no next page, and an empty list leaves nothing to extend.
            if(null != mNextPageAnchor && adapter.getCount() > 0){
                // Clearing the flag before the request keeps further onScroll calls in the same
                // drag from sending a second query before the footer switches to Loading.
                isUserOperation = false;
                queryMember();
            }
        }
    }

}
