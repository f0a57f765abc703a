/*
 * Shows the active members of one group in a paged list, lets an administrator remove members, and
 * lets the user invite contacts and households. Every network call reports back through this
 * fragment as its RestCallback, and the request id selects the branch in onRestComplete,
 * onRestError and onRestStateChanged. Paging depends on mNextPageAnchor and the footer state,
 * which gate the loads started from onScroll. The delMode flag is shared by the button handler,
 * the item click listener and every ViewHolder. Invitations send up to two requests, and the list
 * is refreshed only after both are counted as finished.
 */
package com.taltevo.android.contacts.groups;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.GroupCacheSupport;
import com.taltevo.android.contacts.widget.module.Contact;
import com.taltevo.android.group.utils.GroupUtils;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.group.InviteToJoinByFamilyRequest;
import com.taltevo.android.rest.group.InviteToJoinRequest;
import com.taltevo.android.rest.group.ListMembersInStatusRequest;
import com.taltevo.android.rest.group.RevokeMemberRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.user.profile.UserInfoActivity;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.ApartmentDTO;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.InviteToJoinGroupByFamilyCommand;
import com.taltevo.rest.group.InviteToJoinGroupCommand;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;
import com.taltevo.rest.group.ListMembersInStatusRestResponse;
import com.taltevo.rest.group.RevokeGroupMemberCommand;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PrivateGroupMemberFragment extends BaseFragment implements RestCallback, AbsListView.OnScrollListener {

    /**
     * Extra key written by action and read back in onActivityCreated; both sides must use the same
     * string.
     */
    private static final String KEY_TARGET_GROUP_ID = "key_target_group_id";

    /**
     * Starts the FragmentLaunch host, naming this class under "fragmentName" and passing the group
     * id. The id is later read with getArguments(), so these extras must reach the fragment as its
     * arguments.
     */
    public static void action(Context context, long groupId) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragmentName", PrivateGroupMemberFragment.class.getName());
        intent.putExtra(KEY_TARGET_GROUP_ID, groupId);
        context.startActivity(intent);
    }

    private long mGroupId;

    private ListView listView;
    MyNGMemberAdapter adapter;
    /**
     * Backing list for the adapter. It is cleared only when a first-page response arrives and is
     * appended to for later pages, so it keeps the server's page order.
     */
    ArrayList<GroupMemberDTO> memberList = new ArrayList<GroupMemberDTO>();
    Button delButton;
    Button addButton;
    /**
     * When true, row taps delete instead of opening a profile, rows show the delete icon and the
     * add button is hidden.
     */
    boolean delMode;

    private GroupDTO mGroupDTO;

    /**
     * Anchor of the next page as returned by the server. When sent, null asks for the first page;
     * after a response, null means there are no more pages.
     */
    private Long mNextPageAnchor;

    /**
     * 请注意 netJob Id;
     */
    //查找群成员。
    private static final int NET_JOB_ID_NC_QUERY_MEMBER = 2;
    /**
     * These job ids are the only way the shared callbacks tell requests apart, so each must stay
     * distinct.
     */
    private static final int NET_JOB_ID_NC_MEMBER_DELETE = 1;
    private static final int NET_JOB_ID_NC_MEMBER_INVITE_BY_USER = 3;
    private static final int NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY = 4;

    /**
     * 按用户、按家庭两个添加请求都结束后，才算添加完成。
     */
    private static final int mMaxAddRequestCount = 2;
    /**
     * Counts invitation branches that are finished, whether by success, error or being skipped for
     * having no ids; checkFinishAddMember waits until it reaches mMaxAddRequestCount.
     */
    private int mFinishedAddRequestCount = 0;
    /**
     * Set when households were invited; checkFinishAddMember then shows a hint dialog before
     * refreshing, instead of refreshing at once.
     */
    private boolean hasInviteApartment = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private LoadingFooter mLoadingFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_ng_member, container, false);
        mLoadingFooter = new LoadingFooter(getActivity());
        listView = (ListView) v.findViewById(R.id.fragment_ng_member_list);
        delButton = (Button) v.findViewById(R.id.fragment_ng_member_del);
        addButton = (Button) v.findViewById(R.id.fragment_ng_member_add);

        adapter = new MyNGMemberAdapter();

        // The footer is added before setAdapter, which older ListView versions require for footer
        // views. Its state shows loading, idle, error or end, and onScroll reads it.
        listView.addFooterView(mLoadingFooter.getView());
        listView.setAdapter(adapter);

        setTitle(getString(R.string.ng_all_members));

        initListeners();

        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached group is looked up only here, so a role change after the fragment starts does
        // not update the delete button.
        mGroupId = getArguments().getLong(KEY_TARGET_GROUP_ID);
        mGroupDTO = GroupCacheSupport.getByGroupId(getActivity(), mGroupId);

        //删除成员只有管理员才有权限。
        if (null == mGroupDTO) {
            delButton.setVisibility(View.GONE);
        } else {
            if (null == mGroupDTO.getMemberRole()) {
                delButton.setVisibility(View.GONE); //get member role failed;
            } else {
                if (mGroupDTO.getMemberRole() == 4L) { //4: administrator
                    //do nothing.
                } else {
                    delButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again from the first page on every resume.
        mNextPageAnchor = null;
        queryMember();
    }

    private void initListeners() {
        listView.setOnItemClickListener(mOnMildItemClickListener);
        listView.setOnScrollListener(this);
        setOnClickListener(delButton);
        setOnClickListener(addButton);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_ng_member_del:
                    // Leaving delete mode restores the button label and shows add again. Entering
                    // delete mode hides add, so adding and deleting cannot be mixed.
                    if (delMode) {
                        delMode = false;
                        delButton.setText("\u5220\u9664\u6210\u5458");
                        addButton.setVisibility(View.VISIBLE);
                    } else {
                        delMode = true;
                        delButton.setText("\u53d6\u6d88");
                        addButton.setVisibility(View.GONE);
                    }
                    // Needed because each ViewHolder reads delMode in setData to choose between
                    // the delete and call icons.
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.fragment_ng_member_add:
                    // Passes the ids of the members loaded so far, which covers only the pages
                    // already fetched. The chooser's result comes back in onActivityResult under
                    // REQUEST_ADD_MEMBER.
                    ContactsMultiChooseActivity.actionActivityForResult(PrivateGroupMemberFragment.this, REQUEST_ADD_MEMBER, getAttachMemberIds());
                    break;
            }
        }
    };

    private OnMildItemClickListener mOnMildItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItem returns null for positions past memberList, such as the loading footer, so a
            // tap on the footer stops here.
            GroupMemberDTO bean = (GroupMemberDTO) adapter.getItem(position);
            if (null == bean) {
                return;
            }
            if (bean.getMemberId() == null) {
                return;
            }
            if (delMode) {
                // In delete mode the current user and administrators cannot be removed, so taps on
                // them do nothing.
                if (bean.getMemberId().longValue() == LocalPreferences.getUid(getActivity())
                        || GroupUtils.isAdmin(bean)) {
                    return;
                }
                deleteMember(bean);
                return;
            } else {
                // Outside delete mode, the user's own row opens the profile editor; every other
                // row falls through to the user info screen.
                if (bean.getMemberId().longValue() == LocalPreferences.getUid(getActivity())) {
                    MyProfileEditorActivity.actionActivity(getActivity());
                    return;
                }
            }

            UserInfoActivity.actionActivity(getActivity(), bean.getMemberId());
        }
    };

    private void setOnClickListener(View v) {
        v.setOnClickListener(mMildClickListener);
    }

    /**
     * Returns the member ids as strings, skipping null entries and entries without a member id; an
     * empty or null list gives an empty result.
     */
    final ArrayList<String> getAttachMemberIds() {
        ArrayList<String> idList = new ArrayList<String>();
        if (null == memberList) {
            return idList;
        }
        if (memberList.size() > 0) {
            for (GroupMemberDTO member : memberList) {
                if (null == member) {
                    continue;
                }
                if (member.getMemberId() == null) {
                    continue;
                }
                idList.add(member.getMemberId().toString());
            }
        }
        return idList;
    }

    /**
     * Only the positive button calls delMember; the negative button just closes the dialog.
     */
    final void deleteMember(final GroupMemberDTO member) {
        new AlertDialog.Builder(getActivity()).setTitle(R.string.button_delete)
                .setMessage(R.string.dialog_delete_member_introduce)
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The Long member id is unboxed into delMember's long parameter.
                        delMember(member.getMemberId());
                    }
                }).create().show();
    }

    /**
     * Sends one revoke for this group under the delete job id. On completion, onRestComplete
     * reloads from the first page; an error falls to the default branch of onRestError, which
     * returns false.
     */
    private void delMember(final long aUserId) {
        RevokeGroupMemberCommand cmd = new RevokeGroupMemberCommand();
        cmd.setGroupId(mGroupId);
        cmd.setUserId(aUserId);

        RevokeMemberRequest request = new RevokeMemberRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_NC_MEMBER_DELETE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Asks for one page of ACTIVE members starting at mNextPageAnchor. Callers set the anchor to
     * null first for a full reload, while onScroll keeps it to fetch the next page.
     */
    private void queryMember() {
        ListMemberInStatusCommand cmd = new ListMemberInStatusCommand();
        cmd.setGroupId(mGroupId);
        cmd.setPageAnchor(mNextPageAnchor);
        cmd.setStatus(GroupMemberStatus.ACTIVE.getCode());
        ListMembersInStatusRequest request = new ListMembersInStatusRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_NC_QUERY_MEMBER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Update request result to caller.
     *
     * @param request:  the request.
     * @param response: the response return from request, maybe it's null.
     * @return if result is handled, return true.
     * if caller didn't care about the result, return false.
     */
    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A null request cannot be matched to a job, so it is reported as not handled.
        if (null == request) {
            return false;
        }

        switch (request.getId()) {
            case NET_JOB_ID_NC_MEMBER_DELETE:
                //刷新数据
                mNextPageAnchor = null;
                queryMember();
                return true;
            case NET_JOB_ID_NC_QUERY_MEMBER:
                if (null == response) {
                    return true;
                }
                //刷新数据
                Long requestPageAnchor = ((ListMembersInStatusRequest) request).getRequestPageAnchor();
                // A first-page response replaces the list: it is cleared here and filled below,
                // while later pages are only appended.
                if (null == requestPageAnchor) {
                    memberList.clear();
                    adapter.notifyDataSetChanged();
                }

                ListMemberCommandResponse responseDTO = ((ListMembersInStatusRestResponse) response).getResponse();
                if (null != responseDTO && null != responseDTO.getMembers()) {
                    memberList.addAll(responseDTO.getMembers());
                    adapter.notifyDataSetChanged();
                }

                // For example, a response whose next anchor is 37 leaves the footer Idle, so
                // scrolling to the end loads the page at 37. A null anchor sets TheEnd, and
                // onScroll stops loading.
                mNextPageAnchor = null == responseDTO ? null : responseDTO.getNextPageAnchor();
                if (mNextPageAnchor == null) {
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }
                return true;
            // Both invitation jobs count as finished here, then break out to return false.
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_USER:
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY:
                addFinishedAddRequestCount();
                checkFinishAddMember();
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // A query error sets the footer to Error. onScroll only skips Loading and TheEnd, so a
        // later scroll to the end retries when an anchor is set.
        boolean handled = true;
        switch (request.getId()) {
            case NET_JOB_ID_NC_QUERY_MEMBER:
                mLoadingFooter.setState(LoadingFooter.State.Error);
                break;
            // Failed invitations also count as finished, so one failed request does not keep the
            // add flow waiting.
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_USER:
            case NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY:
                addFinishedAddRequestCount();
                checkFinishAddMember();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Query requests show their activity in the footer; every other request, such as a delete
        // or an invitation, uses the fragment's progress indicator.
        switch (state) {
            case RUNNING:
                if (request.getId() == NET_JOB_ID_NC_QUERY_MEMBER) {
                    mLoadingFooter.setState(LoadingFooter.State.Loading);
                } else {
                    showProgress();
                }
                break;
            case IDEL:
                break;
            case QUIT:
            case DONE:
                if (request.getId() == NET_JOB_ID_NC_QUERY_MEMBER) {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                } else {
                    hideProgress();
                }
                break;
        }
    }

    /**
     * Adapter over memberList; getCount does not include the footer view that the ListView adds.
     */
    class MyNGMemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (null == memberList ? 0 : memberList.size());
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null rather than throwing; the item click listener
            // relies on this for footer taps.
            if (position < 0) {
                return null;
            }
            if (position < memberList.size()) {
                return memberList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (position < 0) {
                return 0;
            }
            if (position >= memberList.size()) {
                return 0;
            }
            // Falls back to 0 when the member has no id, so several rows can share id 0.
            if (memberList.get(position).getId() != null) {
                return memberList.get(position).getId();
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused, and the holder is kept in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ng_member_hor_avatar_name, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Indexes memberList directly; the ListView calls getView only for positions below
            // getCount.
            GroupMemberDTO bean = memberList.get(position);
            holder.setData(bean);
            return convertView;
        }
    }

    /**
     * Holds a row's views and the member last bound to it. The call-area listener reads bean at
     * click time, so on a recycled row it acts on the current member.
     */
    class ViewHolder {
        NetworkImageView avatar;
        TextView phone;
        TextView dispaly;
        ImageView delete;
        View admin;
        GroupMemberDTO bean;
        RelativeLayout callLayout;
        ImageView imgCall;

        public ViewHolder(View base) {
            avatar = (NetworkImageView) base.findViewById(R.id.fragment_ng_member_hor_iv_avatar);
            phone = (TextView) base.findViewById(R.id.fragment_ng_member_hor_tv_address);
            dispaly = (TextView) base.findViewById(R.id.fragment_ng_member_hor_tv_display_name);
            delete = (ImageView) base.findViewById(R.id.fragment_ng_member_hor_iv_delete_member);
            admin = base.findViewById(R.id.fragment_ng_member_hor_iv_admin);
            callLayout = (RelativeLayout) base.findViewById(R.id.icon_call);
            imgCall = (ImageView) base.findViewById(R.id.img_call);
        }

        /**
         * A null member only clears the name and returns, leaving the row's other views as they
         * were.
         */
        public void setData(GroupMemberDTO bean) {
            this.bean = bean;
            if (null == this.bean) {
                dispaly.setText("");
                return;
            }
            RequestManager.applyPortrait(avatar, R.drawable.default_avatar_person, bean.getMemberAvatarUrl());
            // An empty nickname hides the name view instead of showing an empty line.
            if (Utils.isNullString(bean.getMemberNickName())) {
                dispaly.setVisibility(View.GONE);
            } else {
                dispaly.setText(bean.getMemberNickName());
                dispaly.setVisibility(View.VISIBLE);
            }

            // In delete mode the call icon is made INVISIBLE, so it keeps its space, and
            // administrators get no delete icon because they cannot be removed.
            if (delMode) {
                imgCall.setVisibility(View.INVISIBLE);
                delete.setVisibility(GroupUtils.isAdmin(bean) ? View.GONE : View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
                imgCall.setVisibility(View.VISIBLE);
            }

            //the phone number is shown only when it is not marked private.
            if (null != bean.getPhonePrivateFlag() && bean.getPhonePrivateFlag() == 0) {
                // The call icon is enabled only when the private flag is exactly 0 and the cell
                // phone is not empty. The click handler checks this enabled state before dialling.
                if (!Utils.isNullString(bean.getCellPhone())) {
                    phone.setText(bean.getCellPhone());
                    phone.setVisibility(View.VISIBLE);
                    imgCall.setEnabled(true);
                } else {
                    phone.setVisibility(View.GONE);
                    imgCall.setEnabled(false);
                }
            } else {
                phone.setVisibility(View.GONE);
                imgCall.setEnabled(false);
            }
            admin.setVisibility(GroupUtils.isAdmin(bean) ? View.VISIBLE : View.GONE);

            // Setting the listener on every bind is enough, because its handler reads bean and
            // delMode each time it runs.
            setListener();
        }

        private void setListener() {
            callLayout.setOnClickListener(mMildClickListener);
        }

        private MildClickListener mMildClickListener = new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                switch (v.getId()) {
                    case R.id.icon_call:
                        if (bean == null) {
                            break;
                        }

                        // In delete mode a tap on the call area deletes the bound member unless
                        // they are an administrator, using the same confirmation as a row tap.
                        if (delMode) {
                            if (!GroupUtils.isAdmin(bean)) {
                                deleteMember(bean);
                            }
                        } else {
                            if (imgCall.isEnabled()) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call, so no call permission is needed.
                                String uri = "tel:" + bean.getCellPhone();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                                startActivity(intent);
                            } else {
                                // A disabled call icon means the number is hidden or missing, so a
                                // toast is shown instead.
                                ToastManager.showToastShort(getContext(), R.string.toast_private_group_unopen_phone);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Request code for the member chooser, checked only in onActivityResult.
     */
    private static final int REQUEST_ADD_MEMBER = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed chooser results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ADD_MEMBER: //user "invite_to_join_group"
                if (null == data) {
                    return;
                }
                // The chooser returns JSON lists under these two keys; Gson turns them into typed
                // lists using TypeToken.
                String contactsJson = data.getStringExtra("key_contact_choose_list");
                ArrayList<Contact> contacts = GsonHelper.newGson().fromJson(contactsJson, new TypeToken<ArrayList<Contact>>() {
                }.getType());

                String apartmentsJson = data.getStringExtra("key_apartment_choose_list");
                ArrayList<ApartmentDTO> apartments = GsonHelper.newGson().fromJson(apartmentsJson, new TypeToken<ArrayList<ApartmentDTO>>() {
                }.getType());

                inviteToJoinGroup(mGroupId, contacts, apartments);
                break;
        }
    }


    /**
     * Collects the non-null user ids from contacts and family ids from apartments, resets the
     * counter, then for each kind either sends a request or counts that branch as finished at
     * once. For example, 3 contacts and no apartments set the counter to 1 at once; the
     * invite-by-user completion makes it 2, and checkFinishAddMember reloads the list. With both
     * lists empty, no request is sent and nothing further happens.
     */
    public void inviteToJoinGroup(long groupId, ArrayList<Contact> contacts, ArrayList<ApartmentDTO> apartments) {
        // Reset before each batch, so only this batch's apartments decide whether the hint dialog
        // appears.
        hasInviteApartment = false;
        List<Long> userIds = new ArrayList<Long>();
        List<Long> familyIds = new ArrayList<Long>();

        for (Contact contact : contacts) {
            if (null == contact) {
                continue;
            }
            Long userId = contact.getId();
            if (null == userId) {
                continue;
            }
            userIds.add(userId);
        }

        for (ApartmentDTO apartment : apartments) {
            if (null == apartment) {
                continue;
            }
            Long familyId = apartment.getFamilyId();
            if (null == familyId) {
                continue;
            }
            familyIds.add(familyId);
        }

        //invoke interface.
        initAddMemberRequest();
        if (userIds.size() > 0) {
            inviteToJoin(groupId, userIds);
        } else {
            addFinishedAddRequestCount(); //无成员加入。
        }

        if (familyIds.size() > 0) {
            hasInviteApartment = true;
            inviteToJoinByFamily(groupId, familyIds);
        } else {
            addFinishedAddRequestCount(); //无家庭加入。
        }
    }

    public void inviteToJoin(long groupId, List<Long> userIds) {
        //invoke interface.
        InviteToJoinGroupCommand cmd = new InviteToJoinGroupCommand();
        cmd.setGroupId(groupId);
        // The invitation text comes from a string resource, so it follows the app's locale.
        cmd.setInvitationText(getString(R.string.ng_invite_join));
        cmd.setUserIds(userIds);

        InviteToJoinRequest request = new InviteToJoinRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_NC_MEMBER_INVITE_BY_USER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    public void inviteToJoinByFamily(long groupId, List<Long> familyIds) {
        //invoke interface.
        InviteToJoinGroupByFamilyCommand cmd = new InviteToJoinGroupByFamilyCommand();
        cmd.setGroupId(groupId);
        cmd.setFamilyIds(familyIds);

        InviteToJoinByFamilyRequest request = new InviteToJoinByFamilyRequest(getActivity(), cmd);
        request.setId(NET_JOB_ID_NC_MEMBER_INVITE_BY_FAMILY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * The reset must happen before any request is sent, so an increment from a quick callback is
     * not wiped. It is synchronized along with the increment.
     */
    private synchronized void initAddMemberRequest() {
        mFinishedAddRequestCount = 0;
    }

    private synchronized void addFinishedAddRequestCount() {
        mFinishedAddRequestCount++;
    }

    /**
     * Runs after each counted completion and goes on only once both branches are counted. Without
     * apartments it reloads at once; with apartments it shows a hint dialog and reloads only when
     * the user confirms.
     */
    private void checkFinishAddMember() {
        if (mFinishedAddRequestCount < mMaxAddRequestCount) {
            return;
        }
        // Hides the progress indicator shown while the invitation requests were running.
        hideProgress();
        if (!hasInviteApartment) {
            mNextPageAnchor = null;
            queryMember();
            return;
        }
        //通知用户已经提交:
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_add_apartment_2_private_group_hint)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mNextPageAnchor = null;
                        queryMember();
                    }
                }).show();
    }

    /**
     * True only from the start of a touch scroll until the list comes to rest. This way onScroll
     * loads more only for user scrolling, not for layout-driven scroll callbacks.
     */
    boolean isUserOperation = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                isUserOperation = true;
                break;
            case SCROLL_STATE_IDLE:
                isUserOperation = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the user has scrolled to the last item, no load is running,
        // more pages exist and the list is not empty. The footer is included in totalItemCount: 20
        // members plus the footer give 21, and a first visible item of 12 with 9 visible reaches
        // 21, so queryMember is sent with the stored anchor.
        if (!isUserOperation) {
            return;
        }
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }
        if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }
        if ((firstVisibleItem + visibleItemCount) < totalItemCount) {
            return;
        }
        if (totalItemCount == 0) {
            return;
        }
        if (mNextPageAnchor == null) {
            return;
        }
        if (adapter.getCount() <= 0) {
            return;
        }
        // Cleared so that further onScroll calls in the same gesture send no duplicate request
        // before the footer switches to Loading.
        isUserOperation = false;
        queryMember();
    }

}
