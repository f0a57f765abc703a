/*
 * Hosts a launchpad screen: a LaunchPadLayoutView built from a layout name and item location, with
 * a Progress state view and a Lottie loading overlay stacked over it in a root FrameLayout.
 * onCreateView reads the arguments (plain keys, optionally overridden by a JSON "param") and
 * builds the overlay, and onViewCreated creates the request handler before it either updates an
 * already ready layout view or initializes it with this fragment as data listener. Scene token
 * changes, returning to the foreground, retry callbacks and taps on the current tab reload the
 * layout. On a layout change a hidden replacement view is loaded and swapped into
 * mLaunchPadLayoutView when its data arrives, so that field is reassigned in animation callbacks
 * and nulled in onDestroy.
 */
package com.taltevo.android.vendor.main.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.taltevo.android.R;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.modual.launchpad.LaunchPadLayoutController;
import com.taltevo.android.modual.launchpad.LaunchPadLayoutView;
import com.taltevo.android.nirvana.base.Progress;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.sdk.widget.ObservableScrollView;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.main.adapter.MainFragmentPagerAdapter;
import com.taltevo.android.vendor.main.model.LauncherActionData;
import com.taltevo.android.vendor.main.view.UiSceneView;
import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.framwork.Request;
import com.taltevo.android.forum.PostHandler;
import com.taltevo.android.volley.vendor.RequestHandler;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.rest.RestResponseBase;

public class LaunchpadFragment extends BaseFragment implements TaltevoApp.OnContextChangedListener,
        LaunchPadLayoutController.OnLayoutListener, LaunchPadLayoutController.OnHandleListener,
        UiSceneView.OnUiSceneRetryListener, MainFragment.OnCurrentPageListener, TaltevoApp.OnAppListener,
        LaunchPadLayoutView.OnDataListener, Progress.Callback{
    private static final String TAG = LaunchpadFragment.class.getSimpleName();
    private static final String KEY_LAYOUT_NAME = "key_layout_name";
    private static final String KEY_ITEM_LOCATION = "key_item_location";
    private static final String KEY_INDEX = "key_index";
    /**
     * Layout name used when the arguments carry none.
     */
    private static final String LAYOUT_NAME_DEFAULT = "ServiceMarketLayout";
    private static final String  KEY_PARAM = "param";
    /**
     * Asset path of the looping Lottie animation shown while loading; the next field is the
     * one-shot animation played before the overlay is hidden.
     */
    private String mLoadingJson = "lottie/loading.json";
    private String mLoadingFinshJson = "lottie/finish_loading.json";
    private FrameLayout mFrameLoading;
    private FrameLayout mFrameRoot;
    private LottieAnimationView mLavLoading;
    private Progress mProgress;
    private static final String KEY_ACTIONBAR_TITLE = "key_actionbar_title";
    private String mActionBarTitle = "";
    private String mLayoutName = LAYOUT_NAME_DEFAULT;
    private LaunchPadLayoutView mLaunchPadLayoutView;
    private String mItemLocation = "";
    /**
     * Defaults to true when no arguments exist; when true the overlay is padded below the status
     * and action bars and scrolling drives the MainActivity toolbar alpha.
     */
    private boolean mLoadingIndex = true;
    private RequestHandler mRequestHandler;
    /**
     * Scene token seen last; onContextChanged reloads only when the current token differs from it.
     */
    private String mSceneToken;
    /**
     * Set only from the JSON param; when true onCreateView gives the root view top padding.
     */
    private boolean mParentViewIndex=false;

    /**
     * Throttle for onCurrentPageClick refreshes; cleared on a refresh and set again 500 ms later.
     */
    private boolean mRefreshEnable = true;

    /**
     * Bound to the looper of the thread that constructs the fragment; runs the delayed throttle
     * reset and the delayed scroll to top.
     */
    private Handler mHandler = new Handler();

    /**
     * Set on the loading overlay so the overlay is clickable and takes taps itself instead of
     * passing them to the layout beneath it.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            // do nothing
        }
    };


    /**
     * Records the token at construction so the first context change can be compared against it.
     */
    public LaunchpadFragment() {
        mSceneToken = SceneHelper.getToken();
    }

    public static LaunchpadFragment newInstance(Bundle args) {
        LaunchpadFragment fragment = new LaunchpadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The two-argument form stores false for KEY_INDEX, although parseArguments falls back to true
     * when that key is absent.
     */
    public static Bundle generateBundle(String layoutName, String itemLocation) {
        return generateBundle(layoutName, itemLocation, false);
    }

    public static Bundle generateBundle(String layoutName, String itemLocation, boolean loadingIndex) {
        Bundle args = new Bundle();
        args.putString(LaunchpadFragment.KEY_LAYOUT_NAME, layoutName);
        args.putString(LaunchpadFragment.KEY_ITEM_LOCATION, itemLocation);
        args.putBoolean(KEY_INDEX, loadingIndex);
        return args;
    }

    /**
     * Same arguments as generateBundle with two values, so the loading index flag is false.
     */
    public static LaunchpadFragment newInstance(String layoutName, String itemLocation) {
        LaunchpadFragment fragment = new LaunchpadFragment();
        fragment.setArguments(generateBundle(layoutName, itemLocation));
        return fragment;
    }

    /**
     * Starts the FragmentLaunch activity with this fragment's class name, the index flag set to
     * false, and the title, layout name and item location as extras.
     */
    public static void actionActivity(Context context, String actionBarTitle, String layoutName, String itemLocation) {
        Intent intent = new Intent(context, FragmentLaunch.class);
        intent.putExtra("fragmentName", LaunchpadFragment.class.getName());
        intent.putExtra(KEY_INDEX, false);
        intent.putExtra(KEY_ACTIONBAR_TITLE, actionBarTitle);
        intent.putExtra(KEY_LAYOUT_NAME, layoutName);
        intent.putExtra(KEY_ITEM_LOCATION, itemLocation);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_launchpad, container, false);
        mFrameRoot = (FrameLayout) rootView.findViewById(R.id.frame_root);
        mLaunchPadLayoutView = (LaunchPadLayoutView) rootView.findViewById(R.id.launchpad_layout_view);
        // parseArguments must run before initViews, which reads mActionBarTitle and mLoadingIndex.
        parseArguments();
        initViews();
        if (!mParentViewIndex){
            return rootView;
        }
        // From KitKat on, the padding also covers the status bar. Without an action bar only the
        // status bar height is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Example: a status bar of 72 px and an action bar of 144 px give a top padding of 216
            // px.
            rootView.setPadding(0,DensityUtils.getStatusBarHeight(getActivity())+(getSupportActionBar()==null?0:getSupportActionBar().getHeight()),0,0);
        }else {
            // Before KitKat with no action bar, no padding is applied.
            if (getSupportActionBar()==null){
            }else {
                rootView.setPadding(0,getSupportActionBar().getHeight(),0,0);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TaltevoApp.bindContext(this);
        // prepare must come before initLaunchPadLayoutView, which receives mRequestHandler.
        prepare();
        // A view that is already ready is just reloaded; otherwise it is initialized, and its data
        // completion arrives in onDataLoadFinished.
        if (mLaunchPadLayoutView.isReady()) {
            mLaunchPadLayoutView.update();
        } else {
            mLaunchPadLayoutView.setOnDataListener(this);
            mLaunchPadLayoutView.initLaunchPadLayoutView(getActivity(), mLayoutName, mItemLocation, mRequestHandler, this);
        }
        TaltevoApp.addOnAppListener(this);
    }

    @Override
    public void onDestroy() {
        if (mLaunchPadLayoutView == null) {
        } else {
            // Nulling the field lets later callbacks, such as the delayed scroll runnable, detect
            // that the view is gone.
            mLaunchPadLayoutView.destroy();
            mLaunchPadLayoutView = null;
        }
        // Undoes the addOnAppListener call made in onViewCreated.
        TaltevoApp.removeOnAppListener(this);
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (mLaunchPadLayoutView == null) {

        } else {
            // The menu items come from the current layout view.
            mLaunchPadLayoutView.loadOptionMenus(menu);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        return super.onOptionsItemMildSelected(item);
    }

    /**
     * Plain keys are read first, then the JSON param overrides them. Its layout name, loading
     * index and parent view flag apply only when its layout name is non-null, and its item
     * location applies only when non-null. Example: KEY_LAYOUT_NAME "A" with a param whose
     * layoutName is "B" yields "B".
     */
    private void parseArguments() {
        if (getArguments() == null) {
            return;
        }
        Bundle args = getArguments();
        mLoadingIndex = getArguments().getBoolean(KEY_INDEX, true);
        mLayoutName = args.getString(KEY_LAYOUT_NAME, LAYOUT_NAME_DEFAULT);
        // getString without a default returns null for a missing key, so both fields can be null
        // here.
        mItemLocation = args.getString(KEY_ITEM_LOCATION);
        mActionBarTitle = args.getString(KEY_ACTIONBAR_TITLE);

        String param = getArguments().getString(KEY_PARAM);
        // A missing or empty param leaves the values from the plain keys in place.
        if (TextUtils.isEmpty(param)){
            return;
        }
        // If the JSON cannot produce an object, the bundle values stand.
        LauncherActionData launcherActionData = GsonHelper.fromJson(param,LauncherActionData.class);
        if (launcherActionData==null){
            return;
        }
        if (launcherActionData.getLayoutName()==null){

        }else {
            mLayoutName = launcherActionData.getLayoutName();
            mLoadingIndex = launcherActionData.isLoadingIndex();
            mParentViewIndex = launcherActionData.isParentViewIndex();
        }
        if (launcherActionData.getItemLocation()==null){
            return;
        }else {
            mItemLocation = launcherActionData.getItemLocation();
        }

    }

    private void initViews() {
        // Utils.isNullString guards the title, which parseArguments may have set to null.
        if (!Utils.isNullString(mActionBarTitle)) {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            } else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mActionBarTitle.trim());
            }
        }
        mProgress  = new Progress(getContext(),this);
        mProgress.attach(mFrameRoot,mLaunchPadLayoutView);
        mProgress.loading();

        // Inflated with no parent and added after the root's existing children, so the overlay
        // draws above the layout view.
        mFrameLoading  = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_launchpad_loading, null);
        if (!mLoadingIndex){
            //不预留title的高度了
        }else {
            // Starts the overlay content below both bars, matching a screen whose toolbar overlays
            // the page.
            mFrameLoading.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()) + DensityUtils.getActionBarHeight(getActivity()), 0, 0);
        }
        mFrameRoot.addView(mFrameLoading);
        mLavLoading = (LottieAnimationView) mFrameLoading.findViewById(R.id.animation_loading);
        initListeners();
    }

    private void initListeners() {
        // Only a MainFragment parent gets a registration, under this class's section position, so
        // that its tab taps reach onCurrentPageClick.
        if (getParentFragment() == null) {

        } else if (!(getParentFragment() instanceof MainFragment)) {

        } else {
            MainFragment fragment = (MainFragment) getParentFragment();
            fragment.registOnCurrentPageListener(MainFragmentPagerAdapter.getSectionPosition(LaunchpadFragment.class.getName()), this);
        }
        initLaunchPadLayoutListener();
        mFrameLoading.setOnClickListener(mMildClickListener);
    }

    /**
     * Must be called again whenever mLaunchPadLayoutView is replaced, because the listener belongs
     * to the view object.
     */
    private void initLaunchPadLayoutListener(){
        mLaunchPadLayoutView.setOnScrollListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if(!mLoadingIndex){
                }else {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) getActivity();
                        // The vertical scroll offset t goes to MainActivity, which returns a
                        // toolbar alpha that is then stored for this section's position.
                        int distance = t;
                        int toolbarAlphaForFragment = mainActivity.updateToolbarAlphaByDistance(LaunchpadFragment.this, distance);
                        mainActivity.recordToolBarAlpha(MainFragmentPagerAdapter.getSectionPosition(LaunchpadFragment.class.getName()), toolbarAlphaForFragment);
                    }
                }
            }
        });
    }

    private void prepare(){
        // The handler is created once and reused if the view is created again.
        if (mRequestHandler!=null){

        }else {
            mRequestHandler = new PostHandler(getActivity()) {

                @Override
                public void call(Request request) {
                    // Requests issued by the layout are run through the fragment's executeRequest.
                    executeRequest(request);
                }

                @Override
                public void cancel(Request request) {

                }

                @Override
                public void progressShow() {
                    showProgress(7);
                }

                @Override
                public void progressHide() {
                    hideProgress();
                }

                @Override
                public void onComplete(RestRequestBase request, RestResponseBase response) {

                }

                @Override
                public boolean onError(RestRequestBase request, int error, String errMsg) {
                    return false;
                }

                @Override
                public void requestForResult(OnRequestForResultListener listener, Intent intent, int activityRequestCode) {

                }
            };
        }
    }

    @Override
    public void onContextChanged() {
        // Skipped while detached or after onDestroy has nulled the view.
        if (!isAdded()){

        }else if (mLaunchPadLayoutView==null){

        }else {
            String sceneToken = SceneHelper.getToken();
            if (!mSceneToken.equals(sceneToken)){
                // The token is stored before reloading, so repeated notifications with the same
                // token do not reload again.
                mSceneToken = sceneToken;

                mLaunchPadLayoutView.smoothScrollToTop();
                mLaunchPadLayoutView.update();
            }
        }

    }


    @Override
    public void onBackgroundToForeground() {
        if (mLaunchPadLayoutView == null) {

        } else {
            // Each return to the foreground reloads the layout.
            mLaunchPadLayoutView.update();
        }
    }

    @Override
    public void onForegroundToBackground() {

    }


    @Override
    public void onUiSceneRetry() {
        // Restarts the looping overlay animation before reloading, so onDataLoadFinished or a
        // failure callback can hide it again.
        showloadingView();
        mLaunchPadLayoutView.update();
    }

    @Override
    public void onHandleMessage(int what) {
        switch (what) {
            // Only message 1 has an effect; other values are ignored.
            case 1:
                // scroll-to-top event
                mLaunchPadLayoutView.smoothScrollToTop();
                break;
            default:
                break;
        }
    }

    private boolean isPageAlreadyTop(){
        // Top means the content container's vertical scroll is exactly 0.
        return mLaunchPadLayoutView.getContentContainer().getScrollY() == 0;
    }

    @Override
    public void onCurrentPageClick() {
        if (this.isPageAlreadyTop()){
            // At the top a tap reloads the page, but further taps within 500 ms are ignored. Below
            // the top a tap scrolls up instead.
            if (mRefreshEnable){
                mRefreshEnable = false;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshEnable = true;
                    }
                },500);
                mLaunchPadLayoutView.update();
            }
        }else {
            mLaunchPadLayoutView.smoothScrollToTop();
        }
    }

    @Override
    public void onLayoutFinished() {
    }

    @Override
    public void onLayoutChanged() {
        // Detaching the old view's data listener keeps its later loads from triggering a swap.
        mLaunchPadLayoutView.setOnDataListener(null);
        // The replacement uses the same layout name, location and handler, and stays invisible
        // until onDataLoadFinished swaps it in.
        LaunchPadLayoutView launchPadLayoutView = new LaunchPadLayoutView(getActivity());
        launchPadLayoutView.setOnDataListener(this);
        launchPadLayoutView.initLaunchPadLayoutView(getActivity(), mLayoutName, mItemLocation, mRequestHandler, this);
        launchPadLayoutView.setVisibility(View.INVISIBLE);
        // Index 0 places it behind the current view and the overlay.
        mFrameRoot.addView(launchPadLayoutView, 0);
    }

    @Override
    public void onLayoutStart() {
    }

    @Override
    public void onLayoutEmpty() {
        // Progress shows its empty state, and the overlay plays its finishing animation before
        // hiding.
        mProgress.loadingSuccessButEmpty();
        hideLoadingView();
    }

    @Override
    public void onLayoutFailed() {
        // With a connection the failure is shown as a server error with a retry label; without one
        // the network-blocked state is shown.
        if (VolleyTrigger.getNetHelper().isConnected()){
            mProgress.error(-1,"服务器开小差了，请稍候重试","再试一次");
        }else {
            mProgress.networkblocked();
        }
        hideLoadingView();
    }

    @Override
    public void onDataLoadFinished(final LaunchPadLayoutView launchPadLayoutView) {
        // The scroll runs on whichever view is current 500 ms later, which may be the swapped-in
        // one or null after onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLaunchPadLayoutView == null) {
                } else {
                    mLaunchPadLayoutView.smoothScrollToTop();
                }
            }
        },500);
        mProgress.loadingSuccess();
        if (mFrameLoading==null){

        }else {
            // When the overlay is showing, the swap waits for the one-shot finish animation to
            // end.
            if (mFrameLoading.getVisibility()== View.VISIBLE){
                mLavLoading.cancelAnimation();
                mLavLoading.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        synchronized (LaunchpadFragment.this) {
                            // A null or unchanged view only hides the overlay. A different view
                            // replaces the current one: the old view is destroyed and removed, and
                            // the new one is shown and given the scroll listener.
                            if (launchPadLayoutView == null){

                            }else{
                                if (mLaunchPadLayoutView == launchPadLayoutView) {

                                } else {
                                    if (mLaunchPadLayoutView == null){

                                    }else{
                                        mLaunchPadLayoutView.destroy();
                                    }
                                    mFrameRoot.removeView(mLaunchPadLayoutView);
                                    mLaunchPadLayoutView = launchPadLayoutView;
                                    mLaunchPadLayoutView.setVisibility(View.VISIBLE);
                                    initLaunchPadLayoutListener();
                                }
                            }
                            mFrameLoading.setVisibility(View.GONE);
                        }
                        // The listener removes itself and the animation is reset to frame 0, so a
                        // later finish animation does not repeat this swap.
                        mLavLoading.removeAnimatorListener(this);
                        mLavLoading.setProgress(0f);
                        mLavLoading.cancelAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // Switches from the looping animation to the finish animation and plays it once.
                mLavLoading.setAnimation(mLoadingFinshJson);
                mLavLoading.loop(false);
                mLavLoading.playAnimation();
                // Returning skips the fade path, since the swap happens in the animator callback.
                return;
            }
        }
        if (launchPadLayoutView==null){

        }else {
            if (mLaunchPadLayoutView == launchPadLayoutView) {

            } else {
                // Without the overlay, the old view fades out over 500 ms in front of the new
                // view, which is made visible as the fade starts.
                Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.fade_out);
                loadAnimation.setDuration(500);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        launchPadLayoutView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mLaunchPadLayoutView == null) {
                            // nothing
                        } else {
                            mLaunchPadLayoutView.destroy();
                        }
                        mFrameRoot.removeView(mLaunchPadLayoutView);
                        // The new view is already visible from the fade start, so it only needs
                        // the scroll listener reattached.
                        mLaunchPadLayoutView = launchPadLayoutView;
                        initLaunchPadLayoutListener();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mLaunchPadLayoutView.startAnimation(loadAnimation);
            }
        }
    }

    @Override
    public void todoAfterNetworkBlocked() {
        // Called by Progress on its network-blocked retry; shows the overlay and reloads.
        showloadingView();
        mLaunchPadLayoutView.update();
    }

    @Override
    public void todoAfterError() {
        showloadingView();
        mLaunchPadLayoutView.update();
    }

    @Override
    public void todoAfterEmpty() {

    }

    private void showloadingView(){
        // Both views are created in initViews, so these checks only matter if this runs before it.
        if (mFrameLoading==null){

        }else {
            mFrameLoading.setVisibility(View.VISIBLE);
        }
        if (mLavLoading==null){

        }else {
            mLavLoading.setVisibility(View.VISIBLE);
            // Loops the loading animation until hideLoadingView or onDataLoadFinished replaces it
            // with the finish animation.
            mLavLoading.setAnimation(mLoadingJson);
            mLavLoading.loop(true);
            mLavLoading.playAnimation();
        }
    }


    private void hideLoadingView(){
        // Only a visible overlay is hidden, so a second call does not replay the finish animation.
        if (mFrameLoading==null){

        }else if (mFrameLoading.getVisibility()!=View.VISIBLE){

        }else {

            mLavLoading.cancelAnimation();
            mLavLoading.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The overlay is hidden only after the one-shot animation ends; the listener
                    // then removes itself and resets the animation to frame 0.
                    mFrameLoading.setVisibility(View.GONE);
                    mLavLoading.removeAnimatorListener(this);
                    mLavLoading.setProgress(0f);
                    mLavLoading.cancelAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mLavLoading.setAnimation(mLoadingFinshJson);
            mLavLoading.loop(false);
            mLavLoading.playAnimation();
        }
    }

}
