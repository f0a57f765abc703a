/*
 * Shows a building's detail page in an embedded web view, with buttons to phone its contact or
 * start an entry application, and a share action in the menu. The launcher packs the building as
 * JSON plus a rent type into the intent. onCreate parses the JSON into mBuildingDTO before any
 * view or listener exists, and the click handler and the share dialog both read from that one
 * object. The raw JSON string is kept so it can be forwarded unchanged to the application screen.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.taltevo.android.vendor.modual.enterprisesettled.settle.SettleApplyActivity;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.community.BuildingDTO;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;

public class BuildingDetailActivity extends BaseFragmentActivity {

    private final static String TAG = BuildingDetailActivity.class.getSimpleName();

    private static final String EXTRA_DATA_NAME = "data";

    String json;
    BuildingDTO mBuildingDTO;
    private TextView mTvDial, mTvReserve;
    private ShareDialog mShareDialog;

    /**
     * Starts as "1", but loadData overwrites it with the "rentType" extra, which is null if the
     * launcher supplied none.
     */
    private String mActionType = "1";

    /**
     * Callers must pass JSON that parses to a BuildingDTO with a detail URL and an id, since
     * loadData and the handlers dereference both without checks.
     */
    public static void actionActivity(Context context, String json, String type) {
        Intent intent = new Intent(context, BuildingDetailActivity.class);
        intent.putExtra("rentType", type);
        intent.putExtra(EXTRA_DATA_NAME, json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_detail);
        // loadData runs first so mBuildingDTO is set before the fragment is added and before any
        // click can reach the handlers; initView must come before initListener because the
        // listeners attach to the views it finds.
        loadData();
        initView();
        initListener();
    }

    private void initView() {
        mTvDial = findViewById(R.id.tv_dial);
        mTvReserve = findViewById(R.id.tv_reserve);
    }

    private void loadData() {
        Intent intent = getIntent();
        json = intent.getStringExtra(EXTRA_DATA_NAME);
        mBuildingDTO = GsonHelper.fromJson(json, BuildingDTO.class);
        mActionType = intent.getStringExtra("rentType");
        // Replace rather than add keeps a single page in the container, showing the building's
        // detail URL.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, WebViewFragment.newInstance(mBuildingDTO.getDetailUrl(), null, false)).commit();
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
                    String number = mBuildingDTO.getContact();
                    // A null or empty contact makes the tap do nothing.
                    if(!TextUtils.isEmpty(number))
                        DeviceUtils.call(BuildingDetailActivity.this, number);
                    break;
                // Forwards the original JSON string instead of re-serialising mBuildingDTO,
                // together with the id widened to long and the APPLY/BUILDING type pair.
                case R.id.tv_reserve:
                    // 点击了，进行一个预约看房操作
                    SettleApplyActivity.actionActivity(BuildingDetailActivity.this, ApplyEntryApplyType.APPLY, ApplyEntrySourceType.BUILDING, mBuildingDTO.getId().longValue(), json);
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_light, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_share:
                // The dialog is built on the first tap and then reused, so its title, description
                // and URLs stay fixed to the values at that moment.
                if (mShareDialog == null) {
                    mShareDialog = new ShareDialog(this, mBuildingDTO.getId().intValue(), null,
                            mBuildingDTO.getBuildingName(), mBuildingDTO.getDescription(),
                            mBuildingDTO.getDetailUrl(), mBuildingDTO.getPosterUrl(), true, false, false);
                }
                mShareDialog.show();
                break;
            default:
                handled = super.onOptionsItemMildSelected(item);
        }
        return handled;
    }

}
