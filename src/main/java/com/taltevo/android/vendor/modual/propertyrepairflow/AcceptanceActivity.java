/*
 * Shows a two-row list of task priorities, lets the user pick one, and sends an update request
 * that sets that priority on the task named by the owner type, owner id and task id from the
 * launching Intent. The static launcher packs those three values as extras, and onCreate reads
 * them before building the list. Tapping a row marks it as the only chosen row and stores its id
 * as the priority. The confirm button sends the request only once a row is chosen, and a completed
 * request returns RESULT_OK to the caller and closes the screen.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.GroupAdapter;
import com.taltevo.android.vendor.modual.propertyrepairflow.model.ChooseType;
import com.taltevo.android.vendor.modual.propertyrepairflow.rest.UpdateTaskRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.pmtask.UpdateTaskCommand;

import java.util.ArrayList;

//验收页
public class AcceptanceActivity extends BaseFragmentActivity {

    private static final String EXTRA_TASK_ID = "task_id";
    private static final String EXTRA_OWNER_ID = "owner_id";
    public static final String EXTRA_OWNER_TYPE = "owner_type";

    private long mTaskId;
    private long mOwnerId;
    private String mOwnerType;

    private ListView mTypeLv;
    private GroupAdapter mAdapter;
    private ArrayList<ChooseType> mDataList;

    /**
     * Stays 0 until a row is tapped, which the confirm button reads as "nothing chosen"; after a
     * tap it holds that row's id, 1 or 2.
     */
    byte mChoosePriority;

    /**
     * The caller gets RESULT_OK with this requestCode in onActivityResult after the update
     * completes; on error no result is set here.
     */
    public static void actionActivityForResult(Activity activity, long taskId, long ownerId, String ownerType,
                                               int requestCode) {
        Intent intent = new Intent(activity, AcceptanceActivity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.putExtra(EXTRA_OWNER_ID, ownerId);
        intent.putExtra(EXTRA_OWNER_TYPE, ownerType);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_acceptance);


        parseArguments();

        initView();

    }

    private void parseArguments() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to 0 and a missing owner type stays null; these values go
            // into the command unchanged.
            mTaskId = intent.getLongExtra(EXTRA_TASK_ID, 0);
            mOwnerId = intent.getLongExtra(EXTRA_OWNER_ID, 0);
            mOwnerType = intent.getStringExtra(EXTRA_OWNER_TYPE);
        }
    }

    private void initView() {
        mTypeLv = (ListView)findViewById(R.id.list_type);

        mDataList = new ArrayList<>();
        ChooseType common = new ChooseType();
        common.setType("普通任务");
        common.setId(1L);
        mDataList.add(common);

        ChooseType emergency = new ChooseType();
        emergency.setType("紧急任务");
        emergency.setId(2L);
        mDataList.add(emergency);


        mAdapter = new GroupAdapter(this, mDataList);
        mAdapter.setType(1);
        mTypeLv.setAdapter(mAdapter);


        findViewById(R.id.btn_confirm).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Blocks sending before any row is tapped, since 0 is not one of the row ids.
                if (mChoosePriority == 0) {
                    ToastManager.show(AcceptanceActivity.this, "请选择任务类型");
                    return;
                }

                requestChoose(mChoosePriority);
            }
        });

        mTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the flag on every other row, so at most one row shows as chosen; tapping
                // position 1 marks the emergency row and unmarks the common one.
                for (int i=0; i<mDataList.size(); i++) {
                    if (i == position) {
                        mDataList.get(i).setChoosen(true);
                    } else {
                        mDataList.get(i).setChoosen(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The long id is narrowed to a byte; ids 1 and 2 fit, so tapping the second row
                // sets priority 2.
                mChoosePriority = (byte) mDataList.get(position).getId();
            }
        });
    }

    final void requestChoose(byte priority) {
        showProgress("操作中...");

        UpdateTaskCommand cmd = new UpdateTaskCommand();
        cmd.setOwnerType(mOwnerType);
        cmd.setOwnerId(mOwnerId);
        cmd.setTaskId(mTaskId);
        cmd.setPriority(priority);
        UpdateTaskRequest request = new UpdateTaskRequest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                hideProgress();
                // The result is set before finish so the caller receives it; the response body is
                // not inspected.
                setResult(RESULT_OK);
                finish();
                return false;
            }

            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message) {

                // On error only the progress indicator is hidden; the screen stays open with the
                // selection kept, so the user can press confirm again.
                hideProgress();
                return false;
            }
        });
        executeRequest(request.call());
    }
}
