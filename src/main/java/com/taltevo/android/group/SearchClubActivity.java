/*
 * Provides a search screen that looks up either public clubs or the active members of one group by
 * keyword, with the mode chosen by an int type passed in the launch intent. The static launcher
 * packs the type and an optional bundle into an intent, and onCreate reads them, builds the search
 * bar and list, then attaches the adapter for that mode. Pressing the keyboard search key resets
 * the shared page anchor to zero and sends the first request. Scrolling to the last item while
 * idle requests the next page with the anchor saved from the previous response. Responses come
 * back to onRestComplete, which routes by request id, grows the backing list and switches between
 * the list and the tip text.
 */
package com.taltevo.android.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.group.adapter.AllClubAdapter;
import com.taltevo.android.group.adapter.MemberRecylerAdapter;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.group.ListGroupsByNamespaceIdRequest;
import com.taltevo.android.rest.group.ListMembersInStatusRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.GroupMemberDTO;
import com.taltevo.rest.group.GroupMemberStatus;
import com.taltevo.rest.group.ListGroupCommandResponse;
import com.taltevo.rest.group.ListGroupsByNamespaceIdCommand;
import com.taltevo.rest.group.ListGroupsByNamespaceIdRestResponse;
import com.taltevo.rest.group.ListMemberCommandResponse;
import com.taltevo.rest.group.ListMemberInStatusCommand;
import com.taltevo.rest.group.ListMembersInStatusRestResponse;
import com.taltevo.rest.organization.PrivateFlag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * The activity is its own RestCallback, so club and member responses both arrive in onRestComplete
 * and are told apart only by request id.
 */
public class SearchClubActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * Mode values callers pass to actionActivity; any other value, including the default 0 when
     * the extra is missing, creates no adapter, and then searching and scrolling send no request.
     */
    public static final int TYPE_CLUB = 1;
    public static final int TYPE_MEMBER = 2;
    /**
     * Request ids that onRestComplete switches on; they only need to differ from each other.
     */
    private final int REQUEST_CLUB = 1;
    private final int REQUEST_MEMBER = 2;

    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_BUNDLE = "bundle";

    int mType;
    /**
     * Anchor shared by both modes: set to 0 for a new search, replaced by the server's next anchor
     * after each response, and null once no further page exists.
     */
    Long mNextPageAnchor;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Refreshed on every scroll callback and compared with the adapter's item count when scrolling
     * stops; with 20 items, a last visible position of 19 matches 19 + 1 == 20 and triggers the
     * next page.
     */
    int lastVisibleItem;

    AllClubAdapter mClubAdapter;
    /**
     * onRestComplete clears and appends to this same list instance rather than replacing it.
     */
    private List<GroupDTO> mGroupDTOs = new ArrayList<>();
    /**
     * Group searched in member mode, read from the bundle key group_id; it stays 0 when no bundle
     * is passed.
     */
    long mMemberGroupId;
    MemberRecylerAdapter mMemberAdapter;
    String mKeyword;
    private TextView mTvTips;
    private RecyclerView mRecyclerView;
    private EditText mEditSearch;
    /**
     * Created in initMemeberData and then cleared and appended to in place by onRestComplete.
     */
    private ArrayList<GroupMemberDTO> members;

    /**
     * Role and transfer flag come from the launch bundle and are used only when setting up the
     * member adapter.
     */
    private long appRole;
    private boolean isTransfer;

    /**
     * The context is cast to Activity to apply the open transition, so it must be an Activity; the
     * bundle extra is added only when non-null, and parseArguments then keeps its defaults.
     */
    public static void actionActivity(Context context, int type, Bundle bundle) {
        Intent intent = new Intent(context, SearchClubActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (bundle != null) {
            intent.putExtra(EXTRA_BUNDLE, bundle);
        }
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_club);
        // Arguments must be parsed first because mType picks the adapter, and initView must run
        // before the data setup because it assigns mRecyclerView.
        parseArguments();
        initSearchBar();
        initView();
        if (mType==TYPE_CLUB){
            initClubData();}
      else  if (mType==TYPE_MEMBER){
            initMemeberData();
        }

    }

    private void parseArguments() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing type extra yields 0, which matches neither mode.
        mType = intent.getIntExtra(EXTRA_TYPE, 0);
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
        if (bundle != null){
            mMemberGroupId = bundle.getLong("group_id", 0);
            appRole = bundle.getLong("member_role", 0);
            isTransfer = bundle.getBoolean("is_transfer", false);
        }

    }

    private void initSearchBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final SearchView searchView = (SearchView) findViewById(R.id.searchView);
        View plate = searchView.findViewById(R.id.search_plate);
        // Tints the search plate's background grey by multiplying it with a fixed colour.
        plate.getBackground().setColorFilter(0xFFC8C7CC, PorterDuff.Mode.MULTIPLY);
        // Expands the search view and keeps it open so the text field is ready for typing at once.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.setQueryHint("搜索");

        mEditSearch = (EditText) searchView.findViewById(R.id.search_src_text);
        // Sets the keyboard's action key to search so the listener below receives
        // IME_ACTION_SEARCH.
        mEditSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideSoftInputFromWindow();
                        mKeyword = mEditSearch.getText().toString().trim();
                        // Blank or whitespace-only input only shows a toast and returns false, so
                        // no request is sent and earlier results stay on screen.
                        if (Utils.isNullString(mKeyword)) {
                            ToastManager.showToastShort(SearchClubActivity.this, "请输入搜索内容");
                            return false;
                        }
                        searchView.clearFocus();

                        //search
                        mNextPageAnchor = 0l;
                        // Club search always uses the current community, a fixed namespace id, the
                        // public flag and no category.
                        if (mType == TYPE_CLUB) {
                            loadClub(mNextPageAnchor, EntityHelper.getCurrentCommunityId(), 999999, PrivateFlag.PUBLIC.getCode(), mKeyword, null);
                        } else if (mType == TYPE_MEMBER) {
                            loadMembers(mNextPageAnchor, mMemberGroupId, TrueOrFalseFlag.TRUE.getCode(), GroupMemberStatus.ACTIVE.getCode(), mKeyword);
                        }
                        return true;

                    default:
                        break;
                }
                // Other editor actions return false so their default handling still applies.
                return false;
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (mType == TYPE_CLUB) {
                            // Loads more only when scrolling has stopped with the final item
                            // visible and the adapter has not been told that the last page
                            // arrived.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mClubAdapter.getItemCount()) {
                        if (!mClubAdapter.isStopLoadingMore()) {
                            loadClub(mNextPageAnchor, EntityHelper.getCurrentCommunityId(), 999999, PrivateFlag.PUBLIC.getCode(), mKeyword, null);
                        }
                    }
                } else if (mType == TYPE_MEMBER) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mMemberAdapter.getItemCount()) {
                        if (!mMemberAdapter.isStopLoadingMore()) {
                            loadMembers(mNextPageAnchor, mMemberGroupId, TrueOrFalseFlag.TRUE.getCode(), GroupMemberStatus.ACTIVE.getCode(), mKeyword);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // The tip text shows and the list stays hidden until a response brings results.
        mTvTips.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void initClubData() {
        mClubAdapter = new AllClubAdapter(this, this, mGroupDTOs);
        mClubAdapter.setStyle(0);
        mRecyclerView.setAdapter(mClubAdapter);
    }

    private void initMemeberData() {
        members = new ArrayList<>();
        mMemberAdapter = new MemberRecylerAdapter(this, this, members);
        // Passes the transfer flag and role from the launch bundle to the member adapter.
        mMemberAdapter.setParams(isTransfer,appRole);
        mRecyclerView.setAdapter(mMemberAdapter);
    }

    final void loadClub(Long pageAnchor, Long communityId, Integer namespaceId, Byte privateFlag,
                        String keywords, Long categoryId) {
        // The progress indicator shown here is hidden in the REQUEST_CLUB branch of
        // onRestComplete.
        showProgress("搜索中...");
        ListGroupsByNamespaceIdCommand cmd = new ListGroupsByNamespaceIdCommand();
        cmd.setPageAnchor(pageAnchor);
        cmd.setCommunityId(communityId);
        cmd.setNamespaceId(namespaceId);
        cmd.setPrivateFlag(privateFlag);
        cmd.setKeywords(keywords);
        cmd.setCategoryId(categoryId);

        ListGroupsByNamespaceIdRequest request = new ListGroupsByNamespaceIdRequest(this, cmd);
        // The REQUEST_CLUB id plus this activity as callback route the response to the club branch
        // of onRestComplete.
        request.setId(REQUEST_CLUB);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    final void loadMembers(Long pageAnchor, Long groupId, Byte includeCreator, Byte status, String keyword) {
        // An empty keyword sends no member request; unlike loadClub, no progress indicator is
        // shown here.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ListMemberInStatusCommand cmd = new ListMemberInStatusCommand();
        cmd.setGroupId(groupId);
        cmd.setKeyword(keyword);
        cmd.setIncludeCreator(includeCreator);
        cmd.setPageAnchor(pageAnchor);
        cmd.setStatus(status);
        ListMembersInStatusRequest request = new ListMembersInStatusRequest(this, cmd);
        request.setId(REQUEST_MEMBER);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase restResponse) {
        // Dispatches on the id set when the request was built; any other id falls through and
        // returns false.
        switch (request.getId()) {
            case REQUEST_CLUB:
                this.hideProgress();
                // A page requested with no anchor or a zero anchor is treated as a fresh result
                // set, so the list is emptied before the new groups are appended; any other
                // anchor appends to what is already shown.
                Long clubAnchor = ((ListGroupsByNamespaceIdCommand) request.getCommand()).getPageAnchor();
                if (clubAnchor == null || clubAnchor == 0) {
                    mGroupDTOs.clear();
                }
                ListGroupsByNamespaceIdRestResponse response = (ListGroupsByNamespaceIdRestResponse) restResponse;
                ListGroupCommandResponse groupPage = response.getResponse();
                // The server's next anchor replaces the stored one; a null value later stops
                // loading more.
                mNextPageAnchor = groupPage.getNextPageAnchor();
                List<GroupDTO> groupDTOs = groupPage.getGroups();
                if (CollectionUtils.isNotEmpty(groupDTOs)) {
                    mGroupDTOs.addAll(groupDTOs);
                    if (mRecyclerView.getVisibility() != View.VISIBLE) {
                        mTvTips.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty page shows the no-results tip only when there is also no further
                    // anchor; otherwise the current view is left as it is.
                    if (mNextPageAnchor == null || mNextPageAnchor == 0) {
                        mTvTips.setVisibility(View.VISIBLE);
                        mTvTips.setText("没有更多的搜索结果");
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
                // Only a null anchor stops scroll-triggered loading; a zero anchor, e.g. after an
                // empty first page, still lets the next scroll send a request.
                mClubAdapter.setStopLoadingMore(mNextPageAnchor == null ? true : false);
                return true;
            case REQUEST_MEMBER:
                // A null response leaves the list alone, but the stop flag below is still set from
                // the anchor left by the previous search or page.
                if (restResponse != null) {
                    // This tests the anchor sent with this request, so the member list is cleared
                    // when a fresh search starts with no anchor or a zero anchor.
                    Long memberAnchor = ((ListMemberInStatusCommand) request.getCommand()).getPageAnchor();
                    if (memberAnchor == null || memberAnchor == 0) {
                        this.members.clear();
                    }
                    ListMembersInStatusRestResponse membersResponse = (ListMembersInStatusRestResponse) restResponse;
                    ListMemberCommandResponse memberPage = membersResponse.getResponse();
                    // A missing page body is treated as the last page by setting the anchor to
                    // null.
                    mNextPageAnchor = memberPage == null ? null : memberPage.getNextPageAnchor();
                    // A null page, a null member list and an empty member list all take this
                    // branch.
                    if (memberPage == null || memberPage.getMembers() == null || !(CollectionUtils.isNotEmpty(memberPage.getMembers()))) {
                        if (mNextPageAnchor == null || mNextPageAnchor == 0) {
                            mTvTips.setVisibility(View.VISIBLE);
                            mTvTips.setText("没有更多的搜索结果");
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        List<GroupMemberDTO> memberList = memberPage.getMembers();
                        if (CollectionUtils.isNotEmpty(memberList)) {
                            this.members.addAll(memberList);
                            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                                mTvTips.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                // As in the club branch, only a null anchor stops further loading on scroll.
                mMemberAdapter.setStopLoadingMore(mNextPageAnchor == null ? true : false);
                return true;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // Returns false and changes no state, so the list, tip text and any progress indicator
        // stay as they were on an error.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
