/*
 * Shows the outcome of a check-in that arrives as the JSON of a CheckinRestResponse; it sets no
 * layout, so all it shows is a dialog or a toast. Error code 200 opens a confirmation dialog and
 * posts HideActivityBtnEvent; other codes toast the error description, when there is one, and
 * finish; a missing response or error code finishes at once. Confirming posts CloseActivityEvent
 * and opens ActivityDetailActivity in a new task, and any dismissal of the dialog finishes this
 * screen.
 */
package com.taltevo.android.modual.activity.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.events.activity.CloseActivityEvent;
import com.taltevo.android.events.activity.HideActivityBtnEvent;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.activity.CheckinRestResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * <ul>
 * 签到结果页面
 * </ul>
 */
public class ActivityCheckInResultActivity extends BaseFragmentActivity implements DialogInterface.OnDismissListener {

    private static final String KEY_CHECKIN_RESPONSE = "checkin_response";

    private CheckinRestResponse mCheckinRestResponse;
    private ActivityDTO mActivityDTO;

    public static void actionActivity(Context context, CheckinRestResponse checkinResponse){
        Intent intent = new Intent(context, ActivityCheckInResultActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The response travels as a JSON string and is parsed back in parseArguments.
        intent.putExtra(KEY_CHECKIN_RESPONSE, GsonHelper.toJson(checkinResponse));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments();
        if(mCheckinRestResponse == null || mCheckinRestResponse.getErrorCode() == null){
            finish();
        } else {
            if(mCheckinRestResponse.getErrorCode() == 200){
                showConfirmDialog();
                // The id falls back to 0 when the response carried no ActivityDTO.
                EventBus.getDefault().post(new HideActivityBtnEvent(mActivityDTO == null ? 0 : mActivityDTO.getActivityId()));
            } else {
                if(!Utils.isNullString(mCheckinRestResponse.getErrorDescription())){
                    ToastManager.show(this, mCheckinRestResponse.getErrorDescription());
                }
                finish();
            }
        }
    }

    private void parseArguments(){
        Bundle args = getIntent().getExtras();
        if(args == null){
            return;
        }
        String restResponseStr = args.getString(KEY_CHECKIN_RESPONSE);
        if(Utils.isNullString(restResponseStr)){
            return;
        }
        mCheckinRestResponse = GsonHelper.fromJson(args.getString(KEY_CHECKIN_RESPONSE), CheckinRestResponse.class);
        // The activity comes from the response payload and may be null; the handlers below guard
        // for that.
        mActivityDTO = mCheckinRestResponse == null ? null : mCheckinRestResponse.getResponse();
    }

    private void showConfirmDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.activity_checkin_success)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new CloseActivityEvent(mActivityDTO == null ? 0 : mActivityDTO.getActivityId()));
                        // Passes the activity as JSON, or an empty string when there is none.
                        ActivityDetailActivity.actionActivityForNewTask(ActivityCheckInResultActivity.this, mActivityDTO == null ? "" : GsonHelper.toJson(mActivityDTO));
                    }
                })
                .setOnDismissListener(this)
                .show();
    }

    /**
     * The dialog closes whether confirmed or dismissed, so the screen never stays open without it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }
}
