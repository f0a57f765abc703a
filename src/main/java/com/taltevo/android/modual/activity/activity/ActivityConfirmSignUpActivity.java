/*
 * Collects adult and child counts for one activity and sends them as an ActivitySignupCommand
 * through ActivityRequestManager.enroll. The activity arrives as JSON in the intent; onCreate
 * parses it, shows the subject, start time and location, and finishes the screen at once if
 * parsing gives null. When the request completes, the screen sets RESULT_OK and finishes, so the
 * caller learns of it through onActivityResult.
 */
package com.taltevo.android.modual.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.modual.activity.ActivityRequestManager;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.ActivitySignupCommand;

/**
 * Sign-up confirm screen of an activity: the adult and child counts are sent with the sign-up;
 * RESULT_OK tells the detail screen to reload.
 */
public class ActivityConfirmSignUpActivity extends BaseFragmentActivity implements RestCallback {

    private static final String KEY_ACTIVITY = "key_activity";

    private ActivityDTO mActivityDTO;
    private EditText mEtAdultCount;
    private EditText mEtChildCount;

    /**
     * Started for a result, so the caller receives RESULT_OK under this requestCode once a sign-up
     * request completes.
     */
    public static void actionActivity(Activity activity, String activityJson, int requestCode) {
        Intent intent = new Intent(activity, ActivityConfirmSignUpActivity.class);
        intent.putExtra(KEY_ACTIVITY, activityJson);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_sign_up);
        mActivityDTO = GsonHelper.fromJson(getIntent().getStringExtra(KEY_ACTIVITY), ActivityDTO.class);
        // The return right after finish() keeps the lines below from reading a null DTO.
        if (mActivityDTO == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_subject)).setText(mActivityDTO.getSubject());
        ((TextView) findViewById(R.id.tv_time)).setText(mActivityDTO.getStartTime());
        ((TextView) findViewById(R.id.tv_location)).setText(mActivityDTO.getLocation());
        mEtAdultCount = (EditText) findViewById(R.id.et_adult_count);
        mEtChildCount = (EditText) findViewById(R.id.et_child_count);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        int adultCount = count(mEtAdultCount);
        int childCount = count(mEtChildCount);
        // If both counts are zero, which includes both fields being blank or unparsable, a toast
        // is shown and nothing is sent; adult 2 with child 0 passes.
        if (adultCount + childCount == 0) {
            ToastManager.showToastLong(this, getString(R.string.forum_activity_sign_up_count));
            return;
        }
        ActivitySignupCommand cmd = new ActivitySignupCommand();
        cmd.setActivityId(mActivityDTO.getActivityId());
        cmd.setAdultCount(adultCount);
        cmd.setChildCount(childCount);
        new ActivityRequestManager(this).enroll(mActivityDTO, cmd, null, this);
    }

    /**
     * Blank text, non-numeric text or a number outside int range counts as 0, so the check in
     * confirm never meets an exception.
     */
    private static int count(EditText editText) {
        try {
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        setResult(RESULT_OK);
        finish();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // On error the screen stays open with the counts still entered, so confirm can be pressed
        // again.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
