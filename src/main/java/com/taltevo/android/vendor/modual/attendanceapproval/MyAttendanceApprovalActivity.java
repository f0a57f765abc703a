/*
 * Shows attendance approvals in two swipeable tabs, waiting and approved, each a
 * MyAttendanceApprovalFragment built from an ApprovalQueryType code. onCreate inflates the layout,
 * finds the views, fills the pager adapter and links the tab strip to the pager. Activity results
 * are forwarded to the fragment on the page being shown.
 */
package com.taltevo.android.vendor.modual.attendanceapproval;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.vendor.modual.attendanceapproval.adapter.MyAttendanceApprovalFragmentPagerAdapter;
import com.taltevo.android.vendor.modual.attendanceapproval.fragment.MyAttendanceApprovalFragment;
import com.taltevo.rest.approval.ApprovalQueryType;

@Router("attendance/approval")
public class MyAttendanceApprovalActivity extends BaseFragmentActivity {
  private static final String TAG = MyAttendanceApprovalActivity.class.getSimpleName();
  private LinearLayout mContainer;
  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  private MyAttendanceApprovalFragmentPagerAdapter mMyAttendanceApprovalFragmentPagerAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before init, because initView looks up its views by id.
    setContentView(R.layout.activity_my_approval);
    init();
  }

  /**
   * The order matters: initData uses mViewPager and mTabLayout, so it would fail on null views if
   * it ran before initView.
   */
  private void init(){
    initView();
    initListener();
    initData();
  }

  private void initView(){
    mContainer = (LinearLayout) this.findViewById(R.id.container);
    mTabLayout = (TabLayout) findViewById(R.id.layout_tab);
    mViewPager = (ViewPager) findViewById(R.id.view_pager);
  }

  private void initListener(){
  }

  private  void initData(){
    mMyAttendanceApprovalFragmentPagerAdapter = new MyAttendanceApprovalFragmentPagerAdapter(getSupportFragmentManager());

    // Pages keep the order they are added in, so index 0 is the waiting tab and index 1 is the
    // approved tab.
    mMyAttendanceApprovalFragmentPagerAdapter.addFragment(getResources().getString(R.string.waiting_for_approval),
            MyAttendanceApprovalFragment.newInstance(ApprovalQueryType.WAITING_FOR_APPROVE.getCode()));
    mMyAttendanceApprovalFragmentPagerAdapter.addFragment(getResources().getString(R.string.approval_access),
            MyAttendanceApprovalFragment.newInstance(ApprovalQueryType.APPROVED.getCode()));

    mViewPager.setAdapter(mMyAttendanceApprovalFragmentPagerAdapter);

    // Tabs are built from the pager's adapter, so this call must come after setAdapter.
    mTabLayout.setupWithViewPager(mViewPager);
  }

  // Passes the result on to the fragment of the current page
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Paging and tabs are turned off while the result is delivered, so the current item cannot
    // change before it is read.
    mViewPager.setEnabled(false);
    mTabLayout.setEnabled(false);
    super.onActivityResult(requestCode, resultCode, data);
    mMyAttendanceApprovalFragmentPagerAdapter.startUpdate(mViewPager);
    // The PagerAdapter contract requires instantiateItem to run between startUpdate and
    // finishUpdate.
    Fragment fragment = (Fragment) mMyAttendanceApprovalFragmentPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
    mMyAttendanceApprovalFragmentPagerAdapter.finishUpdate(mViewPager);
    fragment.onActivityResult(requestCode, resultCode, data);
    mViewPager.setEnabled(true);
    mTabLayout.setEnabled(true);

  }
}
