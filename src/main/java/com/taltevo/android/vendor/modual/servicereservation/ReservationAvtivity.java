/*
 * Hosts the reservation pages in a ViewPager with a tab strip, built from a rental site passed as
 * JSON together with its owner name. The raw JSON goes to the pager adapter and is also parsed
 * here, so the menu's record action can pass on the site's owner id and type. A local broadcast
 * receiver is registered in initData and unregistered in onDestroy. It closes this screen when the
 * booking detail screen reports a completed booking.
 */
package com.taltevo.android.vendor.modual.servicereservation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.servicereservation.adapter.ReservationFragmentPagerAdapter;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.techpark.rental.RentalSiteDTO;

/**
 * 预约详情
 */
public class ReservationAvtivity extends BaseFragmentActivity {

    private String ownerName;

    private ViewPager                      mPager;
    private ServicePagerHelper             mTabs;
    private ReservationFragmentPagerAdapter mViewPagerAdapter;
    private RentalSiteDTO rentalSiteDTO;

    /**
     * Kept in a field so onDestroy unregisters the same instance that initData registered.
     */
    private ActionDataReceiver receiver;

    public static void actionActivity(Context context, String json, String ownerName) {
        Intent intent = new Intent(context, ReservationAvtivity.class);
        intent.putExtra("json", json);
        intent.putExtra("ownerName", ownerName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_reservation"));

        if (getActionBar() != null) getActionBar().setTitle(Res.string(this, "title_service_appointment"));

        initView();

        initData();
    }

    private void initView() {
        mPager = (ViewPager) this.findViewById(Res.id(this, "pager"));
        mTabs = (ServicePagerHelper) this.findViewById(Res.id(this, "tabs"));
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // torn down while swiping between tabs.
        mPager.setOffscreenPageLimit(2);
    }

    private void initData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("json");
        ownerName = intent.getStringExtra("ownerName");
        // The adapter receives the raw JSON and owner name, not the parsed site.
        mViewPagerAdapter = new ReservationFragmentPagerAdapter(getSupportFragmentManager(), json, ownerName);
        rentalSiteDTO = GsonHelper.fromJson(json, RentalSiteDTO.class);
        mPager.setAdapter(mViewPagerAdapter);
        mTabs.setShouldExpand(true);
        mTabs.setViewPager(mPager);

        // Closes this screen once a booking has been completed elsewhere
        IntentFilter filter = new IntentFilter();
        // This is the action BookingDetailActivity broadcasts when it is left in completed mode.
        filter.addAction("com.taltevo.park.xmtec.localaction.service_reserve_update");
        receiver = new ActionDataReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_reservation_record"), menu);
        // Returning true makes the menu with the reservation record action visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        if (item.getItemId() == Res.id(this, "action_reservation_record")) {
            // Owner id and type come from the site parsed in initData.
            ReservationRecordActivity.actionActivity(this, rentalSiteDTO.getOwnerId(), rentalSiteDTO.getOwnerType(), ownerName);
        } else
            res = super.onOptionsItemSelected(item);
        return res;
    }

    class ActionDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the one action is registered, so only that broadcast finishes the screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData; without it the broadcast manager would keep
        // holding this destroyed activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
