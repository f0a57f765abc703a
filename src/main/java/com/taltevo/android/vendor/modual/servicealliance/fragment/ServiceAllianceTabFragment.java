/*
 * Shows the subcategories of a service alliance category as text tabs over a pager. The arguments
 * are read in onCreate, so the parent id and the type are ready when onViewCreated sets the title,
 * finds the tab layout and the pager, and requests the categories under that parent. The callback
 * turns a null result into an empty list and picks scrollable tabs for more than four categories
 * or fixed tabs otherwise. It then builds the pager adapter with the type and ties the tabs to the
 * pager.
 */
package com.taltevo.android.vendor.modual.servicealliance.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceTabAdapter;
import com.taltevo.android.vendor.modual.servicealliance.rest.ListServiceAllianceCategoriesRequest;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesCommand;
import com.taltevo.rest.yellowPage.ListServiceAllianceCategoriesRestResponse;
import com.taltevo.rest.yellowPage.ServiceAllianceCategoryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 查看服务大分类
 */
public class ServiceAllianceTabFragment extends BaseFragment implements RestCallback {

    private static final String TAG = ServiceAllianceTabFragment.class.getSimpleName();

    /**
     * These keys are public, so code outside this class can fill the argument bundle with the same
     * keys.
     */
    public static final String KEY_CATEGORY_PARENT_ID = "key_category_parent_id";
    public static final String KEY_TYPE = "key_type";

    private ServiceAllianceTabAdapter mTabAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<ServiceAllianceCategoryDTO> serviceAllianceCategoryDTOs = new ArrayList<ServiceAllianceCategoryDTO>();

    private long mParentId;
    private long mType;

    private boolean mOptionMenuEanble = true;

    /**
     * Opens this fragment as its own screen through FragmentLaunch, with the display name under
     * "displayName" and categoryId as the parent whose categories are requested.
     */
    public static void actionActivity(Context context, String displayName, long type, long categoryId) {
        Bundle args = new Bundle();
        args.putString("displayName", displayName);
        args.putLong(KEY_CATEGORY_PARENT_ID, categoryId);
        args.putLong(KEY_TYPE, type);
        FragmentLaunch.launch(context, ServiceAllianceTabFragment.class.getName(), args);
    }

    public static ServiceAllianceTabFragment newInstance(long parentId, long categoryId, boolean langCategoryVisible){
        ServiceAllianceTabFragment fragment = new ServiceAllianceTabFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(KEY_CATEGORY_PARENT_ID, categoryId);
        arguments.putLong(KEY_TYPE, parentId);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the view exists, so mParentId and mType are already set when onViewCreated
        // sends the request.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_service_alliance_tab, container, false);
        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Falls back to the built-in service alliance title when Utils.isNullString treats
        // mActionBarTitle as null.
        if (Utils.isNullString(mActionBarTitle))
            setTitle(R.string.service_alliance);
        else
            setTitle(mActionBarTitle);

        // Both views are found before listCategories runs, since onRestComplete writes into them.
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        //调用接口，获取类别
        String ownerType = "community";
        Long communityId = EntityHelper.getCurrentCommunityId();
        listCategories(mParentId, ownerType, communityId);
    }

    private void parseArguments(){
        Bundle arguments = getArguments();
        // Without arguments, mType and mParentId keep their default of 0, so the request then asks
        // for categories under parent 0.
        if(arguments == null)
            return;
        mType = arguments.getLong(KEY_TYPE, 0);
        mParentId = arguments.getLong(KEY_CATEGORY_PARENT_ID, 0);

    }

    /**
     * Sends a list-categories command for parentId through executeRequest. The answer arrives in
     * onRestComplete or onRestError on this fragment.
     */
    private void listCategories(@Nullable Long parentId, String ownerType, Long ownerId) {
        ListServiceAllianceCategoriesCommand command = new ListServiceAllianceCategoriesCommand();
        command.setParentId(parentId);

        ListServiceAllianceCategoriesRequest request = new ListServiceAllianceCategoriesRequest(getActivity(), command);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        serviceAllianceCategoryDTOs = ((ListServiceAllianceCategoriesRestResponse) response).getResponse();
        // A null list becomes an empty one, so the size check and the adapter below also work with
        // zero categories.
        if (serviceAllianceCategoryDTOs == null)
            serviceAllianceCategoryDTOs = new ArrayList<ServiceAllianceCategoryDTO>();
        // More than four categories switch to scrollable tabs: five tabs scroll, while four share
        // the width in fixed mode.
        if (serviceAllianceCategoryDTOs.size() > 4) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        mTabAdapter = new ServiceAllianceTabAdapter(getChildFragmentManager(), serviceAllianceCategoryDTOs, mType);

        mViewPager.setAdapter(mTabAdapter);

        // Called after the adapter is set, so one tab is made for each adapter page, titled from
        // the adapter.
        mTabLayout.setupWithViewPager(mViewPager);

        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // On error, no adapter is set, so the pager stays empty.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }
}
