/*
 * Long-running service that keeps a WebSocket link to the push server open only while it is
 * useful. Network state, screen state and app foreground state arrive as ActionType events from
 * start intents, system screen broadcasts and local broadcasts. Every event clears the pending
 * stop, picks a keep-alive time and then calls checkControlState. That call starts or stops the
 * client and arms a delayed MSG_STOP_CONNECT that closes the link after the keep-alive time. A
 * 5-minute wakeup alarm, routed through SystemStateReceiver, reopens the link periodically.
 * Incoming "notify" frames trigger paged recent-message requests, and the newest suitable message
 * becomes a notification.
 */
package com.taltevo.android.pushserver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.taltevo.android.app.TaltevoApp;
import com.taltevo.android.core.threadpool.ThreadPool;
import com.taltevo.android.developer.ELog;
import com.taltevo.android.preferences.LocalPreferences;
import com.taltevo.android.tools.StaticUtils;
import com.taltevo.android.tools.Utils;
import com.taltevo.android.volley.vendor.tools.GsonHelper;
import com.taltevo.pusher.RecentMessagesRestResponse;
import com.taltevo.rest.messaging.DeviceMessage;
import com.taltevo.rest.pusher.RecentMessageCommand;
import com.taltevo.rest.rpc.PduFrame;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class PushServer extends Service {
    private static final String TAG = PushServer.class.getSimpleName();

    //send message type
    private static final int MSG_STOP_CONNECT = 1;

    //Action type
    public static enum ActionType {
        /**
         * appActive and appInactive track the foreground app, screenOn and screenOff track the
         * display, alarm comes from the periodic timer, and kick is the fallback for any event
         * without a type.
         */
        appActive, appInactive, kick, alarm, screenOn, screenOff;
    }

    //action for broadcast
    public static final String BROADCAST_ACTION = "com.taltevo.pushserver.action";
    /**
     * Extra key holding an ActionType, read both from start intents and from local broadcasts.
     */
    public static final String ACTION_TYPE = "action_type";

    //设置5分钟定时器, 用于激活SERVER
    private static final long ALARM_INTERVAL = 5 * 60 * 1000L;
    //申请长连接时间默认值
    private static final long KEEP_TIME_DEFAULT = 60 * 1000L;
    //申请长连接时间使用定时器触发后的值
    private static final long KEEP_TIME_ALARM = 60 * 1000L;
    //申请长连接时间应用不活动后的值
    private static final long KEEP_TIME_INACTIVE = 10 * 60 * 1000L;

    private WebSocketClient client;
    private long keepTime;
    /**
     * Starts at 0, so the first access-point error always passes the 10-minute throttle.
     */
    private long lastCheckTime;
    private boolean isAppActive;
    private boolean isScreenOn;

    @Override
    public void onCreate() {
        super.onCreate();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Seeds screen state once; afterwards it changes only through screenOn and screenOff
        // events.
        isScreenOn = pm.isScreenOn();

        // The client is created before the receivers are registered, because any received event
        // reaches handleAction, which uses client.
        initClient();
        registerReceiver();
        setUpAlarm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ActionType actionType = (ActionType) intent.getSerializableExtra(ACTION_TYPE);
            ELog.d(3, TAG, "onStartCommand " + intent + ", flags=" + flags + ", startId=" + startId + ", " + actionType);
            if (actionType == null)
                actionType = ActionType.kick;
            // A missing extra is treated as kick. A null intent, as delivered on a sticky restart,
            // is skipped entirely.
            handleAction(actionType);
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleAction(ActionType type) {
        logCurrentState();
        ELog.d(3, TAG, "handleAction " + type);
        // Any pending delayed stop is dropped first, so each event restarts the countdown from its
        // own keepTime.
        this.mainHandler.removeMessages(MSG_STOP_CONNECT);
        // kick, screenOn and screenOff keep this 60-second default; only the cases below override
        // it.
        keepTime = KEEP_TIME_DEFAULT;

        switch (type) {
            case appActive:
                isAppActive = true;
                // The -1 is never used as a delay, because resetTiming stops the client outright
                // while the app is active.
                keepTime = -1;
                break;

            case appInactive:
                isAppActive = false;
                keepTime = KEEP_TIME_INACTIVE;
                break;

            case alarm:
                // While the app is active, the alarm leaves the default and resetTiming still
                // stops the link.
                if (!isAppActive)
                    keepTime = KEEP_TIME_ALARM;
                break;

            case screenOn:
                isScreenOn = true;
                break;

            case screenOff:
                isScreenOn = false;
                break;
        }

        checkControlState();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * the stop runs on that thread.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_CONNECT:
                    ELog.d(3, TAG, "handleMessage notify WebSocketClient to stop WebSocket connect");
                    client.stopListener();
                    break;
            }
        }
    };

    private BroadcastReceiver innerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ELog.d(3, TAG, "onReceive " + intent);
            String action = intent.getAction();

            // Screen broadcasts come from the system registration. Anything else arrives through
            // the local BROADCAST_ACTION registration and carries its type in the ACTION_TYPE
            // extra.
            if (Intent.ACTION_SCREEN_ON.equals(action))
                handleAction(ActionType.screenOn);
            else if (Intent.ACTION_SCREEN_OFF.equals(action))
                handleAction(ActionType.screenOff);
            else {
                ActionType actionType = (ActionType) intent.getSerializableExtra(ACTION_TYPE);
                handleAction(actionType != null ? actionType : ActionType.kick);
            }
        }
    };

    private void initClient() {
        client = new WebSocketClient(this, "PushServer");
        client.setClientListener(clientListener);
        client.setAccessPointProvider(new WebSocketClient.AccessPointProvider() {
            @Override
            public String onGetAccessPoint() {
                // Picks a random stored access point, or returns null when none is stored.
                String accessPoint = null;
                List<String> accessPoints = LocalPreferences.getAccessPoints(PushServer.this);
                if (null != accessPoints && accessPoints.size() > 0) {
                    Collections.shuffle(accessPoints);
                    accessPoint = StaticUtils.TLSAccess(accessPoints.get(0), 1);
                }
                return accessPoint;
            }

            @Override
            public void onAccessPointError(String accessPoint) {
                // Throttles rechecks to at most one every 10 minutes, and only while the network
                // is up. Errors at t and t+5min start one check; an error at t+10min starts
                // another. The check runs on the app thread pool.
                if (System.currentTimeMillis() - lastCheckTime >= 10 * 60 * 1000) {
                    if (TaltevoApp.getNetHelper().isConnected()) {
                        lastCheckTime = System.currentTimeMillis();
                        TaltevoApp.getThreadPool().submit(new ThreadPool.Job<Void>() {
                            @Override
                            public Void run(ThreadPool.JobContext jc) {
                                new AccessPointChecker(PushServer.this).startCheck();
                                return null;
                            }
                        });
                    }
                }
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(innerReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(innerReceiver, new IntentFilter(BROADCAST_ACTION));
    }

    private WebSocketClient.ClientListener clientListener = new WebSocketClient.ClientListener() {

        @Override
        public void onConnectionOpen() {
            // A fresh connection restarts the stop countdown before the handshake identifies this
            // device.
            resetTiming();
            sendHandshakeMsg();
        }

        private DeviceMessage mLatestMessage;
        @Override
        public void onMsg(String msg) {
            ELog.d(3, TAG, "clientListener -> onMsg:" + msg);
            try {
                if(!Utils.isNullString(msg)){
                    // Frames shaped like {"name":"...","payload":"..."} are PDU frames. Any other
                    // text is parsed as a recent-messages REST response.
                    Pattern pattern = Pattern.compile("[{]\"name\":\".*?\",\"payload\":\".*?\"[}]");
                    if(pattern.matcher(msg).find()){
                        PduFrame pduFrame = PduFrame.fromJson(msg);
                        // Heartbeats do not restart the countdown, so an idle link still closes
                        // after keepTime.
                        if(!"heartbeat".equalsIgnoreCase(pduFrame.getName())){
                            resetTiming();
                            handleMsg(pduFrame);
                        }
                    }else{
                        RecentMessagesRestResponse restResponse = GsonHelper.fromJson(msg, RecentMessagesRestResponse.class);
                        if(restResponse != null && restResponse.getResponse() != null){
                            List<DeviceMessage> messages = restResponse.getResponse().getMessages();
                            if(messages != null && messages.size() > 0){
                                // Kept across pages: it is set from the first page whose filterMsg
                                // result is non-null, and later pages do not overwrite it.
                                if(mLatestMessage == null)
                                    mLatestMessage = ActionMessageApp.getInstance(getBaseContext()).filterMsg(messages);
                                Long anchor = restResponse.getResponse().getAnchor();
                                // A non-null anchor requests the next page and delays the
                                // notification. A null anchor or an empty page ends the paging, so
                                // the stored message is sent and then cleared.
                                if(anchor != null){
                                    getRecentMessage(anchor);
                                    return ;
                                }
                            }
                            ActionMessageApp.getInstance(getBaseContext()).sendNotification(mLatestMessage);
                            mLatestMessage = null;
                        }
                    }
                }
            } catch (Throwable e) {
                // Any parse or notification failure is logged and that message is dropped, so the
                // listener keeps running.
                e.printStackTrace();
            }
        }

        @Override
        public void onConnectionClose() {

        }

        @Override
        public void onConnectInProgress(int attemptNo) {

        }
    };

    private void handleMsg(PduFrame msg) {
        ELog.d(3, TAG, "handleMsg:" + msg.toJson());
        if ("notify".equalsIgnoreCase(msg.getName()))
            getRecentMessage(null);
    }

    private void sendHandshakeMsg() {
        PusherHandshakeMessage message = new PusherHandshakeMessage();
        message.setDeviceId(LocalPreferences.getDeviceID(this));
        message.setDeviceType("Android");
        PduFrame frame = new PduFrame();
        frame.setVersion("1.0");
        // The handshake uses app id 0 and sets no frame name, unlike message requests, which use
        // app id 1 and "REQUEST".
        frame.setAppId(0L);
        frame.setPayload(message);
        client.sendPduFrame(frame);
    }

    private void getRecentMessage(Long anchor) {
        RecentMessageCommand recentMessageCommand = new RecentMessageCommand();
        // Each request asks for up to 20 messages.
        recentMessageCommand.setCount(20);
        recentMessageCommand.setAnchor(anchor);
        recentMessageCommand.setNamespaceId(TaltevoApp.getBuildConfigs().namespaceId);
        PduFrame frame = new PduFrame();
        frame.setVersion("1.0");
        frame.setAppId(1L);
        frame.setName("REQUEST");
        frame.setPayload(recentMessageCommand);
        client.sendPduFrame(frame);
    }

    private void setUpAlarm() {
        // 设置定时器, 用于激活SERVER
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(SystemStateReceiver.BROADCAST_ACTION);
        // Restricting the broadcast to this package ensures that only this app's
        // SystemStateReceiver gets the alarm.
        intent.setPackage(getPackageName());
        PendingIntent pendIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // First fires 5 minutes after creation and then every 5 minutes, waking the device.
        // Re-registering with the same PendingIntent replaces the earlier alarm.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + ALARM_INTERVAL, ALARM_INTERVAL, pendIntent);
    }

    private void checkControlState() {
        if (!TaltevoApp.getNetHelper().isConnected()) {
            // Without a network the link is closed regardless of app or screen state.
            client.stopListener();
        } else {
            if (!isAppActive) {
                // While the app is active the listener is not started, and resetTiming stops it
                // instead.
                client.startListener();
            }
            resetTiming();
        }
    }

    private void resetTiming() {
        logCurrentState();
        // Active app stops the link at once. If the screen is on, no stop is scheduled, so the
        // link stays open. Otherwise a stop is scheduled after keepTime; for example, an alarm
        // with the app inactive and the screen off closes the link 60 s later unless a
        // non-heartbeat frame arrives first.
        if (isAppActive) {
            //如果应用活动, 则停止SERVER
            this.mainHandler.removeMessages(MSG_STOP_CONNECT);
            client.stopListener();
        } else if (isScreenOn){
            //如果屏幕点亮, 则停止计时
            this.mainHandler.removeMessages(MSG_STOP_CONNECT);
        } else {
            //否则重置定时器
            this.mainHandler.removeMessages(MSG_STOP_CONNECT);
            this.mainHandler.sendEmptyMessageDelayed(MSG_STOP_CONNECT, keepTime);
        }
    }

    private void logCurrentState() {
        // Reads client, so it may run only after initClient.
        String state = String.format("isLogon=%s, isAppActive=%s, isScreenOn=%s, isConnected=%s, keepTime=%s", LocalPreferences.isLoggedIn(this), isAppActive, isScreenOn, client.isConnected(), keepTime);
        ELog.d(3, TAG, "logCurrentState " + state);
    }
}
