/*
 * Sets up a ViewPager with one OrderRecordFragment per bill status and a TabLayout for the titles.
 * SCOPES and TITLES are parallel arrays indexed by page position, so they must keep the same
 * length and order. The resource type id passes from actionActivity through the intent to every
 * fragment.
 */
package com.taltevo.android.vendor.modual.resourcereservation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.modual.resourcereservation.fragment.OrderRecordFragment;
import com.taltevo.rest.rentalv2.BillQueryStatus;

/**
 * The user's reservations of one resource type, in four tabs: valid, unpaid, finished and
 * cancelled bills.
 */
public class ReservationRecordActivity extends BaseFragmentActivity {
    private static final String KEY_RESOURCE_TYPE_ID = "resourceTypeId";
    private static final byte[] SCOPES = {BillQueryStatus.VALID.getCode(), BillQueryStatus.UNPAY.getCode(),
            BillQueryStatus.FINISHED.getCode(), BillQueryStatus.CANCELED.getCode()};
    private static final int[] TITLES = {R.string.reservation_record_valid, R.string.reservation_record_unpaid,
            R.string.reservation_record_finished, R.string.reservation_record_canceled};

    public static void actionActivity(Context context, Long resourceTypeId) {
        Intent intent = new Intent(context, ReservationRecordActivity.class);
        // A null id is sent as 0, the same value as the default for a missing extra, so fragments
        // cannot tell the two apart.
        intent.putExtra(KEY_RESOURCE_TYPE_ID, resourceTypeId == null ? 0L : resourceTypeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_record);
        final long resourceTypeId = getIntent().getLongExtra(KEY_RESOURCE_TYPE_ID, 0L);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        TabLayout tabs = (TabLayout) findViewById(R.id.layout_tab);
        // A limit of length minus 1 (here 3) keeps all four pages alive once built, so switching
        // tabs does not rebuild fragments.
        pager.setOffscreenPageLimit(SCOPES.length - 1);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each status fragment is created once per fragment manager.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return OrderRecordFragment.newInstance(SCOPES[position], resourceTypeId);
            }

            @Override
            public int getCount() {
                return SCOPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // setupWithViewPager takes tab titles from getPageTitle and keeps the selected tab and
        // page in sync.
        tabs.setupWithViewPager(pager);
    }
}
