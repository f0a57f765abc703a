/*
 * Sets up process-wide services when the application is created and hands them out through static
 * getters on the one stored instance. onCreate first stores the instance, context and build
 * configs. It then builds messaging, threads, network and voice helpers, the map SDK, Volley and
 * the push service, and last registers an activity counter. A shared offline callback either sends
 * a logged-out user to the launcher or logs on again with the saved token and resends the failed
 * request. The counter turns activity starts and stops into foreground and background events for
 * PushServer and registered listeners.
 */
package com.taltevo.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.taltevo.android.Platform;
import com.taltevo.android.browser.PathManager;
import com.taltevo.android.build.BuildConfigs;
import com.taltevo.android.cache.CacheUtil;
import com.taltevo.android.cache.provider.CacheDBHelper;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.manager.FileManager;
import com.taltevo.android.manager.ToastManager;
import com.taltevo.android.message.ClientController;
import com.taltevo.android.message.MessageReceiver;
import com.taltevo.android.message.UserMessageApp;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.pushserver.PushServer;
import com.taltevo.android.rest.user.LogonByTokenRequest;
import com.taltevo.android.support.audio.PlayVoice;
import com.taltevo.android.tools.CrashHandler;
import com.taltevo.android.tools.NetHelper;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.vendor.main.LauncherActivity;
import com.taltevo.android.volley.OfflineCallback;
import com.taltevo.android.volley.VolleyTrigger;
import com.taltevo.android.volley.vendor.RestCallback;
import com.taltevo.android.volley.vendor.RestRequestBase;
import com.taltevo.android.volley.vendor.impl.RestRequestManager;
import com.taltevo.android.volley.vendor.tools.NetStateHelper;
import com.taltevo.rest.RestResponseBase;
import com.taltevo.rest.user.LogonByTokenCommand;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

public class TaltevoApp extends MultiDexApplication {

    public static final String TAG = TaltevoApp.class.getSimpleName();
    /**
     * Application context, null until onCreate runs; getContext, initializeVolley and the color
     * tables in Constant depend on it.
     */
    private static Context sContext;

    private MessageReceiver messageReceiver;

    private UserMessageApp userMessageApp;

    /**
     * Set to this in onCreate; every static getter reads its field through getInstance.
     */
    private static TaltevoApp mTaltevoApp;
    /**
     * Null until onCreate; getPlatform and the offline logon read platform and namespaceId from
     * it.
     */
    private static BuildConfigs mBuildConfigs;
    private PlayVoice mPlayVoice;
    private ClientController clientController;
    private ThreadPool mThreadPool;
    public interface OnContextChangedListener {
        void onContextChanged();
    }

    /** Told when the app comes to the foreground (an activity starts while none was) and leaves it. */
    public interface OnAppListener {
        void onBackgroundToForeground();

        void onForegroundToBackground();
    }

    /**
     * Used as a weak set: a key vanishes once nothing else references the listener, and the Void
     * values are always null.
     */
    private final WeakHashMap<OnAppListener, Void> mOnAppListeners = new WeakHashMap<>();
    /**
     * Started minus stopped activities since registration; zero means the app is in the
     * background.
     */
    private int mStartedActivities;
    private WeakHashMap<OnContextChangedListener, Void> mContextChangedListener = new WeakHashMap<>();
    private NetHelper mNetHelper;

    @Override
    public void onCreate() {
        ELog.d(TAG, "-- onCreate");
        super.onCreate();
        // The instance, context and build configs must be set before anything below runs, since
        // initializeVolley reads getContext and the offline callback reads getBuildConfigs.
        mTaltevoApp = this;
        sContext = getApplicationContext();
        mBuildConfigs = BuildConfigs.getInstance(this);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        StaticUtils.init(this);
        CacheDBHelper.getInstance(this);
        //启动提醒应用器
        userMessageApp = new UserMessageApp(this);
        //启动消息接收器
        messageReceiver = new MessageReceiver(this);
        // userMessageApp is built first so it can be registered here as the listener for id 1L,
        // the same id getMessageManual queries.
        messageReceiver.addMessageListener(1L, userMessageApp);
        FileManager.createRootFile(this);

        mThreadPool = new ThreadPool();

        // 初始化Native配置
        PathManager.checkNativeConfig(this);

        // 网络监测
        mNetHelper = new NetHelper(this);
        mNetHelper.resume();

        mPlayVoice = new PlayVoice(this,new File(FileManager.getPath(FileManager.PATH_VOICE_FILE)).getAbsolutePath());
        // 百度地图
        SDKInitializer.initialize(getApplicationContext());

        // 初始化Volley
        initializeVolley();

        //启动后台服务
        startService(new Intent(this, PushServer.class));
        // Application.onCreate finishes before any activity is created, so registering here lets
        // the counter see every activity start.
        registerActivityLifecycleCallbacks(mActivityCounter);

        if (StaticUtils.incompatible()) {
            //离线模式
            LocalPreferences.offLine(getContext());
        }

        ELog.d(TAG, "-- onCreate done.");
    }

    /**
     * 初始化Volley
     */
    public static void initializeVolley() {
        // Builds a new NetStateHelper on every call and needs getContext to be non-null, so it
        // works only after onCreate has set the context.
        NetStateHelper netStateHelper = new NetStateHelper(getContext());
        netStateHelper.resume();

        VolleyTrigger.initialize(
                getContext(),
                StaticUtils.getServerBase(),
                CacheUtil.generateCacheDir(getContext()),
                netStateHelper);

        // Network debugging is on only when general logging and network logging are both enabled;
        // with logging off it is forced to false.
        if (ELog.isLoggable()) {
            VolleyTrigger.setDebuggable(ELog.isNetworkLoggable());
        } else {
            VolleyTrigger.setDebuggable(false);
        }

        VolleyTrigger.setsOfflineCallback(offlineCallback);
        VolleyTrigger.setUserAgent(StaticUtils.getUserAgent());

    }

    /**
     * Runs when a request fails while offline. A logged-out user is marked offline and sent to the
     * launcher. For a logged-in user, reconnect support is switched off and the app logs on again
     * with the saved token and namespace. On success it switches reconnect back on and resends the
     * failed request; on a logon error it marks the user offline and opens the launcher.
     */
    private static OfflineCallback offlineCallback = new OfflineCallback() {
        @Override
        public void offlinewhileRequest(final Context context,final RestRequestBase requestBase) {
            if(!LocalPreferences.isLoggedIn(context)) {
                LocalPreferences.offLine(context);
                LauncherActivity.actionActivity(context);
            }else {
                if(StaticUtils.isDebuggable()) {
                    ToastManager.showToastShort(context,"重连中...");
                }
                // Reconnect support stays off while the token logon is in flight; only
                // onRestComplete turns it back on.
                VolleyTrigger.setSupportReconnect(false);

                LogonByTokenCommand cmd = new LogonByTokenCommand();
                cmd.setLoginToken(LocalPreferences.getToken(context));
                cmd.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
                LogonByTokenRequest request = new LogonByTokenRequest(context, cmd);

                request.setRestCallback(new RestCallback() {
                    @Override
                    public boolean onRestComplete(
                            RestRequestBase request, RestResponseBase response) {

                        if(StaticUtils.isDebuggable()) {
                            ToastManager.showToastShort(context,"重连成功，正在重新请求数据...");
                        }

                        VolleyTrigger.setSupportReconnect(true);
                        // The original failed request is queued again with the same context.
                        RestRequestManager.addRequest(requestBase.call(), context);
                        return true;
                    }

                    @Override
                    public void onRestStateChanged(RestRequestBase request, RestRequestBase.RestState state) {

                    }

                    @Override
                    public boolean onRestError(RestRequestBase request, int errCode, String errDesc) {
                        LocalPreferences.offLine(context);
                        LauncherActivity.actionActivity(context);
                        return false;
                    }
                });
                RestRequestManager.addRequest(request.call(), context);
            }
        }
    };

    public static MessageReceiver getMessageReceiver() {
        return getInstance().messageReceiver;
    }

    /**
     * Built lazily on the first call with the application context; synchronized on the class so
     * concurrent first calls share one instance.
     */
    public synchronized static ClientController getClientController() {
        if (getInstance().clientController == null) {
            getInstance().clientController = new ClientController(getContext());
        }
        return getInstance().clientController;
    }

    public static UserMessageApp getUserMessageApp() {
        return getInstance().userMessageApp;
    }

    public static PlayVoice getPlayVoice(){return getInstance().mPlayVoice;}

    @Override
    public void onTerminate() {
        CacheDBHelper.destroyInstance();
        super.onTerminate();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Returns the instance stored by onCreate. If called earlier, it constructs a bare instance
     * whose onCreate-filled fields stay null until onCreate replaces it.
     */
    public static TaltevoApp getInstance() {
        if (mTaltevoApp == null) {
            mTaltevoApp = new TaltevoApp();
        }

        return mTaltevoApp;
    }

    public static BuildConfigs getBuildConfigs() {
        return mBuildConfigs;
    }

    /**
     * Maps the platform code in the build configs to a Platform, so it needs the build configs
     * loaded by onCreate.
     */
    public static Platform getPlatform() {
        return Platform.fromCode(getBuildConfigs().platform);
    }

    public static void bindContext(OnContextChangedListener listener) {
        getInstance().mContextChangedListener.put(listener, null);
    }

    /**
     * Calls each bound listener that is still alive. The key set is iterated directly, so a
     * listener must not call bindContext from inside its callback.
     */
    public static void onContextChanged() {
        WeakHashMap<OnContextChangedListener, Void> listener = getInstance().mContextChangedListener;
        if (listener != null && !listener.isEmpty()) {
            Iterator<OnContextChangedListener> it = listener.keySet().iterator();
            while (it.hasNext()) {
                OnContextChangedListener cur = it.next();
                cur.onContextChanged();
            }
        }
    }

    public static void addOnAppListener(OnAppListener listener) {
        getInstance().mOnAppListeners.put(listener, null);
    }

    public static void removeOnAppListener(OnAppListener listener) {
        getInstance().mOnAppListeners.remove(listener);
    }

    /**
     * Counts the started activities: the first to start brings the app to the foreground, the last
     * to stop sends it to the background. PushServer and the OnAppListeners hear of both.
     */
    private final ActivityLifecycleCallbacks mActivityCounter = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment compares the old count: the first start (0 to 1) reports
            // foreground, and later starts only add to the count.
            if (mStartedActivities++ == 0) {
                onAppStateChanged(true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive check keeps the count from going below zero. When one activity opens
            // another, the new one starts (1 to 2) before the old one stops (2 to 1), so no
            // background event fires; only the last stop (1 to 0) reports background.
            if (mStartedActivities > 0 && --mStartedActivities == 0) {
                onAppStateChanged(false);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private void onAppStateChanged(boolean foreground) {
        // Tells PushServer through a local broadcast whether the app became active or inactive.
        Intent intent = new Intent(PushServer.BROADCAST_ACTION);
        intent.putExtra(PushServer.ACTION_TYPE, foreground ? PushServer.ActionType.appActive : PushServer.ActionType.appInactive);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // Iterates a copy of the keys so listeners may add or remove themselves during the
        // callback without breaking the loop.
        for (OnAppListener listener : new ArrayList<>(mOnAppListeners.keySet())) {
            if (foreground) {
                listener.onBackgroundToForeground();
            } else {
                listener.onForegroundToBackground();
            }
        }
    }

    public static NetHelper getNetHelper() {
        return getInstance().mNetHelper;
    }

    public static ThreadPool getThreadPool() {
        return getInstance().mThreadPool;
    }

    /**
     * Asks the message receiver to query messages for id 1L, the id userMessageApp listens on;
     * onCreate must have built messageReceiver first.
     */
    public static void getMessageManual(){
        getInstance().messageReceiver.queryMessage(1L);
    }
}
