/*
 * Supplies four task-list tabs for a ViewPager, one per task status, each with a tab title. All
 * four TaskListFragment pages are built once in the constructor and kept in a SparseArray keyed by
 * position. getItem therefore hands back the same instance each time, and getCount stays at 4. The
 * titles SparseArray uses the same keys 0 to 3, so each page and its title stay aligned.
 */
package com.taltevo.android.vendor.modual.taskmanage.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.R;
import com.taltevo.android.vendor.modual.taskmanage.fragment.TaskListFragment;
import com.taltevo.rest.organization.OrganizationTaskStatus;
import com.taltevo.rest.ui.privilege.EntrancePrivilege;

public class TaskManageFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int FRAGMENT_TASK_PENDING = 0;
    private static final int FRAGMENT_TASK_PROCESSING = 1;
    private static final int FRAGMENT_TASK_COMPLETE = 2;
    private static final int FRAGMENT_TASK_CLOSED = 3;
    private int mManageType;
    private SparseArray<Fragment> fragments = new SparseArray();
    private SparseArray<String> items = new SparseArray();
    private long mCommunityId;
    private EntrancePrivilege mEntrancePrivilege;

    public TaskManageFragmentPagerAdapter(Context context, FragmentManager fm, int manageType,long communityId, EntrancePrivilege privilege) {
        super(fm);
        // These fields must be set before the fragments are built below, because newInstance reads
        // them. Assigning them afterwards would create every page with community id 0, manage type
        // 0 and an empty privilege code.
        mCommunityId = communityId;
        mManageType = manageType;
        mEntrancePrivilege = privilege;

        fragments.append(0, newInstance(OrganizationTaskStatus.UNPROCESSED.getCode()));
        fragments.append(1, newInstance(OrganizationTaskStatus.PROCESSING.getCode()));
        fragments.append(2, newInstance(OrganizationTaskStatus.PROCESSED.getCode()));
        fragments.append(3, newInstance(OrganizationTaskStatus.OTHER.getCode()));

        //如果展示转态发生改变，需修改一下方法
        items.append(0, context.getString(R.string.task_manage_status_pending));
        items.append(1, context.getString(R.string.task_manage_status_processing));
        items.append(2, context.getString(R.string.task_manage_status_complete));
        items.append(3, context.getString(R.string.task_manage_status_closed));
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
        return items.get(position);
    }

    public TaskListFragment newInstance(byte targetStatus){
        // A null privilege is passed on as an empty code string rather than null, and the page's
        // status, community and manage type are passed through unchanged.
        return TaskListFragment.newInstance(targetStatus, mCommunityId, mManageType , mEntrancePrivilege == null ? "": mEntrancePrivilege.getCode());
    }
}
