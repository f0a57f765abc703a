/*
 * Implements the rule module for WiFi networks, with the list stored through RuleInfoCache under
 * the type value 1. getPunchRuleInfo checks the current connection through NetHelper. It reports
 * the outcome to the listener before it returns, either as a rule built from the SSID and MAC
 * address or as a failure code. The remaining overrides return fixed WiFi labels for the add and
 * list screens, plus the adapter that shows the saved list.
 */
package com.taltevo.android.vendor.modual.punch.tools.module;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.vendor.modual.punch.tools.PunchRuleInfo;
import com.taltevo.android.vendor.modual.punch.tools.PunchRuleInfoAdapter;
import com.taltevo.android.vendor.modual.punch.tools.RuleInfoCache;

import java.util.List;

public class WifiPunchRuleModule extends PunchRuleModule {

    public WifiPunchRuleModule(Context context) {
        super(context);
    }


    @Override
    public List<PunchRuleInfo> initPunchRuleInfoList() {
        // Runs from the base constructor. The field is assigned here because the base class
        // ignores the return value. The type value 1 must match the one in save.
        mPunchRuleInfoList = RuleInfoCache.getPunchRuleInfoList(mContext, 1);
        return mPunchRuleInfoList;
    }

    @Override
    public void save() {
        // Writes the whole current list, and each mutator in the base class calls this.
        RuleInfoCache.savePunchRuleInfoList(mContext, 1, mPunchRuleInfoList);
    }

    @Override
    public String getPunchRuleInfoTitle() {
        return "当前连接WiFi信息";
    }

    @Override
    public String getPunchRuleInfoHint() {
        return "系统将自动获取当前连接WiFi的信息";
    }

    @Override
    public String getPunchRuleInfoKey1() {
        return "WiFi名称";
    }

    @Override
    public String getPunchRuleInfoKey2() {
        return "MAC地址";
    }

    @Override
    public String getPunchRuleInfoFunctionNotOpenTitle() {
        return "未连接WiFi";
    }

    @Override
    public String getPunchRuleInfoFunctionNotOpenContent() {
        return "请连接需要获取MAC地址的WiFi";
    }

    @Override
    public String getPunchRuleListTitle() {
        return "保存的WiFi";
    }

    @Override
    public String getPunchRuleInfoError() {
        return "获取WiFi信息失败";
    }

    @Override
    public String getPunchRuleInfoLoadingHint() {
        return "正在获取WiFi信息";
    }

    @Override
    public String getAddPunchRuleInfoText(int state) {
        // LOADING and any unknown state fall through to an empty string.
        String text = "";
        switch (state) {
            case NOT_OPEN:
                text = "前往连接";
                break;
            case SUCCESS:
                text = "保存";
                break;
            case REQUEST_ERROR:
                text = "重试";
                break;
        }
        return text;
    }

    @Override
    public String getNonePunchRuleListHint() {
        return "您还没有保存WiFi哦";
    }

    @Override
    public String getActionBarTitle() {
        return "WiFi工具";
    }

    @Override
    public void enableDevice() {
        Intent intent =new Intent(Settings.ACTION_WIFI_SETTINGS);
        // This opens the system WiFi settings screen so the user can connect, which is the action
        // behind the "前往连接" button.
        mContext.startActivity(intent);
    }

    @Override
    public String getDefaultPunchRuleInfoText() {
        // Numbers the default name one past the current count: with 2 saved rules this gives "WiFi
        // 3".
        return "WiFi " + (size() + 1);
    }

    @Override
    public String getModuleTypeName() {
        return "WiFi";
    }

    @Override
    public void getPunchRuleInfo(GetPunchRuleInfoListener listener) {
        // Failures are checked in order: no WiFi connection gives NOT_OPEN, and a connection with
        // an empty MAC address gives REQUEST_ERROR. Only when neither applies is a rule built.
        if (NetHelper.isWifiConnected(mContext)) {
            String macAddress = NetHelper.getCurrentWifiMacAddress(mContext);
            if (!Utils.isNullString(macAddress)) {
                String ssid = NetHelper.getCurrentWifiSSID(mContext);
                // Strips one pair of surrounding double quotes, so "\"Office\"" becomes Office.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")){
                    ssid = ssid.substring(1, ssid.length()-1);
                }

                // The SSID becomes the first field and the MAC address the second, matching
                // getPunchRuleInfoKey1 and getPunchRuleInfoKey2.
                PunchRuleInfo punchRuleInfo = new PunchRuleInfo(ssid, macAddress, null);
                if (null != listener) {
                    listener.success(punchRuleInfo);
                }
            } else {
                if (null != listener) {
                    listener.failure(PunchRuleModule.GetPunchRuleInfoListener.REQUEST_ERROR, getPunchRuleInfoError());
                }
            }
        } else {
            if (null != listener) {
                listener.failure(PunchRuleModule.GetPunchRuleInfoListener.NOT_OPEN, getPunchRuleInfoFunctionNotOpenTitle());
            }
        }
        // Called after success or failure on every path where a listener is given, so callers can
        // end a loading state here.
        if (null != listener) {
            listener.complete();
        }
    }

    @Override
    public RecyclerView.Adapter newAdapter() {
        // The adapter receives this module so it can read the list through it.
        PunchRuleInfoAdapter adapter = new PunchRuleInfoAdapter(this, mContext);
        return adapter;
    }
}
