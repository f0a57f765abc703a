/*
 * Supplies four order-list pages, each an OrderRecordFragment filtered by one bill query status
 * and by the same resource type id. The FRAGMENT_ constants give each page's index, so callers can
 * select a tab by name. All four fragments are built in the constructor and returned by position.
 */
package com.taltevo.android.vendor.modual.resourcereservation.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.vendor.modual.resourcereservation.fragment.OrderRecordFragment;
import com.taltevo.rest.rentalv2.BillQueryStatus;

public class ReservationRecordAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragments;
    /**
     * The titles must stay in the order of the index constants: valid, to be paid, ended,
     * canceled.
     */
    private final static String[] TITLES = new String[]{"有效订单", "待支付", "已结束", "已取消"};

    public static final int FRAGMENT_VALID_ORDER = 0;
    public static final int FRAGMENT_TO_BE_PAID = 1;
    public static final int FRAGMENT_END_ORDER = 2;
    public static final int FRAGMENT_CANCELED_ORDER = 3;

    public ReservationRecordAdapter(FragmentManager fm, Long resourceTypeId) {
        super(fm);
        fragments = new SparseArray<>();
        // Each status code sits at the index whose title describes it; for example, UNPAY is at
        // index 1 under the to-be-paid title.
        fragments.append(FRAGMENT_VALID_ORDER, OrderRecordFragment.newInstance(BillQueryStatus.VALID.getCode(), resourceTypeId));
        fragments.append(FRAGMENT_TO_BE_PAID, OrderRecordFragment.newInstance(BillQueryStatus.UNPAY.getCode(), resourceTypeId));
        fragments.append(FRAGMENT_END_ORDER, OrderRecordFragment.newInstance(BillQueryStatus.FINISHED.getCode(), resourceTypeId));
        fragments.append(FRAGMENT_CANCELED_ORDER, OrderRecordFragment.newInstance(BillQueryStatus.CANCELED.getCode(), resourceTypeId));
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
