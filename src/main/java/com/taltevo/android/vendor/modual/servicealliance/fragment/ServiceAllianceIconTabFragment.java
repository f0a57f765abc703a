/*
 * Shows service alliance categories as a row of icon tabs above a swipeable pager. When the view
 * is created, it finds the tab layout and the pager, reads the parent category id and the type
 * from the arguments, and sends a request for the categories under that parent. The callback
 * builds a pager adapter from the returned categories and the type, and links the tab layout to
 * the pager. It then gives each tab a name plus normal and selected icon URLs, and selecting a tab
 * moves the pager to the same position.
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
import com.taltevo.android.sdk.widget.zltablayout.TabItem;
import com.taltevo.android.sdk.widget.zltablayout.ZLTabLayout;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.servicealliance.adapter.ServiceAllianceIconTabAdapter;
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
 * 服务列表：分类（带图标的tab）
 */

public class ServiceAllianceIconTabFragment extends BaseFragment implements RestCallback {

    private static final String TAG = ServiceAllianceIconTabFragment.class.getSimpleName();

    private static final String KEY_CATEGORY_PARENT_ID = "key_category_parent_id";
    private static final String KEY_TYPE = "key_type";

    private ServiceAllianceIconTabAdapter mTabAdapter;
    private ZLTabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<ServiceAllianceCategoryDTO> serviceAllianceCategoryDTOs = new ArrayList<ServiceAllianceCategoryDTO>();

    private long mParentId;
    private long mType;

    private boolean mOptionMenuEnable = true;

    /**
     * Opens this fragment as its own screen through FragmentLaunch. The display name goes under
     * the "displayName" key, and categoryId is stored as the parent id whose categories are
     * listed.
     */
    public static void actionActivity(Context context, String displayName, long type, long categoryId) {
        Bundle args = new Bundle();
        args.putString("displayName", displayName);
        args.putLong(KEY_CATEGORY_PARENT_ID, categoryId);
        args.putLong(KEY_TYPE, type);
        FragmentLaunch.launch(context, ServiceAllianceIconTabFragment.class.getName(), args);
    }

    public static ServiceAllianceIconTabFragment newInstance(long parentId, long categoryId, boolean langCategoryVisible){
        ServiceAllianceIconTabFragment fragment = new ServiceAllianceIconTabFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(KEY_CATEGORY_PARENT_ID, categoryId);
        arguments.putLong(KEY_TYPE, parentId);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.activity_service_alliance_icon_tab, container, false);
        return content;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTabLayout = (ZLTabLayout) findViewById(R.id.tablayout);
        mTabLayout.setStyle(4);

        mViewPager = (ViewPager) findViewById(R.id.pager);

        // The tab layout and the pager must be found before this call, because it starts the
        // request whose callback writes into both views.
        parseArguments();

        // Uses the built-in service alliance title when Utils.isNullString treats mActionBarTitle
        // as null, and the given title otherwise.
        if (Utils.isNullString(mActionBarTitle))
            setTitle(R.string.service_alliance);
        else
            setTitle(mActionBarTitle);
    }

    private void parseArguments() {
        // Both values default to 0 when their key is missing, so a missing parent id asks for
        // categories under parent 0.
        mType = getArguments().getLong(KEY_TYPE, 0);
        mParentId = getArguments().getLong(KEY_CATEGORY_PARENT_ID, 0);

        String ownerType = "community";
        Long communityId = EntityHelper.getCurrentCommunityId();
        listCategories(mParentId, ownerType, communityId);
    }

    /**
     * Puts parentId into a list-categories command and runs it with executeRequest. The result
     * comes back through this fragment's RestCallback methods, so the tabs are built in
     * onRestComplete rather than here.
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
        // The returned list replaces the field and is handed, together with mType, to a new
        // adapter on the child fragment manager, so each page is a child of this fragment.
        serviceAllianceCategoryDTOs = ((ListServiceAllianceCategoriesRestResponse) response).getResponse();
        mTabAdapter = new ServiceAllianceIconTabAdapter(getChildFragmentManager(), serviceAllianceCategoryDTOs, mType);

        mViewPager.setAdapter(mTabAdapter);

        // Links the tabs to the pager before the per-position tab items are set below.
        mTabLayout.setupWithViewPager(mViewPager);

        // Builds one TabItem per category, indexed by list position so that tab i matches pager
        // page i; with three categories, positions 0, 1 and 2 are created.
        ArrayList<TabItem> items = new ArrayList<>();
        for (int i = 0; i < serviceAllianceCategoryDTOs.size(); i++) {
            ServiceAllianceCategoryDTO item = serviceAllianceCategoryDTOs.get(i);
            TabItem tabItem = new TabItem();
            tabItem.setPosition(i);
            tabItem.setName(item.getName());
            tabItem.setNormalIconUrl(item.getLogoUrl());
            // When a category has no selected logo, the normal logo is reused, so the tab shows an
            // icon in both states.
            tabItem.setSelectedIconUrl(item.getSelectedLogoUrl() == null ? item.getLogoUrl() : item.getSelectedLogoUrl());
            items.add(tabItem);
        }
        mTabLayout.setTabItems(items);
        // Tab taps drive the pager, so selecting the tab at position 2 shows page 2; unselecting a
        // tab needs no action.
        mTabLayout.setOnTabListener(new ZLTabLayout.OnTabListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // A failed request leaves the pager without an adapter, because an adapter is only set in
        // onRestComplete.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }
}
