/*
 * Lists the public groups related to a given user in a single request, with no paging. Results are
 * appended to groupDTOList, which GroupListAdapter shows; an empty-state view appears when the
 * response holds no groups. Tapping a row opens that group's info screen, and the footer shows
 * Loading while the request runs and TheEnd after it finishes.
 */
package com.taltevo.android.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.group.adapter.GroupListAdapter;
import com.taltevo.android.rest.group.ListPublicGroupsRequest;
import com.taltevo.android.sdk.widget.LoadingFooter;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.view.PostEmptyView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.group.ListPublicGroupsRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.group.GroupDTO;
import com.taltevo.rest.group.ListPublicGroupCommand;

import java.util.ArrayList;
import java.util.List;

public class RelatedGroupsForOthersFragment extends BaseFragment implements AdapterView.OnItemClickListener, RestCallback {

    /**
     * Key for the user id, written into the launch bundle and read back in parseArguments.
     */
    private static final String KEY_USER_ID = "key_user_id";

    private GroupListAdapter mAdapter;
    private ListView mListView;
    private LoadingFooter mLoadingFooter;
    private FrameLayout mRoot;
    private PostEmptyView postEmptyView;
    private List<GroupDTO> groupDTOList = new ArrayList<>();
    private Long userId;

    /**
     * putLong takes a primitive long, so userId must not be null, or unboxing throws a
     * NullPointerException.
     */
    public static void actionActivity(Context context, Long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_USER_ID, userId);
        FragmentLaunch.launch(context, RelatedGroupsForOthersFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getActivity(),"fragment_related_group_for_others"), container, false);

        // Views and the adapter are created first and the user id is read next, so both exist
        // before the request and its callbacks use them.
        initViews(view);
        parseArguments();
        listUserRelatedGroups();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews(View view) {
        getActivity().getActionBar().setTitle(Res.string(getActivity(),"user_info_uc"));
        mRoot = (FrameLayout) view.findViewById(Res.id(getActivity(),"root"));
        mListView = (ListView) view.findViewById(Res.id(getActivity(),"list_group"));
        mLoadingFooter = new LoadingFooter(getActivity());
        // This footer only reports state; this fragment never loads more pages.
        mListView.addFooterView(mLoadingFooter.getView());
        mAdapter = new GroupListAdapter(getActivity(), groupDTOList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        postEmptyView = new PostEmptyView(getActivity());
        postEmptyView.setHint(Res.string(getActivity(),"blank_user_related_groups"));
        // Adds the empty-state view to the root frame layout; onRestComplete toggles its
        // visibility.
        mRoot.addView(postEmptyView.getView());
    }

    private void parseArguments() {
        // Reads the user id from the activity's intent and falls back to 0 when the extra is
        // missing.
        userId = getActivity().getIntent().getLongExtra(KEY_USER_ID, 0L);
    }

    /**
     * Sends one request filtered by userId and no page anchor, and onRestComplete handles the
     * result.
     */
    private void listUserRelatedGroups() {
        ListPublicGroupCommand cmd = new ListPublicGroupCommand();
        cmd.setUserId(userId);
        ListPublicGroupsRequest request = new ListPublicGroupsRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects positions outside the data, such as the footer row whose position equals the
        // list size.
        if (groupDTOList != null && position >= 0 && position < groupDTOList.size()) {
            GroupDTO groupDTO = groupDTOList.get(position);
            if (groupDTO != null && groupDTO.getId() != null){
                PublicGroupInfoFragment.action(getActivity(), groupDTO.getId());
            }

        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        if (response == null || !(response instanceof ListPublicGroupsRestResponse)) {
            return true;
        }
        ListPublicGroupsRestResponse restResponse = (ListPublicGroupsRestResponse) response;
        if (restResponse.getResponse() != null) {
            // Appends rather than replaces, so each completed response adds its groups to those
            // already shown.
            groupDTOList.addAll(restResponse.getResponse());
            mAdapter.notifyDataSetChanged();
            // Visibility changes only when the response has a body; a null body leaves the empty
            // view as it was.
            if(groupDTOList == null || groupDTOList.size() == 0){
                postEmptyView.visible(true);
            }else{
                postEmptyView.visible(false);
            }
        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        mLoadingFooter.setState(LoadingFooter.State.Error);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                mLoadingFooter.setState(LoadingFooter.State.Loading);
                break;

            case QUIT:
            case DONE:
                // Both QUIT and DONE set the footer to TheEnd, since there is no further page to
                // load.
                mLoadingFooter.setState(LoadingFooter.State.TheEnd);
                break;
        }
    }
}
