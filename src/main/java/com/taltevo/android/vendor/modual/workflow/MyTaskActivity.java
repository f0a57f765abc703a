package com.taltevo.android.vendor.modual.workflow;

import android.content.Intent;
import android.os.Bundle;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.modual.workflow.fragment.MyTaskFragment;

/**
 * The "workflow/tasks" screen: hosts MyTaskFragment, the to-do and done tabs of the user's flow
 * cases. A case handled in the detail opened from them (for a result) reloads both tabs.
 */
@Router("workflow/tasks")
public class MyTaskActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task_apply);
        if (mActionBarTitle != null) {
            setTitle(mActionBarTitle);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, MyTaskFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ((MyTaskFragment) getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        }
    }
}
