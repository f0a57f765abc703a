/*
 * Hosts an access-control screen that shows one or two content fragments. Which fragments appear
 * depends on capability flags loaded from a cache and on a requested show type carried in the
 * launching intent. onCreate sets the title, then parseArguments fills sourceType, curShowType and
 * both capability flags. initView then finds the tab views, builds the smart fragment and calls
 * verifyDisplay, which either shows the tab strip or hides it and places a single fragment. Each
 * tab click hides one fragment, shows the other, recolors the tab labels and toggles the menu
 * group.
 */
package com.taltevo.android.plugin.accesscontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevo.android.R;
import com.taltevo.android.base.BaseFragmentActivity;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.plugin.accesscontrol.common.AccessControlQrDisplayType;
import com.taltevo.android.plugin.accesscontrol.fragment.QrAccessFragment;
import com.taltevo.android.plugin.accesscontrol.fragment.SmartAccessFragment;
import com.taltevo.android.plugin.accesscontrol.model.AccessCapability;
import com.taltevo.android.plugin.accesscontrol.utils.CacheDoorKey;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.vendor.main.MainActivity;

public class AccesscontrolActivity extends BaseFragmentActivity{
    /**
     * Keys read back in parseArguments; a missing key yields 0, which matches neither TYPE_SMART
     * nor TYPE_QR.
     */
    public static final String EXTRA_SOURCE = "intentSource";
    public static final String EXTRA_CUR_SHOW_TYPE = "curShowType";
    public static final int TYPE_SMART = 1;
    public static final int TYPE_QR = 2;
    private int curShowType;
    private int sourceType;

    /**
     * Values meant for EXTRA_SOURCE, which is handed unchanged to the smart fragment in initView.
     */
    public static final int TYPE_NOTIFICATION = 1;
    public static final int TYPE_ACTIVITY = 2;
    /**
     * The cast means context must be an Activity, because the open animation is applied to it
     * right after startActivity.
     */
    public static void actionActivity(Context context, String displayName ,int sourceType , int curShowType ) {
        Intent intent = new Intent(context, AccesscontrolActivity.class);
        intent.putExtra("displayName", displayName);
        intent.putExtra(EXTRA_SOURCE, sourceType);
        intent.putExtra(EXTRA_CUR_SHOW_TYPE,curShowType);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesscontrol_main);
        // mActionBarTitle comes from the base class; the fixed title is used only when it is null
        // or empty.
        if (!TextUtils.isEmpty(mActionBarTitle ))
            setTitle(mActionBarTitle);
        else
            setTitle("门禁");
        // parseArguments must run first, because initView passes sourceType to the fragment and
        // verifyDisplay reads curShowType and both capability flags.
        parseArguments();
        initView();
    }

    private TextView firstTabTv;
    private View firstTabBottom;
    private TextView secondTabTv;
    private View secondBottom;
    private LinearLayout layoutTab;
    private View tabLine;
    /**
     * The smart fragment is created in initView. The QR fragment is created only in showTab or
     * hideTab(TYPE_TAB_LEFT), so it stays null when only smart is supported.
     */
    SmartAccessFragment intelligenceAccessFragment;
    QrAccessFragment qrAccessFragment;
    private void initView() {
        layoutTab = (LinearLayout)findViewById(R.id.layout_tab);
        tabLine = findViewById(R.id.view_tab_line);
        firstTabTv = (TextView)findViewById(R.id.first_tab_textview);
        firstTabBottom = findViewById(R.id.first_tab_bottom);
        secondTabTv = (TextView)findViewById(R.id.second_tab_textview);
        secondBottom = findViewById(R.id.second_tab_bottom);
        intelligenceAccessFragment = new SmartAccessFragment();
        intelligenceAccessFragment.setSourceType(sourceType);

        findViewById(R.id.first_tab).setOnClickListener(mMildClickListener);
        findViewById(R.id.second_tab).setOnClickListener(mMildClickListener);
        verifyDisplay();
    }

    /**
     * Tab indexes, also compared against the tab strip's child count in showTab.
     */
    private static final int TYPE_TAB_LEFT =  0;
    private static final int TYPE_TAB_RIGHT=  1;
    private int mCapapilitySmart;
    private int mCapapilityQr;
    private void parseArguments() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            sourceType = args.getInt(EXTRA_SOURCE,0);
            curShowType = args.getInt(EXTRA_CUR_SHOW_TYPE,0);
        }

        // When nothing is cached, both flags stay 0. verifyDisplay then ends in
        // hideTab(TYPE_TAB_RIGHT), so only the smart fragment is shown.
        AccessCapability accessCapapility = CacheDoorKey.loadAccessCapapility(AccesscontrolActivity.this);
        if (accessCapapility == null)
            return;

        mCapapilitySmart = accessCapapility.getIsSupportSmart();
        mCapapilityQr = accessCapapility.getIsSupportQR();
    }

    /**
     * Clicks on either tab swap the visible fragment through switchContent and restyle the tabs
     * through switchTab.
     */
    private MildClickListener mMildClickListener = new MildClickListener() {
        @Override
        public void onMildClick(View v) {
            switch (v.getId()) {
                case R.id.first_tab:
                    switchContent(intelligenceAccessFragment, qrAccessFragment);
                    switchTab(TYPE_TAB_LEFT);
                    break;
                case R.id.second_tab:
                    switchTab(TYPE_TAB_RIGHT);
                    switchContent(qrAccessFragment, intelligenceAccessFragment);
                    break;
                default:
                    break;
            }
        }
    };

    private void verifyDisplay() {
        // Flags are compared with 1, and any other value counts as unsupported. Example: smart=1,
        // qr=0 skips both branches and reaches hideTab(TYPE_TAB_RIGHT).
        if (mCapapilityQr == 1 && mCapapilitySmart == 1) {
            // 如果两个都支持
            if (curShowType == TYPE_SMART)
                showTab(TYPE_TAB_RIGHT);
            else
                showTab(TYPE_TAB_LEFT);
            return;
        }

        if (mCapapilityQr == 1) {
            // 如果只支持二维码
            hideTab(TYPE_TAB_LEFT);
            return;
        }

        // 剩下那么就是支持智能门禁就行了
        hideTab(TYPE_TAB_RIGHT);
    }
    public SmartAccessFragment getIntelligenceAccessFragment() {
        return intelligenceAccessFragment;
    }

    /**
     * Colors the chosen tab with the theme color and the other gray, and makes the menu group
     * visible only for the right tab. Any other value changes nothing.
     */
    final void switchTab(int tab) {
        if (tab == TYPE_TAB_LEFT) {
            firstTabTv.setTextColor(ContextCompat.getColor(this, R.color.sdk_color_theme));
            firstTabBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.sdk_color_theme));
            secondTabTv.setTextColor(ContextCompat.getColor(this, R.color.sdk_color_gray_light));
            secondBottom.setBackgroundColor(Color.TRANSPARENT);
            // mMenu is null until onCreateOptionsMenu runs, and showOrHiddenMenu returns early
            // then, so the first call from onCreate leaves the menu as inflated.
            showOrHiddenMenu(mMenu,false);
        } else if(TYPE_TAB_RIGHT==tab) {
            firstTabTv.setTextColor(ContextCompat.getColor(this, R.color.sdk_color_gray_light));
            firstTabBottom.setBackgroundColor(Color.TRANSPARENT);
            secondTabTv.setTextColor(ContextCompat.getColor(this, R.color.sdk_color_theme));
            secondBottom.setBackgroundColor(ContextCompat.getColor(this, R.color.sdk_color_theme));
            showOrHiddenMenu(mMenu,true);
        }
    }
    private void showTab(int tab) {
        layoutTab.setVisibility(View.VISIBLE);
        tabLine.setVisibility(View.VISIBLE);
        // With TYPE_TAB_RIGHT = 1, a tab strip with fewer than two children only shows a toast and
        // puts no fragment in the content area.
        if (tab >= layoutTab.getChildCount()) {
            //传入默认Tab号大于Tab总数
            ToastManager.showToastShort(this,"传入默认Tab号大于Tab总数");
        } else {
            switchTab(tab);
            // A new QR fragment is built on every call. The left index commits it, and any other
            // index commits the smart fragment; replace removes whatever was in contentLayout.
            qrAccessFragment = QrAccessFragment.newInstance(AccessControlQrDisplayType.QR_DISPLAY_ZUOLIN);
            if (tab == TYPE_TAB_LEFT) {
                getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout,qrAccessFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout,intelligenceAccessFragment).commit();
            }
        }
    }

    public void hideTab(int tab) {
        // Hides the tab strip and its divider line, since only one fragment will be shown.
        if (layoutTab.getVisibility()!=View.GONE) {
            layoutTab.setVisibility(View.GONE);
            tabLine.setVisibility(View.GONE);
        }

        if (tab == TYPE_TAB_LEFT) {
            qrAccessFragment = QrAccessFragment.newInstance(AccessControlQrDisplayType.QR_DISPLAY_ZUOLIN);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout,qrAccessFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout,intelligenceAccessFragment).commit();
        }

    }

    /**
     * Hides from, then adds or shows to, so later switches reuse fragments already added. Returns
     * without change if either fragment is null.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (to == null) {
            return;
        }

        if (from == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The isAdded check keeps the same fragment instance from being added twice, which the
        // fragment manager rejects with an exception.
        if (!to.isAdded()) {    // 判断是否添加
            transaction.hide(from).add(R.id.contentLayout, to).commit();

        } else {
            transaction.hide(from).show(to).commit();
        }

    }

    private Menu mMenu;

    public void showOrHiddenMenu(Menu menu,boolean visible) {
        if (menu == null) {
            return;
        }
        // Toggles every item in main_menu_group together.
        menu.setGroupVisible(R.id.main_menu_group, visible);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Finishes this instance and starts a fresh one with the new intent, so onCreate re-reads
        // the extras and the cached capabilities.
        finish();
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(AccesscontrolActivity.this , MainActivity.class );
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and activities above it are cleared. The super call then finishes this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // mMenu is set only here, so when smart is unsupported the menu is neither inflated nor
        // toggled. Returning true still lets the menu display.
        if (mCapapilitySmart == 1) {
            mMenu = menu;
            getMenuInflater().inflate(R.menu.menu_accesscontrol_main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemMildSelected(MenuItem item) {
        // Opens the key screen; any other item falls through to the base class.
        if (item.getItemId() == R.id.menu_action_mykey) {
            MykeyActivity.actionActivity(this);
            return true;
        }
        return super.onOptionsItemMildSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK reaches the smart fragment's checkScan(false).
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (intelligenceAccessFragment != null)
                    intelligenceAccessFragment.checkScan(false);
            }
        }
    }
}
