package com.taltevo.android.browser;

import android.util.Log;

import com.taltevo.android.browser.features.Api;
import com.taltevo.android.browser.features.AudioPlayer;
import com.taltevo.android.browser.features.AudioRecorder;
import com.taltevo.android.browser.features.Common;
import com.taltevo.android.browser.features.HintUpdateVersion;
import com.taltevo.android.browser.features.MenuFeature;
import com.taltevo.android.browser.features.Picker;
import com.taltevo.android.browser.features.TextInputBar;
import com.taltevo.android.browser.features.UtilsFeature;
import com.taltevo.android.browser.jssdk.DeviceApi;
import com.taltevo.android.browser.jssdk.ImageApi;
import com.taltevo.android.browser.jssdk.InternalApi;
import com.taltevo.android.browser.jssdk.LocationApi;
import com.taltevo.android.browser.jssdk.MessageApi;
import com.taltevo.android.browser.jssdk.PaymentApi;
import com.taltevo.android.browser.jssdk.PrinterApi;
import com.taltevo.android.browser.jssdk.ShareApi;
import com.taltevo.android.browser.jssdk.TrackApi;
import com.taltevo.android.browser.jssdk.UserApi;
import com.taltevo.android.support.json.JSONArray;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The features a page may use, by name, and the JavaScript that lets the page call them through
 * the bridge (see assets www/js/jsBridge.js for taltevo$feature and taltevo$callback).
 */
public class FeatureConfig {
    private static final String TAG = FeatureConfig.class.getSimpleName();

    private static final Map<String, Class<? extends Feature>> sClasses = new LinkedHashMap<String, Class<? extends Feature>>();
    private static final Map<String, FeatureInfo> sInfos = new LinkedHashMap<String, FeatureInfo>();

    static {
        sClasses.put("android.common", Common.class);
        sClasses.put("android.api", Api.class);
        sClasses.put("android.audioPlayer", AudioPlayer.class);
        sClasses.put("android.audioRecorder", AudioRecorder.class);
        sClasses.put("android.hintUpdateVersion", HintUpdateVersion.class);
        sClasses.put("android.menu", MenuFeature.class);
        sClasses.put("android.picker", Picker.class);
        sClasses.put("android.textInputBar", TextInputBar.class);
        sClasses.put("android.utils", UtilsFeature.class);
        sClasses.put("jssdk.device", DeviceApi.class);
        sClasses.put("jssdk.image", ImageApi.class);
        sClasses.put("jssdk.internal", InternalApi.class);
        sClasses.put("jssdk.location", LocationApi.class);
        sClasses.put("jssdk.message", MessageApi.class);
        sClasses.put("jssdk.payment", PaymentApi.class);
        sClasses.put("jssdk.printer", PrinterApi.class);
        sClasses.put("jssdk.share", ShareApi.class);
        sClasses.put("jssdk.track", TrackApi.class);
        sClasses.put("jssdk.user", UserApi.class);
    }

    /** Null for a name no feature has. */
    public static synchronized FeatureInfo getInfo(String featureName) {
        FeatureInfo info = sInfos.get(featureName);
        if (info == null) {
            Class<? extends Feature> clazz = sClasses.get(featureName);
            if (clazz == null) {
                return null;
            }
            try {
                info = new FeatureInfo(featureName, clazz);
            } catch (NoSuchMethodException e) {
                Log.w(TAG, "getInfo, " + clazz.getName() + " has no (FeatureProxy) constructor");
                return null;
            }
            sInfos.put(featureName, info);
        }
        return info;
    }

    /** The names of all features, as a JSON array. */
    public static String getFeatureList() {
        JSONArray array = new JSONArray();
        for (String name : sClasses.keySet()) {
            array.put(name);
        }
        return array.toString();
    }

    /**
     * A JavaScript expression for the feature: a function holding one member per page method.
     * Two such expressions written one after the other call the first with the second, which
     * joins their members. Empty for an unknown name.
     */
    public static String getJsCode(String featureName) {
        FeatureInfo info = getInfo(featureName);
        if (info == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("(taltevo$feature('").append(featureName).append("',{");
        boolean first = true;
        for (Map.Entry<String, Method> entry : info.indirect.entrySet()) {
            sb.append(first ? "" : ",");
            first = false;
            sb.append(entry.getKey()).append(":function(arg,cb){return taltevo$callback.call(")
                    .append(info.runOnUi(entry.getValue())).append(",'").append(featureName).append("','")
                    .append(entry.getKey()).append("',arg,cb);}");
        }
        for (Map.Entry<String, Method> entry : info.direct.entrySet()) {
            sb.append(first ? "" : ",");
            first = false;
            sb.append(entry.getKey()).append(":function(){return taltevo$callback.direct(")
                    .append(info.runOnUi(entry.getValue())).append(",'").append(featureName).append("','")
                    .append(entry.getKey()).append("','").append(getter(entry.getValue().getReturnType()))
                    .append("',arguments);}");
        }
        sb.append("}))");
        return sb.toString();
    }

    /** The bridge method that carries a direct call's return type back to the page. */
    private static String getter(Class<?> type) {
        if (type == void.class) {
            return "getVoidDirect";
        } else if (type == boolean.class || type == Boolean.class) {
            return "getBooleanDirect";
        } else if (type == long.class || type == int.class || type == short.class || type == byte.class
                || type == Long.class || type == Integer.class) {
            return "getLongDirect";
        } else if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
            return "getDoubleDirect";
        }
        return "getStringDirect";
    }
}
