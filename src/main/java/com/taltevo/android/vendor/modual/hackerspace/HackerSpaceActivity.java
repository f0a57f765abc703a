/*
 * Hosts the hacker-space screen, made of a tab strip bound to a view pager whose pages come from
 * HackerSpacePagerAdapter. actionActivity places the caller's action string in the launch intent.
 * onCreate reads it back before initView, so the adapter receives it when it is built.
 */
package com.taltevo.android.vendor.modual.hackerspace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;
import com.taltevo.android.vendor.modual.hackerspace.adapter.HackerSpacePagerAdapter;

public class HackerSpaceActivity extends BaseFragmentActivity {
    private static final String TAG = HackerSpaceActivity.class.getName();
    private static final String KEY_ACTION_DATA = "key_action_data";
    private ServicePagerHelper mTabs;
    private ViewPager mViewPager;
    private HackerSpacePagerAdapter mViewPagerAdapter;
    private String actionData;

    /**
     * The action string may be null, in which case getStringExtra later returns null and that null
     * is passed on to the adapter.
     */
    public static void actionActivity(Context context, String actionData) {
        Intent intent = new Intent(context, HackerSpaceActivity.class);
        intent.putExtra(KEY_ACTION_DATA, actionData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_hacker_space"));
        actionData = getIntent().getStringExtra(KEY_ACTION_DATA);
        // The title is set only when an action bar exists, and otherwise the screen keeps its
        // default title.
        if (getActionBar() != null)
            getActionBar().setTitle(Res.string(this, "hackerspace"));

        initView();
    }

    private void initView() {
        mTabs = (ServicePagerHelper) findViewById(Res.id(this, "tabs"));
        mViewPager = (ViewPager) findViewById(Res.id(this, "view_pager"));
        // This keeps up to two pages on each side of the current one alive, so switching to a
        // nearby tab does not rebuild its fragment.
        mViewPager.setOffscreenPageLimit(2);
        mTabs.setShouldExpand(true);
        // The adapter uses the support fragment manager and the action data read in onCreate, so
        // initView must run after actionData is assigned.
        mViewPagerAdapter = new HackerSpacePagerAdapter(getSupportFragmentManager(), actionData);
        mViewPager.setAdapter(mViewPagerAdapter);
        mTabs.setViewPager(mViewPager);
    }
}
