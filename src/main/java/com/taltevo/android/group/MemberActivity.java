/*
 * Shows the active members of one group in a sectioned, paged list, with a search header and a
 * loading footer. onCreate reads the group id, role and transfer flag from the intent, builds the
 * list, and requests the first page with a null anchor. onRestComplete turns a first page into
 * section headers, each followed by its member rows, and appends later pages as plain rows. The
 * next-page anchor it stores is what onScroll sends when a user-driven drag reaches the bottom.
 * The footer state (Idle, Loading, TheEnd) gates those requests, and isLoadMore, set just before a
 * request, decides how the reply is merged.
 */
package com.taltevo.android.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.group.adapter.MemberAdapter;
import com.taltevo.android.group.common.ClubConstant;
import com.taltevo.android.group.model.MemberItem;
import com.taltevo.android.rest.group.ListMembersInStatusRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;
import com.taltevo.rest.group.ListMembersInStatusRestResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 群组成员列表界面
 *
 */
public class MemberActivity extends BaseFragmentActivity implements RestCallback, AbsListView.OnScrollListener {

    private static final String TAG = MemberActivity.class.getSimpleName();
    private Long groupId;
    private Long appRole;
    /**
     * When true, sections come from ClubConstant.ADMIN_USER_GROUPS and the creator section is
     * never shown; the flag is also passed to the adapter and the search screen.
     */
    private boolean isTransfer;
    private MemberAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is changed in place so the adapter keeps the same
     * reference, then refreshed via notifyDataSetChanged.
     */
    private ArrayList<MemberItem> items = new ArrayList<>();

    /**
     * Per-role buckets filled from a reply and copied into items under their header; the creator
     * and admin buckets are emptied only when a first page arrives.
     */
    private ArrayList<MemberItem> creatorItems = new ArrayList<>();
    private ArrayList<MemberItem> adminItems = new ArrayList<>();
    private ArrayList<MemberItem> userItems = new ArrayList<>();

    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    /**
     * Replaced by each reply's next anchor; a null value after a reply means there are no more
     * pages, which the footer shows as TheEnd.
     */
    private Long mPageAnchor = null;// 锚点, 第一页通过锚点请求的null
    /**
     * True only while the finger drags the list, so onScroll ignores calls caused by layout or
     * flinging and fires at most one load per drag.
     */
    private boolean mIsUserOperation = false;
    /**
     * Read by onRestComplete to choose between building sections and appending rows; onScroll sets
     * it just before its request.
     */
    private boolean isLoadMore = false;// 是否为加载更多

    /**
     * groupId and appRole go in as boxed Longs, that is as Serializable extras, under the keys
     * parseArguments reads back.
     */
    public static void actionActivity(Context context, Long groupId, Long appRole/*应用层角色*/, boolean isTransfer) {
        Intent intent = new Intent(context, MemberActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("member_role", appRole);
        intent.putExtra("is_transfer", isTransfer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        parseArguments();
        initView();
        // mPageAnchor is still null here, so the reply is treated as a first page and replaces all
        // lists.
        listMembersInStatus(mPageAnchor);
    }

    private void parseArguments() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        // Cast back from Serializable because actionActivity stored boxed Longs; a missing extra
        // leaves the field null.
        groupId = (Long) intent.getSerializableExtra("group_id");
        appRole = (Long) intent.getSerializableExtra("member_role");
        isTransfer = intent.getBooleanExtra("is_transfer", false);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.pinned_section_list_view);
        mListView.setOnScrollListener(this);
        mAdapter = new MemberAdapter(this, this, items);
        // setParams must run after construction so rows know the transfer mode and role before the
        // first layout.
        mAdapter.setParams(isTransfer, appRole);
        mListView.setAdapter(mAdapter);
        mLoadingFooter = new LoadingFooter(MemberActivity.this);
        mListView.addFooterView(mLoadingFooter.getView());

        final View view = LayoutInflater.from(this).inflate(R.layout.layout_search_frame, null);
        LinearLayout layoutSearch = (LinearLayout) view.findViewById(R.id.layout_search);
        // Added as a non-selectable header, so it is included in the header count that onScroll
        // checks.
        mListView.addHeaderView(view, null, false);

        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // putLong unboxes groupId and appRole, so both must be non-null when the search
                // frame is tapped.
                bundle.putLong("group_id",groupId);
                bundle.putLong("member_role", appRole);
                bundle.putBoolean("is_transfer", isTransfer);
                // Opens the search screen with the int argument 2 and the same three values this
                // screen was launched with.
                SearchClubActivity.actionActivity(MemberActivity.this, 2, bundle);
            }
        });
    }

    public void listMembersInStatus(Long pageAnchor) {
        // A null or zero anchor is a first-page request, so the load-more flag is cleared; any
        // other anchor keeps the value onScroll set.
        if (pageAnchor == null) {// 切换page, 不执行load more
            isLoadMore = false;
        } else if (pageAnchor == 0) {
            isLoadMore = false;
        }

        ListMemberInStatusCommand cmd = new ListMemberInStatusCommand();
        cmd.setGroupId(groupId);
        // Asks for members in ACTIVE status only, with the creator included.
        cmd.setIncludeCreator(TrueOrFalseFlag.TRUE.getCode());
        cmd.setPageAnchor(pageAnchor);
        cmd.setStatus(GroupMemberStatus.ACTIVE.getCode());

        ListMembersInStatusRequest request = new ListMembersInStatusRequest(this, cmd);
        // Id 114 is how onRestComplete and onRestError recognise the reply to this request.
        request.setId(114);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case 114:
                // A null response leaves the lists untouched; the adapter is still refreshed after
                // the switch.
                if (null == response) {
                    break;
                }

                Long requestPageAnchor = ((ListMembersInStatusRequest) request).getRequestPageAnchor();
                // A first-page reply (null or zero anchor) discards everything built so far, so a
                // reload rebuilds the sections from scratch.
                if (requestPageAnchor == null || requestPageAnchor == 0) {
                    items.clear();
                    creatorItems.clear();
                    adminItems.clear();
                    userItems.clear();
                }

                // 普通成员每次按本页数据重新收集
                userItems.clear();

                ListMembersInStatusRestResponse singleObjResponse = ((ListMembersInStatusRestResponse) response);
                ListMemberCommandResponse responseDto = singleObjResponse.getResponse();

                // A missing payload or member list stops processing here, leaving mPageAnchor and
                // the footer unchanged.
                if (null == responseDto) {
                    break;
                }

                if (null == responseDto.getMembers()) {
                    break;
                }

                List<GroupMemberDTO> members = responseDto.getMembers();
                // First page: members are sorted into role buckets, and then the sections are laid
                // out in header order.
                if (!isLoadMore) {
                    for (GroupMemberDTO item: members) {
                        // Members with no role are dropped. Those with a role code other than 4, 5
                        // or 7 are also left out, because no bucket below takes them.
                        if (item.getMemberRole() == null) {
                            continue;
                        }

                        long memberRole = item.getMemberRole();
                        MemberItem groupItem = new MemberItem();
                        // type 1 marks a member row; type 0, used below, marks a section header.
                        groupItem.type = 1;
                        groupItem.text = item.getMemberNickName();
                        groupItem.groupMemberDTO = item;
                        if (memberRole == 4L) {
                            creatorItems.add(groupItem);
                        } else if (memberRole == 5L) {
                            adminItems.add(groupItem);
                        } else if (memberRole == 7L) {
                            userItems.add(groupItem);
                        }
                    }

                    // Header texts; the index of each text decides which bucket follows it.
                    String[] currentGROUPS;
                    if (isTransfer) {
                        currentGROUPS = ClubConstant.ADMIN_USER_GROUPS;
                    } else {
                        currentGROUPS = ClubConstant.GROUPS;
                    }

                    // Example, not in transfer mode: with one creator, no admins and three users,
                    // items becomes header 0, the creator, header 2, then the three users. The
                    // empty admin bucket gets no header.
                    for (int i = 0, len = currentGROUPS.length; i < len; i++) {
                        String text = currentGROUPS[i];
                        MemberItem groupItem = new MemberItem();
                        groupItem.type = 0;
                        groupItem.text = text;
                        if (isTransfer) {
                            // In transfer mode, index 0 is paired with admins and index 1 with
                            // users, so creators never appear.
                            switch (i) {
                                case 0:
                                    if (CollectionUtils.isNotEmpty(adminItems)) {
                                        items.add(groupItem);
                                        items.addAll(adminItems);
                                    }
                                    break;
                                case 1:
                                    if (CollectionUtils.isNotEmpty(userItems)) {
                                        items.add(groupItem);
                                        items.addAll(userItems);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switch (i) {
                                case 0:
                                    if (CollectionUtils.isNotEmpty(creatorItems)) {
                                        items.add(groupItem);
                                        items.addAll(creatorItems);
                                    }
                                    break;
                                case 1:
                                    if (CollectionUtils.isNotEmpty(adminItems)) {
                                        items.add(groupItem);
                                        items.addAll(adminItems);
                                    }
                                    break;
                                case 2:
                                    if (CollectionUtils.isNotEmpty(userItems)) {
                                        items.add(groupItem);
                                        items.addAll(userItems);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                    }


                } else {
                    // Later pages: every member with a role becomes a plain row, whatever the
                    // role, and is appended after the existing rows with no new header.
                    for (GroupMemberDTO item: members) {
                        if (item.getMemberRole() == null) {
                            continue;
                        }

                        MemberItem groupItem = new MemberItem();
                        groupItem.type = 1;
                        groupItem.text = item.getMemberNickName();
                        groupItem.groupMemberDTO = item;
                        // 加载更多的成员统一归为普通成员.
                        userItems.add(groupItem);
                    }

                    // userItems was cleared before this page, so it holds only this page's rows
                    // and earlier rows are not added twice.
                    items.addAll(userItems);
                }

                // next anchor
                mPageAnchor = responseDto.getNextPageAnchor();
                // A null next anchor marks the last page: TheEnd stops onScroll from asking again,
                // while Idle allows the next drag to load.
                if (null == mPageAnchor) {
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                } else {
                    mLoadingFooter.setState(LoadingFooter.State.Idle);
                }
                break;
            default:
                // Other request ids are not handled here and skip the adapter refresh.
                return false;
        }
        mAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Only a failed load-more (footer in Loading) is reset to Idle, so the next drag to the
        // bottom retries with the same mPageAnchor.
        if (request.getId() == 114 && mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            mLoadingFooter.setState(LoadingFooter.State.Idle);
        }
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // 滚动中
                mIsUserOperation = true;

                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 停止
                mIsUserOperation = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!mIsUserOperation) {
            // 非用户操作, 不请求
            return;
        }

        if (mLoadingFooter.getState() == LoadingFooter.State.Loading) {
            return;
        }

        if (mLoadingFooter.getState() == LoadingFooter.State.TheEnd) {
            return;
        }

        // Continues only when the last adapter position, footer included, is on screen.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            // 没有滚动到最后
            return;
        }

        if (totalItemCount == 0) {
            // 列表为空
            return;
        }

        if (totalItemCount == (mListView.getHeaderViewsCount() + mListView.getFooterViewsCount())) {
            // 不存在普通的数据项
            return;
        }

        if (mAdapter.getCount() <= 0) {
            // 适配器没有数据项
            return;
        }

        // The flag is set before the call so the reply is appended. The drag flag is cleared so
        // later scroll callbacks in the same drag don't send a second request. Loading blocks
        // onScroll until the reply or an error arrives.
        isLoadMore = true;
        mIsUserOperation = false;
        mLoadingFooter.setState(LoadingFooter.State.Loading);
        listMembersInStatus(mPageAnchor);

    }
}
