/*
 * Wraps android.util.Log behind a master switch and four per-channel switches, all held in static
 * fields. Calls without a channel check only the master switch. Calls with a channel go through
 * loggable, which needs both the master switch and that channel's switch.
 */
package com.taltevo.android.developer;

import android.util.Log;

/**
 * The app's log. Nothing is written unless logging is on (StaticUtils turns it on for debuggable
 * builds). Calls with a channel number are written only while that channel is on too:
 * 1 network, 2 debug info, 3 push server, 4 web socket.
 */
public class ELog {

    /**
     * Channel numbers accepted by the d, i and e overloads that take a channel.
     */
    private static final int CHANNEL_NETWORK = 1;
    private static final int CHANNEL_DEBUG_INFO = 2;
    private static final int CHANNEL_PUSH_SERVER = 3;
    private static final int CHANNEL_WEB_SOCKET = 4;

    /**
     * Master switch, off until setLoggable(true); every other switch takes effect only while it is
     * on.
     */
    private static boolean sLoggable;
    private static boolean sNetworkLoggable;
    private static boolean sDebugInfoLoggable;
    private static boolean sPushServerLoggable;
    private static boolean sWebSocketLoggable;

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    public static boolean isLoggable() {
        return sLoggable;
    }

    public static void setNetworkLoggable(boolean loggable) {
        sNetworkLoggable = loggable;
    }

    public static boolean isNetworkLoggable() {
        return sNetworkLoggable;
    }

    public static void setDebugInfoLoggable(boolean loggable) {
        sDebugInfoLoggable = loggable;
    }

    public static void setPushServerLoggable(boolean loggable) {
        sPushServerLoggable = loggable;
    }

    public static void setWebSocketLoggable(boolean loggable) {
        sWebSocketLoggable = loggable;
    }

    private static boolean loggable(int channel) {
        // When the master switch is off, the result is false whatever the channel's own switch
        // says.
        if (!sLoggable) {
            return false;
        }
        switch (channel) {
            case CHANNEL_NETWORK:
                return sNetworkLoggable;
            case CHANNEL_DEBUG_INFO:
                return sDebugInfoLoggable;
            case CHANNEL_PUSH_SERVER:
                return sPushServerLoggable;
            case CHANNEL_WEB_SOCKET:
                return sWebSocketLoggable;
            // A channel outside 1 to 4 follows the master switch alone; for example, d(7, tag,
            // msg) logs whenever sLoggable is true.
            default:
                return true;
        }
    }

    public static void v(String tag, String msg) {
        // String.valueOf writes a null message as the text "null".
        if (sLoggable) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sLoggable) Log.d(tag, String.valueOf(msg));
    }

    public static void d(int channel, String tag, String msg) {
        if (loggable(channel)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sLoggable) Log.i(tag, String.valueOf(msg));
    }

    public static void i(int channel, String tag, String msg) {
        if (loggable(channel)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sLoggable) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sLoggable) Log.e(tag, String.valueOf(msg));
    }

    public static void e(int channel, String tag, String msg) {
        if (loggable(channel)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // The throwable is passed to Log, which appends its stack trace. No channel overload takes
        // a throwable.
        if (sLoggable) Log.e(tag, String.valueOf(msg), tr);
    }
}
