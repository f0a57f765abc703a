/*
 * Shows the current user's tasks as four status tabs for one community. actionActivity packs the
 * community id into the arguments and opens the fragment through FragmentLaunch. Once the view
 * exists, the id is read back and handed to a TaskManageFragmentPagerAdapter, whose pages are
 * bound to the ViewPager and its tab strip.
 */
package com.taltevo.android.vendor.modual.taskmanage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.taskmanage.adapter.TaskManageFragmentPagerAdapter;
import com.taltevo.rest.ui.privilege.EntrancePrivilege;

public class MyTaskFragment extends BaseFragment {
    private long communityId = 0;

    private TaskManageFragmentPagerAdapter mPagerAdapter;
    private ServicePagerHelper mTabs;
    private ViewPager mViewPager;


    private static final String KEY_COMMUNITY_ID = "community_id";

    public static void actionActivity(Context context, Long communityId) {
        Bundle args = new Bundle();
        // A null id is stored as 0, which is also the fallback parseArgument uses when the key is
        // absent.
        args.putLong(KEY_COMMUNITY_ID, communityId == null ? 0 : communityId);

        FragmentLaunch.launch(context, MyTaskFragment.class.getName(), args);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be parsed before initViews, because the pager adapter captures
        // communityId when it is constructed.
        parseArgument();
        initViews(view);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    private void parseArgument() {
        communityId = getArguments().getLong(KEY_COMMUNITY_ID, 0);
    }

    private void initViews(View view) {
        setTitle(R.string.task_manage_mytask);
        mTabs = (ServicePagerHelper) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mPagerAdapter = new TaskManageFragmentPagerAdapter(getActivity(), getActivity().getSupportFragmentManager(), 2, communityId, EntrancePrivilege.TASK_ALL_LIST);
        // The limit equals the page count (4), so every status page stays alive while swiping
        // instead of being destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        mTabs.setShouldExpand(true);
        // mTabs is attached after the adapter is set, so the pager it receives already holds the
        // four titled pages.
        mTabs.setViewPager(mViewPager);
    }


}
