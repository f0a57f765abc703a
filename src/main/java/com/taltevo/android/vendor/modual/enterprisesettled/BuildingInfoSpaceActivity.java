/*
 * Shows the details of one for-rent building, taken from a BuildingForRentDTO passed in as a JSON
 * extra. onCreate reads the extras, binds the views and starts in the loading state. loadData then
 * fills in the name, HTML description, address, phone and image banner, and switches to the
 * content view. A main-thread Handler moves the banner one page every 3000 ms, and the indicator's
 * scroll-state callback pauses or restarts that cycle through the shared isBannerMoved flag.
 * Tapping the address opens ShowLocationActivity with the DTO's coordinates, tapping the phone row
 * dials, and the options menu opens SettleApplyActivity to apply or to expand.
 */
package com.taltevo.android.vendor.modual.enterprisesettled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.taltevo.android.vendor.modual.settle.SettleApplyActivity;
import com.taltevo.android.vendor.widget.htmltextview.HtmlTextView;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;
import com.taltevo.rest.techpark.expansion.BuildingForRentAttachmentDTO;
import com.taltevo.rest.techpark.expansion.BuildingForRentDTO;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 楼宇详情页
 */
public class BuildingInfoSpaceActivity extends BaseFragmentActivity implements View.OnClickListener, CyclicCirclePageIndicator.OnPageScrollStateChanged {
    /**
     * Intent extra keys that parseArgument reads back; the JSON payload uses the literal key
     * "json" instead of a constant.
     */
    public static final String BUILDING_ID = "building_id";
    public static final String BUILDING_NAME = "building_name";
    /**
     * Message code for one banner auto-scroll step; every sender except handleMessage removes
     * pending copies before posting.
     */
    private static final int MSG_CODE_AUTO_SCROLL = 10;
    private Handler mHandler = new MainHandler();

    /**
     * Created by a field initializer while the activity is built on the UI thread, so the
     * no-argument Handler runs these steps on the main looper.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_AUTO_SCROLL: {
                    // When loadData installed no adapter, for example because there are no
                    // attachments, this guard turns the message into a no-op and the cycle is not
                    // re-armed.
                    if (mPager != null && mBannerAdapter != null) {
                        // Wraps to the first page: with 3 images, current item 2 gives nextItem 3,
                        // which is reset to 0.
                        int nextItem = mPager.getCurrentItem() + 1;
                        if (nextItem >= mBannerAdapter.getCount()) {
                            nextItem = 0;
                        }
                        // Passing false jumps straight to the page, so the wrap from the last page
                        // to the first has no backward slide.
                        mPager.setCurrentItem(nextItem, false);

                        // Re-arms itself only when there is more than one image; with a single
                        // image the cycle stops after this step.
                        if (null != mHandler && mBannerAdapter.getCount() > 1) {
                            mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
                        }
                    }
                }
                break;

                default:
                    break;
            }
        }
    }

    public static void actionActivity(Context context,long buildingId, String buildingName, String json) {
        Intent intent = new Intent(context, BuildingInfoSpaceActivity.class);
        intent.putExtra(BUILDING_ID, buildingId);
        intent.putExtra(BUILDING_NAME,buildingName);
        intent.putExtra("json",json);
        context.startActivity(intent);
    }

    /**
     * Boxed so that a null from the DTO is kept apart from zero; onClick opens the map only when
     * both are non-null and non-zero.
     */
    private Double latitude;
    private Double longitude;

    private TextView tvBuildingName;
    private HtmlTextView showBuildingInfo;
    private TextView showBuildingAddress;
    private TextView showPhoneNum;
    private LinearLayout callLinear;

    private ViewPager mPager;
    private CyclicCirclePageIndicator mIndicator;
    private BannerAdapter mBannerAdapter;

    private LinearLayout layoutEmpty;
    private ScrollView scrollView;
    private ProgressBar progressLoading;
    private TextView tvHint;

    /**
     * updateUi maps each scene to which one of the scroll view, progress bar and empty layout is
     * visible.
     */
    private enum UiScene {LOADING, LOADING_EMPTY, LOADING_SUCCESS, LOADING_FAILED,}

    private UiScene uiScene = UiScene.LOADING;
    private Long buildingId;
    private String buildingName;
    private String  json;
    private BuildingForRentDTO buildingForRentDTO;

    /**
     * Static and shared across instances; every use of it here runs on the main thread.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * True while the indicator reports the user dragging the banner; startRefreshBanner reads it
     * to hold auto-scroll.
     */
    private boolean isBannerMoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_building_info"));
        // parseArgument must run before loadData, which reads the DTO it parses, and initView must
        // also run before loadData, which writes into the views initView looks up.
        parseArgument();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Clears any pending step so the handler does not advance the pager after the activity is
        // gone.
        if (null != mHandler) {
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Active members get the expansion item and others the apply item; onOptionsItemSelected
        // tells them apart by the ids resolved below.
        if (EntityHelper.isCurrentMemberActive()) {
            getMenuInflater().inflate(Res.menu(this,"menu_settle_expand"), menu);
        }else {
            getMenuInflater().inflate(Res.menu(this,"menu_settle_apply"), menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids are resolved by name through Res at runtime, not taken from compile-time constants,
        // so both lookups happen on each selection.
        final int itemId_action_settle_expand = Res.id(this,"action_settle_expand");
        final int itemId_action_settle_apply = Res.id(this,"action_settle_apply");
        int itemId = item.getItemId();
        if (itemId == itemId_action_settle_expand) {
            /**
             * 扩租
             */
            SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.EXPANSION, ApplyEntrySourceType.FOR_RENT,buildingId);

        } else if (itemId == itemId_action_settle_apply) {
            /**
             * 申请入驻
             */
            SettleApplyActivity.actionActivity(this, ApplyEntryApplyType.APPLY, ApplyEntrySourceType.FOR_RENT,buildingId);

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    private void initView() {
        mPager = (ViewPager) findViewById(Res.id(this, "pager"));
        mIndicator = (CyclicCirclePageIndicator) findViewById(Res.id(this, "indicator"));
        // Lets drag state on the indicator pause and resume auto-scroll through
        // onScrollStateChanged.
        mIndicator.setScrollStateChangedListener(this);
        // Starts with no dots and no adapter; refreshBanner fills them only when attachments
        // exist.
        mIndicator.setCount(0);
        mPager.setAdapter(null);

        // Posts a first step before any adapter exists; refreshBanner replaces it if it runs,
        // otherwise the handler's null-adapter guard ignores it.
        autoRefreshBanner(true);

        showBuildingInfo = (HtmlTextView) this.findViewById(Res.id(this, "showBuildingInfo"));
        showBuildingAddress = (TextView) this.findViewById(Res.id(this, "showBuildingAddress"));
        callLinear = (LinearLayout) this.findViewById(Res.id(this, "call_linear"));
        showPhoneNum = (TextView) this.findViewById(Res.id(this, "showPhoneNum"));

        scrollView = (ScrollView) this.findViewById(Res.id(this, "scrollView"));
        progressLoading = (ProgressBar) this.findViewById(Res.id(this, "progress_loading"));
        layoutEmpty = (LinearLayout) this.findViewById(Res.id(this, "layout_empty"));
        tvHint = (TextView) this.findViewById(Res.id(this, "tv_hint"));
        tvBuildingName = (TextView) this.findViewById(Res.id(this, "tv_building_name"));


        // The loading scene shows only the progress bar until loadData switches to the content.
        uiScene = UiScene.LOADING;
        updateUi();
        showBuildingAddress.setOnClickListener(this);
        callLinear.setOnClickListener(this);
    }

    // check and set data
    private void parseArgument() {
        // A missing id becomes 0, which the menu actions still forward to SettleApplyActivity.
        buildingId = getIntent().getLongExtra(BUILDING_ID, 0);
        buildingName = getIntent().getStringExtra(BUILDING_NAME);
        json = getIntent().getStringExtra("json");
        // Passing json that does not parse leaves the DTO null, and the title is then left
        // unset.
        buildingForRentDTO =GsonHelper.fromJson(json,BuildingForRentDTO.class);
        if (getActionBar() != null && buildingForRentDTO != null) {
            getActionBar().setTitle(buildingForRentDTO.getBuildingName());
        }
    }

    /**
     * Fills the views synchronously from the DTO parsed in parseArgument; when that DTO is null,
     * nothing is filled and the screen stays on the progress bar.
     */
    public void loadData() {
        if (null != buildingForRentDTO) {
            tvBuildingName.setText(buildingForRentDTO.getSubject());
            // The three values fill the building_info format string in this order: rent areas,
            // enter date as yyyy-MM-dd, then description; the result is rendered as HTML, with
            // images fetched by RemoteImageGetter.
            showBuildingInfo.setHtmlFromString(getString(Res.string(this, "building_info"),buildingForRentDTO.getRentAreas(),sdf.format(buildingForRentDTO.getEnterTime()),buildingForRentDTO.getDescription()),new HtmlTextView.RemoteImageGetter());
            showBuildingAddress.setText(buildingForRentDTO.getAddress());
            // Without a contact phone the whole call row is hidden, so onClick's call branch can
            // only fire for the number set here.
            if (!TextUtils.isEmpty(buildingForRentDTO.getContactPhone())){
                showPhoneNum.setText(buildingForRentDTO.getContactPhone());
            }else {
                callLinear.setVisibility(View.GONE);
            }
            // Only a non-null list reaches refreshBanner; an empty list still goes there and
            // clears the banner.
            if (null != buildingForRentDTO.getAttachments()) {
                //刷新BannerWidget
                refreshBanner(buildingForRentDTO.getAttachments());
            }
            // Kept for onClick.
            latitude = buildingForRentDTO.getLatitude();
            longitude = buildingForRentDTO.getLongitude();

            uiScene = UiScene.LOADING_SUCCESS;
            updateUi();
        }
    }


    /**
     * The two empty-layout scenes differ only in the hint text.
     */
    private void updateUi() {
        switch (uiScene) {
            case LOADING: {
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.VISIBLE);
                layoutEmpty.setVisibility(View.GONE);
                break;
            }
            case LOADING_FAILED: {
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                tvHint.setText(Res.string(this, "load_data_fail"));
                break;
            }
            case LOADING_SUCCESS: {
                scrollView.setVisibility(View.VISIBLE);
                progressLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.GONE);
                break;
            }
            case LOADING_EMPTY: {
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                tvHint.setText(Res.string(this, "load_empty_data"));
                break;
            }
            default:
                break;
        }
    }

    /**
     * A null or empty list stops auto-scroll, sets zero dots and detaches the adapter; otherwise a
     * new adapter is installed, the indicator gets one dot per image and is bound at page 0, and
     * the first step is scheduled 3000 ms later.
     */
    private void refreshBanner(List<BuildingForRentAttachmentDTO> banners) {
        if (null == banners || banners.size() == 0) {
            if (null != mHandler) {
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
            mBannerAdapter = new BannerAdapter(banners);
            if (mPager != null) {
                mPager.setAdapter(mBannerAdapter);
            }

            if (mIndicator != null) {
                mIndicator.setCount(banners.size());
                mIndicator.setViewPager(mPager, 0);
            }

            // Replaces any pending message, including the one posted from initView, so the timer
            // counts from now.
            startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
        }
    }

    /**
     * While the user is dragging, it only cancels the pending step; when the drag ends the caller
     * runs it again with the flag false, and a fresh 3000 ms step is queued.
     */
    private void startRefreshBanner(Handler handler, int what, int delayMillis) {
        if (isBannerMoved) {
            handler.removeMessages(what);// 用户手指还在触摸广告条
        } else {
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    @Override
    public void onScrollStateChanged(boolean isMoving) {
        // For example, a touch sends true and cancels the step; the release sends false and
        // schedules the next step 3000 ms later.
        this.isBannerMoved = isMoving;
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
    }

    /**
     * Clears the pending step first, so true leaves exactly one step queued and false leaves none.
     */
    private void autoRefreshBanner(boolean autoRefreshBanner) {
        if (null != mHandler) {
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }

        if (autoRefreshBanner) {
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
            }
        }
    }

    @Override
    public void onClick(View view){
        // Compared with ids resolved by name, the same ones whose views got this listener in
        // initView.
        if (view.getId() == Res.id(this, "showBuildingAddress")) {
            if (null != latitude && null != longitude) {
                // Zero in either coordinate counts as no location and shows an error toast; null
                // coordinates do nothing at all.
                if (0.0 != latitude && 0.0 != longitude) {
                    ShowLocationActivity.actionActivity(this, latitude, longitude);
                }else {
                    ToastManager.showToastShort(this,Res.string(this,"toast_acquire_location_error"));
                }
            }
        }else if (view.getId() == Res.id(this,"call_linear")) {
            // Reads back the number that loadData wrote, so an empty row never dials.
            String phoneNum = showPhoneNum.getText().toString();
            if (!TextUtils.isEmpty(phoneNum)) {
                DeviceUtils.call(this,phoneNum);
            }
        }
    }


    /**
     * Inflates a fresh page for each attachment and returns that view as the page key, which is
     * why isViewFromObject compares identity and destroyItem removes the object itself.
     */
    private class BannerAdapter extends PagerAdapter {
        private List<BuildingForRentAttachmentDTO> mBannerList;

        public BannerAdapter(List<BuildingForRentAttachmentDTO> banners) {
            this.mBannerList = banners;
        }

        @Override
        public int getCount() {
            return mBannerList == null ? 0 : mBannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = View.inflate(container.getContext(), Res.layout(BuildingInfoSpaceActivity.this, "banner_page_view"), null);
            NetworkImageView img = (NetworkImageView) contentView.findViewById(Res.id(BuildingInfoSpaceActivity.this, "banner_page"));
            img.setImageMaxHeight(0);
            img.setImageMaxWidth(0);

            // getBanner returns null for a position past the list, so this call relies on the
            // pager asking only for positions below getCount.
            String contentImgUrl = getBanner(position).getContentUrl();
            if (!Utils.isNullString(contentImgUrl)) {
                RequestManager.applyPortrait(img, contentImgUrl);
            }

            // The URL is stored as the tag; the click listener returns early when the tag is null.
            contentView.setTag(contentImgUrl);
            contentView.setOnClickListener(mOnClickListener);
            container.addView(contentView);
            return contentView;
        }

        private BuildingForRentAttachmentDTO getBanner(int position) {
            BuildingForRentAttachmentDTO banner = null;
            if (mBannerList != null && position < mBannerList.size()) {
                banner = mBannerList.get(position);
            }
            return banner;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == v.getTag()){
                    return ;
                }
            }
        };
    }
}
