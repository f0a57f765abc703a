/*
 * Shows one building's details, fetched from the server by the building id passed in the launching
 * Intent. onCreate reads the extras, binds the views in the LOADING state and sends a
 * GetBuildingRest request. The request callback fills in the text fields, the contact row, the
 * image banner and the coordinates, then sets uiScene and calls updateUi to choose which area is
 * visible. A MainHandler message advances the banner pager every 3000 ms, and indicator scroll
 * callbacks pause and resume it while the user drags. The options menu opens SettleApplyActivity
 * for this building, and taps on the address or the contact row open a map or dial the shown
 * number.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.enterprisesettled.rest.GetBuildingRest;
import com.taltevo.android.vendor.modual.settle.SettleApplyActivity;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.community.GetBuildingRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.community.BuildingAttachmentDTO;
import com.taltevo.rest.community.BuildingDTO;
import com.taltevo.rest.community.GetBuildingCommand;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;

import java.util.List;

/**
 * 楼栋详情
 */
public class BuildingInfoActivity extends BaseFragmentActivity implements
        View.OnClickListener, CyclicCirclePageIndicator.OnPageScrollStateChanged {
    /**
     * Intent extra keys; BUILDING_ID is read with getLongExtra and a default of 0, so a launch
     * without it requests building id 0.
     */
    public static final String BUILDING_ID = "building_id";
    public static final String BUILDING_NAME = "building_name";

    /**
     * The what code for the banner's next-page message; the handler, onDestroy and the refresh
     * methods all post or cancel by this code.
     */
    private static final int MSG_CODE_AUTO_SCROLL = 10;
    private CyclicCirclePageIndicator mIndicator;
    private ViewPager mPager;
    private Handler mHandler = new MainHandler();
    private TextView showBuildingInfo;
    private TextView showBuildingAddress;
    private LinearLayout callLinear;
    private TextView showPhoneNum;
    private BannerAdapter mBannerAdapter;
    /**
     * Set by the indicator's scroll callback; while true, startRefreshBanner cancels the pending
     * advance instead of posting one.
     */
    private boolean isBannerMoved;
    private ScrollView scrollView;
    private ProgressBar progressLoading;
    private LinearLayout layoutEmpty;
    private TextView tvHint;

    private Long buildingId;
    private String buildingName;

    /**
     * Stay null until a successful response, and onClick ignores address taps while either one is
     * null.
     */
    private Double latitude;
    private Double longitude;

    /**
     * Each value maps, in updateUi, to one of three visible areas: scroll content, progress bar,
     * or the empty layout with a hint.
     */
    private enum UiScene {
        LOADING,
        LOADING_EMPTY,
        LOADING_SUCCESS,
        LOADING_FAILED;
    }
    private UiScene uiScene = UiScene.LOADING;

    public static void actionActivity(Context context, long buildingId, String buildingName) {
        Intent intent = new Intent(context, BuildingInfoActivity.class);
        intent.putExtra(BUILDING_ID, buildingId);
        intent.putExtra(BUILDING_NAME, buildingName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseArgument must run before loadData because the command uses buildingId, and initView
        // must run before it because the callback writes into the view fields.
        setContentView(Res.layout(this, "activity_building_info"));
        parseArgument();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending ticks so the handler does not move the pager after the activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Active members get the expansion entry and all others get the apply entry, so only one
        // of the two ids below can be in the menu.
        if(EntityHelper.isCurrentMemberActive()){
            getMenuInflater().inflate(Res.menu(this, "menu_settle_expand"), menu);
        }else {
            getMenuInflater().inflate(Res.menu(this, "menu_settle_apply"), menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;

        // The ids come from Res at runtime rather than constants, so they are compared with ==
        // instead of in a switch; any other item goes to super.
        int expandId = Res.id(this, "action_settle_expand");
        int appyId = Res.id(this, "action_settle_apply");

        int id = item.getItemId();

        if(id ==expandId){
            // Both branches start SettleApplyActivity with source FOR_RENT and this building id,
            // and differ only in the apply type.
            SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.EXPANSION, ApplyEntrySourceType.FOR_RENT, buildingId);
        }else if(id == appyId){
            SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.APPLY, ApplyEntrySourceType.FOR_RENT, buildingId);
        } else {
            res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    private void initView() {
        mPager = (ViewPager) findViewById(Res.id(this, "pager"));
        mIndicator = (CyclicCirclePageIndicator) findViewById(Res.id(this, "indicator"));
        mIndicator.setScrollStateChangedListener(this);
        // The banner starts with no pages; the tick posted by autoRefreshBanner does nothing while
        // mBannerAdapter is null.
        mIndicator.setCount(0);
        mPager.setAdapter(null);
        autoRefreshBanner(true);

        showBuildingInfo = (TextView) findViewById(Res.id(this, "showBuildingInfo"));
        showBuildingAddress = (TextView) findViewById(Res.id(this, "showBuildingAddress"));
        callLinear = (LinearLayout) findViewById(Res.id(this, "call_linear"));
        showPhoneNum = (TextView) findViewById(Res.id(this, "showPhoneNum"));
        scrollView = (ScrollView) findViewById(Res.id(this, "scrollView"));
        progressLoading = (ProgressBar) findViewById(Res.id(this, "progress_loading"));
        layoutEmpty = (LinearLayout) findViewById(Res.id(this, "layout_empty"));
        tvHint = (TextView) findViewById(Res.id(this, "tv_hint"));

        // Only the progress bar is visible until the request callback changes the scene.
        uiScene = UiScene.LOADING;
        updateUi();

        showBuildingAddress.setOnClickListener(this);
        callLinear.setOnClickListener(this);
    }

    private void parseArgument() {
        buildingId = getIntent().getLongExtra(BUILDING_ID, 0);
        buildingName = getIntent().getStringExtra(BUILDING_NAME);
        // getActionBar can be null when the theme has no action bar, so the title is set only when
        // one exists.
        if(getActionBar() != null){
            getActionBar().setTitle(buildingName);
        }
    }

    public void loadData() {
        GetBuildingCommand cmd = new GetBuildingCommand();
        cmd.setBuildingId(buildingId);

        GetBuildingRest request = new GetBuildingRest(this, cmd);
        request.setRestCallback(new RestCallback() {
            @Override
            public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

            }

            @Override
            public boolean onRestError(RestRequestBase request, int errorCode, String errorDescription) {
                // Any request error shows the empty layout with the load_data_fail hint.
                uiScene = UiScene.LOADING_FAILED;
                updateUi();
                return false;
            }

            @Override
            public boolean onRestComplete(RestRequestBase request, RestResponseBase object) {
                boolean res = false;
                // When the request or the response is null, uiScene and the UI are left unchanged
                // and false is returned.
                if (request != null && object != null) {
                    // EMPTY is set first so that a null BuildingDTO ends on the empty hint; only a
                    // non-null building moves the scene to SUCCESS.
                    uiScene = UiScene.LOADING_EMPTY;
                    GetBuildingRestResponse response = (GetBuildingRestResponse) object;
                    BuildingDTO building = response.getResponse();
                    if (building != null) {
                        // The description is rendered as HTML; a blank one leaves the view's text
                        // as it was.
                        if (!Utils.isNullString(building.getDescription())) {
                            showBuildingInfo.setText(Html.fromHtml(building.getDescription()));
                        }
                        showBuildingAddress.setText(building.getAddress());
                        // The contact row is shown only for a non-empty contact, and its text is
                        // what the call click later dials.
                        if (!TextUtils.isEmpty(building.getContact())) {
                            showPhoneNum.setText(building.getContact());
                            callLinear.setVisibility(View.VISIBLE);
                        } else {
                            callLinear.setVisibility(View.GONE);
                        }
                        // A null attachment list leaves the banner as initView set it, with no
                        // pages; an empty list is cleared inside refreshBanner.
                        if (building.getAttachments() != null) {
                            refreshBanner(building.getAttachments());
                        }
                        latitude = building.getLatitude();
                        longitude = building.getLongitude();

                        uiScene = UiScene.LOADING_SUCCESS;
                    }
                    updateUi();
                    res = true;
                }
                return res;
            }
        });
        executeRequest(request.call());
    }

    /**
     * LOADING_FAILED and LOADING_EMPTY show the same layout and differ only in the hint string
     * taken from resources.
     */
    private void updateUi(){
        switch (uiScene) {
            case LOADING:
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.VISIBLE);
                layoutEmpty.setVisibility(View.GONE);
                break;

            case LOADING_FAILED:
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                tvHint.setText(Res.string(BuildingInfoActivity.this, "load_data_fail"));
                break;

            case LOADING_SUCCESS:
                scrollView.setVisibility(View.VISIBLE);
                progressLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.GONE);
                break;
            case LOADING_EMPTY:
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                tvHint.setText(Res.string(BuildingInfoActivity.this, "load_empty_data"));
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null list cancels ticks and detaches the adapter. A non-empty list gets a new
     * adapter, the indicator is bound to the pager at page 0, and the first advance is scheduled
     * 3000 ms later.
     */
    private void refreshBanner(List<BuildingAttachmentDTO> bannerList) {
        if (bannerList == null || bannerList.size() == 0) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
            }
            if (mPager != null && mIndicator != null) {
                mIndicator.setCount(0);
                if (mPager != null) {
                    mPager.setAdapter(null);
                }
                mBannerAdapter = null;
            }
        } else {
            mBannerAdapter = new BannerAdapter(bannerList);
            if (mPager != null) {
                mPager.setAdapter(mBannerAdapter);
            }
            if (mIndicator != null) {
                mIndicator.setCount(bannerList.size());
                mIndicator.setViewPager(mPager, 0);
            }
            startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
        }
    }

    /**
     * Removing before sending keeps at most one pending tick; for example, a drag that ends at
     * time t schedules the next advance at t + 3000 ms, replacing any earlier one.
     */
    private void startRefreshBanner(Handler handler, int what, int delayMillis) {
        if (isBannerMoved) {
            handler.removeMessages(what);
        } else {
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    @Override
    public void onScrollStateChanged(boolean isMoving) {
        // A true value cancels the pending advance; a later false value restarts the 3000 ms timer
        // from that moment.
        isBannerMoved = isMoving;
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
    }

    /**
     * Existing ticks are removed first so repeated calls never stack messages; with false it only
     * cancels.
     */
    private void autoRefreshBanner(boolean isAuto) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }
        if (isAuto) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id(this, "showBuildingAddress")) {
            if (latitude != null && longitude != null) {
                // A coordinate of exactly 0.0 in either field is treated as a failed location, and
                // a toast is shown instead of opening the map.
                if (0.0 != latitude && 0.0 != longitude) {
                    ShowLocationActivity.actionActivity(this, latitude, longitude);
                } else {
                    //获取失败
                    ToastManager.showToastShort(this, Res.string(this,"toast_acquire_location_error"));
                }
            }
        } else if (v.getId() == Res.id(this, "call_linear")) {
            // Dials the number shown in showPhoneNum, which is the building's contact from the
            // response.
            String phoneNum = showPhoneNum.getText().toString();
            if (!TextUtils.isEmpty(phoneNum)) {
                DeviceUtils.call(this, phoneNum);
            }
        }
    }

    /**
     * Created with no Looper while the activity is constructed, so messages run on that thread's
     * looper and may touch the pager directly.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_AUTO_SCROLL:
                    if (mPager != null && mBannerAdapter != null) {
                        // The page index wraps around: with 3 pages, index 2 becomes 3, which is
                        // not below 3, so it goes to 0. setCurrentItem with false jumps without
                        // animation.
                        int currentItem = mPager.getCurrentItem() + 1;
                        if (currentItem >= mBannerAdapter.getCount()) {
                            currentItem = 0;
                        }
                        mPager.setCurrentItem(currentItem, false);
                        // Reschedules only when there are at least two pages; with one page the
                        // index goes from 0 to 1, wraps to 0, and the loop stops.
                        if (mHandler != null && mBannerAdapter.getCount() > 1) {
                            mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes one page per attachment, keeping the given list rather than a copy.
     */
    private class BannerAdapter extends PagerAdapter{
        private List<BuildingAttachmentDTO> mBannerList;
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                }
            }
        };

        public BannerAdapter(List<BuildingAttachmentDTO> bannerList) {
            this.mBannerList = bannerList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mBannerList == null ? 0 : mBannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the inflated view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here means that a page revisited later is inflated again by
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call inflates a new page view; views are not reused across positions.
            View contentView = View.inflate(container.getContext(), Res.layout(BuildingInfoActivity.this, "banner_page_view"), null);
            NetworkImageView img = (NetworkImageView)contentView
            		.findViewById(Res.id(BuildingInfoActivity.this, "banner_page"));

            img.setImageMaxHeight(0);
            img.setImageMaxWidth(0);

            // The image is requested only for a non-blank URL; otherwise the page is added without
            // an image.
            String bannerUrl = getBanner(position).getContentUrl();
            if (!Utils.isNullString(bannerUrl)) {
                RequestManager.applyPortrait(img, bannerUrl);
            }

            // The tag holds the URL, which may be null, and is what the page's click listener
            // reads.
            contentView.setTag(bannerUrl);
            contentView.setOnClickListener(mOnClickListener);
            container.addView(contentView);
            return contentView;
        }

        /**
         * Returns the attachment at the position, or null when the list is null or the position is
         * not below its size.
         */
        private BuildingAttachmentDTO getBanner(int position) {
            BuildingAttachmentDTO banner = null;
            if (mBannerList != null) {
                if (position < mBannerList.size()) {
                    banner = mBannerList.get(position);
                }
            }

            return banner;
        }
    }
}
