/*
 * Hosts the enterprise-settlement screen: a ViewPager filled by
 * EnterprisesettledFragmentPagerAdapter, with a ServicePagerHelper tab strip bound to it. The
 * activity passes itself to TaltevoApp.bindContext and implements its context-change callback.
 * onContextChanged rebuilds the options menu, whose renew item appears only for an active member
 * and opens SettleApplyActivity for a renewal.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.enterprisesettled.adapter.EnterprisesettledFragmentPagerAdapter;
import com.taltevo.android.vendor.modual.settle.SettleApplyActivity;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;

/**
 * 企业入驻
 */
public class EnterprisesettledActivity extends BaseFragmentActivity implements TaltevoApp.OnContextChangedListener {

    private EnterprisesettledFragmentPagerAdapter mViewPagerAdapter;

    private ViewPager mViewPager;
    private ServicePagerHelper mTabs;

    /**
     * 跳转
     *
     * @param context
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, EnterprisesettledActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this,"activity_enterprisesettled"));
        mTabs = (ServicePagerHelper) findViewById(Res.id(this, "tabs"));
        mViewPager = (ViewPager) findViewById(Res.id(this, "view_pager"));

        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate those fragments.
        mViewPager.setOffscreenPageLimit(2);

        mViewPagerAdapter = new EnterprisesettledFragmentPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabs.setShouldExpand(true);
        mTabs.setViewPager(mViewPager);

        TaltevoApp.bindContext(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Non-active members get only the base menu, with no renew item; invalidateOptionsMenu in
        // onContextChanged runs this check again.
        if (EntityHelper.isCurrentMemberActive()){
            getMenuInflater().inflate(Res.menu(this, "menu_settle_relet"), menu);
        }else {
            return super.onCreateOptionsMenu(menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId_action_settle_relet = Res.id(this, "action_settle_relet");

        int itemId = item.getItemId();
        // A renewal sends 0L as the building id, unlike the per-building requests made from
        // BuildingInfoSpaceActivity.
        if (itemId == itemId_action_settle_relet) {
            /**
             * 续租
             */
            SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.RENEW, ApplyEntrySourceType.FOR_RENT, 0L);

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onContextChanged() {
        // Makes onCreateOptionsMenu run again so the renew item follows the current member state.
        invalidateOptionsMenu();
    }
}
