/*
 * Collects the details of a door-access grant and sends it to the server as one of two kinds of
 * request, chosen by the launch extras: an app grant with a start and end time, or an SMS visitor
 * grant without times. The extras are read into fields first, and the form is then set up to match
 * that type. The confirm button checks the inputs, builds a command and runs it through the
 * request layer. Success or failure opens a result screen for a result. This screen closes only
 * when that result screen comes back with RESULT_OK.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.plugin.accesscontrol.rest.CreateDoorAuthRequest;
import com.taltevo.android.plugin.accesscontrol.rest.CreateDoorVistorRequest;
import com.taltevo.android.sdk.widget.DateTimePickerDialog;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.aclink.CreateDoorAuthCommand;
import com.taltevo.rest.aclink.CreateDoorVisitorCommand;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Fields are filled once in onCreate and then read by the click listeners and REST callbacks,
 * which all run on the UI thread.
 */
public class AuthorizeActivity extends BaseFragmentActivity {
    final String TAG = AuthorizeActivity.class.getSimpleName();
    /**
     * Request code for the result screen; onActivityResult reacts only to this code, so both grant
     * paths must launch the result screen with it.
     */
    private final int INTENT_REQUEST = 1;
    /**
     * Pattern used to turn the start and end labels back into times for the app grant; it is
     * shared by every parse in this activity.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");

    /**
     * Tapping these rows opens the time pickers; together with their divider lines they are hidden
     * for SMS grants.
     */
    private LinearLayout starttimeLinear, endtimeLinear;
    TextView showStartTime, showEndTime;
    DateTimePickerDialog startTimePickerDialog;
    DateTimePickerDialog endTimePickerDialog;
    EditText inputOrganization, inputName, inputPhone, inputDescription;
    private SubmitButton confirmBtn;
    private TextView showKeyName;
    private View starttimeLine, endtimeLine;

    /**
     * Intent extra keys and values; parseArguments reads the same keys that actionActivity writes.
     */
    public static final String AUTHORIZE_TYPE = "authorize_type";
    public static final int AUTHORIZE_TYPE_APP = 0;
    public static final int AUTHORIZE_TYPE_SMS = 1;
    public static final String DOOR_ID = "door_id";
    public static final String DOOR_NAME = "door_name";

    /**
     * Filled from the launch intent; defaults to AUTHORIZE_TYPE_APP when the extra is absent.
     */
    int authorizeType;
    /**
     * Stays 0 when the extra is absent, and both create methods then return without sending
     * anything.
     */
    long doorId;
    private String doorName;

    /**
     * Starts this screen with the grant type, door id and door name as extras, then sets the open
     * animation.
     */
    public static void actionActivity(Context context, int authorizeType,
                                      long dooId, String doorName) {
        Intent intent = new Intent(context, AuthorizeActivity.class);
        intent.putExtra(AUTHORIZE_TYPE, authorizeType);
        intent.putExtra(DOOR_ID, dooId);
        intent.putExtra(DOOR_NAME, doorName);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(
                R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accesscontrol_authorize);
        // parseArguments must run before initView, because initView reads authorizeType and
        // doorName to pick which rows to show and what title text to set.
        parseArguments();
        initView();
    }

    private void initView() {
        showKeyName = (TextView) findViewById(R.id.tv_keyname);
        starttimeLinear = (LinearLayout) findViewById(R.id.starttimeLinear);
        showStartTime = (TextView) findViewById(R.id.showStartTime);
        endtimeLinear = (LinearLayout) findViewById(R.id.endtimeLinear);
        showEndTime = (TextView) findViewById(R.id.showEndTime);
        confirmBtn = (SubmitButton) findViewById(R.id.btn_confirm);
        inputOrganization = (EditText) findViewById(R.id.et_organization);
        inputName = (EditText) findViewById(R.id.et_name);
        inputPhone = (EditText) findViewById(R.id.et_phone);
        inputDescription = (EditText) findViewById(R.id.et_description);
        starttimeLine = findViewById(R.id.starttimeLine);
        endtimeLine = findViewById(R.id.endtimeLine);

        // Both labels start at the current time, so an app grant is rejected unless the user
        // changes at least one of them, since an end equal to the start is not accepted.
        Calendar cal = Calendar.getInstance();
        showStartTime.setText(cal.get(Calendar.YEAR) + "-"
                + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH) + "  "
                + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
        showEndTime.setText(cal.get(Calendar.YEAR) + "-"
                + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH) + "  "
                + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));

        if (doorName == null) {

        } else {
            showKeyName.setText("门禁：" + doorName);
        }

        // SMS visitor grants carry no time window, so the time rows and their dividers are hidden;
        // any other type value shows them.
        if (authorizeType == AUTHORIZE_TYPE_SMS) {
            starttimeLinear.setVisibility(View.GONE);
            starttimeLine.setVisibility(View.GONE);
            endtimeLinear.setVisibility(View.GONE);
            endtimeLine.setVisibility(View.GONE);
        } else {
            starttimeLinear.setVisibility(View.VISIBLE);
            starttimeLine.setVisibility(View.VISIBLE);
            endtimeLinear.setVisibility(View.VISIBLE);
            endtimeLine.setVisibility(View.VISIBLE);
        }

        // The click handler reads every input, but which fields are required depends on the grant
        // type; none of the branches calls a create method unless its checks pass.
        confirmBtn.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                try {
                    String organization = inputOrganization.getText().toString().trim();
                    String name = inputName.getText().toString().trim();
                    String phone = inputPhone.getText().toString().trim();
                    String description = inputDescription.getText().toString().trim();
                    String startTime = showStartTime.getText().toString();
                    String endTime = showEndTime.getText().toString();

                    // SMS path: a missing name is reported before the phone is checked, so a form
                    // with neither asks for the name first.
                    if (authorizeType == AUTHORIZE_TYPE_SMS) { // 短信授权
                        if (Utils.isNullString(name)) {
                            Toast.makeText(AuthorizeActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                        } else if (!Utils.isNullString(phone)){
                            createSmsAuth(phone, doorId, name, organization, description);
                        } else {
                            Toast.makeText(AuthorizeActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                        }
                    } else { // app 授权
                        // App path: both labels are parsed back into epoch milliseconds with
                        // dateFormat, so the values reaching createAuth come from the label text,
                        // not from the pickers.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(dateFormat.parse(startTime));
                        long fromTime = cal.getTimeInMillis();
                        cal.setTime(dateFormat.parse(endTime));
                        long endtime = cal.getTimeInMillis();
                        if (!Utils.isNullString(phone)) {
                            // The end must be strictly later than the start; for example, both
                            // labels showing the same minute give a difference of 0, and the user
                            // gets the end-after-start message.
                            if ((endtime - fromTime) > 0) {
                                createAuth(phone, doorId, fromTime, endtime,
                                        organization, description);
                            } else {
                                Toast.makeText(AuthorizeActivity.this, "结束时间须大于开始时间", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AuthorizeActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                        }
                    }
                    } catch (Exception e) {
                        ELog.i(TAG, "confirmBtn...click..." + e.toString());
                    }
            }
        });

        starttimeLinear.setOnClickListener(new MildClickListener() {

            @Override
            public void onMildClick(View v) {
                showStartTimePicker();
            }
        });
        
        endtimeLinear.setOnClickListener(new MildClickListener() {
            
            @Override
            public void onMildClick(View v) {
                showEndTimePicker();
            }
        });
    }

    private void parseArguments() {
        Intent data = getIntent();
        // A missing door id becomes 0, which the create methods treat as invalid.
        doorId = data.getLongExtra(DOOR_ID, 0);
        doorName = data.getStringExtra(DOOR_NAME);
        authorizeType = data.getIntExtra(AUTHORIZE_TYPE, AUTHORIZE_TYPE_APP);
    }

    /**
     * The dialog is built on the first tap and reused afterward, so it starts at the time of that
     * first opening and keeps the last value chosen.
     */
    final void showStartTimePicker() {
        if (null == startTimePickerDialog) {
            Calendar calendar = Calendar.getInstance();
            startTimePickerDialog = new DateTimePickerDialog(this,
                    new DateTimePickerDialog.OnConfirmClickedListener() {

                        @Override
                        public void onConfirmClicked() {
                            Calendar calendar = startTimePickerDialog
                                    .getCalendar();
                            // The dialog may return no calendar; the label then stays as it was.
                            if (null == calendar) {
                                return;
                            }

                            // Calendar months start at zero, hence the +1. Fields are not
                            // zero-padded: month index 2 with minute 7 shows as "3" and "7", not
                            // "03" and "07".
                            String time = calendar.get(Calendar.YEAR) + "-"
                                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                                    + calendar.get(Calendar.DAY_OF_MONTH)
                                    + "  "
                                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                                    + calendar.get(Calendar.MINUTE);
                            showStartTime.setText(time);
                        }

                        @Override
                        public void onCancelClicked() {

                        }

                    }, "时间选择", calendar);
        }

        startTimePickerDialog.show();
    }

    /**
     * Same lazy build-and-reuse behaviour as the start picker, but it writes into the end label.
     */
    final void showEndTimePicker() {
        if (null == endTimePickerDialog) {
            Calendar calendar = Calendar.getInstance();
            endTimePickerDialog = new DateTimePickerDialog(this,
                    new DateTimePickerDialog.OnConfirmClickedListener() {

                        @Override
                        public void onConfirmClicked() {
                            Calendar calendar = endTimePickerDialog
                                    .getCalendar();
                            if (null == calendar) {
                                return;
                            }

                            String time = calendar.get(Calendar.YEAR) + "-"
                                    + (calendar.get(Calendar.MONTH) + 1) + "-"
                                    + calendar.get(Calendar.DAY_OF_MONTH)
                                    + "  "
                                    + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                                    + calendar.get(Calendar.MINUTE);
                            showEndTime.setText(time);
                        }

                        @Override
                        public void onCancelClicked() {
                        }

                    }, "时间选择", calendar);
        }
        
        endTimePickerDialog.show();
    }

    /**
     * Sends an app grant. Any zero time or door id, or a null phone, stops the call with only a
     * log line, so the user sees no feedback in that case.
     */
    final void createAuth(String phone, long doorId, long validFromMs, long validEndMs,
            String organization, String description) {

        if (phone == null || 0 == doorId || 0 == validFromMs
                || 0 == validEndMs) {
            ELog.i(TAG, "createAuth...参数有null");
            return;
        }

        CreateDoorAuthCommand cmd = new CreateDoorAuthCommand();
        cmd.setPhone(phone);
        cmd.setDoorId(doorId);
        cmd.setAuthType((byte) 1);
        cmd.setNamespaceId(999999L);
        cmd.setValidFromMs(validFromMs);
        cmd.setValidEndMs(validEndMs);
        // A null organization or description is sent as a single space rather than null.
        cmd.setOrganization(organization == null ? " " : organization);
        cmd.setDescription(description == null ? " " : description);
        CreateDoorAuthRequest req = new CreateDoorAuthRequest(this, cmd);
        // The callback keeps the submit button in sync with the request: state 2 while it runs and
        // state 1 in every other state, and the error and completion handlers set it back to 1
        // too.
        req.setRestCallback(new RestCallback() {
            @Override
            public void onRestStateChanged(RestRequestBase request,
                                              RestRequestBase.RestState state) {
                switch (state) {
                    case RUNNING:
                        confirmBtn.updateState(2);
                        break;
                    default:
                        confirmBtn.updateState(1);
                        break;
                }
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message) {
                // On any server or network error the result screen opens with result 1; returning
                // false hands the error on to the request layer's default handling.
                confirmBtn.updateState(1);
                // result 1: failure
                AuthorizeresultActivity.actionActivityForResult(AuthorizeActivity.this,
                        INTENT_REQUEST, 1, AUTHORIZE_TYPE_APP);
                return false;
            }

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                confirmBtn.updateState(1);
                // A missing request or response counts as unhandled: nothing opens and the form
                // stays on screen.
                if (request == null || response == null) {
                    return false;
                }

                // result 0: success
                AuthorizeresultActivity.actionActivityForResult(AuthorizeActivity.this,
                        INTENT_REQUEST, 0, AUTHORIZE_TYPE_APP);

                return true;
            }
        });
        // Handing the request to executeRequest is what sends it; building the command alone does
        // nothing.
        executeRequest(req.call());
    }

    /**
     * Sends an SMS visitor grant: unlike createAuth it carries a user name and no time window, but
     * it uses the same callback pattern, passing AUTHORIZE_TYPE_SMS to the result screen.
     */
    final void createSmsAuth(String phone, long doorId, String userName, String organization,
                             String description) {
        // Only the phone and the door id are checked here, because the click handler has already
        // made sure the name is not empty.
        if (phone == null || 0 == doorId) {
            ELog.i(TAG, "createAuth...参数有null");
            return;
        }

        CreateDoorVisitorCommand cmd = new CreateDoorVisitorCommand();
        cmd.setPhone(phone);
        cmd.setDoorId(doorId);
        cmd.setNamespaceId(999999);
        cmd.setUserName(userName);
        cmd.setOrganization(organization == null ? " " : organization);
        cmd.setDescription(description == null ? " " : description);
        CreateDoorVistorRequest req = new CreateDoorVistorRequest(this, cmd);
        req.setRestCallback(new RestCallback() {
            @Override
            public void onRestStateChanged(RestRequestBase request,
                                              RestRequestBase.RestState state) {
                switch (state) {
                    case RUNNING:
                        confirmBtn.updateState(2);
                        break;
                    default:
                        confirmBtn.updateState(1);
                        break;
                }
            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String message) {
                // Failure path for SMS grants; it mirrors the app grant handler.
                confirmBtn.updateState(1);
                // result 1: failure
                AuthorizeresultActivity.actionActivityForResult(AuthorizeActivity.this,
                        INTENT_REQUEST, 1, AUTHORIZE_TYPE_SMS);
                return false;
            }

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
                confirmBtn.updateState(1);
                // As in createAuth, a null request or response opens no result screen.
                if (request == null || response == null) {
                    return false;
                }

                // result 0: success
                AuthorizeresultActivity.actionActivityForResult(AuthorizeActivity.this,
                        INTENT_REQUEST, 0, AUTHORIZE_TYPE_SMS);

                return true;
            }
        });
        // Sends the visitor request; its callback drives the button state and the result screen.
        executeRequest(req.call());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the result screen closes this form; any other result code, such as
        // the user backing out, leaves the entered values in place for another try.
        switch (requestCode) {
            case INTENT_REQUEST:
                if (resultCode == RESULT_OK) {
                    this.finish();
                }
                break;
        }
    }
}
