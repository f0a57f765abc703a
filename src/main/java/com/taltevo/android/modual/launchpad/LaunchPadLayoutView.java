/*
 * A LinearLayout that inflates fixed header, scrolling content and bottom containers, then hosts
 * the views of a LaunchPadLayoutController. After construction, initLaunchPadLayoutView must be
 * called to build the controller, place its view and footer, render once and request fresh data.
 * The controller reports back through onHandleMessage and onDataLoadFinished, and the second is
 * relayed to this view's own OnDataListener. destroy() detaches and drops the controller. Until
 * init runs again, update() and loadOptionMenus() then return early and isReady() is false.
 */
package com.taltevo.android.modual.launchpad;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.LinearLayout;

import com.taltevo.android.R;
import com.taltevo.android.sdk.widget.ObservableScrollView;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.RequestHandler;

public class LaunchPadLayoutView extends LinearLayout implements LaunchPadLayoutController.OnHandleListener , LaunchPadLayoutController.OnDataListener  {

    /**
     * Layout name used whenever Utils.isNullString reports the caller's name as missing.
     */
    private static final String LAYOUT_NAME_DEFAULT = "ServiceMarketLayout";

    private LaunchPadLayoutController mLaunchPadLayoutController;
    private LinearLayout mHeaderContainer;
    private ObservableScrollView mContentContainer;
    private LinearLayout mBottomContainer;

    private OnDataListener mOnDataListener;

    /**
     * Keeps the caller's raw value even when the controller was given the default name instead.
     */
    private String mLayoutName = LAYOUT_NAME_DEFAULT;
    private String mItemLocation = "";
    /**
     * True only between a completed initLaunchPadLayoutView and the next destroy().
     */
    private boolean mIsReady = false;

    public LaunchPadLayoutView(Context context) {
        super(context);
        init();
    }

    public LaunchPadLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LaunchPadLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Run by every constructor. The layout is inflated with this view as its root, so the three
     * containers become its children and the findViewById lookups depend on ids in that layout.
     */
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.layout_launchpad_layout, this);
        mHeaderContainer = (LinearLayout) findViewById(R.id.header_container);
        mContentContainer = (ObservableScrollView) findViewById(R.id.content_container);
        mBottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
    }

    /**
     * Each call builds a new controller. destroy() removes only the current controller's views, so
     * call it before initialising again.
     */
    public void initLaunchPadLayoutView(FragmentActivity activity, String layoutName, String itemLocation, RequestHandler requestHandler, LaunchPadLayoutController.OnLayoutListener onLayoutListener) {

        mLayoutName = layoutName;
        mItemLocation = itemLocation;

        String useLayoutName = Utils.isNullString(mLayoutName) ? LAYOUT_NAME_DEFAULT : mLayoutName;

        this.mLaunchPadLayoutController = new LaunchPadLayoutController(activity, requestHandler,
                useLayoutName, mItemLocation, onLayoutListener);
        mLaunchPadLayoutController.setOnHandleListener(this);
        mLaunchPadLayoutController.setOnDataListener(this);

        // The controller may supply no view or footer, and each is added only if present.
        if (null != mLaunchPadLayoutController.getView()) {
            mContentContainer.addView(mLaunchPadLayoutController.getView());
        }

        if(null != mLaunchPadLayoutController.getFootView()){
            mBottomContainer.addView(mLaunchPadLayoutController.getFootView());
        }

        // Draws from the cache at once, before any network response, so the screen is not empty
        // while update() is pending; the listeners are set, so the host hears that it is drawn.
        mLaunchPadLayoutController.refreshUI();

        // Starts the data request. Its completion comes back through onDataLoadFinished.
        this.mLaunchPadLayoutController.update();

        mIsReady = true;
    }

    /**
     * Does nothing before initialisation or after destroy(), because the controller is null then.
     */
    public void loadOptionMenus(Menu menu){
        if(null == mLaunchPadLayoutController){
            return;
        }
        mLaunchPadLayoutController.loadOptionMenus(menu);
    }

    public void smoothScrollToTop(){
        if(null == mContentContainer){
            return;
        }
        mContentContainer.smoothScrollTo(0, 0);
    }

    public void update(){
        if(null == mLaunchPadLayoutController){
            return;
        }
        mLaunchPadLayoutController.update();
    }

    /**
     * Views are removed before the controller's onDestroy, and the reference is cleared last so
     * that later calls, including a second destroy(), return early.
     */
    public void destroy(){
        if(null == mLaunchPadLayoutController){
            return;
        }
        mContentContainer.removeView(mLaunchPadLayoutController.getView());
        mBottomContainer.removeView(mLaunchPadLayoutController.getFootView());
        mLaunchPadLayoutController.onDestroy();
        mLaunchPadLayoutController = null;
        mIsReady = false;
    }

    /**
     * Message codes come from the controller. Only code 1 acts, and any other code is ignored.
     */
    @Override
    public void onHandleMessage(int what) {
        switch (what){
            // scroll content back to the top
            case 1:
                this.smoothScrollToTop();
                break;
            default:
                break;
        }
    }

    public boolean isReady() {
        return mIsReady;
    }

    public LinearLayout getHeaderContainer() {
        return mHeaderContainer;
    }

    public ObservableScrollView getContentContainer() {
        return mContentContainer;
    }

    public LinearLayout getBottomContainer() {
        return mBottomContainer;
    }

    /**
     * Works before initialisation, because the content container already exists after the
     * constructor.
     */
    public void setOnScrollListener(ObservableScrollView.OnScrollChangedListener onScrollListener) {
        this.mContentContainer.setOnScrollListener(onScrollListener);
    }

    public OnDataListener getOnDataListener() {
        return mOnDataListener;
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        this.mOnDataListener = onDataListener;
    }

    /**
     * Passes this view along so that a host with several launchpad views can tell which one
     * finished loading.
     */
    @Override
    public void onDataLoadFinished() {
        if(null == mOnDataListener){
            return;
        }
        mOnDataListener.onDataLoadFinished(this);
    }

    public interface OnDataListener{
        void onDataLoadFinished(LaunchPadLayoutView launchPadLayoutView);
    }
}
