/*
 * Steps through three fragments in the content root, each replacing the last:
 * onAccountInitializeDone starts the data sync and onDataInitialDone shows the main fragment. A
 * recursive fragment lifecycle callback keeps one action-bar set-up per main tab, and a pager
 * listener puts back the shown tab's. Push extras wait in the intent until the main fragment
 * exists, whether they came with the first intent or through onNewIntent. The pull-to-refresh
 * attacher is built lazily and shared.
 */
package com.taltevo.android.vendor.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.dispatcher.DispachingController;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.actionbarpulltorefresh.PullToRefreshAttacher;
import com.taltevo.android.user.account.AccountInitialFragment;
import com.taltevo.android.user.account.DataInitialFragment;
import com.taltevo.android.vendor.main.adapter.MainFragmentPagerAdapter;
import com.taltevo.android.vendor.main.fragment.MainFragment;

/**
 * Home of a logged-in user. It runs the account step (AccountInitialFragment), then the data sync
 * (DataInitialFragment), then shows MainFragment. A push action in the intent ("action_Type",
 * "action_Data") is dispatched once the main screen is up.
 */
public class MainActivity extends BaseFragmentActivity {

    private static final String KEY_ACTION_TYPE = "action_Type";
    private static final String KEY_ACTION_DATA = "action_Data";

    /**
     * Request code of the community pickers that DataInitialFragment starts.
     */
    private static final int REQUEST_CODE_COMMUNITY = 1001;

    private MainFragment mMainFragment;
    private DataInitialFragment mDataInitialFragment;
    private PullToRefreshAttacher mPullToRefreshAttacher;
    private SparseIntArray mToolbarAlphas = new SparseIntArray();
    /** AppCompat's bar as each tab set it up when its view was made (display options, title, custom view). */
    private SparseArray<Object[]> mTabBars = new SparseArray<>();
    private Object[] mBaseBar;
    private ViewPager mPager;

    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // An existing MainActivity is brought back with the screens above it closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered recursively so the main fragment's tab children reach mTabBarKeeper, not only
        // top-level fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(mTabBarKeeper, true);
        showFragment(new AccountInitialFragment());
    }

    /**
     * The pager makes its tabs ahead of their showing, and each sets AppCompat's bar up as it is
     * made (the contacts tab its own title view and up arrow): each tab starts from the home's bar,
     * its set-up is kept, and the shown tab's is put back.
     */
    private final FragmentManager.FragmentLifecycleCallbacks mTabBarKeeper = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            // Reset to the home bar before the tab sets its bar up, so one tab's title or options
            // do not leak into another's kept set-up.
            if (tabPosition(f) >= 0) {
                showBar(mBaseBar);
            }
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            ActionBar bar = getSupportActionBar();
            if (f == mMainFragment && bar != null) {
                // Captured before any tab has changed the bar; the null custom-view slot makes
                // showBar keep whatever custom view is installed.
                mBaseBar = new Object[]{bar.getDisplayOptions(), bar.getTitle(), null};
                mPager = (ViewPager) v.findViewById(Res.id(MainActivity.this, "left_main_view_pager"));
                mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Puts back the set-up kept for the selected position; a tab whose view is
                        // not made yet has no entry, and showBar then leaves the bar as is.
                        showBar(mTabBars.get(position));
                    }
                });
            } else if (tabPosition(f) >= 0 && bar != null) {
                // Stores the set-up the tab just made under its pager position, then returns the
                // bar to the shown tab's, since the pager makes neighbouring tabs while another is
                // visible.
                mTabBars.put(tabPosition(f), new Object[]{bar.getDisplayOptions(), bar.getTitle(), bar.getCustomView()});
                showBar(mTabBars.get(mPager.getCurrentItem()));
            }
        }
    };

    private int tabPosition(Fragment f) {
        // Only direct children of the main fragment whose exact class is a section count: the
        // contacts tab gives 3, while the main fragment itself gives -1.
        return mMainFragment != null && f.getParentFragment() == mMainFragment
                ? MainFragmentPagerAdapter.getSectionPosition(f.getClass().getName()) : -1;
    }

    private void showBar(Object[] state) {
        ActionBar bar = getSupportActionBar();
        if (state == null || bar == null) {
            return;
        }
        // The custom view is only replaced when the state carries one that differs from the
        // installed one; the display options then decide whether it is shown.
        if (state[2] != null && state[2] != bar.getCustomView()) {
            bar.setCustomView((View) state[2]);
        }
        bar.setDisplayOptions((Integer) state[0]);
        bar.setTitle((CharSequence) state[1]);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so dispatchAction reads the new extras; before the main
        // screen exists they wait for onDataInitialDone.
        setIntent(intent);
        if (mMainFragment != null) {
            dispatchAction();
        }
    }

    public void onAccountInitializeDone() {
        mDataInitialFragment = new DataInitialFragment();
        showFragment(mDataInitialFragment);
    }

    public void onDataInitialDone() {
        // Cleared so later picker results go to the superclass rather than to a finished sync.
        mDataInitialFragment = null;
        mMainFragment = new MainFragment();
        showFragment(mMainFragment);
        // The commit is asynchronous, so the main fragment's view may not exist yet when the
        // action is forwarded.
        dispatchAction();
    }

    public MainFragment getMainFragment() {
        return mMainFragment;
    }

    public PullToRefreshAttacher getRefreshAttacher() {
        if (mPullToRefreshAttacher == null) {
            addPullToRefreshAttacher();
        }
        return mPullToRefreshAttacher;
    }

    /**
     * Fades the action bar in as the fragment's content scrolls up: fully clear at the top, fully
     * drawn once it has scrolled by the action bar's height. Returns the alpha set (0..255).
     */
    public int updateToolbarAlphaByDistance(Fragment fragment, int distance) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return 255;
        }
        int height = actionBar.getHeight();
        // Example: height 168 and distance 84 give 84*255/168 = 127; a negative distance clamps to
        // 0, and height 0 counts as fully drawn, avoiding a division by zero.
        int alpha = (height <= 0 || distance >= height) ? 255 : Math.max(0, distance) * 255 / height;
        ColorDrawable background = new ColorDrawable(getResources().getColor(Res.color(this, "sdk_color_theme")));
        background.setAlpha(alpha);
        actionBar.setBackgroundDrawable(background);
        return alpha;
    }

    public void recordToolBarAlpha(int position, int alpha) {
        mToolbarAlphas.put(position, alpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results arriving while the data sync runs are handled here; everything else
        // goes to the superclass.
        if (REQUEST_CODE_COMMUNITY == requestCode && mDataInitialFragment != null) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                mDataInitialFragment.setCurrentCommunity(data.getExtras());
            } else {
                // Without a community the data sync cannot go on.
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showFragment(Fragment fragment) {
        // Allowing state loss lets a callback arriving after onSaveInstanceState switch screens
        // without an IllegalStateException, though that change is not saved with the state.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    private void dispatchAction() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(KEY_ACTION_TYPE)) {
            byte actionType = intent.getByteExtra(KEY_ACTION_TYPE, (byte) 0);
            String actionData = intent.getStringExtra(KEY_ACTION_DATA);
            // Dispatched once: a later onDataInitialDone does not repeat it.
            intent.removeExtra(KEY_ACTION_TYPE);
            DispachingController.forward(this, actionType, actionData);
        }
    }

    /**
     * Called once by getRefreshAttacher, so every fragment shares this header layout and these
     * animations.
     */
    private void addPullToRefreshAttacher() {
        PullToRefreshAttacher.Options options = new PullToRefreshAttacher.Options();
        options.headerInAnimation = Res.anim(this, "pulldown_fade_in");
        options.headerOutAnimation = Res.anim(this, "pulldown_fade_out");
        options.refreshScrollDistance = .3F;
        options.headerLayout = Res.layout(this, "pull_to_refresh_header");
        mPullToRefreshAttacher = new PullToRefreshAttacher(this, options);
        mPullToRefreshAttacher.setRefreshing(false);
    }
}
