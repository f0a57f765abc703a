/*
 * Runs the clock-in screen. On start it shows the device time and date and restores the last punch
 * tip if it is under an hour old. It also asks the server whether there is a new punch exception,
 * which shows or hides a tips icon. Tapping the punch button opens a progress dialog and starts a
 * location request through MapHelper; some result types send a punch request with the coordinates.
 * Both server replies come back through onRestComplete, sorted by request id. A successful punch
 * stores its tip text and timestamp in LocalPreferences for the next launch.
 */
package com.taltevo.android.vendor.modual.punch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.techpark.punch.GetPunchNewExceptionRequest;
import com.taltevo.android.rest.techpark.punch.PunchClockRequest;
import com.taltevo.android.rest.techpark.punch.PunchClockRestResponse;
import com.taltevo.android.sdk.map.LocateErrorCode;
import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.dialog.ConfirmDialog;
import com.taltevo.android.vendor.modual.punch.widget.ProgressingDialog;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.punch.ClockCode;
import com.taltevo.rest.techpark.punch.ExceptionStatus;
import com.taltevo.rest.techpark.punch.GetPunchNewExceptionCommand;
import com.taltevo.rest.techpark.punch.GetPunchNewExceptionCommandResponse;
import com.taltevo.rest.techpark.punch.PunchClockCommand;
import com.taltevo.rest.techpark.punch.PunchClockResponse;
import com.taltevo.techpark.punch.PunchGetPunchNewExceptionRestResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 打卡
 */

public class PunchActivity extends BaseFragmentActivity implements RestCallback, View.OnClickListener, LocateErrorCode {

    private ImageView ivBack;
    private TextView tvTime;
    private TextView tvDate;
    private Button btnPunchClock;
    private TextView tvPunchTips;
    private RelativeLayout layoutRecord;
    private ImageView ivMsgTips;
    /**
     * Parses the full timestamps from both the location result and the punch response; the two
     * formats below turn a parsed Date into the time and date labels.
     */
    private static final SimpleDateFormat YYYYMMDDHHMMSS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static final SimpleDateFormat HHMM_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Pattern E gives the day-of-week name in the Chinese locale, shown after month and day.
     */
    private static final SimpleDateFormat MMDDE_FORMAT = new SimpleDateFormat("MM月dd日 E", Locale.CHINA);

    /**
     * Filled only by a locate result in the first case group, then passed straight to punchClock.
     */
    private double latitude;//纬度
    private double longitude;//经度
    /**
     * A new instance is made on each punch tap; the locate callback dismisses it.
     */
    private ProgressingDialog progressDialog;

    /**
     * Created in initData, used by initLocation and forwarded the activity's onStop.
     */
    private MapHelper mMapHelper;

    /**
     * Starts the screen with no extras, so all its state comes from preferences and network calls.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, PunchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Res.layout(PunchActivity.this, "activity_punch"));
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // initView must run first because the listener and data steps dereference the views it
        // looks up.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(Res.id(PunchActivity.this, "iv_back"));
        tvTime = (TextView) findViewById(Res.id(PunchActivity.this, "tv_time"));
        tvDate = (TextView) findViewById(Res.id(PunchActivity.this, "tv_date"));
        btnPunchClock = (Button) findViewById(Res.id(PunchActivity.this, "btn_punch_clock"));
        tvPunchTips = (TextView) findViewById(Res.id(PunchActivity.this, "text_punch_tips"));
        layoutRecord = (RelativeLayout) findViewById(Res.id(PunchActivity.this, "layout_record"));
        ivMsgTips = (ImageView) findViewById(Res.id(PunchActivity.this, "iv_msg_tips"));
        //根据屏幕宽度设置按钮宽度和高度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Makes a square button three fifths of the screen width, e.g. a 1080 px wide screen gives
        // 1080 * 3 / 5 = 648 px per side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 3 / 5, screenWidth * 3 / 5);
        // These new params replace the ones from the layout file, so centering has to be added
        // again here.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        btnPunchClock.setLayoutParams(params);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        btnPunchClock.setOnClickListener(this);
        layoutRecord.setOnClickListener(this);
    }

    private void initData() {
        mMapHelper = new MapHelper(this);
        // A default of 0 makes the gap below larger than an hour, so a first launch shows no tip.
        long lastPunchTime = LocalPreferences.getLong(this, "key_punch_last_time", 0);
        long now = System.currentTimeMillis();
        // The limit is 3,600,000 ms; a punch 30 minutes ago gives 1,800,000, which is within the
        // limit, so the saved tip text is shown again.
        if ((now - lastPunchTime) > 60 * 60 * 1000) {//如果超过一小时，则清空布局文字
            tvPunchTips.setText("");
        } else {
            tvPunchTips.setText(LocalPreferences.getString(this, "key_punch_time", ""));
        }
        // Device time is only a first value; a locate time or a successful punch time overwrites
        // these labels.
        tvTime.setText(PunchActivity.HHMM_FORMAT.format(Calendar.getInstance().getTimeInMillis()));
        tvDate.setText(PunchActivity.MMDDE_FORMAT.format(Calendar.getInstance().getTimeInMillis()));
        // Sends request id 999, whose reply toggles ivMsgTips in onRestComplete.
        getPunchNewException();
    }

    /**
     * Handles one locate result. The shown time is refreshed from the location first, then the
     * result type decides between punching, a toast or a settings prompt.
     */
    private void initLocation() {
        mMapHelper.locate(new LocateResultListener() {
            @Override
            public void locateResult(LocationMsg locationMsg) {
                // If parsing fails, the stack trace is printed and the device-time labels stay as
                // they were.
                if (!TextUtils.isEmpty(locationMsg.getLocateTime())) {//如果有定位时间，则优先使用设备的定位时间
                    Date date = null;
                    try {
                        date = YYYYMMDDHHMMSS_FORMAT.parse(locationMsg.getLocateTime());
                        tvTime.setText(PunchActivity.HHMM_FORMAT.format(date));
                        tvDate.setText(PunchActivity.MMDDE_FORMAT.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Only types 61, 66 and 161 lead to a punch; 62 and 63 show a toast, 167 offers
                // the location settings, and any other type goes straight to the cleanup after the
                // switch.
                switch (locationMsg.getLocateType()) {
                    case 61:
                    case 66:
                    case 161:
                        PunchActivity.this.longitude = locationMsg.getLongitude();
                        PunchActivity.this.latitude = locationMsg.getLatitude();
                        // progressDialog is created in onClick before locating starts, so it is
                        // non-null here. It is dismissed before the punch is sent; for other
                        // result types it is dismissed after the switch.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Uses the coordinates just stored, so a failed locate never sends a
                        // punch.
                        punchClock(PunchActivity.this.latitude, PunchActivity.this.longitude);
                        break;
                    case 62:
                        ToastManager.showToastShort(PunchActivity.this, "定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位。");
                        break;
                    case 63:
                        ToastManager.showToastShort(PunchActivity.this, "定位失败，请确认当前测试手机网络是否通畅，尝试重新请求定位。");
                        break;
                    case 167:
                        // Offers to open the system location settings when no position could be
                        // obtained; cancelling does nothing.
                        ConfirmDialog confirmDialog = new ConfirmDialog(PunchActivity.this, "定位服务", "获取不到您的位置信息，是否立即打开GPS定位？", new ConfirmDialog.OnConfirmClickedListener() {

                            @Override
                            public void onConfirmClicked() {
                                Intent mIntent = new Intent();
                                mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // The flag starts the settings screen as a new task.
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    // 系统默认设置界面
                                    startActivity(mIntent);
                                } catch (ActivityNotFoundException e) {
                                    // Falls back to the general settings screen if no activity
                                    // handles the location settings action; a failure there is
                                    // swallowed.
                                    mIntent.setAction(Settings.ACTION_SETTINGS);
                                    try {
                                        PunchActivity.this.startActivity(mIntent);
                                    } catch (Exception ignored) {

                                    }
                                }
                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        });
                        confirmDialog.setConfirmHint("去设置", true);
                        confirmDialog.setCancelHint("暂不", false);
                        confirmDialog.show();
                        break;
                }
                // Runs after every result type so the dialog does not stay open after a failed
                // locate.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Locating is stopped once a result has been handled, so each tap does one round
                // of locating.
                mMapHelper.stopLocate();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Guards the case where onStop comes before initData has created the helper.
        if (mMapHelper != null) {
            mMapHelper.onStop();
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Ids 999 and 1000 are the ones set in getPunchNewException and punchClock.
        switch (request.getId()) {
            case 999:
                PunchGetPunchNewExceptionRestResponse punchExceptionRsp = (PunchGetPunchNewExceptionRestResponse) response;
                // Any other error code leaves the icon in its current state.
                if (response.getErrorCode() == 200) {
                    GetPunchNewExceptionCommandResponse punchException = punchExceptionRsp.getResponse();
                    // The icon is hidden only for the NORMAL status; every other exception code
                    // shows it.
                    if (punchException.getExceptionCode() == ExceptionStatus.NORMAL.getCode()) {//如果没有异常
                        ivMsgTips.setVisibility(View.GONE);
                    } else {
                        ivMsgTips.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1000:
                PunchClockRestResponse punchRequest = (PunchClockRestResponse) response;
                if (response.getErrorCode() == 200) {
                    PunchClockResponse punchResponse = punchRequest.getResponse();
                    if (punchResponse.getPunchCode() == ClockCode.SUCESS.getCode()) {
                        btnPunchClock.setBackgroundResource(Res.drawable(this, "btn_punch_success"));
                        // Disabling the button blocks a second punch from this screen once one has
                        // succeeded.
                        btnPunchClock.setEnabled(false);
                        Date date = null;
                        try {
                            date = YYYYMMDDHHMMSS_FORMAT.parse(punchResponse.getPunchTime());
                            tvTime.setText(PunchActivity.HHMM_FORMAT.format(date));
                            tvDate.setText(PunchActivity.MMDDE_FORMAT.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The punch time is in the yyyy-MM-dd HH:mm:ss form, so splitting on the
                        // space leaves the HH:mm:ss part in dates[1] for the success message.
                        String[] dates = punchResponse.getPunchTime().split(" ");
                        tvPunchTips.setText(getString(Res.string(PunchActivity.this, "punch_success"), dates[1]));
                        // Stores the same text that is shown, which initData reads back within the
                        // one-hour window.
                        LocalPreferences.saveString(this, "key_punch_time", getString(Res.string(PunchActivity.this, "punch_success"), dates[1]));
                        // The window is measured from the device clock at the moment of the reply,
                        // not from the server's punch time.
                        LocalPreferences.saveLong(this, "key_punch_last_time", System.currentTimeMillis());
                        ToastManager.showToastShort(this, Res.string(this, "punch_success_toast_text"));
                    } else {
                        // A non-success punch code shows the failure text and keeps the button
                        // enabled for another try.
                        tvPunchTips.setText(getString(Res.string(this, "punch_fail")));
                    }
                }
                break;
        }
        // Every response is reported as handled, including ids not listed and non-200 codes.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // Only error 10010 is marked handled, with a toast telling the user to contact an
        // administrator to set up punch rules; other codes return false, so this class takes no
        // action for them.
        boolean isHandled = false;
        if (errorCode == 10010) {
            ToastManager.toast(this, "请联系管理员设置打卡规则");
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * State changes are ignored; progress feedback comes only from progressDialog.
     */
    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at each click and compared with the clicked
        // view's id.
        if (v.getId() == Res.id(PunchActivity.this, "iv_back")) {
            this.finish();
        } else if (v.getId() == Res.id(PunchActivity.this, "btn_punch_clock")) {
            // The dialog must exist before initLocation, because the locate callback calls
            // isShowing on it without a null check.
            progressDialog = new ProgressingDialog(this);
            progressDialog.show();
            initLocation();
        } else if (v.getId() == Res.id(this, "layout_record")) {
            PunchRecordActivity.actionActivity(this);
            // The record screen slides in from the bottom while this screen stays still.
            overridePendingTransition(Res.anim(PunchActivity.this, "slide_in_from_bottom"), Res.anim(PunchActivity.this, "nothing_anim"));
        }
    }

    /**
     * Requests the exception status for the current enterprise context; the reply arrives in
     * onRestComplete under id 999.
     */
    private void getPunchNewException() {
        GetPunchNewExceptionCommand command = new GetPunchNewExceptionCommand();
        command.setEnterpriseId(EntityHelper.getEntityContextId());
        GetPunchNewExceptionRequest request = new GetPunchNewExceptionRequest(this, command);
        request.setId(999);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Sends the punch with the enterprise id, the stored device id and the located coordinates;
     * the reply arrives in onRestComplete under id 1000, and failures go to onRestError.
     */
    private void punchClock(double latitude, double longitude) {
        PunchClockCommand punchClockCommand = new PunchClockCommand();
        punchClockCommand.setEnterpriseId(EntityHelper.getEntityContextId());
        punchClockCommand.setIdentification(LocalPreferences.getDeviceID(this));
        punchClockCommand.setLatitude(latitude);
        punchClockCommand.setLongitude(longitude);
        PunchClockRequest punchClockRequest = new PunchClockRequest(this, punchClockCommand);
        punchClockRequest.setId(1000);
        punchClockRequest.setRestCallback(this);
        executeRequest(punchClockRequest.call());

    }
}
