/*
 * Shows an auto-advancing, swipeable carousel of banners for the current community, layout group
 * and location, filled first from BannerCache and then from the server. refreshBanner swaps in a
 * new BannerAdapter, sets the indicator count and restarts a timer whose messages MainHandler
 * turns into a jump to the next page every 3000 ms. The indicator reports drag state, which pauses
 * the timer while the user scrolls and restarts it afterwards. Tapping a page forwards that
 * banner's action type and data to DispachingController. The view's status moves through LOADING,
 * LOAD_FINISHED, EMPTY and LOAD_FAILED as loads succeed or fail.
 */
package com.taltevo.android.modual.launchpad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.cache.BannerCache;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.rest.banner.GetBannersRequest;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.framwork.toolbox.NetworkImageView;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.banner.GetBannersRestResponse;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.banner.BannerDTO;
import com.taltevo.rest.banner.GetBannersCommand;

import java.util.List;

public class Banner extends LaunchPadBaseView
        implements CyclicCirclePageIndicator.OnPageScrollStateChanged, RestCallback {

    /**
     * Application context, used only for Res resource lookups; mContext is still used for
     * inflation and dispatching.
     */
    Context context;
    private BannerAdapter mBannerAdapter;
    private ViewPager mPager;
    private CyclicCirclePageIndicator mIndicator;
    /**
     * Root view, null before newView and after onDestroy; refreshBanner checks it before resetting
     * the pager.
     */
    private View view;
    /**
     * True while the user is dragging pages; startRefreshBanner then cancels auto-scrolling
     * instead of scheduling it.
     */
    private boolean isBannerMoved;

    /**
     * Created on the constructing thread, so scroll messages are handled on that thread's looper.
     */
    private Handler mHandler = new MainHandler();
    private static final int MSG_CODE_AUTO_SCROLL = 10;
    private static final int AUTO_SCROLL_DURATION = 3000;

    private String restTag = "";

    public Banner(FragmentActivity context, RequestHandler handler) {
        super(context, handler);
        this.context = TaltevoApp.getContext();
    }

    /**
     * Inflates a fresh page for every position and removes it from the container when the pager
     * drops it.
     */
    private class BannerAdapter extends PagerAdapter {

        private List<BannerDTO> mBannerDTOList;

        public BannerAdapter(List<BannerDTO> bannerDTOList) {
            mBannerDTOList = bannerDTOList;
        }

        @Override
        public int getCount() {
            return mBannerDTOList == null ? 0 : mBannerDTOList.size();
        }

        @Override
        public boolean isViewFromObject(View itemView, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return itemView == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = View.inflate(container.getContext(), Res.layout(context,"banner_page_view"), null);
            NetworkImageView img = (NetworkImageView) contentView.findViewById(Res.id(context, "banner_page"));
            img.setImageMaxHeight(0);
            img.setImageMaxWidth(0);
            BannerDTO banner = getBanner(position);
            if (!Utils.isNullString(banner.getPosterPath())) {
                RequestManager.applyPortrait(img, banner.getPosterPath());
            }
            // The banner is stored as the page's tag so the single shared click listener can find
            // which banner was tapped.
            contentView.setTag(banner);
            contentView.setOnClickListener(mOnClickListener);
            container.addView(contentView);

            return contentView;
        }

        private BannerDTO getBanner(int index) {
            // Gives null when there is no list or the index is past its end.
            return mBannerDTOList != null && index < mBannerDTOList.size() ? mBannerDTOList.get(index) : null;
        }

        private View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    BannerDTO banner = (BannerDTO) v.getTag();
                    if (banner != null) {
                        DispachingController.forward(mContext, banner.getActionType(), banner.getActionData());
                    }
                }
            }
        };
    }

    @Override
    public View newView() {
        // The timer is started before any adapter exists; that first tick finds no adapter and
        // does not reschedule, so refreshBanner starts it again once data arrives.
        view = LayoutInflater.from(mContext).inflate(Res.layout(context, "launchpad_layout_banner"), null);
        mPager = (ViewPager) view.findViewById(Res.id(context, "pager"));
        mIndicator = (CyclicCirclePageIndicator) view.findViewById(Res.id(context, "indicator"));
        mIndicator.setScrollStateChangedListener(this);
        mIndicator.setCount(0);
        mPager.setAdapter(null);
        autoRefreshBanner(true);
        return view;
    }

    @Override
    public void bindView() {
        // Status is LOADING until the cache or the server supplies banners.
        updateStatus(Status.LOADING);
        loadFromCache();
        loadItems();
    }

    @Override
    public void updateData() {
        // A refresh only asks the server and does not reset the status to LOADING.
        loadItems();
    }

    @Override
    public void onDestroy() {
        // Cancels pending auto-scroll messages; with view null, a later empty result no longer
        // clears the pager.
        autoRefreshBanner(false);
        view = null;
    }

    @Override
    public void onScrollStateChanged(boolean isMoving) {
        // Dragging cancels the timer; when scrolling stops a new 3000 ms countdown starts, so
        // auto-scroll resumes after a pause.
        isBannerMoved = isMoving;
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, AUTO_SCROLL_DURATION);
    }

    private void loadFromCache() {
        List<BannerDTO> items = BannerCache.get(mContext, EntityHelper.getCurrentCommunityId(), mItemLocation, parseTargetGroup(mLayoutGroup));
        // An empty or missing cache entry is ignored, leaving the LOADING status for the network
        // reply to settle.
        if (items != null && items.size() > 0) {
            refreshBanner(items);
        }
    }

    private void loadItems() {
        String targetGroup = parseTargetGroup(mLayoutGroup);
        // No request is made when the target group is empty.
        if (!Utils.isNullString(targetGroup)) {
            GetBannersCommand cmd = new GetBannersCommand();
            cmd.setCommunityId(EntityHelper.getCurrentCommunityId());
            cmd.setBannerLocation(mItemLocation);
            cmd.setBannerGroup(targetGroup);
            cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
            // remember the latest command so that responses to older requests are ignored
            synchronized (restTag) {
                restTag = cmd.toString();
                GetBannersRequest request = new GetBannersRequest(mContext, cmd);
                request.setRestCallback(this);
                handler.call(request.call());
            }
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Replies are used when they match the latest command or cannot be compared; stale replies
        // are skipped, and either way true is returned.
        if (request == null || request.getCommand() == null || restTag == null || request.getCommand().toString().equals(restTag)) {
            if (request != null && response != null && (response instanceof GetBannersRestResponse)) {
                GetBannersRestResponse restResponse = (GetBannersRestResponse) response;
                List<BannerDTO> items = restResponse.getResponse();
                refreshBanner(items);
                // An empty list clears the carousel through refreshBanner and marks the view
                // EMPTY.
                if (items == null || items.size() == 0) {
                    updateStatus(Status.EMPTY);
                }
            }
        }
        return true;
    }


    @Override
    public boolean onRestError(RestRequestBase request, int errCode, String desc) {
        // Failure is shown only when no banners are displayed, so cached banners stay visible
        // after a network error.
        if (mBannerAdapter == null || mBannerAdapter.getCount() == 0) {
            updateStatus(Status.LOAD_FAILED);
        }
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            // A request that ends in the QUIT state is treated like an error.
            case QUIT :
                if (mBannerAdapter == null || mBannerAdapter.getCount() == 0) {
                    updateStatus(Status.LOAD_FAILED);
                }
                break;
        }
    }

    private void refreshBanner(List<BannerDTO> bannerDTOList) {
        // An empty list stops auto-scrolling; the pager, indicator and adapter are reset only
        // while the view exists.
        if (bannerDTOList == null || bannerDTOList.size() == 0) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
            }
            if (view != null) {
                mIndicator.setCount(0);
                if (mPager != null) {
                    mPager.setAdapter(null);
                }
                mBannerAdapter = null;
            }
        } else {
            // The indicator is bound to the new adapter and restarted at page 0.
            mBannerAdapter = new BannerAdapter(bannerDTOList);
            if (mPager != null) {
                mPager.setAdapter(mBannerAdapter);
            }
            if (mIndicator != null) {
                mIndicator.setCount(bannerDTOList.size());
                mIndicator.setViewPager(mPager, 0);
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            updateStatus(Status.LOAD_FINISHED);
            startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, AUTO_SCROLL_DURATION);
        }
    }

    private void startRefreshBanner(Handler handler, int what, int duration) {
        // Any pending tick is replaced, so at most one auto-scroll message is queued at a time.
        if (isBannerMoved) {
            handler.removeMessages(what);
        } else {
            if (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
            handler.sendEmptyMessageDelayed(what, duration);
        }
    }

    /**
     * Always cancels first, then schedules a new tick only when auto-refresh is requested.
     */
    private void autoRefreshBanner(boolean isAutoRefresh) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }
        if (isAutoRefresh && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, AUTO_SCROLL_DURATION);
        }
    }

    private class MainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_AUTO_SCROLL:
                    if (mPager != null && mBannerAdapter != null) {
                        // Example: with 3 banners on page 2, index 3 is not less than 3 and wraps
                        // to 0; the jump is not animated.
                        int index = mPager.getCurrentItem() + 1;
                        index = index >= mBannerAdapter.getCount() ? 0 : index;
                        mPager.setCurrentItem(index, false);
                        // With a single banner the timer is not rescheduled, so auto-scrolling
                        // stops after this tick.
                        if (mHandler != null && mBannerAdapter.getCount() > 1) {
                            mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, AUTO_SCROLL_DURATION);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
