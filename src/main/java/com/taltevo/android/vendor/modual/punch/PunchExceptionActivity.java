/*
 * Lets the user submit a reason for a day's attendance exception. It lists the exceptions from the
 * JSON day handed in by PunchDateAttendanceActivity and caps the reason at 64 counted characters.
 * The confirm menu item sends an add-exception request for the given date. Requests are told apart
 * by id: a successful submit (999) triggers a day-logs re-fetch (1000). That result clears the
 * input, rebuilds the list and is returned as JSON through setResult to the caller's
 * onActivityResult.
 */
package com.taltevo.android.vendor.modual.punch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.rest.techpark.punch.AddPunchExceptionRequest;
import com.taltevo.android.rest.techpark.punch.GetDayPunchLogsRequest;
import com.taltevo.android.sdk.widget.NoScrollListView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.punch.adapter.PunchExceptionAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.AddPunchExceptionRequestCommand;
import com.taltevo.rest.techpark.punch.GetDayPunchLogsCommand;
import com.taltevo.rest.techpark.punch.PunchLogsDay;
import com.taltevo.techpark.punch.PunchGetDayPunchLogsRestResponse;

import org.apache.commons.collections.CollectionUtils;

/**
 * Serves as the TextWatcher for the reason field and as the RestCallback for both of its requests.
 */
public class PunchExceptionActivity extends BaseFragmentActivity implements TextWatcher, RestCallback {

    private NoScrollListView mList;
    private TextView tvTextLength;

    private EditText etApplyingReason;

    private PunchExceptionAdapter mAdapter;
    /**
     * A yyyy-MM-dd string from the caller, used both as the exception's punch date and as the
     * re-fetch query date.
     */
    private String date;

    /**
     * Started for result with request code 1, the code the caller's onActivityResult checks.
     */
    public static void actionActivity(Activity activity, String date, String json){
        Intent intent = new Intent(activity, PunchExceptionActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("json", json);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_punch_exception"));

        if (getActionBar() != null){
            getActionBar().setTitle(Res.string(this, "punch_exception_title"));
        }
        // initView must run first because initData sets the list adapter and initListener attaches
        // to the reason field.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        etApplyingReason = (EditText) findViewById(Res.id(this, "et_applying_reason"));
        tvTextLength = (TextView) findViewById(Res.id(this, "tv_text_length"));
        mList = (NoScrollListView) findViewById(Res.id(this, "list"));// 异常考勤打卡详情
        // Keeps the non-scrolling list from taking focus; initData and the re-fetch repeat this
        // after setting an adapter.
        mList.setFocusable(false);
        mList.setFocusableInTouchMode(false);
    }

    private void initData() {
        date = getIntent().getStringExtra("date");// 异常考勤日期
        String punchLogsDayJson = getIntent().getStringExtra("json");
        // Relies on a non-null parsed day; the caller only offers this screen after its request
        // returned one.
        PunchLogsDay punchLogsDay = GsonHelper.fromJson(punchLogsDayJson, PunchLogsDay.class);

        // With no exception entries, the list gets no adapter.
        if (CollectionUtils.isNotEmpty(punchLogsDay.getPunchExceptionDTOs())){
            mAdapter = new PunchExceptionAdapter(punchLogsDay.getPunchExceptionDTOs());
            mList.setAdapter(mAdapter);
            mList.setFocusable(false);
            mList.setFocusableInTouchMode(false);
        }
    }

    private void initListener() {
        etApplyingReason.addTextChangedListener(this);
    }

    /**
     * Holds the latest full text, saved by onTextChanged, which runs before afterTextChanged for
     * the same edit.
     */
    private CharSequence temp;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows limit minus the counted length: with 60 counted characters it shows 4,
        // and with 65 it shows -1 before trimming.
        long limit = 64;
        long length = ValidatorUtil.getCharacterCount(temp.toString());
        int selectionStart = etApplyingReason.getSelectionStart();
        int selectionEnd = etApplyingReason.getSelectionEnd();

        tvTextLength.setText(String.format("%d", (limit - length)));
        if (length > limit) {
            // Deletes the character before the cursor together with any selection. For example,
            // with the cursor at 65 it deletes the range 64 to 65. The deletion re-enters this
            // watcher, which recounts and trims again while the text is still over the limit.
            s.delete(selectionStart - 1, selectionEnd);
            etApplyingReason.setTextKeepState(s);
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Ids are set in punchException (999) and getDayPunchLogs (1000).
        switch (request.getId()){
            case 999:
                // Only error code 200 counts as success; any other code leaves the screen
                // unchanged.
                if (response.getErrorCode() == 200){
                    getDayPunchLogs(date);
                }
                break;
            case 1000:
                if (response.getErrorCode() == 200){
                    etApplyingReason.setText("");
                    ToastManager.showToastShort(PunchExceptionActivity.this, Res.string(this, "punch_submit_toast_text"));

                    // The cast holds because id 1000 is set only on the day-logs request.
                    PunchGetDayPunchLogsRestResponse mResponse = (PunchGetDayPunchLogsRestResponse) response;
                    PunchLogsDay punchLogsDay = mResponse.getResponse();

                    if (CollectionUtils.isNotEmpty(punchLogsDay.getPunchExceptionDTOs())){
                        mAdapter = new PunchExceptionAdapter(punchLogsDay.getPunchExceptionDTOs());
                        mList.setAdapter(mAdapter);
                        mList.setFocusable(false);
                        mList.setFocusableInTouchMode(false);

                        // The updated day goes back under "json", the key the caller reads, and
                        // only when the exception list is non-empty.
                        Intent intent = getIntent();
                        intent.putExtra("json", GsonHelper.toJson(punchLogsDay));
                        setResult(Activity.RESULT_OK, intent);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Failures are ignored; the screen stays as it was.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_punch_exception_confirm"), menu);
        return true;
    }

    /**
     * A reason that is empty after trimming shows a hint, sends nothing and leaves handled false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == Res.id(this, "menu_option_punch_exception_confirm")){
            String reason = etApplyingReason.getText().toString().trim();
            if (TextUtils.isEmpty(reason)){
                ToastManager.showToastShort(PunchExceptionActivity.this, Res.string(this, "punch_exception_empty_hint"));
            } else {
                punchException(reason);
                handled = true;
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Description: 打卡异常
     */
    private void punchException(String reason) {
        AddPunchExceptionRequestCommand cmd = new AddPunchExceptionRequestCommand();
        // The enterprise id comes from the current entity context, and the punch date is the
        // caller's date string.
        cmd.setEnterpriseId(EntityHelper.getEntityContextId());
        cmd.setPunchDate(date);
        cmd.setRequestDescription(reason);

        AddPunchExceptionRequest request = new AddPunchExceptionRequest(PunchExceptionActivity.this, cmd);
        // Id 999 routes a successful submit to the day-logs re-fetch in onRestComplete.
        request.setId(999);
        request.setRestCallback(PunchExceptionActivity.this);
        executeRequest(request.call());
    }

    private void getDayPunchLogs(String queryDate){
        GetDayPunchLogsCommand cmd = new GetDayPunchLogsCommand();
        cmd.setEnterpirseId(EntityHelper.getEntityContextId());
        cmd.setQueryDate(queryDate);
        GetDayPunchLogsRequest request = new GetDayPunchLogsRequest(this, cmd);
        // Id 1000 routes the response to the branch that rebuilds the list and sets the activity
        // result.
        request.setId(1000);
        request.setRestCallback(this);
        executeRequest(request.call());
    }
}
