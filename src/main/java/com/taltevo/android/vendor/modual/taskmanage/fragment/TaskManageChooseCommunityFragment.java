/*
 * Lets the user pick a community before opening the task-management page. On view creation it
 * first asks the server for the entrance privilege of the module carried in the serialized action
 * data. A non-empty privilege triggers a second request that lists communities for the current
 * scene token, while an empty privilege or error code 100001 shows the authority-limit layout
 * instead. Both requests report to this fragment's RestCallback methods, which route by request id
 * and drive the UiSceneView states. Tapping a community with a non-null id launches
 * TaskManageFragment with the stored privilege string and finishes the hosting activity.
 */
package com.taltevo.android.vendor.modual.taskmanage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.community.ListCommunitiesBySceneRequest;
import com.taltevo.android.rest.privilege.GetEntranceByPrivilegeRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.vendor.modual.taskmanage.adapter.TaskManageCommunityListAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.address.CommunityDTO;
import com.taltevo.rest.common.TaskManagerActionData;
import com.taltevo.rest.ui.community.CommunityListCommunitiesBySceneRestResponse;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneCommand;
import com.taltevo.rest.ui.organization.ListCommunitiesBySceneResponse;
import com.taltevo.rest.ui.privilege.GetEntranceByPrivilegeCommand;
import com.taltevo.rest.ui.privilege.GetEntranceByPrivilegeResponse;
import com.taltevo.rest.ui.privilege.PrivilegeGetEntranceByPrivilegeRestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 从事务处理|我的事务处理|事务处理（抢单池）
 * Fragment list when there are multiple community
 */
public class TaskManageChooseCommunityFragment extends BaseFragment implements RestCallback {

    /**
     * Bundle key shared by actionActivity and parseArguments, so the action data written at launch
     * is the same object read back here.
     */
    private static final String KEY_ACTION_DATA = "action_data";
    //request id
    private static final int REST_ID_LIST_COMMUNITIES = 1;
    /**
     * These ids are how the shared callback methods tell the two requests apart, so they must stay
     * distinct.
     */
    private static final int REST_ID_GET_ENTRANCE_BY_PRIVILEGE = 2;

    private FrameLayout mView;
    private ListView mListView;
    TaskManageCommunityListAdapter mAdapter;
    private UiSceneView mUiSceneView;
    /**
     * The same list instance is handed to the adapter in initViews and later filled in place, so
     * the adapter sees new items without being rebuilt.
     */
    private List<CommunityDTO> mList = new ArrayList<>();

    private View mLayoutAuthorityLimit;
    /**
     * Set only from a successful privilege response; the retry listener checks whether it is empty
     * to decide which request to repeat, and it is passed on to TaskManageFragment.
     */
    String mEntrancePrivilegeStr;

    private TaskManagerActionData mTaskManagerActionData;

    public TaskManageChooseCommunityFragment() {
    }

    //构造Fragment接口
    public static void actionActivity(Context context, String displayName, TaskManagerActionData taskManagerActionData) {
        Bundle args = new Bundle();
        args.putString("displayName", displayName);
        // getEntranceByPrivilege calls getModule on this object, so callers must pass non-null
        // action data.
        args.putSerializable(KEY_ACTION_DATA, taskManagerActionData);
        FragmentLaunch.launch(context, TaskManageChooseCommunityFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept as a FrameLayout because initViews adds the UiSceneView's view on top
        // of it with addView.
        mView = (FrameLayout) inflater.inflate(R.layout.fragment_task_manage_choose_community, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be parsed before the first request, since getEntranceByPrivilege reads
        // the module from the parsed action data.
        parseArguments();
        // Views must exist before any request starts, because the state callbacks update
        // mUiSceneView right away.
        initViews();

        //先获取入口权限，然后再获取当前登录用户有权限的项目列表
        getEntranceByPrivilege();
    }

    /**
     * 解析传递过来的参数
     */
    private void parseArguments() {
        mTaskManagerActionData = (TaskManagerActionData) getArguments().getSerializable(KEY_ACTION_DATA);
    }

    private void initViews() {
        if (Utils.isNullString(mActionBarTitle)) {
            setTitle(R.string.task_manage);
        } else {
            setTitle(mActionBarTitle);
        }
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new TaskManageCommunityListAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);

        mLayoutAuthorityLimit = findViewById(R.id.layout_authority_limit);

        // Wraps the list in a scene view layered over the root frame; it starts in LOADING_SUCCESS
        // so the list shows until a request reports RUNNING.
        mUiSceneView = new UiSceneView(getActivity(), mListView);
        mView.addView(mUiSceneView.getView());
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);

        initListeners();
    }

    private void initListeners() {
        mListView.setOnItemClickListener(mOnItemClickListener);
        mUiSceneView.setOnRetryListener(mOnUiSceneRetryListener);
    }

    private OnMildItemClickListener mOnItemClickListener = new OnMildItemClickListener() {
        @Override
        public void onMildItemClick(AdapterView<?> parent, View view, int position, long id) {

            //注意：是从 mAdapter 中取。传来的参数 position 是对应 parent 的，而非 mAdapter
            CommunityDTO communityDTO = mAdapter.getItem(position);
            // A null item and an item with a null id both get the same invalid-community toast;
            // only a real id moves on.
            if (communityDTO == null) {
                ToastManager.showToastShort(getActivity(), R.string.task_manage_invalid_community);

            } else if (communityDTO.getId() != null) {
                TaskManageFragment.actionActivity(getActivity(), mEntrancePrivilegeStr, communityDTO.getId());
                // Finishing the activity drops this chooser, so going back from the task page does
                // not return here.
                getActivity().finish();

            } else {
                ToastManager.showToastShort(getActivity(), R.string.task_manage_invalid_community);
            }

        }
    };

    private UiSceneView.OnUiSceneRetryListener mOnUiSceneRetryListener = new UiSceneView.OnUiSceneRetryListener() {
        @Override
        public void onUiSceneRetry() {
            // Retry resumes from the step that failed: with no privilege yet the privilege request
            // is redone, otherwise only the community list is reloaded.
            if (Utils.isNullString(mEntrancePrivilegeStr)) {
                getEntranceByPrivilege();

            } else {
                loadCommunitiesData();
            }
        }
    };

    /**
     * Sends the module from the action data plus the current scene token; the result arrives in
     * onRestComplete or onRestError under REST_ID_GET_ENTRANCE_BY_PRIVILEGE.
     */
    private void getEntranceByPrivilege() {
        GetEntranceByPrivilegeCommand cmd = new GetEntranceByPrivilegeCommand();
        cmd.setModule(mTaskManagerActionData.getModule());
        cmd.setSceneToken(SceneHelper.getToken());
        GetEntranceByPrivilegeRequest request = new GetEntranceByPrivilegeRequest(getActivity(), cmd);
        request.setId(REST_ID_GET_ENTRANCE_BY_PRIVILEGE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Called only once a privilege string is stored, either after the privilege response or from
     * retry.
     */
    private void loadCommunitiesData() {
        ListCommunitiesBySceneCommand cmd = new ListCommunitiesBySceneCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        ListCommunitiesBySceneRequest request = new ListCommunitiesBySceneRequest(getActivity(), cmd);
        request.setId(REST_ID_LIST_COMMUNITIES);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Returning true marks the response as handled here; an unknown id returns false.
        switch (request.getId()) {
            case REST_ID_GET_ENTRANCE_BY_PRIVILEGE:
                GetEntranceByPrivilegeResponse getEntranceByPrivilegeResponse = ((PrivilegeGetEntranceByPrivilegeRestResponse) response).getResponse();
                // A null response body and an empty privilege string are both treated as having no
                // access.
                if (null != getEntranceByPrivilegeResponse && !Utils.isNullString(getEntranceByPrivilegeResponse.getEntrancePrivilege())) {
                    mEntrancePrivilegeStr = getEntranceByPrivilegeResponse.getEntrancePrivilege();
                    loadCommunitiesData();
                } else {
                    authorityLimit();
                }

                return true;
            case REST_ID_LIST_COMMUNITIES:
                ListCommunitiesBySceneResponse listCommunitiesBySceneResponse = ((CommunityListCommunitiesBySceneRestResponse) response).getResponse();
                // A null body is shown as a failure with retry, while a null or empty community
                // list is shown as the empty page.
                if (null == listCommunitiesBySceneResponse) {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);

                } else {
                    List<CommunityDTO> communityDTOList = listCommunitiesBySceneResponse.getDtos();
                    if (null == communityDTOList) {
                        mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);

                    } else {
                        if (communityDTOList.size() != 0) {
                            // New communities are appended to the list the adapter already holds,
                            // then notifyDataSetChanged redraws it; for example three returned
                            // communities on an empty list give three rows.
                            mList.addAll(communityDTOList);
                            mAdapter.notifyDataSetChanged();
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);

                        } else {
                            // 没有数据：弹出空页面
                            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
                        }
                    }
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorMessage) {
        switch (request.getId()) {
            // Error 100001 on the privilege request means no permission and shows the authority
            // layout; any other code shows the failed state so the user can retry.
            case REST_ID_GET_ENTRANCE_BY_PRIVILEGE:
                // 无权限
                if (100001 == errorCode) {
                    authorityLimit();

                } else {
                    mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                }
                return true;
            case REST_ID_LIST_COMMUNITIES:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        // Applies to both requests: RUNNING shows loading and QUIT shows failure, while other
        // states leave the view as the complete and error callbacks set it.
        switch (restState) {
            case RUNNING:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING);
                break;
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
        }
    }

    private void authorityLimit() {
        mLayoutAuthorityLimit.setVisibility(View.VISIBLE);
        // setOnClickListener marks the view clickable even with a null listener, so the overlay
        // absorbs taps instead of passing them to the list beneath.
        mLayoutAuthorityLimit.setOnClickListener(null);
        // The scene view is hidden so its loading or failure states do not cover the authority
        // layout.
        mUiSceneView.hide();
    }

}
