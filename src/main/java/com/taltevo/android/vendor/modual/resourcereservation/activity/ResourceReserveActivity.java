/*
 * Opens a two-page reservation screen for one rental site, which is passed in as a JSON string.
 * actionActivity packs the JSON, the resource type id and the pay mode into intent extras.
 * onCreate inflates the layout, then initView finds the pager and tab strip. initData reads the
 * extras back, sets the title, gives the pager its adapter and links the tabs to the pager.
 * initView must run before initData, which uses both views, and a successful result for request
 * code 1 closes the screen.
 */
package com.taltevo.android.vendor.modual.resourcereservation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.resourcereservation.adpter.ReservationFragmentPagerAdapter;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.rentalv2.RentalSiteDTO;

public class ResourceReserveActivity extends BaseFragmentActivity {
    private static final String KEY_EXTRA_DATA = "json";
    private static final String KEY_EXTRA_RESOURCE_TYPE_ID = "resourceTypeId";
    private static final String KEY_EXTRA_PAY_MODE = "payMode";

    private ViewPager mPager;
    private ServicePagerHelper mTabs;

    /**
     * Each extra is stored under one of the key constants above, and initData reads it back under
     * the same key.
     */
    public static void actionActivity(Context context, String json, Long resourceTypeId, Byte payMode){
        Intent intent = new Intent(context, ResourceReserveActivity.class);
        intent.putExtra(KEY_EXTRA_DATA, json);
        intent.putExtra(KEY_EXTRA_RESOURCE_TYPE_ID, resourceTypeId);
        intent.putExtra(KEY_EXTRA_PAY_MODE, payMode);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        initView();
        initData();
    }

    private void initView() {

        mPager = (ViewPager)findViewById(R.id.pager);
        mTabs = (ServicePagerHelper) findViewById(R.id.tabs);

        // A limit of 2 covers both pages, so the page out of view keeps its view while the user
        // switches tabs.
        mPager.setOffscreenPageLimit(2);
    }

    private void initData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra(KEY_EXTRA_DATA);
        // The site's name, as the reserve page sets it, is the title before the bar is measured:
        // the page sets it while the pager is measured, too late for the bar's width.
        setTitle(GsonHelper.fromJson(json, RentalSiteDTO.class).getSiteName());
        // If either extra is missing or was put as null, it reads back as 0.
        Long resourceTypeId = intent.getLongExtra(KEY_EXTRA_RESOURCE_TYPE_ID, 0L);
        Byte payMode = intent.getByteExtra(KEY_EXTRA_PAY_MODE, (byte) 0);

        ReservationFragmentPagerAdapter adapter = new ReservationFragmentPagerAdapter(getSupportFragmentManager(),
                json, resourceTypeId, payMode);
        mPager.setAdapter(adapter);
        mTabs.setShouldExpand(true);
        mTabs.setViewPager(mPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1 finishes this screen, and any other code or result is
        // ignored. The isFinishing check skips a second finish call.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:
                    if(!isFinishing()){
                        finish();
                    }
                    break;
            }
        }
    }
}
