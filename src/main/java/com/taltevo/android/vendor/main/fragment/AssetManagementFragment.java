/*
 * Shows a launchpad page under its own toolbar. Optional arguments are read first, and a
 * LaunchpadFragment is embedded in the container with the same layout name and item location but
 * with index mode turned off. The toolbar's search item opens the search screen once the access
 * check passes. When the cached launchpad layout is reported dirty, the layout's display name is
 * loaded in the background and becomes the toolbar title. Taps on the already selected page are
 * relayed from the nearest MainFragment ancestor to the embedded launchpad.
 */
package com.taltevo.android.vendor.main.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.taltevo.android.R;
import com.taltevo.android.access.Access;
import com.taltevo.android.access.AccessController;
import com.taltevo.android.base.BaseFragment;
import com.taltevo.android.cache.LaunchPadLayoutCache;
import com.taltevo.android.cache.observer.ChangeNotifier;
import com.taltevo.android.cache.provider.CacheProvider;
import com.taltevo.android.scene.SceneHelper;
import com.taltevo.android.tools.DensityUtils;
import com.taltevo.android.vendor.main.adapter.MainFragmentPagerAdapter;
import com.taltevo.android.vendor.modual.search.SearchActivity;
import com.taltevo.android.volley.vendor.thread.ThreadUtil;
import com.taltevo.android.volley.vendor.thread.WeakAsyncTask;

public class AssetManagementFragment extends BaseFragment implements ChangeNotifier.ContentListener,
        MainFragment.OnCurrentPageListener {

    /**
     * The same key strings are written into the embedded LaunchpadFragment's arguments in
     * initViews.
     */
    private static final String KEY_INDEX = "key_index";
    private static final String KEY_LAYOUT_NAME = "key_layout_name";
    private static final String KEY_ITEM_LOCATION = "key_item_location";

    /**
     * Used when there are no arguments at all, or when a key is missing from them.
     */
    private static final String LAYOUT_NAME_DEFAULT = "SecondServiceMarketLayout";
    private static final String ITEM_LOCATION_DEFAULT = "/secondhome";

    Toolbar mToolbar;
    String mLayoutName = LAYOUT_NAME_DEFAULT; // 首页的 LayoutName，可动态配置。

    private View mView;
    private ChangeNotifier mChangeNotifier;
    private LaunchpadFragment mLaunchpadFragment;

    private String mItemLocation = ITEM_LOCATION_DEFAULT;
    /**
     * True means this is a top-level page, and only then is the root view padded below the status
     * bar.
     */
    private boolean mIndex = true;

    public static AssetManagementFragment newInstance(Bundle args) {
        AssetManagementFragment fragment = new AssetManagementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_asset_management, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews reads the parsed fields, and initListeners needs the mToolbar
        // that initViews assigns.
        parseArguments();
        initViews();
        initListeners();

        // Registered only after the toolbar exists, because onContentDirty writes the title into
        // mToolbar.
        mChangeNotifier = new ChangeNotifier(getActivity(), new Uri[]{
                CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT
        }, this).register();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that is torn down before registration ran.
        if (null != mChangeNotifier) {
            mChangeNotifier.unregister();
        }
        super.onDestroyView();
    }

    private void parseArguments() {
        if (null == getArguments()) {
            return;
        }

        Bundle bundle = getArguments();
        // A bundle without a key falls back to the same defaults as no bundle, so mIndex stays
        // true unless it is explicitly false.
        mIndex = bundle.getBoolean(KEY_INDEX, true);
        mLayoutName = bundle.getString(KEY_LAYOUT_NAME, LAYOUT_NAME_DEFAULT);
        mItemLocation = bundle.getString(KEY_ITEM_LOCATION, ITEM_LOCATION_DEFAULT);
    }

    private void initViews() {
        // Only index pages on KitKat or later get top padding equal to the status bar height.
        if (mIndex && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mView.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sdk_color_002));
        mToolbar.setTitle(R.string.combo_asset_management);
        mToolbar.inflateMenu(R.menu.menu_main);
        updateMenu();

        // The child always gets index mode off, so it never applies top-level behaviour of its
        // own.
        Bundle args = new Bundle();
        // 使fragment以普通模式展示
        args.putBoolean(KEY_INDEX, false);
        args.putString(KEY_LAYOUT_NAME, mLayoutName);
        args.putString(KEY_ITEM_LOCATION, mItemLocation);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        mLaunchpadFragment =
                (LaunchpadFragment) Fragment.instantiate(getActivity(), LaunchpadFragment.class.getName(), args);
        transaction.replace(R.id.container, mLaunchpadFragment, LaunchpadFragment.class.getName());
        // Allowing state loss keeps the commit from throwing if the activity has already saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    private void updateMenu() {
        // findItem results are used without checks, so menu_main must define all three ids.
        mToolbar.getMenu()
                .findItem(R.id.menu_action_search)
                .setIcon(R.drawable.ic_search_grey);

        mToolbar.getMenu()
                .findItem(R.id.menu_action_qrcode)
                .setVisible(false);

        mToolbar.getMenu()
                .findItem(R.id.menu_alert)
                .setVisible(false);
    }

    private void initListeners() {
        mToolbar.setOnMenuItemClickListener(mOnMenuItemClickListener);

        // Walks up the parent chain and registers only with the first MainFragment found, under
        // the pager position for this class name; with no such ancestor, nothing is registered.
        Fragment fragment = getParentFragment();
        while (null != fragment) {
            if (fragment instanceof MainFragment) {
                ((MainFragment) fragment).registOnCurrentPageListener(MainFragmentPagerAdapter.getSectionPosition(AssetManagementFragment.class.getName()), this);
                break;
            }
            fragment = fragment.getParentFragment();
        }

    }

    private Toolbar.OnMenuItemClickListener mOnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // A failed access check still consumes the click (true) and performs no action; every
            // click returns true.
            if (!AccessController.verify(getActivity(), Access.AUTH)) {
                return true;
            }

            switch (item.getItemId()) {
                case R.id.menu_action_search:
                    SearchActivity.actionActivity(getContext());
                    break;
            }

            return true;
        }
    };

    @Override
    public void onContentDirty(Uri uri) {
        // This is a reference comparison, so only the identical constant Uri object passes.
        if (uri != CacheProvider.CacheUri.CONTENT_LAUNCHPAD_LAYOUT) {
           return;
        }
        // A detached fragment is skipped because the background task needs getActivity().
        if (!isAdded()) {
            return;
        }
        ThreadUtil.executeAsyncTask(new WeakAsyncTask(getActivity()) {
            @Override
            protected String doInBackground(Object host, Object[] params) {
                // Runs off the main thread and looks up the display name for the current layout
                // name with the scene token; onPostExecute casts the result to String for the
                // title.
                return LaunchPadLayoutCache.getLaunchPadLayoutDisplayName(getActivity(), SceneHelper.getToken(), mLayoutName);
            }

            @Override
            protected void onPostExecute(Object host, Object result) {
                mToolbar.setTitle((String) result);
            }
        });

    }

    @Override
    public void onCurrentPageClick() {
        if (null != mLaunchpadFragment) {
            mLaunchpadFragment.onCurrentPageClick();
        }
    }
}
