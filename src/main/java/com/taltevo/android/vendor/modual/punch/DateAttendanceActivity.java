/*
 * Shows one day's attendance: clock-in and clock-out times, a punch status, an approval or
 * exception line, and a list of exception entries. actionActivity passes a date and a flag.
 * onCreate binds the views, then initData either fetches the day through getDayPunchLogs or, when
 * the flag is not 1, shows only the empty layout. The response arrives in onRestComplete, which
 * fills the views, decides isMenuVisible and calls invalidateOptionsMenu so onPrepareOptionsMenu
 * can show or hide the exception menu item. That item serialises the fetched day to JSON and opens
 * PunchExceptionActivity; an OK result with request code 1 fetches the day again.
 */
package com.taltevo.android.vendor.modual.punch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.punch.GetDayPunchLogsRequest;
import com.taltevo.android.sdk.widget.NoScrollListView;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.punch.adapter.PunchExceptionAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.ApprovalStatus;
import com.taltevo.rest.techpark.punch.GetDayPunchLogsCommand;
import com.taltevo.rest.techpark.punch.PunchExceptionDTO;
import com.taltevo.rest.techpark.punch.PunchLogDTO;
import com.taltevo.rest.techpark.punch.PunchLogsDay;
import com.taltevo.rest.techpark.punch.PunchStatus;
import com.taltevo.techpark.punch.PunchGetDayPunchLogsRestResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

public class DateAttendanceActivity extends BaseFragmentActivity implements RestCallback {
    /**
     * Shared formatter for punch times, printing hours, minutes and seconds only.
     */
    private static final SimpleDateFormat HHMMSS_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
    private String date;
    /**
     * A value of 1 means the day has records to fetch. Any other value, including the default 0
     * used when the extra is missing, shows the empty state.
     */
    private int flag;
    /**
     * Null until the first successful response. The menu action serialises it, and the item that
     * triggers it stays hidden until that response arrives.
     */
    private PunchLogsDay punchLogsDay;
    private List<PunchLogDTO> punchLogs = new ArrayList<>();
    private List<PunchExceptionDTO> punchExceptionDTOs = new ArrayList<>();

    private TextView tvOnDutyTime;
    private TextView tvOffDutyTime;
    private TextView tvPunchStatus;
    private TextView tvDate;
    private TextView tvEmptyDate;
    private TextView tvExceptionStatus;
    private NoScrollListView mList;
    private PunchExceptionAdapter mAdapter;
    private LinearLayout llAttendanceEmpty;
    private ScrollView svContentContainer;
    private ProgressBar loadingProgress;
    /**
     * Read by onPrepareOptionsMenu. It is false by default, so the exception item is hidden until
     * onRestComplete sets it.
     */
    private boolean isMenuVisible;

    /**
     * Current screen state, applied to the views by updateUi.
     */
    private UiScene uiScene = UiScene.LOADING;

    private enum UiScene {
        LOADING, LOADING_FAILED, LOADING_SUCCESS;
    }

    /**
     * The keys "date" and "flag" must match the ones read back in initData.
     */
    public static void actionActivity(Context context, String queryDate, int flag) {
        Intent intent = new Intent(context, DateAttendanceActivity.class);
        intent.putExtra("date", queryDate);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_date_attendance"));
        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "date_attendance_title"));
        }
        // Views must be bound first, because initData writes the date into them and may change
        // their visibility.
        initView();
        initData();
    }

    private void initView() {
        svContentContainer = (ScrollView) findViewById(Res.id(this, "scroll_content_container"));
        llAttendanceEmpty = (LinearLayout) findViewById(Res.id(this, "ll_attendance_empty"));
        tvOnDutyTime = (TextView) findViewById(Res.id(this, "tv_on_duty_time"));
        tvOffDutyTime = (TextView) findViewById(Res.id(this, "tv_off_duty_time"));
        tvPunchStatus = (TextView) findViewById(Res.id(this, "tv_punch_status"));
        tvExceptionStatus = (TextView) findViewById(Res.id(this, "tv_exception_status"));
        tvDate = (TextView) findViewById(Res.id(this, "tv_date"));
        tvEmptyDate = (TextView) findViewById(Res.id(this, "tv_empty_date"));
        mList = (NoScrollListView) findViewById(Res.id(this, "list"));
        mList.setFocusable(false);
        mList.setFocusableInTouchMode(false);
        loadingProgress = (ProgressBar) findViewById(Res.id(this, "progress_loading"));
    }

    private void initData() {
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        flag = intent.getIntExtra("flag", 0);
        // Only flag 1 triggers a network load. The other branch never reaches updateUi, so it
        // swaps to the empty layout and hides the progress bar directly.
        if (flag == 1) {
            tvDate.setText(date);
            getDayPunchLogs(date);
        } else {
            tvEmptyDate.setText(date);
            svContentContainer.setVisibility(View.GONE);
            llAttendanceEmpty.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private void updateUi() {
        // LOADING_FAILED only hides the spinner and leaves the content and empty layouts as they
        // are. Only LOADING_SUCCESS reveals the content.
        switch (uiScene) {
            case LOADING:
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case LOADING_FAILED:
                loadingProgress.setVisibility(View.GONE);
                break;
            case LOADING_SUCCESS:
                svContentContainer.setVisibility(View.VISIBLE);
                llAttendanceEmpty.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_punch_exception"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean hanled;
        int itemId = item.getItemId();
        if (itemId == Res.id(this, "menu_option_punch_exception")) {
            // The whole day's result goes to the next screen as a JSON string, alongside the date.
            String punchLogStr = GsonHelper.toJson(punchLogsDay);
            PunchExceptionActivity.actionActivity(this, date, punchLogStr);
            hanled = true;
        } else {
            hanled = super.onOptionsItemSelected(item);
        }
        return hanled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the item always follows the latest
        // isMenuVisible.
        MenuItem item = menu.findItem(Res.id(this, "menu_option_punch_exception"));
        item.setVisible(isMenuVisible);
        return true;
    }

    private void getDayPunchLogs(String queryDate) {
        GetDayPunchLogsCommand cmd = new GetDayPunchLogsCommand();
        // The query is scoped to the current entity context id and the requested date string.
        cmd.setEnterpirseId(EntityHelper.getEntityContextId());
        cmd.setQueryDate(queryDate);
        GetDayPunchLogsRequest request = new GetDayPunchLogsRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {

        // The cast relies on this callback only being attached to the day-logs request built in
        // getDayPunchLogs.
        PunchGetDayPunchLogsRestResponse restResponse = (PunchGetDayPunchLogsRestResponse) response;
        punchLogsDay = restResponse.getResponse();
        punchLogs = punchLogsDay.getPunchLogs();
        // Clock status 0 fills the on-duty time and every other value fills the off-duty time.
        // When several logs share a kind, the last one in the list wins.
        if(CollectionUtils.isNotEmpty(punchLogs)){
            for (PunchLogDTO punchLogDTO : punchLogs) {
                if(punchLogDTO.getClockStatus()==(byte)0){
                    tvOnDutyTime.setText(HHMMSS_FORMAT.format (punchLogDTO.getPunchTime()));
                }
                else tvOffDutyTime.setText(HHMMSS_FORMAT.format (punchLogDTO.getPunchTime()));
            }
        }

        //有异常
        isMenuVisible=punchLogsDay.getExceptionStatus()!=(byte)0;
        // isMenuVisible starts from the exception status. A non-null approval status overrides it
        // per code, while a null one only raises it to true when exception entries exist.
        if(punchLogsDay.getApprovalStatus()!=null){
            // Every matched approval code except NORMAL and OVERTIME fills the exception line with
            // a red label and shows the menu item. An unmatched code leaves both the line and the
            // flag as they were.
            if(punchLogsDay.getApprovalStatus() == ApprovalStatus.NORMAL.getCode()){
                tvExceptionStatus.setVisibility(View.GONE);
                isMenuVisible=false;
            }else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.BELATE.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"迟到"));
                // Spans run from index 5 to 5 plus the label length: 7 for two-character labels, 8
                // for the three-character one, and 10 for the five-character one. They cover the
                // label only if the format string places it at index 5.
                setTextSpan(tvExceptionStatus, 5, 7, Res.color(this, "red"));
                isMenuVisible=true;
            }else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.LEAVEEARLY.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"早退"));
                setTextSpan(tvExceptionStatus, 5, 7, Res.color(this, "red"));
                isMenuVisible=true;

            }else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.UNPUNCH.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"未打卡"));
                setTextSpan(tvExceptionStatus, 5, 8, Res.color(this, "red"));
                isMenuVisible=true;
            }else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.BLANDLE.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"迟到且早退"));
                setTextSpan(tvExceptionStatus, 5, 10, Res.color(this, "red"));
                isMenuVisible=true;
            }
            else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.ABSENCE.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"事假"));
                setTextSpan(tvExceptionStatus, 5, 7, Res.color(this, "red"));
                isMenuVisible=true;
            }
            else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.SICK.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"病假"));
                setTextSpan(tvExceptionStatus, 5, 7, Res.color(this, "red"));
                isMenuVisible=true;
            }
            else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.EXCHANGE.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"调休"));
                setTextSpan(tvExceptionStatus, 5, 7, Res.color(this, "red"));
                isMenuVisible=true;
            }
            else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.OUTWORK.getCode()){
                tvExceptionStatus.setText(getString(Res.string(this, "exception_status"),"公出"));
                setTextSpan(tvExceptionStatus, 5, 7, Res.color(this, "red"));
                isMenuVisible=true;
            }
            else if(punchLogsDay.getApprovalStatus() == ApprovalStatus.OVERTIME.getCode()){
                tvExceptionStatus.setVisibility(View.GONE);
                isMenuVisible=false;
            }
        }
        else {
            if(CollectionUtils.isNotEmpty(punchLogsDay.getPunchExceptionDTOs())){
                 isMenuVisible=true;
                 // With no approval status but with pending exception entries, a fixed waiting
                 // message replaces the formatted line.
                 tvExceptionStatus.setText("审批未处理，请等待审批");
            }
            else  tvExceptionStatus.setVisibility(View.GONE);
        }
        // Must follow every isMenuVisible change above, so the menu is rebuilt with the final
        // value.
        invalidateOptionsMenu();
        // NORMAL and OVERTIME always use the EH_C009 colour; an unmatched punch status leaves the
        // status line unchanged.
        if (punchLogsDay.getPunchStatus() == PunchStatus.NORMAL.getCode()) {
            tvPunchStatus.setText(getString(Res.string(this, "punch_status"), "正常"));
            setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "EH_C009"));
        } else if (punchLogsDay.getPunchStatus()== PunchStatus.BELATE.getCode()) {
            tvPunchStatus.setText(getString(Res.string(this, "punch_status"), "迟到"));
            // Grey replaces red only when isMenuVisible is true and an approval status exists. For
            // example, a late punch with approval BELATE turns grey, while one with a null
            // approval status stays red.
            if(isMenuVisible&&punchLogsDay.getApprovalStatus() != null){
                setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "grey"));
            } else setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "red"));
        } else if (punchLogsDay.getPunchStatus() == PunchStatus.LEAVEEARLY.getCode()) {
            tvPunchStatus.setText(getString(Res.string(this, "punch_status"), "早退"));
            if(isMenuVisible&&punchLogsDay.getApprovalStatus() != null){
                setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "grey"));
            } else setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "red"));
        } else if (punchLogsDay.getPunchStatus() == PunchStatus.UNPUNCH.getCode()) {
            tvPunchStatus.setText(getString(Res.string(this, "punch_status"), "缺勤"));
            if(isMenuVisible&&punchLogsDay.getApprovalStatus() != null){
                setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "grey"));
            } else setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "red"));
        } else if (punchLogsDay.getPunchStatus() == PunchStatus.BLANDLE.getCode()) {
            tvPunchStatus.setText(getString(Res.string(this, "punch_status"), "迟到且早退"));
            if(isMenuVisible&&punchLogsDay.getApprovalStatus()!= null){
                setTextSpan(tvPunchStatus, 5, 10, Res.color(this, "grey"));
            } else   setTextSpan(tvPunchStatus, 5, 10, Res.color(this, "red"));
        } else if (punchLogsDay.getPunchStatus() == PunchStatus.OVERTIME.getCode()) {
            tvPunchStatus.setText(getString(Res.string(this, "punch_status"), "加班"));
            setTextSpan(tvPunchStatus, 5, 7, Res.color(this, "EH_C009"));

        }

        // The list adapter is replaced only when exception entries exist. With none, any adapter
        // from an earlier load stays in place.
        if (CollectionUtils.isNotEmpty(punchLogsDay.getPunchExceptionDTOs())) {
            punchExceptionDTOs = punchLogsDay.getPunchExceptionDTOs();
            mAdapter = new PunchExceptionAdapter(punchExceptionDTOs);
            mList.setAdapter(mAdapter);
            mList.setFocusable(false);
            mList.setFocusableInTouchMode(false);
        }
        // Only at this point does the content layout replace the empty layout and the spinner go
        // away.
        uiScene = UiScene.LOADING_SUCCESS;
        updateUi();
        return true;
    }

    /**
     * Applies a 16 dp size and the given colour to characters start up to end. Indices past the
     * text length make setSpan throw.
     */
    private void setTextSpan(TextView textView, int start, int end, int colorId) {
        Spannable textSpan = new SpannableString(textView.getText());
        textSpan.setSpan(new AbsoluteSizeSpan(16, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, colorId)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(textSpan);
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // A failure only hides the spinner; the views keep whatever they showed before the
        // request.
        uiScene = UiScene.LOADING_FAILED;
        updateUi();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // Every state falls to the empty default, so state changes are ignored.
        switch (state) {
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 1 reloads the same date, refreshing the status lines and
        // the menu.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 1:
                    getDayPunchLogs(date);
                    break;
            }
        }

    }
}
