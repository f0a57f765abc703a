/*
 * Shows launch-pad items as icon tabs with one pager page each, hosted by FragmentLaunch.
 * onViewCreated finds the tab layout and pager before it sends the request, because onRestComplete
 * writes into both. The request asks for items of the current community and build namespace,
 * filtered by the optional location and group from the arguments. The single answer builds the
 * adapter, links tabs to pages and wires tab clicks. Errors are not handled here, and the tabs
 * stay empty.
 */
package com.taltevo.android.vendor.modual.associationindex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.rest.launchpad.GetLaunchPadItemsRequest;
import com.taltevo.android.sdk.widget.zltablayout.ZLTabLayout;
import com.taltevo.android.vendor.modual.associationindex.AssociationUtils;
import com.taltevo.android.vendor.modual.associationindex.adapter.AssociationIndexAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommand;
import com.taltevo.rest.launchpad.GetLaunchPadItemsCommandResponse;
import com.taltevo.launchpad.GetLaunchPadItemsRestResponse;
import com.taltevo.rest.launchpad.LaunchPadItemDTO;

import java.util.List;

/**
 * The association main page ("association/main"): the launch pad items of the given location and
 * group become icon tabs, each with the page its action opens.
 */
public class AssociationIndexFragment extends BaseFragment implements RestCallback {
    private static final String KEY_ITEM_LOCATION = "itemLocation";
    private static final String KEY_ITEM_GROUP = "itemGroup";

    private ZLTabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * FragmentLaunch learns from the "fragment-name" extra which fragment to host. The bundle's
     * extras, including itemLocation and itemGroup, become this fragment's arguments.
     */
    public static void actionActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragment-name", AssociationIndexFragment.class.getName());
        // Without a bundle no extras are added, and the request later goes out with null location
        // and group.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_service_alliance_icon_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is inherited from BaseFragment and is set only when present. Otherwise the
        // screen keeps its current title.
        if (mActionBarTitle != null) {
            setTitle(mActionBarTitle);
        }
        mTabLayout = (ZLTabLayout) findViewById(R.id.tablayout);
        // Tabs show both text and an icon.
        mTabLayout.setStyle(ZLTabLayout.STYLE_TEXT_ICON);
        mViewPager = (ViewPager) findViewById(R.id.pager);

        Bundle args = getArguments();
        GetLaunchPadItemsCommand cmd = new GetLaunchPadItemsCommand();
        cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
        // Missing arguments send null for both filters rather than failing.
        cmd.setItemLocation(args == null ? null : args.getString(KEY_ITEM_LOCATION));
        cmd.setItemGroup(args == null ? null : args.getString(KEY_ITEM_GROUP));
        cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        GetLaunchPadItemsRequest request = new GetLaunchPadItemsRequest(getActivity(), cmd);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // The cast holds because this callback is registered only on the GetLaunchPadItemsRequest.
        // A null command response yields a null item list.
        GetLaunchPadItemsCommandResponse commandResponse = ((GetLaunchPadItemsRestResponse) response).getResponse();
        List<LaunchPadItemDTO> items = commandResponse == null ? null : commandResponse.getLaunchPadItems();
        // The child fragment manager is used so the pages belong to this fragment and follow its
        // lifecycle.
        mViewPager.setAdapter(new AssociationIndexAdapter(getChildFragmentManager(), items));
        // Tabs are linked to the pager first, then given their items from the same list. Tab
        // positions therefore line up with page positions.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabItems(AssociationUtils.wrap(items));
        mTabLayout.setOnTabListener(new ZLTabLayout.OnTabListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same position. Unselecting needs no
                // action.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // True reports the answer as handled.
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        // False leaves the error to the default handling. No tabs are built.
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
    }
}
