package com.taltevo.android.plugin.propertyrepair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.plugin.propertyrepair.adapter.TaskManagePagerAdapter;
import com.taltevo.android.plugin.propertyrepair.fragment.TodoFragment;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.floatingactionbutton.FloatingActionButton;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;

/**
 * 任务管理
 */
public class TaskManageActivity extends BaseFragmentActivity {

    private static final String TAG = TaskManageActivity.class.getName();

    private FloatingActionButton mAddFloating;
    private ServicePagerHelper mTabs;
    private ViewPager mViewPager;
    private TaskManagePagerAdapter mViewPagerAdapter;
    /**
     * Links the start call in the add button's listener to the check in onActivityResult; results
     * that arrive with any other request code are ignored.
     */
    private final int REQUEST_CODE = 100;

    public static final String INTENT_COMMUNITY_NAME = "community_name";
    public static final String INTENT_COMMUNITY_ID = "community_id";

    /**
     * These stay at 0 and null when the activity is started without extras.
     */
    long mCommunityId;
    String mCommunityName;

    public static void actionActivity(Context context, String communityName, long communityId) {
        Intent intent = new Intent(context, TaskManageActivity.class);
        intent.putExtra(INTENT_COMMUNITY_NAME, communityName);
        intent.putExtra(INTENT_COMMUNITY_ID, communityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_manage);
        setTitle("任务管理");

        // Must run before initView, because the click listener and the first page both read
        // mCommunityId, and the listener also reads mCommunityName.
        parseArguments();
        initView();
    }

    private void initView() {
        mAddFloating = (FloatingActionButton) findViewById(R.id.floating_add);
        mTabs = (ServicePagerHelper) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // Keeps up to two pages on each side of the visible page alive instead of destroying them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerAdapter = new TaskManagePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        mTabs.setShouldExpand(true);
        mTabs.setViewPager(mViewPager);

        mAddFloating.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                NewtaskActivity.actionActivityForResult(TaskManageActivity.this, mCommunityId, mCommunityName, REQUEST_CODE);
            }
        });

        Fragment fragment = mViewPagerAdapter.getItem(0);
        if (fragment instanceof TodoFragment) {
            ((TodoFragment) fragment).setOwnerId(mCommunityId);
        }


    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // If the id extra is absent, the id falls back to 0; a missing name becomes null.
            mCommunityId = bundle.getLong(INTENT_COMMUNITY_ID, 0);
            mCommunityName = bundle.getString(INTENT_COMMUNITY_NAME);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so returning from the new-task screen by any means, including
        // cancelling, refreshes the first page.
        if (requestCode == REQUEST_CODE) {
            Fragment fragment = mViewPagerAdapter.getItem(0);
            if (fragment instanceof TodoFragment) {
                ((TodoFragment) fragment).refreshData();
            }
        }
    }
}
