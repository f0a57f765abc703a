/*
 * Shows the details of one task log entry that arrives as a JSON string extra. The title depends
 * on the entry's status, the content comes from the entry's text, and any attachments fill an
 * image pager with a dot indicator. onCreate parses the extra, binds the views and then fills
 * them. The pager advances itself through a delayed Handler message every 3000 ms. The indicator's
 * scroll-state callback pauses and resumes that loop, and onDestroy cancels it.
 */
package com.taltevo.android.vendor.modual.propertyrepairflow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.vendor.modual.propertyrepairflow.adapter.DetailBannerAdapter;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.pmtask.PmTaskAttachmentDTO;
import com.taltevo.rest.pmtask.PmTaskLogDTO;
import com.taltevo.rest.pmtask.PmTaskStatus;

import java.util.List;

public class HandleDetailsActivity extends BaseFragmentActivity implements CyclicCirclePageIndicator.OnPageScrollStateChanged {

    /**
     * Extra key shared by actionActivity, which writes the JSON, and parseArguments, which reads
     * it back.
     */
    private static final String INTENT_DATA = "task_data";
    private RelativeLayout mBannerLayout;
    private PmTaskLogDTO pmTaskLogDTO;

    private TextView tvTitle;
    private TextView tvContent;

    /**
     * While true, startRefreshBanner cancels the pending auto-scroll message instead of scheduling
     * one.
     */
    private boolean isBannerMoved;

    /**
     * The context must be an Activity, since it is cast to one to set the opening transition.
     */
    public static void actionActivity(Context context, String mDataStr){
        Intent intent = new Intent(context, HandleDetailsActivity.class);
        intent.putExtra(INTENT_DATA, mDataStr);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_details);
        setTitle("详情");

        parseArguments();
        initView();
        // Must run after both calls above, because it needs the parsed entry and the bound views.
        refreshUi(pmTaskLogDTO);
    }

    private void initView() {
        mBannerLayout = (RelativeLayout) findViewById(R.id.layout_banner);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);

        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CyclicCirclePageIndicator) findViewById(R.id.indicator);
        // Starts with an empty indicator and no adapter, so a tick fired before refreshBanner
        // returns at the adapter null check.
        mIndicator.setCount(0);
        mPager.setAdapter(null);
        autoRefreshBanner(true);

        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();

        // 动态设置高度
        int screenWidth = DensityUtils.getScreenWidth(this);
        // The banner is two thirds as tall as the screen is wide, e.g. 1080 px wide gives 720 px.
        int height = (int)(screenWidth *2.0/3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        mBannerLayout.setLayoutParams(lp);
    }

    private void parseArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null){
            return;
        }
        String mDataStr = bundle.getString(INTENT_DATA);
        if (mDataStr == null){
            return;
        }
        // If the extra or its bundle is missing, pmTaskLogDTO stays null and refreshUi leaves the
        // layout as inflated.
        pmTaskLogDTO = GsonHelper.fromJson(mDataStr, PmTaskLogDTO.class);
    }

    private void refreshUi(PmTaskLogDTO pmTaskLogDTO) {
        if (pmTaskLogDTO== null){
            return;
        }
        // A null status is read as 0. Statuses other than the three below keep the title set in
        // the layout.
        byte status = pmTaskLogDTO.getStatus() == null ? 0 : pmTaskLogDTO.getStatus();

        if (status == PmTaskStatus.CLOSED.getCode()){
            tvTitle.setText("关闭详情");
        }else if (status == PmTaskStatus.REVISITED.getCode()){
            tvTitle.setText("完成详情");
        }else if (status == PmTaskStatus.PROCESSED.getCode()){
            tvTitle.setText("完成详情");
        }


        tvContent.setText(pmTaskLogDTO.getContent() == null ? "" : pmTaskLogDTO.getContent());
        List<PmTaskAttachmentDTO> attachmentDTOList = pmTaskLogDTO.getAttachments();
        // The banner is only ever made visible here, never hidden, so without attachments it keeps
        // its layout visibility.
        if (attachmentDTOList != null && attachmentDTOList.size() > 0){
            mBannerLayout.setVisibility(View.VISIBLE);
        }
        // banner
        refreshBanner(attachmentDTOList);
    }


    /**
     * Always drops any pending tick first, so a new schedule never stacks on an old one.
     */
    private void autoRefreshBanner(boolean isRefresh) {
        if (mHandler == null){
            return;
        }
        mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        if (!isRefresh){
            return;
        }
        if (mHandler == null){
            return;
        }
        mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
    }


    private ViewPager mPager;
    private CyclicCirclePageIndicator mIndicator;
    private DetailBannerAdapter mBannerAdapter;
    private static final int MSG_CODE_AUTO_SCROLL = 0x0a;
    /**
     * Created with no Looper argument, so it runs on the thread that constructs the activity.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_CODE_AUTO_SCROLL:
                    if (mPager == null)
                        return;

                    if (mBannerAdapter == null)
                        return;

                    int newPosition = mPager.getCurrentItem() + 1;
                    // Wraps past the end: with 3 images, position 2 becomes 3, which is not less
                    // than 3, so it becomes 0.
                    if (newPosition >= mBannerAdapter.getCount())
                        newPosition = 0;

                    mPager.setCurrentItem(newPosition, false);

                    if (mHandler == null)
                        return;

                    // 自动滚动只有一张图时不做滚动
                    if (mBannerAdapter.getCount() <= 1)
                        return;

                    mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
                    break;
                default:
                    break;
            }
        }
    };

    private void refreshBanner(List<PmTaskAttachmentDTO> bannerList) {
        // No attachments clears the adapter and indicator and cancels the loop, so the next tick
        // has nothing to page.
        if (bannerList == null || bannerList.size() == 0) {
            if (mHandler != null)
                mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);

            if (mPager == null)
                return;
            if (mIndicator == null)
                return;

            mIndicator.setCount(0);
            if (mPager != null)
                mPager.setAdapter(null);
            mBannerAdapter = null;
            return;
        }

        mBannerAdapter = new DetailBannerAdapter(this, bannerList);
        if (mPager != null)
            mPager.setAdapter(mBannerAdapter);

        if (mIndicator != null) {
            mIndicator.setCount(bannerList.size());
            mIndicator.setViewPager(mPager,
                    0);
        }

        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
    }


    /**
     * Keeps at most one tick pending. When the banner has been moved it only cancels. Otherwise it
     * replaces any pending tick with one delayed by delayMillis.
     */
    private void startRefreshBanner(Handler handler, int code, int delayMillis) {
        if (isBannerMoved)
            handler.removeMessages(code);
        else {
            if (handler.hasMessages(code)) {
                handler.removeMessages(code);
            }
            handler.sendEmptyMessageDelayed(code, delayMillis);
        }
    }


    @Override
    public void onScrollStateChanged(boolean isMoved) {
        // Records the pager's movement state and then restarts or stops the auto-scroll from it.
        this.isBannerMoved = isMoved;
        startRefreshBanner(mHandler, MSG_CODE_AUTO_SCROLL, 3000);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
