/*
 * Shows activity categories as scrollable tabs over a ViewPager that holds one page per category.
 * After the view is created, it parses the JSON action-data argument to get the category id and
 * tab style. It fills the tabs straight away from the category cache, then asks the server for the
 * category list. The response replaces the list, rebuilds the tabs and adapter, and is written
 * back to the cache under that request's key. The cache read and the request both build their key
 * from the same command, so they must stay in step.
 */
package com.taltevo.android.vendor.main.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.cache.ActivityCategoryCache;
import com.taltevo.android.modual.activity.ActivityUtils;
import com.taltevo.android.rest.activity.ListActivityCategoryRequest;
import com.taltevo.android.sdk.widget.zltablayout.ZLTabLayout;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.adapter.ActivitiesTabAdapter;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.activity.ActivityCategoryDTO;
import com.taltevo.rest.activity.ListActivityCategoryRestResponse;
import com.taltevo.rest.common.ActivityActionData;
import com.taltevo.rest.ui.activity.ListActivityCategoryCommand;
import com.taltevo.rest.ui.activity.ListActivityCategoryReponse;
import com.taltevo.rest.widget.AssociactionCategoryStyle;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesScrollableTabFragment extends BaseFragment implements RestCallback {
    private static final String TAG = ActivitiesScrollableTabFragment.class.getName();
    private static final int REST_ID_LIST_ACTIVITY_CATEGORY = 1;

    /**
     * When true, onCreateView pads the top of the view to sit below the action bar, and also below
     * the status bar on KitKat and later.
     */
    private boolean mIndex = false;
    /**
     * This one list backs both the tabs and the adapter. loadCache and onRestComplete clear and
     * refill it in place, and each adapter built in updateUi receives this same instance.
     */
    private List<ActivityCategoryDTO> mActivityCategoryDTOs = new ArrayList<>();

    private ZLTabLayout mZLTabLayout;
    private ViewPager mViewPager;

    private ActivitiesTabAdapter mAdapter;

    /**
     * Both stay null unless parseArguments reads them. A null style keeps the default tab style 1
     * in updateUi.
     */
    private Long mCategoryId = null;
    private Byte mTabStyle = null;

    private ActivityActionData mActivityActionData;

    /**
     * Only the raw JSON string is stored here. It is parsed later, in parseArguments, from
     * onViewCreated.
     */
    public static ActivitiesScrollableTabFragment newInstance(String localActionData) {
        ActivitiesScrollableTabFragment fragment = new ActivitiesScrollableTabFragment();
        Bundle args = new Bundle();
        args.putString("activityActionData", localActionData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Launches this fragment through FragmentLaunch using the same "activityActionData" key that
     * newInstance uses, and adds a display name.
     */
    public static void actionActivity(Context context, String displayName, String localActionData) {
        Bundle bundle = new Bundle();
        bundle.putString("activityActionData", localActionData);
        bundle.putString("displayName", displayName);
        FragmentLaunch.launch(context, ActivitiesScrollableTabFragment.class.getName(), bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_scrollable_tab, container, false);
        if (!mIndex) {
            // nothing.
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()) + getSupportActionBar().getHeight(), 0, 0);
        } else if (null == getSupportActionBar()) {
            // nothing.
        } else {
            view.setPadding(0, getSupportActionBar().getHeight(), 0, 0);
        }
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. parseArguments must set mCategoryId before the cache key and request
        // are built from it. initViews must find the tab layout and pager before loadCache calls
        // updateUi.
        parseArguments();
        initViews();
        loadCache();
        listCategory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mActionBarTitle comes from the base class, and the title is set only when it is
        // non-empty.
        if (Utils.isNullString(mActionBarTitle)) {
            //nothing
        } else {
            setTitle(mActionBarTitle);
        }
    }

    private void parseArguments() {
        String strActionData = getArguments().getString("activityActionData");
        // A missing or empty argument leaves mCategoryId and mTabStyle null.
        if (Utils.isNullString(strActionData))
            return;
        // Malformed JSON is caught and printed, which also leaves both fields null.
        try {
            mActivityActionData = GsonHelper.fromJson(strActionData, ActivityActionData.class);
            if (null == mActivityActionData)
                return;
            mCategoryId = mActivityActionData.getCategoryId();
            mTabStyle = mActivityActionData.getStyle();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    private void initViews() {
        mZLTabLayout = (ZLTabLayout) findViewById(R.id.custom_tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    private void loadCache() {
        mActivityCategoryDTOs.clear();
        // Shows whatever was stored under this request's key before the network call returns.
        mActivityCategoryDTOs.addAll(ActivityCategoryCache.get(getActivity(), generateApiKey()));

        updateUi();
    }

    private void listCategory() {
        ListActivityCategoryCommand cmd = new ListActivityCategoryCommand();
        cmd.setCategoryId(mCategoryId);
        cmd.setNamespaceId(999999);
        ListActivityCategoryRequest request = new ListActivityCategoryRequest(getActivity(), cmd);
        request.setId(REST_ID_LIST_ACTIVITY_CATEGORY);
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    /**
     * Builds a request identical to the one in listCategory without sending it. That way the key
     * read here matches the key the response is saved under in onRestComplete.
     */
    private String generateApiKey() {
        ListActivityCategoryCommand cmd = new ListActivityCategoryCommand();
        cmd.setCategoryId(mCategoryId);
        cmd.setNamespaceId(999999);
        ListActivityCategoryRequest request = new ListActivityCategoryRequest(getActivity(), cmd);
        return request.getApiKey();
    }

    /**
     * A new adapter is created on every call because ActivitiesTabAdapter creates its fragments
     * only in its constructor.
     */
    private void updateUi() {
        mZLTabLayout.setTabItems(ActivityUtils.wrap(mActivityCategoryDTOs));
        mZLTabLayout.setOnTabListener(mOnTabSelectedListener);

        mAdapter = new ActivitiesTabAdapter(getChildFragmentManager(), mActivityActionData, mActivityCategoryDTOs);
        mViewPager.setAdapter(mAdapter);
        mZLTabLayout.setupWithViewPager(mViewPager);

        // Style 1 applies when mTabStyle is null or its code matches none of the cases below. For
        // example, TEXT_WITH_ICON gives 3 and TEXT_WITH_BOARD gives 2.
        int style = 1;
        if (null == mTabStyle) {

        } else {
            switch (AssociactionCategoryStyle.fromCode(mTabStyle)) {
                case TEXT_WITH_BOARD:
                    style = 2;
                    break;
                case TEXT_WITH_ICON:
                    style = 3;
                    break;
                case TEXT_WITH_IMAGE:
                    style = 4;
                    break;
            }
        }
        mZLTabLayout.setStyle(style);
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        switch (request.getId()) {
            case REST_ID_LIST_ACTIVITY_CATEGORY:
                ListActivityCategoryRestResponse restResponse = (ListActivityCategoryRestResponse) response;
                ListActivityCategoryReponse reponse = restResponse.getResponse();

                // The list is cleared before the response is checked. A null response or null
                // category list therefore empties the tabs, and that empty list is cached as well.
                mActivityCategoryDTOs.clear();
                if (null == reponse) {

                } else if (null == reponse.getActivityCategoryList()) {

                } else {
                    mActivityCategoryDTOs.addAll(reponse.getActivityCategoryList());
                }
                updateUi();


                // Saves under request.getApiKey(), which generateApiKey rebuilds for the next
                // loadCache.
                ActivityCategoryCache.update(getActivity(), request.getApiKey(), mActivityCategoryDTOs);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * On error, the list and tabs keep whatever loadCache showed, because mActivityCategoryDTOs
     * changes only in onRestComplete.
     */
    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {

    }

    /**
     * Selecting a tab moves the pager to the same position. Tabs and adapter pages line up because
     * updateUi builds both from mActivityCategoryDTOs.
     */
    private ZLTabLayout.OnTabListener mOnTabSelectedListener = new ZLTabLayout.OnTabListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }
    };
}
