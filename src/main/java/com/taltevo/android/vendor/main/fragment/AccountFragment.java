/*
 * Shows the account page: the user's name, avatar and registration-days text, coupon and order
 * counts, and a set of entries that open other screens or server-provided URLs. onViewCreated runs
 * parseArgument, initViews, initListeners and initData in that order. initData sends a treasure
 * request whose REST callback fills the counts and URLs and saves some values to preferences.
 * Unread-message state is redrawn through a Handler that debounces cache and context change
 * events, and the treasure request is sent again on each network reconnect between onResume and
 * onStop.
 */
package com.taltevo.android.vendor.main.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.base.FragmentLaunch;
import com.taltevo.android.browser.oauth.UrlHandler;
import com.taltevo.android.cache.UserCacheSupport;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.developer.DeveloperOptionsActivity;
import com.taltevo.android.imageloader.RequestManager;
import com.taltevo.android.manager.SharedPreferenceManager;
import com.taltevo.android.message.session.SessionFragment;
import com.taltevo.android.modual.address.fragment.AllAddressFragment;
import com.taltevo.android.modual.mine.fragment.EnrollOfMineActivity;
import com.taltevo.android.modual.mine.fragment.PostAndActivityOfMineFragment;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.rest.user.ListTreasureRequest;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.tools.CircleImageView;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.user.profile.MyProfileEditorActivity;
import com.taltevo.android.vendor.main.MainActivity;
import com.taltevo.android.vendor.modual.workflow.MyTaskApplyActivity;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.approval.TrueOrFalseFlag;
import com.taltevo.rest.user.ListTreasureResponse;
import com.taltevo.rest.user.ListTreasureRestResponse;
import com.taltevo.rest.user.UserInfo;

/**
 * Acts as the cache change listener, the REST callback for the treasure request and the app
 * context listener, and routes each of these into the same view update methods.
 */
@SuppressWarnings("deprecation")
public class AccountFragment extends BaseFragment implements ChangeNotifier.ContentListener, RestCallback, TaltevoApp.OnContextChangedListener {

    /**
     * Delay in milliseconds for MSG_NEW_HINT; because any pending MSG_NEW_HINT is removed before
     * each send, a burst of triggers within 200 ms produces a single updateMenu call.
     */
    private static final int DELAY_MSG = 200;
    /**
     * MSG_REFRESH_ADDRESS_HINT comes from onContextChanged and is turned into a delayed
     * MSG_NEW_HINT; MSG_NEW_HINT is what actually calls updateMenu.
     */
    private static final int MSG_REFRESH_ADDRESS_HINT = 0, MSG_NEW_HINT = 1;

    private static final String TAG = AccountFragment.class.getSimpleName();

    private CircleImageView mImgAvatar;
    private TextView mTvName;
    private TextView mTvRegistDays;

    private TextView mTvCouponCount;
    private TextView mTvOrderCount;

    private TextView mTvBiz;

    private LinearLayout mLayoutDeveloper;

    /**
     * Written by updateMenu and read by onCreateOptionsMenu, so the activity menu icon shows the
     * count from the last updateMenu call.
     */
    private int mUnReadMsgCount = 0;

    private UserInfo mUserInfo;
    private ChangeNotifier mNotifier;
    private Toolbar mToolbar;

    /**
     * True only when this fragment is nested in a parent fragment inside MainActivity; it selects
     * the fragment's own toolbar over the activity options menu.
     */
    private boolean mIsIndexTab = false;

    /**
     * Both URLs come from the last treasure response and stay null until one arrives; actionUrl is
     * passed whatever value is held.
     */
    String mOrderUrl;
    String mCouponsUrl;
    /**
     * Both bytes default to 0 and stay 0 until a treasure response sets them; they are handed to
     * the settings screen.
     */
    private byte shakeOpenDoorUser;
    private byte shakeOpenDoorNamespace;

    /**
     * Request id that onRestComplete matches to recognise the treasure response.
     */
    private static final int NET_ID_LIST_TREASURE = 1;

    /**
     * Disconnect events are ignored; on each reconnect the treasure data is requested again.
     */
    private NetHelper.NetStateListener mNetStateListener = new NetHelper.NetStateListener() {
        @Override
        public void onStateChange(boolean isConnected) {
            if (!isConnected)
                return;

            listTreasure();
        }
    };

    public static AccountFragment newInstance() {
        AccountFragment f = new AccountFragment();
        return f;
    }

    public AccountFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_account, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews reads mIsIndexTab set here, and initListeners and initData
        // use the views that initViews looks up.
        parseArgument();
        initViews();
        initListeners();
        initData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // In index-tab mode the menu lives on the fragment's own toolbar, so the activity menu is
        // left untouched.
        if (mIsIndexTab)
            return;

        // Clearing first removes items already in the menu before this fragment's menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_main_account, menu);

        MenuItem miMessage = menu.findItem(R.id.menu_alert);
        MenuItem miSetting = menu.findItem(R.id.menu_settings);

        miSetting.setIcon(R.drawable.ic_menu_setting_grey);
        // With mUnReadMsgCount at 3 the icon with the new-message mark is shown; at 0 the plain
        // icon is shown.
        if (mUnReadMsgCount > 0) {
            miMessage.setIcon(R.drawable.ic_option_session_grey_with_new);
        } else {
            miMessage.setIcon(R.drawable.ic_option_session_grey);
        }

    }

    /**
     * The Handler binds to the looper of the thread that creates the fragment.
     */
    Handler mMainHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_REFRESH_ADDRESS_HINT:
                    // Context changes can arrive after the fragment is detached, so such messages
                    // are dropped.
                    if (!isAdded()) {
                        return;
                    }

                    // Removing before sending restarts the 200 ms delay, which collapses repeated
                    // triggers into one.
                    mMainHandler.removeMessages(MSG_NEW_HINT);
                    mMainHandler.sendEmptyMessageDelayed(MSG_NEW_HINT, DELAY_MSG);
                    break;

                case MSG_NEW_HINT:

                    updateMenu();

                    break;
            }
        }
    };

    /**
     * Handles the fragment's own toolbar in index-tab mode, with the same routing as
     * onOptionsItemMildSelected; every click returns true, including when the access check fails.
     */
    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            if (!AccessController.verify(getActivity(), Access.AUTH)) {
                return true;
            }

            switch (item.getItemId()) {


                case R.id.menu_alert:
                    FragmentLaunch.launch(getActivity(), SessionFragment.class);
                    break;

                case R.id.menu_settings:

                    // Passes the shake values from the last treasure response, or 0 when no
                    // response has arrived.
                    SettingsFragment.actionActivity(getContext(), shakeOpenDoorNamespace, shakeOpenDoorUser);

                    break;
                default:
                    break;
            }

            return true;
        }
    };



    /**
     * Used when the menu is on the activity; the access check runs before any item, and ids not
     * handled here go to the base class.
     */
    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {


        if (!AccessController.verify(getActivity(), Access.AUTH)) {
            return true;
        }

        switch (item.getItemId()) {


            case R.id.menu_alert:
                FragmentLaunch.launch(getActivity(), SessionFragment.class);
                return true;

            case R.id.menu_settings:;

                SettingsFragment.actionActivity(getContext(), shakeOpenDoorNamespace, shakeOpenDoorUser);

                return true;
            default:
                break;
        }

        return super.onOptionsItemMildSelected(item);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here is paired with removal in onStop; the user info is also reloaded on
        // each resume.
        TaltevoApp.getNetHelper().addWeakListener(mNetStateListener);
        updateUserAccountInfo();
    }

    @Override
    public void onStop() {
        // Removed in onStop, so reconnects while the fragment is paused but not yet stopped still
        // trigger a request.
        TaltevoApp.getNetHelper().removeWeakListener(mNetStateListener);
        super.onStop();
    }

    /**
     * One listener serves every entry and dispatches by view id. The avatar and user-info rows
     * open the profile editor when logged in and the logon screen otherwise. The developer row
     * skips the access check. Every other row returns without navigating when Access.AUTH is not
     * granted.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {

        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.img_avatar:
                case R.id.layout_user_info:
                    if (LocalPreferences.isLoggedIn(getActivity()))
                        MyProfileEditorActivity.actionActivity(getActivity());
                    else
                        LogonActivity.fromTourist(getActivity());
                    break;

                case R.id.layout_family_info:

                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    AllAddressFragment.actionActivity(getActivity());
                    break;

                case R.id.layout_biz:

                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    // mBizUrl is null until the treasure response sets it.
                    actionUrl(mBizUrl);
                    break;

                case R.id.layout_coupon:
                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    actionUrl(mCouponsUrl);
                    break;

                case R.id.layout_order:
                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    actionUrl(mOrderUrl);
                    break;
                case R.id.layout_post_of_mine:
                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    // The same screen opens with 1 here and with 2 for the favourites row.
                    PostAndActivityOfMineFragment.actionActivity(getActivity(), 1);
                    break;

                case R.id.layout_apply_of_mine:
                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    MyTaskApplyActivity.actionActivity(getActivity());

                    break;

                case R.id.layout_favorite_of_mine:
                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    PostAndActivityOfMineFragment.actionActivity(getActivity(), 2);
                    break;

                case R.id.layout_enroll_of_mine:
                    if (!AccessController.verify(getActivity(), Access.AUTH)) {
                        return;
                    }

                    EnrollOfMineActivity.actionActivity(getActivity());
                    break;

                case R.id.layout_developer:
                    DeveloperOptionsActivity.action(getActivity());
                    break;


            }
        }
    };

    @Override
    public void onDestroyView() {
        // The notifier is created only in initData; it is unregistered before the view is gone so
        // no dirty callbacks touch destroyed views, and nulling it lets a recreated view register
        // a new one.
        if (mNotifier == null) {
            // Do nothing
        } else {
            mNotifier.unregister();
            mNotifier = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onContentDirty(Uri uri) {
        // Cache notifications may come after detach, when view and activity are unavailable.
        if (!isAdded()) {
            return;
        }
        // Conversation changes are debounced through the handler, while user changes refresh the
        // header right away.
        if (CacheProvider.CacheUri.CONVERSATION_MESSAGE.equals(uri)) {
            mMainHandler.removeMessages(MSG_NEW_HINT);
            mMainHandler.sendEmptyMessageDelayed(MSG_NEW_HINT, DELAY_MSG);
        } else if (CacheProvider.CacheUri.CONTENT_USER_URI.equals(uri)) {
            updateUserAccountInfo();
        }
    }

    @Override
    public boolean onRestComplete(RestRequestBase request, RestResponseBase response) {
        // Every path through this method returns false.
        if (request == null) {
            return false;
        }

        if (response == null) {
            return false;
        }

        switch (request.getId()) {
            case NET_ID_LIST_TREASURE:

                // The cast is guarded so that a response of another type under this id is ignored.
                if (!(response instanceof ListTreasureRestResponse))
                    return false;
                // updateTreasureInfo ignores a null body itself, and the null check that follows
                // skips the preference writes.
                updateTreasureInfo(((ListTreasureRestResponse) response).getResponse());
                if (null == ((ListTreasureRestResponse) response).getResponse())
                    break;

                // The business URL and realm are saved under fixed keys for later reads elsewhere.
                LocalPreferences.saveString(getActivity(), "key_biz_entry_cache", (((ListTreasureRestResponse) response).getResponse().getBusinessUrl()));
                LocalPreferences.saveString(getActivity(), "key_biz_realm", (((ListTreasureRestResponse) response).getResponse().getBusinessRealm()));

                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onRestError(RestRequestBase request, int errno, String reason) {
        return true;
    }

    @Override
    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {
        switch (state) {
            case RUNNING:
                break;
        }

    }

    @Override
    public void onContextChanged() {
        if (!isAdded()) {
            return;
        }
        // The message is posted from the UI thread, and the handler then adds the 200 ms debounce.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainHandler.sendEmptyMessage(MSG_REFRESH_ADDRESS_HINT);
            }
        });

    }

    /**
     * The request goes out first, cached user info is shown next, and then the notifier starts
     * watching conversation and user URIs.
     */
    private void initData() {

        listTreasure();


        updateUserAccountInfo();
        mNotifier = new ChangeNotifier(getActivity(), new Uri[]{CacheProvider.CacheUri.CONVERSATION_MESSAGE,
                CacheProvider.CacheUri.CONTENT_USER_URI}, this).register();
    }

    private void parseArgument() {
        // Index-tab mode needs both a parent fragment and a MainActivity host; any other host
        // leaves it false.
        if (getParentFragment() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getMainFragment();
                mIsIndexTab = true;
            }
        }
    }

    private void initViews() {
        if (mIsIndexTab) {
            // From KITKAT on, the root view is padded by the status bar height so the toolbar
            // starts below the status bar.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Do nothing
            } else {
                getView().setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
            }
            findViewById(R.id.layout_toolbar).setVisibility(View.VISIBLE);
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sdk_color_002));
            mToolbar.setTitle(R.string.combo_account);
            mToolbar.inflateMenu(R.menu.menu_main_account);
            // Only the settings icon is set here; the message icon is set by the updateMenu call
            // at the end of this method.
            mToolbar.getMenu().findItem(R.id.menu_settings).setIcon(R.drawable.ic_menu_setting_grey);
            mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);
        } else {
            setTitle(R.string.combo_account);
        }

        mImgAvatar = (CircleImageView) findViewById(R.id.img_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvRegistDays = (TextView) findViewById(R.id.tv_regist_days);

        mTvCouponCount = (TextView) findViewById(R.id.tv_coupon_count);
        mTvOrderCount = (TextView) findViewById(R.id.tv_order_count);

        mTvBiz = (TextView) findViewById(R.id.tv_biz);

        mLayoutDeveloper = (LinearLayout) findViewById(R.id.layout_developer);

        // The developer entry is made visible only in debuggable builds; otherwise it keeps the
        // layout's visibility.
        if(StaticUtils.isDebuggable()) {
            mLayoutDeveloper.setVisibility(View.VISIBLE);
        }

        // The business entry is hidden here, although initListeners still attaches its click
        // handler.
        findViewById(R.id.layout_biz).setVisibility(View.GONE);

        // Called last because in index-tab mode updateMenu needs mToolbar already set up.
        updateMenu();

    }

    /**
     * Reads the unread count from the message app. In index-tab mode it sets the toolbar icon
     * directly; otherwise it invalidates the activity menu so that onCreateOptionsMenu runs again
     * with the new count.
     */
    final void updateMenu() {
        mUnReadMsgCount = TaltevoApp.getUserMessageApp().getUnreadCount();

        if (mIsIndexTab) {
            if (0 == mUnReadMsgCount) {
                mToolbar.getMenu().findItem(R.id.menu_alert).setIcon(R.drawable.ic_option_session_grey);
            } else {
                mToolbar.getMenu().findItem(R.id.menu_alert).setIcon(R.drawable.ic_option_session_grey_with_new);
            }
        } else {
            // Guards against a missing activity before invalidateOptionsMenu.
            if (!isAdded()) {
                return;
            }

            if (isDetached()) {
                return;
            }

            getActivity().invalidateOptionsMenu();
        }
    }

    private void initListeners() {

        mImgAvatar.setOnClickListener(mMildClickListener);

        findViewById(R.id.layout_user_info).setOnClickListener(mMildClickListener);

        findViewById(R.id.layout_coupon).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_order).setOnClickListener(mMildClickListener);

        findViewById(R.id.layout_family_info).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_biz).setOnClickListener(mMildClickListener);

        findViewById(R.id.layout_post_of_mine).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_apply_of_mine).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_favorite_of_mine).setOnClickListener(mMildClickListener);
        findViewById(R.id.layout_enroll_of_mine).setOnClickListener(mMildClickListener);

        mLayoutDeveloper.setOnClickListener(mMildClickListener);

        // Registers this fragment for onContextChanged callbacks.
        TaltevoApp.bindContext(this);

    }

    private void updateUserAccountInfo() {

        // When logged out, the registration text is hidden and the default avatar is set, while
        // the name text is left as it was.
        if (!LocalPreferences.isLoggedIn(getActivity())) {

            mTvRegistDays.setVisibility(View.GONE);

            mImgAvatar.setBackgroundResource(R.drawable.default_avatar_person);

            return;
        }

        // User info comes from the cache; when it is null, all header views keep their current
        // content.
        mUserInfo = UserCacheSupport.get(getActivity());
        if (null == mUserInfo) {
            return;
        }

        mTvName.setText(mUserInfo.getNickName());

        if (!Utils.isNullString(mUserInfo.getRegisterDaysDesc())) {

            // The description is parsed as HTML, so markup in it is rendered rather than shown as
            // text.
            mTvRegistDays.setText(Html.fromHtml(mUserInfo.getRegisterDaysDesc()));
            mTvRegistDays.setVisibility(View.VISIBLE);
        } else {
            mTvRegistDays.setVisibility(View.GONE);
        }

        // Passes a transparent colour and the default avatar resource along with the avatar URL.
        RequestManager.applyPortrait(mImgAvatar, R.color.bg_transparent,
                R.drawable.default_avatar_person,
                mUserInfo.getAvatarUrl());

    }

    private void updateTreasureInfo(ListTreasureResponse response) {

        if (null == response) {
            return;
        }

        // Null or negative counts show as 0: a coupon count of -1 shows "0" and 5 shows "5"; the
        // order count follows the same rule.
        mTvCouponCount.setText(String.valueOf(null == response.getCouponCount() || response.getCouponCount() < 0 ? 0 : response.getCouponCount()));
        mTvOrderCount.setText(String.valueOf(null == response.getOrderCount() || response.getOrderCount() < 0 ? 0 : response.getOrderCount()));

        mOrderUrl = response.getMyOrderUrl();
        mCouponsUrl = response.getMyCoupon();
        mBizUrl = response.getApplyShopUrl();
        // Null or 0 shows the create-business label, and any other value shows the business label.
        mHasAppliedBiz = response.getIsAppliedShop();

        if (null == mHasAppliedBiz) {
            mTvBiz.setText(R.string.menu_biz_create);
        } else {
            mTvBiz.setText(0 == mHasAppliedBiz ? R.string.menu_biz_create : R.string.menu_biz);
        }


        // Null values fall back to 0, the same default used before any response.
        shakeOpenDoorUser = response.getShakeOpenDoorUser() == null? 0 : response.getShakeOpenDoorUser();
        shakeOpenDoorNamespace = response.getShakeOpenDoorNamespace() == null? 0 : response.getShakeOpenDoorNamespace();

        // Saves true whenever the user flag differs from the FALSE code, including when it
        // defaulted to 0.
        SharedPreferenceManager.saveShakeConfig(getActivity(), TrueOrFalseFlag.FALSE.getCode() != shakeOpenDoorUser);

        // The point-rule URL is stored for use by other screens.
        SharedPreferenceManager.saveString(getActivity(), "key_point_rule_url", response.getPointRuleUrl());

    }

    /**
     * Set from the apply-shop URL in each treasure response.
     */
    String mBizUrl;
    //空则展示申请页，1则展示商家页
    private Integer mHasAppliedBiz;

    /**
     * 优惠券列表、工单列表
     */
    private void listTreasure() {
        // The request carries NET_ID_LIST_TREASURE and this fragment as callback, so its result
        // returns through onRestComplete.
        ListTreasureRequest request = new ListTreasureRequest(getActivity());
        request.setId(NET_ID_LIST_TREASURE);
        request.setRestCallback(this);
        executeRequest(request.call());
    }


    /**
     * Hands the URL, null included, straight to UrlHandler.redirect with the current activity.
     */
    final void actionUrl(String url) {
        UrlHandler.redirect(getActivity(), url);
    }
}
