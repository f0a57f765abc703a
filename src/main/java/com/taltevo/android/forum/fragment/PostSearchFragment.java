/*
 * Searches forum posts as the user types and shows the matches in a paged list. Each text change
 * resets the page anchor and footer and starts a first-page search, and scrolling to the bottom by
 * touch asks for the next page with the anchor the last response returned. The loading footer's
 * state gates all requests: search runs only from Idle and sets Loading, and the response then
 * sets Idle or TheEnd. Responses whose command is not the latest one are dropped, so a slow reply
 * for an older keyword cannot overwrite newer results.
 */
package com.taltevo.android.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.forum.activity.PostDetailActivity;
import com.taltevo.android.forum.adapter.PostResultAdapter;
import com.taltevo.android.rest.forum.SearchRequest;
import com.taltevo.android.sdk.widget.CleanableEditText;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.forum.SearchRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.PostDTO;
import com.taltevo.rest.forum.SearchTopicCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Show posts which are matched the typed keywords.
 * </pre>
 */
public class PostSearchFragment extends BaseFragment implements RestCallback{

    /**
     * Intent extra keys written by actionActivity and read back in parseArgument from the host
     * activity's intent.
     */
    private static final String KEY_ACTION_TYPE = "key_action_type";
    private static final String KEY_TARGET_FORUM= "key_target_forum";

    public static final int ACTION_TYPE_GLOBAL = 1;
    public static final int ACTION_TYPE_LOCAL = 2;

    private ListView listView;
    private PostResultAdapter adapter;
    private List<PostDTO> postDTOs = new ArrayList<>();
    private LoadingFooter loadingFooter;

    private int actionType = ACTION_TYPE_GLOBAL;
    private long forumId;
    /**
     * Null asks for the first page; a first-page response replaces the list instead of appending
     * to it.
     */
    private Long pageAnchor = null;
    private String keyword = "";
    /**
     * The only command whose response or error is acted on; callbacks compare it by identity.
     */
    private SearchTopicCommand currentCommand;

    private CleanableEditText tvSearch;

    /**
     * The action type and forum id go into the launching intent's extras, which is why
     * parseArgument reads the activity intent rather than fragment arguments.
     */
    public static void actionActivity(Context context, int actionType, long forumId){
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", PostSearchFragment.class.getName());
        intent.putExtra(KEY_ACTION_TYPE, actionType);
        intent.putExtra(KEY_TARGET_FORUM, forumId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(), "fragment_post_search"), container, false);
        this.listView = (ListView)view.findViewById(Res.id(getActivity(), "list_shots"));
        this.tvSearch = (CleanableEditText)view.findViewById(Res.id(getActivity(), "txt_search"));
        parseArgument();
        setTitle(getString(Res.string(getActivity(), "button_search")));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.adapter = new PostResultAdapter(getActivity(), postDTOs);

        this.loadingFooter = new LoadingFooter(getActivity());
        // The footer is passed with null data and as not selectable, so tapping it does nothing
        // and getItemAtPosition returns null for its row.
        this.listView.addFooterView(loadingFooter.getView(), null, false);
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition allows for the footer row, whose item is null; that case is
                // skipped.
                PostDTO postDTO = (PostDTO)listView.getItemAtPosition(position);
                if(postDTO != null && postDTO.getId() != null) {
                    PostDetailActivity.actionActivity(getActivity(), postDTO.getForumId(), postDTO.getId());
                }
            }
        });

        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // True from a touch drag until the list comes to rest; a fling leaves it unchanged, so
            // a fling begun by the finger still counts as the user's.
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
                        // SCROLL_STATE_FLING
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page only when the user is scrolling, no load is running, more
                // pages exist, the last row is visible, and there are real posts besides the
                // footer. Example: 10 posts plus the footer give totalItemCount 11; with rows 5 to
                // 10 visible, 5 + 6 >= 11, so search runs.
                if (isUserOperation
                        && loadingFooter.getState() != LoadingFooter.State.Loading
                        && loadingFooter.getState() != LoadingFooter.State.TheEnd
                        && (firstVisibleItem + visibleItemCount >= totalItemCount)
                        && totalItemCount != 0
                        && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                        && adapter.getCount() > 0) {
                    search();
                }
            }
        });

        this.tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s != null ? s.toString() : "";
                // Forcing Idle lets the new search start even while an older one is loading; that
                // older reply is then ignored because currentCommand changes.
                loadingFooter.setState(LoadingFooter.State.Idle);
                // A new keyword always starts again from the first page.
                pageAnchor = null;
                search();
            }
        });

    }

    private void parseArgument(){
        // Without extras the search is global and forumId is 0.
        actionType = getActivity().getIntent().getIntExtra(KEY_ACTION_TYPE, ACTION_TYPE_GLOBAL);
        forumId = getActivity().getIntent().getLongExtra(KEY_TARGET_FORUM, 0);
    }

    private void search(){
        // loadingFooter is null until onViewCreated; any state but Idle means a load is running or
        // paging has ended.
        if (loadingFooter == null || loadingFooter.getState() != LoadingFooter.State.Idle) {
            return;
        }

        // No request goes out for an empty keyword, and the results already shown are left as they
        // are.
        if (Utils.isNullString(keyword)){
            loadingFooter.setState(LoadingFooter.State.Idle);
            return;
        }

        SearchTopicCommand cmd = new SearchTopicCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        cmd.setQueryString(keyword);
        cmd.setPageAnchor(pageAnchor);

        // Any action type other than ACTION_TYPE_GLOBAL sends flag 0 and limits the search to
        // forumId.
        if (actionType == ACTION_TYPE_GLOBAL){
            cmd.setSearchFlag(1);
        }else{
            cmd.setSearchFlag(0);
            cmd.setForumId(forumId);
        }

        SearchRequest request = new SearchRequest(getActivity(), cmd);
        request.setRestCallback(this);
        // Set before the request runs, so the callbacks can tell this request's reply from older
        // ones.
        currentCommand = cmd;
        loadingFooter.setState(LoadingFooter.State.Loading);
        executeRequest(request.call());
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A stale reply is reported as handled but changes nothing.
        if (request.getCommand() != currentCommand) {
            return true;
        }
        // A command sent without an anchor asked for page one, so the old results are cleared
        // first.
        if (((SearchTopicCommand)request.getCommand()).getPageAnchor() == null) {
            postDTOs.clear();
        }

        List<PostDTO> postDTOList = ((SearchRestResponse)response).getResponse().getPosts();
        // A null next anchor means there are no further pages.
        pageAnchor = ((SearchRestResponse)response).getResponse().getNextPageAnchor();
        if (pageAnchor == null){
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }

        // An empty page also ends paging, even if the response gave a next anchor.
        if (postDTOList != null && postDTOList.size() > 0) {
            if (pageAnchor == null) {
                loadingFooter.setState(LoadingFooter.State.TheEnd);
            } else {
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
            postDTOs.addAll(postDTOList);
        } else {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }

        // The adapter is refreshed only while the fragment is still attached.
        if (isAdded()) { adapter.notifyDataSetChanged(); }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Returns false so the failure is left to the default handling. The footer goes back to
        // Idle so the page can be requested again.
        if (request.getCommand() == currentCommand) {
            // A failure of an older request is ignored, so it cannot unlock paging while a newer
            // request is still loading.
            loadingFooter.setState(LoadingFooter.State.Idle);
        }
        return false;
    }

}
