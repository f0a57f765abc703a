/*
 * Screen that lists nearby activities in a tabbed pager and lets the user filter them by category
 * or start creating a new one. The tab strip is bound to the pager, whose adapter supplies the
 * fragments. The filter menu and the create button both open other screens for a result. When
 * those screens return OK, setFilter pushes the chosen category name into the pager adapter. The
 * chosen category id and name are kept as fields so the next filter screen opens with the current
 * choice.
 */
package com.taltevo.android.modual.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.forum.PostCategory;
import com.taltevo.android.forum.activity.PostEditorActivity;
import com.taltevo.android.modual.activity.adapter.NearbyActivitiesFragmentPagerAdapter;
import com.taltevo.android.modual.category.ActivityTagChoosenFragment;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.vendor.main.adapter.ServicePagerHelper;

public class NearByActivitiesActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Request codes that let onActivityResult tell a returning filter screen from a returning post
     * editor.
     */
    private static final int REQUEST_CODE_FILTER = 1;
    private static final int REQUEST_CODE_NEW = 2;

    private ViewPager mViewPager;
    private NearbyActivitiesFragmentPagerAdapter mViewPagerAdapter;
    private ServicePagerHelper mTabs;

    /**
     * Starts at the "all" id so the first filter screen opens with no narrower category
     * preselected.
     */
    private long mCheckedCategoryId = ActivityTagChoosenFragment.ALL_CATEGORY_ID;
    private String mCheckedCategoryName = null;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, NearByActivitiesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setTitle(
                Res.string(this, "activity_nearby"));

        setContentView(Res.layout(this, "activity_nearby_activities"));
        mTabs=(ServicePagerHelper)findViewById(Res.id(this, "tabs"));
        mViewPager = (ViewPager)findViewById(Res.id(this, "view_pager"));
        // Keeps two pages on each side alive, so switching tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPagerAdapter = new NearbyActivitiesFragmentPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        mTabs.setShouldExpand(true);
        // Must follow setAdapter, since the tab strip builds its tabs from the pager's adapter.
        mTabs.setViewPager(mViewPager);

        findViewById(Res.id(this, "tv_create_activity")).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(Res.menu(this, "menu_filter_category"), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if(item.getItemId() == Res.id(this, "menu_filter")) {
            // Passes the current category id so the chooser can mark the existing selection.
            Intent intent = ActivityTagChoosenFragment.buildIntent(this, mCheckedCategoryId, 1, getString(Res.string(this, "activity_tag")));
            startActivityForResult(intent, REQUEST_CODE_FILTER);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving the current filter unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                // Literal 1 and 2 match REQUEST_CODE_FILTER and REQUEST_CODE_NEW.
                case 1:
                    if (data != null) {
                        // A missing id extra falls back to 0.
                        mCheckedCategoryId = data.getLongExtra("key_activity_category_id", 0);
                        mCheckedCategoryName = data.getStringExtra("key_activity_category_name");
                        setFilter();
                    }
                    break;
                case 2:
                    // After a new post is created, the unchanged filter is re-applied so the pager
                    // adapter refreshes with the current category.
                    setFilter();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(this, "tv_create_activity")) {
            Intent intent = PostEditorActivity.buildIntent(this, PostCategory.ACTIVITY);
            startActivityForResult(intent, REQUEST_CODE_NEW);
        }
    }

    private void setFilter() {
        // Picking the localized "all" entry clears the filter with an empty string; any other
        // name, including null when none was chosen, is passed through as is.
        if (mCheckedCategoryName != null && mCheckedCategoryName.equals(getString(Res.string(this, "topic_send_target_all")))) {
            mViewPagerAdapter.setFilter("");
        } else {
            mViewPagerAdapter.setFilter(mCheckedCategoryName);
        }
    }
}
