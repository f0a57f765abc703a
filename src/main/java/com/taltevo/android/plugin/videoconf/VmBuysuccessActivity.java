/*
 * Shows the confirmation page after buying or renewing accounts, with the mode chosen by an int
 * extra that is read in onCreate before the views are set up. In both modes a button dials a fixed
 * number. In buy mode a tappable site text copies a fixed address to the clipboard, while renewal
 * hides that text and uses its own title and tips.
 */
package com.taltevo.android.plugin.videoconf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltevo.android.plugin.vedioconference.R;
import com.taltevo.android.plugin.videoconf.utils.DeviceUtils;
import com.taltevo.android.sdk.widget.MildClickListener;
import com.taltevo.android.volley.vendor.tools.ToastManager;

/**
 * 购买成功页面
 */
public class VmBuysuccessActivity extends VmBaseActivity {
    /**
     * Extra key for the mode; parseArguments falls back to TYPE_BUY when the extra is absent.
     */
    private static final String TYPE = "type";
    public static final int TYPE_BUY = 0;//新购买账号
    public static final int TYPE_CONTINUE = 1;//续费

    private int curType;
    private TextView showTips;
    private TextView showSite;

    /**
     * 跳转方法
     */
    public static void actionActivity(Context context, int type) {
        Intent intent = new Intent(context, VmBuysuccessActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vm_buysuccess);
        parseArguments();
        initView();
    }

    private void parseArguments() {
        curType = getIntent().getIntExtra(TYPE, TYPE_BUY);
    }

    private void initView() {
        showTips = (TextView) findViewById(R.id.tv_tips);
        showSite = (TextView) findViewById(R.id.tv_site);
        findViewById(R.id.btn_call).setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                DeviceUtils.call(VmBuysuccessActivity.this, "4001234567");
            }
        });
        // Copies the site address as plain text labeled site, then confirms with a toast.
        showSite.setOnClickListener(new MildClickListener() {
            @Override
            public void onMildClick(View view) {
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("site", "http://portal.example");
                copy.setPrimaryClip(clip);
                ToastManager.show(VmBuysuccessActivity.this, getString(R.string.meeting_buysuccess_tips0));
            }
        });
        // Any type other than the two constants keeps the layout's own title and tip text and
        // leaves the site text visible.
        if (curType == TYPE_BUY) {
            showTips.setText(R.string.meeting_buysuccess_tips1);
            setTitle(R.string.meeting_buysuccess_title0);
        } else if (curType == TYPE_CONTINUE) {
            setTitle(R.string.meeting_buysuccess_title1);
            showTips.setText(R.string.meeting_buysuccess_tips2);
            showSite.setVisibility(View.GONE);
        }
    }
}
