/*
 * Shows one day's attendance. The Date passed to actionActivity fills the header, and a day-logs
 * request for its yyyy-MM-dd string is sent with this activity as the callback. onRestComplete
 * caches the returned PunchLogsDay and, for days other than today, inflates one of two status
 * layouts based on the punch count it reports and shows the exception menu item only when the day
 * is flagged as an exception. It then fills the list with the day's punch records, and updateUi
 * swaps the spinner for the content according to uiScene. The cached day goes to
 * PunchExceptionActivity as JSON, and a JSON result coming back replaces it in onActivityResult.
 */
package com.taltevo.android.vendor.modual.punch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.techpark.punch.GetDayPunchLogsRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.modual.punch.adapter.PunchDateAttendAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.ApprovalStatus;
import com.taltevo.rest.techpark.punch.ExceptionStatus;
import com.taltevo.rest.techpark.punch.GetDayPunchLogsCommand;
import com.taltevo.rest.techpark.punch.PunchLogDTO;
import com.taltevo.rest.techpark.punch.PunchLogsDay;
import com.taltevo.rest.techpark.punch.PunchStatus;
import com.taltevo.rest.techpark.punch.PunchTimesPerDay;
import com.taltevo.techpark.punch.PunchGetDayPunchLogsRestResponse;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections.CollectionUtils;

/**
 * Description: 当日考勤
 */
public class PunchDateAttendanceActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * The same formatter builds the header date, the request's query date and the date handed to
     * PunchExceptionActivity, so all three share the yyyy-MM-dd form.
     */
    private static final SimpleDateFormat YYYYMMDD_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private TextView tvDayOfWeek;
    private TextView tvWeek;
    private TextView tvDate;
    /**
     * Only one of the two stubs is ever inflated, chosen by the punch count in the response; a
     * count matching neither inflates none.
     */
    private ViewStub forthPerDayViewStub;// 上午、下午类型
    private ViewStub twicePerDayViewStub;// 每天两次打卡类型
    private RelativeLayout rlPunchStatusContent;
    private ListView list;
    private ProgressBar loadingProgress;

    /**
     * Read once from the "date" extra in initData; every formatting call and the today check need
     * it non-null.
     */
    private Date date;
    /**
     * Null until the request completes, and stays null if the response carries no body; replaced
     * by the returned JSON in onActivityResult.
     */
    private PunchLogsDay punchLogsDay;
    /**
     * Starts false, so the exception item stays hidden until a response flags the day as an
     * exception.
     */
    private boolean isMenuVisible;
    /**
     * Starts at LOADING; only the REST callbacks move it on, each followed by updateUi.
     */
    private UiScene uiScene = UiScene.LOADING;

    /**
     * The Date travels as a Serializable extra under "date", the key initData reads back.
     */
    public static void actionActivity(Context context, Date date){
        Intent intent = new Intent(context, PunchDateAttendanceActivity.class);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_punch_date_attendance"));

        if (getActionBar() != null) {
            getActionBar().setTitle(Res.string(this, "date_attendance_title"));
        }
        tvDayOfWeek = (TextView) findViewById(Res.id(this, "tv_day_of_week"));
        tvWeek = (TextView) findViewById(Res.id(this, "tv_week"));
        tvDate = (TextView) findViewById(Res.id(this, "tv_date"));
        list = (ListView) findViewById(Res.id(this, "list"));// 当天打卡记录
        loadingProgress = (ProgressBar) findViewById(Res.id(this, "progress_loading"));
        rlPunchStatusContent = (RelativeLayout) findViewById(Res.id(this, "rl_punch_status_content"));
        forthPerDayViewStub = (ViewStub) findViewById(Res.id(this, "vs_forth_per_day"));
        twicePerDayViewStub = (ViewStub) findViewById(Res.id(this, "vs_twice_per_day"));

        // Must come after the lookups above, because it writes the header views and starts the
        // request whose callback uses the list and stubs.
        initData();
    }

    /**
     * Description: 动态界面刷新
     */
    private void updateUi(){
        // Only toggles visibility: LOADING_FAILED hides the spinner without showing the content
        // container, and only LOADING_SUCCESS reveals it.
        switch (uiScene){
            case LOADING:
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case LOADING_FAILED:
                loadingProgress.setVisibility(View.GONE);
                break;
            case LOADING_SUCCESS:
                rlPunchStatusContent.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The exception item is always inflated; onPrepareOptionsMenu decides whether it is shown.
        getMenuInflater().inflate(Res.menu(this, "menu_punch_exception"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == Res.id(this, "menu_option_punch_exception")){// 导航栏打卡异常按钮
            // The item is visible only after a response set isMenuVisible, so punchLogsDay is
            // non-null by the time it is serialized here.
            String punchLogsDayJson = GsonHelper.toJson(punchLogsDay);
            PunchExceptionActivity.actionActivity(this, YYYYMMDD_FORMAT.format(date), punchLogsDayJson);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the item follows the current
        // isMenuVisible.
        MenuItem item = menu.findItem(Res.id(this, "menu_option_punch_exception"));
        item.setVisible(isMenuVisible);
        return true;
    }

    private void initData() {
        date = (Date) getIntent().getSerializableExtra("date");

        // %ta gives the abbreviated weekday name; with Locale.ENGLISH and upper-casing, a Monday
        // shows as MON.
        tvDayOfWeek.setText(String.format(Locale.ENGLISH, "%ta", date).toUpperCase());
        tvDate.setText(YYYYMMDD_FORMAT.format(date));
        // getWeek gives the full weekday name in the Chinese locale.
        tvWeek.setText(getWeek(date));

        getDayPunchLogs(YYYYMMDD_FORMAT.format(date));
    }

    /**
     * Description: 获取当天的考勤信息
     */
    private void getDayPunchLogs(String queryDate) {
        // The enterprise id comes from the current entity context; the query date is the
        // yyyy-MM-dd string from initData.
        GetDayPunchLogsCommand cmd = new GetDayPunchLogsCommand();
        cmd.setEnterpirseId(EntityHelper.getEntityContextId());
        cmd.setQueryDate(queryDate);
        GetDayPunchLogsRequest request = new GetDayPunchLogsRequest(this, cmd);
        // The callback is attached before execution so that onRestComplete or onRestError receives
        // the outcome.
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast relies on the day-logs request being the only request sent with this activity
        // as its callback.
        PunchGetDayPunchLogsRestResponse mResponse = (PunchGetDayPunchLogsRestResponse) response;
        punchLogsDay = mResponse.getResponse();

        // A null body skips every view update but still reaches LOADING_SUCCESS, so the content
        // container appears without data.
        if (punchLogsDay != null){
            // 非当天才展示打卡状态和异常入口
            if (!date.equals(CalendarDay.today().getDate())){

                // Status views and the exception entry appear only when Date.equals finds date
                // different from CalendarDay's today date. Date.equals compares exact millisecond
                // values. In the four-punch layout, each morning or afternoon label is set only
                // when its status is non-null, so a missing status keeps the layout's default
                // text.
                if (punchLogsDay.getPunchTimesPerDay() == PunchTimesPerDay.FORTH.getCode()){// 4次每天
                    forthPerDayViewStub.inflate();
                    // These ids exist only after inflate() has added the stub's layout to the
                    // hierarchy.
                    TextView tvMorningPunchStatus = (TextView) findViewById(Res.id(this, "tv_morning_punch_status"));
                    TextView tvMorningApprovalStatus = (TextView) findViewById(Res.id(this, "tv_morning_approval_status"));
                    TextView tvAfternoonPunchStatus = (TextView) findViewById(Res.id(this, "tv_afternoon_punch_status"));
                    TextView tvAfternoonApprovalStatus = (TextView) findViewById(Res.id(this, "tv_afternoon_approval_status"));

                    if (punchLogsDay.getMorningPunchStatus() != null){
                        tvMorningPunchStatus.setText(getPunchStatus(punchLogsDay.getMorningPunchStatus()));
                    }

                    if (punchLogsDay.getMorningApprovalStatus() != null){
                        tvMorningApprovalStatus.setText(getApprovalStatus(punchLogsDay.getMorningApprovalStatus()));
                    }

                    if (punchLogsDay.getAfternoonPunchStatus() != null){
                        tvAfternoonPunchStatus.setText(getPunchStatus(punchLogsDay.getAfternoonPunchStatus()));
                    }

                    if (punchLogsDay.getAfternoonApprovalStatus() != null){
                        tvAfternoonApprovalStatus.setText(getApprovalStatus(punchLogsDay.getAfternoonApprovalStatus()));
                    }

                } else if (punchLogsDay.getPunchTimesPerDay() == PunchTimesPerDay.TWICE.getCode()){// 2次每天
                    // The twice-per-day layout has a single punch status and approval status pair,
                    // with the same null checks.
                    twicePerDayViewStub.inflate();
                    TextView tvPunchStatus = (TextView) findViewById(Res.id(this, "tv_punch_status"));
                    TextView tvApprovalStatus = (TextView) findViewById(Res.id(this, "tv_approval_status"));

                    if (punchLogsDay.getPunchStatus() != null){
                        tvPunchStatus.setText(getPunchStatus(punchLogsDay.getPunchStatus()));
                    }

                    if (punchLogsDay.getApprovalStatus() != null){
                        tvApprovalStatus.setText(getApprovalStatus(punchLogsDay.getApprovalStatus()));
                    }
                }

                // The item is shown only when the exception status equals EXCEPTION's code;
                // invalidateOptionsMenu makes onPrepareOptionsMenu read the new flag.
                isMenuVisible = ExceptionStatus.EXCEPTION.getCode() == punchLogsDay.getExceptionStatus();
                invalidateOptionsMenu();
            }

            // Records are listed for any day, today included; a null or empty list leaves the
            // ListView without an adapter.
            List<PunchLogDTO> punchLogs = punchLogsDay.getPunchLogs();
            if (CollectionUtils.isNotEmpty(punchLogs)){
                list.setAdapter(new PunchDateAttendAdapter(punchLogs));
            }
        }
        uiScene = UiScene.LOADING_SUCCESS;
        updateUi();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
        // Only hides the spinner; the content container stays hidden and nothing is retried.
        uiScene = UiScene.LOADING_FAILED;
        updateUi();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // State changes are ignored; the switch has only a default branch.
        switch (state) {
            default:
                break;
        }
    }

    /**
     * Compares the code with each PunchStatus code in turn, then with the literal codes 10 to 13,
     * and returns the matching Chinese label. A code matching none of them yields an empty string.
     * Callers pass only non-null values.
     */
    private String getPunchStatus(Byte punchStatus){
        String str = "";
        if (punchStatus == PunchStatus.NORMAL.getCode()){
            str = "正常";
        } else if (punchStatus == PunchStatus.BELATE.getCode()){
            str = "迟到";
        } else if (punchStatus == PunchStatus.LEAVEEARLY.getCode()){
            str = "早退";
        } else if (punchStatus == PunchStatus.UNPUNCH.getCode()){
            str = "缺勤";
        } else if (punchStatus == PunchStatus.BLANDLE.getCode()){
            str = "迟到且早退";
        } else if (punchStatus == PunchStatus.ABSENCE.getCode()){
            str = "事假";
        } else if (punchStatus == PunchStatus.SICK.getCode()){
            str = "病假";
        } else if (punchStatus == PunchStatus.EXCHANGE.getCode()){
            str = "调休";
        } else if (punchStatus == PunchStatus.OUTWORK.getCode()){
            str = "公出";
        } else if (punchStatus == PunchStatus.OVERTIME.getCode()){
            str = "加班";
        } else if (punchStatus == 10){
            str = "半天事假";
        } else if (punchStatus == 11){
            str = "半天病假";
        } else if (punchStatus == 12){
            str = "半天调休";
        } else if (punchStatus == 13){
            str = "半天公出";
        }
        return str;
    }

    /**
     * Same lookup as getPunchStatus, but it compares against ApprovalStatus codes, half-day ones
     * included. An unmatched code returns an empty string.
     */
    private String getApprovalStatus(Byte approvalStatus){
        String str = "";
        if (approvalStatus == ApprovalStatus.NORMAL.getCode()){
            str = "正常";
        } else if (approvalStatus == ApprovalStatus.BELATE.getCode()){
            str = "迟到";
        } else if (approvalStatus == ApprovalStatus.LEAVEEARLY.getCode()){
            str = "早退";
        } else if (approvalStatus == ApprovalStatus.UNPUNCH.getCode()){
            str = "缺勤";
        } else if (approvalStatus == ApprovalStatus.BLANDLE.getCode()){
            str = "迟到且早退";
        } else if (approvalStatus == ApprovalStatus.ABSENCE.getCode()){
            str = "事假";
        } else if (approvalStatus == ApprovalStatus.SICK.getCode()){
            str = "病假";
        } else if (approvalStatus == ApprovalStatus.EXCHANGE.getCode()){
            str = "调休";
        } else if (approvalStatus == ApprovalStatus.OUTWORK.getCode()){
            str = "公出";
        } else if (approvalStatus == ApprovalStatus.OVERTIME.getCode()){
            str = "加班";
        } else if (approvalStatus == ApprovalStatus.HALFSICK.getCode()){
            str = "半天事假";
        } else if (approvalStatus == ApprovalStatus.HALFABSENCE.getCode()){
            str = "半天病假";
        } else if (approvalStatus == ApprovalStatus.HALFEXCHANGE.getCode()){
            str = "半天调休";
        } else if (approvalStatus == ApprovalStatus.HALFOUTWORK.getCode()){
            str = "半天公出";
        }
        return str;
    }

    /**
     * Builds a new Chinese-locale formatter on each call and returns the full weekday name.
     */
    public static String getWeek(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.CHINA);

        String week = sdf.format(date);
        return week;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one PunchExceptionActivity.actionActivity starts with. On
        // RESULT_OK its "json" extra replaces the cached day, so the next tap on the exception
        // item forwards the updated exceptions.
        if (resultCode == Activity.RESULT_OK && requestCode == 1){
            String punchLogsDayJson = data.getStringExtra("json");
            punchLogsDay = GsonHelper.fromJson(punchLogsDayJson, PunchLogsDay.class);
        }
    }

    /**
     * UI Scene
     */
    private enum UiScene {
        /**
         * Drives updateUi: the spinner shows while LOADING, and the content container only after
         * LOADING_SUCCESS.
         */
        LOADING, LOADING_FAILED, LOADING_SUCCESS
    }

}
