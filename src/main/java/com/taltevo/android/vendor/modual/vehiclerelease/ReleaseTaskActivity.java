/*
 * Shows the current user's parking clearance tasks as two swipeable tabs. onCreate sets the layout
 * before initView, because initView looks up the tab strip and the pager inside that layout. The
 * pager gets a ReleaseTaskPagerAdapter, and the tab strip is then bound to that pager.
 */
package com.taltevo.android.vendor.modual.vehiclerelease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.vehiclerelease.adapter.ReleaseTaskPagerAdapter;

public class ReleaseTaskActivity extends BaseFragmentActivity {
    private static final String TAG = ReleaseTaskActivity.class.getName();

    private ViewPager mViewPager;
    private ServicePagerHelper mTabs;
    private ReleaseTaskPagerAdapter mViewPagerAdapter;

    public static void actionActivity(Context context) {

        Intent intent = new Intent(context, ReleaseTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_task);
        setTitle("我的任务");

        parseArguments();
        initView();
    }

    private void initView() {
        mTabs = (ServicePagerHelper)findViewById(R.id.tabs);
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        // The adapter has only two pages, and a limit of 2 keeps every page within two positions
        // of the current one. So both tab fragments stay attached while the user swipes between
        // them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerAdapter = new ReleaseTaskPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        mTabs.setShouldExpand(true);
        mTabs.setViewPager(mViewPager);
    }

    private void parseArguments() {
        getIntent().getExtras();
    }
}
