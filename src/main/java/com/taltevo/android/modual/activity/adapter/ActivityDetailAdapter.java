/*
 * Builds the pages of an activity's detail screen for a ViewPager. The constructor parses the item
 * JSON into a PostDTO. It adds a web page for the post content, an achievement web page only if
 * the activity has achievements, and finally a comment page whose title carries the child count.
 * Fragments and titles share keys 0..n-1, and the current index is only whatever the caller last
 * set.
 */
package com.taltevo.android.modual.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.taltevo.android.browser.ui.WebViewFragment;
import com.taltevo.android.modual.activity.ActivityUtils;
import com.taltevo.android.modual.activity.fragment.EvaluateFragment;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.activity.ActivityDTO;
import com.taltevo.rest.forum.PostDTO;

@SuppressWarnings("ALL")
public class ActivityDetailAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments;
    public SparseArray<String> stringSparseArray;

    /**
     * Position of the comment page: 1 when there is no achievement page, 2 when there is one.
     */
    public int indexOfEvaluateFragment = 0;

    private int mCurrentItemIndex;

    public ActivityDetailAdapter(FragmentManager fm, String item, ActivityDTO activityDTO) {
        super(fm);
        stringSparseArray = new SparseArray<>();
        fragments = new SparseArray<>();
        mCurrentItemIndex = 0;

        int index = 0;
        // The same JSON string is parsed here and also passed as-is to EvaluateFragment.
        PostDTO mPostDTO = GsonHelper.fromJson(item, PostDTO.class);
        stringSparseArray.append(index, "活动简介");
        fragments.append(index, WebViewFragment.newInstance(mPostDTO.getContentUrl(), null, true));
        index++;

        if (!ActivityUtils.isAchievementEmpty(activityDTO)) {
            stringSparseArray.append(index, "成果展示");
            fragments.append(index, WebViewFragment.newInstance(ActivityUtils.getAchievementUrl(activityDTO), null, true));
            index++;
        }
        indexOfEvaluateFragment = index;

        // A null or zero count gives the plain title; any other count is appended, so 12 gives
        // "评论(12)".
        if (mPostDTO.getChildCount() == null) {
            stringSparseArray.append(index, "评论");
        } else if (mPostDTO.getChildCount() != 0) {
            stringSparseArray.append(index, "评论(" + mPostDTO.getChildCount() + ")");
        } else {
            stringSparseArray.append(index, "评论");
        }

        fragments.append(index, EvaluateFragment.newInstance(item));

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always 2 or 3 pages, depending on whether the achievement page was added.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return stringSparseArray.get(position);
    }

    public int getIndexOfEvaluateFragment() {
        return indexOfEvaluateFragment;
    }

    public Fragment getCurrentItem() {
        // The pager does not update mCurrentItemIndex; it starts at 0 and changes only through
        // setmCurrentItemIndex.
        return getItem(mCurrentItemIndex);
    }
    public int geCurrentItemIndex(){
        return mCurrentItemIndex;
    }
    public void setmCurrentItemIndex(int index){
        this.mCurrentItemIndex = index;
    }
}
