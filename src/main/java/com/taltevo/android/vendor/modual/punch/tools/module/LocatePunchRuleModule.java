/*
 * Supplies the location variant of a punch-rule module: the labels and button texts for saving
 * coordinates, the module-2 slot in RuleInfoCache, and the lookup of the current longitude and
 * latitude. initPunchRuleInfoList loads the saved list into the inherited mPunchRuleInfoList,
 * which save writes back, so it must run before save. getPunchRuleInfo reports each attempt to its
 * listener as success or failure, then complete.
 */
package com.taltevo.android.vendor.modual.punch.tools.module;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import com.taltevo.android.sdk.map.LocateResultListener;
import com.taltevo.android.sdk.map.LocationMsg;
import com.taltevo.android.sdk.map.MapHelper;
import com.taltevo.android.vendor.modual.punch.tools.PunchRuleInfo;
import com.taltevo.android.vendor.modual.punch.tools.PunchRuleInfoAdapter;
import com.taltevo.android.vendor.modual.punch.tools.RuleInfoCache;

import java.text.DecimalFormat;
import java.util.List;

public class LocatePunchRuleModule extends PunchRuleModule {

    public LocatePunchRuleModule(Context context) {
        super(context);
    }

    @Override
    public List<PunchRuleInfo> initPunchRuleInfoList() {
        // Module 2 selects the locate key and replaces the inherited field with a list freshly
        // read from storage.
        mPunchRuleInfoList = RuleInfoCache.getPunchRuleInfoList(mContext, 2);
        return mPunchRuleInfoList;
    }

    @Override
    public void save() {
        RuleInfoCache.savePunchRuleInfoList(mContext, 2, mPunchRuleInfoList);
    }

    @Override
    public String getPunchRuleInfoTitle() {
        return "当前位置坐标";
    }

    @Override
    public String getPunchRuleInfoHint() {
        return "系统将自动获取当前位置坐标，连接WiFi能使定位更准确";
    }

    @Override
    public String getPunchRuleInfoKey1() {
        return "经度";
    }

    @Override
    public String getPunchRuleInfoKey2() {
        return "纬度";
    }

    @Override
    public String getPunchRuleInfoFunctionNotOpenTitle() {
        return "未开启定位";
    }

    @Override
    public String getPunchRuleInfoFunctionNotOpenContent() {
        return "请开启定位以获取坐标";
    }

    @Override
    public String getPunchRuleListTitle() {
        return "保存的坐标";
    }

    @Override
    public String getPunchRuleInfoError() {
        return "获取WiFi信息失败";
    }

    @Override
    public String getPunchRuleInfoLoadingHint() {
        return "正在获取坐标";
    }

    @Override
    public String getAddPunchRuleInfoText(int btnType) {
        // btnType 1 and 2 equal the failure codes getPunchRuleInfo reports (device off, locate
        // failed), and 0 is the plain save state; any other value gives an empty string.
        String text = "";
        switch (btnType) {
            case 1:
                text = "前往开启";
                break;
            case 2:
                text = "重试";
                break;
            case 0:
                text = "保存";
                break;
        }
        return text;
    }

    @Override
    public String getNonePunchRuleListHint() {
        return "您还没有保存坐标哦";
    }

    @Override
    public String getActionBarTitle() {
        return "定位工具";
    }

    @Override
    public void enableDevice() {
        // Tries the location settings screen first; if no activity handles it, the same intent is
        // retried with the general settings action, and a second failure is ignored.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String getDefaultPunchRuleInfoText() {
        // Numbers the default name one past the current count, so with two saved entries it yields
        // "位置 3".
        return "位置 " + (size() + 1);
    }

    @Override
    public String getModuleTypeName() {
        return "位置";
    }

    @Override
    public void getPunchRuleInfo(final GetPunchRuleInfoListener getPunchRuleInfoListener) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is off, no locating starts and the listener
        // gets failure code 1 and complete right away on the calling thread.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final MapHelper mapHelper = new MapHelper(mContext);
            mapHelper.locate(new LocateResultListener() {
                @Override
                public void locateResult(LocationMsg locationMsg) {
                    mapHelper.stopLocate();

                    // A null message, or coordinates of exactly 0,0, counts as a failed fix and
                    // gives failure code 2.
                    if (locationMsg == null || (locationMsg.getLatitude() == 0 && locationMsg.getLongitude() == 0)) {
                        // 定位失败
                        if (null == getPunchRuleInfoListener) {

                        } else {
                            getPunchRuleInfoListener.failure(2, getPunchRuleInfoError());
                        }
                    } else {
                        PunchRuleInfo punchRuleInfo;
                        // Coordinates are stored as text with six decimals, e.g. 116.40739 becomes
                        // "116.407390"; longitude goes first and latitude second, matching the
                        // Key1 and Key2 labels.
                        DecimalFormat df = new DecimalFormat("#.000000");
                        punchRuleInfo = new PunchRuleInfo(df.format(locationMsg.getLongitude()), df.format(locationMsg.getLatitude()), "");
                        // 定位成功
                        if (null == getPunchRuleInfoListener) {

                        } else {
                            getPunchRuleInfoListener.success(punchRuleInfo);
                        }
                    }

                    // complete follows both success and failure; with a null listener the lookup
                    // still runs but nothing is notified.
                    if (null == getPunchRuleInfoListener) {

                    } else {
                        getPunchRuleInfoListener.complete();
                    }

                    mapHelper.locate(null);
                }
            });
        } else {
            if (null == getPunchRuleInfoListener) {

            } else {
                getPunchRuleInfoListener.failure(1, getPunchRuleInfoFunctionNotOpenTitle());
                getPunchRuleInfoListener.complete();
            }
        }
    }

    @Override
    public RecyclerView.Adapter newAdapter() {
        return new PunchRuleInfoAdapter(this, mContext);
    }
}
