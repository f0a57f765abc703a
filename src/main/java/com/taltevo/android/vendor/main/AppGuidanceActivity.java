/*
 * Walkthrough pager shown on first launch. Opening it clears the first-time preference that
 * LauncherActivity checks, so later launches skip it. A ViewPager backed by the resIds array shows
 * one image page per Item, and a circle indicator tracks the position. On the last page, the logo
 * and the options layout replace the indicator. The screen also listens for a local logon
 * broadcast that closes it, and pressing back sends an app-exit broadcast before finishing.
 */
package com.taltevo.android.vendor.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.sdk.widget.Res;
import com.taltevo.android.sdk.widget.viewpagerindicator.CyclicCirclePageIndicator;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.user.account.LogonActivity;
import com.taltevo.android.user.account.SignUpActivity;

public class AppGuidanceActivity extends BaseFragmentActivity {

    private ViewPager mPager;
    private CyclicCirclePageIndicator mIndicator;
    private MyPagerAdapter mAdapter;
    private ImageView imgLogo;
    private LinearLayout layoutOptions;

    public static void actionActivity(Activity context) {
        Intent intent = new Intent(context, AppGuidanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout(this, "activity_app_guidance"));
        // Cleared as soon as the screen is created, so leaving by back still stops
        // LauncherActivity from routing here again.
        LocalPreferences.saveBoolean(this, "pref_key_first_time_open", false);
        mPager = (ViewPager) findViewById(Res.id(this, "pager"));
        imgLogo = (ImageView) findViewById(Res.id(this, "logo"));
        layoutOptions = (LinearLayout) findViewById(Res.id(this, "layout_options"));
        mIndicator = (CyclicCirclePageIndicator) findViewById(Res.id(this, "indicator"));
        // The count starts at 0 and is set to the page total below, once the adapter is attached.
        mIndicator.setCount(0);
        mIndicator.setStrokeColor(getResources().getColor(Res.color(this, "bg_grey")));
        mIndicator.setFillColor(getResources().getColor(Res.color(this, "sdk_color_theme")));

        // Starts in the last-page state. Because resIds holds a single entry, the first page is
        // also the last, so the options show from the start.
        options(true);
        mAdapter = new MyPagerAdapter(this);
        mPager.setAdapter(mAdapter);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With N items, position N-1 shows the options and every other position hides
                // them.
                if (position == resIds.length - 1) {
                    options(true);
                } else {
                    options(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mIndicator.setCount(resIds.length);
        // Binds the indicator to the pager, starting at page 0.
        mIndicator.setViewPager(mPager, 0);

        // 登录成功后关闭此页面
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("com.taltevo.park.xmtec.localaction.logon_in"));
    }

    @Override
    public void onBackPressed() {
        // Sends a local broadcast with KEY_APP_EXIT set to true before the default back handling
        // finishes this screen.
        sendAppExitBroadcast(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Same action and extra as LauncherActivity.sendAppExitBroadcast.
     */
    private void sendAppExitBroadcast(Context context) {
        Intent intent = new Intent("com.taltevo.park.xmtec.localaction.app_exit");
        intent.putExtra(LauncherActivity.KEY_APP_EXIT, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Public and taking a View, matching the signature Android uses for layout onClick handlers;
     * nothing in this class calls them.
     */
    public void onSignUpClicked(View view) {
        SignUpActivity.actionActivity(this);
    }

    public void onSignInClicked(View view) {
        LogonActivity.actionActivity(this);
    }

    /**
     * true shows the logo and options and hides the indicator, and false does the reverse. The
     * isShown guard skips the work when the view is already in that state, but isShown also
     * requires every ancestor to be visible, so it reflects on-screen visibility and not just the
     * logo's own flag.
     */
    private void options(boolean value) {
        if (value) {
            if (!imgLogo.isShown()) {
                imgLogo.setVisibility(View.VISIBLE);
                layoutOptions.setVisibility(View.VISIBLE);
                mIndicator.setVisibility(View.GONE);
            }
        } else {
            if (imgLogo.isShown()) {
                imgLogo.setVisibility(View.GONE);
                layoutOptions.setVisibility(View.GONE);
                mIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Page list read by both the adapter and the page listener. Its Item resolves its drawable
     * through TaltevoApp.getContext(), and its null texts leave that page's text views at their
     * layout defaults.
     */
    final Item[] resIds = {
            (new AppGuidanceActivity.Item(Res.drawable(TaltevoApp.getContext(), "bg_app_guidance_4"), null, null)),
    };

    /**
     * Inflates each page on demand, adds it to the container and returns the view itself as the
     * page key. isViewFromObject compares that key by identity, and destroyItem removes it.
     */
    class MyPagerAdapter extends PagerAdapter {

        private Context context;

        public MyPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return resIds.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View contentView = View.inflate(context, Res.layout(context, "pager_item_app_guidance"), null);
            ImageView img = (ImageView) contentView.findViewById(Res.id(context, "pager_item"));
            TextView tvMain = (TextView) contentView.findViewById(Res.id(context, "tv_main"));
            TextView tvSub = (TextView) contentView.findViewById(Res.id(context, "tv_sub"));
            Item item = resIds[position];
            img.setImageResource(item.resId);
            if (!Utils.isNullString(item.main)) {
                tvMain.setText(item.main);
            }
            if (!Utils.isNullString(item.sub)) {
                tvSub.setText(item.sub);
            }
            // Tags the page view with its drawable id.
            contentView.setTag(item.resId);
            container.addView(contentView);
            return contentView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to the activity; its public
     * fields are written only by the constructor here.
     */
    public class Item {
        public int resId;
        public String main;
        public String sub;

        public Item(int resId, String main, String sub) {
            this.resId = resId;
            this.main = main;
            this.sub = sub;
        }
    }

    /**
     * Closes the guide when a logon broadcast reports state 3. A missing extra defaults to 1,
     * which leaves the screen open, and isFinishing prevents a second finish.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int logonState = intent.getIntExtra("key_logon_state", 1);
            if (3 == logonState && !isFinishing()) {
                finish();
            }
        }
    };
}
