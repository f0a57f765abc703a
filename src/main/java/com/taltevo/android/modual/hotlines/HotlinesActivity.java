/*
 * Shows service hotlines grouped by subject in tabs. onCreate builds the views, wires the retry
 * listener and requests the subject list for the current community. The reply arrives in
 * onRestComplete, which fills mHotlineSubjects, builds a HotlinesViewpagerAdapter from it and
 * links the TabLayout to the ViewPager. Errors and the QUIT state switch the UiSceneView to its
 * failed scene, and its retry sends the same request again. initViews must run before
 * initListeners and the request, because both use mUiSceneView.
 */
package com.taltevo.android.modual.hotlines;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.annotation.Router;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.modual.hotlines.adapter.HotlinesViewpagerAdapter;
import com.taltevo.android.rest.hotline.GetHotlineSubjectRequest;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.servicehotline.GetHotlineSubjectCommand;
import com.taltevo.rest.servicehotline.GetHotlineSubjectResponse;
import com.taltevo.rest.servicehotline.GetHotlineSubjectRestResponse;
import com.taltevo.rest.servicehotline.HotlineSubject;
import com.taltevo.rest.user.UserCurrentEntityType;

import java.util.ArrayList;
import java.util.List;

@Router(value = {"park-service/hot-line"}, stringParams = {"displayName"})
public class HotlinesActivity extends BaseFragmentActivity implements UiSceneView.OnUiSceneRetryListener, RestCallback {

    private FrameLayout mLayoutRoot;
    private LinearLayout mLayoutContent;
    private TabLayout mTabLayout;
    private View mDivider;
    private ViewPager mViewPager;
    private UiSceneView mUiSceneView;

    private HotlinesViewpagerAdapter mHotlinesViewpagerAdapter;
    // Starts empty and is only appended to, in onRestComplete; the adapter is handed this same
    // list.
    private List<HotlineSubject> mHotlineSubjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotlines);
        initViews();
        initListeners();

        getHotlineSubject();
        // Both calls only build JSON in memory and log it; they affect neither the screen nor the
        // request made just above.
        HotlineUtils.generateHotlines();
        HotlineUtils.generateHotlineSubject();
    }

    private void initViews(){
        // The title is set only when mActionBarTitle holds text; otherwise the existing title
        // stays.
        if(Utils.isNullString(mActionBarTitle)){}
        else{
            setTitle(mActionBarTitle);
        }

        mLayoutRoot = (FrameLayout) findViewById(R.id.layout_root);
        mLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        mTabLayout = (TabLayout)findViewById(R.id.tabs);
        mDivider = findViewById(R.id.top_divider);
        mViewPager = (ViewPager)findViewById(R.id.pager);
        // UiSceneView wraps mLayoutContent and is attached to the root, so it can switch between
        // the loading, success, empty and failed scenes used below.
        mUiSceneView = new UiSceneView(this, mLayoutContent);
        mUiSceneView.attachTo(mLayoutRoot);
    }

    private void initListeners(){
        mUiSceneView.setOnRetryListener(this);
    }

    // The tab strip and its divider are shown or hidden together; with a single subject there is
    // nothing to switch between, so both are hidden.
    private void setTabEnable(boolean enabled) {

        if (enabled) {
            mTabLayout.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUiSceneRetry() {
        getHotlineSubject();
    }

    private void getHotlineSubject() {
        GetHotlineSubjectCommand cmd = new GetHotlineSubjectCommand();
        // The request is scoped to the user's current community, sent as a COMMUNITY owner type
        // plus that community id.
        cmd.setOwnerType(UserCurrentEntityType.COMMUNITY.getCode());
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());

        GetHotlineSubjectRequest request = new GetHotlineSubjectRequest(HotlinesActivity.this, cmd);
        // This activity is the callback, so onRestComplete, onRestError and onRestStateChanged all
        // handle this request.
        request.setRestCallback(this);
        executeRequest(request.call());
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
        // The cast relies on this activity registering itself only on GetHotlineSubjectRequest.
        GetHotlineSubjectRestResponse restResponse = (GetHotlineSubjectRestResponse) response;
        GetHotlineSubjectResponse subjectResponse = restResponse.getResponse();
        // A missing payload or subject list adds nothing, so the code falls through to the empty
        // scene if no subjects were loaded earlier.
        if (subjectResponse == null || subjectResponse.getSubjects() == null) {

        } else {
            mHotlineSubjects.addAll(subjectResponse.getSubjects());
        }

        if (mHotlineSubjects.size() == 0) {
            mUiSceneView.updateUIStatus(UiSceneView.UiScene.EMPTY);
        } else {
            setTabEnable(mHotlineSubjects.size() > 1);
            mHotlinesViewpagerAdapter = new HotlinesViewpagerAdapter(getSupportFragmentManager(), mHotlineSubjects);
            mViewPager.setAdapter(mHotlinesViewpagerAdapter);

            // Offscreen pages are capped at five, and tabs scroll past five. For example, 3
            // subjects give a limit of 3 and fixed tabs, while 8 subjects give a limit of 5 and
            // scrollable tabs.
            int count = mHotlinesViewpagerAdapter.getCount();
            mViewPager.setOffscreenPageLimit(count > 5 ? 5 : count);
            mTabLayout.setTabMode(count > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            // setupWithViewPager comes after setAdapter, so the tabs are built from the adapter's
            // pages.
            mTabLayout.setupWithViewPager(mViewPager);

        }

        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState restState) {
        // Only QUIT and DONE change the scene; every other state is ignored here.
        switch (restState){
            case QUIT:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_FAILED);
                break;
            case DONE:
                mUiSceneView.updateUIStatus(UiSceneView.UiScene.LOADING_SUCCESS);
                break;
        }
    }
}
