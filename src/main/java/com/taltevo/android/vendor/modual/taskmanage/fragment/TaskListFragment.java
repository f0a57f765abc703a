package com.taltevo.android.vendor.modual.taskmanage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.forum.Post;
import com.taltevo.android.rest.org.ListTaskPostsRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.organization.QueryOrgTopicsByCategoryRestResponse;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.forum.ListPostCommandResponse;
import com.taltevo.rest.ui.organization.ListTaskPostsCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * One status page of the task manager: the task posts of a community with that status, paged as
 * the list scrolls to its end. Manage type 1 lists all tasks, 2 the current user's own; a tap opens
 * the task for processing; the list loads again each time it shows.
 */
public class TaskListFragment extends BaseFragment implements RestCallback {
    static final String KEY_TARGET_STATUS = "target_status";
    static final String KEY_COMMUNITY_ID = "community_id";
    static final String KEY_MANAGE_TYPE = "manage_type";
    static final String KEY_PRIVILEGE = "privilege";

    private final List<Post> mPosts = new ArrayList<>();
    private ArrayAdapter<Post> mAdapter;
    private Long mNextAnchor;
    private boolean mLoading;

    public static TaskListFragment newInstance(byte targetStatus, long communityId, int manageType, String privilege) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putByte(KEY_TARGET_STATUS, targetStatus);
        args.putLong(KEY_COMMUNITY_ID, communityId);
        args.putInt(KEY_MANAGE_TYPE, manageType);
        args.putString(KEY_PRIVILEGE, privilege);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        mAdapter = new ArrayAdapter<Post>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, mPosts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Post post = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(post.getPostDTO().getSubject());
                ((TextView) row.findViewById(android.R.id.text2)).setText(post.getPostDTO().getContent());
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTaskClick(mPosts.get(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mNextAnchor != null && !mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(mNextAnchor);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        reload(); // each time the list shows: at first, and back from a task processed
    }

    /** Starts over from the first page, as after a task changed. */
    void reload() {
        load(null);
    }

    String getApi() {
        return getArguments().getInt(KEY_MANAGE_TYPE, 1) == 2
                ? ApiConstants.UI_ORG_LISTMYTASKPOSTSBYSCENE_URL : ApiConstants.UI_ORG_LISTTASKPOSTSBYSCENE_URL;
    }

    void onTaskClick(Post post) {
        TaskProcessFragment.actionActivity(getActivity(), post.getPostDTO().getEmbeddedId(), post);
    }

    private void load(Long pageAnchor) {
        Bundle args = getArguments();
        ListTaskPostsCommand cmd = new ListTaskPostsCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setCommunityId(args.getLong(KEY_COMMUNITY_ID, 0));
        if (args.containsKey(KEY_TARGET_STATUS)) {
            cmd.setTaskStatus(args.getByte(KEY_TARGET_STATUS));
        }
        cmd.setPageAnchor(pageAnchor);
        ListTaskPostsRequest request = new ListTaskPostsRequest(getActivity(), cmd, getApi());
        request.setRestCallback(this);
        mLoading = true;
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        mLoading = false;
        ListPostCommandResponse page = ((QueryOrgTopicsByCategoryRestResponse) response).getResponse();
        if (((ListTaskPostsCommand) request.getCommand()).getPageAnchor() == null) {
            mPosts.clear();
        }
        mNextAnchor = page == null ? null : page.getNextPageAnchor();
        List<Post> posts = page == null ? null : Post.wrap(page.getPosts());
        if (posts != null) { // wrap gives null for an empty page
            mPosts.addAll(posts);
        }
        mAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        mLoading = false;
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        if (state == RestRequestBase.RestState.QUIT) {
            mLoading = false;
        }
    }
}
