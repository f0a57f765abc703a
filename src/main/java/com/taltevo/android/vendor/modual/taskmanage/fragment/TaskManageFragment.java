/*
 * Shows the task tabs for one community, with an options menu chosen by the entrance privilege.
 * actionActivity packs the community id (null becomes 0) and the privilege code into the
 * arguments. parseArgument turns a non-empty code into an EntrancePrivilege through fromCode and
 * otherwise leaves it null. initViews builds a pager adapter from the community id and privilege
 * and binds it to the tab strip, and the menu items open MyTaskFragment or TaskListForGrabFragment
 * for the same community.
 */
package com.taltevo.android.vendor.modual.taskmanage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.taskmanage.adapter.TaskManageFragmentPagerAdapter;
import com.taltevo.rest.ui.privilege.EntrancePrivilege;

/**
 * 事务处理页面，按标签页展示任务
 */
public class TaskManageFragment extends BaseFragment {

    private static final String KEY_ENTRANCE_PRIVILEGE = "entrance_privilege";
    private static final String KEY_COMMUNITY_ID = "community_id";

    private ServicePagerHelper mTabs;
    private ViewPager mViewPager;
    private TaskManageFragmentPagerAdapter mPagerAdapter;

    private long communityId;
    /**
     * Stays null when no code was passed; onCreateOptionsMenu then adds no menu items.
     */
    private EntrancePrivilege mEntrancePrivilege; //后台配置，并不一定有这个字段。

    public TaskManageFragment() {
        communityId = 0;
    }

    public static void actionActivity(Context context, String entrancePrivilege, Long communityId) {
        Bundle args = new Bundle();
        // A Bundle long cannot be null, so a missing id is stored as 0, the same default
        // parseArgument reads back.
        args.putLong(KEY_COMMUNITY_ID, null == communityId ? 0 : communityId);
        args.putString(KEY_ENTRANCE_PRIVILEGE, entrancePrivilege);
        FragmentLaunch.launch(context, TaskManageFragment.class.getName(), args);
    }

    public static void actionActivity(Context context, String displayName, String entrancePrivilege, Long communityId) {
        Bundle args = new Bundle();
        args.putString("displayName", displayName);
        args.putLong(KEY_COMMUNITY_ID, null == communityId ? 0 : communityId);//当前小区ID
        args.putString(KEY_ENTRANCE_PRIVILEGE, entrancePrivilege);
        FragmentLaunch.launch(context, TaskManageFragment.class.getName(), args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_manage, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initViews, because the pager adapter is built from communityId and
        // mEntrancePrivilege.
        parseArgument();
        initViews(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mEntrancePrivilege == null) {
            //没有入口权限时不显示菜单

        } else {
            // COMMON gets the grab menu and SUPER gets the my-task menu; any other value adds
            // nothing.
            switch (mEntrancePrivilege) {
                case COMMON:
                    inflater.inflate(R.menu.menu_task_manage_grab, menu);
                    break;
                case SUPER:
                    inflater.inflate(R.menu.menu_task_manage_mytask, menu);
            }
        }
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_mytask:
                MyTaskFragment.actionActivity(getActivity(), communityId);
                return true;

            case R.id.menu_grab_task:
                // The privilege travels on as its code string, or as an empty string when no
                // privilege was parsed.
                TaskListForGrabFragment.actionActivity(getActivity(), communityId, (mEntrancePrivilege == null ? "" : mEntrancePrivilege.getCode()));
                return true;

            default:
                return super.onOptionsItemMildSelected(item);
        }
    }

    /**
     * 解析传递过来的参数
     */
    private void parseArgument() {
        // A missing key and an empty value both skip the conversion and leave mEntrancePrivilege
        // null.
        String privilegeStr = getArguments().getString(KEY_ENTRANCE_PRIVILEGE, "");//权限码
        if (Utils.isNullString(privilegeStr)) {
        } else {
            mEntrancePrivilege = EntrancePrivilege.fromCode(privilegeStr);
        }

        communityId = getArguments().getLong(KEY_COMMUNITY_ID, 0);
    }

    private void initViews(View view) {
        if (Utils.isNullString(mActionBarTitle)) {
            setTitle(R.string.task_manage);
        } else {
            setTitle(mActionBarTitle);
        }
        mTabs = (ServicePagerHelper) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mPagerAdapter = new TaskManageFragmentPagerAdapter(getActivity(), getActivity().getSupportFragmentManager(), 1, communityId, mEntrancePrivilege);
        // The offscreen limit equals the page count, so every tab page stays alive once created
        // instead of being rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);

        // Tabs are set to fill the strip's width before the strip is linked to the pager.
        mTabs.setShouldExpand(true);
        mTabs.setViewPager(mViewPager);
    }

}
