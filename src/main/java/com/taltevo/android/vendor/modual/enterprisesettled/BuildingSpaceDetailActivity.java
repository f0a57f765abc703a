/*
 * Shows one for-rent listing in an embedded web view, lets the user phone its contact or book a
 * viewing, and offers share, edit and delete through the menu. The launcher supplies the listing
 * as JSON plus two nullable Byte flags, and loadData parses them once so every handler reads the
 * same mBuildingForRentDTO. Editing hands the flags and the untouched JSON to the publishing
 * screen. Deleting goes through a confirmation dialog, then a REST request whose completion
 * callback posts a list-refresh event on EventBus and closes the screen.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.browser.ui.WebViewFragment;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.dialog.ShareDialog;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.vendor.modual.enterprisesettled.event.RefreshRentsListEvent;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.DeleteLeasePromotionRequest;
import com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;
import com.taltevo.rest.techpark.expansion.BuildingForRentDTO;
import com.taltevo.rest.techpark.expansion.DeleteLeasePromotionCommand;

import org.greenrobot.eventbus.EventBus;

public class BuildingSpaceDetailActivity extends BaseFragmentActivity implements RestCallback {

    private final static String TAG = BuildingSpaceDetailActivity.class.getSimpleName();

    private static final String EXTRA_DATA_NAME = "data";

    String json;
    BuildingForRentDTO mBuildingForRentDTO;
    private TextView mTvDial, mTvReserve;
    private AlertDialog mAlertDialog;
    private ShareDialog mShareDialog;

    /**
     * These flags are not interpreted here; they are only passed on to PublishLeaseInfoActivity
     * when editing.
     */
    private Byte mRentAmountFlag;
    private Byte mAreaSearchFlag;

    /**
     * A Byte argument selects the Serializable overload of putExtra, so a null flag is stored as
     * null and loadData reads it back with getSerializableExtra and a Byte cast.
     */
    public static void actionActivity(Context context, String json, Byte rentAmountFlag, Byte areaSearchFlag) {
        Intent intent = new Intent(context, BuildingSpaceDetailActivity.class);
        intent.putExtra("rentAmountFlag", rentAmountFlag);
        intent.putExtra("areaSearchFlag", areaSearchFlag);
        intent.putExtra(EXTRA_DATA_NAME, json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_detail);
        loadData();
        initView();
        initListener();
    }

    private void initView() {
        mTvDial = findViewById(R.id.tv_dial);
        mTvReserve = findViewById(R.id.tv_reserve);

        // The shared layout's reserve button is relabelled here with the "book a viewing" wording
        // for this screen.
        mTvReserve.setText("预约看房");
    }

    private void loadData() {
        Intent intent = getIntent();
        json = intent.getStringExtra(EXTRA_DATA_NAME);
        mBuildingForRentDTO = GsonHelper.fromJson(json, BuildingForRentDTO.class);
        // Either flag is null when the launcher passed null for it.
        mRentAmountFlag = (Byte) intent.getSerializableExtra("rentAmountFlag");
        mAreaSearchFlag = (Byte) intent.getSerializableExtra("areaSearchFlag");
        // The JSON extra must parse to a non-null DTO at this point because getDetailUrl is called
        // without a check; later handlers likewise assume getId is non-null.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, WebViewFragment.newInstance(mBuildingForRentDTO.getDetailUrl(), null, false)).commit();
    }

    private void initListener() {
        mTvDial.setOnClickListener(mMildClickListener);
        mTvReserve.setOnClickListener(mMildClickListener);
    }

    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.tv_dial:
                    String number = mBuildingForRentDTO.getContactPhone();
                    // Dialing is skipped when the contact phone is null or empty.
                    if(!TextUtils.isEmpty(number))
                        DeviceUtils.call(BuildingSpaceDetailActivity.this, number);
                    break;
                // Unlike the building screen, this books a viewing as an EXPANSION application
                // from a FOR_RENT source, passing the listing id as long and the raw JSON.
                case R.id.tv_reserve:
                    // 点击了，进行一个预约看房操作
                    SettleApplyActivity.actionActivity(BuildingSpaceDetailActivity.this, ApplyEntryApplyType.EXPANSION, ApplyEntrySourceType.FOR_RENT, mBuildingForRentDTO.getId().longValue(), json);
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_building_detail, menu);
        // Edit and delete show only when deleteFlag is non-null and equals TrueOrFalseFlag.TRUE's
        // code, and any other value hides both. For example, a flag equal to the TRUE code shows
        // them, while a null flag yields false before byteValue is called, so no unboxing
        // exception occurs.
        menu.findItem(R.id.menu_edit).setVisible(mBuildingForRentDTO.getDeleteFlag() == null ? false : mBuildingForRentDTO.getDeleteFlag().byteValue()==TrueOrFalseFlag.TRUE.getCode());
        menu.findItem(R.id.menu_delete).setVisible(mBuildingForRentDTO.getDeleteFlag() == null ? false : mBuildingForRentDTO.getDeleteFlag().byteValue()==TrueOrFalseFlag.TRUE.getCode());
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_share:
                // Built on the first share tap and then reused, so later taps show the same title,
                // description and URLs.
                if (mShareDialog == null) {
                    mShareDialog = new ShareDialog(this, mBuildingForRentDTO.getId().intValue(), null,
                            mBuildingForRentDTO.getBuildingName(), mBuildingForRentDTO.getDescription(),
                            mBuildingForRentDTO.getDetailUrl(), mBuildingForRentDTO.getPosterUrl(), true, false, false);
                }
                mShareDialog.show();
                break;
            case R.id.menu_edit:
                // Opens the publish screen with the same flags and JSON so it starts from this
                // listing's data; this screen stays open underneath.
                PublishLeaseInfoActivity.actionActivity(this, mRentAmountFlag, mAreaSearchFlag, json);
                // 编辑
                break;
            case R.id.menu_delete:
                // The confirmation dialog is created once and reused; only its positive button
                // calls deleteLeasePromotion, and cancel just dismisses it.
                if (mAlertDialog == null) {
                    mAlertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.dialog_title_hint)
                            .setMessage("确定删除该招租信息？")
                            .setNegativeButton(R.string.dialog_cancel_button_text, null)
                            .setPositiveButton(R.string.dialog_ok_button_text, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteLeasePromotion();
                                }
                            }).create();
                }
                mAlertDialog.show();

                // 删除
                break;
            default:
                handled = super.onOptionsItemMildSelected(item);
        }
        return handled;
    }

    /**
     * Sends a delete command that carries only the listing id; this activity is registered as the
     * callback, so the result arrives in onRestComplete or onRestError.
     */
    private void deleteLeasePromotion() {
        DeleteLeasePromotionCommand cmd = new DeleteLeasePromotionCommand();
        cmd.setId(mBuildingForRentDTO.getId());

        DeleteLeasePromotionRequest request = new DeleteLeasePromotionRequest(this, cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // A failure returns false with no local handling, and the screen stays open.
        return false;
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        EventBus.getDefault().post(new RefreshRentsListEvent());
        finish();
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }
}
