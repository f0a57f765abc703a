/*
 * Shows the current punch rule from a Wi-Fi or location module in a list header, refreshes it on a
 * 5-second cycle, and lets one button save the rule, enable the device function or retry.
 * onCreateView picks the module from the bundled type, binds the header views and then initData
 * posts the first poll. The poll runnable asks the module for the info, the listener's success or
 * failure calls updatePunchRuleInfo, and complete schedules the next poll. mButtonStatus is shared
 * by all of them: it decides the runnable's branch, the visible panel and what the button does.
 */
package com.taltevo.android.vendor.modual.punch.tools.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.punch.tools.PunchRuleInfo;
import com.taltevo.android.vendor.modual.punch.tools.PunchRuleInfoAdapter;
import com.taltevo.android.vendor.modual.punch.tools.animators.FadeInDownAnimator;
import com.taltevo.android.vendor.modual.punch.tools.module.LocatePunchRuleModule;
import com.taltevo.android.vendor.modual.punch.tools.module.PunchRuleModule;
import com.taltevo.android.vendor.modual.punch.tools.module.WifiPunchRuleModule;

public class PunchRuleInfoFragment extends BaseFragment {
    private static final String TAG = "PunchRuleInfoFragment";

    private static final String KEY_PUNCH_RULE_TYPE = "punchRuleType";
    /**
     * Delay in milliseconds between polls, between a status-1 check and its follow-up query, and
     * before a retry.
     */
    private static final long UPDATE_TIME = 5000;

    /**
     * Values for the bundled type. onCreateView matches the literals 1 and 2 against these; any
     * other value, including 0, creates no module.
     */
    public static final int TYPE_PUNCH_RULE_INFO_ALL = 0;
    public static final int TYPE_PUNCH_RULE_INFO_WIFI = 1;
    public static final int TYPE_PUNCH_RULE_INFO_LOCAOTE = 2;

    /**
     * Header view owned by the adapter. Every header widget below is looked up in it rather than
     * in mInflate.
     */
    private View mView;
    private LinearLayout mLinearToolFunctionNotOpen;
    private LinearLayout mLinearPunchRuleInfo;
    private LinearLayout mLinearPunchRuleInfoFail;
    protected Button mBtnAddRuleInfo;
    protected TextView mTvRuleListTitle;
    protected TextView mTvPunchRuleInfoHint;
    private TextView mTvPunchRuleInfoFail;
    private ImageView mIvPunchRuleInfoFailIcon;
    private ImageView mIvPunchRuleInfoLoadingIcon;
    //请开启wifi功能豪
    private TextView mTvNotOpenHintTitle;
    private TextView mTvNotOpenHintContent;
    //正在获取
    protected TextView mTvLoadingRuleInfoTitle;
    private TextView mTvLoadingRuleInfoHint;
    private ImageView mIvLoadingRuleInfoHintProgress;

    private LinearLayout mLlPunchRuleInfoDetail;
    protected TextView mTvPunchRuleInfoKey1;
    protected TextView mTvPunchRuleInfoValue1;
    protected TextView mTvPunchRuleInfoKey2;
    protected TextView mTvPunchRuleInfoValue2;


    //mButton 标志位 0添加规则 1 启动功能 2重试 3不允许点击
    int mButtonStatus;


    /**
     * Read from the arguments in parseArgument. It stays 0 when no arguments were given.
     */
    private int mType;
    /**
     * Root layout returned from onCreateView; only the RecyclerView is found in it.
     */
    private View mInflate;

    PunchRuleModule mPunchRuleModule;
    protected RecyclerView mRvPunchRuleInfoList;
    PunchRuleInfo mPunchRuleInfo;
    Handler mHandler;
    Context mContext;
    /**
     * Set in onDestroy so that a complete() callback that is still in flight schedules no further
     * poll.
     */
    private boolean isDestroy;
    /**
     * Set before each module query and cleared once the fade has played, so a changed value fades
     * at most once per query.
     */
    private boolean isNeedAnimation;

    /**
     * With status 1 (function not open) it only switches to the loading state and checks again
     * after UPDATE_TIME. Because that state sets status 3, the next run takes the query branch.
     * For example, failure(1) leads complete to post this runnable; 5 s later it shows loading,
     * and 5 s after that it queries the module.
     */
    Runnable mUpdateInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (mButtonStatus == 1) {
                updatePunchRuleInfo(3);
                mHandler.postDelayed(this, UPDATE_TIME);
            }else {
                mIvLoadingRuleInfoHintProgress.setVisibility(View.VISIBLE);
                mTvLoadingRuleInfoHint.setVisibility(View.VISIBLE);
                isNeedAnimation = true;
                mPunchRuleModule.getPunchRuleInfo(mGetPunchRuleInfoListener);
            }
        }
    };

    /**
     * Callbacks for a module query. They run the view updates directly, so the module is expected
     * to call them where views may be touched.
     */
    private PunchRuleModule.GetPunchRuleInfoListener mGetPunchRuleInfoListener =
            new PunchRuleModule.GetPunchRuleInfoListener() {

                @Override
                public void success(PunchRuleInfo punchRuleInfo) {
                    Log.d("cmf", "success");
                    mPunchRuleInfo = punchRuleInfo;
                    if (mPunchRuleInfo != null) {
                        // Sets status 0 and the labels first. The old values are read before they
                        // are overwritten, so the comparison below can tell whether anything
                        // changed.
                        updatePunchRuleInfo(0);
                        String originInfo1 = mTvPunchRuleInfoValue1.getText().toString();
                        String originInfo2 = mTvPunchRuleInfoValue2.getText().toString();
                        mTvPunchRuleInfoValue1.setText(mPunchRuleInfo.getPunchRuleInfo1());
                        mTvPunchRuleInfoValue2.setText(mPunchRuleInfo.getPunchRuleInfo2());

                        mIvLoadingRuleInfoHintProgress.setVisibility(View.INVISIBLE);
                        mTvLoadingRuleInfoHint.setVisibility(View.INVISIBLE);

                        // Fades only when at least one value differs. Alpha goes 1→0 in 300 ms,
                        // then reverses once, so the detail block fades out and back in over 600
                        // ms.
                        if (isNeedAnimation && !( originInfo1.equals(mPunchRuleInfo.getPunchRuleInfo1()) && originInfo2.equals(mPunchRuleInfo.getPunchRuleInfo2()))) {
                            isNeedAnimation = false;
                            AlphaAnimation aa = new AlphaAnimation(1,0);
                            aa.setDuration(300);
                            aa.setRepeatMode(Animation.REVERSE);
                            aa.setRepeatCount(1);
                            mLlPunchRuleInfoDetail.startAnimation(aa);
                        }

                    } else {
                        updatePunchRuleInfo(2);
                    }
                }

                @Override
                public void failure(int status, String error) {
                    Log.d("cmf", "failure");
                    mTvLoadingRuleInfoTitle.setText(error);
                    updatePunchRuleInfo(status);

                }

                @Override
                public void complete() {
                    Log.d("cmf", "complete");
                    // After onDestroy no further poll is scheduled, which stops the loop. A
                    // runnable that is already posted is removed in onDestroy.
                    if (isDestroy) {
                        return;
                    }
                    // Status 2 stops polling until the user presses the retry button, which posts
                    // the runnable again.
                    if(mButtonStatus != 2){
                        mHandler.postDelayed(mUpdateInfoRunnable, UPDATE_TIME);
                    }
                }
            };

    /**
     * Returns no fragment: it bundles the type and launches this class by name through
     * FragmentLaunch.
     */
    public static void newInstance(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PUNCH_RULE_TYPE, type);
        FragmentLaunch.launch(context, PunchRuleInfoFragment.class.getName(), bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // parseArgument must run before the switch, because it sets both mType and the mContext
        // that the module constructors receive. initViews needs the module's adapter, initListener
        // needs the button found in initViews, and initData starts polling last.
        mInflate = inflater.inflate(R.layout.fragment_punch_rule_info, null);
        parseArgument();
        switch (mType) {
            case 1:
                mPunchRuleModule = new WifiPunchRuleModule(mContext);
                break;
            case 2:
                mPunchRuleModule = new LocatePunchRuleModule(mContext);
                break;
            default:
                break;
        }
        initViews();
        initListener();
        initData();

        return mInflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // mHandler exists only after initData has run, hence the null check.
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateInfoRunnable);
        }
    }

    private void parseArgument() {
        mContext = getContext();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mType = arguments.getInt(KEY_PUNCH_RULE_TYPE, 0);
    }

    private void initViews() {
        // The cast assumes every module's adapter is a PunchRuleInfoAdapter that supplies the
        // header view.
        mView = (((PunchRuleInfoAdapter) mPunchRuleModule.getAdapter())).getHeaderView();

        final FrameLayout mFramePunchRuleInfo = (FrameLayout) mView.findViewById(R.id.frame_punch_rule_info);
        final LinearLayout mLinearPunchRuleInfoContainer = (LinearLayout) mView.findViewById(R.id.linear_punch_rule_info_container);
        // Size the frame to the container's measured height once, then show the loading state
        mLinearPunchRuleInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLinearPunchRuleInfoContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = mLinearPunchRuleInfoContainer.getHeight();
                ViewGroup.LayoutParams layoutParams = mFramePunchRuleInfo.getLayoutParams();
                layoutParams.height = height;
                mFramePunchRuleInfo.setLayoutParams(layoutParams);
                updatePunchRuleInfo(3);
            }
        });

        mLinearPunchRuleInfo = (LinearLayout) mView.findViewById(R.id.linear_punch_rule_info);
        mTvLoadingRuleInfoTitle = (TextView) mView.findViewById(R.id.tv_loading_rule_info_title);
        mTvLoadingRuleInfoHint = (TextView) mView.findViewById(R.id.tv_loading_rule_info_hint);
        mIvLoadingRuleInfoHintProgress = (ImageView) mView.findViewById(R.id.iv_loading_rule_info_hint_progress);
        // Spins the progress image one full turn every 300 ms, with no end. The same local
        // variable is reused below for the second spinner, and neither animator is kept in a
        // field.
        ObjectAnimator mImageViewAnimator = ObjectAnimator.ofFloat(mIvLoadingRuleInfoHintProgress, "rotation", 0f, 360f);
        mImageViewAnimator.setDuration(300);
        mImageViewAnimator.setRepeatMode(ValueAnimator.RESTART);
        mImageViewAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mImageViewAnimator.start();

        mLlPunchRuleInfoDetail = (LinearLayout) mView.findViewById(R.id.linear_punch_rule_info_detail);
        mTvPunchRuleInfoKey1 = (TextView) mView.findViewById(R.id.tv_punch_rule_info_key_1);
        mTvPunchRuleInfoValue1 = (TextView) mView.findViewById(R.id.tv_punch_rule_info_value_1);
        mTvPunchRuleInfoKey2 = (TextView) mView.findViewById(R.id.tv_punch_rule_info_key_2);
        mTvPunchRuleInfoValue2 = (TextView) mView.findViewById(R.id.tv_punch_rule_info_value_2);
        mIvPunchRuleInfoFailIcon = (ImageView) mView.findViewById(R.id.iv_punch_rule_info_fail_icon);
        mIvPunchRuleInfoLoadingIcon = (ImageView)mView.findViewById(R.id.iv_punch_rule_info_loading_icon);
        mImageViewAnimator = ObjectAnimator.ofFloat(mIvPunchRuleInfoLoadingIcon, "rotation", 0f, 360f);
        mImageViewAnimator.setDuration(300);
        mImageViewAnimator.setRepeatMode(ValueAnimator.RESTART);
        mImageViewAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mImageViewAnimator.start();

        mBtnAddRuleInfo = (Button) mView.findViewById(R.id.btn_add_rule_info);

        mLinearToolFunctionNotOpen = (LinearLayout) mView.findViewById(R.id.linear_tool_function_not_open);
        mTvNotOpenHintTitle = (TextView) mView.findViewById(R.id.tv_not_open_hint_title);
        mTvNotOpenHintContent = (TextView) mView.findViewById(R.id.tv_not_open_hint_content);

        mLinearPunchRuleInfoFail = (LinearLayout) mView.findViewById(R.id.linear_punch_rule_info_fail);
        mTvPunchRuleInfoFail = (TextView) mView.findViewById(R.id.tv_punch_rule_info_fail);

        mTvPunchRuleInfoHint = (TextView) mView.findViewById(R.id.tv_punch_rule_info_hint);

        mTvRuleListTitle = (TextView) mView.findViewById(R.id.tv_rule_list_title);


        // The list lives in the fragment layout, not in the header, so it is found through
        // mInflate.
        mRvPunchRuleInfoList = (RecyclerView) mInflate.findViewById(R.id.recycler_view_punch_rule_info_list);

        mRvPunchRuleInfoList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvPunchRuleInfoList.setItemAnimator(new FadeInDownAnimator());
    }

    private void initListener() {
        mBtnAddRuleInfo.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View v) {
                // Branches on the state last set by updatePunchRuleInfo. Status 3 is the loading
                // state, in which the button is invisible and a press does nothing.
                switch (mButtonStatus) {
                    case 0:
                        // Status 0 is set only after a successful non-null query, so
                        // mPunchRuleInfo holds the rule currently shown. contains() keeps the same
                        // rule from being saved twice.
                        boolean contains = mPunchRuleModule.contains(mPunchRuleInfo);
                        if (!contains) {
                            String punchRuleName = mPunchRuleModule.getDefaultPunchRuleInfoText();
                            // The module's default name is written into the shown info object
                            // itself before it is added to the adapter. The toast reports whether
                            // the adapter accepted it.
                            mPunchRuleInfo.setPunchRuleInfoText(punchRuleName);
                            boolean add = ((PunchRuleInfoAdapter) mPunchRuleModule.getAdapter()).add(mPunchRuleInfo);
                            if(add){
                                ToastManager.show(mContext, "保存成功");
                            }else {
                                ToastManager.show(mContext, "保存失败\n请稍后再试");
                            }
                        }else {
                            ToastManager.show(mContext, "该" + mPunchRuleModule.getModuleTypeName() + "已保存");
                        }
                        break;
                    case 1:
                        // After asking the module to enable the function it only shows loading;
                        // the already scheduled poll then performs the query.
                        mPunchRuleModule.enableDevice();
                        updatePunchRuleInfo(3);
                        break;
                    case 2:
                        // A retry waits a full UPDATE_TIME before querying, showing the loading
                        // state in the meantime.
                        updatePunchRuleInfo(3);
                        mHandler.postDelayed(mUpdateInfoRunnable, UPDATE_TIME);
                        break;
                    case 3:
                        break;
                    default:
                        break;
                }

            }
        });

    }

    private void initData() {
        RecyclerView.Adapter adapter = mPunchRuleModule.getAdapter();
        mRvPunchRuleInfoList.setAdapter(adapter);
        String punchRuleInfoHint = mPunchRuleModule.getPunchRuleInfoHint();
        // A null or empty hint hides its view. For the loading title, list title and action bar
        // title, an empty value keeps whatever the layout or bar already shows.
        if (!Utils.isNullString(punchRuleInfoHint)) {
            mTvPunchRuleInfoHint.setText(punchRuleInfoHint);
        } else {
            mTvPunchRuleInfoHint.setVisibility(View.GONE);
        }
        String punchRuleInfoLoadingHint = mPunchRuleModule.getPunchRuleInfoLoadingHint();
        if (!Utils.isNullString(punchRuleInfoLoadingHint)) {
            mTvLoadingRuleInfoTitle.setText(punchRuleInfoLoadingHint);
        }

        String punchRuleListTitle = mPunchRuleModule.getPunchRuleListTitle();
        if (!Utils.isNullString(punchRuleListTitle)) {
            mTvRuleListTitle.setText(punchRuleListTitle);
        }

        String actionBarTitle = mPunchRuleModule.getActionBarTitle();
        if (!Utils.isNullString(actionBarTitle)) {
            setTitle(actionBarTitle);
        }
        notifyDataSetChanged();
        // The Handler is bound to the thread that calls onCreateView. post queues the first poll
        // rather than running it inline, so the first query starts after this method returns.
        mHandler = new Handler();
        mHandler.post(mUpdateInfoRunnable);
    }

    /**
     * Stores the status and shows the matching panel. 0 shows the rule detail, 1 the not-open
     * hint, 2 the failure panel with the error text and fail icon, and 3 the same panel with the
     * loading hint and spinning icon. Each case sets the visibility of all three panels, so the
     * order of calls does not matter.
     */
    final void updatePunchRuleInfo(int status) {
        mButtonStatus = status;
        switch(status) {
            case 0:
                mLinearPunchRuleInfoFail.setVisibility(View.GONE);
                mLinearToolFunctionNotOpen.setVisibility(View.GONE);
                mLinearPunchRuleInfo.setVisibility(View.VISIBLE);
                mTvLoadingRuleInfoTitle.setText(mPunchRuleModule.getPunchRuleInfoTitle());
                String punchRuleInfoKey1 = mPunchRuleModule.getPunchRuleInfoKey1();
                // A null key hides its label. The value text views are left visible and are filled
                // by the success callback.
                if (punchRuleInfoKey1 == null) {
                    mTvPunchRuleInfoKey1.setVisibility(View.GONE);
                } else {
                    mTvPunchRuleInfoKey1.setText(punchRuleInfoKey1);
                    mTvPunchRuleInfoKey1.setVisibility(View.VISIBLE);
                }

                String punchRuleInfoKey2 = mPunchRuleModule.getPunchRuleInfoKey2();
                if (punchRuleInfoKey2 == null) {
                    mTvPunchRuleInfoKey2.setVisibility(View.GONE);
                } else {
                    mTvPunchRuleInfoKey2.setText(punchRuleInfoKey2);
                    mTvPunchRuleInfoKey2.setVisibility(View.VISIBLE);
                }

                mBtnAddRuleInfo.setVisibility(View.VISIBLE);
                // The button label comes from the module for the given status, so a single button
                // serves the save, enable and retry actions.
                mBtnAddRuleInfo.setText(mPunchRuleModule.getAddPunchRuleInfoText(status));
                break;
            case 1:
                mLinearPunchRuleInfoFail.setVisibility(View.GONE);
                mLinearToolFunctionNotOpen.setVisibility(View.VISIBLE);
                mLinearPunchRuleInfo.setVisibility(View.GONE);
                mTvNotOpenHintTitle.setText(mPunchRuleModule.getPunchRuleInfoFunctionNotOpenTitle());
                mTvNotOpenHintContent.setText(mPunchRuleModule.getPunchRuleInfoFunctionNotOpenContent());
                mBtnAddRuleInfo.setVisibility(View.VISIBLE);
                mBtnAddRuleInfo.setText(mPunchRuleModule.getAddPunchRuleInfoText(status));
                break;
            case 2:
                mLinearPunchRuleInfoFail.setVisibility(View.VISIBLE);
                mLinearToolFunctionNotOpen.setVisibility(View.GONE);
                mLinearPunchRuleInfo.setVisibility(View.GONE);
                mTvPunchRuleInfoFail.setText(mPunchRuleModule.getPunchRuleInfoError());
                mIvPunchRuleInfoLoadingIcon.setVisibility(View.GONE);
                mIvPunchRuleInfoFailIcon.setVisibility(View.VISIBLE);
                mBtnAddRuleInfo.setVisibility(View.VISIBLE);
                mBtnAddRuleInfo.setText(mPunchRuleModule.getAddPunchRuleInfoText(status));
                break;
            case 3:
                mLinearPunchRuleInfoFail.setVisibility(View.VISIBLE);
                mLinearToolFunctionNotOpen.setVisibility(View.GONE);
                mLinearPunchRuleInfo.setVisibility(View.GONE);
                mTvPunchRuleInfoFail.setText(mPunchRuleModule.getPunchRuleInfoLoadingHint());
                mIvPunchRuleInfoLoadingIcon.setVisibility(View.VISIBLE);
                mIvPunchRuleInfoFailIcon.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the button's space, so the header does not
                // shift while loading.
                mBtnAddRuleInfo.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Refreshes the whole list that the module's adapter holds; it is called once, in initData.
     */
    private void notifyDataSetChanged() {
        mPunchRuleModule.getAdapter().notifyDataSetChanged();
    }
}
