package com.taltevo.android.vendor.modual.workflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.modual.workflow.fragment.TaskFragment;
import com.taltevo.rest.flow.FlowCaseSearchType;

/**
 * Lists the flow cases the current user applied for; callers may narrow the list with their own
 * TaskFragment arguments and title. A case acted on from the screens opened from it (for a result)
 * reloads the list.
 */
public class MyTaskApplyActivity extends BaseFragmentActivity {
    private static final String KEY_ARGS = "args";
    private static final String KEY_TITLE = "title";

    public static void actionActivity(Context context) {
        Bundle args = new Bundle();
        args.putByte("searchType", FlowCaseSearchType.APPLIER.getCode());
        args.putByte("caseStatus", (byte) -1);
        actionActivity(context, args, context.getString(R.string.home_row_layout_apply_of_mine));
    }

    public static void actionActivity(Context context, Bundle args, String title) {
        Intent intent = new Intent(context, MyTaskApplyActivity.class);
        intent.putExtra(KEY_ARGS, args);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_apply);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TaskFragment.newInstance(getIntent().getBundleExtra(KEY_ARGS))).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ((TaskFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        }
    }
}
