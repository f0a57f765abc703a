package com.taltevo.android.vendor.modual.taskmanage.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.taltevo.android.R;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.forum.Post;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.org.GrabTaskRequest;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.ApiConstants;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.ui.organization.ProcessingTaskCommand;

/**
 * The pool of tasks nobody has taken yet; a tap, once confirmed, grabs the task for the current
 * user and reloads the pool.
 */
public class TaskListForGrabFragment extends TaskListFragment {

    public static void actionActivity(Context context, long communityId, String privilege) {
        Bundle args = new Bundle();
        args.putLong(KEY_COMMUNITY_ID, communityId);
        args.putString(KEY_PRIVILEGE, privilege);
        FragmentLaunch.launch(context, TaskListForGrabFragment.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.task_manage_grab);
    }

    @Override
    String getApi() {
        return ApiConstants.UI_ORG_LISTGRABTASKTOPICS_URL;
    }

    @Override
    void onTaskClick(final Post post) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.task_manage_grab_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        grab(post);
                    }
                }).show();
    }

    private void grab(Post post) {
        ProcessingTaskCommand cmd = new ProcessingTaskCommand();
        cmd.setSceneToken(SceneHelper.getToken());
        cmd.setTaskId(post.getPostDTO().getEmbeddedId());
        GrabTaskRequest request = new GrabTaskRequest(getActivity(), cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                ToastManager.showToastShort(getActivity(), R.string.task_manage_grab_success);
                reload();
                return true;
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
            }
        });
        executeRequest(request.call());
    }
}
