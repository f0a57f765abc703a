/*
 * Shows a space's promotional details, fetched as a yellow-page topic: a description, an address,
 * a contact phone and a banner of attachments that scrolls by itself. When the view is created,
 * the banner is reset, the loading state is shown and one request is sent, with its type taken
 * from the fragment arguments. onRestComplete or onRestError then sets uiScene, and updateUi
 * switches between the scroll view, the spinner and the empty layout. A MainHandler message loop
 * moves the pager forward every 3000 ms. The indicator's scroll-state callback pauses or resumes
 * that loop through isBannerMoved. The saved coordinates, phone and spaceId are used by the
 * address click, the call click and the apply menu action.
 */
package com.taltevo.android.vendor.modual.hackerspace;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.entity.EntityHelper;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.viewpagerindicator.ChildViewPager;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.support.utils.DeviceUtils;
import com.taltevo.android.vendor.modual.enterprisesettled.ShowLocationActivity;
import com.taltevo.android.vendor.modual.servicealliance.adapter.BannerAdapter;
import com.taltevo.android.vendor.modual.servicealliance.rest.GetYellowPageTopicRequest;
import com.taltevo.android.vendor.modual.settle.SettleApplyActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.techpark.expansion.ApplyEntryApplyType;
import com.taltevo.rest.techpark.expansion.ApplyEntrySourceType;
import com.taltevo.rest.yellowPage.GetYellowPageTopicCommand;
import com.taltevo.rest.yellowPage.YellowPageAattchmentDTO;
import com.taltevo.rest.yellowPage.YellowPageDTO;
import com.taltevo.yellowPage.GetYellowPageTopicRestResponse;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class HackerSettledInfoFragment extends BaseFragment implements RestCallback, View.OnClickListener, CyclicCirclePageIndicator.OnPageScrollStateChanged {

    /**
     * This is the single message code for auto-scroll ticks, so removing messages with this code
     * cancels any pending pager advance.
     */
    private final static int MSG_CODE_AUTO_SCROLL = 10;

    private ChildViewPager mPager;
    private CyclicCirclePageIndicator mIndicator;
    private BannerAdapter mBannerAdapter;

    private TextView showBuildingInfo;
    private TextView showBuildingAddress;
    private LinearLayout callLinear;
    private TextView showPhoneNum;
    private ScrollView scrollView;
    private ProgressBar progressLoading;
    private LinearLayout layoutEmpty;
    private TextView tvHint;

    private Handler mHandler = new MainHandler();
    /**
     * This is set by the indicator callback. While it is true, startRefreshBanner only cancels
     * ticks and schedules none.
     */
    private boolean isBannerMoved;
    private double longitude;		//经度
    private double latitude;		//纬度
    private String phone;       //电话
    /**
     * It stays 0 until a successful response supplies the topic id, and the apply menu action
     * sends whatever value it holds at that moment.
     */
    private long spaceId = 0;  //园区空间id

    /**
     * It starts at LOADING so that the first updateUi call, from initData, shows the spinner and
     * hides the content.
     */
    private HackerSettledInfoFragment.UiScene uiScene = UiScene.LOADING;

    private enum UiScene {
        LOADING, LOADING_EMPTY, LOADING_SUCCESS, LOADING_FAILED
    }

    /**
     * The type is stored under "type" as a Serializable, and onCreateView reads it back to pass to
     * the topic request.
     */
    public static Fragment newInstance(Byte val) {
        HackerSettledInfoFragment fragment = new HackerSettledInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", val);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pending auto-scroll ticks are cancelled here so that none fires against the pager of a
        // view that has been torn down.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Res.layout(getContext(), "fragment_hacker_settled"), container, false);
        initView(view);
        initListener();
        // This assumes the fragment was built through newInstance. Without arguments,
        // getArguments() returns null and this line throws.
        Byte type = (Byte) getArguments().getSerializable("type");
        initData(type);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(Res.menu(getActivity(), "menu_settle_apply"), menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu id is looked up by name at run time through Res, the same way every view id in
        // this class is resolved.
        if (item.getItemId() == Res.id(getActivity(), "action_settle_apply")) {
            SettleApplyActivity.actionActivity(getActivity(), ApplyEntryApplyType.APPLY,
                    ApplyEntrySourceType.MARKET_ZONE, spaceId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView(View v) {
        mPager = (ChildViewPager) v.findViewById(Res.id(v.getContext(), "pager"));
        mIndicator = (CyclicCirclePageIndicator) v.findViewById(Res.id(v.getContext(), "indicator"));
        showBuildingInfo = (TextView) v.findViewById(Res.id(v.getContext(), "showBuildingInfo"));
        showBuildingAddress = (TextView) v.findViewById(Res.id(v.getContext(), "showBuildingAddress"));
        callLinear = (LinearLayout) v.findViewById(Res.id(v.getContext(), "call_linear"));
        showPhoneNum = (TextView) v.findViewById(Res.id(v.getContext(), "showPhoneNum"));
        scrollView = (ScrollView) v.findViewById(Res.id(v.getContext(), "scrollView"));
        progressLoading = (ProgressBar) v.findViewById(Res.id(v.getContext(), "progress_loading"));
        layoutEmpty = (LinearLayout) v.findViewById(Res.id(v.getContext(), "layout_empty"));
        tvHint = (TextView) v.findViewById(Res.id(v.getContext(), "tv_hint"));
    }

    private void initListener() {
        mIndicator.setScrollStateChangedListener(this);
        showBuildingAddress.setOnClickListener(this);
        callLinear.setOnClickListener(this);
    }

    /**
     * The indicator and pager are cleared before any data arrives. The tick queued by
     * autoRefreshBanner does nothing while mBannerAdapter is null.
     */
    private void initData(Byte type) {
        mIndicator.setCount(0);
        mPager.setAdapter(null);
        autoRefreshBanner(true);
        updateUi();

        getYellowPageTopic(type);
    }

    /**
     * 获取园区宣传信息
     */
    private void getYellowPageTopic(Byte type){
        GetYellowPageTopicCommand cmd = new GetYellowPageTopicCommand();
        cmd.setType(type);
        // The topic is requested for the community that is current at the moment this call runs.
        cmd.setOwnerId(EntityHelper.getCurrentCommunityId());
        GetYellowPageTopicRequest topicRequest = new GetYellowPageTopicRequest(getContext(), cmd);
        topicRequest.setRestCallback(this);
        // The result comes back through this fragment's onRestComplete or onRestError, because the
        // fragment is set as the callback.
        executeRequest(topicRequest.call());
    }

    /**
     * 刷新banner
     */
    private void refreshBanner(List<YellowPageAattchmentDTO> banners) {
        // For a null or empty list, the loop is stopped and the pager is emptied, so the handler
        // finds no adapter and schedules nothing.
        if (banners == null || banners.size() == 0) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
            }

            // If the views are missing, the method returns early and mBannerAdapter keeps its
            // previous value.
            if (mPager == null || mIndicator == null) return;

            mIndicator.setCount(0);
            if (mPager != null) {
                mPager.setAdapter(null);
            }
            mBannerAdapter = null;
            return;
        }

        // Each call builds a new adapter, and the indicator is reattached starting at page 0.
        mBannerAdapter = new BannerAdapter(banners);
        if (mPager != null) {
            mPager.setAdapter(mBannerAdapter);
        }

        if (mIndicator != null) {
            mIndicator.setCount(banners.size());
            mIndicator.setViewPager(mPager, 0);
        }
        // The first advance is scheduled 3000 ms out, unless the user is dragging the banner at
        // that moment.
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
    }

    /**
     * Any pending tick with this tag is removed before a new one is sent, so at most one advance
     * is ever queued. When the banner has been moved, the method only cancels.
     */
    private void startRefreshBanner(Handler handler, int tag, int delay) {
        if (isBannerMoved) {
            handler.removeMessages(tag);
        } else {
            if (handler.hasMessages(tag)) {
                handler.removeMessages(tag);
            }
            handler.sendEmptyMessageDelayed(tag, delay);
        }
    }

    /**
     * With isShow false, this only cancels. With true, it restarts a single 3000 ms countdown.
     */
    private void autoRefreshBanner(boolean isShow) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        }

        if (!isShow) return;

        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
        }
    }

    @Override
    public void onScrollStateChanged(boolean isChanged) {
        // For example, a drag start reports true and cancels the pending tick; the release reports
        // false and starts a fresh 3000 ms countdown.
        isBannerMoved = isChanged;
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
    }

    /**
     * LOADING_FAILED and LOADING_EMPTY both show the empty layout and differ only in the hint
     * text.
     */
    private void updateUi(){
        switch ( uiScene ){
            case LOADING:
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.VISIBLE);
                layoutEmpty.setVisibility(View.GONE);
                break;
            case LOADING_FAILED:
                scrollView.setVisibility(View.GONE);
                progressLoading.setVisibility(View.GONE);
                layoutEmpty.setVisibility(View.VISIBLE);
                tvHint.setText(Res.string(getContext(), "load_data_fail"));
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
                tvHint.setText(Res.string(getContext(), "load_empty_data"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // A null request or response returns false without touching uiScene, so the spinner stays
        // visible.
        if (request == null || response == null) {
            return false;
        }

        // The state defaults to empty and becomes LOADING_SUCCESS only when the response carries a
        // DTO.
        uiScene = UiScene.LOADING_EMPTY;

        // The cast assumes that the topic request is the only request reporting to this callback.
        GetYellowPageTopicRestResponse getyellowPageRestRequest = (GetYellowPageTopicRestResponse) response;
        YellowPageDTO dto = getyellowPageRestRequest.getResponse();

        if(dto != null) {
            //渲染页面
            showBuildingInfo.setText(dto.getDescription());
            showBuildingAddress.setText(dto.getAddress());
            //获取call电话
            phone = dto.getContact();
            //若电话为空， 则把电话拨打布局隐藏
            if(!TextUtils.isEmpty(phone)){
                showPhoneNum.setText(phone);
                callLinear.setVisibility(View.VISIBLE);
            }else {
                callLinear.setVisibility(View.GONE);
            }

            List<YellowPageAattchmentDTO> banners = dto.getAttachments();
            // With null or empty attachments, refreshBanner is skipped, so the pager stays as
            // initData cleared it.
            if(!CollectionUtils.isEmpty(banners)){
                refreshBanner(dto.getAttachments());
            }
            latitude = dto.getLatitude();
            longitude = dto.getLongitude();
            uiScene = UiScene.LOADING_SUCCESS;
            // This id becomes the space id that the apply menu action passes to
            // SettleApplyActivity.
            spaceId = dto.getId();
        }

        updateUi();
        return true;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errorCode, String message) {
        // The spinner is replaced by the failure hint, and false is returned to the caller of the
        // callback.
        uiScene = UiScene.LOADING_FAILED;
        updateUi();
        return false;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

    }

    @Override
    public void onClick(View v) {
        //地址
        if (v.getId() == Res.id(v.getContext(), "showBuildingAddress")) {
            // A zero in either coordinate counts as no location. Because both fields start at 0,
            // tapping the address before a successful load does nothing.
            if (0 != latitude && 0 != longitude)
                ShowLocationActivity.actionActivity(getContext(), latitude, longitude);

            //电话
        }else if(v.getId() == Res.id(v.getContext(), "call_linear")){
            // The phone stays null until a DTO arrives, so an early or empty contact makes this
            // click do nothing.
            if(!TextUtils.isEmpty(phone)){
                DeviceUtils.call(this.getContext(), phone);
            }
        }
    }

    /**
     * Each tick moves the pager forward by one page and wraps back to the first page.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_AUTO_SCROLL:
                    if (mPager != null && mBannerAdapter != null) {
                        // For example, with 3 banners and page 2 current, the next index is 3,
                        // which is at least 3, so the pager goes back to 0. The change is made
                        // without animation.
                        int currentItem = mPager.getCurrentItem() + 1;
                        currentItem = (currentItem >= mBannerAdapter.getCount()) ? 0 : currentItem;
                        mPager.setCurrentItem(currentItem, false);
                        // The next tick is scheduled only when there is more than one banner, so a
                        // single banner stops the loop after one tick.
                        if (mHandler != null && mBannerAdapter.getCount() > 1) {
                            mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
                        }
                    }
                    break;
            }
        }
    }
}
