/*
 * Shows the to-do and done task lists as two TaskFragment pages in a ViewPager, with tabs.
 * onCreateView inflates the layout, finds the tab and pager views, builds the pages and connects
 * the adapter and tabs. getSearchType and onRefresh read pages through the adapter, so they need
 * onCreateView to have run first; before that the adapter is null.
 */
package com.taltevo.android.vendor.modual.workflow.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.vendor.modual.workflow.adapter.MyTaskFragmentPagerAdapter;
import com.taltevo.rest.flow.FlowCaseSearchType;

/**
 * 待办&已办
 */
public class MyTaskFragment extends BaseFragment {

    private static final String TAG = MyTaskFragment.class.getSimpleName();

    private View mRoot;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private Fragment mFragmentTodo;
    private Fragment mFragmentDone;

    private MyTaskFragmentPagerAdapter mMyTaskFragmentPagerAdapter;

    public MyTaskFragment() {

    }

    public static MyTaskFragment newInstance() {
        MyTaskFragment fragment = new MyTaskFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view does not take layout params from the
        // container.
        mRoot = inflater.inflate(R.layout.activity_my_task, null);

        init();

        return mRoot;
    }


    private void init() {
        initView();
        initData();
    }

    private void initView() {
        mTabLayout = (TabLayout) mRoot.findViewById(R.id.layout_tab);
        mViewPager = (ViewPager) mRoot.findViewById(R.id.view_pager);
    }

    private void initData() {
        // The null checks keep the same page fragments when the view is re-created, while the
        // adapter is rebuilt each time.
        if (mFragmentTodo == null) {
            // The two pages differ only in the search type code, and both pass (byte) -1 as the
            // second argument.
            mFragmentTodo = TaskFragment.newInstance(FlowCaseSearchType.TODO_LIST.getCode(), (byte) -1);
        }
        if (mFragmentDone == null) {
            mFragmentDone = TaskFragment.newInstance(FlowCaseSearchType.DONE_LIST.getCode(), (byte) -1);
        }

        // The child fragment manager is used rather than the activity's fragment manager, so the
        // pages are tied to this fragment.
        mMyTaskFragmentPagerAdapter = new MyTaskFragmentPagerAdapter(getChildFragmentManager());
        // The order of the calls sets the tab order, with to-do at position 0 and done at 1. A
        // title string that resolves to empty would make addFragment drop that page.
        mMyTaskFragmentPagerAdapter.addFragment(getString(R.string.my_task_todo), mFragmentTodo);
        mMyTaskFragmentPagerAdapter.addFragment(getString(R.string.my_task_done), mFragmentDone);

        mViewPager.setAdapter(mMyTaskFragmentPagerAdapter);

        // The tabs are built from the adapter's getPageTitle values.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Returns the search type of the page now shown, for example the done page's type when the
     * current item is 1. It returns -1 if that page is not a TaskFragment.
     */
    public byte getSearchType(){
        byte searchType = -1;
        Fragment fragment = mMyTaskFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if(fragment instanceof TaskFragment){
            searchType = ((TaskFragment) fragment).getSearchType();
        }
        return searchType;
    }


    /**
     * Refreshes every TaskFragment page, not only the one on screen.
     */
    public void onRefresh(){
        int count = mMyTaskFragmentPagerAdapter.getCount();
        for(int i = 0; i < count; i++){
            Fragment fragment = mMyTaskFragmentPagerAdapter.getItem(i);
            if(fragment instanceof TaskFragment){
               ((TaskFragment) fragment).onRefresh();
            }
        }
    }

}
