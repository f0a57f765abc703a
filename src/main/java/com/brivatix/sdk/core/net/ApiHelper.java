/*
 * Builds query parameters for the SDK's HTTP endpoints and passes them to one shared
 * RequestHelper, which parses replies into the bean classes and hands them to a MyRequestCallBack.
 * A lazily created singleton reads the app id, access key and secret key from Preferences once, at
 * construction. Most API calls sign their parameters through RequestUtil.getSafeHeaders with those
 * keys, while the redirect calls forward a caller-supplied header list instead. The report methods
 * start from getCommonParams and send to the log endpoint through a shared callback that only logs
 * failures.
 */
package com.brivatix.sdk.core.net;

import android.content.Context;
import android.text.TextUtils;

import com.brivatix.sdk.core.bean.HeaderEntity;
import com.brivatix.sdk.core.bean.LocateInfoEntity;
import com.brivatix.sdk.core.bean.MessageSrvEntity;
import com.brivatix.sdk.core.bean.SdkInitEntity;
import com.brivatix.sdk.core.bean.StreamInfoEntity;
import com.brivatix.sdk.core.bean.StreamerStatistics;
import com.brivatix.sdk.core.bean.VidEntity;
import com.brivatix.sdk.core.bean.WatchVideoEntity;
import com.brivatix.sdk.core.stats.QualityStatistics;
import com.brivatix.sdk.core.util.Logger;
import com.brivatix.sdk.core.util.NetworkUtil;
import com.brivatix.sdk.core.util.Preferences;
import com.brivatix.sdk.core.util.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApiHelper {

    private final static String TAG = ApiHelper.class.getSimpleName();

    /**
     * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
     */
    private static final int INTERVAL_GET_BEST_IP = 1000 * 60 * 10;

    /**
     * Process-wide single instance created by getInstance; it keeps the application context, not
     * the caller's.
     */
    private static ApiHelper mInstance;
    /**
     * Static, but assigned in the constructor, which runs once per process, so every method shares
     * the RequestHelper obtained from the first context.
     */
    private static RequestHelper sRequestHelper;
    private final Context mContext;
    private Preferences mPref;
    /**
     * App id and signing key pair, read once in the constructor. A missing preference leaves an
     * empty string, and methods using these fields do not see later preference changes.
     */
    private String mAppId;
    private String mAppKey;
    private String mAppSecret;
    /**
     * Formats ratios with at least one integer digit and exactly one decimal; for example, 87.66
     * becomes "87.7" and 3 becomes "3.0".
     */
    private DecimalFormat formatPercent = new DecimalFormat("##0.0");

    /**
     * Reads the stored credentials eagerly, so the preferences must be filled before the first
     * getInstance call if signed requests are to carry those values.
     */
    private ApiHelper(Context context) {
        mContext = context.getApplicationContext();
        sRequestHelper = RequestHelper.getInstance(context);
        mPref = Preferences.getInstance(context);
        mAppId = mPref.getString("key_sdk_app_id", "");
        mAppKey = mPref.getString("key_sdk_access_key", "");
        mAppSecret = mPref.getString("key_sdk_secret_key", "");
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance whatever context they pass.
     */
    public static ApiHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApiHelper(context);
        }
        return mInstance;
    }

    public void cancelRequest() {
        sRequestHelper.cancelRequest();
    }

    // SDK初始化接口
    public void sdkManager_init(String appid, String secret, String userdata,
                                MyRequestCallBack<SdkInitEntity> callBack) {
        // Signs with the appid and secret given by the caller rather than mAppId, mAppKey and
        // mAppSecret, and adds the device id and current network type.
        Map<String, String> param = new HashMap<>();
        param.put("appid", appid);
        param.put("devid", Utils.getDeviceId(mContext));
        // TextUtils.isEmpty also covers null, so udata is sent only for a non-empty userdata;
        // otherwise the key is left out entirely rather than sent empty.
        if (userdata != null && !TextUtils.isEmpty(userdata)) {
            param.put("udata", userdata);
        }
        param.put("nettype", NetworkUtil.getNetType(mContext));
        // The signing headers are computed from the finished param map; a parameter put into param
        // after this line would be sent, but getSafeHeaders would not have seen it.
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, appid, secret);
        sRequestHelper.getGsonSafely(Constants.MANAGER_HOST + "/sdk/initsdk?", param, header, SdkInitEntity.class, callBack);
    }

    // 消息地址接口
    public void loginMessage(MyRequestCallBack<MessageSrvEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        // The user id is reread from preferences on every call, unlike the app id and keys; a
        // missing entry sends an empty udata.
        param.put("udata", mPref.getString("key_sdk_user_id", ""));
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.MESSAGE_SCHED_HOST + "/login/user?", param, header, MessageSrvEntity.class, callBack);
    }

    // 推流地址接口
    public void getStream(MyRequestCallBack<StreamInfoEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.VIDEO_SCHED_HOST + "/genstream?", param, header, StreamInfoEntity.class, callBack);
    }

    // 直播播放定位接口
    public void videoLocate(String uri, MyRequestCallBack<LocateInfoEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        param.put("udata", mPref.getString("key_sdk_user_id", ""));
        param.put("traceid", mPref.getString("key_sdk_trace_id", ""));
        // Unlike the other locate calls, this one sends no signing headers, and the URL ends with
        // '&' instead of '?', so uri carries its own query start. For example, uri "a?b=1" gives
        // VIDEO_SCHED_HOST + "/a?b=1&" as the base handed to RequestHelper with the params.
        sRequestHelper.getAsGson(Constants.VIDEO_SCHED_HOST + "/" + uri + "&", param, LocateInfoEntity.class, callBack);
    }

    // 直播播放返回的重定向地址
    public void getVideoUrl(String url, List<HeaderEntity> headers, MyRequestCallBack<LocateInfoEntity> callBack) {
        // A null list selects the plain request with no headers; a non-null list, even an empty
        // one, goes through getGsonSafely with those headers and no params.
        if (headers != null) {
            Map<String, String> header = new HashMap<>();
            for (int i = 0; i < headers.size(); i++) {
                // Headers with the same name collapse into one map entry, and the last one in list
                // order wins.
                header.put(headers.get(i).getHeader(), headers.get(i).getValue());
            }
            sRequestHelper.getGsonSafely(url, null, header, LocateInfoEntity.class, callBack);
        } else {
            sRequestHelper.getAsGson(url, null, LocateInfoEntity.class, callBack);
        }
    }

    // 推流定位接口
    public void pushLocate(int protoType, int support, MyRequestCallBack<LocateInfoEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        param.put("udata", mPref.getString("key_sdk_user_id", ""));
        param.put("traceid", mPref.getString("key_sdk_trace_id", ""));
        // Ints become strings by concatenation; for example, protoType 2 is sent as "2".
        param.put("proto", "" + protoType);
        param.put("support", "" + support);
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.VIDEO_SCHED_HOST + "/pushlocate?", param, header, LocateInfoEntity.class, callBack);
    }

    // 获取vid接口
    public void getVid(MyRequestCallBack<VidEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.VIDEO_SERVICE_HOST + "/videoservice/service/getvid?", param, header, VidEntity.class, callBack);
    }

    // Vid和lid对应关系接口
    public void bindVideo(String vid, String lid, String key,
                          MyRequestCallBack<String> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        param.put("vid", vid);
        param.put("lid", lid);
        param.put("key", key);
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getStringSafely(Constants.VIDEO_SERVICE_HOST + "/videoservice/sdk/bindvideo?", param, header, callBack);
    }

    // 直播视频请求接口
    public void watchLive(String vid, int support, int prototype, MyRequestCallBack<WatchVideoEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        param.put("vid", vid);
        Map<String, String> args = new HashMap<>();
        args.put("support", "" + support);
        args.put("proto", "" + prototype);
        // support and proto are packed into one query-style string by assembleUrlWithParams with
        // an empty base, then sent as the single args parameter, so getSafeHeaders sees them as
        // one value, not as two keys.
        param.put("args", RequestUtil.assembleUrlWithParams("", args));
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.VIDEO_SERVICE_HOST + "/videoservice/sdk/watchlive?", param, header, WatchVideoEntity.class, callBack);
    }

    // 点播请求接口
    public void watchVod(String vid, int support, int prototype, MyRequestCallBack<WatchVideoEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        param.put("vid", vid);
        Map<String, String> args = new HashMap<>();
        args.put("support", "" + support);
        args.put("proto", "" + prototype);
        // Same nesting as watchLive; the two differ only in the endpoint path.
        param.put("args", RequestUtil.assembleUrlWithParams("", args));
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.VIDEO_SERVICE_HOST + "/videoservice/sdk/watchvod?", param, header, WatchVideoEntity.class, callBack);
    }

    // 获取直播播放地址接口
    public void liveShow(String lid, int protoType, int support, MyRequestCallBack<LocateInfoEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        param.put("udata", mPref.getString("key_sdk_user_id", ""));
        param.put("traceid", mPref.getString("key_sdk_trace_id", ""));
        param.put("proto", "" + protoType);
        param.put("support", "" + support);
        param.put("lid", lid);
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.VIDEO_SCHED_HOST + "/liveshow?", param, header, LocateInfoEntity.class, callBack);
    }

    // 获取点播播放地址接口
    public void vodShow(String fid, int protoType, int support, MyRequestCallBack<LocateInfoEntity> callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("appid", mAppId);
        param.put("udata", mPref.getString("key_sdk_user_id", ""));
        param.put("traceid", mPref.getString("key_sdk_trace_id", ""));
        param.put("proto", "" + protoType);
        param.put("support", "" + support);
        param.put("fid", fid);
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getGsonSafely(Constants.VIDEO_SCHED_HOST + "/vodshow?", param, header, LocateInfoEntity.class, callBack);
    }

    // 直播注册接口
    public void liveRegister(String key, String lid, MyRequestCallBack<String> callBack) {
        Map<String, String> param = new HashMap<>();
        // Reads the app id from preferences at call time instead of using mAppId, while signing
        // still uses the keys read at construction.
        param.put("appid", mPref.getString("key_sdk_app_id", ""));
        param.put("udata", mPref.getString("key_sdk_user_id", ""));
        param.put("traceid", mPref.getString("key_sdk_trace_id", ""));
        param.put("key", key);
        param.put("lid", lid);
        Map<String, String> header = RequestUtil.getSafeHeaders("GET", param, mAppKey, mAppSecret);
        sRequestHelper.getStringSafely(Constants.VIDEO_SCHED_HOST + "/liveregister?", param, header, callBack);
    }

    // 直播开始重定向地址
    public void liveStartRedirect(String addr, List<HeaderEntity> headers, MyRequestCallBack<LocateInfoEntity> callBack) {
        Map<String, String> header = new HashMap<>();
        // headers must not be null here: size() is called without the null check that getVideoUrl
        // has, and there is no fallback without headers.
        for (int i = 0; i < headers.size(); i++) {
            header.put(headers.get(i).getHeader(), headers.get(i).getValue());
        }
        sRequestHelper.getGsonSafely(addr, null, header, LocateInfoEntity.class, callBack);
    }

    // 获取直播播放地址重定向地址
    public void liveShowRedirect(String addr, List<HeaderEntity> headers, MyRequestCallBack<LocateInfoEntity> callBack) {
        Map<String, String> header = new HashMap<>();
        // Same header conversion and request as liveStartRedirect, only against the address given
        // here.
        for (int i = 0; i < headers.size(); i++) {
            header.put(headers.get(i).getHeader(), headers.get(i).getValue());
        }
        sRequestHelper.getGsonSafely(addr, null, header, LocateInfoEntity.class, callBack);
    }

    // 获取点播播放地址重定向地址
    public void vodShowRedirect(String addr, List<HeaderEntity> headers, MyRequestCallBack<LocateInfoEntity> callBack) {
        Map<String, String> header = new HashMap<>();
        for (int i = 0; i < headers.size(); i++) {
            header.put(headers.get(i).getHeader(), headers.get(i).getValue());
        }
        sRequestHelper.getGsonSafely(addr, null, header, LocateInfoEntity.class, callBack);
    }

    // SDK初始化日志
    public void reportInitSdk(String url, int delay, int errCode, String msg, boolean bSuccess) {
        // getCommonParams already sets success to "1"; on failure it is overwritten with "0" and
        // errcode and errmsg are added, and the LinkedHashMap keeps success at its original
        // position.
        Map<String, String> param = getCommonParams("sdk", url, "", delay);
        if (!bSuccess) {
            param.put("success", "0");
            param.put("errcode", "" + errCode);
            param.put("errmsg", msg);
        }
        param.put("action", "initsdk");
        // Fire-and-forget: no caller callback is taken, and the shared stringCallBack ignores the
        // reply and only logs errors.
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 接口请求日志
    public void reportInterfaceReq(String url, int delay, int errCode, String msg, boolean bSuccess,
                                   String module, String action) {
        // module and action come from the caller, so this one method covers any interface; sip is
        // sent empty.
        Map<String, String> param = getCommonParams(module, url, "", delay);
        if (!bSuccess) {
            param.put("success", "0");
            param.put("errcode", "" + errCode);
            param.put("errmsg", msg);
        } else {
            param.put("success", "1");
        }
        param.put("action", action);
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 开始直播日志
    public void reportLiveStart(String action, String lid, String url, String sip, int delay, String nid,
                                String frontCameraResolution, String backCameraResolution) {
        Map<String, String> param = getCommonParams("livepush", url, sip, delay);
        // Caller strings are put in as given, including null, and encoding them is left to
        // RequestHelper.
        param.put("nid", nid);
        param.put("lid", lid);
        param.put("action", action);
        param.put("frontcam", frontCameraResolution);
        param.put("backcam", backCameraResolution);
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 视频中断日志
    public void reportLiveInterrupt(String lid, String url, String sip, int delay, String nid, String type) {
        Map<String, String> param = getCommonParams("livepush", url, sip, delay);
        param.put("nid", nid);
        param.put("lid", lid);
        param.put("action", "interrupt");
        param.put("type", type);
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 推流状态日志
    public void reportPublishStatus(String lid, String url, String sip, int delay, String nid, String status) {
        Map<String, String> param = getCommonParams("livepush", url, sip, delay);
        param.put("nid", nid);
        param.put("lid", lid);
        param.put("action", "publish");
        param.put("status", status);
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 结束直播日志
    public void reportLiveStop(String lid, String url, String sip, int delay, String nid, String reason) {
        Map<String, String> param = getCommonParams("livepush", url, sip, delay);
        param.put("nid", nid);
        param.put("lid", lid);
        param.put("action", "livestop");
        param.put("reason", reason);
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 直播质量数据
    public void reportLiveStatistics(String lid, String url, String sip, int delay, String nid,
                                     StreamerStatistics statistics, QualityStatistics qualityStatistics) {
        // Integer and long statistics are sent raw, while speed and the CPU and memory figures go
        // through formatPercent.
        Map<String, String> param = getCommonParams("livepush", url, sip, delay);
        param.put("nid", nid);
        param.put("lid", lid);
        param.put("action", "heartbeat");
        param.put("traffic", "" + statistics.traffic);
        param.put("br", "" + statistics.bitrate);
        param.put("fps", "" + statistics.fps);
        param.put("encq", "" + statistics.encodeQueueSize);
        param.put("abuff", "" + statistics.audioBufferUse);
        param.put("vbuff", "" + statistics.videoBufferUse);
        param.put("vps", "" + statistics.totalVideoPackets);
        param.put("aps", "" + statistics.totalAudioPackets);
        // speed keeps one decimal; for example, 1.234f becomes "1.2".
        param.put("speed", formatPercent.format(statistics.speed));
        param.put("buffd", "" + statistics.videoBufferLength);
        param.put("vpts", "" + statistics.videopts);
        param.put("apts", "" + statistics.audiopts);
        param.put("vbuffmax", "" + statistics.videoBufferMax);
        param.put("abuffmax", "" + statistics.audioBufferMax);
        param.put("cputotal", formatPercent.format(qualityStatistics.getCpuTotal()));
        param.put("cpucur", formatPercent.format(qualityStatistics.getCpuAM()));
        param.put("memused", formatPercent.format(qualityStatistics.getMemUsed()));
        param.put("memcur", formatPercent.format(qualityStatistics.getMemAM()));
        // memtotal is sent unformatted, unlike the other memory figures.
        param.put("memtotal", "" + qualityStatistics.getMemTotal());
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 消息服务错误日志
    public void reportMsgError(String url, int errCode) {
        // delay is fixed at 0 and sip is empty, so these log lines carry "0" and "" for those
        // fields.
        Map<String, String> param = getCommonParams("msgevent", url, "", 0);
        param.put("err", "" + errCode);
        param.put("action", "msgerror");
        sRequestHelper.getAsString("http://log.example/real?", param, stringCallBack);
    }

    // 批量日志上传
    public void postPatchLog(JSONObject log, boolean bGzip, MyRequestCallBack<String> callBack) {
        // The param map stays empty; bGzip only chooses between the gzip post and the plain post
        // to the same batch endpoint, and the caller's callback gets the result.
        Map<String, String> param = new HashMap<>();
        if (bGzip) {
            sRequestHelper.postAsGzip("http://log.example/patch?", log,
                    param, callBack);
        } else {
            sRequestHelper.postAsString("http://log.example/patch?", log, param,
                    callBack);
        }
    }

    /**
     * Shared by all report methods: a successful reply is ignored, onError first runs the base
     * MyRequestCallBack handling and then logs, and onFailure only logs.
     */
    private MyRequestCallBack<String> stringCallBack = new MyRequestCallBack<String>() {
        @Override
        public void onSuccess(String url, String result) {
        }

        @Override
        public void onError(String url, int errorCode, String errorInfo) {
            super.onError(url, errorCode, errorInfo);
            Logger.e(TAG, "failed to request: " + errorInfo);
        }

        @Override
        public void onFailure(String url, String msg) {
            Logger.e(TAG, "failed to request: " + msg);
        }
    };

    /**
     * Each call returns a fresh LinkedHashMap, so callers may add or overwrite keys, and insertion
     * order fixes the field order handed to RequestHelper. success defaults to "1" for callers to
     * overwrite on failure, pts is the current wall-clock time in milliseconds, and the app id,
     * user id and trace id are read from preferences at call time.
     */
    private Map<String, String> getCommonParams(String module, String url, String sip, int delay) {
        Map<String, String> param = new LinkedHashMap<>();
        param.put("appid", mPref.getString("key_sdk_app_id", ""));
        param.put("userdata", mPref.getString("key_sdk_user_id", ""));
        param.put("devid", Utils.getDeviceId(mContext));
        param.put("traceid", mPref.getString("key_sdk_trace_id", ""));
        param.put("from", "android");
        param.put("pts", "" + System.currentTimeMillis());
        param.put("module", module);
        param.put("success", "1");
        param.put("url", url);
        param.put("sip", sip);
        param.put("delay", "" + delay);
        param.put("nettype", NetworkUtil.getNetType(mContext));
        return param;
    }
}
