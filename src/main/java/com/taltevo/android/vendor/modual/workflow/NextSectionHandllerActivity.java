package com.taltevo.android.vendor.modual.workflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.vendor.modual.workflow.model.ChoosenStaffData;
import com.taltevo.android.vendor.modual.workflow.model.EventSelectionData;
import com.taltevo.android.vendor.modual.workflow.model.FlowUserSelectionCheck;
import com.taltevo.android.vendor.modual.workflow.rest.ListButtonProcessorSelectionsRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.flow.FlowUserSelectionDTO;
import com.taltevo.rest.flow.ListButtonProcessorSelectionsRestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists the processor selections of a workflow button for the approval step. The checked rows go
 * back to FireButtonActivity as an EventSelectionData posted on the event bus; the previous
 * selection, given as that event's JSON, is checked again when the list loads.
 */
public class NextSectionHandllerActivity extends BaseFragmentActivity implements RestCallback {
    private static final String BUTTON_ID = "buttonId";
    private static final String FLOW_CASE_ID = "flowCaseId";
    private static final String FLOW_USER_TYPE = "flowUserType";
    private static final String USER_ID = "userId";
    private static final String JSON_DATA = "jsonData";

    private ListView mListView;
    private final List<FlowUserSelectionCheck> mChecks = new ArrayList<>();

    public static void actionActivityForResult(Activity activity, long buttonId, long flowCaseId, String flowUserType, Integer userId, String jsonData) {
        Intent intent = new Intent(activity, NextSectionHandllerActivity.class);
        intent.putExtra(BUTTON_ID, buttonId);
        intent.putExtra(FLOW_CASE_ID, flowCaseId);
        intent.putExtra(FLOW_USER_TYPE, flowUserType);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(JSON_DATA, jsonData);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_section_handller);
        setTitle(R.string.my_task_selected_handler);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mChecks.get(position).setCkeck(mListView.isItemChecked(position));
            }
        });
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        HashMap<String, Object> command = new HashMap<>();
        command.put(FLOW_CASE_ID, intent.getLongExtra(FLOW_CASE_ID, 0));
        command.put(BUTTON_ID, intent.getLongExtra(BUTTON_ID, 0));
        command.put(FLOW_USER_TYPE, intent.getStringExtra(FLOW_USER_TYPE));
        ListButtonProcessorSelectionsRequest request = new ListButtonProcessorSelectionsRequest(this, command);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_action_submit) {
            return super.onOptionsItemSelected(item);
        }
        EventSelectionData data = new EventSelectionData();
        data.setSelectionChecks(mChecks);
        EventBus.getDefault().post(data);
        setResult(RESULT_OK);
        finish();
        return true;
    }

    /** A staff list chosen under one manager or position row narrows that row and checks it. */
    @Subscribe
    public void onEvent(ChoosenStaffData data) {
        if (data == null || data.getParentPosition() < 0 || data.getParentPosition() >= mChecks.size()) {
            return;
        }
        FlowUserSelectionCheck check = mChecks.get(data.getParentPosition());
        check.setExtra(data);
        check.setChooseAll(data.isChoosenAll());
        check.setCkeck(true);
        mListView.setItemChecked(data.getParentPosition(), true);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        List<FlowUserSelectionDTO> dtos = ((ListButtonProcessorSelectionsRestResponse) response).getResponse();
        EventSelectionData previous = GsonHelper.fromJson(getIntent().getStringExtra(JSON_DATA), EventSelectionData.class);
        mChecks.clear();
        List<String> names = new ArrayList<>();
        if (dtos != null) {
            for (FlowUserSelectionDTO dto : dtos) {
                FlowUserSelectionCheck check = new FlowUserSelectionCheck();
                check.setDto(dto);
                check.setContent(dto.getSelectionName());
                if (previous != null && previous.getSelectionChecks() != null) {
                    for (FlowUserSelectionCheck old : previous.getSelectionChecks()) {
                        if (old.isCkeck() && old.getDto() != null && dto.getId() != null && dto.getId().equals(old.getDto().getId())) {
                            check.setCkeck(true);
                            check.setExtra(old.getExtra());
                            check.setChooseAll(old.isChooseAll());
                        }
                    }
                }
                mChecks.add(check);
                names.add(dto.getSelectionName());
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mChecks.size(); i++) {
            mListView.setItemChecked(i, mChecks.get(i).isCkeck());
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        ToastManager.toast(this, errorDescription);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                showProgress();
                break;
            default:
                hideProgress();
                break;
        }
    }
}
