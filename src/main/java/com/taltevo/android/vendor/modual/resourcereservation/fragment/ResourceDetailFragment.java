/*
 * Shows the details of one rental site that arrives as a JSON argument: a picture banner that
 * pages by itself, an HTML introduction in a WebView, and tappable address and phone fields.
 * onCreate parses the JSON into rentalSiteDTO, onCreateView builds the views and listeners, and
 * onActivityCreated fills them from the DTO. Auto-advance is driven by MSG_CODE_AUTO_SCROLL
 * messages on mHandler, posted 3 seconds apart. It pauses while the indicator reports a user
 * scroll. onDestroyView clears these messages and destroys the WebView.
 */
package com.taltevo.android.vendor.modual.resourcereservation.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.vendor.modual.enterprisesettled.ShowLocationActivity;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.rentalv2.RentalSiteDTO;
import com.taltevo.rest.rentalv2.RentalSitePicDTO;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class ResourceDetailFragment extends BaseFragment implements CyclicCirclePageIndicator.OnPageScrollStateChanged {

    private static final String TAG = ResourceDetailFragment.class.getSimpleName();
    /**
     * Bundle key that newInstance writes the JSON under and onCreate reads it back from.
     */
    private static final String KEY_EXTRA_DATA = "json";
    /**
     * The "what" code for auto-advance ticks. Every scheduling path removes a pending tick before
     * posting one, so at most one is queued.
     */
    private static final int MSG_CODE_AUTO_SCROLL = 10;

    private ViewPager mPager;
    private BannerAdapter mBannerAdapter;
    private CyclicCirclePageIndicator mIndicator;
    //banner是否正在滚动.
    private boolean isBannerMoved;
    private LinearLayout mIntroContainer;
    private WebView mWebIntro;
    private TextView mTvAddress;
    private TextView mTvTel;

    /**
     * Filled in onCreate. initData and the click listener read it without a null check, so parsing
     * must have produced an object.
     */
    RentalSiteDTO rentalSiteDTO;
    /**
     * Uses the looper of the thread that constructs the fragment. Its messages drive the banner.
     */
    private Handler mHandler = new MainHandler();

    /**
     * Arguments survive fragment recreation, so the JSON is parsed again in each onCreate.
     */
    public static Fragment newInstance(String json) {
        Fragment f = new ResourceDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_EXTRA_DATA, json);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; otherwise getArguments returns null here.
        String json = getArguments().getString(KEY_EXTRA_DATA);
        rentalSiteDTO = GsonHelper.fromJson(json, RentalSiteDTO.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_detail, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view){
        mPager = (ViewPager) view.findViewById(R.id.resource_pic_pager);
        mIndicator = (CyclicCirclePageIndicator) view.findViewById(R.id.indicator);
        // Starts with no pages. The tick queued below reaches handleMessage and stops there if
        // refreshBanner has not set an adapter by then.
        mIndicator.setCount(0);
        mPager.setAdapter(null);
        autoRefreshBanner(true);

        mIntroContainer = (LinearLayout)view.findViewById(R.id.intro_container);
        // Created in code rather than the layout. It is added with sdk_spacing_xl side margins and
        // sdk_spacing_medium top and bottom margins.
        mWebIntro = new WebView(getActivity());
        // Made non-focusable so it does not take focus from the rest of the layout.
        mWebIntro.setFocusable(false);
        mWebIntro.setFocusableInTouchMode(false);
        mWebIntro.setVerticalScrollBarEnabled(false);
        mWebIntro.setHorizontalScrollBarEnabled(false);

        LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.sdk_spacing_xl);
        int rightMargin = leftMargin;
        int topMargin = getResources().getDimensionPixelSize(R.dimen.sdk_spacing_medium);
        int bottomMargin = topMargin;
        webLayoutParams.leftMargin = leftMargin;
        webLayoutParams.rightMargin = rightMargin;
        webLayoutParams.topMargin = topMargin;
        webLayoutParams.bottomMargin = bottomMargin;
        mIntroContainer.addView(mWebIntro, webLayoutParams);

        mTvAddress = (TextView)view.findViewById(R.id.tv_address);
        mTvTel = (TextView)view.findViewById(R.id.tv_tel);
    }

    private void initListener(){
        // The indicator reports drag start and end, which pause and resume auto-advance.
        mIndicator.setScrollStateChangedListener(this);

        // Both views share one listener that branches on the view id.
        mTvAddress.setOnClickListener(mMildClickListener);
        mTvTel.setOnClickListener(mMildClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so every view that initData writes to already exists.
        initData();
    }

    /**
     * false only cancels the pending tick; true restarts a full 3 second countdown.
     */
    private void autoRefreshBanner(boolean isStart){
        if (mHandler == null){
            return;
        }
        mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        if (!isStart){
            return;
        }
        if (mHandler == null){
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3 * 1000);
    }

    private void initData(){
        // With no pictures the banner keeps the empty state set in initView.
        List<RentalSitePicDTO> bannerList = rentalSiteDTO.getSitePics();
        if (CollectionUtils.isNotEmpty(bannerList)){
            refreshBanner(bannerList);
        }

        // Empty text becomes a fallback message. The result is wrapped in a page whose viewport
        // meta tag sets the device width and turns off zooming.
        String introduction = TextUtils.isEmpty(rentalSiteDTO.getIntroduction())?"暂无说明~":rentalSiteDTO.getIntroduction();
        introduction = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"></head><body style=\"margin:0; padding:0;\">" +
                introduction +
                "</body></html>";
        WebSettings settings = mWebIntro.getSettings();
        // Wide viewport mode makes the WebView honour the viewport meta tag above.
        settings.setUseWideViewPort(true);
        mWebIntro.loadDataWithBaseURL(null, introduction, "text/html", "UTF-8", null);

        // A null or empty address or phone shows as blank text.
        mTvAddress.setText(TextUtils.isEmpty(rentalSiteDTO.getAddress())?"":rentalSiteDTO.getAddress());
        mTvTel.setText(TextUtils.isEmpty(rentalSiteDTO.getContactPhonenum())?"":rentalSiteDTO.getContactPhonenum());
    }

    /**
     * A non-empty list builds an adapter, binds the indicator at page 0 and schedules a tick. An
     * empty or null list cancels ticks and removes the adapter.
     */
    private void refreshBanner(List<RentalSitePicDTO> bannerList) {
        if (bannerList != null && bannerList.size() != 0) {
            // pager
            mBannerAdapter = new BannerAdapter(bannerList);
            if (mPager != null){
                mPager.setAdapter(mBannerAdapter);
            }
            // indicator
            if (mIndicator != null){
                mIndicator.setCount(bannerList.size());
                mIndicator.setViewPager(mPager, 0);
            }
            // Goes through startRefreshBanner so no tick is posted while the user is dragging.
            startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3 * 1000);
        } else {
            if (mHandler != null){
                mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
            }
            mIndicator.setCount(0);
            if (mPager != null){
                mPager.setAdapter(null);
            }
            mBannerAdapter = null;
        }
    }

    @Override
    public void onScrollStateChanged(boolean isScroll) {
        // Remembered for startRefreshBanner. A drag start (true) removes the pending tick; a drag
        // end (false) posts a new 3 second countdown.
        isBannerMoved = isScroll;
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3 * 1000);
    }

    /**
     * While the banner is moving the tick is only cancelled. Otherwise any pending tick is
     * replaced, so the delay always counts from now.
     */
    private void startRefreshBanner(Handler handler, int what, int delayTime) {
        if (isBannerMoved) {
            handler.removeMessages(what);
        } else  if (handler.hasMessages(what)) {
            handler.removeMessages(what);
            handler.sendEmptyMessageDelayed(what, delayTime);
        } else {
            handler.sendEmptyMessageDelayed(what, delayTime);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops ticks from reaching handleMessage after the views are gone.
        if (mHandler != null){
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }

        if (mWebIntro != null){
            mWebIntro.removeAllViews();
            // Errors from destroy are ignored so super.onDestroyView still runs. The field is
            // cleared so the destroyed view is not reused.
            try {
                mWebIntro.destroy();
            } catch(Throwable ex) {}
            mWebIntro = null;
        }
        super.onDestroyView();
    }


    /**
     * Builds one page per picture, each inflated on demand and removed in destroyItem.
     */
    private class BannerAdapter extends PagerAdapter {

        private List<RentalSitePicDTO> mSitePicDTOList;

        public BannerAdapter(List<RentalSitePicDTO> bannerList) {
            mSitePicDTOList = bannerList;
        }

        @Override
        public int getCount() {
            return mSitePicDTOList == null ? 0 : mSitePicDTOList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the page view itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(container.getContext(), R.layout.banner_page_view, null);
            NetworkImageView portrait = (NetworkImageView) view.findViewById(R.id.banner_page);
            RentalSitePicDTO rentalSitePicDTO = getBanner(position);
            // A missing entry or a null URL passes an empty string to RequestManager.
            String url = rentalSitePicDTO==null ? "":rentalSitePicDTO.getUrl()!=null?rentalSitePicDTO.getUrl():"";
            RequestManager.applyPortrait(portrait, url);
            container.addView(view);
            return view;
        }

        /**
         * A position at or past the list size yields null instead of throwing.
         */
        private RentalSitePicDTO getBanner(int position) {
            RentalSitePicDTO rentalSitePicDTO = null;
            if (mSitePicDTOList != null) {
                if (position < mSitePicDTOList.size()) {
                    rentalSitePicDTO = mSitePicDTOList.get(position);
                }
            }
            return rentalSitePicDTO;
        }
    }

    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_AUTO_SCROLL:
                    if (mPager == null) {
                        return;
                    }
                    if (mBannerAdapter == null){
                        return;
                    }
                    // Wraps to the first page. With 3 pages, current item 2 gives 3, which is not
                    // below 3, so the next item is 0. The jump is made without animation.
                    int nextPosition = mPager.getCurrentItem() + 1 < mBannerAdapter.getCount() ? mPager.getCurrentItem() + 1 : 0;
                    mPager.setCurrentItem(nextPosition, false);

                    if (mHandler == null) {
                        return;
                    }

                    // With one page nothing is rescheduled, so the tick chain ends after this run.
                    if (mBannerAdapter.getCount() <= 1){
                        return;
                    }

                    mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3 * 1000);
                    break;
            }
        }
    }

    /**
     * Shared by the address and phone views and dispatched on the clicked id.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()){
                case R.id.tv_address:
                    // A null coordinate does nothing and a zero coordinate shows a location error
                    // toast. Only two non-zero values open ShowLocationActivity.
                    if (rentalSiteDTO.getLatitude() == null) {
                        break;
                    }
                    if (rentalSiteDTO.getLongitude() == null) {
                        break;
                    }
                    if (0 == rentalSiteDTO.getLatitude()) {
                        ToastManager.showToastShort(getContext(), R.string.toast_acquire_location_error);
                        break;
                    }
                    if (0 == rentalSiteDTO.getLongitude()) {
                        ToastManager.showToastShort(getContext(), R.string.toast_acquire_location_error);
                        break;
                    }
                    ShowLocationActivity.actionActivity(getContext(), rentalSiteDTO.getLatitude(), rentalSiteDTO.getLongitude());
                    break;
                case R.id.tv_tel:
                    // An empty phone number is ignored; otherwise DeviceUtils.call receives the
                    // number.
                    if (TextUtils.isEmpty(rentalSiteDTO.getContactPhonenum())){
                        break;
                    }
                    DeviceUtils.call(getContext(), rentalSiteDTO.getContactPhonenum());
                    break;
            }
        }
    };
}
