/*
 * Hosts a tabbed ViewPager whose pages come from EnterpriseSettledFragmentPagerAdapter and passes
 * along the rent filters this fragment was created with. newInstance stores the rent type and
 * three Byte flags in the argument bundle. onCreateView reads them back to build the adapter and
 * then links the tab strip to the pager. The fragment must be created through newInstance, since
 * onCreateView reads getArguments() without a null check.
 */
package com.taltevo.android.vendor.modual.enterprisesettled.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.enterprisesettled.adapter.EnterpriseSettledFragmentPagerAdapter;

public class EnterpriseSettledFragment extends BaseFragment {

    private ServicePagerHelper mTabs;
    private ViewPager mViewPager;

    private EnterpriseSettledFragmentPagerAdapter mViewPagerAdapter;

    /**
     * The flags are boxed Bytes stored as Serializable, so a null flag is allowed and is read back
     * as null.
     */
    public static Fragment newInstance(String rentType, Byte rentAmountFlag, Byte isLeaseIssuerFlag, Byte areaSearchFlag){
        EnterpriseSettledFragment fragment = new EnterpriseSettledFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rentType", rentType);
        bundle.putSerializable("rentAmountFlag", rentAmountFlag);
        bundle.putSerializable("isLeaseIssuerFlag", isLeaseIssuerFlag);
        bundle.putSerializable("areaSearchFlag", areaSearchFlag);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The system needs a public no-argument constructor to recreate the fragment; its settings
     * come from the arguments, which survive recreation.
     */
    public EnterpriseSettledFragment(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_enterprisesettled, container,false);
        mTabs = (ServicePagerHelper)view.findViewById(R.id.tabs);
        mViewPager = (ViewPager)view.findViewById(R.id.view_pager);

        String rentType = getArguments().getString("rentType");
        Byte rentAmountFlag = (Byte)getArguments().getSerializable("rentAmountFlag");
        Byte isLeaseIssuerFlag = (Byte)getArguments().getSerializable("isLeaseIssuerFlag");
        Byte areaSearchFlag = (Byte)getArguments().getSerializable("areaSearchFlag");

        // Keeps two pages on each side of the current one alive, so switching to a nearby tab does
        // not rebuild it.
        mViewPager.setOffscreenPageLimit(2);
        // The child fragment manager makes the pages nested fragments owned by this fragment
        // rather than by the activity.
        mViewPagerAdapter = new EnterpriseSettledFragmentPagerAdapter(getContext(), getChildFragmentManager(), rentType, rentAmountFlag, isLeaseIssuerFlag, areaSearchFlag);
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabs.setShouldExpand(true);
        mTabs.setViewPager(mViewPager);
        return view;
    }
}
