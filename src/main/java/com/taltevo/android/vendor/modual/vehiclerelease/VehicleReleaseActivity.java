/*
 * Registers a vehicle for release. It loads the community's parking lots and lets the user pick a
 * lot from a popup under the title. The user builds a plate number from two picker labels plus
 * typed text, chooses a visit date, writes a note, and then posts a clearance log. onCreate reads
 * the routed title, builds the toolbar and views, and starts the lot request; onRestComplete then
 * fills the popup and selects either the lot whose id was saved in preferences or the first one.
 * The selected lot, held in parkingLotDTO, gates both submitting and opening the record list, and
 * both network calls share one callback told apart by request id.
 */
package com.taltevo.android.vendor.modual.vehiclerelease;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.techpark.park.ListParkingLotsRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.sdk.widget.mildlistener.OnMildItemClickListener;
import com.taltevo.android.tools.DateUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.tools.ValidatorUtil;
import com.taltevo.android.vendor.modual.park.adapter.ParkPopupAdapter;
import com.taltevo.android.vendor.modual.punch.PunchUtils;
import com.taltevo.android.vendor.modual.vehiclerelease.rest.CreateClearanceLogRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.Preferences;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.parking.ListParkingLotsCommand;
import com.taltevo.rest.parking.ListParkingLotsRestResponse;
import com.taltevo.rest.parking.ParkingLotDTO;
import com.taltevo.rest.parking.ParkingOwnerType;
import com.taltevo.rest.parking.clearance.CreateClearanceLogCommand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Reachable through the router path vehiclerelease/create; the displayName string param it
 * declares is the same extra that parseArguments reads as the screen title.
 */
@Router(stringParams = "displayName", value = {"vehiclerelease/create"})
public class VehicleReleaseActivity extends BaseFragmentActivity implements RestCallback {
    private final String TAG = VehicleReleaseActivity.class.getSimpleName();
    // Request ids set on each outgoing request and switched on in onRestComplete to tell the
    // create response from the lot-list response.
    private final int REQUEST_NEW_TASK = 1;
    private final int REQUEST_LIST_PARKING_LOTS = 2;
    // Preference key holding the id of the last lot picked in the popup, so the next lot-list
    // response can reselect it.
    private static final String PREF_KEY_LOT_PREFERENCE = "parking_lot";

    private LayoutInflater mInflater;
    private SubmitButton submitButton;
    TextView mTvTitle;
    private String mTitle;
    TextView tvCarAreaCode;
    TextView tvCarAreaPrefix;
    EditText etCarNo;
    EditText etNote;
    private FrameLayout layoutRecord;
    private LinearLayout layoutVisitTime;
    TextView tvVisitTime;
    private TextView tvLeftnum;
    private SimpleDateFormat sdf;

    ParkPopupAdapter mParkPopupAdapter;
    PopupWindow mPopupWindow;
    // Replaced wholesale by the lot-list response; starts empty so the popup highlight check can
    // run before any response arrives.
    List<ParkingLotDTO> parkingLotDTOs = new ArrayList<>();
    // Currently selected lot; stays null until a non-empty lot list arrives, and every action that
    // needs a lot id returns early while it is null.
    ParkingLotDTO parkingLotDTO;

    // Starts the screen without the displayName extra, so onCreate falls back to its built-in
    // title.
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, VehicleReleaseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_release);
        // Must run before the title is set, because it is what fills mTitle from the intent.
        parseArguments();
        if (mTitle != null) {
            setTitle(mTitle);
        } else {
            setTitle("车辆放行");
        }
        // Order matters: initView must create the plate labels and input fields before loadData
        // writes stored plate parts into them.
        initActionbar();
        initView();
        loadData();
    }

    private void parseArguments() {
        Intent intent = getIntent();
        if (intent == null) return;
        mTitle = intent.getStringExtra("displayName");
    }


    private void initActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // mActionBarTitle is inherited from the base activity and only overrides the toolbar title
        // when it is non-empty.
        if (!Utils.isNullString(mActionBarTitle)) {
            toolbar.setTitle(mActionBarTitle);
        }
        mTvTitle = (TextView) findViewById(R.id.text_title);
        // The title text doubles as the lot selector; tapping it opens the popup once
        // initPopupWindow has built it.
        mTvTitle.setOnClickListener(mMildClickListener);
        // The action bar tweaks below are skipped if no support action bar was installed, but the
        // title click listener above is still attached.
        if (getSupportActionBar() == null) return;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 标题栏底下画一条线
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.sdk_color_002)));
        getSupportActionBar().setElevation(1.0f);
    }

    // One shared handler for every clickable view on the screen, dispatched by view id.
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.text_title:
                    // The popup only exists after a non-empty lot list has loaded, so taps before
                    // that, or on an empty list, do nothing.
                    if (mPopupWindow == null) return;
                    if (mPopupWindow.isShowing()) return;
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // Places the popup just below the action bar: visible-frame top plus bar
                    // height minus a small spacing, e.g. 72 + 168 - 8 = 232 px from the top.
                    int yOffset = frame.top + getSupportActionBar().getHeight() - getResources().getDimensionPixelSize(R.dimen.sdk_spacing_tiny);
                    if (CollectionUtils.isNotEmpty(parkingLotDTOs)) {
                        // Highlights the row of the current lot so the open list shows which one
                        // is selected; indexOf matches by equals, and -1 leaves the highlight
                        // untouched.
                        if (parkingLotDTOs.indexOf(parkingLotDTO) != -1) {
                            mParkPopupAdapter.setHighlight(parkingLotDTOs.indexOf(parkingLotDTO));
                        }
                    }
                    mPopupWindow.showAtLocation(mTvTitle, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
                    break;
                case R.id.tv_car_area_prefix:
                    showGridDialog(tvCarAreaPrefix, getResources().getStringArray(R.array.car_prefix_items));
                    break;
                case R.id.tv_car_area_code:
                    showGridDialog(tvCarAreaCode, getResources().getStringArray(R.array.alphabet_items));
                    break;
                case R.id.layout_time:
                    chooseVisitTime();
                    break;
                case R.id.btn_submit:
                    String carNo = etCarNo.getText().toString().trim();
                    if (TextUtils.isEmpty(carNo)) {
                        ToastManager.showToastShort(VehicleReleaseActivity.this, "车牌号不能为空");
                        return;
                    }
                    String carAreaPrefix = tvCarAreaPrefix.getText().toString();
                    String carAreaCode = tvCarAreaCode.getText().toString();
                    // The plate is the prefix label, the area-code label and the typed text joined
                    // with no separator.
                    String plateNumber = carAreaPrefix + carAreaCode + carNo;
                    String content = etNote.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastManager.showToastShort(VehicleReleaseActivity.this, "请描述来访人信息");
                        return;
                    }
                    String timeString = tvVisitTime.getText().toString();
                    Date date = DateUtils.changeStringToDate(timeString);
                    // parkingLotDTO is null if the lot list has not loaded or came back empty, so
                    // submit does nothing until a lot has been selected. The date comes from
                    // the visit-time label, which always holds a yyyy-MM-dd string set by initView
                    // or the date picker.
                    if (parkingLotDTO == null) return;
                    // The date is sent as epoch milliseconds, alongside the chosen lot id, the
                    // composed plate and the trimmed note.
                    createNewTask(parkingLotDTO.getId(), plateNumber, date.getTime(), content);
                    break;
                case R.id.recharge_record_container:
                    // The record list is scoped to a lot, so it cannot open until a lot is
                    // selected.
                    if (parkingLotDTO == null) return;
                    ReleaseRecordActivity.actionActivity(VehicleReleaseActivity.this, parkingLotDTO.getId());
                    break;
            }
        }
    };

    private void initView() {
        tvCarAreaPrefix = (TextView) findViewById(R.id.tv_car_area_prefix);
        tvCarAreaCode = (TextView) findViewById(R.id.tv_car_area_code);
        etCarNo = (EditText) findViewById(R.id.et_car_no);
        layoutVisitTime = (LinearLayout) findViewById(R.id.layout_time);
        tvVisitTime = (TextView) findViewById(R.id.tv_visittime);
        etNote = (EditText) findViewById(R.id.et_note);
        tvLeftnum = (TextView) findViewById(R.id.tv_leftnum);
        submitButton = (SubmitButton) findViewById(R.id.btn_submit);
        layoutRecord = (FrameLayout) findViewById(R.id.recharge_record_container);
        layoutVisitTime.setOnClickListener(mMildClickListener);
        layoutRecord.setOnClickListener(mMildClickListener);
        submitButton.setOnClickListener(mMildClickListener);
        tvCarAreaPrefix.setOnClickListener(mMildClickListener);
        tvCarAreaCode.setOnClickListener(mMildClickListener);
        if (null == sdf) {
            // Kept as a field because chooseVisitTime parses picked dates with the same yyyy-MM-dd
            // pattern used here for the initial label.
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        // The visit date starts as today, so submit can parse it even if the user never opens the
        // date picker.
        tvVisitTime.setText(sdf.format(new Date()));
        // Caps the note at 200 characters; the watcher below shows the running count against that
        // same limit.
        ValidatorUtil.lengthFilter(this, etNote, 200, "最多输入200字符");
        etNote.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the used count of the 200-character limit, measured by
                // ValidatorUtil.getCharacterCount rather than by String.length.
                tvLeftnum.setText(getString(R.string.formater_text_limit, String.valueOf(ValidatorUtil.getCharacterCount(s.toString())), 200));
            }
        });
    }

    private void initPopupWindow(final List<ParkingLotDTO> data) {
        // Built at most once, so a later lot-list response does not replace the adapter or its
        // data.
        if (mPopupWindow != null) return;
        if (mInflater == null) {
            mInflater = LayoutInflater.from(this);
        }
        View popupView = mInflater.inflate(R.layout.group_list, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_group);
        mParkPopupAdapter = new ParkPopupAdapter(data);
        listView.setAdapter(mParkPopupAdapter);
        // The final true makes the popup focusable, so together with outside-touchable it closes
        // when the user taps outside it.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.Animation_Dialog);
        // A background drawable is set here, even a transparent one, alongside setOutsideTouchable
        // above.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parkingLotDTO = (ParkingLotDTO) parent.getItemAtPosition(position);
                // Saving the id lets the next visit preselect this lot when the list reloads.
                Preferences.saveLong(VehicleReleaseActivity.this, PREF_KEY_LOT_PREFERENCE, parkingLotDTO.getId());
                mTvTitle.setText(parkingLotDTO.getName());
                mTvTitle.setVisibility(View.VISIBLE);
                // A lot chosen from the popup replaces whatever onRestComplete preselected and
                // updates the title to its name.
                if (mPopupWindow == null) return;
                mPopupWindow.dismiss();
            }
        });
    }

    // Shows the given items in a bottom dialog grid; tapping a cell writes that item into the
    // passed label and closes the dialog.
    final void showGridDialog(final TextView view, final String[] items) {
        final Dialog dialog = new Dialog(this, R.style.DataSheet);
        // mInflater is created lazily here or in initPopupWindow, whichever runs first.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(this);
        }
        GridView gridView = (GridView) mInflater.inflate(R.layout.dialog_car_prefix, null);
        gridView.setMinimumWidth(10000);
        // Columns are one eighth of the screen width, e.g. 1080 px wide gives 135 px columns.
        gridView.setColumnWidth(getResources().getDisplayMetrics().widthPixels / 8);

        gridView.setOnItemClickListener(new OnMildItemClickListener() {

            @Override
            public void onMildItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position indexes the same items array that backs the adapter below, so it always
                // maps to the tapped string.
                view.setText(items[position]);
                dialog.dismiss();
            }
        });

        gridView.setAdapter(new ArrayAdapter<>(this, R.layout.grid_item_car_prefix, items));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        // Pushes the changed window attributes, including the bottom gravity, to the dialog's
        // window before its content is set and it is shown.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(gridView);
        dialog.show();
    }

    // Opens a date picker that starts on today and writes the picked date into the visit-time
    // label in the same format that submit later parses.
    final void chooseVisitTime() {
        Calendar mCalendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1; the parts go into a
                        // formatted string that sdf then parses.
                        String time = getString(R.string.formater_yyyy_mm_dd, String.valueOf(year), PunchUtils.formatTime(monthOfYear + 1), PunchUtils.formatTime(dayOfMonth));
                        try {
                            Date date = sdf.parse(time);
                            // A picked date earlier than the current moment shows a toast and
                            // leaves the label unchanged.
                            if (date.before(new Date())) {
                                ToastManager.showToastShort(VehicleReleaseActivity.this, "预计时间不能小于当前时间");
                                return;
                            }
                        } catch (Exception e) {
                            Log.i(TAG, e.toString());
                        }
                        if (TextUtils.isEmpty(time)) {
                            return;
                        }
                        tvVisitTime.setText(time);

                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }


    // Prefills the plate from a stored value, then starts the lot request whose response drives
    // lot selection.
    private void loadData() {

        String plateNumber = LocalPreferences.getString(this, "pref_key_plate_number", "");
        if (!TextUtils.isEmpty(plateNumber)) {
            // The stored plate is split into one prefix character, one area-code character and the
            // rest; e.g. a 7-character value gives 1 + 1 + 5.
            tvCarAreaPrefix.setText(plateNumber.substring(0, 1));//从左索引0到1
            tvCarAreaCode.setText(plateNumber.substring(1, 2));//从左索引1到2
            etCarNo.setText(plateNumber.substring(2, plateNumber.length()));//从左索引2到结尾
        }
        // Lots are requested for the current community, using the community owner type.
        listParkingLots(ParkingOwnerType.COMMUNITY.getCode(), EntityHelper.getCurrentCommunityId());
    }

    private void listParkingLots(String ownerType, Long ownerId) {
        ListParkingLotsCommand cmd = new ListParkingLotsCommand();
        cmd.setOwnerType(ownerType);
        cmd.setOwnerId(ownerId);
        ListParkingLotsRequest request = new ListParkingLotsRequest(this, cmd);
        request.setId(REQUEST_LIST_PARKING_LOTS);
        request.setRestCallback(this);
        // The response comes back through onRestComplete or onRestError on this activity, matched
        // by REQUEST_LIST_PARKING_LOTS.
        executeRequest(request.call());
    }

    /**
     * 新建任务
     */
    final void createNewTask(long parkingLotId, String plateNumber, long clearanceTime, String remarks) {
        // The progress shown here is hidden in onRestComplete on success or in onRestError on
        // failure.
        showProgress("正在操作...");

        CreateClearanceLogCommand cmd = new CreateClearanceLogCommand();
        // Community and organization ids come from the current entity context, not from the form.
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        cmd.setParkingLotId(parkingLotId);
        cmd.setPlateNumber(plateNumber);
        cmd.setClearanceTime(clearanceTime);
        cmd.setRemarks(remarks);
        cmd.setOrganizationId(EntityHelper.getEntityContextId());

        CreateClearanceLogRequest request = new CreateClearanceLogRequest(this, cmd);
        request.setId(REQUEST_NEW_TASK);
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Null checks guard the fields before use; on each resume the typed car number and note
        // are cleared, while the prefix, area code and date labels keep their values.
        if (etCarNo != null) {
            etCarNo.setText("");
        }
        if (etNote != null) {
            etNote.setText("");
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REQUEST_NEW_TASK:
                // After a successful create, open the record list for the same lot.
                hideProgress();
                // parkingLotDTO is non-null here because submit returns before createNewTask while
                // no lot is selected.
                ReleaseRecordActivity.actionActivity(this, parkingLotDTO.getId());
                break;
            case REQUEST_LIST_PARKING_LOTS:
                ListParkingLotsRestResponse parkingLotsRestResponse = (ListParkingLotsRestResponse) response;
                // The response list replaces the field, so later highlight lookups and popup state
                // use this list.
                parkingLotDTOs = parkingLotsRestResponse.getResponse();
                if (CollectionUtils.isNotEmpty(parkingLotDTOs)) {
                    initPopupWindow(parkingLotDTOs);
                    //取默认选中状态
                    long parkingLotId = Preferences.getLong(this, PREF_KEY_LOT_PREFERENCE, 0L);
                    if (parkingLotId != 0) {
                        boolean flag = false;
                        for (ParkingLotDTO parkingLotDTO : parkingLotDTOs) {
                            if (parkingLotDTO.getId().longValue() == parkingLotId) {
                                this.parkingLotDTO = parkingLotDTO;
                                mTvTitle.setText(this.parkingLotDTO.getName());
                                mTvTitle.setVisibility(View.VISIBLE);
                                flag = true;
                                break;
                            }
                        }
                        // A saved id that is no longer in the list falls back to the first lot,
                        // just as when nothing was saved.
                        if (flag != true) {
                            this.parkingLotDTO = parkingLotDTOs.get(0);
                            mTvTitle.setText(this.parkingLotDTO.getName());
                            mTvTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.parkingLotDTO = parkingLotDTOs.get(0);
                        mTvTitle.setText(this.parkingLotDTO.getName());
                        mTvTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no lots, no popup is built and parkingLotDTO stays null, so the title
                    // shows a fixed string aligned left and its compound drawables are cleared.
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mTvTitle.setText(R.string.title_parking_card_recharge);
                    Toolbar.LayoutParams params = new Toolbar.LayoutParams(Gravity.LEFT);
                    mTvTitle.setLayoutParams(params);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int error, String message) {
        hideProgress();
        // Errors from either request only hide the progress; a failed lot list leaves
        // parkingLotDTO null, so submit stays inactive.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }
}
