/*
 * Shows the lock state of one parked car and lets the user toggle it. A caller serializes a
 * ParkingCarLockInfoDTO to JSON and starts the screen through actionActivity. onCreate binds the
 * views and attaches the click listener, then loadData parses that JSON, fills the labels and
 * keeps the DTO and its lock status in fields. A click sends a LockParkingCarCommand built from
 * the stored DTO. As the request's callback, this activity shows progress while it runs and, when
 * it is done, a result dialog chosen from the stored status whose button closes the screen.
 */
package com.taltevo.android.vendor.modual.park;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.SubmitButton;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.park.rest.LockParkingCarRequest;
import com.taltevo.android.vendor.modual.park.util.ParkUtil;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.parking.LockParkingCarCommand;
import com.taltevo.rest.parking.ParkingCarLockInfoDTO;
import com.taltevo.rest.parking.ParkingCarLockStatus;
import com.taltevo.rest.parking.ParkingOwnerType;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LockActivity extends BaseFragmentActivity implements RestCallback {

    /**
     * Key under which actionActivity stores the JSON; loadData reads the same key as the literal
     * "json", so both must change together.
     */
    private static final String EXTRA_DATA_NAME = "json";

    private static final String TAG = LockActivity.class.getSimpleName();
    /**
     * One shared formatter for both timestamps, showing minutes but no seconds; in this class it
     * is only called from loadData.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    private TextView mTvOwnerName;//车主姓名
    private TextView mTvPlateNumber;//车牌号
    private TextView mTvVendorName;//停车场名称
    private TextView mTvLockStatus;//锁车状态
    private TextView mTvChangeStatusTime;//状态变更时间
    private TextView mTvApproachTime;//入场时间
    private SubmitButton mBtnSubmit; //提交
    private ParkingCarLockInfoDTO parkingCarLockInfoDTO;

    private AlertDialog mAlertDialog;
    /**
     * Starts as LOCK, so if the DTO carries no lock status the button keeps its layout text and
     * the completion dialog still uses the LOCK message; loadData sets it to null when the code is
     * not recognised.
     */
    private ParkingCarLockStatus status = ParkingCarLockStatus.LOCK;

    public static void actionActivity(Context context, String json) {

        Intent intent = new Intent(context, LockActivity.class);
        intent.putExtra(EXTRA_DATA_NAME, json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock);
        initView();
        initListener();
        // loadData must run after initView because it writes into the views found there.
        loadData();

    }

    private void initView() {
        mTvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvVendorName = (TextView) findViewById(R.id.tv_vendor_name);
        mTvLockStatus = (TextView) findViewById(R.id.tv_lock_status);
        mTvChangeStatusTime = (TextView) findViewById(R.id.tv_change_status_time);
        mTvApproachTime = (TextView) findViewById(R.id.tv_approach_time);
        mBtnSubmit = (SubmitButton) findViewById(R.id.btn_submit);
    }

    private void initListener() {
        mBtnSubmit.setOnClickListener(mMildClickListener);
    }

    private void loadData() {

        Intent intent = getIntent();
        String json = intent.getStringExtra("json");

        // The parsed DTO is kept in a field because lockParkingCar later reads its lot id, plate
        // number and lock status from it.
        parkingCarLockInfoDTO = GsonHelper.fromJson(json, ParkingCarLockInfoDTO.class);

        // A null or blank owner name falls back to the account name.
        if (parkingCarLockInfoDTO.getPlateOwnerName() != null
                && !Utils.isNullString(parkingCarLockInfoDTO.getPlateOwnerName().trim())) {
            String plateName = parkingCarLockInfoDTO.getPlateOwnerName().trim();
            int length = plateName.trim().length();
            // A one-character name shows as a single asterisk; longer names go to ParkUtil.replace
            // with length minus two, so a three-character name passes 1.
            if (length == 1) {
                mTvOwnerName.setText(plateName.replace(plateName, "*"));
            } else if (length > 1) {
                String replace = ParkUtil.replace(plateName, plateName.length() - 2, '*');
                mTvOwnerName.setText(replace);
            }
        } else {
            mTvOwnerName.setText(UserCacheSupport.get(this).getAccountName());
        }

        if (!TextUtils.isEmpty(parkingCarLockInfoDTO.getPlateNumber())) {
            mTvPlateNumber.setText(parkingCarLockInfoDTO.getPlateNumber());
        }

        if (!TextUtils.isEmpty(parkingCarLockInfoDTO.getParkingLotName())) {
            mTvVendorName.setText(parkingCarLockInfoDTO.getParkingLotName());
        }

        if (parkingCarLockInfoDTO.getLockStatus() != null) {

            status = ParkingCarLockStatus.fromCode(parkingCarLockInfoDTO.getLockStatus());

            // An unrecognised code leaves the status label and button text as in the layout, and
            // leaves status null so onRestStateChanged shows no dialog.
            if (status != null)
            switch (status) {
                case UNLOCK:
                    mTvLockStatus.setText("未锁车");
                    mBtnSubmit.setText("锁车");
                    break;
                case LOCK:
                    mTvLockStatus.setText("已锁车");
                    mBtnSubmit.setText("解锁");
                    break;
            }

        }

        if (parkingCarLockInfoDTO.getLockCarTime() != null) {

            mTvChangeStatusTime.setText(
                    FORMAT.format(parkingCarLockInfoDTO.getLockCarTime()));
        }

        if (parkingCarLockInfoDTO.getEntryTime() != null) {

            mTvApproachTime.setText(
                    FORMAT.format(parkingCarLockInfoDTO.getEntryTime()));

        }
    }

    /**
     * The dialog is built once and cached, so the message from the first call stays and later
     * calls only show it again; pressing OK finishes the activity.
     */
    private void showDialog(String message) {
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_hint)
                    .setMessage(message)
                    .setPositiveButton(R.string.dialog_ok_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
        }
        mAlertDialog.show();
    }


    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            lockParkingCar();
        }
    };

    /**
     * Sends the lock status as it was loaded, not the opposite one, with the current community as
     * owner; the result arrives in onRestStateChanged because this activity is set as the
     * callback.
     */
    final void lockParkingCar() {
        LockParkingCarCommand command = new LockParkingCarCommand();
        command.setLockStatus(parkingCarLockInfoDTO.getLockStatus());
        command.setOwnerId(EntityHelper.getCurrentCommunityId());
        command.setOwnerType(ParkingOwnerType.COMMUNITY.getCode());
        command.setParkingLotId(parkingCarLockInfoDTO.getParkingLotId());
        command.setPlateNumber(parkingCarLockInfoDTO.getPlateNumber());

        LockParkingCarRequest request = new LockParkingCarRequest(this, command);
        request.setRestCallback(this);
        executeRequest(request.call());

    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        // The result is reported only on DONE; QUIT does nothing and leaves the screen open.
        switch (state) {
            case RUNNING:
                showProgress("操作执行中");
                break;
            case QUIT:
                break;
            case DONE:
                if (status == null){
                    return;
                }
                // The message names the reverse of the loaded status: a car loaded as UNLOCK has
                // just been locked, and one loaded as LOCK has just been unlocked.
                switch (status) {
                    case UNLOCK:
                        showDialog("恭喜，锁车成功，离场前请解锁车辆");
                        break;
                    case LOCK:
                        showDialog("恭喜，解锁成功！");
                        break;
                }
                break;
        }
    }
}
