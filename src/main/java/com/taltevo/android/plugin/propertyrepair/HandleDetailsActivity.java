/*
 * Shows the details of one repair-task log entry that arrives as a JSON string: a title chosen by
 * the task status, the text content, and a pager of attachments that advances every 3 seconds.
 * actionActivity puts the JSON into the intent. onCreate parses it, binds the views and then fills
 * them. Auto-scrolling is a Handler message that reposts itself. refreshBanner, startRefreshBanner
 * and the indicator's scroll callback decide through isBannerMoved whether that message is
 * pending, and onDestroy removes it.
 */
package com.taltevo.android.plugin.propertyrepair;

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
import com.taltevo.android.plugin.propertyrepair.adapter.DetailBannerAdapter;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.pmtask.PmTaskAttachmentDTO;
import com.taltevo.rest.pmtask.PmTaskLogDTO;
import com.taltevo.rest.pmtask.PmTaskStatus;

import java.util.List;

public class HandleDetailsActivity extends BaseFragmentActivity implements CyclicCirclePageIndicator.OnPageScrollStateChanged {
    private static final String INTENT_DATA = "task_data";
    private PmTaskLogDTO pmTaskLogDTO;
    private RelativeLayout mBannerLayout;
    private TextView tvTitle;
    private TextView tvContent;

    private CyclicCirclePageIndicator mIndicator;
    ViewPager mPager;
    DetailBannerAdapter mBannerAdapter;
    Handler mHandler;
    private static final int MSG_CODE_AUTO_SCROLL = 10;
    private boolean isBannerMoved;

    public HandleDetailsActivity() {
        super();
        // Each auto-scroll message moves the pager forward one page and posts the next message, so
        // one pending message keeps the banner cycling.
        mHandler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_CODE_AUTO_SCROLL:
                        if(mPager == null) return;
                        if(mBannerAdapter == null) return;
                        int nextItem = mPager.getCurrentItem();
                        nextItem++;
                        //滚动到最后一张后回到第一张
                        if (nextItem >= mBannerAdapter.getCount()){
                            nextItem = 0;
                        }
                        // With 3 pages and page 2 current, nextItem becomes 3, which is at least
                        // the count, so it wraps to 0. The jump is made without animation.
                        mPager.setCurrentItem(nextItem, false);
                        if(mHandler == null)	return;
                        // With zero or one page there is nothing to cycle, so the chain ends here
                        // and no further message is posted.
                        if (mBannerAdapter.getCount() <= 1) return;
                        mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL,3000);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    public static void actionActivity(Context context, String data){
        Intent intent = new Intent(context, HandleDetailsActivity.class);
        intent.putExtra(INTENT_DATA,data);
        // The context must be an Activity, because it is cast to one afterwards to set the
        // transition animation.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_details);
        setTitle("详情");
        // If the extras or the JSON are missing, pmTaskLogDTO stays null and refreshUi leaves the
        // layout's defaults. initView must run before refreshUi because refreshUi writes into the
        // bound views.
        parseArguments();
        initView();
        refreshUi(pmTaskLogDTO);
    }

    private void initView(){
        mBannerLayout = (RelativeLayout) findViewById(R.id.layout_banner);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);

        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CyclicCirclePageIndicator) findViewById(R.id.indicator);
        // The pager starts empty. Until refreshBanner sets an adapter, the auto-scroll message
        // returns early because mBannerAdapter is null.
        mIndicator.setCount(0);
        mPager.setAdapter(null);

        autoRefreshBanner(true);

        //让标题获得焦点
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();

        //Banner高度为屏幕宽度的2/3
        int screenWidth = DensityUtils.getScreenWidth(this);
        // For example, a 1080-pixel-wide screen gives a banner 720 pixels high.
        int mBannerHeight = (int) (screenWidth * 2.0 / 3.0);
        // The params type is LinearLayout's, which matches a banner layout whose parent is a
        // LinearLayout.
        LinearLayout.LayoutParams bannerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        mBannerLayout.setLayoutParams(bannerLayoutParams);
    }

    private void parseArguments() {
        Bundle b = getIntent().getExtras();
        if (b == null)
            return;

        String mDataStr = b.getString(INTENT_DATA);
        if (mDataStr == null)
            return;

        pmTaskLogDTO = GsonHelper.fromJson(mDataStr, PmTaskLogDTO.class);
    }

    private void refreshUi(PmTaskLogDTO taskDTO) {
        if (taskDTO == null)
            return;

        // A null status counts as 0. Any status other than the three checked keeps the title text
        // set by the layout.
        byte status = taskDTO.getStatus() == null ? 0 : taskDTO.getStatus();
        if (status == PmTaskStatus.CLOSED.getCode()) {
            tvTitle.setText("关闭详情");
        }else if (status == PmTaskStatus.REVISITED.getCode()) {
            tvTitle.setText("完成详情");
        }else if (status == PmTaskStatus.PROCESSED.getCode()) {
            tvTitle.setText("完成详情");
        }
        tvContent.setText(taskDTO.getContent() == null ? "" : taskDTO.getContent());
        List<PmTaskAttachmentDTO> dtoList = taskDTO.getAttachments();
        // The banner is only ever made visible here and is never hidden, so the layout's own
        // visibility applies when there are no attachments.
        if (dtoList != null && dtoList.size() > 0) {
            mBannerLayout.setVisibility(View.VISIBLE);
        }
        refreshBanner(dtoList);
    }

    private void autoRefreshBanner(boolean start){
        if(mHandler == null)
            return;
        // Pending messages are removed first so that at most one auto-scroll message is queued at
        // a time.
        mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
        if (start)
        {
            if(mHandler == null)
                return;
            mHandler.sendEmptyMessageDelayed(MSG_CODE_AUTO_SCROLL, 3000);
        }
    }

    /**
     * 更新图片区域
     */
    private void refreshBanner(List<PmTaskAttachmentDTO> dataLsit) {
        if(null == dataLsit || dataLsit.size() == 0){
            if(mHandler != null) {
                mHandler.removeMessages(MSG_CODE_AUTO_SCROLL);
            }

            //清空Banner
            if(mPager == null) return;
            if(mIndicator == null) return;
            mIndicator.setCount(0);
            if(mPager == null) return;
            mPager.setAdapter(null);
            mBannerAdapter = null;
        } else{
            // Each call builds a new adapter over the given list, replacing any earlier one.
            mBannerAdapter = new DetailBannerAdapter(this, dataLsit);
            if(mPager != null) {
                mPager.setAdapter(mBannerAdapter);
            }

            if(mIndicator != null) {
                mIndicator.setCount(dataLsit.size());
                // Binds the indicator to the pager, starting at page 0.
                mIndicator.setViewPager(mPager, 0);
            }

            // Even a single attachment posts a message. The handler then stops the chain after
            // that one tick.
            startRefreshBanner(mHandler,MSG_CODE_AUTO_SCROLL, 3000);
        }
    }

    private void startRefreshBanner(Handler handler,int what,int delay){
        if (isBannerMoved) { //图片无须滚动时，不启动自动滚动消息
            // While the user is moving the banner, any pending tick is dropped so that auto-scroll
            // does not fight the drag.
            handler.removeMessages(what);
        }else{
            //图片需要滚动时，启动自动滚动消息
            if(handler.hasMessages(what)){
                handler.removeMessages(what);
            }
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    @Override
    public void onScrollStateChanged(boolean hasMoved) {
        // When hasMoved turns false, auto-scroll restarts with a full 3-second delay instead of
        // resuming a partly elapsed one.
        isBannerMoved = hasMoved;
        startRefreshBanner(mHandler,MSG_CODE_AUTO_SCROLL, 3000);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending message keeps the handler from touching the pager after the
        // activity is destroyed.
        autoRefreshBanner(false);
        super.onDestroy();
    }
}
